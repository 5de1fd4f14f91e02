/*
 * Graph node for one cell of a tessellated face. It holds the cell's ColoredField, a fixed number
 * of neighbor slots linked in pairs, a lock flag and a level, where -1 means none. Level changes
 * report to the cell through triggerCenter. Edge updates report through triggerEdge: an edge takes
 * the level when both sides hold the same level, and -1 otherwise.
 */
package net.dalnetra.hedra.gl.blend;

public final class Node
{
    public int tag;
    public boolean isBoundary;
    public boolean isAnchored;
    public boolean isFlagged;

    /**
     * New nodes are unlocked with level -1, so the constructor's updateFlags leaves both
     * isBoundary and isAnchored false.
     */
    private boolean locked = false;
    private int level = -1;

    public ColoredField cell;
    /**
     * Slots start null and are filled in pairs by linkNeighbor; setLevel and refreshNeighborLevels
     * dereference every slot, so all slots must be linked before they run.
     */
    public final Node[] neighbors;

    public Node(ColoredField cell, int neighbors)
    {
        this.cell = cell;
        this.neighbors = new Node[neighbors];
        updateFlags();
    }

    /**
     * Only locked nodes get a flag: boundary when the level is negative, anchored when it is 0 or
     * more.
     */
    private void updateFlags()
    {
        isBoundary =  locked && level < 0;
        isAnchored = locked && level >= 0;
    }

    /**
     * Does nothing when the level is unchanged. Otherwise each shared edge gets the new level if
     * the neighbor holds the same one, and -1 if not. The result is reported on this cell's slot i
     * and on the neighbor's matching slot, so setting level 2 beside a level 2 neighbor marks
     * their edge 2.
     */
    public final void setLevel(int level, long time)
    {
        if (this.level != level)
        {
            this.level = level;
            cell.triggerCenter(level, time);

            Node neighbor;

            final int neighborCount = this.neighbors.length;
            final int sourceLevel = level;

            for (int i = 0; i < neighborCount; i++)
            {
                neighbor = neighbors[i];

                // Find which slot of the neighbor points back to this node.
                int backIndex = -1;
                // Searched linearly, since the neighbor's slot for this node need not share index
                // i.
                for (int j = 0; j < neighbor.neighbors.length; j++)
                {
                    if (neighbor.neighbors[j] == this)
                    {
                        backIndex = j;
                        break;
                    }
                }

                int destLevel = (neighbor.level == sourceLevel ? sourceLevel : -1);

                cell.triggerEdge(i, destLevel, time);
                neighbor.cell.triggerEdge(backIndex, destLevel, time);

            }
        }
    }

    /**
     * Links both directions at once and refuses a slot already taken on either side, so each pair
     * is linked exactly once.
     */
    public final void linkNeighbor(int index, Node other, int otherIndex)
    {
        if (neighbors[index] != null || other.neighbors[otherIndex] != null)
        {
            throw new RuntimeException("Neighbor index already used!");
        }

        neighbors[index] = other;
        other.neighbors[otherIndex] = this;
    }

    /**
     * Recomputes only this cell's edges from the current levels, without touching the neighbors'
     * cells.
     */
    public final void refreshNeighborLevels(long time)
    {
        Node neighbor;

        final Node[] neighbors = this.neighbors;
        final ColoredField cell = this.cell;

        int destLevel;

        final int sourceLevel = level;
        final int neighborCount = neighbors.length;

        for (int i = 0; i < neighborCount; i++)
        {
            neighbor = neighbors[i];
            destLevel = neighbor.level == sourceLevel ? sourceLevel : -1;
            cell.triggerEdge(i, destLevel, time);
        }
    }

    /**
     * Always triggers the centre, even when the level is unchanged, and leaves edges alone; the
     * flags are recomputed afterwards.
     */
    public final void setLocked(boolean locked, int level, long time)
    {
        this.locked = locked;

        this.level = level;
        cell.triggerCenter(level, time);

        updateFlags();
    }

    public final boolean isLocked()
    {
        return locked;
    }

    public final boolean hasNeighbor(Node neighbor)
    {
        boolean hasNeighbor = false;
        for (int i = 0; i < neighbors.length; i++)
        {
            if (neighbors[i] == neighbor)
            {
                hasNeighbor = true;
                break;
            }
        }
        return hasNeighbor;
    }

    public final int getLevel()
    {
        return level;
    }

    /**
     * Edges are cleared only if the node had a level, and a locked node keeps both its level and
     * its centre.
     */
    public final void reset(long time)
    {

        if (level >= 0)
        {
            for (int i = 0; i < neighbors.length; i++)
            {
                cell.triggerEdge(i, -1, time);
            }
        }

        if (!locked)
        {
            level = -1;
            cell.triggerCenter(-1, time);
        }
    }
}
