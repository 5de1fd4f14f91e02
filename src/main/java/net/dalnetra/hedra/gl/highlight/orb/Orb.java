/*
 * Animates one selectable orb. Three springs for selection, size and speed, plus a rotation
 * animator, drive its radius, reach, colour and Palette. OrbGroup gives it interpolation bounds
 * with setBounds and a blend level with setLevel, then calls update once per frame. update steps
 * every spring, recomputes radius and reach, refreshes the palette, and reports whether radius or
 * level moved. Hit tests divide the squared distance by reach squared and compare it with a
 * zoom-scaled radius.
 */
package net.dalnetra.hedra.gl.highlight.orb;

import net.dalnetra.geometry.Interpolator;
import net.dalnetra.geometry.Lerp2d;
import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector3d;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.blend.ColorPalette;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.input.Actor;
import net.dalnetra.hedra.input.RotationAnimator;
import net.dalnetra.solver.ScalarSolver;
import net.dalnetra.solver.Solver;
import net.dalnetra.solver.SpringIntegrator;

public final class Orb implements Actor {
	private double radius, reach, inverseReachSq;
	private double lastLevel;
	private float[] color = { 0f, 0f, 0f, 1f };
	private Vector3d tint = new Vector3d();
	private boolean selected = false;
	public final Vector2d position = new Vector2d();
	private Lerp2d target = new Lerp2d();
	public final Vector2d force = new Vector2d();
	private Interpolator sizeFilter = new Interpolator(), speedFilter = new Interpolator();
	private RotationAnimator hoverState = new RotationAnimator();
	public final ModelMatrix fillPainter = new ModelMatrix(), ringPainter = new ModelMatrix((byte) 0);
	private int schemeIndex, group;
	private Palette palette;
	private ScalarSolver selectSpring, sizeSpring, speedSpring;
	private Solver[] springs;

	/**
	 * A colorIndex of -1 means no palette entry: tint falls back to grey and color stays black.
	 */
	public Orb(final int colorIndex, final int group) {
		schemeIndex = colorIndex;
		this.group = group;
		// The palette and springs must exist before setActiveState, because it resets the springs
		// and calls palette.setTarget.
		palette = new Palette(this, colorIndex);
		selectSpring = new ScalarSolver(ColorPalette.narrowProfile);
		sizeSpring = new ScalarSolver(new SpringIntegrator(20, 1.5f, 0.005));
		speedSpring = new ScalarSolver(new SpringIntegrator(60, 15f, 1f / 512));
		springs = new Solver[] { selectSpring, sizeSpring, speedSpring };
		// Snaps the springs to the unselected values before first use: size 1.0, speed 0.95,
		// palette target 0.
		setActiveState(false);
		if (colorIndex != -1) {
			final float[] colorRGB = ColorPalette.palette[colorIndex];
			tint.set(colorRGB[0], colorRGB[1], colorRGB[2]);
		}
		else {
			tint.set(0.7, 0.7, 0.7);
		}
	}

	/**
	 * Example: at scale 1 the radius is 1, so a weight of 1 is inside; at scale 0 the radius is
	 * 0.5, so only weights up to 0.25 pass.
	 */
	public static boolean inside(final float distanceSq, final float scale) {
		final float scaledRadius = 0.5f * scale + 0.5f;
		return distanceSq <= scaledRadius * scaledRadius;
	}

	/**
	 * Size spring target: 1.15 when selected, 1.0 otherwise.
	 */
	private static double selectedScale(final boolean selected) {
		return selected ? 1.15 : 1.0;
	}

	/**
	 * Speed spring target: 1.0 when selected, 0.95 otherwise.
	 */
	private static double targetScale(final boolean selected) {
		return selected ? 1.0 : 0.95;
	}

	/**
	 * Scales the palette RGB by the speed spring, so an unselected orb at 0.95 is slightly darker;
	 * alpha stays 1.
	 */
	private void updateColor() {
		if (schemeIndex != -1) {
			final float speedBlend = (float) speedSpring.getValue();
			for (int i = 0; i < 3; i++) {
				color[i] = ColorPalette.palette[schemeIndex][i] * speedBlend;
			}
		}
		else {
			color[0] = 0f;
			color[1] = 0f;
			color[2] = 0f;
		}
	}

