package net.dalnetra.geometry;

/** Factory that creates {@link VectorN} instances from the stored value. */
public final class ItemFactory implements VectorFactory {

	private int value;

	public ItemFactory(final int value) { this.value = value; }

	/**
	 * Each call returns a new VectorN built from the stored value.
	 */
	@Override
	public final Object create() { return new VectorN(value); }
}
