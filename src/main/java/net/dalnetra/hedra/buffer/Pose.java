/*
 * Holds one layout of the menu: a front rect, two rows of caption quads, and three rects.
 * Simulation blends those three rects into its blocks' tint areas.
 */
package net.dalnetra.hedra.buffer;

public final class Pose
{
    final Simulation owner;

    public final Rect front = new Rect();

    final Rect frontTmp = new Rect();

    public final Quad left = new Quad();

    public final Quad right = new Quad();

    final Rect leftTmp = new Rect();

    public final Quad bottomLeft = new Quad();

    public final Quad bottomRight = new Quad();

    final Rect bottomTmp = new Rect();

    public Pose( Simulation simulation )
    {
        owner = simulation; 
    }
}
