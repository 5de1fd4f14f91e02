package net.dalnetra.hedra.core;

/**
 * Listener notified of the device angle.
 */
public interface FrameListener {
    /** Called with a changed device angle and the frame time, to animate toward it. */
    void onTickTimed(double angle, long timestamp);
    /** Called with the device angle, to apply it immediately. */
    void onTick(double angle);
}
