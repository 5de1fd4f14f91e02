/*
 * Background thread that fills ObjectPool with new ColoredField objects. It charges the pool
 * weight to the loader's total work first. Unless it is cancelled midway, it then credits that
 * weight and sets objectsCreated, which isReady waits on.
 */
package net.dalnetra.hedra.gl.loader;

import net.dalnetra.hedra.gl.blend.ColoredField;

final class PoolCreator extends Thread {
  final ResourceLoader loader;
  boolean cancelled = false;

  public PoolCreator(ResourceLoader loader) {
    super("PoolCreating");
    this.loader = loader;
  }

  @Override
  public final void run() {
    loader.addTotal(ObjectPool.poolWeight);

    final ColoredField[] target = ObjectPool.objects;
    for (int i = 0; !cancelled && i < target.length; i++) {
      target[i] = new ColoredField();
    }

    if (!cancelled) {
      loader.addLoaded(ObjectPool.poolWeight);
      loader.objectsCreated = true;
    }
  }
}
