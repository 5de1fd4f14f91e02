/*
 * Draws textured or solid-black quads in 2D through four GLSL programs, each kept as a
 * ShaderProgram record. The constructor only stores sources and flags. createPrograms needs a
 * current GL context; it compiles and links all four programs and then looks up their locations,
 * and it must run before any draw call. Each draw selects a program, binds position and
 * texture-coordinate buffers, sets that program's uniforms and draws a four-vertex fan through
 * BaseRenderer.
 */
package net.dalnetra.hedra.gl.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.GlUtil;

public final class Color2DRenderer extends BaseRenderer {
    private String plainVertexSource;
    private String plainFragmentSource;
    private ShaderProgram plainProgram;
    private String alphaFragmentSource;
    private ShaderProgram alphaProgram;
    private String noTexFragmentSource;
    private ShaderProgram noTexAlphaProgram;
    private String blackVertexSource;
    private String blackFragmentSource;
    private ShaderProgram blackProgram;

    /**
     * Only the inputs a program is flagged for are looked up: texCoord and tex when usesTexture is
     * set, alpha when usesAlpha is set. The other location fields stay 0.
     */
    private static void fetchLocations(final ShaderProgram program) {
        final int programId = program.programId;
        final String shaderName = program.name;
        program.mvpMatrixLoc = GlUtil.uniformLocation(programId, "mvpMatrix", shaderName);
        program.posLoc = GlUtil.attribLocation(programId, "pos", shaderName);

        if (program.usesTexture) {
            program.texCoordLoc = GlUtil.attribLocation(programId, "texCoord", shaderName);
            program.texLoc = GlUtil.uniformLocation(programId, "tex", shaderName);
        }

        if (program.usesAlpha) {
            program.alphaLoc = GlUtil.uniformLocation(programId, "alpha", shaderName);
        }
    }

    /**
     * textureUnit is the texture unit given to the sampler, not a texture name, and drawFullscreen
     * passes unit 0. The alpha uniform is set only for programs flagged usesAlpha.
     */
    private static void drawWithProgram(
            final ShaderProgram program, final ModelMatrix matrix,
            final FloatBuffer vertices, final FloatBuffer texCoords,
            final int textureUnit, final boolean blend, final float alpha) {
        GLWrap.useProgram(program.programId);
        // Every program routed through here samples tex, so the unit is set on each call. The
        // texture to draw must already be bound on that unit.
        GLES20.glUniform1i(program.texLoc, textureUnit);
        bindPosAndTexAttribs(program.posLoc, vertices, program.texCoordLoc, texCoords);

        if (program.usesAlpha) {
            GLES20.glUniform1f(program.alphaLoc, alpha);
        }

        // vertices and texCoords need at least four two-float entries each, because drawFan always
        // draws four vertices starting at index 0.
        drawFan(program.mvpMatrixLoc, matrix, blend);
    }

    public Color2DRenderer() {
        super();
        this.plainVertexSource = "uniform mat4 mvpMatrix;attribute vec2 pos;attribute vec2 texCoord;varying vec2 vTexCoord;void main() {  gl_Position = mvpMatrix * vec4(pos, 0.0, 1.0);  vTexCoord = texCoord;}";
        this.plainFragmentSource = "precision mediump float;uniform sampler2D tex;varying vec2 vTexCoord;void main() {  vec4 texColor = texture2D(tex, vTexCoord);  gl_FragColor = texColor;}";
        this.plainProgram = new ShaderProgram(this, true, false, "C2D");
        this.alphaFragmentSource = "precision mediump float;uniform sampler2D tex;uniform float alpha;varying vec2 vTexCoord;void main() {  vec4 texColor = texture2D(tex, vTexCoord);  gl_FragColor = texColor * alpha;}";
        this.alphaProgram = new ShaderProgram(this, true, true, "C2DAlpha");
        // This shader samples the texture but replaces its alpha with 1 before scaling by alpha,
        // so the output is premultiplied by alpha alone. For example, alpha 0.5 on a red texel
        // gives (0.5, 0, 0, 0.5).
        this.noTexFragmentSource = "precision mediump float;uniform sampler2D tex;uniform float alpha;varying vec2 vTexCoord;void main() {  vec4 texColor = texture2D(tex, vTexCoord);  gl_FragColor = vec4(texColor.rgb, 1.0) * alpha;}";
        this.noTexAlphaProgram = new ShaderProgram(this, true, true, "C2DNoTexAlpha");
        this.blackVertexSource = "uniform mat4 mvpMatrix;attribute vec2 pos;void main() {  gl_Position = mvpMatrix * vec4(pos, 0.0, 1.0);}";
        this.blackFragmentSource = "precision mediump float;uniform float alpha;void main() {  gl_FragColor = vec4(0.0, 0.0, 0.0, alpha);}";
        // The black program has its own position-only vertex shader and no texture inputs, which
        // is why it is flagged usesTexture false.
        this.blackProgram = new ShaderProgram(this, false, true, "C2DBlack");
    }

