/*
 * Draws textured geometry as a flat colour masked by one texture channel. It uses three programs
 * that share a vertex shader and differ only in reading r, g or b. Each fragment is (color, 1) ×
 * alpha × texel channel; e.g. colour (1, 0.5, 0), alpha 0.5 and a green texel of 0.8 on channel 1
 * give (0.4, 0.2, 0, 0.4). createPrograms must run before any draw, and drawCurrent only after
 * setChannel.
 */
package net.dalnetra.hedra.gl.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.ShaderProgram;

public final class ChannelProgram extends BaseRenderer {
  private static final int     ChannelCount        = 3;

  private final String         vertexShaderSource  =
                                                   "uniform mat4 mvpMatrix;"
                                                       + "attribute vec2 pos;"
                                                       + "attribute vec2 texCoord;"
                                                       + "varying vec2 vTexCoord;"
                                                       + "void main() {"
                                                       + "  gl_Position = mvpMatrix * vec4(pos, 0.0, 1.0);"
                                                       + "  vTexCoord = texCoord;"
                                                       + "}";

  /**
   * Ends just before a swizzle letter, so each source is this prefix, one of r, g or b, and the
   * closing suffix.
   */
  private final String         fragmentShaderPrefix=
                                                   "precision mediump float;"
                                                       + "uniform sampler2D tex;"
                                                       + "uniform vec3 color;"
                                                       + "uniform float alpha;"
                                                       + "varying vec2 vTexCoord;"
                                                       + "void main() {"
                                                       + "  gl_FragColor = vec4(color, 1.0) * alpha * texture2D(tex, vTexCoord).";
  private final String         fragmentShaderSuffix=
                                                   ";"
                                                       + "}";
  private final String[]       channelShaderSources;

  /**
   * Names given to the three programs, in channel order.
   */
  private final String[]       channelNames        = {
      "SCr",
      "SCg",
      "SCb",
                                                   };

  /**
   * Null until createPrograms.
   */
  private ShaderProgram[]      programs           = new ShaderProgram[ChannelCount];

  private ProgramHandles[]     handlesPerChannel   = new ProgramHandles[ChannelCount];
  /**
   * Handles of the program that setChannel last made current; null before the first setChannel.
   */
  private ProgramHandles       currentHandles;

  public ChannelProgram() {
    // One fragment shader per colour channel, sampling .r, .g or .b of the texture
    channelShaderSources = new String[] {
        fragmentShaderPrefix + "r" + fragmentShaderSuffix,
        fragmentShaderPrefix + "g" + fragmentShaderSuffix,
        fragmentShaderPrefix + "b" + fragmentShaderSuffix,
    };
    for (int ch = 0; ch < ChannelCount; ch++) {
      // Each channel's handles act as the binder of its own program, so each program's locations
      // are filled separately.
      handlesPerChannel[ch] = new ProgramHandles(this);
    }
  }

  /**
   * Makes the channel's program current and sets the texture unit, colour and alpha; callers then
   * bind attributes and draw with the returned handles.
   */
  private ProgramHandles bindChannel(int channel, int textureUnit, float[] color, float alpha) {
    ShaderProgram program = programs[channel];
    program.use();
    ProgramHandles handles = handlesPerChannel[channel];
    GLES20.glUniform1i(handles.texLocation, textureUnit);
    GLES20.glUniform3fv(handles.colorLocation, 1, color, 0);
    GLES20.glUniform1f(handles.alphaLocation, alpha);
    return handles;
  }

  public void drawChannel(int channel, ModelMatrix matrix, FloatBuffer posBuffer, FloatBuffer texBuffer, int textureUnit, float[] color, float alpha) {
    ProgramHandles handles = bindChannel(channel, textureUnit, color, alpha);
    bindPosAndTexAttribs(handles.posLocation, posBuffer, handles.texCoordLocation, texBuffer);
    drawFan(handles.mvpLocation, matrix, true);
  }

  public void setChannel(int textureUnit, float[] color, float alpha) {
    // Always channel 2, the blue one. drawCurrent later draws with these handles and uniforms
    // without calling use() again, so no other program may be made current in between.
    currentHandles = bindChannel(2, textureUnit, color, alpha);
  }

  public void createPrograms(ResourceLoader loader) {
    for (int ch = 0; ch < ChannelCount; ch++) {
      programs[ch] = new ShaderProgram(vertexShaderSource, channelShaderSources[ch], 120, handlesPerChannel[ch], channelNames[ch]);
      loader.addProgram(programs[ch]);
    }
  }

  public void drawSelection(ModelMatrix matrix, int vertexOffset, int indexCount, int indexOffset, int textureUnit, float[] color, float alpha) {
    ProgramHandles handles = bindChannel(1, textureUnit, color, alpha);
    // Always channel 1; both attributes read from one interleaved vertex store, with texture
    // coordinates at vertexOffset + 8.
    bindInterleavedAttribs(handles.posLocation, vertexOffset, handles.texCoordLocation, vertexOffset + 8);
    drawIndexed(handles.mvpLocation, matrix, indexCount, indexOffset);
  }

  public void drawCurrent(ModelMatrix matrix, FloatBuffer coordBuffer, FloatBuffer texBuffer) {
    ProgramHandles handles = currentHandles;
    bindPosAndTexAttribs(handles.posLocation, coordBuffer, handles.texCoordLocation, texBuffer);
    drawFan(handles.mvpLocation, matrix, true);
  }
}
