/*
 * Draws particle quads from an oscillator bank as sprites cut from one blur texture, each fading
 * by its phase and its oscillator's current value. setup registers the shader, the texture and
 * this object with the loader, bindLocations reads the shader locations once the program links,
 * and upload builds one texture-coordinate buffer per scale level and writes indices for 20 quads
 * into the shared wire index buffer. drawMotes needs upload to have run, since it fills the vertex
 * and alpha arrays for each running oscillator and issues one indexed draw over those indices.
 */
package net.dalnetra.hedra.gl.mote;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.model.particles.Oscillator;
import net.dalnetra.hedra.model.particles.OscillatorBank;
import net.dalnetra.hedra.model.particles.Particle;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.geometry.VertexBuffers;
import net.dalnetra.hedra.gl.loader.Loadable;
import net.dalnetra.hedra.gl.loader.ProgramBinder;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.ShaderProgram;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.render.BaseRenderer;
import net.dalnetra.hedra.gl.render.LinkedProgram;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

public final class MoteRenderer extends BaseRenderer implements Loadable, ProgramBinder {
    /* Sprite rectangles in the blur texture, one for each scale level. */
    private final static float[][] spriteUvs = {
        {0f, 183f, 73f, 256f},
        {91f, 176f, 164f, 256f},
        {183f, 161f, 256f, 256f},
        {183f, 0f, 256f, 117f},
        {91f, 0f, 164f, 146f},
        {0f, 0f, 73f, 182f},
    };

    /**
     * Indexed by an oscillator's level, in step with spriteUvs and uvBuffers. Each value widens
     * the quad height and, below 1, dims the sprite in drawMotes.
     */
    public final static float[] moteScales = {
        0f, 0.1f, 0.3f, 0.6f, 1f, 1.5f
    };

    static {
        /* Convert texture coordinates to the OpenGL range. */
        for (float[] coords: spriteUvs) {
            // Each row is u1, v1, u2, v2 in pixels of a 256-pixel texture, so 183 becomes about
            // 0.715.
            for (int i = 0; i < coords.length; i++) {
                coords[i] *= 1f / 256;
            }
        }
    }

    /**
     * Filled by bindLocations after the program links; drawMotes relies on them.
     */
    private int mvpLocation;
    private int posLocation;
    private int texCoordLocation;
    private int alphaLocation;
    private int texLocation;
    private int colorLocation;

    private ShaderProgram program;

    private final Texture blurTexture = new Texture("mote/mblurs.png", 90, true);

    /* Model matrix for the motes. */
    private final ModelMatrix moteMatrix = new ModelMatrix();

    /* Buffers with reusable geometry data. */
    private float[] vertices = new float[160];
    /**
     * vertices holds 160 floats, 20 quads of four corners with x and y, and alphas holds one value
     * per corner, 80 in all. An oscillator must therefore have at most 20 active particles, the
     * same count the indices and texture coordinates built in upload cover.
     */
    private float[] alphas = new float[80];

    private FloatBuffer vertexBuffer = GlUtil.newFloatBuffer(vertices.length);
    private FloatBuffer alphaBuffer = GlUtil.newFloatBuffer(alphas.length);
    /**
     * Filled in upload. Each entry holds the same sprite rectangle repeated for 20 quads.
     */
    private final FloatBuffer[] uvBuffers = new FloatBuffer[moteScales.length];

    private final String vertexSource = "uniform mat4 mvpMatrix;"

            + "attribute vec2 pos;"
            + "attribute vec2 texCoord;"
            + "attribute float alpha;"

            + "varying vec2 vTexCoord;"
            + "varying float vAlpha;"

            + "void main() {"
                + "  gl_Position = mvpMatrix * vec4(pos, 0.0, 1.0);"
                + "  vTexCoord = texCoord;"
                + "  vAlpha = alpha;"
            + "}";

    /**
     * The output is the tint plus the texture's green, scaled by its red and by vAlpha. Red
     * therefore acts as coverage and the color comes out premultiplied, which suits the ONE,
     * ONE_MINUS_SRC_ALPHA blend in drawMotes.
     */
    private final String fragmentSource = "precision mediump float;"

