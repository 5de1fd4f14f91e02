/*
 * Holds a rectangle as center x, center y, width and height, and derives each edge as center plus
 * or minus half the size. Other classes fill it by center (setBounds), by lower-left corner
 * (setFromCorner) or by blending two rectangles, and read it back as edges or as a quad buffer.
 */
package net.dalnetra.hedra.buffer;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.gl.blend.GlUtil;

/**
 * Axis-aligned rectangle stored as its center and size.
 */
public class Rect
{
    public float x;
    public float y;
    public float width;
    public float height;

    public Rect() {
    }

    /**
     * Puts the center at x 0, y centerY, with the given size.
     */
    public Rect(float centerY, float width, float height) {
        setBounds(0.0F, centerY, width, height);
    }

    public final float getLeft() {
        return this.x - this.width * 0.5F;
    }

    /**
     * Takes the smaller of the two view-to-board ratios, then caps it so that scale × playerScale
     * / baseScale stays at most maxScale. For example, scale 0.12, playerScale 1, baseScale 0.1
     * and maxScale 0.8 give target 1.2, so the result is 0.12 × 0.8 / 1.2 = 0.08.
     */
    public final float fitScale(float viewWidth, float viewHeight, float boardWidth, float boardHeight, float playerScale, float baseScale, float maxScale) {
        float scale = Math.min(this.width * viewWidth / boardWidth, this.height * viewHeight / boardHeight);
        float target = scale * playerScale / baseScale;
        return target > maxScale ? scale * (maxScale / target) : scale;
    }

    public final void setBounds(float newX, float newY, float newWidth, float newHeight) {
        this.x = newX;
        this.y = newY;
        this.width = newWidth;
        this.height = newHeight;
    }

    public final void fillBuffer(FloatBuffer buffer) {
        float halfWidth = this.width * 0.5F;
        float halfHeight = this.height * 0.5F;
        GlUtil.fillQuad(buffer, this.x - halfWidth, this.y - halfHeight, this.x + halfWidth, this.y + halfHeight);
    }

    /**
     * The weights are applied as given and are not normalized, so callers pass pairs that sum to
     * 1.
     */
    public final void interpolate(Rect a, float aWeight, Rect b, float bWeight) {
        this.x = a.x * aWeight + b.x * bWeight;
        this.y = a.y * aWeight + b.y * bWeight;
        this.width = a.width * aWeight + b.width * bWeight;
        this.height = a.height * aWeight + b.height * bWeight;
    }

    public final float getBottom() {
        return this.y - this.height * 0.5F;
    }

    /**
     * Left 1, bottom 2 and a size of 4 by 2 give center (3, 3).
     */
    public final void setFromCorner(float left, float bottom, float boxWidth, float boxHeight) {
        this.x = left + boxWidth * 0.5F;
        this.y = bottom + boxHeight * 0.5F;
        this.width = boxWidth;
        this.height = boxHeight;
    }

    public final float getRight() {
        return this.x + this.width * 0.5F;
    }

    public final float getTop() {
        return this.y + this.height * 0.5F;
    }
}
