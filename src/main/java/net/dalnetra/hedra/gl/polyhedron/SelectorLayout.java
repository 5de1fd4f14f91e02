/*
 * Builds a static table of selector layouts. Each layout is a set of points in normalised screen
 * space, with each point's normalised x offset from the centre, normalised radius and horizontal
 * speed. The static initialiser first creates ten base layouts with speed configuration 0, one for
 * each kind (0 or 1) and each count from three to seven points. It then derives a configuration 1
 * copy of each, at 0.7 of the base scale. Every constructor call registers its own instance, so
 * the derived pass depends on the base entries already existing.
 */
package net.dalnetra.hedra.gl.polyhedron;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.gl.render.ViewMapper;

public final class SelectorLayout {
  /**
   * Indexed as [point count][kind][speed configuration]; only counts 3 to 7 get entries, and a
   * second layout with the same key replaces the first.
   */
  public static final SelectorLayout[][][] layouts = new SelectorLayout[8][2][2];

  public final Vector2d[]                  points;
  public final double                      scale;

  private final double[]                   xOffsets;
  public final double[]                    radii;
  public final double[]                    speeds;

  private final int                        kind;

  private static Vector2d point(double x, double y) {
    return new Vector2d(x, y);
  }

  /**
   * Reflects x about 0.5, e.g. 0.255 becomes 0.745; kind 0 layouts build their right half this
   * way.
   */
  private static Vector2d mirrorPoint(Vector2d point) {
    return new Vector2d(1 - point.x, point.y);
  }

  /**
   * Adds 100 to x, the form the constructor checks with ViewMapper.isEdgeCoord; kind 1 layouts
   * repeat their first points this way instead of mirroring them.
   */
  private static Vector2d shiftedPoint(Vector2d point) {
    return new Vector2d(point.x + 100, point.y);
  }

  private SelectorLayout(int kind, int speedConfiguration, Vector2d[] points, double scale) {
    this.kind = kind;
    this.points = points;
    this.scale = scale;

    xOffsets = new double[points.length];
    radii = new double[points.length];
    double maxDx = 0;
    double maxR = 0;

    for (int i = 0; i < points.length; i++) {
      double x = points[i].x;
      double y = points[i].y;
      // x values shifted by 100 are measured from the opposite side
      if (ViewMapper.isEdgeCoord(x)) {
        // E.g. 100.22, if isEdgeCoord accepts it, gives 0.5 - 0.22 = 0.28, while a plain 0.255
        // gives 0.255 - 0.5 = -0.245.
        x = 0.5 - (x - 100);
      }
      else {
        x -= 0.5;
      }
      xOffsets[i] = x;
      maxDx = Math.max(maxDx, Math.abs(x));
      double r = (Math.abs(x) + Math.abs(y));
      radii[i] = r;
      maxR = Math.max(maxR, r);
    }

    for (int i = 0; i < points.length; i++) {
      if (maxDx > 0) {
        xOffsets[i] /= maxDx;
      }
      if (maxR > 0) {
        radii[i] /= maxR;
      }
    }

    speeds = new double[points.length];
    for (int i = 0; i < speeds.length; i++) {
      // Configuration 0 never moves; otherwise kind 0 gets 40 and kind 1 gets 30 per unit of
      // normalised offset, so a kind 0 point at offset -1 moves at -40.
      speeds[i] = speedConfiguration == 0 ? 0 : ((kind == 0 ? 40 : 30) * xOffsets[i]);
    }

    // Kind and speed configuration must be 0 or 1 and the point count at most 7, or this store
    // throws.
    layouts[points.length][kind][speedConfiguration] = this;
  }

