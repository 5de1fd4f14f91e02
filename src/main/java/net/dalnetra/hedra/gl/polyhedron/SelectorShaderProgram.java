/*
 * Defines the selector body shader. For each fragment it lights a colour texture with a normal
 * map, adds specular, tinted shine, crack shine and edge shine from an intensity map, and keeps
 * the colour texture's alpha. SelectorRenderer sets the lighting uniforms once per pass and the
 * rest per orb, using the public location fields that bindLocations fills from the LinkedProgram.
 * bindLocations also fixes the three samplers to units 0, 1 and 2, where drawSelector binds the
 * textures.
 */
package net.dalnetra.hedra.gl.polyhedron;

import android.opengl.GLES20;

import net.dalnetra.hedra.gl.render.LinkedProgram;
import net.dalnetra.hedra.gl.loader.ProgramBinder;
import net.dalnetra.hedra.gl.loader.ShaderProgram;

public final class SelectorShaderProgram extends ShaderProgram implements ProgramBinder {
  /**
   * Sampler locations, used only in bindLocations to fix the texture units.
   */
  public int colorTextureLocation;
  public int normalTextureLocation;
  public int intensities1TextureLocation;

  /**
   * Read directly by SelectorRenderer when it sets uniforms and the texCoord attribute.
   */
  public int mvpLocation;
  public int lightDirLocation;
  public int halfVectLocation;
  public int lightDiffuseLocation;
  public int lightSpecularLocation;
  public int lightAmbientLocation;
  public int shineColorLocation;
  public int colorSuppressingLocation;
  public int crackShineIntensityLocation;
  public int markerAlphaLocation;
  public int texCoordLocation;

  /**
   * Normals are decoded from [0,1] to [-1,1], so 0.5 gives 0.0. The intensity texture packs
   * specular, shine, crack shine and edge shine into r, g, b and a. shinePercent runs from 0.55 at
   * z = 0 to 1.0 at z = 1. Output alpha is always the colour texture's alpha. A tiny bias is added
   * to the normal only when avoidCompilerBug is true.
   */
  public SelectorShaderProgram(boolean avoidCompilerBug) {
    // Lighting is ambient plus diffuse times max(0, n·lightDir). The factor pow(diffuseDot, 0.001)
    // is nearly 1 for any lit fragment (0.999 at 0.5) and 0 where diffuseDot is 0, which cuts off
    // specular, hardness 30, on the unlit side. colorSuppressing × shine intensity dims the base
    // colour, and crackShineIntensity of 1 trims shine by 10%. Edge shine grows as the normal's z
    // falls. The crack term scales from 0.8 to 1.2 and shine from 0.6 to 1.15 as diffuseDot rises.
    super(
        "uniform mat4 mvpMatrix;"
            + "attribute vec2 texCoord;"
            + "varying vec2 vTexCoord;"
            + "void main() {"
            + "  gl_Position = mvpMatrix * vec4(texCoord - 0.5, 0.0, 1.0);"
            + "  vTexCoord = texCoord;"
            + "}",
        (new StringBuilder()).append(
            "precision mediump float;"
                + "uniform sampler2D colorTexture;"
                + "uniform sampler2D normalTexture;"
                + "uniform sampler2D intensities1Texture;"
                + "uniform vec3 lightDir;"
                + "uniform vec3 halfVect;"
                + "uniform vec4 lightAmbientColor;"
                + "uniform vec4 lightDiffuseColor;"
                + "uniform vec4 lightSpecularColor;"
                + "uniform vec4 shineColor;"
                + "uniform float colorSuppressing;"
                + "uniform float crackShineIntensity;"
                + "uniform float markerAlpha;"
                + "const float lightSpecularHardness = 30.0;"
                + "varying vec2 vTexCoord;"
                + "void main() {"
                + "  vec4 texColor = texture2D(colorTexture, vTexCoord);"
                + "  vec3 fragNormal = texture2D(normalTexture, vTexCoord).rgb * 2.0 - 1.0;").append(
        avoidCompilerBug ? "  fragNormal += vec3(0.0001, 0.0002, 0.0003);" : "").append(
        "  vec4 texIntensities1 = texture2D(intensities1Texture, vTexCoord);"
            + "  float specularIntensity = texIntensities1.r;"
            + "  float shineIntensity = texIntensities1.g;"
            + "  float crackShineTexIntensity = texIntensities1.b;"
            + "  float activeEdgeShineIntensity = texIntensities1.a;" // Lighting computation:
            + "  float diffuseDot = max(0.0, dot(fragNormal, lightDir));"
            + "  vec4 lightSum = lightAmbientColor + diffuseDot * lightDiffuseColor;"
            + "  float specularDot = pow(diffuseDot, 0.001) * dot(fragNormal, halfVect);"
            + "  float fragSpecularIntensity = pow(specularDot, lightSpecularHardness) * specularIntensity;"
            + "  vec4 fragSpecularColor = fragSpecularIntensity * lightSpecularColor;"
            + "  float fragColorSuppressing = colorSuppressing * shineIntensity;"
            + "  vec4 fragShineColor = (1.0 - 0.1 * crackShineIntensity) * shineColor * shineIntensity;"
            + "  vec4 tmpFragColor = texColor * (1.0 - fragColorSuppressing);"
            + "  tmpFragColor *= lightSum;"
            + "  float shineDot = fragNormal.z;"
            + "  float shinePercent = shineDot * 0.45 + 0.55;"
            + "  vec4 lightedShine = shinePercent * fragShineColor;"
            + "  lightedShine += (1.0 - shineDot) * markerAlpha * activeEdgeShineIntensity;"
            + "  vec4 fragCrackShineColor = shineColor * crackShineTexIntensity * crackShineIntensity;"
            + "  tmpFragColor += fragSpecularColor;"
            + "  tmpFragColor += fragCrackShineColor * (0.8 + 0.4 * diffuseDot);"
            + "  tmpFragColor += lightedShine * (0.6 + 0.55 * diffuseDot);"
            + "  tmpFragColor.a = texColor.a;"
            + "  gl_FragColor = tmpFragColor;"
            + "}").toString(), 120, null, "Selector");
    // Java does not allow this as an argument to super(...), so null is passed there and the
    // inherited binder field is pointed at this object afterwards.
    binder = this;
  }

  @Override
  public void bindLocations(LinkedProgram program) {
    colorTextureLocation = program.getUniformLocation("colorTexture");
    normalTextureLocation = program.getUniformLocation("normalTexture");
    intensities1TextureLocation = program.getUniformLocation("intensities1Texture");
    mvpLocation = program.getUniformLocation("mvpMatrix");
    lightDirLocation = program.getUniformLocation("lightDir");
    halfVectLocation = program.getUniformLocation("halfVect");
    lightDiffuseLocation = program.getUniformLocation("lightDiffuseColor");
    lightSpecularLocation = program.getUniformLocation("lightSpecularColor");
    lightAmbientLocation = program.getUniformLocation("lightAmbientColor");
    shineColorLocation = program.getUniformLocation("shineColor");
    colorSuppressingLocation = program.getUniformLocation("colorSuppressing");
    crackShineIntensityLocation = program.getUniformLocation("crackShineIntensity");
    markerAlphaLocation = program.getUniformLocation("markerAlpha");
    texCoordLocation = program.getAttribLocation("texCoord");

    // Sampler uniforms are per-program state, so the program is made current and the units are set
    // once here instead of on every draw.
    use();
    GLES20.glUniform1i(colorTextureLocation, 0);
    GLES20.glUniform1i(normalTextureLocation, 1);
    GLES20.glUniform1i(intensities1TextureLocation, 2);
  }
}
