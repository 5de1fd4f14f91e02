package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.input.ActorListener;

/**
 * A render element which can be activated, updated, and drawn.
 */
public interface Drawable {
    /**
     * @return true if the element is active.
     */
    boolean isActive();

    /**
     * @return  hit testing and manipulation.
     */
    ActorListener getMesh();

    /**
     * Resets the element.
     */
    void reset();

    /**
     * Per-frame update against the camera state, kept apart from draw.
     */
    void update(CameraState camera);

    /**
     * @see #isActive()
     */
    void draw(CameraState camera);
}
