/*
 * Helpers for OpenGL ES 2.0 setup. Shader compilation and program linking log and then throw on
 * failure, and location lookups throw when GL reports -1. It also generates texture and
 * renderbuffer names, and builds direct native-order float buffers that hold quads of four 2D
 * vertices, eight floats each. createProgram chains compileShader twice and then linkProgram,
 * while linkWithFragmentShader reuses an existing vertex shader. fillQuad and fillQuadFromPoints
 * write through one shared static scratch array.
 */
package net.dalnetra.hedra.gl.blend;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.gl.GLWrap;

public final class GlUtil
{
    /**
     * Eight floats, one quad of four 2D vertices; fillQuad and fillQuadFromPoints both overwrite
     * it before copying, so calls to them must not overlap across threads.
     */
    private static final float[] scratchQuad = new float[8];

    private static final ByteBuffer scratchBytes = ByteBuffer.allocateDirect(64);
    private static final IntBuffer scratchInts;
    private static final FloatBuffer scratchFloats;

    static
    {
        // The byte order must be set before the views below are made, because a view buffer keeps
        // the order its byte buffer had when the view was created.
        scratchBytes.order(ByteOrder.nativeOrder());
        // Both views cover the same 64 bytes, 16 ints or 16 floats, so writes through one show
        // through the other.
        scratchInts = scratchBytes.asIntBuffer();
        scratchFloats = scratchBytes.asFloatBuffer();
    }

    public static int genTextureId()
    {
        return genTextures(1)[0];
    }

    /**
     * GL returns -1 for a name that is not an active uniform of the linked program, and this turns
     * that result into an exception naming both the uniform and the asset.
     */
    public static int uniformLocation(int program, String name, String assetName)
    {
        int location;
        location = GLWrap.getUniformLocation(program, name);
        if (location == -1)
        {
            throw new UniformLookupException("Could not get uniform location for " + name + " (" + assetName + ")");
        }
        return location;
    }


    /**
     * Looks up an attribute the same way, reusing UniformLookupException for a -1 result, and
     * enables its vertex array only on success.
     */
    public static int attribLocation(int program, String name, String assetName)
    {
        int location;
        location = GLWrap.getAttribLocation(program, name);
        if (location == -1)
        {
            throw new UniformLookupException("Could not get attrib location for " + name + " (" + assetName + ")");
        }
        // Every draw feeds this attribute from an array, so it is enabled once, here.
        GLES20.glEnableVertexAttribArray(location);
        return location;
    }

