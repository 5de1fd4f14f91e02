package net.dalnetra.hedra.buffer;

import java.nio.FloatBuffer;

/**
 * Placement of one glyph within a text line.
 */
public final class Glyph
{
    /** The font glyph's page. */
    public int page;
    public FloatBuffer uvs;
    public float x;
    public float width;
    final TextLine owner;

    public Glyph(TextLine line) {
        this.owner = line;
    }
}
