/*
 * Static helpers that renderer subclasses use to point vertex attributes at two-float position and
 * texture-coordinate data, and to issue draws after setting blending and the MVP uniform.
 * Attributes must be bound before drawIndexed or drawFan is called, on the thread that owns the GL
 * context.
 */
package net.dalnetra.hedra.gl.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class BaseRenderer {
    /**
     * Stride 0 means each vertex takes two tightly packed floats, read from the client-side
     * buffer.
     */
    protected static void bindPositionAttrib(final int posLoc, final FloatBuffer buf) {
        GLES20.glVertexAttribPointer(posLoc, 2, GLES20.GL_FLOAT, false, 0, buf);
    }

    protected static void bindPosAndTexAttribs(
            final int posLoc, final FloatBuffer posBuf,
            final int texCoordLoc, final FloatBuffer texCoordBuf) {
        GLES20.glVertexAttribPointer(posLoc, 2, GLES20.GL_FLOAT, false, 0, posBuf);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuf);
    }

    /**
     * A stride of 16 bytes holds four floats per vertex (x, y, u, v). The offsets are byte offsets
     * into the bound array buffer, so this layout uses 0 for position and 8 for texture
     * coordinates.
     */
    protected static void bindInterleavedAttribs(
            final int posLoc, final int posOffset,
            final int texCoordLoc, final int texCoordOffset) {
        GLES20.glVertexAttribPointer(posLoc, 2, GLES20.GL_FLOAT, false, 16, posOffset);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 16, texCoordOffset);
    }

    /**
     * Blending is always turned on here. indexCount counts 16-bit indices and indexOffset is a
     * byte offset into the bound element buffer, so 6 indices draw two triangles.
     */
    protected static void drawIndexed(final int mvpMatrixLoc, final ModelMatrix matrix, final int indexCount, final int indexOffset) {
        applyBlendAndMatrix(mvpMatrixLoc, matrix, true);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexOffset);
    }

    protected static void drawFan(final int mvpMatrixLoc, final ModelMatrix matrix, final boolean blend) {
        applyBlendAndMatrix(mvpMatrixLoc, matrix, blend);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

    private static void applyBlendAndMatrix(final int mvpMatrixLoc, final ModelMatrix modelMatrix, final boolean blend) {
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, modelMatrix.mvpMatrix, 0);
    }
}
