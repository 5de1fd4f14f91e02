/*
 * Mutable holder filled by SelectorRenderer.loadTextures; the three arrays are indexed by orb
 * group.
 */
package net.dalnetra.hedra.gl.polyhedron;

import net.dalnetra.hedra.gl.loader.Texture;

public final class SelectorTextures {
  public Texture[] selectorColors;
  public Texture[] selectorNormals;
  public Texture[] selectorIntensities;
  public Texture raysBack;
  public Texture raysFront;
}
