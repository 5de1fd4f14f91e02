/*
 * Shader subclass fixed to the GLES20 fragment stage; only the source and name vary.
 */
package net.dalnetra.hedra.gl.loader;

import android.opengl.GLES20;

public final class FragmentShader extends Shader {

	public FragmentShader(String source, String name) {
		super(GLES20.GL_FRAGMENT_SHADER, source, name);
	}
}
