/*
 * Pairs a vertex and a fragment shader, links them into a GL program and hands the result to a
 * ProgramBinder for location lookup. ResourceLoader resets it on registration, then drives
 * creation of both shaders before calling link.
 */
package net.dalnetra.hedra.gl.loader;

import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.render.LinkedProgram;

/**
 * weight is the progress weight ResourceLoader counts for this program.
 */
public class ShaderProgram {
  public final VertexShader vertex;
  public final FragmentShader fragment;
  public final int weight;

  private boolean created;
  private int handle;
  protected ProgramBinder binder;

  private final String name;

  public ShaderProgram(
    String vertexSource,
    String fragmentSource,
    int weight,
    ProgramBinder binder,
    String name) {
    this(new VertexShader(vertexSource, name),
        fragmentSource,
        weight,
        binder,
        name);
  }

  /**
   * Lets several programs share one VertexShader object; the loader compiles it only on first use.
   */
  public ShaderProgram(
      VertexShader vertex,
      String fragmentSource,
      int weight,
      ProgramBinder binder,
      String name) {
    this.vertex = vertex;
    this.fragment = new FragmentShader(fragmentSource, name);
    this.weight = weight;
    this.binder = binder;
    this.name = name;
  }

  public final void reset() {
    vertex.reset();
    fragment.reset();
    handle = 0;
    created = false;
  }

  public final void link() {
    if (created) {
      throw new RuntimeException("Shader program already created!");
    }

    // Both shader handles must already exist; link does not compile them.
    handle = GlUtil.linkProgram(
        "ShaderProgram",
        vertex.getHandle(),
        fragment.getHandle(),
        name);
    binder.bindLocations(new LinkedProgram(handle, name));
    created = true;
  }

  public final void use() {
    GLWrap.useProgram(handle);
  }
}
