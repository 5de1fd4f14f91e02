/*
 * Holds the ring colour, two phases and two radii of one orb, driven by its own spring. Orb calls
 * setTarget or setTargetAt when its selection changes, and calls update each frame after
 * recomputing reach. update steps the spring, folds in the rotation value, and derives the outer
 * and inner radii from level and the orb's reach.
 */
package net.dalnetra.hedra.gl.highlight.orb;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.blend.ColorPalette;
import net.dalnetra.solver.ScalarSolver;
import net.dalnetra.solver.SpringIntegrator;

public final class Palette {
	private float level;
	private float outerRadius, innerRadius;
	private Orb orb;
	private float phaseA, phaseB;
	private ScalarSolver spring;
	private float[] color;

	public Palette(final Orb owner, final int paletteIndex) {
		orb = owner;
		// Phases spread by group number: each group step adds 360/7 to phaseA and takes 360/5.5
		// from phaseB.
		phaseA = owner.getGroup() * 360f / 7f;
		phaseB = (1f - owner.getGroup()) * 360f / 5.5f;
		spring = new ScalarSolver(new SpringIntegrator(200f, 35f, 1f / 512f));
		color = new float[4];
		for (int i = 0; i < 3; i++) {
			final float base = paletteIndex != -1 ? ColorPalette.palette[paletteIndex][i] : 0.45f;
			// Lightens the colour toward white, 80% white plus 20% of the base, so a base of 0
			// gives 0.8.
			color[i] = base * 0.2f + 1f - 0.2f;
		}
		color[3] = 1f;
	}

	/**
	 * Mixes level toward 1 by amount, then scales by reach; level 0 with amount 0.9 gives 0.9 of
	 * reach.
	 */
	private double blend(final double amount) {
		return (level * (1.0 - amount) + amount) * orb.getReach();
	}

	public final float getLevel() {
		return level;
	}

	public final void update(final float rotation, final long sampleTime) {
		if (spring.step(sampleTime)) {
			HedraView.requestFrame();
		}
		level = (float) spring.getValue();
		final float base = 0.45f * rotation;
		// Rotation raises the floor: at rotation 1 the level spans 0.45 to 0.79 instead of 0 to 1.
		level = base + level * (1f - base - 0.21f * rotation);
		outerRadius = (float) (blend(0.9) * 1.7);
		innerRadius = (float) (blend(0.6) * 1.36);
	}

	public final void setTarget(final boolean enabled) {
		spring.resetValue(enabled ? 1.0 : 0.0);
	}

	public final void setTargetAt(final boolean enabled, final long sampleTime) {
		// Enabling always restarts from 0 so the ring grows in again; disabling eases down from
		// wherever it is.
		if (enabled) {
			spring.resetValue(0.0);
			spring.scheduleValue(1.0, sampleTime);
		}
		else {
			spring.scheduleValue(0.0, sampleTime);
		}
	}

	public final float getOuterRadius() {
		return outerRadius;
	}

	public final float getInnerRadius() {
		return innerRadius;
	}

	public final float getPhaseA() {
		return phaseA;
	}

	public final float getPhaseB() {
		return phaseB;
	}

	public final Vector2d getPosition() {
		return orb.position;
	}

	public final float[] getColor() {
		return color;
	}
}
