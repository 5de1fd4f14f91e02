/*
 * Lets solvers allocate vectors of a chosen type without naming it.
 */
package net.dalnetra.geometry;

public interface VectorFactory {
	public Object create();
}
