package net.dalnetra.hedra.gl.font;

import android.opengl.GLES20;

import net.dalnetra.hedra.buffer.Cursor;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

/**
 * The sky behind the menu and the level board.
 */
public final class MainBackgroundRenderer {
    private final Texture background = new Texture("menu/background.png", 120, true);

    public final void queueTextures(ResourceLoader loader) {
        loader.addTexture(background);
    }

    /**
     * A square centred on the cursor's position with the cursor's zoom as its side; the zoom is at
     * least the screen diagonal, so the square covers the screen at any angle. Opaque at alpha 1.
     */
    public final void draw(Cursor cursor, float alpha, CameraState view) {
        ModelMatrix geometry = cursor.geometry;
        geometry.setPositionFrom(cursor.position, cursor.zoom, (float) view.getAngle());
        background.bindTo(0);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        SceneRenderer.getInstance().color2DRenderer.drawTextured(geometry, GlUtil.centeredQuadBuffer, GlUtil.unitQuadBuffer, 0, alpha < 1.0f, alpha);
    }
}
