/*
 * Computes and draws a bar shape that deforms with a clock value, as textured quads in two
 * columns. draw reads the rig's state bounds through the light's scaling and turns the rig's clock
 * value into limb offsets. It writes the quad positions into the rig's backLimbs, frontLimbs,
 * leftArms, rightArms and heads buffer pairs, then calls drawEdges twice: an unlit pass on index 0
 * (outer column) and a lit pass on index 1 (inner column). Before each pass, blendStates
 * overwrites the shared colorA/colorB arrays, so each pass consumes them before the next blend.
 */
package net.dalnetra.hedra.gl.font;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.buffer.DayNightLight;
import net.dalnetra.hedra.buffer.Rig;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

/**
 * Renderer for bar shapes.
 * <p/>
 * Each shape is built from shaded quads on an outer and an inner column,
 * deformed by an angle and lit by the given light.
 */
public final class BarShapeRenderer {

    /* Texture frames. */

	private static final FloatBuffer[] highlightUvs = {
			GlUtil.quadBuffer(0.76953125f, 0.93359375f, 0.98046875f, 0.9941406f),
			GlUtil.quadBuffer(0.8261719f, 0.9355469f, 0.9238281f, 0.9941406f)
	};

	private static final FloatBuffer[] underlineUvs = {
			GlUtil.quadBuffer(0.76953125f, 0.93359375f, 0.98046875f, 0.93359375f),
			GlUtil.quadBuffer(0.8261719f, 0.9355469f, 0.9238281f, 0.9355469f)
	};

	private static final FloatBuffer[] shadowUvs = {
			GlUtil.quadBuffer(0.76953125f, 0.7890625f, 0.98046875f, 0.93359375f),
			GlUtil.quadBuffer(0.8261719f, 0.7890625f, 0.9238281f, 0.9355469f)
	};

	/**
	 * Flipped frames reuse the same texture areas with the vertex order changed by
	 * shuffleQuadBuffer; front limbs and heads sample these, back limbs and highlights the plain
	 * ones; every array is indexed by pass phase.
	 */
	private static final FloatBuffer[] highlightUvsFlipped = {
			GlUtil.shuffleQuadBuffer(highlightUvs[0]),
			GlUtil.shuffleQuadBuffer(highlightUvs[1])
	};

	private static final FloatBuffer[] shadowUvsFlipped = {
			GlUtil.shuffleQuadBuffer(shadowUvs[0]),
			GlUtil.shuffleQuadBuffer(shadowUvs[1])
	};

	/* Light blend parameters for all quads. */

	private float[] colorA = new float[3], colorB = new float[3];

    /* Base drawing methods. */

	/**
	 * Ease to a value mostly as a sine function.
	 */
	private static final float easeSine(float value) {
		// Pins the endpoints to exactly 0 and 1 and otherwise returns sin(value·π/2); for example
		// 0.5 gives about 0.707.
		return 0 != value ?
				1f == value ? 1f : (float) Math.sin(value * Math.PI * .5f) : 0;
	}

	/**
	 * Draw edge surfaces, with generic blending done.
	 */
	private static void drawEdges(
			boolean isLighted, ModelMatrix modelMatrix, Rig corners,
			boolean hasBackLimb, boolean hasFrontLimb, boolean hasLeftArm,
			boolean hasRightArm, boolean hasHead, float[] lightA, float[] lightB,
			float fillR, float fillL, float alpha) {
		// Phase 0 selects the outer-column buffers and unlit frames, phase 1 the inner-column
		// buffers and lit frames.
		int phase = isLighted ? 1 : 0;

		TextProgram program;

		program = SceneRenderer.getInstance().textProgram;

		/* --Shadows. */

		if (hasBackLimb) {
			// In the unlit pass the back limb fades as the left fill grows, e.g. fillL 0.25 with
			// alpha 1 gives 0.75; the lit pass keeps full alpha.
			program.setColors(
					phase, 0, lightA, lightB, (isLighted ? alpha : (1f - fillL) * alpha));

			program.drawGlyphs(modelMatrix, corners.backLimbs[phase].buffer, shadowUvs[phase]);
		}

		if (hasFrontLimb) {
			program.setColors(
					phase, 0, lightA, lightB, (isLighted ? alpha : (1f - fillR) * alpha));

			program.drawGlyphs(modelMatrix, corners.frontLimbs[phase].buffer, shadowUvsFlipped[phase]);
		}

		/* --Underlines. */

		if (hasLeftArm) {
			program.setColors(phase, 0, lightA, lightB, alpha);

			program.drawGlyphs(modelMatrix, corners.leftArms[phase].buffer, underlineUvs[phase]);
		}

		/* --Highlights. */

		if (hasRightArm) {
			// The caller passes blendR as fillR and blendL as fillL, so each highlight fades out
			// as the clock moves away from its side.
			program.setColors(phase, 0, lightA, lightB, fillR * (alpha));

			program.drawGlyphs(modelMatrix, corners.rightArms[phase].buffer, highlightUvs[phase]);
		}

		if (hasHead) {
			program.setColors(phase, 0, lightA, lightB, fillL * (alpha));

			program.drawGlyphs(modelMatrix, corners.heads[phase].buffer, highlightUvsFlipped[phase]);
		}
	}

