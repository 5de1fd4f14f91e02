package net.dalnetra.hedra.event;

/**
 * One colour of a puzzle: its colour index and the two fixed endpoint cells. The order of from and
 * to does not matter.
 */
public final class Edge {
    /** Colour index, below ColorPalette.paletteSize. */
    public final int index;
    public final int from;
    public final int to;

    public Edge(int index, int from, int to) {
        this.index = index;
        this.from = from;
        this.to = to;
    }
}
