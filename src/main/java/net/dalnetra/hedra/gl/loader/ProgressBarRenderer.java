/*
 * Draws a progress bar with two GL programs that share one vertex shader: the empty bar blends a
 * color texture through a mask, and the glow bar adds a tinted light pass. createPrograms must run
 * on the GL thread before either draw method, since it fills the handles the draws use. Each draw
 * binds its program and the three vertex buffers, points its samplers at fixed texture units, sets
 * the blend function and draws through the inherited drawFan.
 */
package net.dalnetra.hedra.gl.loader;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.render.BaseRenderer;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.LinkedProgram;

public final class ProgressBarRenderer extends BaseRenderer {
  private final String vertexSource =
      "uniform mat4 mvpMatrix;" +
      "attribute vec2 pos;" +
      "attribute vec2 colorTexCoord;" +
      "attribute vec2 maskTexCoord;" +

      "varying vec2 vColorTexCoord;" +
      "varying vec2 vMaskTexCoord;" +

      "void main() {" +
      "  gl_Position = mvpMatrix * vec4(pos, 0.0, 1.0);" +
      "  vColorTexCoord = colorTexCoord;" +
      "  vMaskTexCoord = maskTexCoord;" +
      "}";

  /**
   * Output alpha is the color texture's alpha times the mask's green channel; rgb passes through
   * unchanged.
   */
  private final String fragmentSource =
      "precision mediump float;" +
      "uniform sampler2D colorTex;" +
      "uniform sampler2D maskTex;" +

      "varying vec2 vColorTexCoord;" +
      "varying vec2 vMaskTexCoord;" +

      "void main() {" +
      "  vec4 color = texture2D(colorTex, vColorTexCoord);" +
      "  vec4 mask = texture2D(maskTex, vMaskTexCoord);" +
      "  gl_FragColor = vec4(color.rgb, color.a * mask.g);" +
      "}";

  /**
   * Samples one texture at both coordinates and uses only color.r and mask.b, so rgb is 0.65 times
   * the tint scaled by those two channels, with full alpha.
   */
  private final String tintSource =
      "precision mediump float;" +
      "uniform sampler2D tex;" +
      "varying vec2 vColorTexCoord;" +
      "varying vec2 vMaskTexCoord;" +

      "void main() {" +
      "  vec4 color = texture2D(tex, vColorTexCoord);" +
      "  vec4 mask = texture2D(tex, vMaskTexCoord);" +
      "  gl_FragColor = vec4(" +
            "0.65 * vec3(0.88, 0.97, 1.0) * color.r * mask.b, 1.0);" +
      "}";

  private ProgramHandles emptyBar = new ProgramHandles(this, "ProgressBarEmpty");
  private ProgramHandles glowBar = new ProgramHandles(this, "ProgressBarGlow");

  /**
   * Makes the program current, then binds position and both coordinate streams to the attribute
   * slots fetched in createPrograms.
   */
  private static void bindBuffers(
      ProgramHandles programHandles,
      FloatBuffer pos,
      FloatBuffer colorTexCoord,
      FloatBuffer maskTexCoord) {
    GLWrap.useProgram(programHandles.program);

    bindPositionAttrib(programHandles.posLocation, pos);
    bindPositionAttrib(programHandles.colorTexLocation, colorTexCoord);
    bindPositionAttrib(programHandles.maskTexLocation, maskTexCoord);
  }

  private static void fetchLocations(
      ProgramHandles programHandles,
      LinkedProgram program) {
    programHandles.mvpLocation = program.getUniformLocation("mvpMatrix");
    programHandles.posLocation = program.getAttribLocation("pos");
    programHandles.colorTexLocation = program.getAttribLocation(
        "colorTexCoord");
    programHandles.maskTexLocation = program.getAttribLocation("maskTexCoord");
  }

  public final void createPrograms() {
    final String prefix = "ProgressBarRenderer";
    // Compiled once and linked into both programs below.
    int vs = GlUtil.compileShader(
        prefix,
        GLES20.GL_VERTEX_SHADER,
        vertexSource,
        "ProgressBar");

    emptyBar.program = GlUtil.linkWithFragmentShader(
        prefix,
        vs,
        fragmentSource,
        emptyBar.name);

    glowBar.program = GlUtil.linkWithFragmentShader(
        prefix,
        vs,
        tintSource,
        glowBar.name);

    {
      // Wraps the linked handle only to query its locations; the sampler uniforms differ per
      // program, so they are fetched after the shared ones.
      LinkedProgram program = new LinkedProgram(
          emptyBar.program,
          emptyBar.name);

      fetchLocations(emptyBar, program);

      emptyBar.colorTexSampler = program.getUniformLocation("colorTex");
      emptyBar.maskTexSampler = program.getUniformLocation("maskTex");
    }

    {
      LinkedProgram program = new LinkedProgram(
          glowBar.program,
          glowBar.name);

      fetchLocations(glowBar, program);

      glowBar.texSampler = program.getUniformLocation("tex");
    }
  }

  public final void drawGlow(ModelMatrix transform,
                             FloatBuffer pos,
                             FloatBuffer colorTexCoord,
                             FloatBuffer maskTexCoord) {

    bindBuffers(glowBar, pos, colorTexCoord, maskTexCoord);
    // The glow shader reads its single sampler from texture unit 2, which the caller must have
    // bound.
    GLES20.glUniform1i(glowBar.texSampler, 2);

    // Additive blending: the glow adds its light to what is already drawn.
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
    drawFan(glowBar.mvpLocation, transform, true);
  }

  public final void drawEmpty(ModelMatrix transform,
                              FloatBuffer pos,
                              FloatBuffer colorTexCoord,
                              FloatBuffer maskTexCoord) {
    bindBuffers(emptyBar, pos, colorTexCoord, maskTexCoord);
    // Color comes from unit 1 and the mask from unit 2.
    GLES20.glUniform1i(emptyBar.colorTexSampler, 1);
    GLES20.glUniform1i(emptyBar.maskTexSampler, 2);

    // Standard alpha blending, using the alpha the fragment shader took from the mask.
    GLES20.glBlendFunc(
        GLES20.GL_SRC_ALPHA,
        GLES20.GL_ONE_MINUS_SRC_ALPHA);
    drawFan(emptyBar.mvpLocation, transform, true);
  }
}
