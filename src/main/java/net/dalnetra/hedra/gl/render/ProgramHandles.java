/*
 * Holds one channel program's attribute and uniform locations. As that program's ProgramBinder,
 * bindLocations fills them from the LinkedProgram, and ChannelProgram reads the package-private
 * fields when it binds uniforms and attributes and draws.
 */
package net.dalnetra.hedra.gl.render;

import net.dalnetra.hedra.gl.loader.ProgramBinder;

final class ProgramHandles implements ProgramBinder {
  final ChannelProgram owner;
  int   mvpLocation;
  int   posLocation;
  int   texCoordLocation;
  int   texLocation;
  int   colorLocation;
  int   alphaLocation;

  ProgramHandles(ChannelProgram owner) {
    this.owner = owner;
  }

  @Override
  public void bindLocations(LinkedProgram program) {
    mvpLocation = program.getUniformLocation("mvpMatrix");
    posLocation = program.getAttribLocation("pos");
    texCoordLocation = program.getAttribLocation("texCoord");
    texLocation = program.getUniformLocation("tex");
    colorLocation = program.getUniformLocation("color");
    alphaLocation = program.getUniformLocation("alpha");
  }
}
