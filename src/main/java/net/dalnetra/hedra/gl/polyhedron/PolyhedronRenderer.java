/*
 * Draws polyhedron faces in two steps. initPrograms builds six face programs on two shared vertex
 * shaders and queues them with the FieldTextures into a ResourceLoader; render relies on those
 * program fields, which are null before. For each of layers 3 and 4, render walks three groups of
 * ColoredField batches: dead fields, then slotsB with the field programs, then slotsA with the
 * endpoint programs. It binds colour, normal and intensity textures to units 0 to 4 and draws
 * every non-empty batch with the bump program and then the base program via drawBatch.
 */
package net.dalnetra.hedra.gl.polyhedron;

import android.opengl.GLES20;

import net.dalnetra.hedra.event.LightingState;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.ColoredField;
import net.dalnetra.hedra.gl.blend.ViewState;
import net.dalnetra.hedra.gl.geometry.Polyhedron;
import net.dalnetra.hedra.gl.geometry.VertexBuffers;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.VertexShader;
import net.dalnetra.hedra.gl.render.SceneRenderer;

/**
 * Draws the faces of a polyhedron with the six face shader programs
 * (dead field, endpoint and field, each as a base and a bump pass).
 */
public final class PolyhedronRenderer {

    /**
     * Loaded through initPrograms; render indexes its arrays by layer and, for the per-slot sets,
     * by slot.
     */
    private FieldTextures textures;

    private FaceShaderProgram deadFieldBase;
    private FaceShaderProgram deadFieldBump;

    private FaceShaderProgram endpointBase;
    private FaceShaderProgram endpointBump;

    private FaceShaderProgram fieldBase;
    private FaceShaderProgram fieldBump;

    /**
     * Three-component vector refilled by every render call, so no per-frame array is allocated.
     */
    private float[] backLight;

    public PolyhedronRenderer() {
        textures = new FieldTextures();
        backLight = new float[3];
    }

    /**
     * Bind a shader program, upload the matrix and lighting uniforms when
     * {@code transferVectors} is set, and draw every field of the batch.
     */
    private static void drawBatch(Polyhedron polyhedron,
                                  ColoredField[] batch,
                                  LightingState lights,
                                  float[] backLight,
                                  FaceShaderProgram program,
                                  boolean transferMatrices,
                                  boolean transferVectors) {
        // use() must come first because glUniform calls write to the program currently in use.
        program.use();

        // When false the program keeps the uniforms from an earlier call, since GL stores uniform
        // values per program.
        if (transferVectors) {
            GLES20.glUniformMatrix4fv(program.mvpMatrixLoc, 1, false,
                polyhedron.getMvpMatrix(), 0);
            GLES20.glUniformMatrix3fv(program.normalMatrixLoc, 1, false,
                polyhedron.getNormalMatrix(), 0);

            // lightDir gets this ViewState's viewPosition and halfVect its viewDirection; diffuse
            // and specular come from its position and color arrays, and ambient from lights.color.
            ViewState light = lights.position;
            GLES20.glUniform3fv(program.lightDirLoc, 1, light.viewPosition, 0);
            GLES20.glUniform3fv(program.halfVectLoc, 1, light.viewDirection, 0);
            GLES20.glUniform4fv(program.lightAmbientLoc, 1, lights.color, 0);
            GLES20.glUniform4fv(program.lightDiffuseLoc, 1, light.position, 0);
            GLES20.glUniform4fv(program.lightSpecularLoc, 1, light.color, 0);
            GLES20.glUniform3fv(program.backLightDirLoc, 1, backLight, 0);
        }

        // transferMatrices is forwarded unchanged; an empty batch draws nothing but still receives
        // the uniform upload above.
        for (ColoredField field : batch) {
            field.draw(program, transferMatrices);
        }
    }

    /** Draw the polyhedron faces assigned to this instance. */
    public final void render(Polyhedron shell, LightingState lights) {

        VertexBuffers vertexLayout = SceneRenderer.getInstance().vertexBuffers;
        // Faces are uploaded into the shared vertex buffer before that buffer is bound for drawing
        // below.
        shell.uploadFaces(vertexLayout.getVertexBuffer());

        // Faces draw opaque with depth testing; depth test is switched off again at the end, but
        // blending stays disabled on return.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        GLWrap.bindBuffer(GLES20.GL_ARRAY_BUFFER, vertexLayout.getVertexBuffer());
        GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vertexLayout.getFaceIndexBuffer());

        float[] lightDir = lights.direction.viewPosition;
        // backLight is the light direction scaled to a tenth, so (0, 0, 1) becomes (0, 0, 0.1).
        for (int i = 0; i < 3; i++)
            backLight[i] = lightDir[i] * 0.1f;

