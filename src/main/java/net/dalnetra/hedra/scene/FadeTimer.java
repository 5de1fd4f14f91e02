/*
 * Produces a fade value in [0, 1] from a decaying press pulse and a rising hover ramp, both timed
 * from timestamps the caller passes in. start and startHover record their start time and request a
 * frame; value is then called with the current time and requests another frame while either fade
 * is running.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.gl.HedraView;

public final class FadeTimer {

    private boolean pressing = false;
    private boolean hovering = false;

    private long pressStart;
    private long hoverStart;

    /**
     * Durations of the press and hover fades, milliseconds.
     */
    private long duration, hoverDuration;

    /**
     * The press fade lasts length ms; the hover fade is fixed at 600 ms.
     */
    public FadeTimer(long length) {
        duration = length;
        hoverDuration = 600;
    }

    /**
     * A press cancels any hover, so after the press decays the value stays 0 until startHover is
     * called again.
     */
    public final void start(long timestamp) {
        pressStart = timestamp;
        pressing = true;
        hovering = false;

        HedraView.requestFrame();
    }

    public final void startHover(long timestamp) {
        hoverStart = timestamp;
        hovering = true;

        HedraView.requestFrame();
    }

    /**
     * @return [0.0, 1.0] combining the decaying press fade and the rising hover fade.
     */
    public final float value(long timestamp) {
        float pressValue = 0.f;
        float hoverValue = 0.f;
        if(pressing || hovering) {
            HedraView.requestFrame();
        }
        if(pressing) {
            long timeInLerp = timestamp - pressStart;
            if(timeInLerp >= duration) {
                pressing = false;
            } else {
                //eighth power of time remaining
                float unitValue = 1.f - (float) timeInLerp / duration;
                // Eighth power by three squarings; halfway through, 0.5 gives about 0.0039.
                pressValue = unitValue * unitValue;
                pressValue *= pressValue;
                pressValue *= pressValue;
            }
        }
        if(hovering) {
            long timeInLerp = timestamp - hoverStart;
            if(timeInLerp >= hoverDuration) {
                hoverValue = 1.f;
            } else {
                //square of value elapsed
                float unitValue = (float) timeInLerp / hoverDuration;
                hoverValue = unitValue * unitValue;
            }
        }
        // Combining as p + h(1 − p) keeps the sum in [0, 1]: press 0.5 with hover 0.5 gives 0.75.
        return pressValue
                + hoverValue * (1.f - pressValue);
    }
}
