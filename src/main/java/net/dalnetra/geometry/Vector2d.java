package net.dalnetra.geometry;

public final class Vector2d implements Vector {

	public double x;
	public double y;

	public Vector2d() {
	}

	/**
	 * Create the vector and set components to the specified values.
	 * 
	 * @param x
	 * @param y
	 */
	public Vector2d(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * set the vector to specified coordinates.
	 * 
	 * @param x
	 * @param y
	 */
	public final Vector2d set(double x, double y) {
		this.x = x;
		this.y = y;

		return this;
	}

	/**
	 * Treats the point as (x, y, 1). The third column is a translation, and the third row is never
	 * read.
	 */
	public Vector2d transform(TransformMatrix transformValues) {
		final double ox = x;
		// The originals are kept because y needs the x from before it changed. With
		// setRotation(90), (1, 0) becomes about (0, 1).
		final double oy = y;
		double[][] m = transformValues.getElements();
		x = m[0][0] * ox + m[0][1] * oy + m[0][2];
		y = m[1][0] * ox + m[1][1] * oy + m[1][2];
		return this;
	}

	/**
	 * Copy a vector.
	 * 
	 * @param vectorToAssign
	 */
    public final Object assign(Object vectorToAssign) {
    	// Any argument that is not a Vector2d throws ClassCastException.
        return copyFrom((Vector2d) vectorToAssign);
    }

    public final Vector2d copyFrom(Vector2d v) {
		x = v.x;
		y = v.y;

		return this;
	}

	/**
	 * Adds a scaled version of some other vector to this one. V = V1 + s * V2.
	 * 
	 * @param other
	 *            Vector to add from.
	 * @param scale
	 *            Amount of vector to add.
	 * @return This vector.
	 */
	public final Vector2d addScaled(Vector2d other, double scale) {
		// For example, (1, 1) plus (2, 4) scaled by 0.5 gives (2, 3).
		x += other.x * scale;
		y += other.y * scale;

		return this;
	}

	public boolean isZero() {
		return x == 0.0 && y == 0.0;
	}

	/**
	 * returns the distance^2 from one point to the other.
	 */
	public final double distanceSquaredTo(Vector2d v2) {
		// For example, from (1, 2) to (4, 6) gives 9 + 16 = 25.
		double dx = v2.x - this.x;
		double dy = v2.y - this.y;
		return (dx * dx) + (dy * dy);
	}

	/**
	 * Set this vector to zero.
	 * 
	 * @return This vector.
	 */
	public final Object zero() {
		return reset();
	}

	/**
	 * Multiply a vector by a scalar value, i.e. (x,y) * scale = (x*s, y*s).
	 * 
	 * @param s
	 *            The scale.
	 * @return This vector.
	 */
	public final Vector2d scaleBy(double s) {
		x *= s;
		y *= s;

		return this;
	}

	/**
	 * translates the x/y point.
	 */
	public final Vector2d translate(double xOffset, double yOffset) {
		x += xOffset;
		y += yOffset;

		return this;
	}

	@Override
	public boolean equalsVector(Object objectToUse) {
		Vector2d v = (Vector2d) objectToUse;
		// An exact comparison with no tolerance.
		return x == v.x && y == v.y;
	}

	/**
	 * return the length of this vector.
	 */
	public double length() {
		return Math.sqrt((x * x) + (y * y));
	}

	/**
	 * returns the distance^2 from one point to the other.
	 */
	public double distanceSquared(Object otherVector) {
		return distanceSquaredTo((Vector2d) otherVector);
	}

	/**
	 * Adds a specified vector to this one.
	 * 
	 * @param v
	 *            Vector to add.
	 * @return This vector.
	 */
	public final Vector2d addVector(Vector2d v) {
		x += v.x;
		y += v.y;

		return this;
	}

	/**
	 * return the square of the length of this vector.
	 */
	public final double lengthSquared() {
		return (x * x) + (y * y);
	}

	/**
	 * Add (i.e. "translate") the specified vector to this one.
	 * 
	 * @param otherVector
	 *            Vector to add.
	 * @return This vector.
	 */
	public final Object add(Object otherVector) {
		return addVector((Vector2d) otherVector);
	}

	/**
	 * Subtract (i.e. "untranslate") the specified vector from this one.
	 * 
	 * @param v
	 *            Vector to subtract.
	 * @return This vector.
	 */
	public final Vector2d subtractVector(Vector2d v) {
		x -= v.x;
		y -= v.y;

		return this;
	}

	/**
	 * Subtract (i.e. "untranslate") the specified vector from this one.
	 * 
	 * @param otherVector
	 *            Vector to subtract.
	 * @return This vector.
	 */
	public final Object subtract(Object otherVector) {
		return subtractVector((Vector2d) otherVector);
	}

	/**
	 * reset the Vect2d x and y to 0.
	 */
	public final Vector2d reset() {
		this.y = 0;
		this.x = 0;

		return this;
	}

	/**
	 * returns the dot product of the two vectors.
	 */
	public double dot(Object otherVector) {
		Vector2d vector2d = (Vector2d) otherVector;

		return (x * vector2d.x) + (y * vector2d.y);
	}

	/**
	 * replaces components that are infinite or nan with 0.
	 */
	public Vector2d sanitize() {
		// Each component is checked on its own, so a NaN x does not clear a valid y.
		if (Double.isNaN(this.x) || Double.isInfinite(this.x)) {
			this.x = 0.0;
		}

		if (Double.isNaN(this.y) || Double.isInfinite(this.y)) {
			this.y = 0.0;
		}

		return this;
	}

	/**
	 * Project this vector onto vect.
	 */
	public final Object project(Object otherVector) {
		return projectOnto((Vector2d) otherVector);
	}

	/**
	 * Project this vector onto v.
	 */
	public final Vector2d projectOnto(Vector2d v) {
		// P = ( (A.B) / (B.B) ) * B
		double blensq = (v.x * v.x) + (v.y * v.y);
		if (blensq != 0) {
			// Both old components are read before either one is overwritten. For example, (2, 2)
			// onto (0, 3) gives 6 / 9, then (0, 2).
			double dot = ((this.x * v.x) + (this.y * v.y)) / blensq;
			this.x = v.x * dot;
			this.y = v.y * dot;
		} else {
			// Projecting onto a zero vector leaves zero rather than dividing by zero.
			this.reset();
		}

		return this;
	}

	public final Vector2d negate() {
		x = -x;
		y = -y;

		return this;
	}
	
    public Object scale(double scale) {
        return scaleBy(scale);
    }

	public String toString() {
		return "Vect2d[" + x + ", " + y + "]";
	}
}