            + "uniform sampler2D tex;"
            + "uniform vec4 color;"

            + "varying vec2 vTexCoord;"
            + "varying float vAlpha;"

            + "void main() {"
                + "  vec4 texColor = texture2D(tex, vTexCoord);"
                + "  gl_FragColor = (color + texColor.g) * texColor.r * vAlpha;"
            + "}";


    /* Renders the motes with the current state of the camera. */
    public final void drawMotes(OscillatorBank motes, CameraState camera) {
        // Nothing is bound or drawn for an inactive bank, so GL state stays as the caller left it.
        if (!motes.isActive()) {
            return;
        }

        /* Set up the model matrix from the angle of the camera. */
        moteMatrix.setPosition(1, (float)camera.getAngle());
        // Unit 0 matches the value given to the tex sampler in bindLocations.
        blurTexture.bindTo(0);

        /* Use standard alpha blending, let the shader handle color and opacity. */
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        float scaleX = camera.getWidthMix();
        float scaleY = camera.getHeightMix();

        program.use();

        for (Oscillator mote : motes.engines) {
            if (!mote.isRunning()) {
                continue;
            }

            /* Render all motes of this level as a single unit. */

            int indexCount = 0;
            // z1 counts floats written to vertices and z2 to alphas. Both restart per oscillator
            // because each one is drawn separately.
            int z1 = 0, z2 = 0;

            /* Compute the scale and alpha for the render. */
            final int scaleLevel = mote.getLevel();
            // The level also selects uvBuffers, so it must lie in 0 to 5. For level 5, scaleMargin
            // is 2.5, making the quad 2.5 times as tall as it is wide.
            final float moteScale = moteScales[scaleLevel];
            final float scaleMargin = 1 + moteScale;

            /* Reduce the opacity of the smaller scales. */
            float multiplier = mote.currentValue();

            if (moteScale < 1) {
                // Scales below 1 take a factor of 0.43 + 0.57 × scale. Scale 0 gives 0.43 and
                // scale 0.3 gives 0.601.
                multiplier = ((1 - moteScale) * 0.43f + moteScale * 1f) * multiplier;
            }

            /* All particle vertices are in a single buffer. */
            for (Particle mp: mote.particles) {
                if (!mp.active) {
                    continue;
                }

                /* Compute particle coordinates and length. */
                float posCenter = mp.base * (1 - mp.phase) + mp.target * mp.phase;

                float posX = scaleX * posCenter;
                // The vertical offset runs from -0.5 × size at phase 0 to +0.5 × size at phase 1.
                // Meanwhile x moves linearly from base to target.
                float posY = (mp.phase - 0.5f) * mp.size * scaleY;

                float edgeX = posX - mp.step;
                float edgeY = posY - mp.step * scaleMargin;

                float edge2X = posX + mp.step;
                float edge2Y = posY + mp.step * scaleMargin;

                /* Store the quad corners. */
                vertices[z1++] = edgeX;
                vertices[z1++] = edgeY;

                vertices[z1++] = edge2X;
                vertices[z1++] = edgeY;

                vertices[z1++] = edge2X;
                vertices[z1++] = edge2Y;

                vertices[z1++] = edgeX;
                vertices[z1++] = edge2Y;

                /* Use a fast bell-shaped curve to update the opacity of the particle. */
                float deviation = (mp.phase - 0.5f) * 2;
                float absDev = deviation < 0 ? -deviation : deviation;

                // With d = |2 × phase − 1|, d of 0 gives 1, d of 0.5 gives 0.5 and d of 1 gives 0.
                // A particle is fully opaque at phase 0.5 and invisible at phases 0 and 1.
                absDev = (absDev - 1) * (absDev - 1) * (absDev) + (1 - absDev * absDev) * (1 - absDev);
                absDev *= multiplier;

                alphas[z2++] = absDev;
                alphas[z2++] = absDev;

                alphas[z2++] = absDev;
                alphas[z2++] = absDev;

                indexCount += 6;
            }

            // Resetting the position after put lets GL read from the start. It also makes the next
            // oscillator's put begin at index 0.
            vertexBuffer.put(vertices, 0, z1);
            vertexBuffer.position(0);

            alphaBuffer.put(alphas, 0, z2);
            alphaBuffer.position(0);

            /* Set the attributes and uniforms required for this render. */
            GLES20.glVertexAttribPointer(posLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glVertexAttribPointer(alphaLocation, 1, GLES20.GL_FLOAT, false, 0, alphaBuffer);
            // The texture-coordinate buffer always holds 20 quads. Only the first indexCount
            // indices are drawn, so the extra coordinates are ignored.
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0,
                    uvBuffers[scaleLevel]);

            GLES20.glUniform4fv(colorLocation, 1, mote.tint, 0);

            // This is the index buffer that upload fills. Quad n uses corners 4n to 4n + 3,
            // matching the order in which vertices was written.
            GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,
                    SceneRenderer.getInstance().vertexBuffers.getWireIndexBuffer());

            drawIndexed(mvpLocation, moteMatrix, indexCount, 0);

            GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
    }

