/*
 * Draws HUD panel bars and their contents with programs shared through SceneRenderer. drawHeader,
 * drawFooter and drawRowA lay out a two-part bar body plus underscore caps through drawBar. When
 * isOverlapping reports that the two sides' tint widths exceed 65% of the panel's left offset,
 * they first draw a full-width strip through drawLabel. drawHeaderTop, drawFooterTop and
 * drawBarRow bind the element sprite, draw a BarShapeRenderer shape and then run a two-phase loop,
 * each phase at its own scale from fillScales. segmentScales, colorState and the quad buffers are
 * scratch state overwritten by every call, and the field scale set by setScale sizes the bar
 * offsets.
 */
package net.dalnetra.hedra.gl.font;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.buffer.ChoicePanel;
import net.dalnetra.hedra.buffer.DayNightLight;
import net.dalnetra.hedra.buffer.GaitCycle;
import net.dalnetra.hedra.buffer.GlyphCorner;
import net.dalnetra.hedra.buffer.HudPanel;
import net.dalnetra.hedra.buffer.Quad;
import net.dalnetra.hedra.buffer.StatusPanel;
import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.blend.Vec4Buffer;
import net.dalnetra.hedra.gl.levelgrid.LevelResultRenderer;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.render.Camera;
import net.dalnetra.hedra.gl.render.ChannelProgram;
import net.dalnetra.hedra.gl.render.Color2DRenderer;
import net.dalnetra.hedra.gl.render.LitSpriteRenderer;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

/**
 * Top bar renderer.
 * <p/>
 * Draws the bar bodies, their caps, the header labels and the element
 * sprites of the HUD panels.
 */
public final class TopBarRenderer {

	/** Glyph corners used for the panel elements. */
	public static final GlyphCorner colorTeal = new GlyphCorner(0f, 384f, 279f);

	/**
	 * Indigo frames the header top's frame buffer, orange and sky the footer's label and value
	 * boxes, blue the footer's tail, and teal the standard row's footer.
	 */
	public static final GlyphCorner colorIndigo = new GlyphCorner(0f, 256f, 319f);

	public static final GlyphCorner colorOrange = new GlyphCorner(384f, 256f, 128f);

	public static final GlyphCorner colorSky = new GlyphCorner(0f, 128f, 255f);

	public static final GlyphCorner colorBlue = new GlyphCorner(0f, 0f, 382f);

	/** Row extents, derived from the glyph corner aspects. */
	private static final float rowOffsetA = colorTeal.aspect + 0.58f;
	/**
	 * Each offset adds a corner aspect to fixed spacings; D also includes the font's largest upper
	 * advance, and maxExtent keeps the larger of the pairs A+B and D+E with a 0.3 gap.
	 */
	private static final float rowOffsetB = colorIndigo.aspect + 0.58f
			- 0.18359375f + 1.546875f + 0.1f + 0.55f + 0.15f;
	private static final float rowOffsetD = colorSky.aspect + 0.58f
			- 0.18359375f + 0.1953125f
			+ FontMap.MAX_UPPER_ADVANCE + 0.7734375f + 0.15f + 1.6500001f + 0.1f + 0.15f;
	private static final float rowOffsetE = colorBlue.aspect + 0.58f;

	/** Overall scale ceiling derived from the row offsets; see {@link #setScale(float)}. */
	private static final float maxExtent = Math.max(
			rowOffsetA + 0.3f + rowOffsetB,
			rowOffsetD + 0.3f + rowOffsetE);

    /* Texture coordinates. */

	public static final FloatBuffer flatUvBuffer = GlUtil.unitQuadBuffer;

	/**
	 * Top frames texture the bar body and bottom frames the caps; the mirrored variants serve the
	 * lower side so its outer end gets the same frame as the upper side's.
	 */
	private static final FloatBuffer uvTopGreen = GlUtil.quadBuffer(0f, 0.4609375f, 0f, 1f);

	private static final FloatBuffer uvTopBlue = GlUtil.quadBuffer(0f, 0.4609375f, 1f, 1f);

	private static final FloatBuffer uvTopReversed = GlUtil.mirrorQuadBuffer(uvTopBlue);

