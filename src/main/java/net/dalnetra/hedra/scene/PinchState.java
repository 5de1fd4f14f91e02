/*
 * Animates the hand-off between the slide menu and the board scene. A ScreenTimer supplies a
 * progress value and an eased pinchScale each frame, and both scenes receive them. setActive picks
 * the direction: true starts the board idling and runs the timer forward, while false advances
 * board time and runs it back. PinchHandler reacts when the timer ends. draw also blends the menu
 * camera and the board lighting cursor into one shared position and zoom, and update renders the
 * scenes in a fixed layer order.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.buffer.Cursor;
import net.dalnetra.hedra.input.ActorListener;

public final class PinchState extends BaseLayer {
    SlideState slide;
    TransitionScene drag;
    ScreenTimer tracker;
    private float pinchScale;
    boolean active;

    private final ActorListener listener = new PinchListener(this);
    private TimerCallback handler = new PinchHandler(this);

    public PinchState(final TransitionManager manager, final SlideState menu, final TransitionScene drag) {
        super(manager);
        this.slide = menu;
        this.drag = drag;
        tracker = ScreenTimer.create(manager, handler);
    }

    @Override
    public final void draw(final CameraState view) {
        tracker.update(view);
        final float t = tracker.getProgress();
        // slideTo receives raw progress as its scale and this eased value as its t, which it eases
        // again.
        pinchScale = tracker.getEased();

        // Slide menu
        slide.slideTo(t, pinchScale, view);

        // Draw level
        drag.updateBoard(pinchScale, t, view);

        // Blend camera and target
        final Cursor source = slide.menu.camera;
        final Cursor target = drag.board.lighting;
        // At a pinchScale of 0.25, the shared origin lies a quarter of the way from the menu
        // camera toward the board lighting.
        final float s0 = 1 - pinchScale;
        final float s1 = pinchScale;
        final float originX = (float) (source.position.x * s0 + target.position.x * s1);
        final float originY = (float) (source.position.y * s0 + target.position.y * s1);
        // Zoom is blended geometrically. For zooms 1 and 4 at weight 0.5 this gives 2, not the
        // linear 2.5, so scaling feels even in both directions.
        final double lerpZoom = Math.pow(source.zoom, s0) * Math.pow(target.zoom, s1);
        final float zoom = (float) lerpZoom;
        // Both cursors get the same values, so the next frame's blend starts from this shared
        // view.
        source.position.set(originX, originY);
        target.position.set(originX, originY);
        target.zoom = zoom;
        source.zoom = zoom;

        tracker.finish(view);
    }

    public final void setActive(final boolean active, final CameraState view, final long t) {
        this.active = active;
        if (active) {
            drag.beginIdle(view, t);
        } else {
            drag.advanceTime(t);
        }
        // The timer runs forward when active is true and backward when it is false.
        tracker.start(active, true, t);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void update(final CameraState view) {
        // Draw order is level, then sky faded by 1 - pinchScale, then sphere, then overlay.
        // detachBoard must come last.
        drag.drawBoard(view);
        final SceneRenderer renderer = SceneRenderer.getInstance();
        renderer.mainBackgroundRenderer.draw(slide.menu.camera, 1 - pinchScale, view);
        slide.finish(view);
        drag.drawAnimator(view);
        drag.detachBoard();
    }

    @Override
    public final ActorListener getMesh() {
        return listener;
    }
}
