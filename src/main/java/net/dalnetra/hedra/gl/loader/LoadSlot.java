/*
 * Handoff cell between the texture reader thread and the GL thread: ready true means free to fill,
 * false means it holds a texture awaiting upload.
 */
package net.dalnetra.hedra.gl.loader;

final class LoadSlot {
  final ResourceLoader loader;
  public boolean ready;
  public Texture texture;
  public final int index;

  public LoadSlot(ResourceLoader loader, int index) {
    this.loader = loader;
    this.ready = true;
    this.texture = null;
    this.index = index;
  }
}
