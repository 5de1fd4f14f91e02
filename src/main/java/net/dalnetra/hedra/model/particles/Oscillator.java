/*
 * Animates 20 particles for one palette color along a phase in [0, 1), driven by a velocity that
 * ramps up and is dragged back, while cycleTimer carries an envelope that rises to 1, holds, then
 * decays to 0. start arms it, and the next advance lays the particles out. Later advances
 * integrate velocity, wrap phases, choose a mote level and step the envelope, and they stop the
 * oscillator once the decay ends.
 */
package net.dalnetra.hedra.model.particles;

import java.util.Random;

import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.blend.ColorPalette;
import net.dalnetra.hedra.gl.mote.MoteRenderer;
import net.dalnetra.geometry.ScalarVector;
import net.dalnetra.solver.ScalarSolver;
import net.dalnetra.solver.SpringIntegrator;

public final class Oscillator {
    /**
     * advance ramps acceleration from index 0 to index 1: fast mode goes from 0 to 100 over 1500
     * ms, slow mode from -2 to -3 over 1000 ms.
     */
    private static final float[] fastRange = new float[]{0.0f, 100.0f};
    private static final float[] slowRange = new float[]{-2.0f, -3.0f};
    private static final float[] speedScales = new float[]{1.0f, 0.67f, 0.79f, 0.74f, 1.0f, 0.77f};
    public final Particle[] particles = new Particle[20];
    private boolean running;
    private boolean resetPending;
    private int level;
    private long lastTick;
    private long startTick;
    private long stopTick;
    private boolean fast;
    private float velocity;
    private float scale;
    private Random random = new Random();
    public final float[] tint = new float[4];
    private SpringIntegrator highEnvelope;
    private SpringIntegrator lowEnvelope;
    private SpringIntegrator decayEnvelope;
    private ScalarSolver cycleTimer;

    public Oscillator(int paletteIndex) {
        for (int k = 0; k < 3; ++k) {
            // Lightens each channel by 0.3, capped at 1, so 0.2 becomes 0.5 and 0.8 becomes 1.0.
            this.tint[k] = Math.min(1.0f, ColorPalette.palette[paletteIndex][k] + 0.3f);
        }
        this.tint[3] = 1.0f;
        this.scale = speedScales[paletteIndex];
        for (int k = 0; k < 20; ++k) {
            this.particles[k] = new Particle();
        }
        this.highEnvelope = new SpringIntegrator(6.0, 1.6, 0.00390625);
        this.lowEnvelope = new SpringIntegrator(1.8, 1.6, 0.00390625);
        this.decayEnvelope = new SpringIntegrator(1.2, 0.6, 0.00390625);
        this.cycleTimer = new ScalarSolver();
    }

    private void randomize(Particle p) {
        float f = (this.random.nextFloat() - 0.5f) * 2.0f;
        // Inverse transform that makes half triangular on (-0.5, 0.5], peaked at 0; f = 0.75 gives
        // 0.5 * (1 - 0.5) = 0.25.
        float half = 0.5f * (f >= 0.0f ? 1.0f - (float)Math.sqrt(1.0f - f) : -1.0f + (float)Math.sqrt(f + 1.0f));
        float f2 = half + (this.random.nextFloat() - 0.5f) * 0.2f;
        if (f2 < -0.5f) {
            f2 = -0.5f;
        } else if (f2 > 0.5f) {
            f2 = 0.5f;
        }
        p.base = half;
        p.target = f2;
        p.size = 0.8f + this.random.nextFloat() * 0.40000004f;
        p.step = p.size * 0.028f;
    }

    public void reset() {
        this.running = false;
        for (Particle p : this.particles) {
            p.active = false;
        }
    }

