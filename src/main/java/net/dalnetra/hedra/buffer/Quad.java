/*
 * Extends Rect with an eight-float vertex buffer of its edges, either converted through a
 * DayNightLight or taken as they are, and records those edges in the clip fields. clipTo or
 * resetClip must run before the clip fields or vertices are read; TextLine.layoutIntoQuad reads
 * the clip fields.
 */
package net.dalnetra.hedra.buffer;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.gl.blend.GlUtil;

/**
 * Rectangle with a cached vertex buffer of its transformed corners.
 */
public final class Quad extends Rect
{
    public final FloatBuffer vertices;
    public float clipLeft;
    public float clipBottom;
    public float clipRight;
    public float clipTop;
    /**
     * Last edges written into vertices. The buffer is refilled only when any of the four edges
     * differs, so repeated calls with an unchanged layout skip fillQuad.
     */
    private float cachedLeft = Float.MIN_VALUE;
    private float cachedBottom = Float.MIN_VALUE;
    private float cachedRight = Float.MIN_VALUE;
    private float cachedTop = Float.MIN_VALUE;

    {
        this.vertices = GlUtil.newFloatBuffer(8);
    }

    /**
     * Converts each edge of the center-and-size rectangle through light.scaleX or light.scaleY.
     * The clip fields then hold the converted left, bottom, right and top.
     */
    public final Quad clipTo(DayNightLight light) {
        float halfWidth = this.width * 0.5F;
        float halfHeight = this.height * 0.5F;
        float left = light.scaleX(this.x - halfWidth);
        this.clipLeft = left;
        float bottom = light.scaleY(this.y - halfHeight);
        this.clipBottom = bottom;
        float right = light.scaleX(this.x + halfWidth);
        this.clipRight = right;
        float top = light.scaleY(this.y + halfHeight);
        this.clipTop = top;
        if (this.cachedLeft != left || this.cachedBottom != bottom || this.cachedRight != right || this.cachedTop != top) {
            this.cachedLeft = left;
            this.cachedBottom = bottom;
            this.cachedRight = right;
            this.cachedTop = top;
            GlUtil.fillQuad(this.vertices, left, bottom, right, top);
        }
        return this;
    }

    /**
     * Works like clipTo but leaves the edges unconverted; for example, center 2 and width 4 give
     * left 0 and right 4.
     */
    public final Quad resetClip() {
        float halfWidth = this.width * 0.5F;
        float halfHeight = this.height * 0.5F;
        float left = this.x - halfWidth;
        this.clipLeft = left;
        float bottom = this.y - halfHeight;
        this.clipBottom = bottom;
        float right = this.x + halfWidth;
        this.clipRight = right;
        float top = this.y + halfHeight;
        this.clipTop = top;
        if (this.cachedLeft != left || this.cachedBottom != bottom || this.cachedRight != right || this.cachedTop != top) {
            this.cachedLeft = left;
            this.cachedBottom = bottom;
            this.cachedRight = right;
            this.cachedTop = top;
            GlUtil.fillQuad(this.vertices, left, bottom, right, top);
        }
        return this;
    }
}
