/*
 * Thrown by GLWrap when OpenGL reports GL_OUT_OF_MEMORY.
 */
package net.dalnetra.hedra.gl;

final class OutOfMemoryGLException extends RuntimeException {
    public OutOfMemoryGLException(String msg) {
        super(msg);
    }
}
