/*
 * Renders two things: the level grid's tile pictures and their layered borders, labels, numbers
 * and accents (drawStars), and the solved animation, a row of stars that shrink into place
 * followed by seven letter glyphs (drawResultScreen). The textures are only created in the
 * constructor; queueTextures hands them and the starField to the loader, and uploadStarField must
 * run before starField's per-orientation textures are used. The static scratch arrays (scaleOut,
 * offsetOut, mixedColors, starFade, starGlowQuads, starQuads) are rewritten on every call. Both
 * draw methods rebind texture units 0 to 6 as they go, so no binding survives them.
 */
package net.dalnetra.hedra.gl.levelgrid;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.board.BoardRenderer;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.board.IndexBufferBuilder;
import net.dalnetra.hedra.board.IndexRange;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.geometry.VertexBuffers;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.render.Camera;
import net.dalnetra.hedra.gl.render.ChannelProgram;
import net.dalnetra.hedra.gl.render.LitSpriteRenderer;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.gl.font.TextProgram;
import net.dalnetra.hedra.gl.font.TopBarRenderer;
import net.dalnetra.hedra.input.Controller;
import net.dalnetra.geometry.Vector3f;

public final class LevelResultRenderer {

	/**
	 * Per-border-type scale at t = 0. drawStars blends them toward 1, so t = 1 gives 0.7 + 0.3 *
	 * stop: about 0.817 and 0.934.
	 */
	private static final float[] scaleStops = new float[] { 0.39f, 0.78f };
	/**
	 * Per-border-type offsets, each scaled by the same factor as scaleStops (0 and 0.22 at t = 0).
	 */
	private static final float[] offsetStops = new float[] { 0.0f, 1.0f - scaleStops[1] };
	/**
	 * Letter i is sampled from texture unit i, so the seven letters occupy units 0 to 6.
	 */
	public static final int[] letterTextureUnits;
	/**
	 * Indexed by colorSet and passed to the lit sprite renderer as its blend weight.
	 */
	public static final float[] blendWeights = new float[] { 0.0f, 1.0f };

	public final Texture[] solvedLetterSprites;
	public final Texture[] starColorSprites;
	public final Texture starGlowSprite;
	public final Texture[] starNormalSprites;
	private final Texture difficultySprite;

	private LevelShadeRenderer starField = new LevelShadeRenderer();

	private Vector3f lightPos = new Vector3f(0, 0, 4.0f);
	private Vector3f tmpPos = new Vector3f();
	/**
	 * posLightPos of this camera is rewritten on every drawResultScreen call to sweep the glow
	 * light.
	 */
	private Camera glowParams = new Camera(0.55f, 0.3f, BoardView.lightDir);

	private static final float[] scaleOut = new float[scaleStops.length];
	private static final float[] offsetOut = new float[offsetStops.length];
	public static final float[] litColor = new float[] { 1.0f, 1.0f, 0.85f };
	public static final float[] shadowColor = new float[] { 0.2f, 0.2f, 0.15f };
	/**
	 * Indexed [end][stop] as RGB; drawStars and the fade glow blend between the two ends.
	 */
	private static final float[][][] colorRamps;

	private ModelMatrix letterLayer = new ModelMatrix();
	private ModelMatrix glowLayer = new ModelMatrix();
	static {
		letterTextureUnits = new int[] { 0, 1, 2, 3, 4, 5, 6 };
	}

	/**
	 * The widths give advances summing to 1196 / 460 = 2.6, so letterSpacing is about 0.65.
	 */
	public static final GlyphQuad[] letters = new GlyphQuad[] { new GlyphQuad(395), new GlyphQuad(394),
			new GlyphQuad(272), new GlyphQuad(364), new GlyphQuad(383), new GlyphQuad(394), new GlyphQuad(310) };
	public static final float totalLetterWidth;
	static {
		float width = 0;
		for(GlyphQuad letter : letters) {
			// totalLetterWidth is the sum of every letter's advance and sets letterSpacing below.
			width += letter.advance;
		}
		totalLetterWidth = width;
	}
	private static final float letterSpacing = totalLetterWidth * 0.25f;

