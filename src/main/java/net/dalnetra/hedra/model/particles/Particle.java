/*
 * Plain per-particle state that Oscillator writes in randomize and advance.
 */
package net.dalnetra.hedra.model.particles;

public final class Particle {
    public float base;
    public float target;
    public float phase;
    public float size;
    public float step;
    public boolean active;

    public Particle() {
    }
}
