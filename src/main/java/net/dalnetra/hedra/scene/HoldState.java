package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.input.ActorListener;

public final class HoldState extends BaseLayer {

    private SceneWrapper zoomState;
    private FadeScene releaseState;
    private TransitionScene dragState;

    private long holdStart;
    private long holdDuration;
    private long releaseTime;
    private boolean holding;

    private float progress;
    private float settle;

    public HoldState(final TransitionManager manager, final SceneWrapper zoomState, final FadeScene releaseState,
            final TransitionScene dragState) {
        super(manager);
        this.zoomState = zoomState;
        this.releaseState = releaseState;
        this.dragState = dragState;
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
                releaseState.enter(view, t);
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
            zoomState.setLevelTime(1 - factor2 * factor2);
            zoomState.draw(view);

            // Reset fade
            progress = 0;
        } else {
            releaseState.draw(view);
            progress = 1 - releaseState.getAlpha();
        }

        // No longer the current state
        if (manager.getState() != this) {
            manager.context.ticking = false;
            dragState.board.clearHighlights();
        }

        // Request new frame to keep animating
        HedraView.requestFrame();
    }

    public final void startHold(final CameraState view, final long t) {
        // Reset timer
        holdStart = t;

        // Hold duration depends on the layout's star tier (gridX)
        final float w = 3 - zoomState.getLevel().config.gridX;
        holdDuration = (long) ((1 - w * 0.07f) * 5000);
        holding = true;

        // Mark exit as requested
        this.manager.context.ticking = true;

        // Sync the board with the current view
        dragState.board.syncRotation(view);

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
            zoomState.update(view);
        } else {
            releaseState.renderToBuffer(view);
        }

        // Draw the overlay
        final ViewController level = zoomState.getLevel();
        final BoardView board = dragState.board;
        final SceneRenderer scene = SceneRenderer.getInstance();
        scene.levelResultRenderer.drawResultScreen(settle, progress, level, board, board.getZoomSpring());

        // Draw the fade's overlay
        if (!holding) {
            releaseState.drawScenes(view);
        }
    }

    @Override
    public final ActorListener getMesh() {
        // While holding, there is no listener, so touches are ignored until the fade begins.
        ActorListener mesh = null;

        // Highlight
        if (!holding) {
            mesh = releaseState.getMesh();
        }

        return mesh;
    }
}
