/*
 * Holds a 3x3 grid of doubles, all zero when created, which copyFrom overwrites element by element
 * from another matrix.
 */
package net.dalnetra.geometry;

public final class Matrix3 {
  public double[][] elements;

  private int size;

  public Matrix3() {
    size = 3;
    elements = new double[size][size];
  }

  public final Matrix3 copyFrom(Matrix3 matrixB) {
    for (int i = 0; i < size; ++i) {
        for (int j = 0; j < size; ++j) {
            elements[i][j] = matrixB.elements[i][j];
        }
    }

    return this;
  }
}
