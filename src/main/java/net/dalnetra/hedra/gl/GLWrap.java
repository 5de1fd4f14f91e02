/*
 * Thin wrappers over OpenGL ES 2.0 calls that check glGetError right after each call. An error is
 * logged and turned into an exception, so a failing call stops its caller. Like the calls they
 * wrap, they need a GL context that is current on the calling thread.
 */
package net.dalnetra.hedra.gl;

import static android.opengl.GLES20.*;

import android.opengl.GLU;
import android.util.Log;

import java.nio.Buffer;

public final class GLWrap {
    /**
     * An unknown uniform name returns -1 without raising a GL error, so it passes the check. The
     * name is included in any error message.
     */
    public static int getUniformLocation(int program, String name) {
        int result = glGetUniformLocation(program, name);
        checkError("GLWrap", "glGetUniformLocation", name);
        return result;
    }

    /**
     * Allocates 16-bit depth storage for the currently bound renderbuffer.
     */
    public static void renderbufferStorage(int width, int height) {
        glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16,
                width, height);
        checkError("GLWrap", "glRenderbufferStorage", null);
    }

    /**
     * Attaches mipmap level 0 of the texture as colour attachment 0 of the bound framebuffer.
     */
    public static void framebufferTexture2D(int textureId) {
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0,
                GL_TEXTURE_2D, textureId, 0);
        checkError("GLWrap", "glFramebufferTexture2D", null);
    }

    public static void framebufferRenderbuffer(int ren) {
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT,
                GL_RENDERBUFFER, ren);
        checkError("GLWrap", "glFramebufferRenderbuffer", null);
    }

    public static void bindRenderbuffer(int ren) {
        glBindRenderbuffer(GL_RENDERBUFFER, ren);
        checkError("GLWrap", "glBindRenderbuffer", null);
    }

    public static void bindFramebuffer(int framebuffer) {
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        checkError("GLWrap", "glBindFramebuffer", null);
    }

    public static void linkProgram(int program) {
        glLinkProgram(program);
        checkError("GLWrap", "glLinkProgram", null);
    }

    public static void bufferSubData(int target, int offset, int bytes, Buffer b) {
        glBufferSubData(target, offset, bytes, b);
        checkError("GLWrap", "glBufferSubData", null);
    }

    public static void attachShader(int program, int shader) {
        glAttachShader(program, shader);
        checkError("GLWrap", "glAttachShader", null);
    }

    public static void bindBuffer(int target, int buffer) {
        glBindBuffer(target, buffer);
        checkError("GLWrap", "glBindBuffer", null);
    }

    public static final int getAttribLocation(int program, String name) {
        int result = glGetAttribLocation(program, name);
        checkError("GLWrap", "glGetAttribLocation", name);
        return result;
    }

    /**
     * Program 0 is bound first. An error from either call is caught by the one check that follows
     * them.
     */
    public static final void useProgram(int program) {
        glUseProgram(0);
        glUseProgram(program);
        checkError("GLWrap", "glUseProgram", null);
    }

    public static final void bufferData(int target, int size, Buffer data) {
        // Usage is always GL_STATIC_DRAW, and size is in bytes.
        glBufferData(target, size, data, GL_STATIC_DRAW);
        checkError("GLWrap", "glBufferData", null);
    }

    private static final void checkError(String tag,
                                         String func,
                                         String name) {
        // glGetError returns one pending flag, so an error left by an earlier unchecked call can
        // show up here.
        int error = glGetError();
        String errStr = "";
        if (error != GL_NO_ERROR) {
            if (name != null)
                errStr = func + " " + name;
            else
                errStr = func;
            // For example, getUniformLocation failing for the name uColor logs
            // "glGetUniformLocation uColor error:" followed by the code and its GLU text.
            errStr += " error: " + error + " " +
                    GLU.gluErrorString(error);
            Log.e(tag, errStr);
            // Out-of-memory gets its own exception type so it can be caught apart from other GL
            // failures.
            if (error == GL_OUT_OF_MEMORY)
                throw new OutOfMemoryGLException(errStr);
            throw new RuntimeException(errStr);
        }
    }

}
