package net.dalnetra.geometry;

/**
 * Does not implement Vector, so solvers cannot use it. All arithmetic is in float.
 */
public final class Vector2f {

	public float x;
	public float y;

	/**
	 * set the length of this vector.
	 */
	public final Vector2f setLength(float length) {
		float vectorLength = (float) Math.sqrt((this.x * this.x)
				+ (this.y * this.y));

		// A zero vector is left unchanged. For example, (3, 4) with setLength(10) scales by 2 to
		// give (6, 8).
		if (vectorLength != 0) {
			float scale = length / vectorLength;
			this.x *= scale;
			this.y = scale * this.y;
		}

		return this;
	}

	/**
	 * set the vector to specified coordinates.
	 * 
	 * @param x
	 * @param y
	 */
	public final Vector2f set(float x, float y) {
		this.x = x;
		this.y = y;

		return this;
	}

	public final Vector2f copyFrom(Vector2f v) {
		x = v.x;
		y = v.y;

		return this;
	}

	public boolean isZero() {
		return x == 0 && y == 0;
	}

	/**
	 * Set this vector to zero.
	 * 
	 * @return This vector.
	 */
	public final Vector2f zero() {
		this.y = 0;
		this.x = 0;

		return this;
	}

	/**
	 * Multiply a vector by a scalar value, i.e. (x,y) * scale = (x*s, y*s).
	 * 
	 * @param s
	 *            The scale.
	 * @return This vector.
	 */
	public final Vector2f scale(float s) {
		x *= s;
		y *= s;

		return this;
	}

	/**
	 * Subtract (i.e. "untranslate") the specified vector from this one.
	 * 
	 * @param v
	 *            Vector to subtract.
	 * @return This vector.
	 */
	public final Vector2f subtract(Vector2f v) {
		x -= v.x;
		y -= v.y;

		return this;
	}

	public final float length() {
		return (float) Math.sqrt((x * x) + (y * y));
	}

	public final float dot(Vector2f v) {
		return (x * v.x) + (y * v.y);
	}

	/**
	 * Negate this vector.
	 * 
	 * @return This vector.
	 */
	public final Vector2f negate() {
		x = -x;
		y = -y;

		return this;
	}

	public String toString() {
		return "Vect2f[" + x + ", " + y + "]";
	}
}
