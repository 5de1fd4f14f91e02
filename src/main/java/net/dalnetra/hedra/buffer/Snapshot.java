package net.dalnetra.hedra.buffer;

/**
 * Cached layout snapshot for the stats panel.
 */
final class Snapshot
{
    final StatsPanel owner;
    final Rect[][] cells;
    final float[] boundsX;
    final float[] boundsY;

    /**
     * Cells stay null until the StatsPanel constructor fills them.
     */
    Snapshot(StatsPanel owner) {
        this.owner = owner;
        this.cells = new Rect[5][3];
        this.boundsX = new float[4];
        this.boundsY = new float[4];
    }
}
