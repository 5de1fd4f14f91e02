/*
 * Turns a moving target into a rate-limited, damped offset. On each follow, a per-axis step is
 * clamped by speed caps and gains, damped against a velocity derived from the target, and
 * scheduled on a vector Solver. tick steps the solver and requests a frame whenever the step
 * reports true. getPosition reads the solver's output. The position and velocity vectors are
 * reused and persist between follow calls.
 */
package net.dalnetra.hedra.input;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector2dFactory;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.solver.Integrator;
import net.dalnetra.solver.Solver;

/**
 * 该类用于将视觉向量随着某一个固定点进行移动.
 */
public final class SmoothedFollower {

    private Solver filter;

    /**
     * x、y方向的速度上限.
     */
    private final double maxSpeedX;
    private final double maxSpeedY;

    /**
     * x、y方向的增益系数.
     */
    private final double gainX;
    private final double gainY;

    /**
     * 该值描述了权重系数,用于限制偏移.
     * @see #clampStep(double, double, double, double)
     */
    private double gain;

    /**
     * 该值描述了阻尼系数.
     * @see #damp(double, double, double)
     */
    private double drag;

    /** 该参数用于记录速度和位置大小. */
    private Vector2d position;
    private Vector2d velocity;

    public SmoothedFollower(Integrator integrator) {
        this.position = new Vector2d();
        this.velocity = new Vector2d();

        this.filter = new Solver(new Vector2dFactory(),integrator);
        // The y cap is five times tighter than the x cap, while the y gain is five times larger.
        this.maxSpeedX = 5.0e-2;
        this.maxSpeedY = 1.0e-2;

        this.gainX = 2.0e1;
        this.gainY = 1.0e2;
        this.gain = 1.0e-2;
        this.drag = 2.0e-2;
    }

    /**
     * Example with drag 0.02, x = 0.03, v = 0.1 and g = 20: 0.03 - 0.02 * 0.1 * 0.03 * 20 =
     * 0.0288.
     */
    private double damp(double x,double v,double g) {
        return x - (this.drag * v * Math.abs(x) * g);
    }

    /**
     * 按目标值调整速度,结果限制在[-max,max]内.
     *
     * @param x 目标分量.
     * @param v 当前速度分量.
     * @param max 最大速度.
     * @param g 增益.
     * @return 新的速度分量.
     */
    private double clampStep(double x,double v,double max,double g) {
        // A push in the direction the component already moves is scaled by the room left before
        // max, so it fades near the cap. Example on the x axis: x = 0.1 and v = 0.03 give x =
        // (0.05 - 0.03) * 0.1 * 20 = 0.04, and the speed is 0.01 * 0.04 + 0.03 = 0.0304.
        if (x > 0.0) {
            if (v > 0.0) {
                x = ((max - v) * x) * g;
            }
        }
        else if (v < 0.0) {
            x = ((max + v) * x) * g;
        }

        double speed = (this.gain * x) + v;
        speed = Math.max(speed,-max);
        speed = Math.min(speed,max);
        return speed;
    }

    public final Vector2d getPosition() {
        return (Vector2d) this.filter.getPosition();
    }

    /**
     * 跟随某一个已经存在目标移动.
     *
     * @param target 目标.
     * @param timestamp 时戳.
     */
    public final void follow(Vector2d target,long timestamp) {
        if (target.isZero()) {
            return;
        }

        final Vector2d position = this.position;

        // velocity is built in place from position and target before position is overwritten
        // below, so it reflects the previous step.
        Vector2d velocity = this.velocity.copyFrom(position).subtractVector(target).negate().addVector(position);

        // After clampStep each component lies within plus or minus its axis cap; the damping below
        // may adjust it further.
        position.x = this.clampStep(target.x,position.x,this.maxSpeedX,this.gainX);

        position.y = this.clampStep(target.y,position.y,this.maxSpeedY,this.gainY);

        double numerator = velocity.lengthSquared();
        // A zero-length velocity would make the divisor below zero, so the clamped step is
        // scheduled without damping.
        if (0.0 >= numerator) {
            this.filter.schedule(position,timestamp);
            return;
        }

        double arg = (target.lengthSquared() / numerator);
        // m is capped at 1; a squared target length of 1 against a squared velocity length of 4
        // gives m = 0.5.
        double m = (arg > 1.0) ? 1.0 : Math.sqrt(arg);
        position.x = this.damp(position.x,m * velocity.x,this.gainX);
        position.y = this.damp(position.y,m * velocity.y,this.gainY);

        this.filter.schedule(position,timestamp);
    }

    public final void tick(long timestamp) {
        if (this.filter.step(timestamp)) {
            HedraView.requestFrame();
        }
    }
}
