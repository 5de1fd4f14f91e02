/*
 * Smooths a followed point and turns it into a screen offset and a zoom distance for the camera.
 * follow maps each incoming point through the inverse rotation that updateFocus last copied, then
 * feeds it to a spring-driven follower. updateFocus, run once per frame, advances that follower to
 * the camera time, rotates its position back into view space and derives offset and zoomDistance.
 * setStiffness must be called before the first updateFocus, because the gain is read from that
 * controller without a check.
 */
package net.dalnetra.hedra.event;

import net.dalnetra.geometry.TransformMatrix;
import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.input.Controller;
import net.dalnetra.hedra.input.SmoothedFollower;
import net.dalnetra.solver.SpringIntegrator;

public final class FocusTracker {
    
    public final int slot;
    private Controller stiffness;
    private TransformMatrix fieldView = new TransformMatrix();
    private SmoothedFollower filter;
    private double zoomDistance;
    private Vector2d rawPosition = new Vector2d();
    private Vector2d smoothed = new Vector2d();
    
    public final Vector2d offset = new Vector2d();
    public final ModelMatrix backgroundMatrix = new ModelMatrix();
    
    public FocusTracker(final int slot) {
        this.slot = slot;
        final SpringIntegrator spring = new SpringIntegrator(0.3, 0.04, 1.25E-4);
        this.filter = new SmoothedFollower(spring);
    }
    
    /**
     * Returns the diagonal of a rectangle padded by 0.05 on each axis, divided by its shorter
     * side; for width and height 0.5 this is sqrt(0.55² + 0.55²) / 0.5 ≈ 1.556.
     */
    public static double distanceScale(final double width, final double height) {
        final double d = 0.01;
        final double oy = Math.max(0.05, d);
        final double ox = Math.max(0.05, d);
        final double y = height + oy, x = width + ox;
        return Math.sqrt(x * x + y * y) / Math.min(width, height);
    }
    
    public final double getZoomDistance() {
        return this.zoomDistance;
    }
    
    public final void follow(final Vector2d point, long ticks) {
        // The point is mapped through fieldView, the inverse rotation copied by the last
        // updateFocus, before smoothing.
        this.rawPosition.copyFrom(point).transform(this.fieldView);
        this.filter.follow(this.rawPosition, ticks);
    }
    
    public final void updateFocus(final CameraState camera) {
        this.fieldView.copyFrom(camera.getInverseRotation());
        
        this.filter.tick(camera.getTimestamp());
        // Half the aspect extents serve both as the point the offset is measured from and as the
        // sizes passed to distanceScale.
        final double x = camera.getAspectX() * 0.5;
        final double y = camera.getAspectY() * 0.5;
        
        this.smoothed.copyFrom(this.filter.getPosition())
                     .transform(camera.getRotation());
        
        // The offset runs from the smoothed point to that half-extent point, so a point sitting
        // exactly there gives a zero offset.
        this.offset.set(x - this.smoothed.x, y - this.smoothed.y);
        
        final double gain = this.stiffness.getValue();
        // A gain of 1 leaves the factor at 1, and a gain of 2 gives 16 / (16 - 0.5) ≈ 1.032. For
        // gains above 1 the factor grows toward 16/15 but stays below it.
        final double factor = 16.0 / (16.0 - (gain - 1.0) / gain);
        this.zoomDistance = distanceScale(x, y) * factor;
    }
    
    public final void setStiffness(final Controller stiffness) {
        this.stiffness = stiffness;
    }
}
