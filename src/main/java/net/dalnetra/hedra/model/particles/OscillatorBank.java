/*
 * Owns one Oscillator per palette entry and advances all of them each frame, sharing about 40
 * active particles among those currently running.
 */
package net.dalnetra.hedra.model.particles;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.ColorPalette;

public final class OscillatorBank {
    public final Oscillator[] engines = new Oscillator[ColorPalette.paletteSize];
    private boolean active = false;

    public OscillatorBank() {
        for (int k = 0; k < this.engines.length; ++k) {
            this.engines[k] = new Oscillator(k);
        }
    }

    public void reset() {
        this.active = false;
        for (Oscillator e : this.engines) {
            e.reset();
        }
    }

    public void advance(CameraState camera) {
        int activeCount = 0;
        for (Oscillator e : this.engines) {
            if (!e.isRunning()) continue;
            activeCount++;
        }
        // Reflects the count taken before this frame's advance, so it stays true on the frame an
        // oscillator stops.
        this.active = activeCount > 0;
        if (this.active) {
            // Per-oscillator share, capped at 20: one or two running oscillators get 20 each,
            // three get 13 and five get 8.
            int pool = Math.min(20, 40 / activeCount);
            float scl = 1.0f / (float) camera.getZoom();
            long now = camera.getTimestamp();
            for (Oscillator e : this.engines) {
                e.advance(pool, scl, now);
            }
        }
    }

    public boolean isActive() {
        return this.active;
    }
}
