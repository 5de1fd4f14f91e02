/*
 * Animates a scalar with a spring between 0 for portrait and 1 for landscape. The rotate methods
 * set the target and request a frame, advance steps the solver, and getDegrees reads its current
 * value.
 */
package net.dalnetra.hedra.input;

import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.solver.ScalarSolver;
import net.dalnetra.solver.SpringIntegrator;

public final class RotationAnimator {

    /**
     * 旋转动画所用的弹簧参数.
     * @see #animator
     */
    public static final SpringIntegrator ANIMATION_SPEC = new SpringIntegrator(0.9e2,8.0e1,5.0e-3);

    /**
     * ANIMATION_SPEC is static, so every RotationAnimator uses the same spring settings.
     */
    public final ScalarSolver animator = new ScalarSolver(ANIMATION_SPEC);

    public final float getDegrees() {
        return (float) this.animator.getValue();
    }

    /**
     * 推进旋转动画.
     *
     * @param timestamp 时戳.
     * @return 旋转进行情况.
     */
    public final boolean advance(long timestamp) {
        return this.animator.step(timestamp);
    }

    public final void rotateToLandscape(long timestamp) {
        HedraView.requestFrame();
        // The target value only becomes visible as advance is called with later timestamps.
        this.animator.scheduleValue(1.0, timestamp);
    }

    public final void rotateToPortrait(long timestamp) {
        HedraView.requestFrame();
        this.animator.scheduleValue(0.0, timestamp);
    }
}
