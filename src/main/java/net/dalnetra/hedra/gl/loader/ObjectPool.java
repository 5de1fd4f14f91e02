/*
 * Fixed pool of 150 ColoredField objects handed out in order to one owner at a time: setOwner
 * rewinds the cursor, and acquire checks the owner, takes the next entry and sets its sides.
 */
package net.dalnetra.hedra.gl.loader;

import net.dalnetra.hedra.gl.blend.ColoredField;
import net.dalnetra.hedra.gl.geometry.Polyhedron;

public final class ObjectPool {
  public static final ColoredField[] objects = new ColoredField[150];
  /**
   * Half the pool length, 150 * 50 / 100 = 75, is the progress weight for filling it.
   */
  public static final int poolWeight = objects.length * 50 / 100;

  private static int index;
  private static Polyhedron owner;

  public static ColoredField acquire(Polyhedron owner, int sides) {
    if (ObjectPool.owner != owner) {
      throw new RuntimeException("Owner error!");
    }
    ColoredField ptr = objects[index++];
    ptr.setSides(sides);
    return ptr;
  }

  public static void setOwner(Polyhedron owner) {
    index = 0;
    ObjectPool.owner = owner;
  }
}
