package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;

final class TimedHandler implements TimerCallback {
    final TimedState owner;

    TimedHandler(TimedState owner) {
        this.owner = owner;
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onTouch(final CameraState view) {
        // A touch deactivates the state using the view's current time.
        owner.setActive(false, view.getTime());
    }

    @Override
    public final void onRelease() {
        // When progress is released, control returns to the slide menu.
        owner.manager.setState(owner.slide);
    }
}
