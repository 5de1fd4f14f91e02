/*
 * Reacts to the TimedState progress timer. Completion deactivates the state at the frame time,
 * reversal returns to the slide menu, and cancellation does nothing.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;

final class TimedHandler implements TimerCallback {
    final TimedState owner;

    TimedHandler(TimedState owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onCompleted(final CameraState view) {
        owner.setActive(false, view.getTimestamp());
    }

    @Override
    public final void onReversed() {
        owner.manager.setState(owner.slide);
    }
}
