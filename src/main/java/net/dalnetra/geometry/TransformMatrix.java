package net.dalnetra.geometry;

public final class TransformMatrix {
  private Matrix3 matrix = new Matrix3();

  public final TransformMatrix setRotation(double angleDeg) {
    // For example, 90 degrees gives about 1.5708 radians.
    final double DEG_TO_RAD = Math.PI / 180;

    final double angleRad = DEG_TO_RAD * angleDeg;

    final double s = Math.sin(angleRad);
    final double c = Math.cos(angleRad);

    // 			| c -s |
    // matrix = | s  c |
    double[][] elements = matrix.elements;

    // Left Column.
    elements[0][0] = c;
    elements[1][0] = s;
    // The zero third row and column leave no translation for Vector2d.transform, and leave z
    // unchanged in Vector3d.transform.
    elements[2][0] = 0.0;

    // Right column.
    elements[0][1] = -s;
    elements[1][1] = c;
    elements[2][1] = 0.0;

    // Identity transform.
    elements[0][2] = 0.0;
    elements[1][2] = 0.0;
    elements[2][2] = 1.0;

    return this;
  }

  // copies the elements of matrixB into this matrix.
  public final TransformMatrix copyFrom(TransformMatrix matrixB) {
    matrix.copyFrom(matrixB.matrix);
    return this;
  }

  /**
   * Returns the live array, so writes to it change this matrix.
   */
  public final double[][] getElements() {
    return matrix.elements;
  }
}
