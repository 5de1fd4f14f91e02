/*
 * Maps character codes to glyph cells on five texture pages and draws text and label backgrounds
 * with the shared text and channel programs. The static initializer fills GLYPHS and CORNER_CACHE,
 * both indexed by character code, from per-page tables; any code it does not assign stays null.
 * drawFrame, drawFrameAt and drawGlyphRun first set colors and blending on TextProgram, which
 * chooses the program that drawGlyphs later uses. They then run one drawRun pass per page in
 * TEXTURE_PASS_ORDER, so each page texture is bound at most once per pass. drawBlock and drawLabel
 * draw a label background from the geometry held by a LabelLayout.
 */
package net.dalnetra.hedra.gl.font;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.buffer.DayNightLight;
import net.dalnetra.hedra.buffer.GlyphCorner;
import net.dalnetra.hedra.buffer.TextLine;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.render.ChannelProgram;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

// Bitmap font renderer.
public final class FontMap {
    /**
     * Largest spacing among UPPER_GLYPHS indices 0 to 19 only, so later entries such as the
     * 134-wide one do not count. Spacing is width / 128 - 0.3671875, so the widest counted glyph,
     * 130, gives 1.015625 - 0.3671875 = 0.6484375.
     */
    public static final float MAX_UPPER_ADVANCE;
    /**
     * Uppercase cells: index i serves character code 65 + i, and each entry holds its page (0 or
     * 1), its cell origin and its width in texture pixels.
     */
    private static final Glyph[] UPPER_GLYPHS;
    /**
     * Lowercase cells for codes 97 + i; most sit on page 2, and a few sit on page 3, for example
     * index 13 (code 110).
     */
    private static final Glyph[] LOWER_GLYPHS;
    /**
     * Lookup by character code with 256 entries; indexing it with a code the initializer never
     * assigns yields null.
     */
    public static final Glyph[] GLYPHS;
    /**
     * Parallel to GLYPHS: holds a GlyphCorner built from the same glyph's u, v and width whenever
     * putGlyph stores that glyph.
     */
    public static final GlyphCorner[] CORNER_CACHE;
    /**
     * Fixed UV quads for the three-slice label background, splitting u at 0.35 and 0.65 over the v
     * range 0.48828125 to 1.
     */
    private static final FloatBuffer STRIP_LEFT_UVS;
    private static final FloatBuffer STRIP_MIDDLE_UVS;
    private static final FloatBuffer STRIP_RIGHT_UVS;
    public final Texture digitTexture = new Texture("menu/digits.png", 290, true);
    public final Texture letterTexture1 = new Texture("menu/letters1.png", 300, true);
    private final Texture letterTexture2 = new Texture("menu/letters2.png", 260, true);
    /**
     * Pages drawn per frame, in order; the initializer fills this as 0, 1, 2, 3, 4, with slot 0
     * keeping the default 0.
     */
    private static final int[] TEXTURE_PASS_ORDER;

    // Lays out and draws the label background of a text line.
    public static void drawBlock (ModelMatrix modelMatrix, TextLine line, int textureUnit, float alpha, CameraState cameraState) {
        LabelLayout layout = line.layoutBounds(cameraState);
        drawLabel(modelMatrix, layout, textureUnit, alpha);
    }

    // Draws a label background as two or three slices.
    public static void drawLabel (ModelMatrix modelMatrix, LabelLayout layout, int textureUnit, float alpha) {
        SceneRenderer renderer = SceneRenderer.getInstance();
        // The label background is sampled from whatever texture is bound to unit textureUnit.
        renderer.menuRenderer.letterTexture2.bindTo(textureUnit);
        // Ordinary alpha blending for the background.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Reads whatever the layout's last layout() call left: three vertex quads with fixed strip
        // UVs when threeSlice is set, otherwise two quads with the layout's own UVs.
        FloatBuffer[] vertexBuffers = layout.vertices;
        ChannelProgram program = renderer.channelProgram;
        program.setChannel(textureUnit, GlUtil.origin, alpha);
        // Wide labels: the left and right caps keep fixed UVs while the middle quad stretches, so
        // only the middle texture region scales with label width.
        if (layout.isThreeSlice()) {
            program.drawCurrent(modelMatrix, vertexBuffers[0], STRIP_LEFT_UVS);
            program.drawCurrent(modelMatrix, vertexBuffers[1], STRIP_MIDDLE_UVS);
            program.drawCurrent(modelMatrix, vertexBuffers[2], STRIP_RIGHT_UVS);
            return;
        }
        // Narrow labels: two halves meet at the midpoint, and each shows a cap whose UV width
        // layout() derived from the label's size.
        FloatBuffer[] uvBuffers = layout.uvs;
        for (int i = 0; i < 2; i++) {
            program.drawCurrent(modelMatrix, vertexBuffers[i], uvBuffers[i]);
        }
    }

