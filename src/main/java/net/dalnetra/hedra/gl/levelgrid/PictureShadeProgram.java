/*
 * Composites a background picture with a shade texture whose red, green and blue channels
 * respectively darken, gray out and dim it, and draws the result as an opaque quad. initialize
 * creates the program with this object as its ProgramBinder and hands it to the loader. drawQuad
 * depends on bindLocations having filled the locations first, and it expects the picture on
 * texture unit 1 and the shade on unit 2.
 */
package net.dalnetra.hedra.gl.levelgrid;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.gl.loader.ProgramBinder;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.ShaderProgram;
import net.dalnetra.hedra.gl.render.BaseRenderer;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.LinkedProgram;

public final class PictureShadeProgram extends BaseRenderer implements ProgramBinder {

	private ShaderProgram compositeProgram;
	private int mvpMatrixLoc;
	private int posLoc;
	private int backgroundTexCoordLoc;
	private int shadeTexCoordLoc;
	private int backgroundTextureLoc;
	private int shadeTextureLoc;

	private final String vertexSource = "uniform mat4 mvpMatrix;" +
		"attribute vec2 pos;" +
		"attribute vec2 backgroundTexCoord;" +
		"attribute vec2 shadeTexCoord;" +
		"varying vec2 vBackgroundTexCoord;" +
		"varying vec2 vShadeTexCoord;" +
		"void main() {" +
		"  gl_Position = mvpMatrix * vec4(pos, 0.0, 1.0);" +
		"  vBackgroundTexCoord = backgroundTexCoord;" +
		"  vShadeTexCoord = shadeTexCoord;" +
		"}";

	/**
	 * Half desaturates using luma weights 0.3, 0.59 and 0.11, boosts by 1.1, subtracts 0.55 * red,
	 * mixes toward 0.6 gray by green, then scales by 1 - 0.5 * blue. For example, a red pixel (1,
	 * 0, 0) with no shade becomes (0.715, 0.165, 0.165), and green 1 gives flat 0.6 gray.
	 */
	private final String fragmentSource = "precision mediump float;" +
		"uniform sampler2D backgroundTexture;" +
		"uniform sampler2D shadeTexture;" +
		"varying vec2 vBackgroundTexCoord;" +
		"varying vec2 vShadeTexCoord;" +
		"void main() {" +
		"  vec3 bgTexColor = texture2D(backgroundTexture, vBackgroundTexCoord).rgb;" +
		"  vec3 shadeTexColor = texture2D(shadeTexture, vShadeTexCoord).rgb;" +
		"  float b = dot(bgTexColor, vec3(0.3, 0.59, 0.11));" +
		"  float t = 0.5;" +
		"  vec3 c = bgTexColor * (1.0 - t) + b * t;" +
		"  c *= 1.1;" +
		"  c -= 0.55 * shadeTexColor.r;" +
		"  t = shadeTexColor.g;" +
		"  c = (1.0 - t) * c + t * 0.6;" +
		"  c *= 1.0 - 0.5 * shadeTexColor.b;" +
		"  gl_FragColor = vec4(c, 1.0);" +
		"}";

	public final void initialize(ResourceLoader loader) {
		this.compositeProgram = new ShaderProgram(vertexSource, fragmentSource, 120, this, "Picture");
		loader.addProgram(compositeProgram);
	}

	/**
	 * The sampler uniforms are set on every call, so callers only need to bind the textures to
	 * units 1 and 2 before drawing.
	 */
	public final void drawQuad(ModelMatrix mat, FloatBuffer pos, FloatBuffer backgroundUv, FloatBuffer shadeUv) {
		this.compositeProgram.use();
		GLES20.glUniform1i(this.backgroundTextureLoc, 1);
		GLES20.glUniform1i(this.shadeTextureLoc, 2);
		bindPositionAttrib(this.posLoc, pos);
		bindPositionAttrib(this.backgroundTexCoordLoc, backgroundUv);
		bindPositionAttrib(this.shadeTexCoordLoc, shadeUv);
		drawFan(this.mvpMatrixLoc, mat, false);
	}

	@Override
	public final void bindLocations(LinkedProgram program) {
		this.mvpMatrixLoc = program.getUniformLocation("mvpMatrix");
		this.posLoc = program.getAttribLocation("pos");
		this.backgroundTexCoordLoc = program.getAttribLocation("backgroundTexCoord");
		this.shadeTexCoordLoc = program.getAttribLocation("shadeTexCoord");
		this.backgroundTextureLoc = program.getUniformLocation("backgroundTexture");
		this.shadeTextureLoc = program.getUniformLocation("shadeTexture");
	}
}
