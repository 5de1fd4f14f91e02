/*
 * Stores one stroke for a Ragdoll as float vectors and owns the Motor and Spring that Ragdoll
 * derives from them; setSegment and setCenter both take the stroke's start a and end b.
 */
package net.dalnetra.hedra.gl.geometry;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector2f;

/**
 * segment is b - a, and center is its midpoint less cameraOffset. perpendicular is written by
 * Ragdoll.computeContact.
 */
final class Bone {
    private final Ragdoll owner;
    Motor motor;
    Spring spring;
    Vector2f segment;
    Vector2f center;
    Vector2f perpendicular;

    Bone(Ragdoll owner) {
        this.owner = owner;
        this.motor = new Motor(owner);
        this.spring = new Spring(owner);
        this.segment = new Vector2f();
        this.center = new Vector2f();
        this.perpendicular = new Vector2f();
    }

    final void setSegment(Vector2d a, Vector2d b) {
        this.segment.set((float) (b.x - a.x), (float) (b.y - a.y));
    }

    final void setCenter(Vector2d a, Vector2d b) {
        float sumX = (float) (a.x + b.x);
        float sumY = (float) (a.y + b.y);
        // cameraOffset is read at call time, so the center depends on the last writeCameraOffset.
        // Example: a (0, 0), b (2, 4) and offset (0.5, 0.5) give center (0.5, 1.5).
        this.center.set(sumX, sumY).scale(0.5f).subtract(this.owner.cameraOffset);
    }
}
