/*
 * Callbacks for touch gestures, each given the contacts involved, the current CameraState and an
 * event timestamp.
 */
package net.dalnetra.hedra.input;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;

public interface ActorListener {
    /**
     * Implementations may return null, as NullListener does, and Contact.actor is documented as
     * nullable.
     */
    Actor createConstraint(Contact contact,CameraState camera,long timestamp);
    void onAnchorMoved(int pointerId,Contact[] contacts,Vector2d basis,CameraState camera,long timestamp);
    void onSegmentMoved(int pointerId,Contact[] contacts,Vector2d direction,VelocityTracker velocityTracker,CameraState camera,long timestamp);
    void onRelease(Contact contact,CameraState camera,long timestamp);
    void applyForce(Contact contact,float force,long time,Actor actor,CameraState camera,long timestamp);
    void onSwap(Contact[] contacts,Vector2d origin,Vector2d direction,CameraState camera,long timestamp);
    boolean isDone(CameraState camera,long timestamp);
}