	static {
		colorRamps = new float[][][] { { { 0, 0, 0 }, { 1, 1, 0.9f } },
				{ { 0, 0, 0 }, { 0.97f, 0.97f, 0.87f } } };
	}
	/**
	 * Scratch colours, one per colorSet, refilled before use by drawStars and drawResultScreen.
	 */
	private static final float[][] mixedColors = new float[2][3];
	/**
	 * Indexed [end][colorSet]; drawStars blends the two ends with t.
	 */
	private static final float[][] alphaRamps = new float[][] { { 0.9f, 1.0f }, { 0.9f, 0.9f } };
	/**
	 * shadeColors and shadeAlphas are used unblended by the border pass of drawStarLayer, per
	 * colorSet.
	 */
	private static final float[][] shadeColors = new float[][] { { 0.7f, 0.7f, 0.7f }, { 1.0f, 1.0f, 0.9f } };
	private static final float[][] shadeAlphas = new float[][] { { 0.35f, 0.35f, 0.35f }, { 0.6f, 0.6f, 0.55f } };
	private static final float[] glowStart = new float[] { 0.25f, 0.73f };
	private static final float[] glowRange = new float[] { 0.25f, 0.73f };

	/**
	 * Returns 1 - (1 - t)^16 by squaring four times. For example, t = 0.1 gives about 0.815 and t
	 * = 0.5 gives about 0.99998, so motion is almost finished early.
	 */
	private static float easeOutHard(float t) {
		float d = 1.0f - t;
		d *= d;
		d *= d;
		d *= d;
		d *= d;
		return 1.0f - d;
	}

	/**
	 * Sized for at most three stars, because the star count (config.gridX) indexes these arrays directly.
	 */
	private static final float[] starFade = new float[3];
	private static final FloatBuffer[] starGlowQuads = GlUtil.newFloatBuffers(3);
	private static final FloatBuffer[] starQuads = GlUtil.newFloatBuffers(3);
	/**
	 * Maps t from [offset, 1] onto [0, 1] and clamps only below. For example, t = 0.5 with offset
	 * 0.14 gives about 0.419.
	 */
	private static float remapProgress(float t, float offset) {
		float result = (t - offset) / (1.0f - offset);
		return Math.max(0f, result);
	}

	/**
	 * Weights are not normalised; every caller passes a pair that sums to 1.
	 */
	private static void lerpVec3(float a, float b, float[] v1, float[] v2, float[] result) {
		for(int i = 0; i < 3; i++) {
			result[i] = a * v1[i] + b * v2[i];
		}
	}

	/**
	 * Mode 0 draws an additive glow with premultiplied blending. Any other mode draws an
	 * alpha-blended border. borderType selects the index range, so ranges needs an entry for
	 * each border type the caller passes (0 to 2).
	 */
	private static void drawStarLayer(int blendMode, int borderType, int colorSet, ModelMatrix objMat,
			int startOffset, IndexRange[] ranges, int texUnit, float[][] mixedColors, float alphaScale, float borderAlpha, float dimScale) {
		IndexRange range = ranges[borderType];
		if(blendMode == 0) {
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			// Glow alpha is the product of dimScale and alphaScale, tinted with the blended colour
			// for this colorSet.
			SceneRenderer.getInstance().channelProgram.drawSelection(objMat, startOffset, range.count, range.offset,
					texUnit, mixedColors[colorSet], dimScale * alphaScale);
		} else {
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			// The border pass ignores mixedColors and alphaScale, taking its colour and alpha from
			// the static shade tables instead.
			SceneRenderer.getInstance().textProgram.drawBorder(objMat, startOffset, range.count, range.offset,
					texUnit, shadeColors[colorSet], shadeAlphas[colorSet], dimScale, borderAlpha);
		}
	}

