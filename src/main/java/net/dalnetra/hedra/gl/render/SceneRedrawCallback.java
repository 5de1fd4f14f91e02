/*
 * Loader item whose upload lays out the board again from the top bar's scale and the camera. It
 * passes true where onSurfaceChanged passes false, and it reports a fixed size of 50.
 */
package net.dalnetra.hedra.gl.render;

import net.dalnetra.hedra.gl.loader.Loadable;

final class SceneRedrawCallback implements Loadable {
    final SceneRenderer renderer;

    SceneRedrawCallback(final SceneRenderer rendererArg) {
        super();
        this.renderer = rendererArg;
    }

    @Override
    public final void upload(final boolean lowMemory) {
        this.renderer.engine.board.updateLayout(
                this.renderer.topBarRenderer.getScale(), true,
                this.renderer.engine.getCamera()
        );
    }

    @Override
    public final int getSize() {
        return 50;
    }
}
