package net.dalnetra.hedra.core;

import net.dalnetra.geometry.ScalarVector;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.solver.ScalarSolver;
import net.dalnetra.solver.SpringIntegrator;

/**
 * Spring-animates the camera angle toward the device angle, and the scale and aspect blend
 * across changes of quadrant.
 */
public final class SolarAnimator implements FrameListener {

    /**
     * -1 means no quadrant yet; onTick or the first apply sets it.
     */
    private int quadrant = -1;

    /*
     * Solver of the camera angle.
     */
    private ScalarSolver rotation = new ScalarSolver(
            new SpringIntegrator(0x384, 350, 1.0e-1d)
    );

    /*
     * Scale, dropped to zero and back while the quadrant changes.
     */
    private ScalarSolver scaleSolver;

    /*
     * Blend between the two aspect orientations.
     */
    private ScalarSolver blendSolver;

    public SolarAnimator() {
        scaleSolver = new ScalarSolver(
                new SpringIntegrator(0x20, 20, 5.0e-3f)
        );
        blendSolver = new ScalarSolver(
                new SpringIntegrator(8, 5, 5.0e-3f)
        );
    }

    /**
     * Schedules the solver toward the target angle along the shortest arc from its current value.
     */
    public static void rotateTo(ScalarSolver animator, double targetAngle, long time) {

        double rawValue = animator.getValue();

        //wrap target angle to nearest turn
        double nearest = Math.floor(rawValue * (1.0d / 360)) * 360.0d;

        // Example: value 350, target 10: nearest 0 gives 10, which is 340 ahead, so it becomes 370
        // and the solver turns 20 degrees forward instead of 340 back.
        double offsetAngle = nearest + targetAngle;

        //wrap to shortest path
        if(offsetAngle - rawValue > 180.0d) {
            offsetAngle -= 360.0d;
        } else if(rawValue - offsetAngle > 180.d) {
            offsetAngle += 360.0d;
        }

        animator.scheduleValue(offsetAngle, time);
    }

    /**
     * Steps the solver and, once it settles, wraps its value into [0, 360).
     * @return true if the solver moved on this frame.
     */
    public static boolean advance(ScalarSolver animator, long time) {
        boolean changed = false;

        // Read before stepping, so the wrap below runs only on the frame the solver stops, not on
        // every idle frame.
        boolean wasActive = animator.isActive();
        if(animator.step(time)) {
            changed = true;
        } else if(wasActive) {

            /*
             * wrap angle into [0, 360)
             */
            double rawValue = animator.getValue();
            double resetValue = normalizeAngle(rawValue);
            if(rawValue != resetValue) {
                // Reset rather than scheduled, so the jump by whole turns is not animated; the
                // normalized angle stays the same.
                animator.resetValue(resetValue);
            }

        }
        return changed;
    }

    /**
     * Buckets an angle into [0, 3]: quadrant 1 is 45-135 degrees, 2 is 135-225, 3 is 225-315,
     * and 0 is everything else.
     */
    public static int quadrantOf(double angle) {
        // NaN fails every comparison and ends in 0, as do negative values and 315 and above.
        int index = 0;
        if(!(angle < 45)) {
            if(angle < 135) {
                index = 1;
            } else if(angle < 225) {
                index = 2;
            } else if(angle < 315) {
                index = 3;
            }
        }
        return index;
    }

    /**
     * Wraps an angle into [0, 360).
     */
    public static double normalizeAngle(double value) {
        //floor of non-negative values behaves like truncation
        return value - (Math.floor(value * (1.0d / 360)) * 360.0d);
    }

    /**
     * Immediate set.
     */
    @Override
    public final void onTick(double angle) {
        // Jumps every solver to its end state with no animation: full scale, and a blend of 0 for
        // quadrants 0 and 2 or 1 for 1 and 3.
        rotation.resetValue(angle);
        quadrant = quadrantOf(angle);

        scaleSolver.resetValue(1.d);
        blendSolver.resetValue((double) (quadrant % 2));
    }

    /**
     * Smooth transition.
     */
    @Override
    public final void onTickTimed(double angle, long time) {
        rotateTo(rotation, angle, time);
    }

    public final void apply(CameraState camera, long timestamp) {
        /*
         * Re-eval quadrant after solver step.
         * Record whether an update should be requested.
         */
        boolean refresh = advance(rotation, timestamp);
        camera.setAngle(normalizeAngle(rotation.getValue()));
        // The state value is what the camera stores as target angle; it is wrapped so quadrantOf
        // sees [0, 360).
        camera.setTargetAngle(normalizeAngle(((ScalarVector) rotation.getTarget()).value));

        // Dirty while the rotation is still moving.
        camera.setDirty(rotation.isActive());

        {
            int nextQuadrant = camera.getQuadrant();
            /*
             * Set initial state.
             */
            if(quadrant == -1) {
                quadrant = nextQuadrant;
                scaleSolver.resetValue(1.d);
            /*
             * Resolve quadrant change.
             */
            } else if(quadrant != nextQuadrant) {
                // Two phases: first send the scale to 0, and only once it has reached 0 switch the
                // quadrant and grow back to 1, so orientation changes while the scale is at zero.
                if(((ScalarVector) scaleSolver.getTarget()).value != 0.d) {
                    scaleSolver.scheduleValue(0.d, timestamp);
                } else if(scaleSolver.getValue() <= 0.d) {
                    scaleSolver.scheduleValue(1.d, timestamp);
                    quadrant = nextQuadrant;
                }
            /*
             * Restore full scale.
             */
            } else if(((ScalarVector) scaleSolver.getTarget()).value != 1.d) {
                // Also covers a quadrant change reverted before the scale reached 0: the scale
                // returns to 1 without switching.
                scaleSolver.scheduleValue(1.d, timestamp);
            }
        }

        /*
         * Scale and orientation.
         */
        if(scaleSolver.step(timestamp)) {
            refresh = true;
        }

        // Orientation lags the target quadrant until the scale-down ends; the blend below follows
        // the target quadrant at once.
        camera.setOrientation(quadrant);
        camera.setOffsetX(scaleSolver.getValue());

        /*
         * Transform blend.
         */
        final double targetBlend = (double) (camera.getQuadrant() % 2);
        if(((ScalarVector) blendSolver.getTarget()).value != targetBlend) {
            blendSolver.scheduleValue(targetBlend, timestamp);
        }
        if(blendSolver.step(timestamp))
            refresh = true;
        camera.setBlend(blendSolver.getValue());

        // One frame request covers rotation, scale and blend.
        if(refresh) {
            HedraView.requestFrame();
        }
    }
}
