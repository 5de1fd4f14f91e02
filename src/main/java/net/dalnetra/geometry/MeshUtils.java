package net.dalnetra.geometry;

/**
 * A class which defines some convenience methods for generating meshes.
 */
public final class MeshUtils {

  /**
   * builds an axis-aligned rectangle (2d) as 4 vertices, 2 coords each.
   */
  public static void writeRect(float[] output, int outIndex,
      float minX, float minY, float maxX, float maxY) {
    // Writes 8 floats from outIndex. Corner order min-min, max-min, max-max, min-max matches
    // writeQuadIndices' triangles 0-1-2 and 0-2-3.
    output[outIndex++] = minX;
    output[outIndex++] = minY;

    output[outIndex++] = maxX;
    output[outIndex++] = minY;

    output[outIndex++] = maxX;
    output[outIndex++] = maxY;

    output[outIndex++] = minX;
    output[outIndex++] = maxY;
  }

  /**
   * writes the corners of two rectangles interleaved, as 8 vertices with
   * 2 coords each.
   */
  public static void writeQuad(float[] output, int outIndex,
      float x0, float y0,
      float x1, float y1,
      float x2, float y2,
      float x3, float y3) {
    // Writes 16 floats. The even vertices trace the rectangle x0..x1, y0..y1 in writeRect order.
    // Each odd vertex is the matching corner of x2..x3, y2..y3.
    output[outIndex++] = x0;
    output[outIndex++] = y0;

    output[outIndex++] = x2;
    output[outIndex++] = y2;

    output[outIndex++] = x1;
    output[outIndex++] = y0;

    output[outIndex++] = x3;
    output[outIndex++] = y2;

    output[outIndex++] = x1;
    output[outIndex++] = y1;

    output[outIndex++] = x3;
    output[outIndex++] = y3;

    output[outIndex++] = x0;
    output[outIndex++] = y1;

    output[outIndex++] = x2;
    output[outIndex++] = y3;
  }

  /**
   * writes vector3f data from src to dst.
   */
  public static void copyVector3(float[] dstOutput, float[] vect) {
    // Only the first three elements are copied. Any further elements of dstOutput are left
    // unchanged.
    dstOutput[0 + 0] = vect[0 + 0];
    dstOutput[0 + 1] = vect[0 + 1];
    dstOutput[0 + 2] = vect[0 + 2];
  }

  /**
   * writes an array of integers from src to dst.
   */
  public static void copyInts(int[] dstIndexBuffer, int dstOffset,
      int[] index, int count) {

    // A count of zero or less copies nothing. The source is always read from index 0.
    for (int i = 0; i < count; i++) {
      dstIndexBuffer[dstOffset + i] = index[0 + i];
    }
  }

  /**
   * stores indices for a quad in two triangles.
   */
  public static void writeQuadIndices(short[] output, int outCursor,
      int baseIndex) {
    // Writes 6 entries. The short cast wraps, so baseIndex 32766 gives 32766, 32767 and -32768.
    output[outCursor++] = (short) (baseIndex + 0);
    output[outCursor++] = (short) (baseIndex + 1);
    output[outCursor++] = (short) (baseIndex + 2);

    output[outCursor++] = (short) (baseIndex + 0);
    output[outCursor++] = (short) (baseIndex + 2);
    output[outCursor++] = (short) (baseIndex + 3);
  }

  /**
   * Copy the upper-left 3x3 block of a 4x4 float matrix into a 9-element
   * array.
   */
  public static void copyMatrix3(float[] dst, float[] src) {
	  // Source rows are 4 wide. Entries 3, 7 and 11 and the whole fourth row are skipped.
	  dst[0] = src[0]; dst[1] = src[1]; dst[2] = src[2]; dst[3] = src[4];
	  dst[4] = src[5]; dst[5] = src[6]; dst[6] = src[8]; dst[7] = src[9];
	  dst[8] = src[10];
  }
}
