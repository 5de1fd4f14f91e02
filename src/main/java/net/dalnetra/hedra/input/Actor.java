/*
 * A touch-driven object that is started and stopped at timestamps, moved toward objectives, and
 * queried for activity.
 */
package net.dalnetra.hedra.input;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;

public interface Actor {
    public void start(long timestamp);
    public boolean tryMove(Vector2d objective,CameraState camera);
    public void stop(long timestamp);
    public boolean isActive();
}
