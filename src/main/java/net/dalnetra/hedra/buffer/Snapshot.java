/*
 * Groups one layout of the stats panel: a 5-by-3 grid of cell rectangles, plus two four-float
 * arrays for the panel bounds and the header edges.
 */
package net.dalnetra.hedra.buffer;

/**
 * Cached layout snapshot for the stats panel.
 */
final class Snapshot
{
    final StatsPanel owner;
    final Rect[][] cells;
    final float[] panelBounds;
    final float[] headerEdges;

    Snapshot(StatsPanel owner) {
        this.owner = owner;
        this.cells = new Rect[5][3];
        this.panelBounds = new float[4];
        this.headerEdges = new float[4];
    }
}