	/**
	 * Squared distance measured in units of reach, so a point exactly reach away gives 1.
	 */
	public final double weightAt(final Vector2d point) {
		return position.distanceSquaredTo(point) * inverseReachSq;
	}

	public final int getSchemeIndex() {
		return schemeIndex;
	}

	@Override
	public final boolean isActive() {
		return false;
	}

	public final void setLevel(final double level) {
		target.lerp(level);
		sizeFilter.lerp(level);
		speedFilter.lerp(level);
	}

	/**
	 * Sets the ends of the target point, size and speed interpolators; setLevel then picks a point
	 * between them.
	 */
	public final void setBounds(final Vector2d endPoint, final Vector2d startPoint, final double sizeEnd, final double sizeStart, final double speedEnd, final double speedStart) {
		target.setEnd(endPoint);
		target.setStart(startPoint);
		sizeFilter.setEnd(sizeEnd);
		sizeFilter.setStart(sizeStart);
		speedFilter.setEnd(speedEnd);
		speedFilter.setStart(speedStart);
	}

	public final void setActiveState(final boolean active) {
		sizeSpring.resetValue(selectedScale(active));
		speedSpring.resetValue(targetScale(active));
		updateColor();
		palette.setTarget(active);
	}

	/**
	 * Only a real change schedules the selection spring, so repeated calls leave a running
	 * animation alone.
	 */
	public final void setOn(final boolean on, final long time) {
		if (selected != on) {
			selected = on;
			selectSpring.scheduleValue(on ? 1.0 : 0.0, time);
		}
	}

	public final boolean update(final long time) {
		final double previousRadius = radius;
		final double previousLevel = lastLevel;
		// Speed is sampled before stepping so the colour is recomputed only when the speed spring
		// actually moved.
		double previousSpeed = speedSpring.getValue();
		boolean dirty = hoverState.advance(time);
		if (Solver.stepAll(springs, time)) {
			dirty = true;
		}
		if (previousSpeed != speedSpring.getValue()) {
			updateColor();
		}
		if (dirty) {
			HedraView.requestFrame();
		}
		final float spinValue = hoverState.getDegrees();
		final double baseSize = sizeSpring.getValue();
		final double sizeValue = sizeFilter.getCurrent();
		// Radius is 0 at base size 1.0 and 1.0 at the selected size 1.15, since 0.15 times 6.667
		// is 1.
		radius = (baseSize - 1.0) * 6.6666666666666705;
		// Example: base size 1, size filter 0.8 and spinValue 1 give a reach of 0.8 times 0.975,
		// which is 0.78.
		reach = baseSize * sizeValue * (1.0 - spinValue * 0.025000000000000022);
		// Reach must be non-zero here, or inverseReachSq and every weight become infinite.
		inverseReachSq = 1.0 / (reach * reach);
		lastLevel = sizeValue;
		// Palette reads reach, so it has to update after reach is set.
		palette.update(spinValue, time);
		// OrbGroup uses this result to decide whether to rerun repulsion.
		return previousRadius != radius || previousLevel != lastLevel;
	}

	@Override
	public final boolean tryMove(final Vector2d point, final CameraState camera) {
		return inside((float) weightAt(point), (float) camera.getZoom());
	}

	public final int getGroup() {
		return group;
	}

	/**
	 * Animated counterpart of setActiveState: the same targets, scheduled from time instead of
	 * snapped.
	 */
	public final void setSelected(final boolean active, final long time) {
		sizeSpring.scheduleValue(selectedScale(active), time);
		speedSpring.scheduleValue(targetScale(active), time);
		palette.setTargetAt(active, time);
	}

	@Override
	public final void start(final long time) {
		hoverState.rotateToLandscape(time);
	}

	@Override
	public final void stop(final long time) {
		hoverState.rotateToPortrait(time);
	}

	public final float[] getColor() {
		return color;
	}

	public final float hasScheme() {
		return schemeIndex != -1 ? 1f : 0f;
	}

	public final float getSpringLevel() {
		return (float) selectSpring.getValue();
	}

	public final Vector2d getTarget() {
		return target.getResult();
	}

	public final double getRadius() {
		return radius;
	}

	public final double getReach() {
		return reach;
	}

	public final double getLastLevel() {
		return lastLevel;
	}

	public final double getSpeedFilter() {
		return speedFilter.getCurrent();
	}

	public final Palette getPalette() {
		return palette;
	}
}
