/*
 * Remembers the last four values and refills its eight-float quad buffer through fillQuad only
 * when one of them changes.
 */
package net.dalnetra.hedra.gl.blend;

import java.nio.FloatBuffer;

public final class Vec4Buffer
{
    public final FloatBuffer buffer = GlUtil.newFloatBuffer(8);

    private float cachedX;
    private float cachedY;
    private float cachedZ;
    private float cachedW;

    public Vec4Buffer()
    {
        // Float.MIN_VALUE is the smallest positive float, so the first call refills unless every
        // argument equals it.
        cachedX = cachedY = cachedZ = cachedW = Float.MIN_VALUE;
    }

    public final void setValues(float u0, float v0, float u1, float v1)
    {
        if (cachedX != u0 || cachedY != v0 || cachedZ != u1 || cachedW != v1)
        {
            cachedX = u0;
            cachedY = v0;
            cachedZ = u1;
            cachedW = v1;

            GlUtil.fillQuad(buffer, u0, v0, u1, v1);
        }
    }
}
