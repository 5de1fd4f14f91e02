package net.dalnetra.hedra.table;

import net.dalnetra.hedra.event.Edge;

/**
 * One puzzle as the tables give it. BoardView.initTiles hands the fields to ShapeLayout: shape
 * (kind) and group (gridX) both carry the level, top the shape kind (0 cube, 2 icosahedron), right
 * the size, bottom the colour edges, left the blocked cells and center the orb targets.
 */
public final class Pattern {
    /** Unique puzzle id 0..399; TileMatrix places the pattern by it. */
    public final int id;
    public final int shape;
    public final int group;
    public final int top;
    public final int right;
    public final Edge[] bottom;
    public final int[] left;
    public final int[] center;
    /** Reference solution, one colour index (or -1) per cell; not read by the game. */
    public final int[] solution;

    public Pattern(int id, int shapeKind, int size, Edge[] edges, int[] targets, int[] pinned,
                   int[] solution, int level) {
        this.id = id;
        this.shape = level;
        this.group = level;
        this.top = shapeKind;
        this.right = size;
        this.bottom = edges;
        this.left = pinned;
        this.center = targets;
        this.solution = solution;
    }
}