	/**
	 * Index 0 of each star array is the unsolved look and index 1 the solved look; colorSet
	 * selects between them.
	 */
	public LevelResultRenderer() {
		starColorSprites = new Texture[] { new Texture("level_grid/star_color_unsolved.png", 20, true),
				new Texture("level_grid/star_color_solved.png", 50, true) };
		starNormalSprites = new Texture[] { new Texture("level_grid/star_normal_unsolved.png", 20, true),
				new Texture("level_grid/star_normal_solved.png", 70, true) };
		starGlowSprite = new Texture("menu/star_glow.png", 20, true);
		difficultySprite = new Texture("level_grid/difficulty.png", 90, true);
		solvedLetterSprites = new Texture[] { new Texture("level_solved/s.png", 70, true),
				new Texture("level_solved/o.png", 70, true), new Texture("level_solved/l.png", 70, true),
				new Texture("level_solved/v.png", 70, true), new Texture("level_solved/e.png", 70, true),
				new Texture("level_solved/d.png", 70, true), new Texture("level_solved/exl.png", 70, true) };
	}

	/**
	 * This overwrites whatever drawStars or the star pass left on units 0 to 6.
	 */
	public final void bindLetterTextures() {
		for(int i = 0; i < solvedLetterSprites.length; i++) {
			solvedLetterSprites[i].bindTo(letterTextureUnits[i]);
		}
	}

	/**
	 * Every texture used by the draw methods has to go through here, or it is never loaded;
	 * starField registers its own textures too.
	 */
	public final void queueTextures(ResourceLoader loader, BoardView view) {
		for(int i = 0; i <= 1; i++) {
			loader.addTexture(starColorSprites[i]);
			loader.addTexture(starNormalSprites[i]);
		}
		loader.addTexture(starGlowSprite);
		loader.addTexture(difficultySprite);
		starField.register(loader, view);
		for(Texture tex : solvedLetterSprites) {
			loader.addTexture(tex);
		}
	}

	public final void uploadStarField(boolean lowMemory) {
		starField.upload(lowMemory);
	}

