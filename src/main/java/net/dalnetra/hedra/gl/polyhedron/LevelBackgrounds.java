/*
 * Holds five level background textures in a public array, each loaded from an image under level_bg
 * with the same arguments, 280 and true; callers index the array directly.
 */
package net.dalnetra.hedra.gl.polyhedron;

import net.dalnetra.hedra.gl.loader.Texture;

public final class LevelBackgrounds {
  public final Texture[] backgrounds =
                  {
                      new Texture("level_bg/bg1.png", 280, true),
                      new Texture("level_bg/bg2.png", 280, true),
                      new Texture("level_bg/bg3.png", 280, true),
                      new Texture("level_bg/bg4.png", 280, true),
                      new Texture("level_bg/bg5.png", 280, true),
                  };
}
