/*
 * Forwards touches to the drag scene's board listener only while the owning PinchState is active.
 * When it is inactive, contacts create no actor and move, swap and release events are dropped.
 * isDone is always answered by the pinch timer's listener, whatever the pinch direction, and
 * applyForce does nothing.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.input.Actor;
import net.dalnetra.hedra.input.ActorListener;
import net.dalnetra.hedra.input.Contact;
import net.dalnetra.hedra.input.VelocityTracker;

final class PinchListener implements ActorListener {
    final PinchState owner;

    PinchListener(PinchState owner) {
        this.owner = owner;
    }

    @Override
    public final Actor createConstraint(final Contact contact, final CameraState view, final long t) {
        Actor actor = null;
        // A null actor leaves the contact attached to nothing while the pinch runs in the inactive
        // direction.
        if (owner.active) {
            // Level listener during active pinch
            actor = owner.drag.boardListener.selectTarget(contact, view, t, true);
        }
        return actor;
    }

    @Override
    public final void onAnchorMoved(final int index, final Contact[] touch, final Vector2d point,
            final CameraState view, final long t) {
        if (owner.active) {
            owner.drag.boardListener.onAnchorMoved(index, touch, point, view, t);
        }
    }

    @Override
    public final void onSegmentMoved(final int index, final Contact[] touch, final Vector2d point,
            final VelocityTracker transform, final CameraState view, final long t) {
        if (owner.active) {
            owner.drag.boardListener.onSegmentMoved(index, touch, point, transform, view, t);
        }
    }

    @Override
    public final void applyForce(final Contact touch, final float dt, final long t1, final Actor hit, final CameraState view, final long t2) {
    }

    @Override
    public final void onSwap(final Contact[] touch, final Vector2d point0, final Vector2d point1,
            final CameraState view, final long t1) {
        if (owner.active) {
            owner.drag.boardListener.onSwap(touch, point0, point1, view, t1);
        }
    }

    @Override
    public final boolean isDone(final CameraState view, final long t) {
        // This is not gated on active, so the timer decides completion in both directions.
        return owner.tracker.listener.isDone(view, t);
    }

    @Override
    public final void onRelease(final Contact touch, final CameraState view, final long t) {
        if (owner.active) {
            // This listener is passed along with the release, so whatever the board listener
            // dispatches to is this gated wrapper.
            owner.drag.boardListener.dispatchTo(touch, view, t, this);
        }
    }
}
