package net.dalnetra.hedra.d.c.polyhedra;

import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.TableBase;

/**
 * Placeholder table: the puzzle data for these ids is not in the source tree, so each id here gets
 * a copy of an existing level-3 pattern (shape kind, size, edges, targets, blocked cells and
 * solution) from the level-3 table Tiling. It fills the ids that TileMatrix needs for its 400
 * tiles, each at the level TileMatrix.relationTable gives it.
 */
public final class LevelTable2 extends TableBase {

    /**
     * Free ids of level 3, in ascending order; levels[i] carries ids[i].
     */
    private static final int[] ids = {
            338, 339, 340, 341, 342, 343, 344, 345, 350, 351, 352, 353, 354, 355, 356, 357, 358,
            359, 360, 361, 362, 363, 370, 371, 372, 373, 374, 375, 376, 377, 379, 381, 382, 383,
            384, 385, 386, 387, 388, 389, 390, 391, 392, 393, 394, 395, 396, 397, 398, 399
    };

    public final Pattern[] levels;

    /** Copies, at construction time, the source patterns under this table's ids. */
    public LevelTable2() {
        super(3);
        levels = copyStages(ids, (new Tiling()).patterns);
    }
}