	public static final FloatBuffer uvBottomDark = GlUtil.quadBuffer(0f, 0f, 0f, 1f);

	public static final FloatBuffer uvBottomBlue = GlUtil.quadBuffer(0f, 0f, 1f, 1f);

	public static final FloatBuffer uvBottomReversed = GlUtil.mirrorQuadBuffer(uvBottomBlue);

	/** Per-draw scratch array of the two segment scales. */
	private static final float[] segmentScales = new float[2];

	/** Stretching factor for this object. */
	private float scale;

	/**
	 * A single shape renderer serves every panel, so its colour scratch arrays are rewritten on
	 * each draw.
	 */
	private BarShapeRenderer shapeRenderer = new BarShapeRenderer();

	/* Graphics. */

	public final Texture topBarSprite = new Texture("menu/topbarsh_scoremsh_coloringmsh.png", 50, true);

	public final Texture underscoreSprite = new Texture("menu/top_bar_underscore.png", 4);

	public final Texture elemsSprite = new Texture("menu/top_bar_elems.png", 280, true);

    /* Drawing buffers. */

	private Camera colorState = new Camera();

	private final Vec4Buffer barQuad = new Vec4Buffer();

	/**
	 * Holds one buffer per footer cell, so the footer's gridX must not exceed 3 or the cell loops
	 * throw.
	 */
	private final Vec4Buffer[] leftSegmentQuads = createQuads(3);

	/**
	 * Side quads serve the header and cap quads serve the footer and row A; A and C belong to the
	 * upper side, B and D to the lower, and each pair receives body then caps from drawBar.
	 */
	private final Vec4Buffer[] sideQuadsA = createQuads(2);

	private final Vec4Buffer[] sideQuadsB = createQuads(2);

	private final Vec4Buffer[] sideQuadsC = createQuads(2);

	private final Vec4Buffer[] sideQuadsD = createQuads(2);

	private final Vec4Buffer[] capQuadsA = createQuads(2);

	private final Vec4Buffer[] capQuadsB = createQuads(2);

	private final Vec4Buffer[] capQuadsC = createQuads(2);

	private final Vec4Buffer[] capQuadsD = createQuads(2);

	private final Vec4Buffer labelQuad = new Vec4Buffer();

    /* Static helper methods. */

	/**
	 * Fill the scale array: both segments at the current scale, the first
	 * one with a slight pulse boost.
	 */
	private static void fillScales(float scale, float pulse, float[] scales) {
		// With scale 0.8 and pulse 0.5 this gives 0.84 and 0.8; the pair becomes the per-pass
		// alpha of the shape renderer and the per-phase scale of the element loops.
		scales[0] = (1f + .1f * pulse) * scale;
		scales[1] = scale;
	}

	/**
	 * Set up the sprite for drawing.
	 */
	public static void setSpriteFrame(int phase, int unitA, int unitB, int unitC) {
		LevelResultRenderer renderer = SceneRenderer.getInstance().levelResultRenderer;

		// The phase chooses which colour and normal sprite pair is bound, while the glow sprite is
		// the same for both.
		renderer.starColorSprites[phase].bindTo(unitA);
		renderer.starNormalSprites[phase].bindTo(unitB);
		renderer.starGlowSprite.bindTo(unitC);
	}

	/**
	 * Flash a glow over a buffer.
	 */
	private static void drawFlash(LitSpriteRenderer layer, ModelMatrix modelMatrix, Quad quad, float alpha) {
		// Standard alpha blending is set on every call because the caller's earlier draws may
		// leave a different blend function active.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		layer.drawBuffer(modelMatrix, quad.vertices, alpha);
	}

	/**
	 * Draw main color fill.
     */
	private static void drawFill(TextProgram program, DayNightLight light, float alpha) {
		// Lifts the light level towards 1, so level 0 gives 0.8, 0.5 gives 0.9 and 1 gives 1,
		// before it scales the alpha.
		float lightLevel = light.currentLevel(), level = lightLevel + (1f - lightLevel) * .8f;

		program.setColors(0, 3, light.ambientBright, light.ambientDark, (alpha) * (level));
	}

