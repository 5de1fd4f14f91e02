/*
 * Draws flat 2D sprites lit through a normal map by a positional light and a directional light,
 * using four GLSL ES programs that share one vertex shader and are assembled from shared
 * fragment-source pieces. registerPrograms must run first to build the programs and hand them to
 * the ResourceLoader. A setup call (drawPicture, drawLocked or drawAlphaSpec) then makes a program
 * active, uploads the camera's lighting uniforms, binds attributes and stores that program's
 * locations in current. drawSprite, drawSpriteScaled and drawBuffer draw against current, while
 * drawSpriteAlpha sets up and draws in one call without touching it.
 */
package net.dalnetra.hedra.gl.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.geometry.Vector3f;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.ShaderProgram;
import net.dalnetra.hedra.gl.loader.VertexShader;

public final class LitSpriteRenderer extends BaseRenderer {

    private ShaderProgram plainProgram;

    private ShaderProgram alphaSpecProgram;

    private ShaderProgram pictureProgram;

    private ShaderProgram lockedProgram;

    /**
     * Vertices lie in the z = 0 plane. The direction to the positional light and the half vector
     * toward the eye are computed per vertex, and the fragment shader renormalizes them after
     * interpolation.
     */
    private static final String vertexSource
            = "uniform mat4 mvpMatrix;"
            + "uniform vec3 posLightPos;"
            + "uniform vec3 eyePos;"
            + "attribute vec2 pos;"
            + "attribute vec2 texCoord;"
            + "varying vec2 vTexCoord;"
            + "varying vec3 vPosLightDir;"
            + "varying vec3 vPosLightHalfVect;"
            + "void main() {"
            + "  gl_Position = mvpMatrix * vec4(pos, 0.0, 1.0);"
            + "  vTexCoord = texCoord;"
            + "  vec3 fragPos = vec3(pos, 0.0);"
            + "  vPosLightDir = normalize(posLightPos - fragPos);"
            + "  vPosLightHalfVect = normalize(vPosLightDir + normalize(eyePos - fragPos));"
            + "}";

    /**
     * Every fragment source starts with this header and ends with fragmentFooter, which copies
     * tmpFragColor to gl_FragColor.
     */
    private static final String fragmentHeader
            = "precision mediump float;"
            + "uniform sampler2D colorTexture;"
            + "uniform sampler2D normalTexture;"
            + "uniform float lightAmbient;"
            + "uniform vec3 dirLightDir;"
            + "uniform vec3 dirLightHalfVect;"
            + "uniform float posLightPower;"
            + "uniform float dirLightPower;"
            + "uniform float lightSpecularHardness;"
            + "uniform float alpha;"
            + "varying vec2 vTexCoord;"
            + "varying vec3 vPosLightDir;"
            + "varying vec3 vPosLightHalfVect;";

    /**
     * Normal-map texels in 0..1 map to -1..1, so a texel of (0.5, 0.5, 1.0) gives the normal (0,
     * 0, 1). Diffuse light is the ambient term plus each light's power times its clamped dot
     * product. Specular raises the clamped half-vector dot product to lightSpecularHardness.
     */
    private static final String lightingBody
            = "  vec4 texColor = texture2D(colorTexture, vTexCoord);"
            + "  vec3 texNormal = normalize(texture2D(normalTexture, vTexCoord).rgb * 2.0 - 1.0);"
            + "  vec3 posLightDir = normalize(vPosLightDir);"
            + "  vec3 posLightHalfVect = normalize(vPosLightHalfVect);"
            + "  float posLightDiffuseDot = max(0.0, dot(texNormal, posLightDir));"
            + "  float dirLightDiffuseDot = max(0.0, dot(texNormal, dirLightDir));"
            + "  float lighting = lightAmbient +"
            + "     posLightPower * posLightDiffuseDot +"
            + "     dirLightPower * dirLightDiffuseDot;"
            + "  float posLightSpecularDot = max(0.0, dot(texNormal, posLightHalfVect));"
            + "  float dirLightSpecularDot = max(0.0, dot(texNormal, dirLightHalfVect));"
            + "  float fragSpecularIntensity ="
            + "     posLightPower * pow(posLightSpecularDot, lightSpecularHardness) +"
            + "     dirLightPower * pow(dirLightSpecularDot, lightSpecularHardness);";

