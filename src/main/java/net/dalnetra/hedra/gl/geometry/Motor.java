/*
 * Tilt for a Bone: torque is the angle in radians about the in-plane axis direction.
 */
package net.dalnetra.hedra.gl.geometry;

import net.dalnetra.geometry.Vector2f;

final class Motor {
    float torque;
    Vector2f direction;
    float strength;
    final Ragdoll rag;

    Motor(Ragdoll rag) {
        this.rag = rag;
        this.direction = new Vector2f();
    }
}