	/**
	 * Draw a shaded quad, slightly shrunk around the quad's center.
	 */
	private static void drawShadedQuad(TextProgram program, ModelMatrix modelMatrix, Quad quad, Vec4Buffer buf, DayNightLight light) {
		// The quad spans x ± 0.8648649·width and y ± 0.8648649·height before light scaling; x 10
		// with width 4 gives 6.54..13.46.
		float xTrunc = quad.width * .8648649f, yTrunc = quad.height * .8648649f;

		buf.setValues(
				light.scaleX(quad.x - xTrunc), light.scaleY(quad.y - yTrunc),
				light.scaleX(xTrunc + quad.x), light.scaleY(yTrunc + quad.y));

		program.drawGlyphs(modelMatrix, buf.buffer, flatUvBuffer);
	}

	/**
	 * Create quad buffers.
	 */
	private static Vec4Buffer[] createQuads(int count) {
		Vec4Buffer[] quads = new Vec4Buffer[count];

		for (int i = 0; i < count; i++)
			quads[i] = new Vec4Buffer();

		return quads;
	}

    /* Properties. */

	/**
	 * Get current rendering scale.
	 */
	public final float getScale() {
		return scale;
	}

	/**
	 * Set current rendering scale.
	 */
	public final void setScale(float scale) {
		// Requests above 1/maxExtent are clamped to it, and smaller values pass unchanged.
		this.scale = Math.min(1f / maxExtent, 1f * scale);
	}

    /* Drawing methods. */

	/**
	 * Draw the upper bar of a status panel.
	 */
	public final void drawRowA(StatusPanel statData) {
		// Row A reuses the footer's upper buffers and is always drawn as an upper bar without the
		// melt adjustment.
		drawBar(statData.getTransform(), statData.light, capQuadsA, capQuadsC, statData, false, true);
	}

	/**
	 * Draw the panel middle row.
	 */
	public final void drawBarRow(StatusPanel statData) {
		drawStandardRow(statData.getTransform(), statData);
	}

	/**
	 * Register the sprites with the loader.
	 */
	public final void queueTextures(ResourceLoader loader) {
		loader.addTexture(topBarSprite);

		loader.addTexture(underscoreSprite);

		loader.addTexture(elemsSprite);
	}

	/**
	 * Draw the bars of a header object.
	 */
	public final void drawHeader(HudPanel statData) {
		/* Set up matrix. */
		ModelMatrix modelMatrix = statData.getTransform();

		/* Determine overlap magnitudes. */

		boolean isMelt = (isOverlapping(statData.light, statData.button, statData));

		// The label goes down first so the two bars blend over it.
		if (isMelt) {
			drawLabel(modelMatrix, statData);
		}

		drawBar(modelMatrix, statData.light, sideQuadsA, sideQuadsC, statData, isMelt, true);
		drawBar(modelMatrix, statData.button, sideQuadsB, sideQuadsD, statData, isMelt, false);
	}

	/**
	 * Draw the content of a header object: label, shape, glyphs and the
	 * flashing panel.
	 */
	public final void drawHeaderTop(HudPanel statData) {
		/* Set up matrix. */
		ModelMatrix modelMatrix = statData.getTransform();

		TextProgram progA = SceneRenderer.getInstance().textProgram;
		FontMap renderer = SceneRenderer.getInstance().fontMap;
		LitSpriteRenderer layer = SceneRenderer.getInstance().litSpriteRenderer;

		drawLabel(modelMatrix, statData);

		DayNightLight light = statData.button;

		// This local scale shadows the field; it is the panel's step phase, not the bar scale.
		float scale = statData.getStepPhase();

		FloatBuffer buffer = statData.frame.vertices;

		/* Graphics. */

		elemsSprite.bindTo(0);

		// Units 1 to 3 receive the level-result sprites; unit 0 holds the element sprite and unit
		// 4 is used by the bar drawing.
		setSpriteFrame(1, 1, 2, 3);

		fillScales(scale, statData.weight, segmentScales);

		shapeRenderer.draw(modelMatrix, light, statData.stats, segmentScales);

		// Fills colorState from the meter's camera values for the overlay in phase 1.
		blendColor(true, colorState, statData.meter, light);

        /* Draw all frame elements per scale. */

		for (int phase = 0; phase <= 1; phase++) {
			float phaseScale = segmentScales[phase];

			light.draw(progA, phase, 0, phaseScale);

			DayNightLight.drawLight(progA, modelMatrix, buffer, colorIndigo.cornerBuffer);

			renderer.drawGlyphRun(phase, modelMatrix, light, statData.digits, 4, phaseScale);

			if (phase == 0) {
				drawFill(progA, light, phaseScale);

				drawShadedQuad(progA, modelMatrix, statData.panel, barQuad, light);
			} else {
				layer.drawAlphaSpec(
						GlUtil.unitQuadBuffer, 1, 2,
						statData.touchOverlay, colorState, LevelResultRenderer.blendWeights[1]);

				drawFlash(layer, modelMatrix, statData.panel, phaseScale);
			}
		}
	}