    /**
     * Lighting scales the texture color, but specular intensity is added after that, so highlights
     * are not tinted by the texture. The output alpha is texture alpha times the alpha uniform.
     */
    private static final String colorBody
            = "  vec4 tmpFragColor;"
            + "  tmpFragColor.rgb = texColor.rgb * lighting + fragSpecularIntensity;"
            + "  tmpFragColor.a = texColor.a * alpha;";

    /**
     * The red channel of the specular texture scales the highlight. main is left open, so each
     * variant can append steps before fragmentFooter closes it.
     */
    private static final String specularFragmentSource
            = "uniform sampler2D specularTexture;"
            + "void main() {"
            + "  vec4 texSpecular = texture2D(specularTexture, vTexCoord);"
            + "  float texSpecularIntensity = texSpecular.r;"
            + lightingBody
            + "  fragSpecularIntensity *= texSpecularIntensity;"
            + colorBody;

    private static final String fragmentFooter
            = "  gl_FragColor = tmpFragColor;"
            + "}";

    private static final String specularSource
            = fragmentHeader
            + specularFragmentSource
            + fragmentFooter;

    /**
     * Green times solved is a frame mask: at tFrame 0 the factor is 1, and at 1 it is 1.45 * (1,
     * 0.98, 0.92). rgbScale and rgbAdd then apply where specular red is low, blended by that red
     * value. Blue times solved fills transparent areas with the tint, and alpha is raised by blue:
     * alpha 0.2 with blue 0.5 gives 1 - 0.8 * 0.5 = 0.6.
     */
    private static final String solvedSource
            = fragmentHeader
            + "uniform float rgbScale;"
            + "uniform float rgbAdd;"
            + "uniform float solved;"
            + specularFragmentSource
            + "  float tFrame = texSpecular.g * solved;"
            + "  tmpFragColor.rgb *= 1.0 - tFrame + tFrame * 1.45 * vec3(1.0, 0.98, 0.92);"
            + "  float t = texSpecularIntensity;"
            + "  tmpFragColor.rgb = (tmpFragColor.rgb * rgbScale + rgbAdd) * (1.0 - t) + tmpFragColor.rgb * t;"
            + "  t = tmpFragColor.a;"
            + "  float k = texSpecular.b * solved;"
            + "  tmpFragColor.rgb = tmpFragColor.rgb * t + vec3(1.0, 0.98, 0.92) * (1.0 - t) * k;"
            + "  tmpFragColor.a = 1.0 - (1.0 - tmpFragColor.a) * (1.0 - texSpecular.b);"
            + fragmentFooter;

    /**
     * Brightness uses the luminance weights 0.3/0.59/0.11. The result is desaturated, then scaled
     * by lockedAlpha, and rgb is premultiplied by alpha. Alpha is raised by the specular blue
     * channel, as in solvedSource.
     */
    private static final String lockedSource
            = fragmentHeader
            + "uniform float lockedAlpha;"
            + specularFragmentSource
            + "  float brightness = dot(tmpFragColor.rgb, vec3(0.3, 0.59, 0.11));"
            + "  float t = 0.3;" // share of the original color kept against gray
            + "  tmpFragColor.rgb = tmpFragColor.rgb * t + brightness * (1.0 - t);"
            + "  tmpFragColor.rgb *= lockedAlpha;"
            + "  tmpFragColor.rgb *= tmpFragColor.a;"
            + "  tmpFragColor.a = 1.0 - (1.0 - tmpFragColor.a) * (1.0 - texSpecular.b);"
            + "  tmpFragColor.a *= lockedAlpha;"
            + fragmentFooter;

