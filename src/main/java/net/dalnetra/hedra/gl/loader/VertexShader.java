/*
 * Shader subclass fixed to the GLES20 vertex stage; only the source and name vary.
 */
package net.dalnetra.hedra.gl.loader;

import android.opengl.GLES20;

public final class VertexShader extends Shader {

	public VertexShader(String source, String name) {
		super(GLES20.GL_VERTEX_SHADER, source, name);
	}
}
