package net.dalnetra.hedra.d.c.polyhedra;

import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.TableBase;
import net.dalnetra.hedra.table.stage.StageTableTwo;

/**
 * Placeholder table: the puzzle data for these ids is not in the source tree, so each id here gets
 * a copy of an existing level-3 pattern (shape kind, size, edges, targets, blocked cells and
 * solution) from the level-3 tables StageTableTwo and SpriteTable. It fills the ids that TileMatrix
 * needs for its 400 tiles, each at the level TileMatrix.relationTable gives it.
 */
public final class StageTable extends TableBase {

    /**
     * Free ids of level 3, in ascending order; stages[i] carries ids[i].
     */
    private static final int[] ids = {
            8, 9, 13, 14, 61, 62, 65, 67, 69, 71, 72, 73, 74, 75, 77, 78, 79, 80, 81, 82, 83, 84,
            156, 157, 158, 160, 163, 164, 166, 170, 171, 176, 177, 178, 181, 182, 184, 185, 187,
            189, 191, 192, 194, 198
    };

    public final Pattern[] stages;

    /** Copies, at construction time, the source patterns under this table's ids. */
    public StageTable() {
        super(3);
        stages = copyStages(ids, (new StageTableTwo()).stages, (new SpriteTable()).sprites);
    }
}
