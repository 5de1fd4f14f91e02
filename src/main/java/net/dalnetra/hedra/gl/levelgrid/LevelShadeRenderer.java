package net.dalnetra.hedra.gl.levelgrid;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.HedraActivity;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.event.FocusTracker;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.loader.Loadable;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.render.ChannelProgram;
import net.dalnetra.hedra.gl.render.Color2DRenderer;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

public final class LevelShadeRenderer implements Loadable {
    private BoardView gridParams;

    /* Five layer textures for each orientation. */
    private int[][] layerTextures;

    /* Frame textures, one for each orientation. */
    private int[] frameTextures;

    /* Shadow textures, one for each orientation. */
    private int[] shadowTextures;

    private PictureShadeProgram bgRenderer = new PictureShadeProgram();

    private Texture backgroundShade = new Texture("level_grid/background_shade.png", 80, true);
    private Texture frameColor = new Texture("level_grid/frame_color.png", 180, true);
    private Texture frameNormal = new Texture("level_grid/frame_normal.png", 230, true);
    private Texture frameSpecular = new Texture("level_grid/frame_specular.png", 210, true);

    /* Reusable buffers for rendering the frame of the level. */
    private FloatBuffer[] positions = GlUtil.newFloatBuffers(5);
    private FloatBuffer[] texCoords = GlUtil.newFloatBuffers(5);

    /**
     * Nine cells of the 3x3 shadow grid, stored column by column as k = 3 × column + row.
     */
    private FloatBuffer[] cellPositions = GlUtil.newFloatBuffers(9);
    private FloatBuffer[] cellTexCoords = GlUtil.newFloatBuffers(9);

    /**
     * Four stops bound three spans per axis; entries j and j + 1 enclose column or row j.
     */
    private float[] xCoords = new float[4];
    private float[] yCoords = new float[4];
    private float[] texStops = new float[4];

    private FloatBuffer quadPositions = GlUtil.newFloatBuffer(8);
    private FloatBuffer quadTexCoords = GlUtil.newFloatBuffer(8);

    private ModelMatrix transform = new ModelMatrix();
    private float[] matrix = new float[16];

    /**
     * Only carries the name to GL; every renderLayer call creates and deletes its own framebuffer.
     */
    private final int[] framebuffer = new int[1];



    private static final float[] BLUE = {0, 0, 1};

    /* Frame pieces drawn with and without a background shade. */
    private static final int[] shadeLayers = {0, 1, 2, 3};
    /**
     * Piece 4 spans the full inner length, so without a shade it fills the middle. With a shade,
     * pieces 2 and 3 cover only the short end strips and leave the inner area showing the shade.
     */
    private static final int[] plainLayers = {0, 1, 4};



