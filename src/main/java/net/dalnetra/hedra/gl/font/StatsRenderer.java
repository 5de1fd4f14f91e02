package net.dalnetra.hedra.gl.font;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.buffer.Rect;
import net.dalnetra.hedra.buffer.StatsPanel;
import net.dalnetra.hedra.buffer.TextLine;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.render.ChannelProgram;
import net.dalnetra.hedra.gl.render.LitSpriteRenderer;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

/**
 * The level statistics table: a darkened backdrop, label backgrounds, the divider strips, the
 * texts and the difficulty stars.
 */
public final class StatsRenderer {
    /**
     * Text colours per pass, top and bottom of the glyph gradient.
     */
    private static final float[][] textBright = { { 0.95f, 0.95f, 1.0f }, { 1.0f, 1.0f, 1.0f } };
    private static final float[][] textDark = { { 0.55f, 0.6f, 0.75f }, { 0.7f, 0.75f, 0.85f } };
    private static final float[] stripColor = { 0.6f, 0.7f, 0.9f };
    /**
     * The left end, middle and right end of the label strip, as FontMap's three-slice labels use
     * them.
     */
    private static final FloatBuffer[] stripUvs = {
        GlUtil.quadBuffer(0.0f, 0.48828125f, 0.35f, 1.0f),
        GlUtil.quadBuffer(0.35f, 0.48828125f, 0.65f, 1.0f),
        GlUtil.quadBuffer(0.65f, 0.48828125f, 1.0f, 1.0f)
    };
    private final FloatBuffer boxBuffer = GlUtil.newFloatBuffer(8);

    /**
     * Draws what panel.render laid out, faded by the panel's eased progress.
     */
    public final void draw(StatsPanel panel, CameraState view) {
        float alpha = panel.getEasedProgress();
        if (alpha <= 0.0f) {
            return;
        }
        SceneRenderer renderer = SceneRenderer.getInstance();
        ModelMatrix matrix = panel.transform;
        matrix.setPosition(1.0f, (float) view.getAngle());

        renderer.color2DRenderer.drawBlack(matrix, panel.headerBuffer, 0.6f * alpha);

        // Index 0 of both icon arrays is unused.
        for (int row = 1; row <= 3; row++) {
            FontMap.drawLabel(matrix, panel.levelIcons[row], 4, 0.5f * alpha);
        }
        for (int row = 1; row <= 4; row++) {
            FontMap.drawLabel(matrix, panel.rowIcons[row], 4, 0.5f * alpha);
        }

        renderer.menuRenderer.letterTexture2.bindTo(4);
        // The channel program's output is premultiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ChannelProgram channels = renderer.channelProgram;
        for (int i = 0; i < 3; i++) {
            channels.drawChannel(2, matrix, panel.barBuffers[i], stripUvs[i], 4, stripColor, alpha);
            channels.drawChannel(2, matrix, panel.valueBuffers[i], stripUvs[i], 4, stripColor, alpha);
        }

        FontMap font = renderer.fontMap;
        for (int pass = 0; pass <= 1; pass++) {
            for (TextLine[] row : panel.labels) {
                for (TextLine line : row) {
                    font.drawFrameAt(pass, false, matrix, textBright, textDark, line, 4, alpha);
                }
            }
        }

        // Solved-star sprites on units 1 to 3, lit by the panel's meter light.
        TopBarRenderer.setSpriteFrame(1, 1, 2, 3);
        LitSpriteRenderer sprites = renderer.litSpriteRenderer;
        sprites.drawAlphaSpec(GlUtil.unitQuadBuffer, 1, 2, panel.position, panel.meter, 1.0f);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (Rect[] boxes : panel.barBoxes) {
            for (Rect box : boxes) {
                drawBox(sprites, matrix, box, alpha);
            }
        }
        for (Rect box : panel.summaryBoxes) {
            drawBox(sprites, matrix, box, alpha);
        }
    }

    private void drawBox(LitSpriteRenderer sprites, ModelMatrix matrix, Rect box, float alpha) {
        box.fillBuffer(boxBuffer);
        sprites.drawBuffer(matrix, boxBuffer, alpha);
    }
}
