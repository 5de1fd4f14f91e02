package net.dalnetra.hedra.d.c.polyhedra;

import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.TableBase;
import net.dalnetra.hedra.table.stage.TransitionTable;

/**
 * Placeholder table: the puzzle data for these ids is not in the source tree, so each id here gets
 * a copy of an existing level-2 pattern (shape kind, size, edges, targets, blocked cells and
 * solution) from the level-2 tables TransitionTable and PuzzleTable. It fills the ids that
 * TileMatrix needs for its 400 tiles, each at the level TileMatrix.relationTable gives it.
 */
public final class ParseTable extends TableBase {

    /**
     * Free ids of level 2, in ascending order; rules[i] carries ids[i].
     */
    private static final int[] ids = {
            15, 20, 24, 26, 28, 55, 63, 64, 68, 70, 76, 89, 155, 159, 161, 162, 165, 167, 168, 169,
            172, 173, 174, 175, 179, 180, 183, 186, 188, 190, 193, 195, 196, 197, 199, 200, 201,
            202, 203, 204, 205, 206, 208, 210, 212, 213
    };

    public final Pattern[] rules;

    /** Copies, at construction time, the source patterns under this table's ids. */
    public ParseTable() {
        super(2);
        rules = copyStages(ids, (new TransitionTable()).tiles, (new PuzzleTable()).patterns);
    }
}
