/*
 * Twist for a Bone: a signed angle about the z axis.
 */
package net.dalnetra.hedra.gl.geometry;

final class Spring {
    float impulse;
    final Ragdoll owner;

    Spring(Ragdoll ragdoll) {
        this.owner = ragdoll;
    }
}
