package net.dalnetra.hedra.event;

import net.dalnetra.hedra.gl.blend.Timer;

final class ShowHintTask extends Timer {
    
    final HintController owner;
    
    ShowHintTask(HintController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void fire(long ticks) {
        // If the stage is not fully hidden when this fires, the hint stays hidden and no hide is
        // scheduled.
        if (this.owner.activeHint != null && this.owner.world.host.stage.isHidden()) {
            this.owner.activeHint.setVisible(true, ticks);
            this.owner.hideTimer.start(ticks + 7500); // auto-hide hint after 7500 ms
        }
    }
}