	/**
	 * t drives the star and letter timeline. fade > 0 moves the stars into screen coordinates and
	 * blends them between two layouts.
	 */
	public final void drawResultScreen(float t, float fade, ViewController viewController, BoardView view,
			Controller controller) {
		float rotY = view.getRotation() * 90.0f;
		ChannelProgram channelProgram = SceneRenderer.getInstance().channelProgram;
		LitSpriteRenderer pictureRenderer = SceneRenderer.getInstance().litSpriteRenderer;
		float screenWidth = view.getRotatedWidth();
		float screenHeight = view.getRotatedHeight();
		int slot;
		// Portrait uses slot 0 and landscape slot 1, which selects BoardRenderer's mark size and
		// gap.
		if(screenWidth < screenHeight) {
			slot = 0;
		} else {
			slot = 1;
		}
		int count = viewController.config.gridX;
		float size = BoardRenderer.markWidthScale[slot];
		float starGap = BoardRenderer.markGapScale[slot];
		// The row is centred on x = 0; for example, three stars of size s with gap g span 3s + 2g,
		// starting at -(3s + 2g) / 2.
		float totalWidth = count * size + (count - 1) * starGap;
		float startX = -0.5f * totalWidth;
		Vector3f light = lightPos;
		float d = 1.0f - t;
		float[] glowCenter = glowParams.posLightPos;
		// The glow light sweeps in x from -2.8 at t = 0 to 1.2 at t = 1.
		glowCenter[0] = (0.3f - (d + d * d) * 0.5f) * 4.0f;
		glowCenter[1] = 1.0f;
		glowCenter[2] = 2.0f;
		float startY;
		if(fade > 0) {
			// move the stars from their grid position towards the result layout
			float uiScale = Math.min(screenWidth, screenHeight);
			float centerX = (float) view.tileCenter.x;
			float centerY = (float) view.tileCenter.y;
			size *= uiScale;
			starGap *= uiScale;
			GridCellPainter.placeAtOffset(glowLayer, view, 0.0f, view.cameraPos, view.getRotation());
			float zoomSize = BoardRenderer.markWidthScale[slot] * uiScale;
			float zoomWidth = BoardRenderer.markGapScale[slot] * uiScale * (count - 1) + zoomSize * count;
			float targetY = BoardRenderer.computeBlend(screenWidth, screenHeight, 0.0f) + (centerY - 0.5f * screenHeight);
			float w = 1.0f - fade;
			// v = 1 - (w + w^2) / 2 with w = 1 - fade, so fade 0.5 gives v = 0.625. fracA weights
			// the centred, uiScale-sized layout, and v weights the zoom layout placed at targetY
			// with layerOffsetA.
			float v = 1.0f - (w + w * w) * 0.5f;
			float fracA = 1.0f - v;
			totalWidth = totalWidth * uiScale * fracA + zoomWidth * v;
			startX = (startX * uiScale + centerX) * fracA + (centerX - 0.5f * zoomWidth) * v;
			startY = targetY * v + (centerY + 0.050000012f * uiScale) * fracA;
			light = tmpPos.copyFrom(lightPos).scale(uiScale);
			light.x += centerX;
			light.y += centerY;
			Vector3f scaled = light.scale(fracA);
			Vector3f off = view.layerOffsetA;
			scaled.x += off.x * v;
			scaled.y += off.y * v;
			scaled.z += off.z * v;
			glowCenter[0] = glowCenter[0] * uiScale + centerX;
			glowCenter[1] = glowCenter[1] * uiScale + centerY;
			glowCenter[2] *= uiScale;
			// The glow light is also pulled toward the view's left light position as fade grows.
			float glowAlpha = 1.0f - fade;
			float[] dayPos = view.lightLeft.posLightPos;
			for(int i = 0; i < 3; i++) {
				glowCenter[i] = glowCenter[i] * glowAlpha + dayPos[i] * fade;
			}
		} else {
			// Without fade, the stars stay in unit layer coordinates starting at y = 0.05.
			glowLayer.setPosition(1.0f, rotY);
			startY = 0.050000012f;
		}
		// The glow quad extends about 0.365 * size beyond the star on each side.
		float glowPad = 0.8648649f * size - 0.5f * size;

		// Unit 3 holds the glow, unit 0 the solved colour and unit 1 the solved normal map,
		// matching the unit numbers in the draws below.
		starGlowSprite.bindTo(3);
		starColorSprites[1].bindTo(0);
		starNormalSprites[1].bindTo(1);

		float endY = startY + size;
		float midX = startX + totalWidth * 0.5f;
		float midY = startY + 0.2f * size;
		for(int i = 0; i < count; i++) {
			float nextX = startX + size;
			float starDelay = 0.07f * i;
			// Each star's alpha eases in over 0.08 of t (1 / 12.5), starting 0.07 later than the
			// previous star. For example, star 0 at t = 0.04 gives 0.5.
			float starBlend = 0.5f
					- (float) Math.cos(Math.min(1.0f, Math.max(0.0f, (t - starDelay) * 12.5f)) * Math.PI) * 0.5f;
			starFade[i] = starBlend;

			float starT = remapProgress(t, starDelay);
			float d4 = 1.0f - starT;
			// bounceEase goes from 0 at starT 0 to 1 at starT 1. landWeight therefore shrinks from
			// 2 to 1, so each star starts at twice its size around (midX, midY) and settles into
			// its slot.
			float bounceEase = easeOutHard(starT) * 0.75f + (1.0f - (2.0f - d4) * (d4 * d4)) * 0.25f;
			float landWeight = bounceEase + 2.0f * (1.0f - bounceEase);

			float left = (startX - midX) * landWeight + midX;
			float bottom = (startY - midY) * landWeight + midY;
			float right = (nextX - midX) * landWeight + midX;
			float top = (endY - midY) * landWeight + midY;
			float pad = landWeight * glowPad;
			GlUtil.fillQuad(starGlowQuads[i], left - pad, bottom - pad, right + pad, pad + top);
			GlUtil.fillQuad(starQuads[i], left, bottom, right, top);

			startX = nextX + starGap;
		}

		// During fade, an extra glow is tinted between the two ramp end colours by the
		// controller's normalised value.
		if(fade > 0) {
			float hue = (float) controller.getNormalized();
			float satBlend = 1.0f - hue;
			float[] mixed = mixedColors[0];
			lerpVec3(satBlend, hue, colorRamps[0][1], colorRamps[1][1], mixed);
			float maskAlpha = satBlend * alphaRamps[0][1] + hue * alphaRamps[1][1];
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			for(int i = 0; i < count; i++) {
				channelProgram.drawChannel(1, glowLayer, starGlowQuads[i],
						TopBarRenderer.flatUvBuffer, 3, mixed, maskAlpha * fade);
			}
		}
		// The plain glow fades out as fade rises and is gone at fade 1.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		for(int i = 0; i < count; i++) {
			channelProgram.drawChannel(1, glowLayer, starGlowQuads[i],
					TopBarRenderer.flatUvBuffer, 3, colorRamps[0][1], 0.9f * starFade[i] * (1.0f - fade));
		}
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// The light and glow camera are set up once; then each star's quad is drawn lit, with its
		// own fade.
		pictureRenderer.drawAlphaSpec(GlUtil.unitQuadBuffer, 0, 1, light, glowParams, blendWeights[1]);
		for(int i = 0; i < count; i++) {
			pictureRenderer.drawBuffer(glowLayer, starQuads[i], starFade[i]);
		}

