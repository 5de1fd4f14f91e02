package net.dalnetra.geometry;

/*
 * <code>Vector3f</code> represents a vector
 * or point in three-dimensional space. The x y and z coordinates are stored
 * in the <code>x</code>, <code>y</code> and <code>z</code> attributes.
 *
 * A <code>set</code> method is provided.
 *
 * The <code>add</code> and <code>subtract</code> methods update
 * this vector with the result of the
 * addition / subtraction with a second <code>Vector3f</code>.
 * The cross methods provide the standard vector cross product with a second vector.
 * The <code>scale</code> method scales the vector.
 */
public final class Vector3f {

	public float x, y, z;

	public Vector3f() {}

	public Vector3f(final float px, final float py, final float pz) {
		x = px; y = py; z = pz;
	}

	public final Vector3f scale(final float s) {
		x *= s; y *= s; z *= s;
		return this;
	}

	public final Vector3f set(final float px, final float py, final float pz) {
		x = px; y = py; z = pz;
		return this;
	}

	/**
	 * Replaces this vector with the unit-length cross product this × b; for example (1,0,0) ×
	 * (0,1,0) gives (0,0,1).
	 */
	public final Vector3f crossNormalized(final Vector3f b) {

		// The components are copied before any is written, so b may be this without corrupting
		// later terms.
		final float ax = x, ay = y, az = z;
		final float bx = b.x, by = b.y, bz = b.z;
		final float cx = (ay * bz) - (az * by), cy = (az * bx) - (bz * ax), cz = (ax * by) - (ay * bx);
		final float mod = (float) Math.sqrt((cx * cx) + (cy * cy) + (cz * cz));
		// A zero-length cross product (parallel or zero inputs) yields the zero vector rather than
		// dividing by zero.
		if (mod != 0.0f) {
			final float invMod = 1.0f / mod;
			x = cx * invMod;
			y = cy * invMod;
			z = cz * invMod;
		} else {
			x = y = z = 0;
		}

		return this;
	}

	public final Vector3f setCross(final Vector3f a, final Vector3f b) {
		// The inputs are copied first, so a or b may be this vector itself.
		final float ax = a.x, ay = a.y, az = a.z;
		final float bx = b.x, by = b.y, bz = b.z;
		x = (ay * bz) - (az * by); y = (az * bx) - (bz * ax); z = (ax * by) - (ay * bx);
		return this;
	}

	/** Copy x,y,z into the first three indices of the array. */
	public final Vector3f toArray(final float[] f) {
		f[0] = x; f[1] = y; f[2] = z;
		return this;
	}

	/** Set x,y,z from three consecutive indices of the array, beginning at start. */
	public final Vector3f fromArray(final float[] f, final int start) {
		// Reads f[start] through f[start + 2], so start + 2 must be a valid index.
		x = f[start]; y = f[start + 1]; z = f[start + 2];
		return this;
	}


	/**
	 * True if any component is NaN or positive or negative infinity.
	 */
	public final boolean isInvalid() {
		return (Float.isNaN(x) || Float.isInfinite(x) || Float.isNaN(y) || Float.isInfinite(y) || Float.isNaN(z) || Float.isInfinite(z));
	}


	public final Vector3f setZero() {
		x = y = z = 0;
		return this;
	}

    /** Make this vector identical to another. */
    public final Vector3f copyFrom(final Vector3f v) {
        x = v.x; y = v.y; z = v.z;
        return this;
    }

	public final Vector3f setNormalizedCross(final Vector3f a, final Vector3f b) {
		final float ax = a.x, ay = a.y, az = a.z;
		final float bx = b.x, by = b.y, bz = b.z;
		final float cx = (ay * bz) - (az * by), cy = (az * bx) - (bz * ax), cz = (ax * by) - (ay * bx);
		final float mod = (float) Math.sqrt((cx * cx) + (cy * cy) + (cz * cz));
		if (mod != 0.0f) {
			final float invMod = 1.0f / mod;
			x = cx * invMod;
			y = cy * invMod;
			z = cz * invMod;
		} else {
			x = y = z = 0;
		}
		return this;
	}

	public final float lengthSquared() {
		return x * x + y * y + z * z;
	}

	public final Vector3f add(final Vector3f p) {
		x += p.x; y += p.y; z += p.z;
		return this;
	}

	public final Vector3f normalize() {
		final float mag = (float) Math.sqrt(x * x + y * y + z * z);
		// A zero vector is left unchanged rather than divided by zero.
		if (mag != 0.0f) {
			final float f = 1.0f / mag;
			x *= f; y *= f; z *= f;
		}
		return this;
	}

	public final Vector3f subtract(final Vector3f p) {
		x -= p.x; y -= p.y; z -= p.z;
		return this;
	}

	@Override
	public final String toString() { return "Vect3f[" + x + ", " + y + ", " + z + "]"; }
}
