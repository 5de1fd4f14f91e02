/*
 * Drives a position and velocity toward a target vector over time: reset snaps the position to the
 * target and idles, schedule sets a new target, and step passes the elapsed time to the
 * integrator, staying active until the position matches the target with zero velocity. All vectors
 * come from one factory, so they share one type.
 */
package net.dalnetra.solver;

import net.dalnetra.geometry.Vector;
import net.dalnetra.geometry.VectorFactory;

/**
 * base class for solvers that move a position toward a scheduled state over time.
 * 
 */
public class Solver {
	private static int instanceCount = 0;

	private Integrator integrator;

	protected SolverStates states;

	private Vector target;
	private long time;
	private boolean active = false;

	public Solver(VectorFactory factory) {
		this(factory, null);
	}

	public Solver(VectorFactory factory, Integrator someIntegrator) {
		integrator = someIntegrator;

		states = new SolverStates(factory);
		target = (Vector) factory.create();
	}

	public static boolean stepAll(Solver[] targets, long absoluteTime) {
		boolean active = false;
		// Steps every solver rather than stopping at the first active one, and returns true if any
		// remains active.
		for (Solver target : targets) {
			if (target.step(absoluteTime)) {
				active = true;
			}
		}

		return active;
	}

	public final void setIntegrator(Integrator someIntegrator) {
		integrator = someIntegrator;
	}

	public final void reset(Vector target) {
		states.position.assign(target);
		states.velocity.zero();
		this.target.assign(target);

		active = false;
	}

	public final void schedule(Vector target, long targetTime) {
		// An equal target changes nothing, and an already active solver keeps its clock, so the
		// next step measures from its last step.
		if (!this.target.equalsVector(target)) {
			this.target.assign(target);
			if (!active) {
				time = targetTime;
				active = true;
			}
		}
	}

	public final boolean isActive() {
		return active;
	}

	public final boolean step(long targetTime) {
		if (active && targetTime > time) {
			integrator.integrate(states, target, targetTime - time);

			time = targetTime;

			active = states.position.equalsVector(target) == false
					|| states.velocity.isZero() == false;
		}

		return active;
	}

	public final void stop() {
		states.position.zero();
		states.velocity.zero();
		target.zero();

		active = false;
	}

	public final Vector getPosition() {
		return states.position;
	}

	public final Vector getTarget() {
		return target;
	}
}
