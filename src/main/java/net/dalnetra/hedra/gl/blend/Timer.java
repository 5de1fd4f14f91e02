package net.dalnetra.hedra.gl.blend;

import net.dalnetra.hedra.gl.HedraView;

/**
 * One-shot deadline checked once per frame: start arms it and requests a
 * frame, tick fires it once the frame time reaches the deadline.
 */
public abstract class Timer {
	
    private long time;
    private boolean running = false;
    
    /**
     * The deadline last passed to start.
     */
    public final long getTime() {
        return time;
    }
    
    /**
     * Called once the deadline is reached, or from finish.
     */
    public abstract void fire(long t);
    
    /**
     * Whether a deadline is armed and has not fired yet.
     *
     * @return true if running
     */
    public final boolean isRunning() { return running; }
    
    /**
     * Arms the timer for the given frame time and requests a frame.
     */
    public final void start(long deadline) {
        // An absolute frame time, because tick compares it directly with t.
        time = deadline;
        running = true;
        HedraView.requestFrame();
    }
    
    /**
     * Disarms the timer without firing it.
     */
    public final void stop() {
        running = false;
    }
    
    /**
     * Disarms the timer and fires it at once with the given time.
     */
    public final void finish(long t) {
        // Fires even when no deadline was armed.
        running = false;
        fire(t);
    }
    
    /**
     * Fires with the deadline once t has reached it; otherwise requests
     * another frame.
     */
    public final void tick(long t) {
        if (running) {
            if (t >= time) {
                // Cleared before fire so the callback can call start again to re-arm. fire
                // receives the deadline, not the later frame time.
                running = false;
                fire(time);
            } else
            	HedraView.requestFrame();
        }
    }

}