	/**
	 * Blend two lighting states, with given fill percentage.
	 */
	private static void blendStates(float[] lightDest1, float[] lightDest2, float lightSrc1[], float lightSrc2[], float fill) {
		// At fill 0 both outputs copy their sources; at fill 1 they swap with a contrast push.
		// With src1 = 1 and src2 = 0, fill 1 gives dest1 0.1171875 and dest2 1.1171875, while fill
		// 0.5 gives 0.55859375 for both.
		float srcFactor = 1f - fill;

		/* Interpolate the two color sets, with a slight contrast boost. */

		for (int i = 0; i < 3; i++) {
			float a = -.1171875f * lightSrc2[i] + 1.1171875f * lightSrc1[i];
			float b = 0.8828125f * lightSrc2[i] + .1171875f * lightSrc1[i];

			float m = srcFactor * lightSrc1[i] + fill * a;
			float n = srcFactor * lightSrc2[i] + fill * b;

			lightDest1[i] = srcFactor * m + fill * n;
			lightDest2[i] = fill * m + srcFactor * n;
		}
	}

    /* Primary routines. */

	/**
	 * Lay out the quads of the shape from the light's levels and the rig's
	 * angle, then draw the unlit and the lit side.
	 */
	public final void draw(
			ModelMatrix modelMatrix, DayNightLight cornersLight, Rig corners, float[] alpha) {
		/* Blending. */

		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		/* Assign parameters in relation to the base dimension. */

		float xMin, yMin, xMax, yMax, base;

		// Bounds come from the rig state mapped through the light's scaleX/scaleY, so all later
		// positions are in scaled units.
		xMin = cornersLight.scaleX(corners.state.getLeft());
		yMin = cornersLight.scaleY(corners.state.getBottom());
		xMax = cornersLight.scaleX(corners.state.getRight());
		yMax = cornersLight.scaleY(corners.state.getTop());

		base = xMax - xMin;
		float proxBase = yMax - yMin;

		/* Horizontal bounds of the outer and inner columns. */

		float outerLeft = xMin + .078125f * base;
		// Both columns are symmetric about the centre; for a base of 256 the outer column spans
		// 20..236 and the inner 78..178.
		float outerRight = xMin + .921875f * base;
		float innerLeft = xMin + .3046875f * base;
		float innerRight = xMin + base * .6953125f;

		/* Vertical bounds. */

		float yLow = yMin + .1328125f * proxBase;
		float yHigh = yMin + .9765625f * proxBase;
		float yRange = yHigh - yLow;
		// endHeight is about 2/7 of the usable height and yMid about 5/7, the largest limb offset.
		float endHeight = yRange * .2857143f;
		float yMid = .71428573f * yRange;
		float yMid2 = .1f * yRange;

		float angle = corners.clock.getValue();

		/* Calculate limb deformations. */

		float angleL = angle > .5f ? 2f * angle - 1f : 0f;
		float angleR = angle < .5f ? 1f - 2f * angle : 0f;

		float angleL2 = 1f - 2f * Math.abs(.5f - angle);

		float offL = yMid * easeSine(angleL);
		float offR = yMid * easeSine(angleR);
		float quarter = yMid * .25f;

		// The added quarter keeps the outer drops positive even when an offset is 0, so the outer
		// back and front limbs appear whenever the height range is positive.
		float dropL = .75f * offL + quarter;
		float dropR = .75f * offR + quarter;

		float offL2 = yMid2 * easeSine(angleL2);

		float spread = .59999996f * offL + .59999996f * offR + offL2;

		float yMid2Curr = (yHigh + yLow) * .5f;

		float yCenL, yCenR;

		// Below 0.5 the left centre sits half the spread above the middle, with the right centre
		// offL2 below it; otherwise this is mirrored. At exactly 0.5 the centres fall at middle ∓
		// 0.05·yRange.
		if (angle < .5f) {
			yCenL = yMid2Curr + .5f * spread;
			yCenR = yCenL - offL2;
		} else {
			yCenR = yMid2Curr - .5f * spread;
			yCenL = yCenR + offL2;
		}

		/* Determine whether each limb is actually to be drawn. */

		boolean hasFrontLimbR, hasBackLimbR, hasFrontLimbL, hasBackLimbL,
				hasHead, hasLeftArm, hasRightArm;

		hasFrontLimbR = hasBackLimbR = hasFrontLimbL = hasBackLimbL =
				hasHead = hasLeftArm = hasRightArm = false;

		float blendR, blendL;

		blendR = blendL = 0f;

		float depth = .4f;

		// Buffers whose flag stays false keep their old values but are not drawn.
		if (dropR > 0f) {
			hasBackLimbR = true;

			corners.backLimbs[0].setValues(outerLeft, yCenR - dropR, outerRight, yCenR);
		}

		if (offR > 0f) {
			hasBackLimbL = true;

			corners.backLimbs[1].setValues(innerLeft, yCenR - offR, innerRight, yCenR);
		}

		if (dropL > 0f) {
			hasFrontLimbR = true;

			corners.frontLimbs[0].setValues(outerLeft, yCenL, outerRight, dropL + yCenL);
		}

		if (offL > 0f) {
			hasFrontLimbL = true;

			corners.frontLimbs[1].setValues(innerLeft, yCenL, innerRight, offL + yCenL);
		}

		// The arm spans the gap between the two centres and exists only while angle is strictly
		// between 0 and 1.
		if (offL2 > 0f) {
			hasLeftArm = true;

			corners.leftArms[0].setValues(outerLeft, yCenR, outerRight, yCenL);

			corners.leftArms[1].setValues(innerLeft, yCenR, innerRight, yCenL);
		}

		if (angle < 1f) {
			hasRightArm = true;

			// blendR stays 1 at angle 0.5 or below, reaches 0 once angleL reaches 0.4 (angle 0.7),
			// and at angle 0.6 is 0.5; blendL mirrors this through angleR.
			blendR = 1f - Math.min(1f, angleL / depth);

			corners.rightArms[0].setValues(outerLeft, yCenL, outerRight, yCenL + endHeight);

			corners.rightArms[1].setValues(innerLeft, yCenL, innerRight, yCenL + endHeight);
		}

		if (angle > 0f) {
			hasHead = true;

			blendL = 1f - Math.min(1f, angleR / depth);

			corners.heads[0].setValues(outerLeft, yCenR - endHeight, outerRight, yCenR);

			corners.heads[1].setValues(innerLeft, yCenR - endHeight, innerRight, yCenR);
		}

        /* Draw edge surfaces, with lighting applied each time. */

		blendStates(colorA, colorB, cornersLight.ambientBright, cornersLight.ambientDark, angle);
		// The unlit pass takes the ambient colours, the outer-column limb flags and alpha[0]; the
		// lit pass below takes the light colours, the inner-column flags and alpha[1].
		drawEdges(
				false, modelMatrix, corners,
				hasBackLimbR, hasFrontLimbR, hasLeftArm, hasRightArm, hasHead,
				colorA, colorB, blendR, blendL, alpha[0]);

		blendStates(colorA, colorB, cornersLight.lightBright, cornersLight.lightDark, angle);
		drawEdges(
				true, modelMatrix, corners,
				hasBackLimbL, hasFrontLimbL, hasLeftArm, hasRightArm, hasHead,
				colorA, colorB, blendR, blendL, alpha[1]);
	}
}