		TextProgram textRenderer = SceneRenderer.getInstance().textProgram;
		letterLayer.setPosition(1.0f, rotY);
		// The row runs from -0.325 to 0.325, because the advances times 0.25 sum to 0.65. endX,
		// the centre at 0, is the anchor each letter zooms around.
		float letterX = letterSpacing * -0.5f;
		float endX = letterX + letterSpacing * 0.5f;
		float overlayTime = 0.07f * viewController.config.gridX;
		// overlayT stays 1 until t = 0.68 and then falls to 0 at t = 1. Squared, it scales the
		// cosine phase, so every letter's blend returns to 0 at the end.
		float overlayT = Math.min(1.0f, (1.0f - t) * 3.125f);
		float frameT = overlayT * overlayT;
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		bindLetterTextures();
		for(int i = 0; i < solvedLetterSprites.length; i++) {
			// Letters wait until every star has started (0.07 * gridX), then follow at 0.024
			// steps.
			float letterDelay = 0.024f * i + overlayTime;
			float letterBlend = 0.5f - (float) Math.cos(Math.min(1.0f, Math.max(0.0f, (t - letterDelay) * 12.5f)) * frameT
					* Math.PI) * 0.5f;
			GlyphQuad glyph = letters[i];
			float nextLetterX = letterX + glyph.advance * 0.25f;

			float letterT = remapProgress(t, letterDelay);
			// zoomDistance falls from 1.8 to 1 as the letter lands. At rest each quad spans y from
			// -0.3 to -0.05 and reaches 0.0459 past its advance on both sides.
			float evenMix = letterT * 0.1f + easeOutHard(letterT) * 0.9f;
			float zoomDistance = evenMix + 1.8f * (1.0f - evenMix);

			GlUtil.fillQuad(glyph.quadVertices, (letterX - 0.045898438f - endX) * zoomDistance + endX,
					-0.050000012f * zoomDistance + -0.25f, (0.045898438f + nextLetterX - endX) * zoomDistance + endX,
					zoomDistance * 0.19999999f + -0.25f);
			// The blend is kept for the text-shading pass, which runs after all glow draws.
			glyph.fadeAmount = letterBlend;
			channelProgram.drawChannel(1, letterLayer, glyph.quadVertices, glyph.uvBuffer,
					letterTextureUnits[i], GlUtil.origin, letterBlend * 1.2f);
			letterX = nextLetterX;
		}
		// A second loop lets the lit and shadowed glyphs cover every letter's glow instead of
		// interleaving with them.
		for(int i = 0; i < solvedLetterSprites.length; i++) {
			GlyphQuad glyph = letters[i];
			textRenderer.setColors(1, letterTextureUnits[i], litColor, shadowColor, glyph.fadeAmount);
			textRenderer.drawGlyphs(letterLayer, glyph.quadVertices, glyph.uvBuffer);
		}
	}

	/**
	 * t blends every colour, alpha and scale from its first ramp entry (t = 0) to its second (t =
	 * 1). rotation % 2 selects the starField orientation.
	 */
	public final void drawStars(ModelMatrix plane, int rotation, BoardRenderer renderer, IndexBufferBuilder builder,
		Vector3f light, Camera brightParams, Camera dimParams, float t) {
		VertexBuffers vertexBuffers = SceneRenderer.getInstance().vertexBuffers;
		LitSpriteRenderer pictureRenderer = SceneRenderer.getInstance().litSpriteRenderer;

		// For example, t = 0 gives scaleOut = scaleStops, and t = 1 gives scaleDelta 0.3, so
		// border type 0 has scale about 0.817 and offset 0.
		float scaleDelta = 0.3f + (1.0f - t) * 0.7f;
		float offsetDelta = 1.0f - scaleDelta;
		for(int i = 0; i <= 1; i++) {
			scaleOut[i] = offsetDelta + scaleStops[i] * scaleDelta;
			offsetOut[i] = offsetStops[i] * scaleDelta;
			lerpVec3(1.0f - t, t, colorRamps[0][i], colorRamps[1][i], mixedColors[i]);
		}
		// Locked tiles are drawn at 0.15 alpha when t = 0, rising to 0.4 when t = 1.
		float dimAlpha = 0.15f * (1.0f - t) + 0.4f * t;

		// levelRanges is indexed [gradientLevel][borderType], with border type 2 for locked tiles.
		// textureSlides needs an entry for every gradient level.
		IndexRange[][] ranges = builder.levelRanges;
		int level = rotation % 2;
		int[] textureSlides = starField.getLayerTextures()[level];

		GlUtil.bindTexture2D(1, starField.getFrameTextures()[level]);
		GlUtil.bindTexture2D(2, starField.getShadowTextures()[level]);

		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// All range offsets below refer to these two buffers, which are unbound again at the end.
		GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vertexBuffers.getIndexBuffer());
		GLWrap.bindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers.vertexBuffers[renderer.bufferIndex]);

		// Border types 0 and 1 are drawn per gradient level with their own scale and offset;
		// locked tiles follow with dimAlpha.
		pictureRenderer.drawPicture(renderer.getFillStart(), light, brightParams);

		for(int gradientLevel = 0; gradientLevel < ranges.length; gradientLevel++) {
			GlUtil.bindTexture2D(0, textureSlides[gradientLevel]);
			for(int borderType = 0; borderType <= 1; borderType++) {
				IndexRange r = ranges[gradientLevel][borderType];
				pictureRenderer.drawSpriteScaled(plane, r.count, r.offset, scaleOut[borderType],
						offsetOut[borderType], borderType);
			}
		}

		pictureRenderer.drawLocked(renderer.getFillStart(), light, brightParams, dimAlpha);
		for(int gradientLevel = 0; gradientLevel < ranges.length; gradientLevel++) {
			GlUtil.bindTexture2D(0, textureSlides[gradientLevel]);
			IndexRange lockedRange = ranges[gradientLevel][2];
			pictureRenderer.drawSprite(plane, lockedRange.count, lockedRange.offset);
		}

		// Units 4, 5 and 6 match the texUnit arguments of the grid, label and number layers.
		difficultySprite.bindTo(4);
		SceneRenderer.getInstance().fontMap.letterTexture1.bindTo(5);
		SceneRenderer.getInstance().fontMap.digitTexture.bindTo(6);

		for(int borderType = 0; borderType <= 2; borderType++) {
			float dimScale = (borderType == 2) ? dimAlpha : 1.0f;
			// Locked tiles reuse the unsolved colour set and are dimmed by dimAlpha; types 0 and 1
			// use their own set at full strength.
			int colorSet = (borderType == 2) ? 0 : borderType;
			float alphaMask = alphaRamps[0][colorSet] * (1.0f - t) + alphaRamps[1][colorSet] * t;
			Camera spriteCam = (colorSet == 0) ? dimParams : brightParams;
			float gridBorderAlpha = glowStart[colorSet];
			float labelBorderAlpha = glowRange[colorSet];

			for(int passType = 0; passType <= 1; passType++) {
				drawStarLayer(passType, borderType, colorSet, plane, renderer.getGridStart(),
						builder.plainRanges, 4, mixedColors, alphaMask, gridBorderAlpha, dimScale);
				drawStarLayer(passType, borderType, colorSet, plane, renderer.getLabelStart(),
						builder.fillRanges, 5, mixedColors, alphaMask, labelBorderAlpha, dimScale);
				drawStarLayer(passType, borderType, colorSet, plane, renderer.getNumberStart(),
						builder.labelRanges, 6, mixedColors, alphaMask, labelBorderAlpha, dimScale);

				// Pass 0 needs the glow on unit 3; pass 1 needs the colour and normal maps on
				// units 0 and 1, replacing the gradient slide bound earlier.
				if(passType == 0) {
					starGlowSprite.bindTo(3);
				} else {
					starColorSprites[colorSet].bindTo(0);
					starNormalSprites[colorSet].bindTo(1);
				}

				// the selected span is skipped by splitting the range in two
				IndexRange outer = builder.repeatRanges[borderType];
				int shadeStart = -1;
				int shadeEnd = -1;
				int chunkCount = 1;
				// Only colorSet 1 skips a selection, and only when its bounds are ordered and lie
				// within the range. For example, count 30 with bounds 10 and 14 gives chunks of 10
				// and 16 elements, the second starting at outer.offset + 28.
				if(colorSet == 1) {
					shadeStart = builder.selectionBounds[0];
					shadeEnd = builder.selectionBounds[1];
					chunkCount = (shadeStart < shadeEnd && shadeStart >= 0 && shadeEnd <= outer.count) ? 2 : 1;
				}

				for(int chunk = 0; chunk < chunkCount; chunk++) {
					int localCount = (chunkCount == 1) ? outer.count : ((chunk == 0) ? shadeStart : outer.count
							- shadeEnd);
					int localOffset = outer.offset + ((chunkCount == 1) ? 0 : ((chunk == 0) ? 0 : shadeEnd * 2));
					// Empty chunks are skipped, such as when the selection starts at 0 or ends at
					// count.
					if(localCount > 0) {
						if(passType == 0) {
							GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
							SceneRenderer.getInstance().channelProgram.drawSelection(plane, renderer.getBorderStart(),
									localCount, localOffset, 3, mixedColors[colorSet], dimScale * alphaMask);
						} else {
							GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
							SceneRenderer.getInstance().litSpriteRenderer.drawSpriteAlpha(plane, renderer.getAccentStart(),
									localCount, localOffset, light, spriteCam, blendWeights[colorSet], dimScale);
						}
					}
				}
			}
		}

		GLWrap.bindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
}
