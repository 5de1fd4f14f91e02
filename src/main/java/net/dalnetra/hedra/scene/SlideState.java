/*
 * Drives and draws the main menu Simulation. slideTo eases its t and passes the menu that value,
 * the fade's current alpha and a scale. draw holds the menu at rest. PinchState and TimedState
 * call slideTo and finish to animate the menu during their transitions.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.buffer.ActionHandler;
import net.dalnetra.hedra.buffer.Simulation;
import net.dalnetra.hedra.input.ActorListener;

public final class SlideState extends BaseLayer {

    private FadeState fadeState;
    public final Simulation menu;
    private ActionHandler listener;

    public SlideState(final TransitionManager manager, final Simulation menu, final FadeState fadeState) {
        super(manager);
        this.menu = menu;
        this.fadeState = fadeState;
        listener = new ActionHandler(manager, menu);
    }

    public final void slideTo(final float scale, final float t, final CameraState view) {
        // For t 0.5, eased is 1 - 0.5^1.3, about 0.59, so the curve leads early and meets 1 at t
        // 1.
        final float eased = 1 - (float) Math.pow(1 - t, 1.3f);
        menu.update(eased, fadeState.getAlpha(), scale, view);
    }

    @Override
    public final void draw(final CameraState view) {
        slideTo(0, 0, view);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void update(final CameraState view) {
        // Draw menu
        final SceneRenderer renderer = SceneRenderer.getInstance();
        renderer.mainBackgroundRenderer.draw(menu.camera, 1.0f, view);
        finish(view);
    }

    @Override
    public final ActorListener getMesh() {
        return listener;
    }

    public final void finish(final CameraState view) {
        SceneRenderer.getInstance().menuRenderer.draw(menu, view);
    }
}