	/**
	 * Draw the footer bars of both buttons.
	 */
	public final void drawFooter(ChoicePanel statData) {
		/* Set up matrix. */
		ModelMatrix modelMatrix = statData.getTransform();

		// isOverlapping only sums the two widths, so the order of the buttons does not change the
		// result.
		boolean isMelt = isOverlapping(statData.buttonA, statData.buttonB, statData);

		if (isMelt)
			drawLabel(modelMatrix, statData);

		drawBar(modelMatrix, statData.buttonA, capQuadsA, capQuadsC, statData, isMelt, true);
		drawBar(modelMatrix, statData.buttonB, capQuadsB, capQuadsD, statData, isMelt, false);
	}

	/**
	 * Render the footer content
	 */
	public final void drawFooterTop(ChoicePanel statData) {
		/* Set up matrix. */
		ModelMatrix modelMatrix = statData.getTransform();

        /* Assign renderers. */

		FontMap renderer = SceneRenderer.getInstance().fontMap;

		DayNightLight light = statData.buttonA;

		float scale = statData.getStepPhase();

		FloatBuffer buffer = statData.labelBox.vertices,
				actualBuffer = statData.valueBox.vertices;

		ShapeLayout layout = statData.getValue();

		boolean visible = statData.visible;

		/* Graphics. */

		elemsSprite.bindTo(0);

		// The visible flag selects the sprite phase here, the blend weight in phase 1 and the
		// reduced intensity in blendColor.
		setSpriteFrame(visible ? 1 : 0, 1, 2, 3);

		blendColor(visible, colorState, statData.hint, light);

		fillScales(scale, statData.weight, segmentScales);

		TextProgram progA = SceneRenderer.getInstance().textProgram;

		for (int phase = 0; phase <= 1; phase++) {
			float phaseScale = segmentScales[phase];

			light.draw(progA, phase, 0, phaseScale);

			DayNightLight.drawLight(progA, modelMatrix, buffer, colorOrange.cornerBuffer);
			DayNightLight.drawLight(progA, modelMatrix, actualBuffer, colorSky.cornerBuffer);

			renderer.drawGlyphRun(phase, modelMatrix, light, statData.digits, 4, phaseScale);

			if (phase == 0) {
				drawFill(progA, light, phaseScale);

				// Draws one shaded quad per grid column, each into its own scratch buffer.
				for (int i = 0; i < layout.gridX; i++) {
					drawShadedQuad(progA, modelMatrix, statData.cells[i], leftSegmentQuads[i], light);
				}
			} else {
				LitSpriteRenderer layer = SceneRenderer.getInstance().litSpriteRenderer;

				float alpha = LevelResultRenderer.blendWeights[visible ? 1 : 0];

				layer.drawAlphaSpec(GlUtil.unitQuadBuffer, 1, 2, statData.counter, colorState, alpha);

				for (int i = 0; i < layout.gridX; i++) {
					drawFlash(layer, modelMatrix, statData.cells[i], phaseScale);
				}
			}
		}

        /* Second button. */

		DayNightLight light2 = statData.buttonB;

		float scale2 = statData.getStepPhase();

		FloatBuffer buffer2 = statData.tail.vertices;

		/* Graphics. */

		elemsSprite.bindTo(0);

		fillScales(scale2, statData.weight, segmentScales);

		// Refilling segmentScales replaces the first button's per-phase scales, which are no
		// longer read after its loop.
		shapeRenderer.draw(modelMatrix, light2, statData.slot, segmentScales);

		TextProgram progB = SceneRenderer.getInstance().textProgram;

		for (int phase = 0; phase <= 1; phase++) {
			float phaseScale = segmentScales[phase];

			light2.draw(progB, phase, 0, phaseScale);

			DayNightLight.drawLight(progB, modelMatrix, buffer2, colorBlue.cornerBuffer);
		}
	}