    /* Renders one layer with the given sourceUnit and clear color into the given texture,
       drawing the background shade first if shade is not negative. */
    private void renderLayer(ModelMatrix model, int texName, int sourceUnit, int shade, int resolution,
                             float r, float g, float b) {
        GlUtil.bindTexture2D(0, texName);

        /* Make the texture clamped to the edge and support mipmaps. */
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Trilinear minification needs a complete mipmap chain, which is why mipmaps are generated
        // once on the empty image and again after rendering.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);

        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        /* Allocate an empty RGBA texture as the render target. */
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, resolution, resolution,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        /* Generate mipmap levels for the texture, automatically. */
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

        /* Create a new framebuffer for rendering to. */
        int[] framebuffer = this.framebuffer;
        GLES20.glGenFramebuffers(1, framebuffer, 0);

        /* Attach the texture as the render target. */
        GLWrap.bindFramebuffer(framebuffer[0]);
        // Only level 0 of texName is rendered into; the smaller levels stay stale until
        // regenerated at the end.
        GLWrap.framebufferTexture2D(texName);

        /* Clear to the given color. */
        GLES20.glClearColor(r, g, b, 0);
        // The clear alpha is 0, so pixels no piece covers stay fully transparent whatever the RGB.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // With depth testing off, the flat pieces composite purely in draw order.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        int[] pieces = plainLayers;

        // A negative shade skips the background. upload passes -1 for the frame and shadow
        // textures and 0 to 4 for the layers, so backgroundTextures needs at least five entries.
        if (shade >= 0) {
            /* Render the background shade. */
            SceneRenderer.getInstance().backgroundTextures.backgrounds[shade].bindTo(1);
            // quadPositions and quadTexCoords must already hold this orientation's shade area;
            // upload fills them before each call.
            bgRenderer.drawQuad(model, quadPositions, quadTexCoords, GlUtil.unitQuadBuffer);
            pieces = shadeLayers;
        }

        ChannelProgram channelProgram = SceneRenderer.getInstance().channelProgram;
        Color2DRenderer colorRenderer = SceneRenderer.getInstance().color2DRenderer;

        // The cells are drawn under whatever blend function the previous renderLayer call left,
        // which in upload is the normal blending of the frame pass just before. Shade is always
        // negative for this sourceUnit in upload, so unit 1 holds no shade here.
        if (sourceUnit == 5) {
            /* Draw the nine cells first, then add the frame pieces on top. */
            SceneRenderer.getInstance().gridCellPainter.gridSprite.bindTo(1);

            for (int i = 0; i < cellPositions.length; i++) {
                channelProgram.drawChannel(1, model, cellPositions[i], cellTexCoords[i],
                        1, BLUE, 1);
            }

            // Frame pieces add onto the cells instead of covering them.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        } else {
            /* Use normal blending. */
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        /* Draw the frame pieces. */
        for (int layer: pieces) {
            colorRenderer.drawPlain(model, positions[layer], texCoords[layer], sourceUnit, true);
        }

        /* Restore the original framebuffer and delete the used buffers. */
        GLWrap.bindFramebuffer(0);
        // Framebuffer 0 was bound just above: the default one, not any framebuffer bound before
        // the call. The texture keeps its rendered image after the framebuffer is deleted.
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);

        /* Bind the primary texture again and generate its mipmaps. */
        GlUtil.bindTexture2D(0, texName);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
    }

    /* Deletes the given textures, if any. */
    private static void deleteTextures(int[] texNames) {
        // Null on the first upload.
        if (texNames != null) {
            GLES20.glDeleteTextures(texNames.length, texNames, 0);
        }
    }

    /**
     * upload reads gridParams, so this must run before the first upload.
     */
    public final void register(ResourceLoader loader, BoardView gridParams) {
        this.gridParams = gridParams;

        bgRenderer.initialize(loader);
        loader.addTexture(backgroundShade);
        loader.addTexture(frameColor);
        loader.addTexture(frameNormal);
        loader.addTexture(frameSpecular);

        loader.addFinalItem(this);
    }

