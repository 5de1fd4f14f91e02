package net.dalnetra.hedra.gl.font;

// Metadata for a single bitmap glyph.
public final class Glyph {
    public final float u;
    public final float v;
    public final float width;
    public final int page;
    public final float widthUv;
    public final float spacing;

    // Stores glyph bounds and spacing metadata.
    Glyph(float xStart, float yStart, float xAdvance, int page) {
        this.u = xStart;
        this.v = yStart;
        this.width = xAdvance;
        this.page = page;
        // widthUv is the width divided by 128, and spacing subtracts 47/128 from it. A width of
        // 106 gives 0.828125 and 0.4609375. Widths under 47 give a negative spacing.
        this.widthUv = xAdvance * 0.0078125f;
        this.spacing = this.widthUv - 0.3671875f;
    }
}
