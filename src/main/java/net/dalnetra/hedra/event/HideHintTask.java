/*
 * Timer callback that fades out whatever hint its HintController currently shows; ShowHintTask
 * starts it 7500 ticks after showing a hint.
 */
package net.dalnetra.hedra.event;

import net.dalnetra.hedra.gl.blend.Timer;

final class HideHintTask extends Timer {
    
    final HintController owner;
    
    HideHintTask(HintController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void fire(long ticks) {
        if (this.owner.activeHint != null) {
            this.owner.activeHint.setVisible(false, ticks);
        }
    }
}
