package net.dalnetra.hedra.buffer;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.Vec4Buffer;

/**
 * Holds a {@link Rect}, a {@link Clock} and five pairs of
 * {@link Vec4Buffer}s.
 */
public final class Rig {
    public final Rect state = new Rect();
    /** Clock advanced from the camera state in update(). */
    public final Clock clock = new Clock(6.0, 5.0);
    /**
     * Each array always holds exactly two buffers, created when the Rig is constructed.
     */
    public Vec4Buffer[] frontLimbs = createLimbPair();
    public Vec4Buffer[] backLimbs = createLimbPair();
    public Vec4Buffer[] leftArms = createLimbPair();
    public Vec4Buffer[] rightArms = createLimbPair();
    public Vec4Buffer[] heads = createLimbPair();

    private static Vec4Buffer[] createLimbPair() {
        return new Vec4Buffer[]{new Vec4Buffer(), new Vec4Buffer()};
    }

    public final void update(CameraState state) {
        // Only the clock advances here; the Rect and the buffers are left unchanged.
        this.clock.advance(state);
    }
}