    @Override
    public final void upload(boolean lowMemory) {
        int resolution = lowMemory ? 256 : 512;

        /* Render into a square texture. */
        SceneRenderer.setOrtho(matrix, 1, 1);
        transform.updateMatrices(matrix, 0, 0, 1, 0);
        // The viewport matches the target textures until it is reset to the surface size at the
        // end.
        GLES20.glViewport(0, 0, resolution, resolution);

        /* Bind the shade, frame normal and frame specular textures for rendering. */
        backgroundShade.bindTo(2);
        // Units 2 to 5 must be bound before renderLayer runs, since it rebinds only units 0 and 1.
        frameNormal.bindTo(4);
        frameSpecular.bindTo(5);

        /* Remove the now obsolete textures, if any, first. */
        if (layerTextures != null) {
            // Old names are released before new ones are generated, so a repeated upload does not
            // hold both sets.
            for (int[] textures : layerTextures) {
                deleteTextures(textures);
            }
        }

        deleteTextures(frameTextures);
        deleteTextures(shadowTextures);

        // Index 0 is the default orientation. Index 1 exists only with a fixed orientation and
        // swaps the two margins.
        int orientationCount = HedraActivity.fixedOrientation ? 2 : 1;
        layerTextures = new int[orientationCount][];
        frameTextures = GlUtil.genTextures(orientationCount);
        shadowTextures = GlUtil.genTextures(orientationCount);

        /* Prepare the frame texture for rendering. */
        frameColor.bindTo(3);

        /* Size of the surface, restored at the end. */
        final int surfaceWidth = SceneRenderer.getInstance().getSurfaceWidth();
        final int surfaceHeight = SceneRenderer.getInstance().getSurfaceHeight();

        /* Create textures for all required layers. */
        for (int i = 0; i < orientationCount; i++) {
            layerTextures[i] = GlUtil.genTextures(5);
            ModelMatrix model = transform;

            float borderSize = gridParams.getBorderGap();

            float marginX = borderSize + gridParams.getTileWidth();
            float marginY = borderSize + gridParams.getTileHeight();

            /* Normalize dimensions so that the larger is 1.0. */

            float scaleFactor = 1 / Math.max(marginX, marginY);

            // After scaling, the larger margin is exactly 1. For example, a border of 0.2 with
            // tiles 3 by 4 gives margins 3.2 and 4.2 and a factor of 1/4.2, so marginX ≈ 0.762,
            // marginY = 1 and the border ≈ 0.048.
            borderSize *= scaleFactor;
            marginX *= scaleFactor;
            marginY *= scaleFactor;

            float halfBorderS = 0.5f * borderSize;

            if (i == 1) {
                /* Swap the margins for the second orientation. */
                float temp = marginX;

                marginX = marginY;
                marginY = temp;
            }

            /* Relative size of the frame edges in their textures. */
            final float frameEdge = 15f / 512f;

            /* How much the frame is cropped for each edge. */
            final float cropRatio = frameEdge * Math.max(marginX - borderSize,
                    marginY - borderSize) / (1f - 2f * frameEdge);

            // cropRatio is the width the 15 of 512 texel frame edge takes once the inner 482
            // texels stretch across the longer inner span. With the numbers above it is 0.0293 ×
            // 0.952 / 0.941 ≈ 0.0296, against a half border of ≈ 0.024.
            final float cutX = halfBorderS - cropRatio;
            final float cutY = halfBorderS - cropRatio;

            /* Corners of the nine cells. */
            xCoords[0] = 0;
            xCoords[1] = cutX;
            xCoords[2] = marginX - cutX;
            xCoords[3] = marginX;

            yCoords[0] = 0;
            yCoords[1] = cutY;
            yCoords[2] = marginY - cutY;
            yCoords[3] = marginY;

            // The cell texture stops are fixed at 25 of 256 texels from each side, whatever the
            // level size.
            texStops[0] = 0;
            texStops[1] = 25f / 256f;
            texStops[2] = 1f - 25f / 256f;
            texStops[3] = 1;

            for (int j = 0, k = 0; j < 3; j++) {
                for (int l = 0; l < 3; l++) {
                    /* Fill the positions and texture coordinates of the grid. */
                    GlUtil.fillQuad(cellPositions[k], xCoords[j], yCoords[l], xCoords[j + 1],
                            yCoords[l + 1]);
                    GlUtil.fillQuad(cellTexCoords[k], texStops[j], texStops[l], texStops[j + 1],
                            texStops[l + 1]);

                    k++;
                }
            }

            float smallerMargin = Math.min(marginX, marginY);

            /* Edges of the five frame pieces. */
            float layer0 = halfBorderS - cropRatio;
            float layer1 = smallerMargin - halfBorderS;
            float layer2 = layer1 + cropRatio;

            float layer3 = halfBorderS - cropRatio;
            // layer4 and layer5 use 1 because the larger margin is 1 after normalization, while
            // layer1 and layer2 use the smaller margin.
            float layer4 = 1 - halfBorderS;
            float layer5 = layer4 + cropRatio;

            // Pieces 0 and 1 are the edges along the longer axis, 2 and 3 the short end strips,
            // and 4 the whole middle. The strips take the 15/512 texture edge and the rest take
            // the inner part.
            if (marginX < marginY) {
                GlUtil.fillQuad(positions[0], layer0, layer3, halfBorderS, layer5);
                GlUtil.fillQuad(positions[1], layer1, layer3, layer2, layer5);
                GlUtil.fillQuad(positions[2], halfBorderS, layer3, layer1, halfBorderS);
                GlUtil.fillQuad(positions[3], halfBorderS, layer4, layer1, layer5);
                GlUtil.fillQuad(positions[4], halfBorderS, layer3, layer1, layer5);

                GlUtil.fillQuad(texCoords[0], 0, 0, frameEdge, 1);
                GlUtil.fillQuad(texCoords[1], 1 - frameEdge, 0, 1, 1);
                GlUtil.fillQuad(texCoords[2], frameEdge, 0, 1 - frameEdge, frameEdge);
                GlUtil.fillQuad(texCoords[3], frameEdge, 1 - frameEdge, 1 - frameEdge, 1);
                GlUtil.fillQuad(texCoords[4], frameEdge, 0, 1 - frameEdge, 1);
            } else {
                GlUtil.fillQuad(positions[0], layer3, layer0, layer5, halfBorderS);
                GlUtil.fillQuad(positions[1], layer3, layer1, layer5, layer2);
                GlUtil.fillQuad(positions[2], layer3, halfBorderS, halfBorderS, layer1);
                GlUtil.fillQuad(positions[3], layer4, halfBorderS, layer5, layer1);
                GlUtil.fillQuad(positions[4], layer3, halfBorderS, layer5, layer1);

                GlUtil.fillQuad(texCoords[0], 0, 0, 1, frameEdge);
                GlUtil.fillQuad(texCoords[1], 0, 1 - frameEdge, 1, 1);
                GlUtil.fillQuad(texCoords[2], 0, frameEdge, frameEdge, 1 - frameEdge);
                GlUtil.fillQuad(texCoords[3], 1 - frameEdge, frameEdge, 1, 1 - frameEdge);
                GlUtil.fillQuad(texCoords[4], 0, frameEdge, 1, 1 - frameEdge);
            }

            /* Area covered by the background shade. */
            GlUtil.fillQuad(quadPositions, halfBorderS, halfBorderS,
                    marginX - halfBorderS, marginY - halfBorderS);

            // A 1080 by 1920 surface gives half extents 0.5 and ≈ 0.889 before the distance
            // scaling.
            float unitSize = Math.min(surfaceWidth, surfaceHeight);
            float unitWidth = 0.5f * surfaceWidth / unitSize;
            float unitHeight = 0.5f * surfaceHeight / unitSize;

            if (i == 1) {
                /* Swap the dimensions for the second orientation. */
                float temp = unitWidth;

                unitWidth = unitHeight;
                unitHeight = temp;
            }

            /* Normalize the half extents. */
            float distanceScale = 1 / (float)FocusTracker.distanceScale(unitWidth, unitHeight);

            unitWidth *= distanceScale;
            unitHeight *= distanceScale;

            /* Texture coordinates of the background shade, centered. */
            GlUtil.fillQuad(quadTexCoords, 0.5f - unitWidth, 0.5f - unitHeight,
                    0.5f + unitWidth, 0.5f + unitHeight);

            /* Render the five layers, then the frame and the shadow textures. */
            for (int j = 0; j < 5; j++) {
                renderLayer(model, layerTextures[i][j], 3, j, resolution, 0.15f, 0.15f, 0.15f);
            }

            renderLayer(model, frameTextures[i], 4, -1, resolution, 0.5f, 0.5f, 1);
            renderLayer(model, shadowTextures[i], 5, -1, resolution, 0, 0, 0);
        }

        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
    }

    public final int[][] getLayerTextures() {
        return layerTextures;
    }

    public final int[] getFrameTextures() {
        return frameTextures;
    }

    public final int[] getShadowTextures() {
        return shadowTextures;
    }

    @Override
    public final int getSize() {
        return 0;
    }
}
