package net.dalnetra.hedra.gl.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.buffer.Rect;
import net.dalnetra.hedra.buffer.Simulation;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.loader.ProgressBarRenderer;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;

/**
 * The loading screen: a backdrop, the logo and a progress bar. After loading the same backdrop
 * fades out over the menu.
 */
public final class MenuRenderer {
    /**
     * Work units of the textures loaded by loadTextures; ResourceLoader.start takes them, with
     * the time they took, as the starting rate.
     */
    public int textureCount;
    private final ProgressBarRenderer progressBar = new ProgressBarRenderer();
    /**
     * Loaded at once, before anything is queued, so none of them has an sm/ copy.
     */
    private final Texture background = new Texture("menu/loading_bg.png", 30, false);
    /**
     * The bar colour, on unit 1.
     */
    private final Texture barColor = new Texture("menu/loading_bar.png", 10, false);
    /**
     * On unit 2: g is the bar's shape, r the glow and b the glow's mask.
     */
    private final Texture barMask = new Texture("menu/loading_mask.png", 10, false);
    private final ModelMatrix screen = new ModelMatrix();
    private final ModelMatrix placement = new ModelMatrix();
    private final FloatBuffer barVertices = GlUtil.newFloatBuffer(8);
    private final FloatBuffer fillVertices = GlUtil.newFloatBuffer(8);
    private final FloatBuffer fillUvs = GlUtil.newFloatBuffer(8);

    /**
     * Compiles the bar's programs and loads the preloader textures right away, since they are
     * drawn before the loader has done anything.
     */
    public final void loadTextures(ResourceLoader loader) {
        progressBar.createPrograms();
        textureCount = 0;
        for (Texture texture : new Texture[] { background, barColor, barMask }) {
            texture.load(loader);
            textureCount += texture.getSize(false);
        }
    }

    /**
     * Draws the loading screen over whatever is there, with the bar filled to the loader's
     * progress. brightness ramps the backdrop and logo up from black.
     */
    public final void renderPreloader(ResourceLoader loader, float brightness, Simulation menu, CameraState view) {
        drawBackdrop(menu, brightness, 1.0f, view);

        float progress = Math.max(0.0f, Math.min(1.0f, loader.getProgress()));
        // The bar is as wide as the logo and sits a quarter of the logo's height below it.
        Rect front = menu.mainPose.front;
        float left = front.getLeft();
        float right = front.getRight();
        float top = front.getBottom() - 0.25f * front.height;
        float bottom = top - 0.12f * front.height;
        float fillRight = left + progress * (right - left);
        GlUtil.fillQuad(barVertices, left, bottom, right, top);
        GlUtil.fillQuad(fillVertices, left, bottom, fillRight, top);
        GlUtil.fillQuad(fillUvs, 0.0f, 0.0f, progress, 1.0f);

        placement.setPosition(1.0f, (float) view.getAngle());
        barColor.bindTo(1);
        barMask.bindTo(2);
        progressBar.drawEmpty(placement, barVertices, GlUtil.unitQuadBuffer, GlUtil.unitQuadBuffer);
        progressBar.drawGlow(placement, fillVertices, fillUvs, fillUvs);
    }

    /**
     * Draws the loading screen's backdrop and logo at alpha over the menu, once loading is done.
     */
    public final void renderMenu(Simulation menu, float brightness, float alpha, CameraState view) {
        drawBackdrop(menu, brightness, alpha, view);
    }

    private void drawBackdrop(Simulation menu, float brightness, float alpha, CameraState view) {
        SceneRenderer renderer = SceneRenderer.getInstance();
        // The backdrop fills the unturned screen quad (0, 0)..(aspectX, aspectY).
        screen.setTransform(0.0f, 0.0f, 1.0f, 0.0f);
        background.bindTo(0);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Opaque while alpha is 1, so a brightness below 1 only darkens it.
        renderer.color2DRenderer.drawTextured(screen, view.getQuadBuffer(), GlUtil.unitQuadBuffer, 0, alpha < 1.0f, brightness * alpha);
        renderer.logoRenderer.draw(menu.mainPose.front, brightness * alpha, view);
    }
}
