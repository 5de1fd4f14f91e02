package net.dalnetra.hedra.gl.render;

import net.dalnetra.geometry.Vector2d;

/**
 * Maps selector-layout points into display units for the current orientation mode (quarter
 * turns). Layout points are taken in the turned screen: origin at its bottom-left, shorter side 1,
 * and an x shifted by 100 measured from its right edge. They are turned by mode * 90 degrees about
 * the display centre, the rotation ModelMatrix.setPosition gives the same mode.
 */
public final class ViewMapper {
    private int mode;
    private double width, height;
    // The display size as the turned layout sees it: swapped for odd modes.
    private double layoutWidth, layoutHeight;
    // Orb.setBounds copies its points, so both results of one call can share these.
    private final Vector2d first = new Vector2d(), second = new Vector2d();

    /** True for x values shifted by 100 (measured from the right edge). */
    public static boolean isEdgeCoord(double x) {
        return x >= 50;
    }

    /** width and height are the display size in units of its shorter side. */
    public void configure(int mode, double width, double height) {
        this.mode = mode;
        this.width = width;
        this.height = height;
        final boolean turned = (mode & 1) == 1;
        layoutWidth = turned ? height : width;
        layoutHeight = turned ? width : height;
    }

    /** True when the turned screen is taller than wide: the selectors then form a bottom row. */
    public boolean isFlipped() {
        return layoutWidth < layoutHeight;
    }

    public int getMode() {
        return mode;
    }

    public void mapInPlace(Vector2d point) {
        final double x = isEdgeCoord(point.x) ? layoutWidth - (point.x - 100) : point.x;
        double dx = x - 0.5 * layoutWidth;
        double dy = point.y - 0.5 * layoutHeight;
        // One counter-clockwise quarter turn per mode step.
        for (int i = 0; i < (mode & 3); i++) {
            final double t = dx;
            dx = -dy;
            dy = t;
        }
        point.set(0.5 * width + dx, 0.5 * height + dy);
    }

    public Vector2d mapToFirst(Vector2d point) {
        mapInPlace(first.copyFrom(point));
        return first;
    }

    public Vector2d mapToSecond(Vector2d point) {
        mapInPlace(second.copyFrom(point));
        return second;
    }
}
