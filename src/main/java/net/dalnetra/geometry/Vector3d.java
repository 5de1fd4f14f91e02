package net.dalnetra.geometry;

public final class Vector3d implements Vector {

	public double x;
	public double y;
	public double z;

	/**
	 * Set the vector to specified coordinates.
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public final Vector3d set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;

		return this;
	}

    /**
     * A full 3 by 3 product with no translation. With a setRotation matrix, it turns x and y and
     * keeps z.
     */
    public final Vector3d transform(TransformMatrix transformValues) {
        // The originals are kept because later rows need the values from before any component
        // changed.
        final double ox = x;
        final double oy = y;
        final double oz = z;
        double[][] m = transformValues.getElements();
        
        x = m[0][0] * ox + m[0][1] * oy + m[0][2] * oz;
        y = m[1][0] * ox + m[1][1] * oy + m[1][2] * oz;
        z = m[2][0] * ox + m[2][1] * oy + m[2][2] * oz;
        return this;
    }

	/**
	 * Copy a vector.
	 * 
	 * @param vectorToAssign
	 */
    public final Object assign(Object vectorToAssign) {
        return copyFrom((Vector3d) vectorToAssign);
    }

    public final Vector3d copyFrom(Vector3d v) {
		x = v.x;
		y = v.y;
		z = v.z;

		return this;
	}

	public final Vector3d writeTo(float[] destinationArray) {
		// Writes indices 0 to 2, narrowing to float.
		destinationArray[0] = (float) x;
		destinationArray[1] = (float) y;
		destinationArray[2] = (float) z;

		return this;
	}

	public final boolean isZero() {
		return x == 0.0 && y == 0.0 && z == 0.0;
	}

	public final Object zero() {
		x = y = z = 0.0;

		return this;
	}

	public final boolean equalsVector(Object compareToVector) {
		Vector3d v = (Vector3d) compareToVector;
		boolean isEquals = true;

		// Stops comparing at the first component that differs.
		isEquals = x == v.x;

		if (isEquals) {
			isEquals = this.y == v.y;
		}

		if (isEquals) {
			isEquals = z == v.z;
		}

		return isEquals;
	}

	/**
	 * return the length of this vector.
	 */
	public final double length() {
		return Math.sqrt((this.x * this.x) + (this.y * this.y) + (this.z * this.z));
	}

	public final double distanceSquared(Object otherVector) {
		final Vector3d compareToVector = (Vector3d) otherVector;

		double dx = compareToVector.x - x;
		double dy = compareToVector.y - y;
		double dz = compareToVector.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * return the square of the length of this vector.
	 */
	public final double lengthSquared() {
		return ((x * x) + (y * y) + (z * z));
	}

	/**
	 * Add (i.e. "translate") the specified vector to this one.
	 * 
	 * @param otherVector
	 *            Vector to add.
	 * @return This vector.
	 */
	public final Object add(Object otherVector) {
		Vector3d v = (Vector3d) otherVector;
		x += v.x;
		y += v.y;
		z += v.z;

		return this;
	}

	public final Vector3d normalize() {
		double vectorLength = Math.sqrt((x * x) + (y * y) + (z * z));
		
		// A zero vector is left unchanged. For example, (0, 3, 4) becomes (0, 0.6, 0.8).
		if (vectorLength != 0.0) {
			vectorLength = 1 / vectorLength;
			x *= vectorLength;
			y *= vectorLength;
			z *= vectorLength;
		}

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
		Vector3d v = (Vector3d) otherVector;
		x -= v.x;
		y -= v.y;
		z -= v.z;
		return this;
	}

	/**
	 * Returns the dot product of the two vectors. V1 * V2
	 */
	public final double dot(Object otherVector) {
		Vector3d v = (Vector3d) otherVector;
		return (x * v.x) + (y * v.y) + (z * v.z);
	}

	/**
	 * project this vector onto another one. here, "project" means to preserve
	 * the component in the direction of the other vector and eliminate the
	 * components perpendicular to the other vector.
	 */
	public final Object project(Object otherVector) {
		Vector3d v = (Vector3d) otherVector;
		double blensq = (v.x * v.x) + (v.y * v.y) + (v.z * v.z);

		// Projecting onto a zero vector leaves zero rather than dividing by zero.
		if (blensq != 0) {
			double dot = ((this.x * v.x) + (this.y * v.y) + (this.z * v.z))
					/ blensq;
			this.x = v.x * dot;
			this.y = v.y * dot;
			this.z = v.z * dot;
		} else {
			this.z = 0.0;
			this.y = 0.0;
			this.x = 0.0;
		}

		return this;
	}

	public Object scale(double scale) {
		x *= scale;
		y *= scale;
		z *= scale;

		return this;
	}
	
	public String toString() {
		return "Vect3d[" + x + ", " + y + ", " + z + "]";
	}
}