    static {
        int[] passOrder = new int[5];
        float maxSpacing = 0.0f;
        passOrder[1] = 1;
        passOrder[2] = 2;
        passOrder[3] = 3;
        passOrder[4] = 4;
        TEXTURE_PASS_ORDER = passOrder;
        UPPER_GLYPHS = new Glyph[]{
            new Glyph(0.0f, 384.0f, 106.0f, 1), new Glyph(107.0f, 384.0f, 102.0f, 1), new Glyph(210.0f, 384.0f, 105.0f, 1), new Glyph(0.0f, 256.0f, 111.0f, 1), new Glyph(316.0f, 384.0f, 97.0f, 1), new Glyph(0.0f, 128.0f, 94.0f, 1), new Glyph(95.0f, 128.0f, 110.0f, 1), new Glyph(206.0f, 128.0f, 111.0f, 1), new Glyph(112.0f, 256.0f, 71.0f, 1), new Glyph(0.0f, 0.0f, 86.0f, 0),
            new Glyph(0.0f, 0.0f, 101.0f, 1), new Glyph(318.0f, 128.0f, 93.0f, 1), new Glyph(0.0f, 128.0f, 130.0f, 0), new Glyph(184.0f, 256.0f, 112.0f, 1), new Glyph(131.0f, 128.0f, 115.0f, 0), new Glyph(412.0f, 128.0f, 99.0f, 1), new Glyph(247.0f, 128.0f, 116.0f, 0), new Glyph(297.0f, 256.0f, 104.0f, 1), new Glyph(414.0f, 384.0f, 98.0f, 1), new Glyph(87.0f, 0.0f, 95.0f, 0),
            new Glyph(402.0f, 256.0f, 110.0f, 1), new Glyph(102.0f, 0.0f, 102.0f, 1), new Glyph(364.0f, 128.0f, 134.0f, 0), new Glyph(205.0f, 0.0f, 100.0f, 1), new Glyph(306.0f, 0.0f, 99.0f, 1),
            new Glyph(406.0f, 0.0f, 97.0f, 1)
        };
        LOWER_GLYPHS = new Glyph[]{
            new Glyph(0.0f, 384.0f, 98.0f, 2), new Glyph(99.0f, 384.0f, 98.0f, 2), new Glyph(0.0f, 256.0f, 90.0f, 2), new Glyph(0.0f, 128.0f, 98.0f, 2), new Glyph(198.0f, 384.0f, 95.0f, 2), new Glyph(91.0f, 256.0f, 76.0f, 2), new Glyph(99.0f, 128.0f, 98.0f, 2), new Glyph(168.0f, 256.0f, 97.0f, 2), new Glyph(0.0f, 0.0f, 68.0f, 2), new Glyph(266.0f, 256.0f, 72.0f, 2),
            new Glyph(339.0f, 256.0f, 91.0f, 2), new Glyph(69.0f, 0.0f, 67.0f, 2), new Glyph(294.0f, 384.0f, 126.0f, 2), new Glyph(415.0f, 0.0f, 97.0f, 3), new Glyph(198.0f, 128.0f, 98.0f, 2), new Glyph(297.0f, 128.0f, 98.0f, 2), new Glyph(396.0f, 128.0f, 98.0f, 2), new Glyph(431.0f, 256.0f, 76.0f, 2), new Glyph(284.0f, 384.0f, 89.0f, 3), new Glyph(137.0f, 0.0f, 77.0f, 2),
            new Glyph(324.0f, 128.0f, 97.0f, 3), new Glyph(215.0f, 0.0f, 91.0f, 2), new Glyph(307.0f, 0.0f, 117.0f, 2), new Glyph(422.0f, 128.0f, 90.0f, 3), new Glyph(421.0f, 384.0f, 91.0f, 2),
            new Glyph(425.0f, 0.0f, 86.0f, 2)
        };
        // Must run after UPPER_GLYPHS is built; it scans indices 0 to 19.
        for (int i = 0; i < 20; i++) {
            maxSpacing = Math.max(maxSpacing, UPPER_GLYPHS[i].spacing);
        }
        MAX_UPPER_ADVANCE = maxSpacing;
        // Both tables must exist before the first putGlyph call, which writes into them.
        GLYPHS = new Glyph[256];
        CORNER_CACHE = new GlyphCorner[256];
        int xOffset = 0;
        // Digits share page 0 in two rows. Codes 48 to 52 sit on the row at v 384 and codes 53 to
        // 57 on the row at v 256, with u stepping by 100 (0, 100, 200, 300, 400). So '3' (code 51)
        // and '8' (code 56) both sit at u 300.
        for (int i = 0; i < 5; i++) {
            putGlyph(48 + i, xOffset, 384.0f, 96.5f, 0);
            putGlyph(53 + i, xOffset, 256.0f, 96.5f, 0);
            xOffset = (int) (((float) xOffset) + 100.0f);
        }
        // Index i lands at code 65 + i, so the 26 entries cover 'A' to 'Z'.
        for (int i = 0; i < UPPER_GLYPHS.length; i++) {
            putGlyph(i + 65, UPPER_GLYPHS[i]);
        }
        // Likewise, the entries cover codes 97 to 122, 'a' to 'z'.
        for (int i = 0; i < LOWER_GLYPHS.length; i++) {
            putGlyph(i + 97, LOWER_GLYPHS[i]);
        }
        // Punctuation: '.', '(', ')', apostrophe and '/' use page 4, and '~' (code 126) uses a
        // cell on the digit page. No code is assigned twice in this initializer, so no entry
        // replaces another.
        putGlyph(46, 219.0f, 384.0f, 69.0f, 4);
        putGlyph(40, 0.0f, 128.0f, 73.0f, 4);
        putGlyph(41, 74.0f, 128.0f, 72.0f, 4);
        putGlyph(39, 147.0f, 128.0f, 70.0f, 4);
        putGlyph(47, 432.0f, 0.0f, 80.0f, 4);
        putGlyph(126, 183.0f, 0.0f, 94.0f, 0);
        STRIP_LEFT_UVS = GlUtil.quadBuffer(0.0f, 0.48828125f, 0.35f, 1.0f);
        STRIP_MIDDLE_UVS = GlUtil.quadBuffer(0.35f, 0.48828125f, 0.65f, 1.0f);
        STRIP_RIGHT_UVS = GlUtil.quadBuffer(0.65f, 0.48828125f, 1.0f, 1.0f);
    }

