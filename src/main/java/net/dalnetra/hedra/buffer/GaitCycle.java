package net.dalnetra.hedra.buffer;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.ModelMatrix;

/**
 * Orientation and step phase derived from the camera state.
 * The phase is only recomputed when speed or time change.
 */
public class GaitCycle {

    /** Current orientation in quarter turns. */
    private int stepIndex;

    /** Rotation angle in degrees (stepIndex * 90). */
    private float angle;

    /** Step phase raised to the power 1.6. */
    private float stepPhase;

    /** Step phase before the power curve is applied. */
    private float rawPhase;

    /** Camera width for even orientations, height for odd ones. */
    protected float leftOffset;

    /** Camera height for even orientations, width for odd ones. */
    protected float rightOffset;

    public float weight;

    /** Speed used by the last phase computation. */
    private float lastSpeed = Float.MIN_VALUE;

    /** Time used by the last phase computation. */
    private float lastTime = Float.MIN_VALUE;

    /** Rotation matrix returned by getTransform(). */
    private final ModelMatrix mat = new ModelMatrix();

    /**
     * Reads orientation and extents from the state and recomputes
     * the step phase when speed or time changed.
     */
    public void update(float animTime, CameraState state) {
        // Orientation and extents are refreshed on every call; only the phase below is cached.
        stepIndex = state.getOrientation();
        // Only equality with zero is tested, so a negative odd orientation such as -1 still counts
        // as odd.
        boolean isEven = (stepIndex % 2 == 0);

        float back = (float) state.getAspectX();
        float front = (float) state.getAspectY();
        leftOffset = isEven ? back : front;
        rightOffset = isEven ? front : back;

        angle = stepIndex * 90f;
        float speed = (float) state.getOffsetX();

        // Both values must match for the cached phase to stand. A change in either one recomputes
        // it.
        if (lastSpeed == speed && lastTime == animTime)
            return;
        lastSpeed = speed;
        lastTime = animTime;

        // The eased time goes 0→0, 0.5→0.5, 1→1. At animTime 0.5 interp is 0.5 + 0.5 = 1, so the
        // phase is speed * 0.5. At animTime 1 interp is 2, so the phase equals speed.
        float rawInterp = 0.5f - (float) Math.cos(animTime * Math.PI) * 0.5f;
        float interp = rawInterp + (0.5f - (float) Math.cos(rawInterp * Math.PI) * 0.5f);
        float phase = speed * (interp * 0.5f);
        rawPhase = phase;
        // The phase must be non-negative; Math.pow of a negative base with this exponent gives
        // NaN.
        stepPhase = (float) Math.pow(phase, 1.6);
    }

    public final ModelMatrix getTransform() {
        mat.setPosition(1f, angle);
        return mat;
    }

    public final float getLeftOffset()  { return this.leftOffset; }
    public final float getRightOffset() { return this.rightOffset; }

    /** Returns the current orientation in quarter turns. */
    public final int getStepIndex()     { return stepIndex; }

    /** Returns the step phase after the power curve. */
    public final float getStepPhase()   { return stepPhase; }

    /**
     * Returns the step phase before the power curve.
     */
    public final float getRawPhase() { return rawPhase; }
}
