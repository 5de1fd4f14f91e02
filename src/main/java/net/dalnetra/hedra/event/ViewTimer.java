/*
 * Fires once the idle delay from ViewController.update has passed: it marks the controller
 * touch-ready and replays a deferred focus request only if that request was true.
 */
package net.dalnetra.hedra.event;

import net.dalnetra.hedra.gl.blend.Timer;

final class ViewTimer extends Timer {
    
    final ViewController controller;
    
    ViewTimer(ViewController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void fire(long ticks) {
        if (!this.controller.touchReady) {
            this.controller.touchReady = true;
            
            if (this.controller.pendingFocus) {
                this.controller.setFocused(true, ticks);
            }
        }
    }
}
