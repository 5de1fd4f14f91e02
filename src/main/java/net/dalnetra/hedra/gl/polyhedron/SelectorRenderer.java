/*
 * Renders each orb's selector once loadTextures has created the shader and loaded the textures.
 * bindTextures fixes units 3 to 5, and beginPass sets the per-pass lighting on the selector
 * shader. drawSelector then draws the lit, normal-mapped body from per-group textures on units 0
 * to 2. drawFrontMarker and drawRays add the glow markers through SelectorMarkerRenderer, and a
 * channel-masked shadow through the scene's ChannelProgram. The offset, lightDir and halfVect
 * fields are scratch values that every call overwrites.
 */
package net.dalnetra.hedra.gl.polyhedron;

import android.opengl.GLES20;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.gl.blend.ColorMath;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.blend.ViewState;
import net.dalnetra.hedra.gl.highlight.orb.Orb;
import net.dalnetra.hedra.gl.render.BaseRenderer;
import net.dalnetra.hedra.gl.render.ChannelProgram;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.event.LightingState;

public final class SelectorRenderer extends BaseRenderer {
  private SelectorMarkerRenderer markerRenderer    = new SelectorMarkerRenderer();
  /**
   * Stays null until the first loadTextures call; beginPass or drawSelector before that fails on a
   * null program.
   */
  private SelectorShaderProgram  shaderProgram     = null;
  private SelectorTextures       textures          = new SelectorTextures();

  private Vector2d               offset            = new Vector2d();
  private float[]                lightDir          = new float[3];
  private float[]                halfVect          = new float[3];

  /**
   * Applies the 2×2 block m[0..3], stored column by column, to v's x and y and copies z; e.g. m =
   * {0, 1, -1, 0} turns (1, 0, z) into (0, 1, z).
   */
  private static void transform2d(float[] m, float[] v, float[] n) {
    n[0] = m[0] * v[0] + m[2] * v[1];
    n[1] = m[1] * v[0] + m[3] * v[1];
    n[2] = v[2];
  }

  /**
   * Units 0 to 2 are left for drawSelector, which rebinds them for each orb.
   */
  public void bindTextures() {
    textures.raysBack.bindTo(3);
    textures.raysFront.bindTo(4);
    SceneRenderer.getInstance().selectorLayer.selectorShadow.bindTo(5);
  }

  /**
   * Sets the per-pass uniforms and the texCoord attribute; drawSelector sets only per-orb values
   * on top of these. drawFrontMarker and drawRays switch to other programs, so this must run again
   * before any further drawSelector call.
   */
  public void beginPass(LightingState state) {
    SelectorShaderProgram program = shaderProgram;
    program.use();

    // Ordinary alpha blending for the selector body; the marker and ray draws set their own blend
    // modes.
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

    ViewState light = state.position;
    GLES20.glUniform4fv(program.lightAmbientLocation, 1, state.color, 0);
    GLES20.glUniform4fv(program.lightDiffuseLocation, 1, light.position, 0);
    GLES20.glUniform4fv(program.lightSpecularLocation, 1, light.color, 0);

    bindPositionAttrib(program.texCoordLocation, GlUtil.unitQuadBuffer);
  }

  public void drawSelector(LightingState state, Orb orb) {
    SelectorShaderProgram shaderProgram = this.shaderProgram;
    ViewState light = state.position;

    orb.ringPainter.setPositionFrom(orb.position, (float) orb.getReach(), (float) orb.getSpeedFilter());
    float[] uvMatrix = orb.ringPainter.uvMatrix;

    // Expresses the light's view-space position and direction in the frame of the ring's uvMatrix,
    // giving the vectors the shader dots with normals from the normal texture.
    transform2d(uvMatrix, light.viewPosition, lightDir);
    transform2d(uvMatrix, light.viewDirection, halfVect);

    GLES20.glUniform3fv(shaderProgram.lightDirLocation, 1, lightDir, 0);
    GLES20.glUniform3fv(shaderProgram.halfVectLocation, 1, halfVect, 0);

    // The group indexes three seven-entry arrays, so it must lie in 0 to 6.
    int tex_i = orb.getGroup();
    textures.selectorColors[tex_i].bindTo(0);
    textures.selectorNormals[tex_i].bindTo(1);
    textures.selectorIntensities[tex_i].bindTo(2);

    GLES20.glUniform4fv(shaderProgram.shineColorLocation, 1, orb.getColor(), 0);
    GLES20.glUniform1f(shaderProgram.colorSuppressingLocation, orb.hasScheme());
    GLES20.glUniform1f(shaderProgram.crackShineIntensityLocation, ColorMath.encodeSrgb(orb.getSpringLevel()));
    // Uses the same 0.45 × level factor as drawFrontMarker's intensity.
    GLES20.glUniform1f(shaderProgram.markerAlphaLocation, orb.getPalette().getLevel() * 0.45f);

    drawFan(shaderProgram.mvpLocation, orb.ringPainter, true);
  }

