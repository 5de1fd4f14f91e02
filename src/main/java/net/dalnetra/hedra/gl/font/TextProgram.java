/*
 * Builds three GLSL programs on one shared vertex shader and sets their uniforms for text drawing.
 * Each fragment shader colors a texel by mixing upColor and downColor by the texel's blue value.
 * The red and green programs take coverage from the red or green channel, and the border program
 * adds an outline term. applyUniforms, reached through setColors or setColorsBlended, makes the
 * red or green program current and records its handles in activeHandles, which drawGlyphs then
 * reuses for each glyph. createPrograms must run before any draw, because the program fields start
 * null.
 */
package net.dalnetra.hedra.gl.font;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.ShaderProgram;
import net.dalnetra.hedra.gl.loader.VertexShader;
import net.dalnetra.hedra.gl.render.BaseRenderer;
import net.dalnetra.hedra.gl.render.ModelMatrix;

// Text shader programs: red-channel, green-channel and border variants.
public final class TextProgram extends BaseRenderer {
    /**
     * Transforms each 2D position by mvpMatrix with z fixed at 0, and passes texCoord to the
     * fragment stage unchanged.
     */
    private final String vertexSource = "uniform mat4 mvpMatrix;attribute vec2 pos;attribute vec2 texCoord;varying vec2 vTexCoord;void main() {  gl_Position = mvpMatrix * vec4(pos, 0.0, 1.0);  vTexCoord = texCoord;}";
    private final String fragHeader = "precision mediump float;uniform sampler2D tex;uniform vec3 upColor;uniform vec3 downColor;uniform float alpha;varying vec2 vTexCoord;";
    private final String fragBodyBase = "void main() {  vec4 texColor = texture2D(tex, vTexCoord);  vec4 tmpFragColor;  tmpFragColor.rgb = (1.0 - texColor.b) * upColor + texColor.b * downColor;";
    private final String fragFooter = "  gl_FragColor = tmpFragColor;}";
    /**
     * Color is rgb = (1 - b) * upColor + b * downColor, and coverage is a = texel red * alpha. For
     * example, a texel with b 0.25 and r 0.5, under a white up color, a black down color and alpha
     * 0.8, gives rgb 0.75 and a 0.4.
     */
    private final String fragAlphaRed = "precision mediump float;uniform sampler2D tex;uniform vec3 upColor;uniform vec3 downColor;uniform float alpha;varying vec2 vTexCoord;void main() {  vec4 texColor = texture2D(tex, vTexCoord);  vec4 tmpFragColor;  tmpFragColor.rgb = (1.0 - texColor.b) * upColor + texColor.b * downColor;  tmpFragColor.a = texColor.r * alpha;  gl_FragColor = tmpFragColor;}";
    /**
     * Uses the same color mix but takes coverage from the green channel, so the same bound texture
     * gives different coverage in the red and green programs.
     */
    private final String fragAlphaGreen = "precision mediump float;uniform sampler2D tex;uniform vec3 upColor;uniform vec3 downColor;uniform float alpha;varying vec2 vTexCoord;void main() {  vec4 texColor = texture2D(tex, vTexCoord);  vec4 tmpFragColor;  tmpFragColor.rgb = (1.0 - texColor.b) * upColor + texColor.b * downColor;  tmpFragColor.a = texColor.g * alpha;  gl_FragColor = tmpFragColor;}";
    /**
     * Color is scaled by texel red, and coverage is max(borderAlpha * texel alpha, red) * alpha.
     * With red 0, texel alpha 1 and borderAlpha 1, the fragment is black at full alpha; with
     * borderAlpha 0, coverage reduces to red * alpha.
     */
    private final String fragBorder = "precision mediump float;uniform sampler2D tex;uniform vec3 upColor;uniform vec3 downColor;uniform float alpha;varying vec2 vTexCoord;uniform float borderAlpha;void main() {  vec4 texColor = texture2D(tex, vTexCoord);  vec4 tmpFragColor;  tmpFragColor.rgb = (1.0 - texColor.b) * upColor + texColor.b * downColor;  float ba = borderAlpha * texColor.a;  tmpFragColor.rgb *= texColor.r;  tmpFragColor.a = max(ba, texColor.r) * alpha;  gl_FragColor = tmpFragColor;}";
    /**
     * Stays null until createPrograms runs, and every use() call below depends on it.
     */
    private ShaderProgram textRedProgram;
    private ShaderProgram textGreenProgram;
    private ShaderProgram textBorderProgram;
    /**
     * Holds the handles of the program last chosen by applyUniforms; it is null before the first
     * call, and drawGlyphs reads it.
     */
    private ShaderHandles activeHandles;
    /**
     * Each handles object is passed to its ShaderProgram as the ProgramBinder that receives its
     * locations; only the border handles ask for borderAlpha.
     */
    private ShaderHandles redHandles = new ShaderHandles(this, false);
    private ShaderHandles greenHandles = new ShaderHandles(this, false);
    private ShaderHandles borderHandles = new ShaderHandles(this, true);

