/*
 * Routes the pinch timer's outcomes back to PinchState. Cancel returns to the drag scene,
 * completion deactivates the pinch at the frame time, and reversal stops board motion before
 * returning to the slide menu.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;

final class PinchHandler implements TimerCallback {
    final PinchState owner;

    PinchHandler(PinchState owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancelled() {
        owner.manager.setState(owner.drag);
    }

    @Override
    public final void onCompleted(final CameraState view) {
        owner.setActive(false, view, view.getTimestamp());
    }

    @Override
    public final void onReversed() {
        owner.drag.board.stopMotion();
        owner.manager.setState(owner.slide);
    }
}
