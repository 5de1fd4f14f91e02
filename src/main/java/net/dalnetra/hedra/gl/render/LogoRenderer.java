package net.dalnetra.hedra.gl.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.buffer.Rect;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.loader.Texture;

/**
 * The game logo, drawn into the menu's front rectangle on the loading screen and in the menu. Its
 * texture is loaded at once on surface creation, so it is there before the preloader draws.
 */
public final class LogoRenderer {
    /**
     * Loaded in one call from the full-size path, so it has no sm/ copy.
     */
    private final Texture logo = new Texture("menu/logo.png", 40, false);
    private final ModelMatrix placement = new ModelMatrix();
    private final FloatBuffer vertices = GlUtil.newFloatBuffer(8);

    /**
     * Needs the new Scene's loader to be set, because the native loader only creates textures for
     * the current scene's loader.
     */
    public final void load() {
        logo.load(SceneRenderer.getInstance().getEngine().getLoader());
    }

    /**
     * front is in display units about the screen centre, turned with the display angle. alpha
     * scales the premultiplied colour.
     */
    public final void draw(Rect front, float alpha, CameraState view) {
        placement.setPosition(1.0f, (float) view.getAngle());
        front.fillBuffer(vertices);
        logo.bindTo(0);
        // GL_ONE, GL_ONE_MINUS_SRC_ALPHA: premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        SceneRenderer.getInstance().color2DRenderer.drawTextured(placement, vertices, GlUtil.unitQuadBuffer, 0, true, alpha);
    }
}
