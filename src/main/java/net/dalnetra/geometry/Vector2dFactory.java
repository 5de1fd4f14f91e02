/*
 * Supplies a new zeroed Vector2d on each create call.
 */
package net.dalnetra.geometry;

public final class Vector2dFactory implements VectorFactory {
    public final Object create() {
        return new Vector2d();
    }
}
