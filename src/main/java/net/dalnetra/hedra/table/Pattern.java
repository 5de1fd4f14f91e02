package net.dalnetra.hedra.table;

import net.dalnetra.hedra.event.Edge;

/**
 * One puzzle as the tables give it. BoardView.initTiles hands the fields to ShapeLayout: shape
 * (kind) and group (gridX) both carry the level, shapeKind is 0 for a cube and 2 for an
 * icosahedron, edges are the colour edges, pinned the blocked cells and targets the orb targets.
 */
public final class Pattern {
    /** Unique puzzle id 0..399; TileMatrix places the pattern by it. */
    public final int id;
    public final int shape;
    public final int group;
    public final int shapeKind;
    public final int size;
    public final Edge[] edges;
    public final int[] pinned;
    public final int[] targets;
    /** Reference solution, one colour index (or -1) per cell; not read by the game. */
    public final int[] solution;

    public Pattern(int id, int shapeKind, int size, Edge[] edges, int[] targets, int[] pinned,
                   int[] solution, int level) {
        this.id = id;
        this.shape = level;
        this.group = level;
        this.shapeKind = shapeKind;
        this.size = size;
        this.edges = edges;
        this.pinned = pinned;
        this.targets = targets;
        this.solution = solution;
    }
}
