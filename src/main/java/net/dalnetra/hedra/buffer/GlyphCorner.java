package net.dalnetra.hedra.buffer;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.geometry.MeshUtils;

/**
 * Texture region given in pixels of a 512-pixel texture, with its coordinate buffer.
 */
public final class GlyphCorner
{
    public final float u0;
    public final float v0;
    public final float uSpan;
    public final float vSpan;
    public final float u1;
    public final float v1;
    public final float aspect;
    public final float[] corners = new float[8];
    public final FloatBuffer cornerBuffer = GlUtil.newFloatBuffer(8);

    public GlyphCorner(float textureX, float textureY, float textureWidth) {
        // 0.001953125 is 1/512, so pixel 256 maps to 0.5.
        this.u0 = textureX * 0.001953125F;
        this.v0 = textureY * 0.001953125F;
        this.uSpan = textureWidth * 0.001953125F;
        // The v span is always a quarter of the texture; aspect is uSpan / 0.25, so 64 pixels
        // gives uSpan 0.125 and aspect 0.5.
        this.vSpan = 0.25F;
        this.u1 = this.u0 + this.uSpan;
        this.v1 = this.v0 + this.vSpan;
        this.aspect = this.uSpan / this.vSpan;
        MeshUtils.writeRect(this.corners, 0, this.u0, this.v0, this.u1, this.v1);
        this.cornerBuffer.put(this.corners);
        ((Buffer) this.cornerBuffer).position(0);
    }
}
