/*
 * Turns the controller value and a level into a fade amount and a thickness, and builds one or two
 * screen quads through a ViewMapper. rebuild recomputes fade and thickness when the controller
 * value or the squared level changes. It rebuilds the quads on its first call, when the layout's
 * flipped state changes, or when the level changes. In the flipped layout only primaryBuffer is
 * filled; otherwise primaryBuffer gets a quad at the left and secondaryBuffer one at the right
 * edge.
 */
package net.dalnetra.hedra.gl.highlight.orb;

import java.nio.FloatBuffer;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.render.ViewMapper;
import net.dalnetra.hedra.input.Controller;

public final class Glow {
	private boolean horizontal, lastHorizontal;
	private float lastLevelSq, thickness, fade;
	private boolean built = false;
	/**
	 * Each buffer holds the four 2D corners of one quad, eight floats.
	 */
	public final FloatBuffer primaryBuffer, secondaryBuffer;
	/**
	 * The Float.MIN_VALUE seed makes the first rebuild compute fade and thickness.
	 */
	private float lastValue = Float.MIN_VALUE;
	/**
	 * Scratch points reused for every corner, so a rebuild allocates nothing.
	 */
	private Vector2d cornerA = new Vector2d(), cornerB = new Vector2d(), cornerC = new Vector2d(), cornerD = new Vector2d();
	public final int capacity;

	public Glow(final int capacity) {
		primaryBuffer = GlUtil.newFloatBuffer(4 * 2);
		secondaryBuffer = GlUtil.newFloatBuffer(4 * 2);
		this.capacity = capacity;
	}

	public final void rebuild(final CameraState camera, final Controller controller, final ViewMapper layout, final double level) {
		final float value = (float) controller.getValue();
		// The level is squared once and used both for the change check and for scaling.
		final float mappedLevel = (float) (level * level);
		boolean dirty = false;
		if (lastLevelSq != mappedLevel) {
			lastLevelSq = mappedLevel;
			dirty = true;
		}
		if (lastValue != value || dirty) {
			lastValue = value;
			// Example: value 1.5 lies halfway between 1.15 and 1.85, the cosine ease keeps 0.5 at
			// 0.5, and thickness becomes 0.6 times the squared level.
			if (value <= 1.15f) {
				fade = 0f;
			}
			else
				if (value >= 1.85f) {
					fade = 1f;
				}
				else {
					fade = (value - 1.15f) / (1.85f - 1.15f);
					fade = 0.5f - 0.5f * (float) Math.cos(fade * Math.PI);
				}
			thickness = (1f - fade) * 0.2f + fade * 1f;
			thickness *= mappedLevel;
		}
		horizontal = layout.isFlipped();
		if (!built || lastHorizontal != horizontal || dirty) {
			built = true;
			lastHorizontal = horizontal;
			if (horizontal) {
				// The quad sits 0.15 lower at level 0 and reaches its full position at level 1,
				// because the shift scales with one minus the squared level.
				final float shift = -0.15f * (1f - mappedLevel);
				final double top = 0.3515625f + shift, right = 1;
				layout.mapInPlace(cornerA.set(0, shift));
				layout.mapInPlace(cornerB.set(1, shift));
				layout.mapInPlace(cornerC.set(right, top));
				layout.mapInPlace(cornerD.set(0, top));
				GlUtil.fillQuadFromPoints(primaryBuffer, cornerA, cornerB, cornerC, cornerD);
			}
			else {
				final float shift = -0.2f * (1f - mappedLevel);
				final double primaryRight = 0.390625, primaryTop = 0.63671875f + shift;
				layout.mapInPlace(cornerA.set(0, shift));
				layout.mapInPlace(cornerB.set(primaryRight, shift));
				layout.mapInPlace(cornerC.set(primaryRight, primaryTop));
				layout.mapInPlace(cornerD.set(0, primaryTop));
				GlUtil.fillQuadFromPoints(primaryBuffer, cornerA, cornerB, cornerC, cornerD);
				// The secondary quad is anchored to the camera's largest aspect value and is
				// 0.4140625 wide.
				final double right = camera.getAspectMax();
				final double secondaryLeft = right - 0.4140625;
				final double secondaryTop = 0.76953125f + shift;
				layout.mapInPlace(cornerA.set(secondaryLeft, shift));
				layout.mapInPlace(cornerB.set(right, shift));
				layout.mapInPlace(cornerC.set(right, secondaryTop));
				layout.mapInPlace(cornerD.set(secondaryLeft, secondaryTop));
				GlUtil.fillQuadFromPoints(secondaryBuffer, cornerA, cornerB, cornerC, cornerD);
			}
		}
	}

	public final boolean isHorizontal() {
		return horizontal;
	}

	public final float getThickness() {
		return thickness;
	}

	public final float getFade() {
		return fade;
	}
}
