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
    private static final int[] slotIndexA = { -1, -1, -1, 0, 2, 1, 0, 2 };

    /** Channel index per capacity for the horizontal selector. */
    private static final int[] slotIndexB = { -1, -1, -1, 1, 0, 2, 1, 0 };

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

    private FloatBuffer colorBufferA;
    private FloatBuffer colorBufferB;
    private FloatBuffer colorBufferC;

    private SelectorRenderer overlay;
    private ModelMatrix tintState;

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

        colorBufferA = GlUtil.newFloatBuffer(8);
        colorBufferB = GlUtil.newFloatBuffer(8);
        colorBufferC = GlUtil.newFloatBuffer(8);
        overlay = new SelectorRenderer();
        tintState = new ModelMatrix();

        // Texture coordinates are pixel positions divided by 4096, e.g. 1440/4096 ≈ 0.3516. Buffer
        // A is used for the horizontal backdrop; B and C are used for the two vertical halves.
        GlUtil.fillQuad(colorBufferA, 0.0f, 0.0f, 1.0f, 1440.0f / 4096.0f);
        GlUtil.fillQuad(colorBufferB, 0.0f, 0.0f, 1600.0f / 4096.0f, 2608.0f / 4096.0f);
        GlUtil.fillQuad(colorBufferC, 2400.0f / 4096.0f, 0.0f, 1.0f, 3152.0f / 4096.0f);
    }

    /**
     * Draw the selector backdrop for the current glow, then the rays,
     * selectors and markers of every orb.
     */
    public final void draw(OrbSelector selector, LightingState view) {
        Glow glow = selector.glow;

        // Premultiplied-alpha blending. The orb overlays drawn after the backdrop use the same
        // setting.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        ChannelProgram channelProgram = SceneRenderer.getInstance().channelProgram;
        // Reset on every call, so the backdrop ignores whatever tintState held before.
        tintState.setTransform(0.0f, 0.0f, 1.0f, 0.0f);
        float glintFade = glow.getThickness();
        float[] originPos = GlUtil.origin;

        if (glow.isHorizontal()) {
            int curTexture = glow.capacity;
            textureSetB[curTexture].bindTo(0);
            channelProgram.drawChannel(slotIndexB[curTexture], tintState,
                glow.primaryBuffer, colorBufferA, 0, originPos, glintFade);
        } else {
            int curTexture = glow.capacity;
            textureSetA[curTexture].bindTo(0);
            // Both halves use the same channel and bound texture; only the vertex and
            // texture-coordinate buffers differ.
            int idx = slotIndexA[curTexture];
            channelProgram.drawChannel(idx, tintState, glow.primaryBuffer,
                colorBufferB, 0, originPos, glintFade);
            channelProgram.drawChannel(idx, tintState, glow.secondaryBuffer,
                colorBufferC, 0, originPos, glintFade);
        }

        // Separate loops bind the samplers and call beginPass once per frame. Every ray is drawn
        // before any selector, and marker colours are set last.
        Orb[] orbs = selector.orbGroup.orbs;
        overlay.bindSamplers();
        for (Orb orb : orbs) overlay.drawRays(orb, view);

        overlay.beginPass(view);
        for (Orb orb : orbs) overlay.drawSelector(view, orb);

        for (Orb orb : orbs) overlay.setMarkerColor(orb);
    }

    /** Queue the selector textures and the overlay's resources into the
     *  shared {@link ResourceLoader}. */
    public final void queueTextures(ResourceLoader loader, boolean square) {
        loader.addTexture(selector3h3v4h);
        loader.addTexture(selector4v5h5v);
        loader.addTexture(selector6h6v7h);
        loader.addTexture(selectorShadow);
        overlay.loadTextures(loader, square);
    }
}