    /**
     * This source has no specular texture. The highlight is scaled by a uniform and by the color
     * texture's alpha.
     */
    private static final String alphaSpecSource
            = fragmentHeader
            + "uniform float lightSpecularIntensity;"
            + "void main() {"
            + lightingBody
            + "  fragSpecularIntensity *= lightSpecularIntensity * texColor.a;"
            + colorBody + fragmentFooter;

    /**
     * The boolean matches whether the program samples specularTexture: it is false only for the
     * alpha-as-specular program, which uses lightSpecularIntensity instead.
     */
    private ProgramLocations plainParams = new ProgramLocations(this, true, 0);

    private ProgramLocations alphaSpecParams = new ProgramLocations(this, false, 0);

    private ProgramLocations pictureParams = new ProgramLocations(this, true, 1);

    private ProgramLocations lockedParams = new ProgramLocations(this, true, 2);

    /**
     * This is null until drawPicture, drawLocked or drawAlphaSpec runs, so drawSprite,
     * drawSpriteScaled or drawBuffer called earlier would throw NullPointerException.
     */
    private ProgramLocations current;

    private ProgramLocations applyProgram(ShaderProgram startProgram,
                                          int colorTextureUnit,
                                          int normalTextureUnit,
                                          int specularTextureUnit,
                                          Vector3f pos,
                                          Camera camera,
                                          float lightSpecularHardness,
                                          float lightSpecularIntensity,
                                          float alpha) {

        startProgram.use();

        // Programs are matched by identity, and any program that matches none of the first three
        // falls through to lockedParams.
        final ProgramLocations params = startProgram == plainProgram ? plainParams : (
                startProgram == alphaSpecProgram ? alphaSpecParams : (
                        startProgram == pictureProgram ? pictureParams : lockedParams
                )
        );

        GLES20.glUniform1i(params.colorTextureLoc, colorTextureUnit);
        GLES20.glUniform1i(params.normalTextureLoc, normalTextureUnit);
        // Each program declares only one of these two uniforms, so hasSpecular picks the one that
        // exists.
        if (params.hasSpecular) {
            GLES20.glUniform1i(params.specularTextureLoc, specularTextureUnit);
        } else {
            GLES20.glUniform1f(params.lightSpecularIntensityLoc, lightSpecularIntensity);
        }
        GLES20.glUniform3fv(params.posLightPosLoc, 1, camera.posLightPos, 0);
        // The eye position is the caller's pos, not a camera field.
        GLES20.glUniform3f(params.eyePosLoc, pos.x, pos.y, pos.z);
        GLES20.glUniform1f(params.lightAmbientLoc, camera.lightAmbient);
        GLES20.glUniform3fv(params.dirLightDirLoc, 1, camera.dirLightDir, 0);
        GLES20.glUniform3fv(params.dirLightHalfVectLoc, 1, camera.dirLightHalfVect, 0);
        GLES20.glUniform1f(params.posLightPowerLoc, camera.posLightPower);
        GLES20.glUniform1f(params.dirLightPowerLoc, camera.dirLightPower);
        GLES20.glUniform1f(params.lightSpecularHardnessLoc, lightSpecularHardness);
        GLES20.glUniform1f(params.alphaLoc, alpha);

        return params;
    }

    /**
     * The offset is in bytes, so texCoord starts 2 floats × 4 bytes = 8 bytes after the position.
     */
    private static void bindParams(ProgramLocations params, int offset) {
        // texCoord follows the two position floats of each vertex
        bindInterleavedAttribs(params.posLoc, offset, params.texCoordLoc, offset + 8);
    }

    public final void drawPicture(int offset, Vector3f pos, Camera camera) {
        // Units 0, 1 and 2 hold the color, normal and specular textures, and the hardness is 25.
        // The -1 intensity is never uploaded because this program has a specular texture.
        current = applyProgram(pictureProgram, 0, 1, 2, pos, camera, 25, -1, 1);
        bindParams(current, offset);
    }