  public void drawFrontMarker(Orb orb) {
    markerRenderer.drawFrontMarker(orb.getPalette());
  }

  public void drawRays(Orb orb, LightingState state) {
    ChannelProgram fanRenderer = SceneRenderer.getInstance().channelProgram;
    // Premultiplied-style blending, matching ChannelProgram, whose output colour is already
    // multiplied by alpha.
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

    float[] direction_viewspace = state.position.viewPosition;
    // The shadow sits opposite the light's view-space x and y and is pushed further with level and
    // radius. With the light at (1, 0), last level 1 and radius 1, the scale is 0.35 × 1.3 =
    // 0.455, so the centre lands 0.455 below the orb's x.
    offset.set(-direction_viewspace[0], -direction_viewspace[1]);
    offset.scaleBy(0.35 * orb.getLastLevel() * (1 + 0.3 * orb.getRadius()));
    offset.addVector(orb.position);

    // The shadow quad grows linearly with the last level, 2.35 per unit.
    float radius = (float)(2.35 * orb.getLastLevel());
    orb.fillPainter.setPositionFrom(offset, radius, 0);
    // Channel 1 of the texture on unit 5, the selector shadow bound in bindTextures.
    fanRenderer.drawChannel(1, orb.fillPainter, GlUtil.centeredQuadBuffer, GlUtil.unitQuadBuffer, 5, GlUtil.origin, 1);
    // Drawn after the shadow; drawBackMarker switches to the marker program and additive blending.
    markerRenderer.drawBackMarker(orb.getPalette());
  }

  public void loadTextures(ResourceLoader loader, boolean avoidCompilerBug) {
    // The shader object is made only once, so avoidCompilerBug counts only on the first call;
    // every call still adds the program to the loader and creates new textures.
    if (shaderProgram == null) {
      shaderProgram = new SelectorShaderProgram(avoidCompilerBug);
    }
    loader.addProgram(shaderProgram);

    SelectorTextures textures = this.textures;
    textures.selectorColors = new Texture[] {
        loader.createTexture("selectors/sel_1_color.png", 90, true),
        loader.createTexture("selectors/sel_2_color.png", 90, true),
        loader.createTexture("selectors/sel_3_color.png", 90, true),
        loader.createTexture("selectors/sel_4_color.png", 90, true),
        loader.createTexture("selectors/sel_5_color.png", 90, true),
        loader.createTexture("selectors/sel_6_color.png", 90, true),
        loader.createTexture("selectors/sel_7_color.png", 90, true),
    };
    textures.selectorNormals = new Texture[] {
        loader.createTexture("selectors/sel_1_normal.png", 100, true),
        loader.createTexture("selectors/sel_2_normal.png", 100, true),
        loader.createTexture("selectors/sel_3_normal.png", 100, true),
        loader.createTexture("selectors/sel_4_normal.png", 100, true),
        loader.createTexture("selectors/sel_5_normal.png", 100, true),
        loader.createTexture("selectors/sel_6_normal.png", 100, true),
        loader.createTexture("selectors/sel_7_normal.png", 100, true),
    };
    textures.selectorIntensities = new Texture[] {
        loader.createTexture("selectors/sel_1_intensities.png", 90, true),
        loader.createTexture("selectors/sel_2_intensities.png", 90, true),
        loader.createTexture("selectors/sel_3_intensities.png", 90, true),
        loader.createTexture("selectors/sel_4_intensities.png", 90, true),
        loader.createTexture("selectors/sel_5_intensities.png", 90, true),
        loader.createTexture("selectors/sel_6_intensities.png", 90, true),
        loader.createTexture("selectors/sel_7_intensities.png", 90, true),
    };
    textures.raysBack = loader.createTexture("selectors/sel_rays_back.png", 70, true);
    textures.raysFront = loader.createTexture("selectors/sel_rays_front.png", 70, true);

    markerRenderer.register(loader);
  }
}
