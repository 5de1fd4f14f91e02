/*
 * Work item the loader uploads on the GL thread, weighted by getSize for progress.
 */
package net.dalnetra.hedra.gl.loader;

public interface Loadable {
  void upload(boolean lowMemory);

  int getSize();
}
