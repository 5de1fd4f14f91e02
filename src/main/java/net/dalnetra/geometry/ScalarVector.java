package net.dalnetra.geometry;

/**
 * Every argument must be a ScalarVector, or the cast throws ClassCastException.
 */
public final class ScalarVector implements Vector {
	public double value;

	public final Object add(Object vectorToAdd) {
		value += ((ScalarVector) vectorToAdd).value;

		return this;
	}

	/**
	 * Copy a vector.
	 * 
	 * @param vectorToAssign
	 */
	public final Object assign(Object vectorToAssign) {
		value = ((ScalarVector) vectorToAssign).value;

		return this;
	}

	/**
	 * returns the dot product of the two vectors. V1.dot(V2)
	 */
	public final double dot(Object vectorToDot) {
		return value * ((ScalarVector) vectorToDot).value;
	}

	public final boolean equalsVector(Object compareToVector) {
		// An exact comparison. NaN never equals itself, so a NaN target never matches.
		return value == ((ScalarVector) compareToVector).value;
	}

	@Override
	public final boolean isZero() {
		return value == 0;
	}

	public final double length() {
		// The length is the absolute value, so -3 has length 3.
		return Math.abs(value);
	}

	/**
	 * returns the distance^2 from one point to the other.
	 */
	public final double distanceSquared(Object otherVector) {
		final double distance = value - ((ScalarVector) otherVector).value;

		return distance * distance;
	}

	/**
	 * return the square of the length of this vector.
	 */
	public final double lengthSquared() {
		return value * value;
	}

	/**
	 * Subtract (i.e. "untranslate") the specified vector from this one.
	 * 
	 * @param vectorToSubtract
	 *            Vector to subtract.
	 * @return This vector.
	 */
	public final Object subtract(Object vectorToSubtract) {
		value -= ((ScalarVector) vectorToSubtract).value;

		return this;
	}

	/**
	 * projecting a scalar leaves it unchanged.
	 */
	public final Object project(Object vectorToProject) {
		// In one dimension, the along-spring part is the whole value. SpringIntegrator's sideways
		// part is therefore always zero here. A zero argument does not clear the value.
		return this;
	}

	/**
	 * Set this vector to zero.
	 * 
	 * @return This vector.
	 */
	public final Object zero() {
		value = 0.0;

		return this;
	}
	
    /**
     * Multiply the value by a scalar.
     * @param scale The scale.
     * @return This vector.
     */
    public final Object scale(double scale) {
    	value *= scale;
        return this;
    }

	public final String toString() {
		return "ScalarVect[value=" + value + "]";
	}
}
