/*
 * Unchecked exception thrown by GlUtil.compileShader, carrying the shader's info log in its
 * message.
 */
package net.dalnetra.hedra.gl.blend;

final class ShaderCompileException extends RuntimeException
{
    public ShaderCompileException(String message)
    {
        super(message);
    }
}
