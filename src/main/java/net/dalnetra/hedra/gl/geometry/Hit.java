/*
 * One fling's rotation in its Bone, with a strength that Ragdoll's update decays from lastTime.
 */
package net.dalnetra.hedra.gl.geometry;

final class Hit {
    float strength;
    long lastTime;
    Bone bone;
    final Ragdoll owner;

    Hit(Ragdoll ragdoll) {
        this.owner = ragdoll;
        this.bone = new Bone(ragdoll);
    }
}