    public final void setup(ResourceLoader loader) {
        program = new ShaderProgram(vertexSource, fragmentSource, 3 * 4 * 10, this, "Mote");

        loader.addProgram(program);
        loader.addTexture(blurTexture);
        loader.addFinalItem(this);
    }

    @Override
    public final void bindLocations(LinkedProgram linked) {
        mvpLocation = linked.getUniformLocation("mvpMatrix");
        posLocation = linked.getAttribLocation("pos");
        texCoordLocation = linked.getAttribLocation("texCoord");
        alphaLocation = linked.getAttribLocation("alpha");
        texLocation = linked.getUniformLocation("tex");
        colorLocation = linked.getUniformLocation("color");

        // glUniform1i acts on the program in use, so the program must be made current before
        // setting the sampler to unit 0.
        program.use();
        GLES20.glUniform1i(texLocation, 0);
    }

    @Override
    public final void upload(boolean lowMemory) {
        // The vertices array serves as scratch space here. 20 quads of 8 coordinates fill its 160
        // floats exactly.
        float[] quad = this.vertices;

        for (int i = 0; i < moteScales.length; i++) {
            int z = 0;
            float[] UVs = spriteUvs[i];
            float u1 = UVs[0], v1 = UVs[1], u2 = UVs[2], v2 = UVs[3];

            for (int l = 0; l < 20; l++) {
                /* Texture coordinates of the quad for the style at the current index. */
                quad[z++] = u1;
                quad[z++] = v1;

                quad[z++] = u2;
                quad[z++] = v1;

                quad[z++] = u2;
                quad[z++] = v2;

                quad[z++] = u1;
                quad[z++] = v2;
            }

            // The scratch array is refilled for the next level, so each uvBuffers entry is taken
            // right after its own fill.
            uvBuffers[i] = GlUtil.copyFloatBuffer(quad);
        }

        VertexBuffers modelBuffers = SceneRenderer.getInstance().vertexBuffers;

        short[] indices = new short[20 * 2 * 3];
        ShortBuffer indexCopy = GlUtil.newShortBuffer(indices.length);

        /* Assemble the quads into the indices. */
        for (int i = 0, k = 0; i < 20; i++, k += 4) {
            // Each quad becomes triangles (k, k+1, k+2) and (k, k+2, k+3). Quad 1, for example,
            // yields 4, 5, 6, 4, 6, 7.
            indices[i * 6 + 0] = (short)(k);
            indices[i * 6 + 1] = (short)(k + 1);
            indices[i * 6 + 2] = (short)(k + 2);
            indices[i * 6 + 3] = (short)(k);
            indices[i * 6 + 4] = (short)(k + 2);
            indices[i * 6 + 5] = (short)(k + 3);
        }

        indexCopy.put(indices);
        indexCopy.position(0);

        GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, modelBuffers.getWireIndexBuffer());
        // 120 shorts make 240 bytes, written from offset 0. This overwrites the start of the
        // shared wire index buffer.
        GLWrap.bufferSubData(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0, indexCopy.capacity() * 2,
                indexCopy);
        GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    @Override
    public final int getSize() {
        // Reports 0 as this item's size to the loader.
        return 0;
    }
}
