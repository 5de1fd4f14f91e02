package net.dalnetra.hedra.gl.blend;

/**
 * Precomputed texture coordinates for triangulated polygon patches on a
 * 512-pixel texture, indexed by vertex count, kind and rotation.
 * <p>
 * Points are stored in pixels and emitted as texel-centred UVs.
 */
public final class MeshTables {

	/** Coordinates of the points added since pointCount was last reset. */
	private static final float[] pointX = new float[12];
	/**
	 * Both arrays hold 12 points, the number the largest shape (square kind 1) adds. addPoint does
	 * not check this bound.
	 */
	private static final float[] pointY = new float[12];
	/**
	 * One slot per polygon corner, up to four. Kind 1 shapes use all three arrays to form one
	 * triangle per corner.
	 */
	private static final int[] cornerA = new int[4];
	private static final int[] cornerB = new int[4];
	private static final int[] cornerC = new int[4];

	/** UV arrays indexed by vertex count, kind and rotation. */
	private static final float[][][][] patches = new float[5][][][];

	/**
	 * Write cursor shared by all emit calls. beginBuffer must set it before each rotation's
	 * output.
	 */
	private static float[] outBuffer;
	private static int outIndex;
	/**
	 * Reset to 0 before each shape, so point indices restart and earlier points are overwritten.
	 */
	private static int pointCount;

	/** Appends the texel-centred UV of a stored point to the current buffer. */
	private static void emitPoint(int idx) {
		// Adding 0.5 samples the texel centre: pixel 511 maps to 511.5/512 ≈ 0.999.
		final float u = (pointX[idx] + 0.5f) / 512f;
		final float v = (pointY[idx] + 0.5f) / 512f;
		outBuffer[outIndex++] = u;
		outBuffer[outIndex++] = v;
	}

	private static void emitTriangle(int p1, int p2, int p3) {
		emitPoint(p1);
		emitPoint(p2);
		emitPoint(p3);
	}

	private static int addPoint(float x, float y) {
		final int index = pointCount;

		pointX[index] = x;
		pointY[index] = y;
		++pointCount;

		return index;
	}

	/**
	 * Builds the patch tables: for each polygon and kind, one UV array per
	 * rotation of its corners.
	 */
	static {
		patches[3] = new float[2][3][];
		patches[4] = new float[2][4][];

		// square, kind 0
		pointCount = 0;
		cornerA[0] = addPoint(0, 0);
		cornerA[1] = addPoint(511, 0);
		cornerA[2] = addPoint(511, 511);
		cornerA[3] = addPoint(0, 511);

		final float[][] f40 = new float[4][12];

		for (int m = 0; m < 4; ++m) {
			// Rotation m, which starts at corner m, is stored at index (4 - m) % 4: 0, 3, 2, 1 for
			// m = 0..3.
			final int rotation = (4 - m) % 4;

			beginBuffer(f40[rotation]);

			final int c0 = cornerA[m];
			final int c1 = cornerA[(m+1) % 4];
			final int c2 = cornerA[(m+2) % 4];
			final int c3 = cornerA[(m+3) % 4];

			emitTriangle(c0, c1, c2);
			// The corner left out of the triangle is appended after it.
			emitPoint(c3);
		}
		patches[4][0] = f40;

		// square, kind 1: one triangle per corner
		pointCount = 0;
		cornerA[0] = addPoint(25.550001f, 102.200005f);
		cornerB[0] = addPoint(102.200005f, 25.550001f);
		cornerC[0] = addPoint(120.596f, 120.596f);
		cornerA[1] = addPoint(408.80002f, 25.550001f);
		cornerB[1] = addPoint(485.44998f, 102.200005f);
		cornerC[1] = addPoint(390.404f, 120.596f);
		cornerA[2] = addPoint(485.44998f, 408.80002f);
		cornerB[2] = addPoint(408.80002f, 485.44998f);
		cornerC[2] = addPoint(390.404f, 390.404f);
		cornerA[3] = addPoint(102.200005f, 485.44998f);
		cornerB[3] = addPoint(25.550001f, 408.80002f);
		cornerC[3] = addPoint(120.596f, 390.404f);

		final float[][] f41 = new float[4][28*3];

		for (int m = 0; m < f41.length; ++m) {
			final int rotation = (4 - m) % 4;

			beginBuffer(f41[rotation]);

			emitTriangle(cornerA[m], cornerB[m], cornerC[m]);
			emitTriangle(cornerA[(m+1) % 4], cornerB[(m+1) % 4], cornerC[(m+1) % 4]);
			emitTriangle(cornerA[(m+2) % 4], cornerB[(m+2) % 4], cornerC[(m+2) % 4]);
			emitTriangle(cornerA[(m+3) % 4], cornerB[(m+3) % 4], cornerC[(m+3) % 4]);
		}
		patches[4][1] = f41;

		// triangle, kind 0
		pointCount = 0;
		cornerA[0] = addPoint(0, 68.474f);
		cornerA[1] = addPoint(511, 68.474f);
		cornerA[2] = addPoint(255.5f, 511);

		final float[][] f30 = new float[3][6];
		for (int m = 0; m < f30.length; ++m) {
			// The same reversed order for three corners: m = 0, 1, 2 lands at 0, 2, 1.
			final int rotation = (3 - m) % 3;

			beginBuffer(f30[rotation]);

			final int c0 = cornerA[m];
			final int c1 = cornerA[(m+1) % 3];
			final int c2 = cornerA[(m+2) % 3];

			emitTriangle(c0, c1, c2);
		}
		patches[3][0] = f30;

		// triangle, kind 1: one triangle per corner
		pointCount = 0;
		cornerA[0] = addPoint(76.65f, 156.87698f);
		cornerB[0] = addPoint(114.975f, 90.44699f);
		cornerC[0] = addPoint(168.119f, 165.564f);

		cornerA[1] = addPoint(396.025f, 90.44699f);
		cornerB[1] = addPoint(434.35f, 156.87698f);
		cornerC[1] = addPoint(342.88098f, 165.564f);

		cornerA[2] = addPoint(293.825f, 400.113f);
		cornerB[2] = addPoint(217.175f, 400.113f);
		cornerC[2] = addPoint(255.5f, 316.82f);

		final float[][] f31 = new float[3][20 * 3];
		for (int m = 0; m < f31.length; ++m) {
			final int rotation = (3 - m) % 3;

			beginBuffer(f31[rotation]);

			emitTriangle(cornerA[m], cornerB[m], cornerC[m]);
			emitTriangle(cornerA[(m+1) % 3], cornerB[(m+1) % 3], cornerC[(m+1) % 3]);
			emitTriangle(cornerA[(m+2) % 3], cornerB[(m+2) % 3], cornerC[(m+2) % 3]);
		}
		patches[3][1] = f31;
	}

	/**
	 * The UV array for a polygon with the given vertex count (3 or 4), kind
	 * and rotation.
	 */
	public static float[] getPatch(int size, int kind, int rotation) {
		// Only vertex counts 3 and 4 are filled. Any other size, a kind other than 0 or 1, or
		// rotation >= size throws.
		return patches[size][kind][rotation];
	}

	private static void beginBuffer(float[] dest) {
		outBuffer = dest;
		outIndex = 0;
	}

}
