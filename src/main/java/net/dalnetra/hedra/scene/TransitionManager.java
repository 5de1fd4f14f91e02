/*
 * Owns every scene layer and hands drawing, updating and input to whichever one is current. The
 * layers switch among themselves through setState and the start methods. draw first overlays a
 * running fade and makes a one-time launch check. It then begins any back or hold request that was
 * waiting for the camera to settle, and finally draws the current state. update renders the
 * current state and then the fade above it. A setState issued during the current state's draw
 * raises resumePending, so update draws the new state once before rendering it.
 */
package net.dalnetra.hedra.scene;

import android.app.Activity;
import android.os.SystemClock;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.input.ActorListener;

/**
 * Coordinates scene-to-scene transitions (drag, pinch, zoom, fade).
 * Manages the state machine driving transitions between scenes.
 */
public final class TransitionManager implements Drawable {

    // -- States --
    private FadeState fadeState;
    private SlideState slideState;
    private TransitionScene dragState;
    public final SceneWrapper zoomState;
    private TutorialScene tutorialState;
    private BannerLayer aboutState;
    private PinchState pinchState;
    private FadeScene releaseState;
    private HoldState holdState;

    // -- Internal --
    private Drawable[] states;
    /**
     * This is null until the first setState, and draw, update, isActive and getMesh all
     * dereference it.
     */
    private Drawable currentState;
    /**
     * Set by startRelease while the camera is dirty; the first clean draw consumes it.
     */
    private boolean pendingBack = false;
    private boolean pendingHold = false;
    /**
     * This is true only while currentState.draw runs, so setState can tell that it was called from
     * inside that draw.
     */
    private boolean dispatching = false;
    private boolean resumePending = false;
    /**
     * Stays -1 until setTouchPosition is called; tryTap hit-tests with these values.
     */
    private int touchX = -1;
    private int touchY = -1;
    /**
     * Uptime at attach, passed to the current listener's isDone for the launch check.
     */
    private long startTime;
    private Activity activity;
    public final Scene context;

    public TransitionManager(final Scene context) {
        this.context = context;
        fadeState = new FadeState(this, context.simulation);
        slideState = new SlideState(this, context.simulation, fadeState);
        dragState = new TransitionScene(this, context.board);
        zoomState = new SceneWrapper(this, context.board);
        tutorialState = new TutorialScene(this, slideState);
        aboutState = new BannerLayer(context.activity, this, slideState);
        pinchState = new PinchState(this, slideState, dragState);
        releaseState = new FadeScene(this, dragState, zoomState, fadeState);
        holdState = new HoldState(this, zoomState, releaseState, dragState);
        // reset walks this array, so a layer left out of it is never reset.
        states = new Drawable[] { fadeState, slideState, dragState, zoomState, tutorialState, aboutState,
                pinchState, releaseState, holdState };
    }

    public final void setTouchPosition(final int x, final int y) {
        touchX = x;
        touchY = y;
    }

    /**
     * Starts tutorialState and then makes it current. setState comes after start so the state is
     * primed before it is first dispatched.
     */
    public final void startTutorial(final long t) {
        tutorialState.setActive(true, t);
        setState(tutorialState);
    }

    public final void attachActivity(final Activity activity) {
        this.activity = activity;
        startTime = SystemClock.uptimeMillis();
    }

    public final void setState(final Drawable state) {
        currentState = state;
        // Every switch drops in-flight gestures, so touches never carry over into the new state.
        HedraView.getInstance().cancelStaleGestures();
        if (dispatching) {
            resumePending = true;
        }
    }

