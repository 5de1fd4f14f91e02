/*
 * Per-program GL handles for ProgressBarRenderer; the colorTex and maskTex samplers are filled
 * only for the empty bar, texSampler only for the glow bar.
 */
package net.dalnetra.hedra.gl.loader;

final class ProgramHandles {
  final ProgressBarRenderer owner;
  final String name;

  int program;
  int mvpLocation;
  int posLocation;
  int colorTexLocation;
  int maskTexLocation;

  int colorTexSampler;
  int maskTexSampler;
  int texSampler;

  ProgramHandles(ProgressBarRenderer owner, String name) {
    this.owner = owner;
    this.name = name;
  }
}
