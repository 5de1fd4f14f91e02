/*
 * Lays out a top bar with a header square and a label strip, both sized by the top bar renderer's
 * scale. One DayNightLight spans both and acts as their shared hit area and clip.
 */
package net.dalnetra.hedra.buffer;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.gl.font.TopBarRenderer;
import net.dalnetra.geometry.Vector2d;

public class StatusPanel extends GaitCycle {
    public final Rig header = new Rig();
    public final Quad footer = new Quad();
    public final DayNightLight light = DayNightLight.ofWarm();

    public DayNightLight selectLight(Vector2d p, CameraState cam) {
        return light.tryMove(p, cam) ? light : null;
    }

    @Override
    public final void update(float count, CameraState cam) {
        super.update(count, cam);
        SceneRenderer scene = SceneRenderer.getInstance();
        float s = scene.topBarRenderer.getScale();
        float x = (-leftOffset * 0.5f);
        float y = (rightOffset * 0.5f) - s;
        header.state.setFromCorner(x - s * 0.1f, y, s * 1.0f, s);
        float labelX = 0.58f * s + x;
        float labelW = TopBarRenderer.colorTeal.aspect * s;
        footer.setFromCorner(labelX, y, labelW, s);
        // The width runs from x to the label's right edge; the light is updated before the footer
        // is clipped to it.
        light.tintState.setFromCorner(x, y, labelX + labelW - x, s);
        light.update(cam);
        header.update(cam);
        light.getTint();
        footer.clipTo(light);
    }
}
