package net.dalnetra.hedra.buffer;

import java.nio.FloatBuffer;

/**
 * Placement of one glyph within a text line.
 */
public final class Glyph
{
    /**
     * Holds the font glyph's page, not a character code.
     */
    public int charIndex;
    public FloatBuffer uvs;
    public float x;
    public float width;
    final TextLine owner;

    public Glyph(TextLine line) {
        this.owner = line;
    }
}
