/*
 * Output holder filled by VelocityTracker.computeEstimate: start and end positions, the speed and
 * distance factors, and result, the scaled displacement between the positions.
 */
package net.dalnetra.hedra.input;

import net.dalnetra.geometry.Vector2d;

public final class VelocityEstimate {
    public final Vector2d origin;
    public double distance;
    public final Vector2d target;
    public double speed;
    public final Vector2d result;

    public VelocityEstimate() {
        this.origin = new Vector2d();
        this.target = new Vector2d();
        this.result = new Vector2d();
    }
}
