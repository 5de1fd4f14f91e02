/*
 * One slot in VelocityTracker's ring: the time and position of its first sample, the latest
 * endPosition, and the largest weight merged into it.
 */
package net.dalnetra.hedra.input;

import net.dalnetra.geometry.Vector2d;

final class Sample {
    final VelocityTracker owner;
    public long time;
    public Vector2d position;
    public Vector2d endPosition;
    public int weight;

    Sample(VelocityTracker o) {
        this.owner = o;
        this.position = new Vector2d();
        this.endPosition = new Vector2d();
    }
}