        // Only layers 3 and 4 are drawn; the flags below are declared per layer, so unit 4 is
        // rebound even after the previous layer's endpoint group replaced it.
        for (int layer = 3; layer <= 4; layer++) {
            ColoredField[][][] deadFields = shell.slotsByKind[layer];
            // Lighting uniforms are uploaded only on the first draw of each group
            boolean firstDraw = true;
            boolean firstLiveDraw;
            // Tracks whether this layer's fieldIntensities3 is on unit 4; the dead and field
            // groups share it, while the endpoint group binds its own intensities3.
            boolean bound = false;
            boolean fieldBound;

            // Dead-field slot count is layer * 2 - 2: 4 slots for layer 3 and 6 for layer 4, each
            // holding layer batches (3 or 4).
            for (int i = 0; i < layer * 2 - 2; i++) {
                ColoredField[][] slotBatch = deadFields[i];
                // Reset per slot because the colour and intensities1 textures depend on slot i,
                // while the normal textures below depend on batch index j.
                fieldBound = false;

                // Bind the colour + intensity textures on first non-empty slot
                for (int j = 0; j < layer; j++) {
                    ColoredField[] batch = slotBatch[j];
                    if (batch.length > 0) {
                        if (!bound) {
                            bound = true;
                            textures.fieldIntensities3[layer].bindTo(4);
                        }
                        if (!fieldBound) {
                            fieldBound = true;
                            textures.deadFieldColor[layer][i].bindTo(0);
                            textures.deadFieldIntensities1[layer][i].bindTo(3);
                        }
                        textures.deadFieldNormalBase[layer][j].bindTo(1);
                        textures.deadFieldNormalBump[layer][j].bindTo(2);

                        // Each batch is drawn with the bump program first, passing false for
                        // transferMatrices, then with the base program passing true; both get the
                        // lighting upload only on the group's first non-empty batch.
                        drawBatch(shell, batch, lights, backLight, deadFieldBump,
                            false, firstDraw);
                        drawBatch(shell, batch, lights, backLight, deadFieldBase,
                            true, firstDraw);

                        // Cleared only after a non-empty batch, so empty leading batches do not
                        // use up the upload.
                        firstDraw = false;
                    }
                }
            }

            // slotsB uses the field programs and slotsA the endpoint programs. Each group restarts
            // the uniform upload through firstLiveDraw.
            ColoredField[][] liveFields = shell.slotsB[layer];

            firstLiveDraw = true;
            fieldBound = false;
            for (int i = 0; i < layer; i++) {
                ColoredField[] batch = liveFields[i];

                if (batch.length > 0) {
                    // If the dead-field group drew nothing in this layer, the field group binds
                    // fieldIntensities3 here instead.
                    if (!bound) {
                        bound = true;
                        textures.fieldIntensities3[layer].bindTo(4);
                    }
                    if (!fieldBound) {
                        fieldBound = true;
                        textures.fieldColor[layer].bindTo(0);
                        textures.fieldIntensities1[layer].bindTo(3);
                    }
                    // Normal textures are chosen per batch index i; colour and intensities1 stay
                    // shared by all batches of the group.
                    textures.fieldNormalBase[layer][i].bindTo(1);
                    textures.fieldNormalBump[layer][i].bindTo(2);

                    drawBatch(shell, batch, lights, backLight, fieldBump,
                        false, firstLiveDraw);
                    drawBatch(shell, batch, lights, backLight, fieldBase,
                        true, firstLiveDraw);

                    firstLiveDraw = false;
                }
            }

            liveFields = shell.slotsA[layer];

            firstLiveDraw = true;
            fieldBound = false;
            for (int i = 0; i < layer; i++) {
                ColoredField[] batch = liveFields[i];

                if (batch.length > 0) {
                    // The endpoint group binds its unit 0, 3 and 4 textures together, ignoring
                    // bound, so unit 4 holds endpointIntensities3 until the next layer.
                    if (!fieldBound) {
                        fieldBound = true;
                        textures.endpointColor[layer].bindTo(0);
                        textures.endpointIntensities1[layer].bindTo(3);
                        textures.endpointIntensities3[layer].bindTo(4);
                    }
                    textures.endpointNormalBase[layer][i].bindTo(1);
                    textures.endpointNormalBump[layer][i].bindTo(2);

                    drawBatch(shell, batch, lights, backLight, endpointBump,
                        false, firstLiveDraw);
                    drawBatch(shell, batch, lights, backLight, endpointBase,
                        true, firstLiveDraw);

                    firstLiveDraw = false;
                }
            }
        }

        // Unbinding to 0 leaves no face buffer bound for renderers drawn afterwards.
        GLWrap.bindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    /**
     * Create the vertex shaders and the six face programs, then queue
     * them and the field textures into the shared {@link ResourceLoader}.
     */
    public final void initPrograms(ResourceLoader loader,
                                   boolean avoidCompilerBug) {
        // avoidCompilerBug selects the shader sources. The three base programs share one vertex shader,
        // and the three bump programs share the other.
        ShaderSources source = new ShaderSources(avoidCompilerBug);

        VertexShader baseVert = new VertexShader(source.faceVertexSource,
            "PolyhedronBase");
        VertexShader bumpVert = new VertexShader(source.fieldVertexSource,
            "PolyhedronBump");

        // Base programs take blend fragment sources and bump programs field fragment sources;
        // dead-field, endpoint and field variants use the plain, shine and link-shine sources
        // respectively.
        deadFieldBase = new DeadFieldBaseShader(this,
            baseVert, source.blendFragmentSource, "DeadFieldBase");
        deadFieldBump = new DeadFieldBumpShader(this,
            bumpVert, source.fieldFragmentSource, "DeadFieldBump");

        endpointBase = new EndpointBaseShader(this,
            baseVert, source.blendShineFragmentSource, "EndpointBase");
        endpointBump = new EndpointBumpShader(this,
            bumpVert, source.fieldShineFragmentSource, "EndpointBump");

        fieldBase = new FieldBaseShader(this,
            baseVert, source.blendLinkShineFragmentSource, "FieldBase");
        fieldBump = new FieldBumpShader(this,
            bumpVert, source.fieldLinkShineFragmentSource, "FieldBump");

        loader.addProgram(deadFieldBase);
        loader.addProgram(deadFieldBump);
        loader.addProgram(endpointBase);
        loader.addProgram(endpointBump);
        loader.addProgram(fieldBase);
        loader.addProgram(fieldBump);

        // Field textures are queued after the programs into the same loader.
        textures.load(loader);
    }
}
