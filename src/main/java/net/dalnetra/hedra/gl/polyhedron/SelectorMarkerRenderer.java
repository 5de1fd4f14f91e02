/*
 * Draws a palette's glow markers as additive, textured quads. drawBackMarker and drawFrontMarker
 * each pick an intensity, radius, phase and texture unit and pass them to drawMarker, which tints
 * the texture by the palette colour. The textures are bound elsewhere, on units 3 and 4. register
 * hands the program to the ResourceLoader, and bindLocations, the ProgramBinder callback, fills
 * the locations that the draws use.
 */
package net.dalnetra.hedra.gl.polyhedron;

import android.opengl.GLES20;

import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.highlight.orb.Palette;
import net.dalnetra.hedra.gl.render.BaseRenderer;
import net.dalnetra.hedra.gl.render.LinkedProgram;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.loader.ProgramBinder;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.ShaderProgram;

public final class SelectorMarkerRenderer extends BaseRenderer implements ProgramBinder {
  /**
   * The vertex stage centres the unit quad by subtracting 0.5 before applying mvpMatrix; the
   * fragment stage multiplies the texel by shineColor.
   */
  private ShaderProgram program = new ShaderProgram(
                                    "uniform mat4 mvpMatrix;"
                                        + "attribute vec2 texCoord;"
                                        + "varying vec2 vTexCoord;"
                                        + "void main() {"
                                        + "  gl_Position = mvpMatrix * vec4(texCoord - 0.5, 0.0, 1.0);"
                                        + "  vTexCoord = texCoord;"
                                        + "}",
                                    "precision mediump float;"
                                        + "uniform sampler2D tex;"
                                        + "uniform vec4 shineColor;"
                                        + "varying vec2 vTexCoord;"
                                        + "void main() {"
                                        + "  vec4 texColor = texture2D(tex, vTexCoord);"
                                        + "  gl_FragColor = texColor * shineColor;"
                                        + "}",
                                    100, this, "SelectorMarker");

  private int         mvpLocation;
  private int         shineColorLocation;
  private int         texCoordLocation;
  private int         texLocation;

  private ModelMatrix markerGeometry = new ModelMatrix();

  /**
   * Only the first three entries are ever written, so the fourth stays 0 and the shader's output
   * alpha is 0.
   */
  private float[]     shineColor     = new float[4];

  private void drawMarker(Palette palette, float markerIntensity, float orbitRadius, float markerPhase, int unitId) {
    // Returning here also skips program.use(), so nothing is drawn and no GL state changes.
    if (markerIntensity <= 0) {
      return;
    }

    program.use();
    // Additive blending: the marker only brightens what is already drawn.
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
    GLES20.glUniform1i(texLocation, unitId);

    float[] balColor = palette.getColor();
    // E.g. palette colour (1, 0.5, 0.2) at intensity 0.5 gives (0.5, 0.25, 0.1).
    for (int i = 0; i < 3; i++) {
      shineColor[i] = balColor[i] * markerIntensity;
    }
    GLES20.glUniform4fv(shineColorLocation, 1, shineColor, 0);

    // The shared markerGeometry is repositioned on each call, so the back and front markers reuse
    // one matrix.
    markerGeometry.setPositionFrom(palette.getPosition(), orbitRadius, markerPhase);
    bindPositionAttrib(texCoordLocation, GlUtil.unitQuadBuffer);
    drawFan(mvpLocation, markerGeometry, true);
  }

  public void drawBackMarker(Palette palette) {
    // Uses half the level and texture unit 3, which bindTextures loads with raysBack.
    drawMarker(palette, palette.getLevel() * 0.5f, palette.getOuterRadius(), palette.getPhaseA(), 3);
  }

  public void register(ResourceLoader loader) {
    loader.addProgram(program);
  }

  @Override
  public void bindLocations(LinkedProgram program) {
    mvpLocation = program.getUniformLocation("mvpMatrix");
    texCoordLocation = program.getAttribLocation("texCoord");
    texLocation = program.getUniformLocation("tex");
    shineColorLocation = program.getUniformLocation("shineColor");
  }

  public void drawFrontMarker(Palette palette) {
    // Uses 0.45 × level and texture unit 4, which bindTextures loads with raysFront.
    drawMarker(palette, 0.45f * palette.getLevel(), palette.getInnerRadius(), palette.getPhaseB(), 4);
  }

}
