/*
 * Holds one GL shader's type and source, compiles it on demand through GlUtil and keeps the
 * returned handle. create throws if called twice; reset clears the handle and flag so the shader
 * can be compiled again.
 */
package net.dalnetra.hedra.gl.loader;

import net.dalnetra.hedra.gl.blend.GlUtil;

public class Shader {
  private int type;
  private final String source;
  private final String name;

  private int handle;
  private boolean created;

  public Shader(int type, String source, String name) {
    this.type = type;
    this.source = source;
    this.name = name;
  }

  public final int getHandle() {
    return handle;
  }

  public final void reset() {
    handle = 0;
    created = false;
  }

  public final boolean isCreated() {
    return created;
  }

  public final void create() {
    if (created) {
      throw new RuntimeException("Shader already created!");
    }

    handle = GlUtil.compileShader(
        "Shader",
        type,
        source,
        name);
    created = true;
  }
}
