package net.dalnetra.hedra.d.c.polyhedra;

import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.TableBase;
import net.dalnetra.hedra.table.stage.StageTableOne;

/**
 * Placeholder table: the puzzle data for these ids is not in the source tree, so each id here gets
 * a copy of an existing level-1 pattern (shape kind, size, edges, targets, blocked cells and
 * solution) from the level-1 table StageTableOne. It fills the ids that TileMatrix needs for its
 * 400 tiles, each at the level TileMatrix.relationTable gives it.
 */
public final class LevelTable extends TableBase {

    /**
     * Free ids of level 1, in ascending order; entries[i] carries ids[i].
     */
    private static final int[] ids = {
            16, 17, 18, 19, 21, 22, 23, 25, 27, 29, 30, 31, 32, 33, 34, 35, 38, 39, 40, 41, 42, 43,
            44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 56, 57, 58, 60, 364, 365, 366, 367, 368,
            369, 378, 380
    };

    public final Pattern[] entries;

    /** Copies, at construction time, the source patterns under this table's ids. */
    public LevelTable() {
        super(1);
        entries = copyStages(ids, (new StageTableOne()).stages);
    }
}