    @Override
    public final void draw(final CameraState view) {
        // Draw last frame of fading out scene
        if (fadeState.isFading()) {
            // The fade keeps advancing even after tryTap has moved currentState away from
            // fadeState.
            fadeState.draw(view);
        }

        // Move task to background unless the current listener accepts the launch
        if (activity != null) {
            final ActorListener actor = currentState.getMesh();
            // If the current listener is not done at startTime, the task goes to the background; a
            // null listener skips the check.
            if (actor != null && !actor.isDone(view, startTime)) {
                activity.moveTaskToBack(true);
            }
            // Clearing the activity makes the launch check run only once per attachActivity.
            activity = null;
        }

        // Handle pending back/exit
        if (!view.isDirty() && pendingBack) {
            pendingBack = false;
            context.ticking = false;
            startRelease(view, view.getTimestamp());
        }
        if (!view.isDirty() && pendingHold) {
            pendingHold = false;
            context.ticking = false;
            startHold(view, view.getTimestamp());
        }

        // Brackets the current state's draw so that a nested setState raises resumePending.
        dispatching = true;
        currentState.draw(view);
        dispatching = false;
    }

    public final void startDrag(final CameraState view, final long t) {
        setState(pinchState);
        pinchState.setActive(true, view, t);
    }

    public final void startZoom(final ViewController scene, final CameraState view, final long t) {
        zoomState.setLevel(scene);
        // startZoom passes true where startRelease passes false, using the level set just above.
        releaseState.exit(true, view, t);
        setState(releaseState);
    }

    public final void startFade(final ResourceLoader target) {
        setState(fadeState);
        fadeState.setFadeTarget(target);
    }

    @Override
    public final boolean isActive() {
        return currentState.isActive();
    }

    @Override
    public final void reset() {
        for (final Drawable state : states) {
            state.reset();
        }
        pendingBack = false;
        pendingHold = false;
    }

    public final void startAbout(final long t) {
        aboutState.setActive(true, t);
        setState(aboutState);
    }

    @Override
    public final void update(final CameraState view) {
        // A state switched in during draw skipped its own draw for this frame, so it is drawn here
        // before its update.
        if (resumePending) {
            resumePending = false;
            currentState.draw(view);
        }
        currentState.update(view);
        // Draw the fade on top while it lasts
        if (fadeState.isFading()) {
            // The fade renders after the current state, so its overlay lands on top.
            fadeState.update(view);
        }
    }

    public final void startPinch(final CameraState view, final long t) {
        setState(pinchState);
        // Same state as startDrag, but run in the reverse direction.
        pinchState.setActive(false, view, t);
    }

    @Override
    public final ActorListener getMesh() {
        return currentState.getMesh();
    }

    /**
     * While the camera is dirty (still rotating), the request is only recorded; draw() starts it
     * once the camera has settled.
     */
    public final void startRelease(final CameraState view, final long t) {
        if (view.isDirty()) {
            pendingBack = true;
            // ticking stays raised while the request waits, and draw lowers it when the release
            // begins.
            context.ticking = true;
        } else {
            releaseState.exit(false, view, t);
            setState(releaseState);
        }
    }

    public final boolean tryTap(final CameraState view) {
        // Hit-tests the last recorded touch against the board; a miss returns null.
        final ViewController scene = context.board.selectTile(touchX, touchY, view);
        if (scene != null) {
            // The chosen level's world is reset before it becomes the zoom scene.
            scene.world.reset();
            zoomState.setLevel(scene);
            setState(zoomState);
        } else {
            setState(slideState);
        }
        // True only when no tile was hit; FadeState stores this as fadeResult.
        return currentState == slideState;
    }

    public final void startHold(final CameraState view, final long t) {
        if (view.isDirty()) {
            // Deferred like startRelease, until draw sees a camera that is no longer dirty.
            pendingHold = true;
            context.ticking = true;
        } else {
            setState(holdState);
            holdState.startHold(view, t);
        }
    }

    /**
     * Every state except fadeState, the loading screen, needs saving.
     */
    public final boolean needsSave() {
        return currentState != fadeState;
    }

    public final boolean isIdle() {
        // Idle means the loading screen or the plain menu.
        return currentState == fadeState || currentState == slideState;
    }

    public final Drawable getState() {
        return currentState;
    }
}