    public final void createPrograms() {
        // The textured programs share this vertex shader
        final int vertexShader = GlUtil.compileShader("Color2DRenderer", GLES20.GL_VERTEX_SHADER, plainVertexSource, "C2D");

        plainProgram.programId = GlUtil.linkWithFragmentShader(
                "Color2DRenderer", vertexShader,
                plainFragmentSource,
                plainProgram.name
        );

        alphaProgram.programId = GlUtil.linkWithFragmentShader(
                "Color2DRenderer", vertexShader,
                alphaFragmentSource,
                alphaProgram.name
        );

        noTexAlphaProgram.programId = GlUtil.linkWithFragmentShader(
                "Color2DRenderer", vertexShader,
                noTexFragmentSource,
                noTexAlphaProgram.name
        );

        // The black program is built from its own vertex source through createProgram, not from
        // the shared textured vertex shader.
        blackProgram.programId = GlUtil.createProgram(
                "Color2DRenderer",
                blackVertexSource,
                blackFragmentSource,
                blackProgram.name
        );

        // Locations are read only after all four programs are linked, since each lookup uses the
        // programId stored above.
        fetchLocations(plainProgram);
        fetchLocations(alphaProgram);
        fetchLocations(noTexAlphaProgram);
        fetchLocations(blackProgram);
    }

    public final void drawBlack(final ModelMatrix modelMatrix, final FloatBuffer vertices, final float alpha) {
        final ShaderProgram program = blackProgram;
        GLWrap.useProgram(program.programId);
        bindPositionAttrib(program.posLoc, vertices);
        GLES20.glUniform1f(program.alphaLoc, alpha);
        // With source factor zero and destination factor one minus source alpha, this darkens the
        // frame buffer toward black: alpha 0.25 keeps 75% of each existing color. drawWithProgram
        // sets no blend function, so later textured draws use whichever function is current.
        GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        drawFan(program.mvpMatrixLoc, modelMatrix, true);
    }

    public final void drawNoTexture(
            final ModelMatrix modelMatrix, final FloatBuffer vertices,
            final FloatBuffer texCoords, final int textureUnit, final float alpha) {
        // Blending is always on for this draw, whatever the caller wants.
        drawWithProgram(noTexAlphaProgram, modelMatrix, vertices, texCoords, textureUnit, true, alpha);
    }

    public final void drawPlain(
            final ModelMatrix modelMatrix, final FloatBuffer vertices,
            final FloatBuffer texCoords, final int textureUnit, final boolean blend) {
        drawWithProgram(plainProgram, modelMatrix, vertices, texCoords, textureUnit, blend, 1.0f);
    }

    public final void drawTextured(
            final ModelMatrix modelMatrix, final FloatBuffer vertices,
            final FloatBuffer texCoords, final int textureUnit, final boolean blend, final float alpha) {
        ShaderProgram program;
        // Below 1, the alpha program multiplies the texel by alpha. At 1 or above, the plain
        // program draws the texel unchanged and alpha is not uploaded, so 1.5 draws the same as
        // 1.0.
        if (alpha < 1.0f) {
            program = alphaProgram;
        } else {
            program = plainProgram;
        }

        drawWithProgram(program, modelMatrix, vertices, texCoords, textureUnit, blend, alpha);
    }

    public final void drawFullscreen(final ModelMatrix modelMatrix, final boolean blend, final float alpha) {
        // Uses GlUtil's shared quad buffers, so callers supply only the matrix, blending and
        // alpha.
        drawTextured(modelMatrix, GlUtil.centeredQuadBuffer, GlUtil.unitQuadBuffer, 0, blend, alpha);
    }
}
