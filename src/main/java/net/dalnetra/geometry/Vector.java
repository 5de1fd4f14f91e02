package net.dalnetra.geometry;

/**
 * vector operations used by the solvers. Arguments are vectors of the
 * implementing type.
 */
public interface Vector {
	/**
	 * Mutating methods change this vector and return it as Object, so callers cast to chain.
	 * Arguments must be the same implementing type.
	 */
	Object scale(double sfactor);

	/**
	 * copy a vector.
	 * 
	 * @param vectorToAssign
	 */
	Object assign(Object vectorToAssign);

	boolean isZero();

	Object zero();

	/**
	 * This is an exact comparison with no tolerance. Solver relies on it to decide when motion has
	 * stopped.
	 */
	boolean equalsVector(Object toVector);

	/**
	 * return the length of this vector.
	 */
	double length();

	/**
	 * returns the distance^2 from this vector to the other.
	 */
	double distanceSquared(Object otherVector);

	/**
	 * return the square of the length of this vector.
	 */
	double lengthSquared();

	/**
	 * Add (i.e. "translate") the specified vector to this one.
	 * 
	 * @param vect
	 *            Vector to add.
	 * @return This vector.
	 */
	Object add(Object vect);

	/**
	 * Subtract (i.e. "untranslate") the specified vector from this one.
	 * 
	 * @param vect
	 *            Vector to subtract.
	 * @return This vector.
	 */
	Object subtract(Object vect);

	/**
	 * returns the dot product of the two vectors. V1.dot(V2)
	 */
	double dot(Object vect);

	/**
	 * project this vector onto vect.
	 */
	Object project(Object vect);
}
