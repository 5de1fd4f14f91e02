/*
 * Contract for drawable items: callers position and scale them against a CameraState, set
 * visibility at a render time, query it, hit-test a point within a distance, and check a dirty
 * flag.
 */
package net.dalnetra.hedra.gl.blend;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;

public interface Renderable
{
    void setRange(float posX, float posY, int contentIndex, CameraState camera);

    void setScale(float scale, CameraState camera);

    void setVisible(boolean toBool, long renderTime);

    boolean isVisible();

    boolean isVisibleAt(long renderTime);

    boolean hitTest(Vector2d testPoint, float maxDist);
    boolean isDirty();
}
