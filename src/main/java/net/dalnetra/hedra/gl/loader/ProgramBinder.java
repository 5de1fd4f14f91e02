/*
 * Callback that ShaderProgram.link runs with the freshly linked program to look up its locations.
 */
package net.dalnetra.hedra.gl.loader;

import net.dalnetra.hedra.gl.render.LinkedProgram;

public interface ProgramBinder {
  void bindLocations(LinkedProgram program);
}