    // Builds a glyph entry and stores it for the given character code.
    private static void putGlyph (int code, float u, float v, float xAdvance, int page) {
        putGlyph(code, new Glyph(u, v, xAdvance, page));
    }

    // Stores a glyph in the lookup table and precomputes its corner data.
    private static void putGlyph (int code, Glyph glyph) {
        // code must be 0 to 255, or the array store throws; storing a code again replaces both its
        // glyph and its corner entry.
        GLYPHS[code] = glyph;
        CORNER_CACHE[code] = new GlyphCorner(glyph.u, glyph.v, glyph.width);
    }

    // Draws the buffered glyph geometry of one texture page using the given text program.
    private void drawRun (TextProgram program, ModelMatrix modelMatrix, TextLine glyphRun, int page, int textureUnit) {
        // The page texture is bound lazily, on the first glyph of that page, so a pass that finds
        // no glyphs of its page binds nothing and leaves the unit as it was.
        boolean textureBound = false;
        int glyphCount = glyphRun.getGlyphCount();
        FloatBuffer attribBuffer = glyphRun.getBuffer();
        net.dalnetra.hedra.buffer.Glyph[] glyphs = glyphRun.glyphs;
        // Each of the five passes scans every glyph, so a line of n glyphs costs 5n checks; each
        // matching glyph is drawn with its own drawGlyphs call.
        for (int i = 0; i < glyphCount; i++) {
            net.dalnetra.hedra.buffer.Glyph glyph = glyphs[i];
            // Glyphs of pages other than the one drawn in this pass are skipped.
            if (glyph.page == page) {
                if (!textureBound) {
                    if (page == 0) {
                        this.digitTexture.bindTo(textureUnit);
                    } else if (page == 1) {
                        this.letterTexture1.bindTo(textureUnit);
                    } else if (page == 2) {
                        this.letterTexture2.bindTo(textureUnit);
                    } else if (page == 3) {
                        // Pages 3 and 4 use textures held by other renderers, so queueTextures
                        // registers only the textures for pages 0 to 2.
                        SceneRenderer.getInstance().topBarRenderer.elemsSprite.bindTo(textureUnit);
                    } else if (page == 4) {
                        SceneRenderer.getInstance().menuRenderer.symbolTexture.bindTo(textureUnit);
                    } else {
                        // Pages 0 to 4 are the only pages that have a texture.
                        throw new RuntimeException("Wrong texRendId value!");
                    }
                    textureBound = true;
                }
                ((Buffer) attribBuffer).position(i * 8);
                // Texture coordinates come from each glyph's own uvs, while the program and
                // uniforms stay as drawFrameAt or drawGlyphRun set them.
                program.drawGlyphs(modelMatrix, attribBuffer, glyph.uvs);
            }
        }
    }

