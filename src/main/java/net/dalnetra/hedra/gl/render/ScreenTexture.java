package net.dalnetra.hedra.gl.render;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.loader.Loadable;

/**
 * Surface-sized off-screen target: a framebuffer with a colour texture and a 16-bit depth
 * renderbuffer. It holds the other rotation during the level-grid crossfade and the level edges
 * during the fade. Being the surface's size, it needs no viewport change of its own.
 */
public final class ScreenTexture implements Loadable {
    /**
     * The unit quad's corners in fillQuad order, one buffer per quarter turn: turn k starts at
     * corner k.
     */
    private static final FloatBuffer[] uvBuffers = GlUtil.newFloatBuffers(4);

    static {
        final float[] corners = {0, 0, 1, 0, 1, 1, 0, 1};
        for (int k = 0; k < 4; k++) {
            for (int i = 0; i < 8; i++) {
                uvBuffers[k].put(corners[(i + 2 * k) % 8]);
            }
            ((Buffer) uvBuffers[k]).position(0);
        }
    }

    private int width, height;
    // The size the target was last allocated at; bind() reallocates after a resize.
    private int allocatedWidth, allocatedHeight;
    private int textureId, framebuffer, renderbuffer;

    /** Surface size in pixels. */
    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /** Creates the GL objects for this surface, then allocates them at the current size. */
    @Override
    public void upload(boolean lowMemory) {
        final int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        textureId = GlUtil.genTextureId();
        renderbuffer = GlUtil.genRenderbuffer();
        allocate();
    }

    private void allocate() {
        GlUtil.bindTexture2D(0, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Non-power-of-two textures need clamping in ES2.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        GLWrap.bindRenderbuffer(renderbuffer);
        GLWrap.renderbufferStorage(width, height);

        GLWrap.bindFramebuffer(framebuffer);
        GLWrap.framebufferTexture2D(textureId);
        GLWrap.framebufferRenderbuffer(renderbuffer);
        GLWrap.bindFramebuffer(0);

        allocatedWidth = width;
        allocatedHeight = height;
    }

    @Override
    public int getSize() {
        return 20;
    }

    /** Directs drawing into the texture; callers return with GLWrap.bindFramebuffer(0). */
    public void bind() {
        if (allocatedWidth != width || allocatedHeight != height) {
            allocate();
        }
        GLWrap.bindFramebuffer(framebuffer);
    }

    /** Texture coordinates for the captured screen turned by quarterTurns (0..3). */
    public FloatBuffer getUvBuffer(int quarterTurns) {
        return uvBuffers[quarterTurns & 3];
    }

    /**
     * Draws the captured screen on texture unit texUnit, blended over what is drawn with alpha.
     * The shader premultiplies by alpha, hence the GL_ONE source factor.
     */
    public void drawTexture(ModelMatrix matrix, FloatBuffer pos, FloatBuffer uv, int texUnit, float alpha) {
        GlUtil.bindTexture2D(texUnit, textureId);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        SceneRenderer.getInstance().color2DRenderer.drawTextured(matrix, pos, uv, texUnit, true, alpha);
    }
}
