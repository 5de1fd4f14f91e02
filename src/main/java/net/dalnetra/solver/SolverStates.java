package net.dalnetra.solver;

import net.dalnetra.geometry.Vector;
import net.dalnetra.geometry.VectorFactory;

/**
 * holds three Vector scratch spaces used by {@link Solver} and its associated
 * {@link Integrator Integrators}. Also holds the <em>position</em> and
 * <em>velocity</em> of the current {@link Solver}. The Vector state is not
 * contained by this class. It is "external" to the solver, as the solver needs
 * to compare the "internal" position/velocity to this state to determine what
 * the solver "needs to catch up to."
 * 
 */
public final class SolverStates {
	/**
	 * Position and velocity persist between steps. SpringIntegrator overwrites force and both
	 * scratch vectors on every integrate call, so nothing kept there survives a call.
	 */
	public final Vector
		position,
		velocity,
		force;
	public final Vector
		scratch,
		scratch2;

	public SolverStates(VectorFactory vFact)  {
		position = (Vector) vFact.create();
		velocity = (Vector) vFact.create();

		force = (Vector) vFact.create();

		scratch = (Vector) vFact.create();
		scratch2 = (Vector) vFact.create();
    }
}
