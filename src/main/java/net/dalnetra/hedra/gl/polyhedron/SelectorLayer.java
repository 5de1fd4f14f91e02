package net.dalnetra.hedra.gl.polyhedron;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.event.LightingState;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.highlight.orb.Glow;
import net.dalnetra.hedra.gl.highlight.orb.Orb;
import net.dalnetra.hedra.gl.highlight.orb.OrbSelector;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.render.ChannelProgram;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

/**
 * Draws the selector backdrop behind the current selection and the
 * overlays of its orbs.
 */
public final class SelectorLayer {

    /** Channel index per capacity for the two-part (non-horizontal) selector. */
    private static final int[] channelByCapacityA = { -1, -1, -1, 0, 2, 1, 0, 2 };

    /** Channel index per capacity for the horizontal selector. */
    private static final int[] channelByCapacityB = { -1, -1, -1, 1, 0, 2, 1, 0 };

    /**
     * The three backdrop textures are shared by both lookup tables below, so each one is queued
     * for loading once, however many capacities use it.
     */
    private final Texture selector3h3v4h = new Texture("selectors/bg3h3v4h.png", 70, true);
    private final Texture selector4v5h5v = new Texture("selectors/bg4v5h5v.png", 70, true);
    private final Texture selector6h6v7h = new Texture("selectors/bg6h6v7h.png", 70, true);
    public final Texture selectorShadow = new Texture("selectors/bg7v_sel_shadow.png", 80, true);

    private Texture[] textureSetA;
    private Texture[] textureSetB;

    private FloatBuffer uvBufferA;
    private FloatBuffer uvBufferB;
    private FloatBuffer uvBufferC;

    private SelectorRenderer overlay;
    private ModelMatrix backdropMatrix;

    public SelectorLayer() {
        // Both tables are indexed by glow capacity. Only indices 3 to 7 are filled, so draw needs
        // a capacity in that range or bindTo hits a null entry.
        textureSetA = new Texture[8];
        textureSetA[3] = selector3h3v4h;
        textureSetA[4] = selector3h3v4h;
        textureSetA[5] = selector4v5h5v;
        textureSetA[6] = selector6h6v7h;
        textureSetA[7] = selector6h6v7h;

        textureSetB = new Texture[8];
        textureSetB[3] = selector3h3v4h;
        textureSetB[4] = selector4v5h5v;
        textureSetB[5] = selector4v5h5v;
        textureSetB[6] = selector6h6v7h;
        textureSetB[7] = selectorShadow;

        uvBufferA = GlUtil.newFloatBuffer(8);
        uvBufferB = GlUtil.newFloatBuffer(8);
        uvBufferC = GlUtil.newFloatBuffer(8);
        overlay = new SelectorRenderer();
        backdropMatrix = new ModelMatrix();

        // Texture coordinates are pixel positions divided by 4096, e.g. 1440/4096 ≈ 0.3516. Buffer
        // A is used for the horizontal backdrop; B and C are used for the two vertical halves.
        GlUtil.fillQuad(uvBufferA, 0.0f, 0.0f, 1.0f, 1440.0f / 4096.0f);
        GlUtil.fillQuad(uvBufferB, 0.0f, 0.0f, 1600.0f / 4096.0f, 2608.0f / 4096.0f);
        GlUtil.fillQuad(uvBufferC, 2400.0f / 4096.0f, 0.0f, 1.0f, 3152.0f / 4096.0f);
    }

    /**
     * Draw the selector backdrop for the current glow, then the rays,
     * selectors and markers of every orb.
     */
    public final void draw(OrbSelector selector, LightingState lights) {
        Glow glow = selector.glow;

        // Premultiplied-alpha blending. The orb overlays drawn after the backdrop use the same
        // setting.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        ChannelProgram channelProgram = SceneRenderer.getInstance().channelProgram;
        // Reset on every call, so the backdrop ignores whatever backdropMatrix held before.
        backdropMatrix.setTransform(0.0f, 0.0f, 1.0f, 0.0f);
        float alpha = glow.getThickness();
        float[] black = GlUtil.origin;

        if (glow.isHorizontal()) {
            int curTexture = glow.capacity;
            textureSetB[curTexture].bindTo(0);
            channelProgram.drawChannel(channelByCapacityB[curTexture], backdropMatrix,
                glow.primaryBuffer, uvBufferA, 0, black, alpha);
        } else {
            int curTexture = glow.capacity;
            textureSetA[curTexture].bindTo(0);
            // Both halves use the same channel and bound texture; only the vertex and
            // texture-coordinate buffers differ.
            int idx = channelByCapacityA[curTexture];
            channelProgram.drawChannel(idx, backdropMatrix, glow.primaryBuffer,
                uvBufferB, 0, black, alpha);
            channelProgram.drawChannel(idx, backdropMatrix, glow.secondaryBuffer,
                uvBufferC, 0, black, alpha);
        }

        // Separate loops bind the textures and call beginPass once per frame. Every ray is drawn
        // before any selector, and the front markers are drawn last.
        Orb[] orbs = selector.orbGroup.orbs;
        overlay.bindTextures();
        for (Orb orb : orbs) overlay.drawRays(orb, lights);

        overlay.beginPass(lights);
        for (Orb orb : orbs) overlay.drawSelector(lights, orb);

        for (Orb orb : orbs) overlay.drawFrontMarker(orb);
    }

    /** Queue the selector textures and the overlay's resources into the
     *  shared {@link ResourceLoader}. */
    public final void queueTextures(ResourceLoader loader, boolean avoidCompilerBug) {
        loader.addTexture(selector3h3v4h);
        loader.addTexture(selector4v5h5v);
        loader.addTexture(selector6h6v7h);
        loader.addTexture(selectorShadow);
        overlay.loadTextures(loader, avoidCompilerBug);
    }
}
