package net.dalnetra.hedra.gl.font;

import net.dalnetra.hedra.buffer.DayNightLight;
import net.dalnetra.hedra.buffer.GlyphCorner;
import net.dalnetra.hedra.buffer.Pose;
import net.dalnetra.hedra.buffer.Quad;
import net.dalnetra.hedra.buffer.Simulation;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

/**
 * Main menu: the logo, the three buttons with their label backgrounds and the small icons. It
 * also owns the label background texture, glyph page 4 and the tutorial pictures.
 */
public final class MenuRenderer {
    /**
     * Button sprites in the free rows of symbolTexture, around the page-4 glyphs; aspect is the
     * width of a row in em. Button A is one sprite, B and C are two halves each.
     */
    public static final GlyphCorner startColor = new GlyphCorner(0f, 256f, 384f);
    public static final GlyphCorner midColor = new GlyphCorner(0f, 0f, 216f);
    public static final GlyphCorner endColor = new GlyphCorner(216f, 0f, 216f);
    public static final GlyphCorner highlightColor = new GlyphCorner(0f, 384f, 219f);
    public static final GlyphCorner shadowColor = new GlyphCorner(288f, 384f, 224f);
    /**
     * The icons of the Dial's bars A, B and C, beside the page-4 glyphs of row 128.
     */
    private static final GlyphCorner[] iconCorners = {
        new GlyphCorner(218f, 128f, 98f), new GlyphCorner(316f, 128f, 98f), new GlyphCorner(414f, 128f, 98f)
    };
    /**
     * Label backgrounds: its blue channel holds the strips at v 0.488..1.
     */
    public final Texture letterTexture2 = new Texture("menu/label_back.png", 60, true);
    /**
     * Glyph page 4 (. ( ) ' /) and the button sprites: r or g is alpha, b the gradient.
     */
    public final Texture symbolTexture = new Texture("menu/symbols.png", 200, true);
    /**
     * The two tutorial pictures: one above v 0.543, one below v 0.539.
     */
    public final Texture textures = new Texture("menu/tutorial.png", 150, true);
    private final ModelMatrix placement = new ModelMatrix();

    public final void loadTextures(ResourceLoader loader) {
        loader.addTexture(letterTexture2);
        loader.addTexture(symbolTexture);
        loader.addTexture(textures);
    }

    /**
     * The menu is laid out about the screen centre and turned with the display. The buttons fade
     * as the menu's transition progresses; the logo stays.
     */
    public final void draw(Simulation menu, CameraState view) {
        SceneRenderer renderer = SceneRenderer.getInstance();
        Pose pose = menu.mainPose;
        renderer.logoRenderer.draw(pose.front, 1.0f, view);

        float alpha = menu.getEasedProgress();
        if (alpha <= 0.0f) {
            return;
        }
        placement.setPosition(1.0f, (float) view.getAngle());

        // Label backgrounds first, on unit 4 as the bars of TopBarRenderer use it.
        FontMap.drawLabel(placement, menu.bodyA, 4, alpha);
        FontMap.drawLabel(placement, menu.bodyB, 4, alpha);
        FontMap.drawLabel(placement, menu.bodyC, 4, alpha);

        TextProgram program = renderer.textProgram;
        DayNightLight[] bars = menu.motor.bars;
        symbolTexture.bindTo(0);
        // Pass 0 draws the green-channel layer, pass 1 the red one, each in its light's colours.
        for (int phase = 0; phase <= 1; phase++) {
            drawSprite(program, phase, menu.blockA, menu.blockA.tintState, startColor, alpha);
            drawSprite(program, phase, menu.blockB, pose.left, midColor, alpha);
            drawSprite(program, phase, menu.blockB, pose.right, endColor, alpha);
            drawSprite(program, phase, menu.blockC, pose.bottomLeft, highlightColor, alpha);
            drawSprite(program, phase, menu.blockC, pose.bottomRight, shadowColor, alpha);
            for (int i = 0; i < bars.length; i++) {
                drawSprite(program, phase, bars[i], bars[i].tintState, iconCorners[i], alpha);
            }
        }
    }

    private void drawSprite(TextProgram program, int phase, DayNightLight light, Quad quad, GlyphCorner corner, float alpha) {
        light.draw(program, phase, 0, alpha);
        DayNightLight.drawLight(program, placement, quad.vertices, corner.cornerBuffer);
    }
}
