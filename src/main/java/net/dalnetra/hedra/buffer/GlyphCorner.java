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
    public final float extent;
    public final float border;
    public final float u1;
    public final float v1;
    public final float aspect;
    public final float[] corners = new float[8];
    public final FloatBuffer cornerBuffer = GlUtil.newFloatBuffer(8);

    public GlyphCorner(float textureX, float textureY, float textureS) {
        // 0.001953125 is 1/512, so pixel 256 maps to 0.5.
        this.u0 = textureX * 0.001953125F;
        this.v0 = textureY * 0.001953125F;
        this.extent = textureS * 0.001953125F;
        // The v span is always a quarter of the texture; aspect is extent / 0.25, so 64 pixels
        // gives extent 0.125 and aspect 0.5.
        this.border = 0.25F;
        this.u1 = this.u0 + this.extent;
        this.v1 = this.v0 + this.border;
        this.aspect = this.extent / this.border;
        MeshUtils.writeRect(this.corners, 0, this.u0, this.v0, this.u1, this.v1);
        this.cornerBuffer.put(this.corners);
        ((Buffer) this.cornerBuffer).position(0);
    }
}
