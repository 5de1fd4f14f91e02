package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.input.ActorListener;

public final class HoldState extends BaseLayer {

    private SceneWrapper slide;
    private FadeScene drag;
    private TransitionScene pinch;

    private long holdStart;
    private long holdDuration;
    private long releaseTime;
    private boolean holding;

    private float progress;
    private float settle;

    public HoldState(final TransitionManager manager, final SceneWrapper slideZoom, final FadeScene zoom,
            final TransitionScene dragZoom) {
        super(manager);
        slide = slideZoom;
        drag = zoom;
        pinch = dragZoom;
    }

    @Override
    public final void draw(final CameraState view) {
        final long t = view.getTimestamp();

        // Elapsed time of the animation
        long t0;
        // While holding, t0 becomes the time since holdStart. Once the hold duration is passed,
        // the fade scene is entered and releaseTime is recorded.
        if (holding) {
            t0 = holdStart;

            // Transition to fade once hold exceeded
            if (holdStart + holdDuration < t) {
                drag.enter(view, t);
                releaseTime = t;
                holding = false;
            }
            t0 = t - t0;
        } else {
            // After release, holdDuration is added so t0 continues from where the hold ended
            // without a jump.
            t0 = t - releaseTime + holdDuration;
        }

        // Calculate total progress
        settle = (float) (t0) / (holdDuration + 2200);

        // Animate tilt and fade
        if (holding) {
            // Tilt back
            final float factor = 1 - Math.min(1.0f, t0 / (float) holdDuration);
            final float factor2 = factor * factor;
            slide.setLevelTime(1 - factor2 * factor2);
            slide.draw(view);

            // Reset fade
            progress = 0;
        } else {
            drag.draw(view);
            progress = 1 - drag.getAlpha();
        }

        // No longer the current state
        if (manager.getState() != this) {
            manager.context.ticking = false;
            pinch.board.clearHighlights();
        }

        // Request new frame to keep animating
        HedraView.requestFrame();
    }

    public final void startHold(final CameraState view, final long t) {
        // Reset timer
        holdStart = t;

        // Hold duration depends on the layout's star tier (gridX)
        final float w = 3 - slide.getLevel().config.gridX;
        holdDuration = (long) ((1 - w * 0.07f) * 5000);
        holding = true;

        // Mark exit as requested
        this.manager.context.ticking = true;

        // Sync the board with the current view
        pinch.board.syncRotation(view);

        // Request new frame to start animating
        HedraView.requestFrame();
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void update(final CameraState view) {
        // Draw the zoomed scene or the fade
        if (holding) {
            slide.update(view);
        } else {
            drag.renderToBuffer(view);
        }

        // Draw the overlay
        final ViewController world0 = slide.getLevel();
        final BoardView level = pinch.board;
        final SceneRenderer scene = SceneRenderer.getInstance();
        scene.levelResultRenderer.drawResultScreen(settle, progress, world0, level, level.getZoomSpring());

        // Draw the fade's overlay
        if (!holding) {
            drag.drawScenes(view);
        }
    }

    @Override
    public final ActorListener getMesh() {
        // While holding, there is no listener, so touches are ignored until the fade begins.
        ActorListener mesh = null;

        // Highlight
        if (!holding) {
            mesh = drag.getMesh();
        }

        return mesh;
    }
}