    public void advance(int pool, float scl, long now) {
        if (!this.running) {
            return;
        }
        // With pool = 10, current runs 10, 0, 10, 0, so every second particle is active; exactly
        // pool of the 20 end up active when pool is at most 20. Phases start at 0.025, 0.075, and
        // so on up to 0.975.
        if (this.resetPending) {
            this.resetPending = false;
            float phase = 0.025f;
            int current = 0;
            for (Particle p : this.particles) {
                current += pool;
                boolean active = current >= 20;
                if (active) {
                    current -= 20;
                }
                p.active = active;
                this.randomize(p);
                p.phase = phase;
                phase += 0.05f;
            }
            HedraView.requestFrame();
        } else {
            float delta;
            float acceleration;
            long dt = now - this.lastTick;
            if (dt > 0L) {
                delta = (float)dt * 0.001f;
                float bound = 15.0f * this.velocity * this.velocity;
                float[] range = this.fast ? fastRange : slowRange;
                long duration = this.fast ? 1500L : 1000L;
                long elapsed = now - this.startTick;
                // Linear ramp; in fast mode, 750 ms after start gives 0.5 * 100 = 50.
                acceleration = elapsed >= duration ? range[1] : (elapsed <= 0L ? range[0] : (float)elapsed / (float)duration * range[1] + (1.0f - (float)elapsed / (float)duration) * range[0]);
                // Drag opposes velocity with size min(15 v^2 dt, 0.9 |v|), so it never flips the
                // sign by itself; v = 2 and dt = 0.016 give drag min(0.96, 1.8) = 0.96.
                this.velocity = acceleration * delta + (this.velocity < 0.0f ? Math.min(delta * bound, -this.velocity * 0.9f) : Math.max(-bound * delta, -this.velocity * 0.9f)) + this.velocity;
                float distance = delta * this.velocity;
                float travel = distance * scl;
                // Mote speed uses the unscaled distance in units of the 0.028 base step, while
                // phases move by the zoom-scaled travel.
                float moteSpeed = Math.abs(distance) / 0.028f;
                float[] scales = MoteRenderer.moteScales;
                // Highest level whose threshold the current speed reaches.
                this.level = 0;
                for (int j = scales.length - 1; j > 0; --j) {
                    if (!(scales[j] <= moteSpeed)) continue;
                    this.level = j;
                    break;
                }
                int current = 0;
                for (Particle p : this.particles) {
                    current += pool;
                    boolean active = current >= 20;
                    if (active) {
                        current -= 20;
                    }
                    p.phase += travel;
                    // Wraps the phase into [0, 1), so 1.03 becomes 0.03 and -0.02 becomes 0.98;
                    // only at a wrap does a particle take its new active state and, if active, new
                    // random values.
                    if (p.phase < 0.0f || 1.0f <= p.phase) {
                        p.phase = (float)((double)p.phase - Math.floor(p.phase));
                        p.active = active;
                        if (active) {
                            this.randomize(p);
                        }
                    }
                }
                // A move that ends at 1 starts the hold at stopTick, a move that ends at any other
                // value stops the oscillator, and 780 ms into the hold a decay to 0 is scheduled.
                if (this.cycleTimer.isActive()) {
                    if (!this.cycleTimer.step(now)) {
                        if (((ScalarVector)this.cycleTimer.getPosition()).value == 1.0) {
                            this.stopTick = now;
                        } else {
                            this.running = false;
                        }
                    }
                } else if (this.running && now - this.stopTick >= 780L) {
                    this.cycleTimer.setIntegrator(this.decayEnvelope);
                    this.cycleTimer.scheduleValue(0.0, now);
                }
            }
        }
        this.lastTick = now;
        if (this.running) {
            HedraView.requestFrame();
        }
    }

    public void start(boolean fastMode, long now) {
        if (!this.running || this.fast != fastMode) {
            this.fast = fastMode;
            this.startTick = now;
            this.cycleTimer.setIntegrator(fastMode ? this.highEnvelope : this.lowEnvelope);
            // Only a fresh start resets the envelope to 0; a mode switch while running retargets 1
            // from the current value.
            if (!this.running) {
                this.cycleTimer.resetValue(0.0);
            }
            this.cycleTimer.scheduleValue(1.0, now);
            if (!this.cycleTimer.isActive()) {
                this.stopTick = now;
            }
        }
        if (!this.running) {
            this.resetPending = true;
            this.running = true;
            this.velocity = 0.0f;
            this.level = 0;
            HedraView.requestFrame();
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Envelope value times this palette's speedScales entry.
     */
    public float currentValue() {
        return this.scale * (float)this.cycleTimer.getValue();
    }
}
