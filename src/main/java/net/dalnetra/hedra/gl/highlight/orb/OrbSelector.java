/*
 * Carries the orb group and glow through orientation changes with one spring. The spring is aimed
 * at +1 or -1 from whether the camera orientation differs from the one shown and from the current
 * direction. When it crosses zero, the new orientation is adopted and the direction flips. The
 * level therefore dips toward 0 and climbs back to 1, and it goes to Glow.rebuild and
 * OrbGroup.update in that order.
 */
package net.dalnetra.hedra.gl.highlight.orb;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.render.ViewMapper;
import net.dalnetra.hedra.input.Controller;
import net.dalnetra.solver.ScalarSolver;
import net.dalnetra.solver.SpringIntegrator;

public final class OrbSelector {
	private int currentMode, lastMode;
	private boolean forward;
	private boolean first = true;
	private ViewMapper layout = new ViewMapper();
	public final Glow glow;
	public final OrbGroup orbGroup;
	private ScalarSolver transition;

	public OrbSelector(final int[] colorIndices, final int[] groupIndices) {
		glow = new Glow(colorIndices.length);
		orbGroup = new OrbGroup(colorIndices, groupIndices);
		transition = new ScalarSolver(new SpringIntegrator(15, 7f, 0.000125));
	}

	public final void update(final Controller controller, final CameraState camera) {
		final long now = camera.getTimestamp();
		currentMode = camera.getOrientation();
		// The first call snaps to 1 so nothing animates at start.
		if (first) {
			first = false;
			lastMode = currentMode;
			forward = true;
			transition.resetValue(1.0);
		}
		else {
			double value = 1.0;
			// Example: going forward with a new orientation aims at -1; once the value falls below
			// 0, forward flips, and the same -1 target then reads as level 1 because the level is
			// negated.
			if (lastMode != currentMode) {
				value = -1.0;
			}
			if (!forward) {
				value = -value;
			}
			transition.scheduleValue(value, now);
		}
		if (transition.step(now)) {
			HedraView.requestFrame();
		}
		// once the transition crosses zero the new mode takes over
		double level = transition.getValue();
		if (forward && level < 0 || !forward && level > 0) {
			lastMode = currentMode;
			forward = !forward;
		}
		level = transition.getValue();
		if (!forward) {
			level = -level;
		}
		layout.configure(lastMode, camera.getAspectX(), camera.getAspectY());
		glow.rebuild(camera, controller, layout, level);
		orbGroup.update(camera, layout, level);
	}
}
