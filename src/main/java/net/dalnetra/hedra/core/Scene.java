package net.dalnetra.hedra.core;

import android.app.Activity;
import android.os.SystemClock;

import net.dalnetra.hedra.HedraActivity;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.buffer.Simulation;
import net.dalnetra.hedra.buffer.SolutionScreen;
import net.dalnetra.hedra.buffer.StatsPanel;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.input.RotationSensor;
import net.dalnetra.hedra.scene.TransitionManager;

/**
 * Per-frame controller of the scene. Owns the camera, the rotation animation, the panels and the
 * transitions, and updates them once per frame.
 */
public final class Scene {

    /**
     * Guards the handoff of {@link #pendingActivity}.
     */
    public static final Object LOCK = new Object();

    public final HedraActivity activity;

    private ResourceLoader loader;

    //created state
    public final CameraState camera = new CameraState();
    public final Histogram histogram = new Histogram();
    public final Simulation simulation = new Simulation();
    public final StatsPanel stats = new StatsPanel(histogram);
    public final SolutionScreen solution = new SolutionScreen();
    public final BoardView board = new BoardView(histogram, stats, solution);

    /**
     * Starts at a value a real reading is unlikely to equal, so the first frame without ticking
     * forwards the angle.
     */
    private double lastAngle = Double.MIN_VALUE;
    private TransitionManager transitions;

    /**
     * Also listed in frameListeners; apply is called on it separately in every onFrame.
     */
    private SolarAnimator animator = new SolarAnimator();

    /*
     * Listeners notified of the device angle.
     */
    private FrameListener[] frameListeners = {
            animator, simulation, stats, solution
    };
    private RotationSensor sensor;

    /**
     * While true, onFrame stops forwarding angle changes; onPause clears it.
     */
    public boolean ticking = false;

    private Activity pendingActivity;

    /**
     * Creates the scene, initializes the listeners with the current angle and restores the saved
     * state through the activity's state holder.
     */
    public Scene(HedraActivity parent, RotationSensor rotationSensor) {
        activity = parent;
        sensor = rotationSensor;

        //initialize with current angle
        notifyTick(rotationSensor.getAngle());

        transitions = new TransitionManager(this);

        // Restored last, once every field is set, since applying the saved state reads the board,
        // the transitions and the activity.
        parent.stateHolder.restore(this);
    }

    private void notifyTick(double angle) {
        for(FrameListener listener : frameListeners) {
            listener.onTick(angle);
        }
    }

    /** Cancels the current loader, if any. */
    public final void cancelLoading() {
        // No-op without a loader; the reference is kept after cancelling.
        if(loader != null)
            loader.cancel();
    }

    /**
     * Stages an activity for the transition manager to attach on the next {@link #beginFrame}.
     */
    public final void setPendingActivity(Activity parent) {
        // Pairs with the take-and-clear in beginFrame; a second call before beginFrame replaces
        // the first staged activity.
        synchronized(LOCK) {
            pendingActivity = parent;
        }
    }

    /** Stores the current loader. */
    public final void setLoader(ResourceLoader resourceLoader) {
        loader = resourceLoader;
    }

    public final ResourceLoader getLoader() {
        return loader;
    }

    public final CameraState getCamera() {
        return camera;
    }

    public final TransitionManager getTransitions() {
        return transitions;
    }

    /** Resets the transitions, stops ticking and resets the panels' transition progress. */
    public final void onPause() {
        transitions.reset();
        ticking = false;
        simulation.reset();
        stats.reset();
        solution.reset();
    }

    /** The per-frame step the renderer runs before clearing and drawing: beginFrame, onFrame. */
    public final void update() {
        beginFrame();
        onFrame();
    }

    /** Dispatches view events, resyncs the sensor and attaches the pending activity, if any. */
    public final void beginFrame() {
        HedraView.getInstance().dispatchEvents(this);
        sensor.snapToNearest();

        Activity pending;
        // Take and clear under the lock so each staged activity is attached at most once, then
        // attach outside it so the lock is not held during the call.
        synchronized(LOCK) {
            pending = pendingActivity;
            pendingActivity = null;
        }
        if(pending != null) {
            transitions.attachActivity(pending);
        }
    }

    /**
     * Per-frame update: forwards a changed device angle to the listeners, then advances the
     * camera and draws the transitions.
     */
    public final void onFrame() {
        /*
         * render loop
         */
        final long time = SystemClock.uptimeMillis();

        /*
         * deal with device rotation
         */
        double angle = sensor.getAngle();
        //forward angle changes while not ticking
        if(!ticking && angle != lastAngle) {
            // Updated only while not ticking, so a change that arrives during ticking is still
            // forwarded on the first frame after ticking stops.
            lastAngle = angle;
            for(FrameListener listener : frameListeners) {
                listener.onTickTimed(angle, time);
            }
            // Ask for another frame so the animations started above keep stepping.
            HedraView.requestFrame();
        }

        /*
         * update components
         */
        camera.setTimestamp(time);
        // Runs after the timestamp is set and before drawing, so transitions draw with this
        // frame's angle, orientation and blend.
        animator.apply(camera, time);

        /*
         * render
         */
        transitions.draw(camera);
    }

}
