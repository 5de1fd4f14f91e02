/*
 * Describes one texture asset and its GL id, with an optional reduced variant for low-memory mode
 * at a quarter of the weight. The background reader calls loadPath to read a file into a numbered
 * slot. The GL thread later calls loadFromResource with that slot to create the texture. load does
 * both directly from the full-size path.
 */
package net.dalnetra.hedra.gl.loader;

import net.dalnetra.hedra.gl.GLTexUtils;
import net.dalnetra.hedra.gl.blend.GlUtil;

public final class Texture {
  private final String path;
  private final int size;
  private String smallPath;

  private String currentPath;

  private int textureId;
  private boolean hasSmallVariant;
  private boolean mipmaps;

  public Texture(String path, int size) {
    this(path, size, false, true);
  }

  public Texture(String path, int size, boolean smallAvailable) {
    this(path, size, smallAvailable, true);
  }

  public Texture(String path, int size, boolean smallAvailable, boolean
      mipmaps) {
    this.path = path;
    this.size = size;

    this.hasSmallVariant = smallAvailable;
    this.mipmaps = mipmaps;
  }

  public final int getTextureId() {
    return textureId;
  }

  public final int getSize(boolean lowMemory) {
    // With a small variant and low memory, a size of 1000 counts as 250.
    return lowMemory && hasSmallVariant ? size / 4 : size;
  }

  public final void bindTo(int texUnit) {
    GlUtil.bindTexture2D(texUnit, textureId);
  }

  public final void load(ResourceLoader loader) {
    textureId = GLTexUtils.createTexture(
        loader,
        pathFor(false),
        mipmaps);
  }

  public final void loadFromResource(ResourceLoader loader, int index) {
    textureId = GLTexUtils.createTextureLoaded(
        loader,
        index,
        mipmaps);
  }

  public final void loadPath(ResourceLoader loader, int index, boolean
      lowMemory) {
    currentPath = pathFor(lowMemory);
    GLTexUtils.loadAsset(loader, currentPath, index);
  }

  private String pathFor(boolean lowMemory) {
    String res;
    if (lowMemory && hasSmallVariant) {
      final int index;

      // Computed once and cached: "ui/bar.png" becomes "ui/sm/bar.png", and "bar.png" with no
      // slash becomes "sm/bar.png".
      if (smallPath == null) {
        index = path.lastIndexOf('/');
        if (index < 0) {
          smallPath = "sm/" + path;
        } else {
          smallPath = path.substring(0, index) +
              "/sm" + path.substring(index);
        }
      }
      res = smallPath;
    } else {
      res = path;
    }
    return res;
  }
}
