/*
 * Pairs a fixed directional light with a caller-supplied positional light and an opaque color;
 * updateLight must run with each camera so both view states follow it.
 */
package net.dalnetra.hedra.event;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.ViewState;

public final class LightingState {
    /**
     * Unit length: 0.83205² + 0.5547² ≈ 1, which is the direction (0, -3, -2) scaled by 1/√13.
     */
    private static final float[] LIGHT_DIRECTION = {0.0F, -0.83205F, -0.5547F};
    private static final float[] ZERO_VECTOR = new float[3];
    
    public final ViewState direction = new ViewState(LIGHT_DIRECTION, ZERO_VECTOR, ZERO_VECTOR);
    
    public final float[] color = new float[4];
    public final ViewState position;
    
    public LightingState(final ViewState position, final float[] color) {
        this.position = position;
        MeshUtils.copyVector3(this.color, color);
        this.color[3] = 1.0F;
    }
    
    public final void updateLight(CameraState camera) {
        this.position.update(camera);
        this.direction.update(camera);
    }
    
}
