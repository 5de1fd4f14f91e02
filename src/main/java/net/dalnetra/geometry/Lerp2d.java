/*
 * Linearly interpolates between two copied 2D points into one reused result vector, so every
 * holder of getResult sees each new lerp.
 */
package net.dalnetra.geometry;

public final class Lerp2d {
	private Vector2d startPoint;
	private Vector2d endPoint;
	private Vector2d result;

	public Lerp2d() {
		startPoint = new Vector2d();
		endPoint = new Vector2d();
		result = new Vector2d();
	}

	public final Vector2d getResult() {
		return result;
	}

	public final Vector2d lerp(double alpha) {
		// E.g. start (0,0), end (4,2), alpha 0.5 gives (2,1).
		result.copyFrom(startPoint).scaleBy(1.0 - alpha).addScaled(endPoint, alpha);
		return result;
	}

	public final void setStart(Vector2d someStartPoint) {
		startPoint.copyFrom(someStartPoint);
	}

	public final void setEnd(Vector2d someEndPoint) {
		endPoint.copyFrom(someEndPoint);
	}
}