  static {
    Vector2d p;
    Vector2d q;
    Vector2d r;
    p = point(0.255, 0.135);
    q = point(0.5, 0.12);
    r = mirrorPoint(p);

    new SelectorLayout(0, 0, new Vector2d[] { p, q, r }, 0.2);

    new SelectorLayout(1, 0, new Vector2d[] {
        point(100.22, 0.13), point(100.14, 0.34), point(100.12, 0.56)
    }, 0.2);

    new SelectorLayout(0, 0, new Vector2d[] {
        point(0.17, 0.13), point(0.39, 0.11), mirrorPoint(point(0.39, 0.11)), mirrorPoint(point(0.17, 0.13))
    }, 0.19);

    new SelectorLayout(1, 0, new Vector2d[] {
        point(0.11, 0.32), point(0.175, 0.12), shiftedPoint(point(0.175, 0.12)), shiftedPoint(point(0.11, 0.32))
    }, 0.19);

    new SelectorLayout(0, 0, new Vector2d[] {
        point(0.12, 0.155), point(0.31, 0.12), point(0.5, 0.105),
        mirrorPoint(point(0.31, 0.12)), mirrorPoint(point(0.12, 0.155))
    }, 0.175);

    new SelectorLayout(1, 0, new Vector2d[] {
        point(0.105, 0.295), point(0.175, 0.115), point(100.2, 0.115),
        point(100.13, 0.295), point(100.105, 0.485)
    }, 0.175);

    new SelectorLayout(0, 0, new Vector2d[] {
        point(0.1, 0.15), point(0.26, 0.115), point(0.42, 0.1), mirrorPoint(point(0.42, 0.1)),
        mirrorPoint(point(0.26, 0.115)), mirrorPoint(point(0.1, 0.15))
    }, 0.15);

    new SelectorLayout(1, 0, new Vector2d[] {
        point(0.1, 0.445), point(0.13, 0.265), point(0.205, 0.1),
        shiftedPoint(point(0.205, 0.1)), shiftedPoint(point(0.13, 0.265)), shiftedPoint(point(0.1, 0.445))
    }, 0.165);

    new SelectorLayout(0, 0, new Vector2d[] {
        point(0.086, 0.145), point(0.224, 0.115), point(0.362, 0.095), point(0.5, 0.09),
        mirrorPoint(point(0.362, 0.095)), mirrorPoint(point(0.224, 0.115)), mirrorPoint(point(0.086, 0.145))
    }, 0.13);

    new SelectorLayout(1, 0, new Vector2d[] {
        point(0.1, 0.425), point(0.13, 0.255), point(0.205, 0.1), point(100.22, 0.1),
        point(100.145, 0.25), point(100.11, 0.415), point(100.1, 0.58)
    }, 0.155);

    // Derives configuration 1: x is scaled about 0.5 by 0.6 (kind 0) or 0.7 (kind 1), with any 100
    // shift removed first and restored after. y becomes 0.4 times its distance from the highest y,
    // minus 1.1 times the base scale. E.g. kind 0 point (0.255, 0.135) becomes (0.353, -0.22).
    for (int i = 3; i <= 7; i++) {
      for (int j = 0; j < 2; j++) {
        SelectorLayout layout = layouts[i][j][0];
        double maxY = 0;
        for (Vector2d point : layout.points) {
          maxY = Math.max(maxY, point.y);
        }

        boolean isKindZero = layout.kind == 0;
        Vector2d[] points = new Vector2d[layout.points.length];
        for (int k = 0; k < points.length; k++) {
          Vector2d point = layout.points[k];
          double pointX = point.x;
          double pointY = point.y;
          boolean isPointEdge = ViewMapper.isEdgeCoord(pointX);
          if (isPointEdge) {
            pointX -= 100;
          }
          double dx = pointX - 0.5;
          double xScale = isKindZero ? 0.6 : 0.7;
          pointX = 0.5 + xScale * dx;
          if (isPointEdge) {
            pointX += 100;
          }

          double dy = pointY - maxY;
          double yScale = 0.4;
          pointY = yScale * dy;
          pointY -= 1.1 * layout.scale;
          points[k] = new Vector2d(pointX, pointY);
        }
        new SelectorLayout(layout.kind, 1, points, 0.7 * layout.scale);
      }
    }
  }
}
