/*
 * Picks the EGL configuration for an OpenGL ES 2.0 surface. chooseConfig asks EGL for every config
 * with at least 8-bit red, green and blue and a 16-bit depth buffer. It then walks that list and
 * keeps one best candidate, comparing red, then alpha, then depth and sampling. The EGL handle,
 * the display and a single int buffer are shared with the attribute helper.
 */
package net.dalnetra.hedra.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglConfigChooser
        implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL's renderable-type flag for OpenGL ES 2.0, which EGL10 does not define as a constant.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private final int RGB_BITS = 8;
    private final int ALPHA_BITS = 0;
    private int[] valueBuffer = new int[1];
    private EGL10 egl;
    private EGLDisplay display;

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay disp) {
        this.egl = egl;
        this.display = disp;
        int[] spec = {
                EGL10.EGL_RED_SIZE,
                RGB_BITS,
                EGL10.EGL_GREEN_SIZE,
                RGB_BITS,
                EGL10.EGL_BLUE_SIZE,
                RGB_BITS,
                EGL10.EGL_ALPHA_SIZE,
                ALPHA_BITS,
                EGL10.EGL_DEPTH_SIZE,
                16,
                EGL10.EGL_RENDERABLE_TYPE,
                EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        // The first call passes no array and only writes the match count. The second fills an
        // array of that size. numConfig is read before later attribute queries overwrite
        // valueBuffer.
        egl.eglChooseConfig(disp, spec, null, 0, valueBuffer);
        int numConfig = valueBuffer[0];
        EGLConfig[] cfgs = new EGLConfig[numConfig];
        egl.eglChooseConfig(disp, spec, cfgs, cfgs.length, valueBuffer);
        EGLConfig config = null;
        for (int i = 0; i < numConfig; i++) {
            EGLConfig c = cfgs[i];
            // config is only ever null or a config with depth above zero, so a usable candidate
            // replaces a null pick outright.
            boolean currentUsable = isUsable(config);
            boolean candidateUsable = isUsable(c);
            if (!currentUsable && !candidateUsable) {
                config = null;
                continue;
            }
            if (currentUsable) {
                if (!candidateUsable)
                    continue;
                // A candidate wins with more red; on equal red, with less alpha; on equal alpha,
                // with more depth, or with equal depth when the current pick has samples above
                // zero. Example: a current pick with red 8 and alpha 8 is replaced by a candidate
                // with red 8 and alpha 0.
                int red1 = getConfigAttrib(config, EGL10.EGL_RED_SIZE);
                int red2 = getConfigAttrib(c, EGL10.EGL_RED_SIZE);
                if (red1 > red2)
                    continue;
                else if (red1 >= red2) {
                    int alpha1 = getConfigAttrib(config, EGL10.EGL_ALPHA_SIZE);
                    int alpha2 = getConfigAttrib(c, EGL10.EGL_ALPHA_SIZE);
                    if (alpha1 < alpha2)
                        continue;
                    else if (alpha1 <= alpha2) {
                        int depth1 = getConfigAttrib(config, EGL10.EGL_DEPTH_SIZE);
                        int depth2 = getConfigAttrib(c, EGL10.EGL_DEPTH_SIZE);
                        if (depth1 > depth2
                                || depth1 >= depth2 && getConfigAttrib(config, EGL10.EGL_SAMPLES) == 0)
                            continue;
                    }
                }
            }
            config = c;
        }

        getConfigAttrib(config, EGL10.EGL_RED_SIZE);
        getConfigAttrib(config, EGL10.EGL_GREEN_SIZE);
        getConfigAttrib(config, EGL10.EGL_BLUE_SIZE);
        getConfigAttrib(config, EGL10.EGL_ALPHA_SIZE);
        getConfigAttrib(config, EGL10.EGL_DEPTH_SIZE);
        getConfigAttrib(config, EGL10.EGL_STENCIL_SIZE);
        getConfigAttrib(config, EGL10.EGL_SAMPLES);
        // Null when no listed config has a depth size above zero.
        return config;
    }

    private boolean isUsable(EGLConfig config) {
        return config != null && getConfigAttrib(config, EGL10.EGL_DEPTH_SIZE) > 0;
    }

    /**
     * Overwrites valueBuffer[0], so each result is valid only until the next query.
     */
    private int getConfigAttrib(EGLConfig config, int attribute) {
        egl.eglGetConfigAttrib(display, config, attribute, valueBuffer);
        return valueBuffer[0];
    }

}
