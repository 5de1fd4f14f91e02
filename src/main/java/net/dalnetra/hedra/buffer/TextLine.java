/*
 * Lays out a row of character codes as per-glyph positions using FontMap metrics scaled by height,
 * then turns them into a cached vertex buffer with one quad per visible glyph. layout sets
 * position and width, and shift, getBuffer and the getters work from that state. measure reuses
 * one shared static line to get the width of text at height 1.
 */
package net.dalnetra.hedra.buffer;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.font.FontMap;
import net.dalnetra.hedra.gl.font.LabelLayout;
import net.dalnetra.geometry.MeshUtils;

/**
 * Single line of text laid out from character codes.
 */
public final class TextLine
{
    /**
     * Shared by every TextLine as scratch space for getBuffer. Its 320 floats hold 40 quads of
     * eight, the same as measurer's capacity.
     */
    private static final float[] vertexScratch = new float[320];
    /**
     * Every measure call overwrites this one line's state.
     */
    private static final TextLine measurer = new TextLine(40);
    private float x;
    private float y;
    private float width;
    private float height;
    private int glyphCount;
    private final LabelLayout bounds = new LabelLayout();
    public final Glyph[] glyphs;
    /**
     * The last x, y, width and height used to build vertexBuffer. The rebuild is keyed on these
     * four values only.
     */
    private float cachedX = Float.MIN_VALUE;
    private float cachedY = Float.MIN_VALUE;
    private float cachedWidth = Float.MIN_VALUE;
    private float cachedHeight = Float.MIN_VALUE;
    private FloatBuffer vertexBuffer = GlUtil.newFloatBuffer(vertexScratch.length);

    public TextLine(int maxGlyphs) {
        this.glyphs = new Glyph[maxGlyphs];

        for(int i = 0; i < maxGlyphs; ++i) {
            this.glyphs[i] = new Glyph(this);
        }
    }

    public static float measure(int[] codes) {
        return measure(codes, codes.length);
    }

    public static float measure(int[] codes, int len) {
        measurer.layout(0.0F, 0.0F, codes, len, 1.0F);
        return measurer.width;
    }

    public final float getX() {
        return this.x;
    }

    public final LabelLayout layoutBounds(CameraState cs) {
        this.bounds.layout(this.x, this.y, this.x + this.width, this.y + this.height, cs);
        return this.bounds;
    }

    public final void setY(float y) {
        this.y = y;
    }

    /**
     * Each code must either have a FontMap glyph or be 32 or 94, which only advance x; any other
     * code throws. More visible glyphs than glyphs.length also throws. The resulting width is the
     * total advance.
     */
    public final void layout(float x, float y, int[] codes, int len, float height) {
        this.x = x;
        this.y = y;
        this.glyphCount = 0;
        float space = 0.18359375F * height;

        for(int i = 0; i < len; ++i) {
            int c = codes[i];
            net.dalnetra.hedra.gl.font.Glyph g = FontMap.GLYPHS[c];
            if (g != null) {
                Glyph glyph = this.glyphs[this.glyphCount];
                glyph.page = g.page;
                glyph.uvs = FontMap.CORNER_CACHE[c].cornerBuffer;
                // Each glyph quad starts 0.18359375 × height to the left of the pen position.
                glyph.x = x - space;
                glyph.width = g.widthUv * height;
                ++this.glyphCount;
                x = g.spacing * height + x;
            } else if (c == 32) {
                // Code 32 advances 0.1953125 × height and code 94 advances half that, with no
                // glyph stored for either.
                x = 0.1953125F * height + x;
            } else if (c == 94) {
                x = 0.09765625F * height + x;
            } else {
                throw new RuntimeException("Wrong char!");
            }
        }

        this.width = x - this.x;
        this.height = height;
    }

    public final void layoutIntoRect(Rect r, int[] codes) {
        this.layout(r.getLeft(), r.getBottom(), codes, codes.length, r.height);
    }

    /**
     * Reads the clip fields, so the quad's clipTo or resetClip must have run first.
     */
    public final void layoutIntoQuad(Quad q, int[] codes) {
        float height = q.clipTop - q.clipBottom;
        this.layout(q.clipLeft, q.clipBottom, codes, codes.length, height);
    }

    public final float getY() {
        return this.y;
    }

    /**
     * Moves the line and every stored glyph by offset. The changed x makes the next getBuffer call
     * rebuild the vertices.
     */
    public final void shift(float offset) {
        this.x += offset;

        for(int i = 0; i < this.glyphCount; ++i) {
            this.glyphs[i].x += offset;
        }

    }

    public final float getRight() {
        return this.x + this.width;
    }

    public final float getTop() {
        return this.y + this.height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final int getGlyphCount() {
        return this.glyphCount;
    }

    /**
     * All glyph quads share the line's bottom and top edges. Glyph i fills floats i × 8 through i
     * × 8 + 7 of the scratch, and then the whole scratch is copied.
     */
    public final FloatBuffer getBuffer() {
        if (this.x != this.cachedX || this.y != this.cachedY || this.width != this.cachedWidth || this.height != this.cachedHeight) {
            this.cachedX = this.x;
            this.cachedY = this.y;
            this.cachedWidth = this.width;
            this.cachedHeight = this.height;
            float minY = this.y;
            float maxY = this.y + this.height;

            for(int i = 0; i < this.glyphCount; ++i) {
                Glyph g = this.glyphs[i];
                float minX = g.x;
                float maxX = g.x + g.width;
                MeshUtils.writeRect(vertexScratch, i * 8, minX, minY, maxX, maxY);
            }

            ((Buffer) this.vertexBuffer).position(0);
            this.vertexBuffer.put(vertexScratch);
        }

        return this.vertexBuffer;
    }
}
