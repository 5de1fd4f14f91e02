/*
 * Size of the drawn area within the surface. SceneRenderer writes the surface size in
 * onSurfaceChanged and reads width, height and scale.
 */
package net.dalnetra.hedra.gl.render;

public final class Viewport {
    int surfaceWidth;
    int surfaceHeight;
    public int width;
    public int height;
    double scale;

    public final int getSurfaceWidth() {
        return this.surfaceWidth;
    }

    public final int getSurfaceHeight() {
        return this.surfaceHeight;
    }
}
