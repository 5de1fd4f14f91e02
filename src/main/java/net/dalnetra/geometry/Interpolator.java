/*
 * Linearly blends stored start and end values by alpha and keeps the latest result for getCurrent.
 */
package net.dalnetra.geometry;

public final class Interpolator {
	
    private double current;

    private double endValue;
    private double startValue;

    public final double getCurrent() {
        return current;
    }

    public final void setStart(double someStartValue) {
        startValue = someStartValue;
    }

    public final void setEnd(double someEndValue) {
        endValue = someEndValue;
    }

    public final double lerp(double alpha) {
    	// E.g. start 2, end 6, alpha 0.25 gives 3.
    	current = startValue * (1 - alpha) + endValue * alpha;

        return current;
    }
}
