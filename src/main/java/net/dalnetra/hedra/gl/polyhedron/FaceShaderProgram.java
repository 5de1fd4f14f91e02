/*
 * Holds the attribute and uniform locations used by the face programs and fills them from a
 * LinkedProgram by name. Subclasses call one setup method from bindLocations: setupPass for base
 * lighting only, setupShinePass adding the shine and colour-suppressing uniforms, and
 * setupBumpPass adding crackShineIntensity as well. Base variants then also call
 * resolveFaceUniforms. The texture units each setup assigns match where PolyhedronRenderer binds
 * textures: colour 0, normal 1 or 2, intensities1 3, intensities3 4.
 */
package net.dalnetra.hedra.gl.polyhedron;

import android.opengl.GLES20;

import net.dalnetra.hedra.gl.loader.ProgramBinder;
import net.dalnetra.hedra.gl.loader.ShaderProgram;
import net.dalnetra.hedra.gl.loader.VertexShader;
import net.dalnetra.hedra.gl.render.LinkedProgram;

/**
 * Abstract shader program with locations for all vertex attributes, sampler uniforms,
 * and lighting uniforms used by the face drawing shaders.
 */
public abstract class FaceShaderProgram extends ShaderProgram implements ProgramBinder {
	/**
	 * Public so drawing code can pass them straight to GLES20 calls, as
	 * PolyhedronRenderer.drawBatch does for the matrix and light locations.
	 */
	public int texCoordLoc;
	public int mvpMatrixLoc;
	public int normalMatrixLoc;
	public int lightDirLoc;
	public int halfVectLoc;
	public int lightAmbientLoc;
	public int lightDiffuseLoc;
	public int lightSpecularLoc;
	public int backLightDirLoc;
	public int vertPosLoc;
	public int fieldNormalLoc;
	public int fieldTangentXLoc;
	public int intensities1Loc;
	public int intensities3Loc;
	public int colorTextureLoc;
	public int normalTextureLoc;
	public int fieldShineLoc;
	public int faceNormalLoc;
	public int faceTangentXLoc;
	public int fieldShadePercentLoc;
	public int linkShineLoc;
	public int crackShineIntensityLoc;
	public int fieldColorSuppressingLoc;
	public int linkColorSuppressingLoc;

    /**
     * Passes 150 and null to ShaderProgram unchanged and sets the inherited binder to this
     * instance, whose subclass supplies bindLocations.
     */
    public FaceShaderProgram(VertexShader vertex, String fragment, String name) {
        super(vertex, fragment, 150, null, name);
        binder = this;
    }

	private void setSamplerUnits(int normalUnit) {
		// use() comes first because glUniform1i writes to the program currently in use.
		use();
		// Sampler uniforms take texture unit numbers, so the normal sampler reads whichever of
		// unit 1 or 2 the subclass passes.
		GLES20.glUniform1i(colorTextureLoc, 0);
		GLES20.glUniform1i(normalTextureLoc, normalUnit);
		GLES20.glUniform1i(intensities1Loc, 3);
		GLES20.glUniform1i(intensities3Loc, 4);
	}

	private void resolveBaseUniforms(LinkedProgram program) {
		colorTextureLoc = program.getUniformLocation("colorTexture");
		normalTextureLoc = program.getUniformLocation("normalTexture");
		intensities1Loc = program.getUniformLocation("intensities1Texture");
		intensities3Loc = program.getUniformLocation("intensities3Texture");

		texCoordLoc = program.getAttribLocation("texCoord");
		mvpMatrixLoc = program.getUniformLocation("mvpMatrix");
		normalMatrixLoc = program.getUniformLocation("normalMatrix");

		vertPosLoc = program.getAttribLocation("vertPos");
		// These per-vertex attributes are resolved for every variant; resolveFaceUniforms adds the
		// faceNormal and faceTangentX ones only for base variants.
		fieldNormalLoc = program.getAttribLocation("fieldNormal");
		fieldTangentXLoc = program.getAttribLocation("fieldTangentX");

		lightDirLoc = program.getUniformLocation("lightDir");
		halfVectLoc = program.getUniformLocation("halfVect");
		lightAmbientLoc = program.getUniformLocation("lightAmbientColor");
		lightDiffuseLoc = program.getUniformLocation("lightDiffuseColor");
		lightSpecularLoc = program.getUniformLocation("lightSpecularColor");
		backLightDirLoc = program.getUniformLocation("backLightDir");

		fieldShadePercentLoc = program.getUniformLocation("fieldShadePercent");
	}

	private void resolveShineUniforms(LinkedProgram program) {
		fieldShineLoc = program.getUniformLocation("fieldShineColor");
		linkShineLoc = program.getUniformLocation("linkShineColors");
		fieldColorSuppressingLoc = program.getUniformLocation("fieldColorSuppressing");
		linkColorSuppressingLoc = program.getUniformLocation("linkColorSuppressing");
	}

	/**
	 * Locations must be resolved first, because setSamplerUnits reads the sampler locations set here.
	 */
	protected final void setupPass(LinkedProgram program, int normalUnit) {
        resolveBaseUniforms(program);
        setSamplerUnits(normalUnit);
    }

	protected final void resolveFaceUniforms(LinkedProgram program) {
		faceNormalLoc = program.getAttribLocation("faceNormal");
		faceTangentXLoc = program.getAttribLocation("faceTangentX");
	}

	protected final void setupBumpPass(LinkedProgram program, int normalUnit) {
        resolveBaseUniforms(program);
        resolveShineUniforms(program);
		// Only the endpoint programs resolve this uniform.
		crackShineIntensityLoc = program.getUniformLocation("crackShineIntensity");
        setSamplerUnits(normalUnit);
    }

	protected final void setupShinePass(LinkedProgram program, int normalUnit) {
        resolveBaseUniforms(program);
        resolveShineUniforms(program);
        setSamplerUnits(normalUnit);
    }
}