    /**
     * Attaches both shaders, links and checks GL_LINK_STATUS. On failure the info log is read
     * before glDeleteProgram, since the log belongs to the program object, then logged under tag
     * and thrown as ProgramLinkException.
     */
    public static int linkProgram(String tag, int vsh, int fsh, String assetName)
    {
        int program;
        program = GLES20.glCreateProgram();
        GLWrap.attachShader(program, vsh);
        GLWrap.attachShader(program, fsh);
        GLWrap.linkProgram(program);

        int[] linkOk = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkOk, 0);
        if (linkOk[0] != GLES20.GL_TRUE)
        {
            String message = "Program (" + assetName + ") link error: " + GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            Log.e(tag, message);
            throw new ProgramLinkException(message);
        }
        return program;
    }

    public static final float[] origin = {0, 0, 0};

    /**
     * Creates, compiles and checks one shader; the error message carries the numeric shaderType,
     * and the shader is deleted only after its info log has been read.
     */
    public static int compileShader(String tag, int shaderType, String source, String assetName)
    {
        int shader;
        shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] compileOk = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileOk, 0);

        if (compileOk[0] != GLES20.GL_TRUE)
        {
            String message = "Shader " + shaderType + " (" + assetName + ") compilation error: " + GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            Log.e(tag, message);
            throw new ShaderCompileException(message);
        }
        return shader;
    }

    /**
     * Compiles the vertex shader, then the fragment shader, then links; the first step to fail
     * throws, so later steps never run.
     */
    public static int createProgram(String tag, String vertexSrc, String fragmentSrc, String assetName)
    {
        int vsh = GlUtil.compileShader(tag, GLES20.GL_VERTEX_SHADER, vertexSrc, assetName);
        int fsh = GlUtil.compileShader(tag, GLES20.GL_FRAGMENT_SHADER, fragmentSrc, assetName);
        return GlUtil.linkProgram(tag, vsh, fsh, assetName);
    }

    /**
     * Links an already compiled vertex shader with a freshly compiled fragment shader, so one
     * vertex shader can serve several programs.
     */
    public static int linkWithFragmentShader(String tag, int vsh, String source, String assetName)
    {
        int fsh = GlUtil.compileShader(tag, GLES20.GL_FRAGMENT_SHADER, source, assetName);
        return GlUtil.linkProgram(tag, vsh, fsh, assetName);
    }

    /**
     * Direct storage in the platform's byte order, which is how GL reads client-side vertex data.
     */
    public static ByteBuffer allocateNativeBytes(final int sizeInBytes)
    {
        final ByteBuffer bb = ByteBuffer.allocateDirect(sizeInBytes);
        bb.order(ByteOrder.nativeOrder());
        return bb;
    }

    public static ShortBuffer newShortBuffer(final int sizeInShorts)
    {
        return GlUtil.allocateNativeBytes(sizeInShorts * Short.BYTES).asShortBuffer();
    }

    /**
     * Sizes are in elements and converted to bytes, so newFloatBuffer(8) allocates 32 bytes.
     */
    public static FloatBuffer newFloatBuffer(final int sizeInFloats)
    {
        return GlUtil.allocateNativeBytes(sizeInFloats * Float.BYTES).asFloatBuffer();
    }

    /**
     * Each buffer holds 8 floats, enough for one quad as written by fillQuad.
     */
    public static FloatBuffer[] newFloatBuffers(int count)
    {
        FloatBuffer[] ret = new FloatBuffer[count];
        for (int i = 0; i < ret.length; i++)
        {
            ret[ i ] = GlUtil.newFloatBuffer(8);
        }
        return ret;
    }


    /**
     * These fields must stay below scratchQuad, because static fields initialize in textual order
     * and quadBuffer writes through fillQuad, which uses it. unitQuadBuffer ends up as 0,0, 1,0,
     * 1,1, 0,1.
     */
    public static final FloatBuffer unitQuadBuffer = quadBuffer(0, 0, 1, 1);

    /**
     * Same quad centred on zero: -0.5,-0.5, 0.5,-0.5, 0.5,0.5, -0.5,0.5.
     */
    public static final FloatBuffer centeredQuadBuffer = quadBuffer(-0.5f, -0.5f, 0.5f, 0.5f);

    public static FloatBuffer quadBuffer(float u0, float v0, float u1, float v1)
    {
        final FloatBuffer buffer = GlUtil.newFloatBuffer(8);
        fillQuad(buffer, u0, v0, u1, v1);
        return buffer;
    }

    /**
     * Reads base by absolute index, so its position is untouched. Swaps the x values of vertices 0
     * and 1 and of vertices 2 and 3 while keeping every y, so the unit quad 0,0, 1,0, 1,1, 0,1
     * becomes 1,0, 0,0, 0,1, 1,1, a horizontal flip.
     */
    public static FloatBuffer mirrorQuadBuffer(FloatBuffer base)
    {
        final FloatBuffer mirror = GlUtil.newFloatBuffer(8);

        ((Buffer) mirror).position(0);
        mirror.put(base.get(2));
        mirror.put(base.get(1));
        mirror.put(base.get(0));
        mirror.put(base.get(3));
        mirror.put(base.get(6));
        mirror.put(base.get(5));
        mirror.put(base.get(4));
        mirror.put(base.get(7));
        ((Buffer) mirror).position(0);

        return mirror;
    }

    /**
     * Keeps every x and reverses the y values across the four vertices, pairing vertex 0 with 3
     * and vertex 1 with 2, so the unit quad 0,0, 1,0, 1,1, 0,1 becomes 0,1, 1,1, 1,0, 0,0, a
     * vertical flip.
     */
    public static FloatBuffer shuffleQuadBuffer(FloatBuffer base)
    {
        final FloatBuffer mirror = GlUtil.newFloatBuffer(8);

        ((Buffer) mirror).position(0);
        mirror.put(base.get(0));
        mirror.put(base.get(7));
        mirror.put(base.get(2));
        mirror.put(base.get(5));
        mirror.put(base.get(4));
        mirror.put(base.get(3));
        mirror.put(base.get(6));
        mirror.put(base.get(1));
        ((Buffer) mirror).position(0);

        return mirror;
    }

    /**
     * Always copies exactly the first 160 floats: a shorter data array makes put throw
     * IndexOutOfBoundsException, and any extra entries are ignored. The position is then reset to
     * 0 for reading.
     */
    public static FloatBuffer copyFloatBuffer(float[] data)
    {
        final FloatBuffer result = GlUtil.newFloatBuffer(160);

        result.put(data, 0, 160);
        ((Buffer) result).position(0);

        return result;
    }

    /**
     * index counts texture units from GL_TEXTURE0, so 2 binds on GL_TEXTURE2, and that unit stays
     * active afterwards.
     */
    public static void bindTexture2D(int index, int id)
    {

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);

    }

    public static int genRenderbuffer()
    {

        int[] buffers = new int[1];
        GLES20.glGenRenderbuffers(1, buffers, 0);
        return buffers[0];
    }

    // Orders the corners so that u0/v0 hold the larger values before writing the quad.
    public static void fillQuad(FloatBuffer buffer, float u0, float v0, float u1, float v1)
    {
        // The test is written as !(u0 > u1), so equal values also swap, which changes nothing, and
        // a NaN in either value also leads to a swap.
        if (!(u0 > u1))
        {
            float temp = u0;
            u0 = u1;
            u1 = temp;
        }

        if (!(v0 > v1))
        {
            float temp = v0;
            v0 = v1;
            v1 = temp;
        }

        // With u0 and v0 now the maxima, the vertices run min-min, max-min, max-max, min-max, so
        // fillQuad(0, 0, 1, 1) writes 0,0, 1,0, 1,1, 0,1 whichever way the corners were given.
        final float[] data = scratchQuad;

        data[0] = u1;
        data[1] = v1;
        data[2] = u0;
        data[3] = v1;
        data[4] = u0;
        data[5] = v0;
        data[6] = u1;
        data[7] = v0;

        ((Buffer) buffer).position(0);
        // Position is reset before put so the quad lands at index 0, and again after so the buffer
        // reads from its start.
        buffer.put(data);
        ((Buffer) buffer).position(0);
    }

    /**
     * Writes the points in the given order without sorting, narrowing each double coordinate to
     * float.
     */
    public static void fillQuadFromPoints(FloatBuffer buffer, Vector2d a, Vector2d b, Vector2d c, Vector2d d)
    {
        final float[] data = scratchQuad;

        data[0] = (float) a.x;
        data[1] = (float) a.y;
        data[2] = (float) b.x;
        data[3] = (float) b.y;
        data[4] = (float) c.x;
        data[5] = (float) c.y;
        data[6] = (float) d.x;
        data[7] = (float) d.y;

        ((Buffer) buffer).position(0);
        buffer.put(data);
        ((Buffer) buffer).position(0);
    }

    /**
     * Generates count texture names into a new array, starting at offset 0.
     */
    public static int[] genTextures(int count)
    {

        int[] result = new int[count];
        GLES20.glGenTextures(count, result, 0);
        return result;
    }
}