	/**
	 * Draw an element bar for a panel side.
	 */
	private void drawBar(
			ModelMatrix modelMatrix, DayNightLight light, Vec4Buffer[] quads, Vec4Buffer[] cappingQuads,
			GaitCycle stamper, boolean meltingOverlap, boolean isUpper) {
		// The weight mixes two constants per value; with raw phase 1, weight 1 gives fill 0.92 and
		// offset 0.70, and weight 0 gives 0.83 and 0.60.
		float offset = stamper.weight, weightDef = 1f - offset;

		float stamperScale = stamper.getRawPhase();
		float sideOffset, sideFill;

		sideFill = (.92f * offset + .83f * weightDef) * stamperScale;
		sideOffset = (.70f * offset + .60f * weightDef) * stamperScale;

		/* Apply melting overlay if requested. */
		if (meltingOverlap) {
			// Rescales the fill against the label's own fill (the same 0.82/0.74 mix as
			// drawLabel); at weight 1 and phase 1 it becomes 1 − 0.08/0.18 ≈ 0.556. For weights in
			// 0..1 the divisor stays between 0.18 and 0.26.
			sideFill = 1f - (1f - sideFill) / (1f - (.82f * offset + .74f * weightDef));
		}

		Quad quad = light.tintState;

		float left, right, top, bottom;

		float size = .5f * stamper.getLeftOffset();

		top = .5f * stamper.getRightOffset();

		float xOffset;

		/* Determine bar dimension. */
		xOffset = 1.3f * scale;

		// The upper bar runs from the panel's left half-width to 1.3·scale past the tint's right
		// clip; the lower bar mirrors this from the left clip to the right half-width.
		if (isUpper) {
			left = -size;
			right = quad.clipRight + xOffset;
		} else {
			left = quad.clipLeft - xOffset;
			right = size;
		}

		/* Determine vertical dimensions. */

		bottom = quad.clipBottom - .20000005f * scale;

		// The outer segment is about 1.855 times the bar height wide, so a height of 1 puts the
		// split 1.855 in from the outer end.
		float separator = 1.8550725f * (top - bottom);

		/* Bar body. */

		float center = isUpper ? (right - separator) : (left + separator);

		topBarSprite.bindTo(4);

		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		quads[0].setValues(left, bottom, center, top);

		quads[1].setValues(center, bottom, right, top);

		FloatBuffer uvA, uvB;

		// The mirrored frame goes on the lower bar's left quad, so the distinct frame always sits
		// at the outer end.
		uvA = isUpper ? uvTopGreen : uvTopReversed;
		uvB = isUpper ? uvTopBlue : uvTopGreen;

		float[] color = GlUtil.origin;

		ChannelProgram program = SceneRenderer.getInstance().channelProgram;

		program.drawChannel(0, modelMatrix, quads[0].buffer, uvA, 4, color, sideFill);
		program.drawChannel(0, modelMatrix, quads[1].buffer, uvB, 4, color, sideFill);

		/* Bar ends. */

		underscoreSprite.bindTo(4);

		// The caps blend additively, and they sit 0.18·scale above the body's bottom and are
		// 0.25·scale tall.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

		bottom += .18f * scale;

		top = bottom + .25f * scale;

		/* Pull the outer end 30% towards the center. */
		float capCenter;

		if (isUpper) {
			// shift is 30% of the centre-to-end distance; with centre 2 and right 5 it is −0.9,
			// moving the end to 4.1 and the split to 1.1.
			float shift = .3f * center + .7f * right - right;

			right += shift;

			capCenter = center + shift;
		} else {
			float shift = .3f * center + .7f * left - left;

			capCenter = center + shift;

			left = shift + left;
		}

		cappingQuads[0].setValues(left, bottom, capCenter, top);

		cappingQuads[1].setValues(capCenter, bottom, right, top);

		uvA = isUpper ? uvBottomDark : uvBottomReversed;
		uvB = isUpper ? uvBottomBlue : uvBottomDark;

		Color2DRenderer program2 = SceneRenderer.getInstance().color2DRenderer;

		program2.drawTextured(modelMatrix, cappingQuads[0].buffer, uvA, 4, true, sideOffset);
		program2.drawTextured(modelMatrix, cappingQuads[1].buffer, uvB, 4, true, sideOffset);
	}

