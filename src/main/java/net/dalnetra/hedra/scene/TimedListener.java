/*
 * Handles touches for a TimedState. A contact picks a light from the state's StatusPanel by its
 * position. A quick tap, or a release over a light, calls isDone, which deactivates the state once
 * its progress timer has expired. Anchor, segment and swap movements are ignored.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.buffer.StatusPanel;
import net.dalnetra.hedra.input.Actor;
import net.dalnetra.hedra.input.ActorListener;
import net.dalnetra.hedra.input.Contact;
import net.dalnetra.hedra.input.VelocityTracker;

final class TimedListener implements ActorListener {
    final TimedState owner;

    TimedListener(TimedState owner) {
        this.owner = owner;
    }

    @Override
    public final Actor createConstraint(final Contact contact, final CameraState view, final long t) {
        // The light is chosen by the contact's current position.
        final StatusPanel manager = owner.easing;
        return manager.selectLight(contact.position, view);
    }

    @Override
    public final void onAnchorMoved(final int index, final Contact[] touch, final Vector2d point,
            final CameraState view, final long t) {
    }

    @Override
    public final void onSegmentMoved(final int index, final Contact[] touch, final Vector2d point,
            final VelocityTracker transform, final CameraState view, final long t) {
    }

    @Override
    public final void applyForce(final Contact touch, final float dt, final long t1, final Actor hit, final CameraState view, final long t2) {
        // dt is tested as the moved fraction and t1 as the duration. So 0.5 with 300 ms counts as
        // a tap, while 0.9 or 600 ms does not.
        if (TimedState.isTap(dt, t1)) {
            // The return value is dropped; the call matters only for deactivating the state once
            // progress has expired.
            isDone(view, t2);
        }
    }

    @Override
    public final void onSwap(final Contact[] touch, final Vector2d point0, final Vector2d point1,
            final CameraState view, final long t1) {
    }

    /**
     * Once progress has expired, this deactivates the state and reports done. Until then the answer
     * comes from the progress timer's listener.
     */
    @Override
    public final boolean isDone(final CameraState view, final long t) {
        boolean result = false;
        if (owner.progress.isExpired()) {
            owner.setActive(false, t);
            result = true;
        } else {
            // Until expiry, completion comes from the timer's own listener.
            result = owner.progress.listener.isDone(view, t);
        }
        return result;
    }

    @Override
    public final void onRelease(final Contact touch, final CameraState view, final long t) {
        // Release block
        final StatusPanel manager = owner.easing;
        final Vector2d v = touch.position;
        final Actor light = manager.selectLight(v, view);
        // A release off every light, which gives a null light, leaves the state as it is.
        if (light != null) {
            isDone(view, t);
        }
    }
}