    // Registers the font textures with the loader.
    public final void queueTextures (ResourceLoader resourceBinder) {
        // Queues the three page textures this instance holds.
        resourceBinder.addTexture(this.digitTexture);
        resourceBinder.addTexture(this.letterTexture1);
        resourceBinder.addTexture(this.letterTexture2);
    }

    // Draws a text line with additive blending on texture unit 1.
    public final void drawFrame (int channel, ModelMatrix modelMatrix, float[][] bright, float[][] dark, TextLine glyphRun, float alpha) {
        // Always additive and always texture unit 1, with alpha passed on unchanged.
        drawFrameAt(channel, true, modelMatrix, bright, dark, glyphRun, 1, alpha);
    }

    // Draws a text line, one pass per texture page.
    public final void drawFrameAt (int channel, boolean additive, ModelMatrix modelMatrix, float[][] bright, float[][] dark, TextLine glyphRun, int textureUnit, float alpha) {
        TextProgram shader = SceneRenderer.getInstance().textProgram;
        // channel picks both the color pair and the shader: 0 selects the green-channel
        // program, any other value the red one. bright and dark must have an entry at that index.
        shader.setColorsBlended(channel, additive, textureUnit, bright[channel], dark[channel], alpha);
        // Uniforms are set once before all passes; each pass only binds its page texture to the
        // same unit the sampler was pointed at.
        for (int page : TEXTURE_PASS_ORDER) {
            drawRun(shader, modelMatrix, glyphRun, page, textureUnit);
        }
    }

    // Draws a text line with colors taken from the given light.
    public final void drawGlyphRun (int channel, ModelMatrix modelMatrix, DayNightLight daylight, TextLine glyphRun, int textureUnit, float alpha) {
        // Channel 0 reads the ambient pair and any other channel the light pair; for example,
        // channel 1 uses lightBright as the up color and lightDark as the down color.
        float[] brightLevel = channel == 0 ? daylight.ambientBright : daylight.lightBright;
        float[] darkLevel = channel == 0 ? daylight.ambientDark : daylight.lightDark;
        TextProgram textProgram = SceneRenderer.getInstance().textProgram;
        // additive is always true here, but TextProgram only honours it for channel 0 (destination
        // factor GL_ONE); other channels blend with GL_ONE_MINUS_SRC_ALPHA either way.
        textProgram.setColorsBlended(channel, true, textureUnit, brightLevel, darkLevel, alpha);
        for (int page : TEXTURE_PASS_ORDER) {
            drawRun(textProgram, modelMatrix, glyphRun, page, textureUnit);
        }
    }
}