	/**
	 * Draw a header separator.
	 */
	private void drawLabel(ModelMatrix modelMatrix, GaitCycle stamper) {
		float a = .5f * stamper.getLeftOffset();
		float b = .5f * stamper.getRightOffset();

		topBarSprite.bindTo(4);

		// The strip spans the full panel width and hangs 1.2·scale below the top.
		labelQuad.setValues(-a, b - 1.2f * scale, a, b);

		float offset = stamper.weight;
		float sideFill = .82f * offset + .74f * (1f - offset);

		float meltLength = sideFill * stamper.getRawPhase();

		float[] color = GlUtil.origin;

		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		SceneRenderer.getInstance().channelProgram.drawChannel(
				0, modelMatrix, labelQuad.buffer, uvTopGreen, 4, color, meltLength);
	}

	/**
	 * Draw the row A of a standard object.
	 */
	private void drawStandardRow(ModelMatrix modelMatrix, StatusPanel bar) {
		DayNightLight light = bar.light;

		float scale = bar.getStepPhase();

		FloatBuffer buffer = bar.footer.vertices;

		/* Graphics. */

		elemsSprite.bindTo(0);

		fillScales(scale, bar.weight, segmentScales);

		shapeRenderer.draw(modelMatrix, light, bar.header, segmentScales);

		TextProgram progA = SceneRenderer.getInstance().textProgram;

		for (int phase = 0; phase <= 1; phase++) {
			float phaseScale = segmentScales[phase];

			light.draw(progA, phase, 0, phaseScale);

			DayNightLight.drawLight(progA, modelMatrix, buffer, colorTeal.cornerBuffer);
		}
	}

	/**
	 * Blend the source camera state towards fixed values by the light's
	 * current level and store the result in the destination state.
	 */
	private static void blendColor(boolean light, Camera destState, Camera srcState, DayNightLight lightSrc) {
		float srcIntensity = lightSrc.currentLevel();

		// With the flag set the level is cut to 85%, so level 1 gives an ambient of 0.6375 plus
		// 0.15 of the source value.
		srcIntensity *= (light ? .85f : 1f);

		float destIntensity = 1f - srcIntensity;

		// At a level of 1 (flag clear) the destination takes the fixed values 0.75, 0.6 and 0.35
		// regardless of the source. At 0 it copies the source. The three light vectors are always
		// copied unblended.
		destState.lightAmbient = .75f * srcIntensity + srcState.lightAmbient * destIntensity;

		destState.posLightPower = .6f * srcIntensity + srcState.posLightPower * destIntensity;

		destState.dirLightPower = .35f * srcIntensity + srcState.dirLightPower * destIntensity;

		for (int i = 0; i < 3; i++) {
			destState.posLightPos[i] = srcState.posLightPos[i];

			destState.dirLightDir[i] = srcState.dirLightDir[i];

			destState.dirLightHalfVect[i] = srcState.dirLightHalfVect[i];
		}
	}

	/**
	 * Check if a header has a melting bar.
	 */
	private static boolean isOverlapping(DayNightLight light2, DayNightLight light1, GaitCycle stamper) {
		float factor = 0.65f;

		float value = stamper.getLeftOffset();

		// With a left offset of 10 and widths of 3 and 4, 7 exceeds 6.5, so the bars melt.
		return light1.tintState.width + light2.tintState.width > value * factor;
	}
}