    public final void drawLocked(int offset, Vector3f pos, Camera camera, float lockedAlpha) {
        current = applyProgram(lockedProgram, 0, 1, 2, pos, camera, 25, -1, 1);
        // This comes after applyProgram because glUniform targets the program that is currently in
        // use.
        GLES20.glUniform1f(current.lockedAlphaLoc, lockedAlpha);
        bindParams(current, offset);
    }

    public final void drawAlphaSpec(FloatBuffer texCoordBuffer, int colorTextureUnit, int normalTextureUnit,
                                    Vector3f pos, Camera camera, float lightSpecularIntensity) {
        current = applyProgram(alphaSpecProgram, colorTextureUnit, normalTextureUnit, -1,
                pos, camera, 22, lightSpecularIntensity, 1);
        // Only texCoord is bound here, from a client buffer. drawBuffer later binds posLoc from
        // its own buffer.
        bindPositionAttrib(current.texCoordLoc, texCoordBuffer);
    }

    public final void registerPrograms(ResourceLoader resLoader) {

        // The single vertex shader is shared by all four programs, so every fragment source must
        // use its varyings.
        final VertexShader vs = new VertexShader(vertexSource, "CBS2D");

        plainProgram = new ShaderProgram(vs, specularSource, 120, plainParams, "CBS2DTexSpec");
        alphaSpecProgram = new ShaderProgram(vs, alphaSpecSource, 120, alphaSpecParams, "CBS2DAlphaAsSpec");
        pictureProgram = new ShaderProgram(vs, solvedSource, 120, pictureParams, "CBS2DPicture");
        lockedProgram = new ShaderProgram(vs, lockedSource, 120, lockedParams, "CBS2DPictureLocked");

        // Registration order does not matter here, but every program must be registered before any
        // draw call uses it.
        resLoader.addProgram(plainProgram);
        resLoader.addProgram(alphaSpecProgram);
        resLoader.addProgram(pictureProgram);
        resLoader.addProgram(lockedProgram);
    }

    public final void drawSprite(ModelMatrix matrix, int indexCount, int indexOffset) {
        // The draw uses whatever program and attributes the last setup call left active.
        drawIndexed(current.mvpMatrixLoc, matrix, indexCount, indexOffset);
    }

    /**
     * rgbScale, rgbAdd and solved are declared only in solvedSource, so this belongs after
     * drawPicture.
     */
    public final void drawSpriteScaled(ModelMatrix matrix, int indexCount, int indexOffset, float scale, float add, float solved) {
        GLES20.glUniform1f(current.rgbScaleLoc, scale);
        GLES20.glUniform1f(current.rgbAddLoc, add);
        GLES20.glUniform1f(current.solvedLoc, solved);

        drawIndexed(current.mvpMatrixLoc, matrix, indexCount, indexOffset);
    }

    public final void drawSpriteAlpha(ModelMatrix matrix,
                                      int vertexOffset, int indexCount, int indexOffset,
                                      Vector3f pos, Camera camera,
                                      float lightSpecularIntensity, float alpha) {

        // Color and normal textures are fixed at units 0 and 1. The -1 specular unit is ignored
        // because this program lacks a specular texture, and current is left unchanged.
        final ProgramLocations params = applyProgram(alphaSpecProgram, 0, 1, -1, pos, camera, 22,
                lightSpecularIntensity, alpha);
        bindParams(params, vertexOffset);
        drawIndexed(params.mvpMatrixLoc, matrix, indexCount, indexOffset);
    }

    /**
     * Only alpha and positions change. The other uniforms and texCoord come from the last setup
     * call, and the draw is a triangle fan.
     */
    public final void drawBuffer(ModelMatrix matrix, FloatBuffer posBuffer, float alpha) {
        final ProgramLocations params = this.current;
        GLES20.glUniform1f(params.alphaLoc, alpha);
        bindPositionAttrib(params.posLoc, posBuffer);
        drawFan(params.mvpMatrixLoc, matrix, true);
    }
}
