/*
 * Supplies a new ScalarVector on each create call, for solvers built on VectorFactory.
 */
package net.dalnetra.geometry;

public final class ScalarVectorFactory implements VectorFactory {

	public final Object create() {
		return new ScalarVector();
	}
}
