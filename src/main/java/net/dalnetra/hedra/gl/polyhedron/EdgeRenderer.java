package net.dalnetra.hedra.gl.polyhedron;

import android.opengl.GLES20;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.event.FocusTracker;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.render.ChannelProgram;
import net.dalnetra.hedra.gl.render.Color2DRenderer;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.gl.font.TextProgram;
import net.dalnetra.hedra.gl.levelgrid.GlyphQuad;
import net.dalnetra.hedra.gl.levelgrid.LevelResultRenderer;

/**
 * Draws the background with its overlays, and the animated letter
 * banner shown over the view.
 */
public final class EdgeRenderer {

    /**
     * Banner width in view units, using the same 0.23 scale applied to each letter's advance
     * below.
     */
    private static final float TEXT_WIDTH = LevelResultRenderer.totalLetterWidth * 0.23F;

    private ModelMatrix viewMatrix;

    public EdgeRenderer() {
        viewMatrix = new ModelMatrix();
    }

    /**
     * Draw the background for the current zoom slot, then the polyhedron, the selectors
     * and the motes.
     */
    public static void drawTiles(ViewController controller,
                                 CameraState camera) {
        SceneRenderer scene = SceneRenderer.getInstance();
        LevelBackgrounds textures = scene.backgroundTextures;
        FocusTracker zoom = controller.getZoom();
        Color2DRenderer color2DRenderer = SceneRenderer.getInstance().color2DRenderer;
        textures.backgrounds[zoom.slot].bindTo(0);
        // zoom.backgroundMatrix is overwritten from offset, zoom distance and camera angle, then
        // used as the fullscreen transform.
        zoom.backgroundMatrix.setPositionFrom(zoom.offset, (float) zoom.getZoomDistance(),
                (float) camera.getAngle());
        color2DRenderer.drawFullscreen(zoom.backgroundMatrix, false, 1.0f);

        // The polyhedron, selectors and motes are drawn after the background so they layer over it.
        scene.polyhedronRenderer.render(controller.getShape(), controller.getLighting());
        scene.selectorLayer.draw(controller.cameraTrack, controller.getLighting());
        scene.moteRenderer.drawMotes(controller.overlay, camera);
    }

    /**
     * Apply the effects for this frame and, while the controller is
     * active, lay out and draw the letter banner driven by the springs.
     */
    public final void drawAnimated(ViewController controller,
                                   boolean secondaryOutline,
                                   float outroVelocity,
                                   CameraState camera) {
        // With the outline off, tint rises linearly from 0 at outroVelocity 0.6 to 1 at 1.0 (0.8
        // gives 0.5). It clamps to 0 below 0.6 and exceeds 1 above 1.0 (1.2 gives 1.5).
        float skinTint = secondaryOutline ? 1.0f
            : Math.max(0.0f, (outroVelocity - 1.0f) / 0.4f + 1.0f);

        // Effects are applied even when the controller is inactive; only the banner is skipped.
        controller.effects.advanceHint(skinTint, camera);

        if (!controller.isActive())
            return;

        ChannelProgram channelProgram = SceneRenderer.getInstance().channelProgram;
        TextProgram letterRenderer = SceneRenderer.getInstance().textProgram;
        LevelResultRenderer overlay = SceneRenderer.getInstance().levelResultRenderer;
        Texture[] textures = overlay.solvedLetterSprites;

        viewMatrix.setPosition(1.0f, (float) camera.getAngle());
        float spriteScale = (float) camera.getZoom() * 0.2f;
        // Starting half the banner width left of 0 centres the row of letters on x = 0.
        float cursorX = 0.0f - 0.5f * TEXT_WIDTH;
        // Each letter quad is 0.23 tall, centred vertically on spriteScale.
        float quadBottom = spriteScale - 0.115f;
        float quadTop = quadBottom + 0.23f;

        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        overlay.bindLetterTextures();
        // textures.length sets the count, so springs, letters and letterTextureUnits must each hold
        // at least that many entries.
        for (int i = 0; i < textures.length; i++) {
            float springLevel = (float) controller.springs[i].getValue();
            // Half-cosine shade: 0 when springLevel*outroVelocity is 0, 0.5 at 0.5, 1 at 1.
            float springShade = 0.5f - 0.5f * (float) Math.cos(
                springLevel * outroVelocity * Math.PI);
            GlyphQuad letterInfo = LevelResultRenderer.letters[i];
            // Each letter advances by its advance at 0.23 scale. Its quad extends 0.042226564
            // past both ends of that span.
            float nextX = cursorX + letterInfo.advance * 0.23f;
            float easeOut = 1.0f - springLevel;
            easeOut *= easeOut;
            // easeOut equals 1 + 0.7*(1 - springLevel)^2: 1.7 at springLevel 0, 1.175 at 0.5, 1 at
            // 1. The quad is scaled about (0, spriteScale) by this value.
            easeOut = 1.0f - easeOut + 1.7f * easeOut;
            // Letter quad grows out of the banner centre line as the spring settles
            GlUtil.fillQuad(letterInfo.quadVertices,
                (cursorX - 0.042226564f - 0.0f) * easeOut + 0.0f,
                (quadBottom - spriteScale) * easeOut + spriteScale,
                (0.042226564f + nextX - 0.0f) * easeOut + 0.0f,
                easeOut * (quadTop - spriteScale) + spriteScale);
            // Stored on the letter so the glyph pass below uses the same shade.
            letterInfo.fadeAmount = springShade;
            channelProgram.drawChannel(1, viewMatrix, letterInfo.quadVertices,
                letterInfo.uvBuffer, LevelResultRenderer.letterTextureUnits[i],
                GlUtil.origin, springShade * 1.2f);
            cursorX = nextX;
        }
        // A second loop draws every glyph over all the shadows. It reuses the quad vertices filled
        // in the first loop.
        for (int i = 0; i < textures.length; i++) {
            GlyphQuad letterInfo = LevelResultRenderer.letters[i];
            letterRenderer.setColors(1, LevelResultRenderer.letterTextureUnits[i],
                LevelResultRenderer.litColor, LevelResultRenderer.shadowColor,
                letterInfo.fadeAmount);
            letterRenderer.drawGlyphs(viewMatrix, letterInfo.quadVertices,
                letterInfo.uvBuffer);
        }
    }
}