    // Selects the text program for the channel and sets its uniforms.
    private void applyUniforms (int channel, boolean additive, int textureUnit, float[] bright, float[] dark, float alpha) {
        int dstBlend;
        // Channel 0 uses the green program and is the only case where additive matters: GL_ONE
        // adds the text onto the destination, otherwise plain alpha blending applies. Any other
        // channel always uses the red program with plain alpha blending.
        if (channel == 0) {
            this.textGreenProgram.use();
            if (additive) {
                dstBlend = GLES20.GL_ONE;
            } else {
                dstBlend = GLES20.GL_ONE_MINUS_SRC_ALPHA;
            }
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, dstBlend);
            this.activeHandles = this.greenHandles;
        } else {
            this.textRedProgram.use();
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            this.activeHandles = this.redHandles;
        }
        ShaderHandles handles = this.activeHandles;
        // glUniform calls apply to the program made current by use() above, so that call must come
        // first. The sampler reads unit textureUnit, the unit FontMap binds page textures to.
        GLES20.glUniform1i(handles.texLoc, textureUnit);
        // bright and dark must each hold at least 3 floats starting at index 0.
        GLES20.glUniform3fv(handles.upColorLoc, 1, bright, 0);
        GLES20.glUniform3fv(handles.downColorLoc, 1, dark, 0);
        GLES20.glUniform1f(handles.alphaLoc, alpha);
        if (handles.hasBorder) {
            GLES20.glUniform1f(handles.borderAlphaLoc, 0.0f);
        }
    }

    // Sets colors, with additive blending for channel 0.
    public final void setColors (int channel, int textureUnit, float[] bright, float[] dark, float fontAlpha) {
        // Fixes additive to true, so channel 0 draws additively.
        applyUniforms(channel, true, textureUnit, bright, dark, fontAlpha);
    }

    // Sets colors with an explicit blending choice.
    public final void setColorsBlended (int channel, boolean additive, int textureUnit, float[] bright, float[] dark, float fontAlpha) {
        applyUniforms(channel, additive, textureUnit, bright, dark, fontAlpha);
    }

    // Creates the text shader programs and registers them with the loader.
    public final void createPrograms (ResourceLoader resourceBinder) {
        // One vertex shader object is shared by all three programs.
        VertexShader vertexShader = new VertexShader(this.vertexSource, "Text");
        this.textRedProgram = new ShaderProgram(vertexShader, "precision mediump float;uniform sampler2D tex;uniform vec3 upColor;uniform vec3 downColor;uniform float alpha;varying vec2 vTexCoord;void main() {  vec4 texColor = texture2D(tex, vTexCoord);  vec4 tmpFragColor;  tmpFragColor.rgb = (1.0 - texColor.b) * upColor + texColor.b * downColor;  tmpFragColor.a = texColor.r * alpha;  gl_FragColor = tmpFragColor;}", 100, this.redHandles, "TextRed");
        this.textGreenProgram = new ShaderProgram(vertexShader, "precision mediump float;uniform sampler2D tex;uniform vec3 upColor;uniform vec3 downColor;uniform float alpha;varying vec2 vTexCoord;void main() {  vec4 texColor = texture2D(tex, vTexCoord);  vec4 tmpFragColor;  tmpFragColor.rgb = (1.0 - texColor.b) * upColor + texColor.b * downColor;  tmpFragColor.a = texColor.g * alpha;  gl_FragColor = tmpFragColor;}", 100, this.greenHandles, "TextGreen");
        this.textBorderProgram = new ShaderProgram(vertexShader, "precision mediump float;uniform sampler2D tex;uniform vec3 upColor;uniform vec3 downColor;uniform float alpha;varying vec2 vTexCoord;uniform float borderAlpha;void main() {  vec4 texColor = texture2D(tex, vTexCoord);  vec4 tmpFragColor;  tmpFragColor.rgb = (1.0 - texColor.b) * upColor + texColor.b * downColor;  float ba = borderAlpha * texColor.a;  tmpFragColor.rgb *= texColor.r;  tmpFragColor.a = max(ba, texColor.r) * alpha;  gl_FragColor = tmpFragColor;}", 100, this.borderHandles, "TextBorder");
        resourceBinder.addProgram(this.textRedProgram);
        resourceBinder.addProgram(this.textGreenProgram);
        resourceBinder.addProgram(this.textBorderProgram);
    }

    // Draws a text border using uniform colors and indexed vertices.
    public final void drawBorder (ModelMatrix modelMatrix, int pos, int border, int indices, int texture, float[] bright, float[] dark, float fontAlpha, float borderAlpha) {
        // Switches to the border program without changing activeHandles, so before the next
        // drawGlyphs, setColors or setColorsBlended must be called to make the red or green
        // program current again.
        this.textBorderProgram.use();
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ShaderHandles handles = this.borderHandles;
        // texture is the texture unit the sampler reads, not a texture object name.
        GLES20.glUniform1i(handles.texLoc, texture);
        GLES20.glUniform3fv(handles.upColorLoc, 1, bright, 0);
        GLES20.glUniform3fv(handles.downColorLoc, 1, dark, 0);
        GLES20.glUniform1f(handles.alphaLoc, fontAlpha);
        // Positions and texture coordinates come from the same interleaved data, with the
        // coordinates at an offset 8 beyond pos.
        bindInterleavedAttribs(handles.posLoc, pos, handles.texCoordLoc, pos + 8);
        if (handles.hasBorder) {
            GLES20.glUniform1f(handles.borderAlphaLoc, borderAlpha);
        }
        drawIndexed(handles.mvpLoc, modelMatrix, border, indices);
    }

    // Draws glyphs using the currently selected text program.
    public final void drawGlyphs (ModelMatrix modelMatrix, FloatBuffer positions, FloatBuffer texCoords) {
        // Uses the program and handles set by the latest applyUniforms; positions must already
        // start at the glyph's first float, as FontMap.drawRun arranges.
        ShaderHandles handles = this.activeHandles;
        bindPosAndTexAttribs(handles.posLoc, positions, handles.texCoordLoc, texCoords);
        drawFan(handles.mvpLoc, modelMatrix, true);
    }
}
