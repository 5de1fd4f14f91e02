/*
 * An ActorListener whose void callbacks all have empty bodies, so every event passed to it is
 * discarded.
 */
package net.dalnetra.hedra.input;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;

/**
 * 空监听器.
 */
public final class NullListener implements ActorListener {

    @Override
    public final Actor createConstraint(Contact contact,CameraState camera,long timestamp) {
        // Returning null leaves the contact without an Actor.
        return null;
    }

    @Override
    public final void onAnchorMoved(int pointerId,Contact[] contacts,Vector2d basis,CameraState camera,long timestamp) {

    }

    @Override
    public final void onSegmentMoved(int pointerId,Contact[] contacts,Vector2d direction,VelocityTracker velocityTracker,CameraState camera,long timestamp) {

    }

    @Override
    public final void applyForce(Contact contact,float force,long time,Actor actor,CameraState camera,long timestamp) {

    }

    @Override
    public final void onSwap(Contact[] contacts,Vector2d origin,Vector2d direction,CameraState camera,long timestamp) {

    }

    @Override
    public final boolean isDone(CameraState camera,long timestamp) {
        // Returning false means this listener never reports itself as done.
        return false;
    }

    @Override
    public final void onRelease(Contact contact,CameraState camera,long timestamp) {

    }
}
