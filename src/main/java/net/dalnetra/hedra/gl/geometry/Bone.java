package net.dalnetra.hedra.gl.geometry;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector2f;

/**
 * position is the segment b - a, and previous is its midpoint less cameraOffset. velocity is
 * written by Ragdoll.computeContact.
 */
final class Bone {
    private final Ragdoll owner;
    Motor motor;
    Spring spring;
    Vector2f position;
    Vector2f previous;
    Vector2f velocity;

    Bone(Ragdoll owner) {
        this.owner = owner;
        this.motor = new Motor(owner);
        this.spring = new Spring(owner);
        this.position = new Vector2f();
        this.previous = new Vector2f();
        this.velocity = new Vector2f();
    }

    final void setSegment(Vector2d a, Vector2d b) {
        this.position.set((float) (b.x - a.x), (float) (b.y - a.y));
    }

    final void setCenter(Vector2d a, Vector2d b) {
        float sumX = (float) (a.x + b.x);
        float sumY = (float) (a.y + b.y);
        this.previous.set(sumX, sumY).scale(0.5f).subtract(this.owner.cameraOffset);
    }
}
