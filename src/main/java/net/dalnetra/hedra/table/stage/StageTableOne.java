/*
 * Builds the five level-1 patterns in the constructor and exposes them through the stages field.
 * Each stage rewrites four locals: the edge cells, levels (passed to createStage as its targets
 * argument), parts (passed as pinned) and coverage (passed as solution). It then calls createStage
 * with an id, a shape kind and a size. In every stage the u and v of the k-th edge cell are
 * coverage indices that hold k, and every index listed in parts holds -1 in coverage.
 */
package net.dalnetra.hedra.table.stage;

import net.dalnetra.hedra.event.Edge;
import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.TableBase;

/**
 * Design pattern table of level 1.
 */
public final class StageTableOne extends TableBase {

    /**
     * Patterns of this table.
     */
    public final Pattern[] stages;

    public StageTableOne() {
        super(1);
        Pattern[] s = new Pattern[5];
        // Stage 0 has no pinned cells, so parts starts as an empty array; later stages assign a
        // new array rather than writing into this one.
        int[] parts = new int[0];
        // This array starts zeroed and is filled in place below; levels[2] is never set, so stage
        // 0 gets {3, 4, 0, 5}.
        int[] levels = new int[4];
        int[] coverage;
        Edge[] shapeCells;

        // Worked example of the edge rule: 14 and 4 hold 1 and 43 and 49 hold 2. Indices 19 and 26
        // are never written, so they keep the array's default of 0.
        shapeCells = cells(createCell(4, 19, 26), createCell(0, 14, 4), createCell(1, 43, 49));
        levels[0] = 3;
        levels[1] = 4;
        levels[3] = 5;
        // Every kind-0, size-3 stage in this table uses 54 entries; indices 19, 22, 25 and 26 are
        // skipped and so read 0.
        coverage = new int[54];
        coverage[0] = -1;
        coverage[1] = -1;
        coverage[2] = -1;
        coverage[3] = 1;
        coverage[4] = 1;
        coverage[5] = -1;
        coverage[6] = 1;
        coverage[7] = -1;
        coverage[8] = -1;
        coverage[9] = -1;
        coverage[10] = -1;
        coverage[11] = 1;
        coverage[12] = -1;
        coverage[13] = -1;
        coverage[14] = 1;
        coverage[15] = -1;
        coverage[16] = -1;
        coverage[17] = -1;
        coverage[18] = -1;
        coverage[20] = -1;
        coverage[21] = -1;
        coverage[23] = -1;
        coverage[24] = -1;
        coverage[27] = -1;
        coverage[28] = -1;
        coverage[29] = -1;
        coverage[30] = -1;
        coverage[31] = -1;
        coverage[32] = -1;
        coverage[33] = -1;
        coverage[34] = -1;
        coverage[35] = -1;
        coverage[36] = -1;
        coverage[37] = -1;
        coverage[38] = -1;
        coverage[39] = -1;
        coverage[40] = -1;
        coverage[41] = 2;
        coverage[42] = -1;
        coverage[43] = 2;
        coverage[44] = 2;
        coverage[45] = -1;
        coverage[46] = -1;
        coverage[47] = -1;
        coverage[48] = 2;
        coverage[49] = 2;
        coverage[50] = -1;
        coverage[51] = -1;
        coverage[52] = -1;
        coverage[53] = -1;
        // Id 0, shape kind 0, size 3; the id matches the slot in s for every stage of this table.
        s[0] = createStage(0, 0, 3, shapeCells, levels, parts, coverage);

        // By the same rule, 17 and 20 stay at the default 0, 42 and 45 get 1, and 18 and 53 get 2.
        shapeCells = cells(createCell(2, 17, 20), createCell(0, 42, 45), createCell(3, 18, 53));
        // From here on each stage assigns fresh arrays, so stage 0's levels and parts are not
        // written again. Levels has one more entry than there are edge cells, four for three here.
        levels = new int[]{0, 4, 1, 3};
        // Each of 39, 40 and 43 is set to -1 in the coverage below.
        parts = new int[]{39, 40, 43};
        // Indices 17, 20 and 23 to 26 are never assigned here and read 0.
        coverage = new int[54];
        coverage[0] = -1;
        coverage[1] = -1;
        coverage[2] = -1;
        coverage[3] = -1;
        coverage[4] = -1;
        coverage[5] = -1;
        coverage[6] = -1;
        coverage[7] = 2;
        coverage[8] = 2;
        coverage[9] = -1;
        coverage[10] = -1;
        coverage[11] = -1;
        coverage[12] = -1;
        coverage[13] = -1;
        coverage[14] = -1;
        coverage[15] = -1;
        coverage[16] = -1;
        coverage[18] = 2;
        coverage[19] = 2;
        coverage[21] = -1;
        coverage[22] = -1;
        coverage[27] = 2;
        coverage[28] = -1;
        coverage[29] = 1;
        coverage[30] = 2;
        coverage[31] = -1;
        coverage[32] = 1;
        coverage[33] = 2;
        coverage[34] = -1;
        coverage[35] = 1;
        coverage[36] = -1;
        coverage[37] = -1;
        coverage[38] = -1;
        coverage[39] = -1;
        coverage[40] = -1;
        coverage[41] = -1;
        coverage[42] = 1;
        coverage[43] = -1;
        coverage[44] = -1;
        coverage[45] = 1;
        coverage[46] = -1;
        coverage[47] = -1;
        coverage[48] = 1;
        coverage[49] = -1;
        coverage[50] = -1;
        coverage[51] = 1;
        coverage[52] = -1;
        coverage[53] = 2;
        s[1] = createStage(1, 0, 3, shapeCells, levels, parts, coverage);

        // Edge 0's cells 27 and 40 are written as 0 explicitly, unlike the earlier stages; 4 and
        // 12 hold 1, and 31 and 39 hold 2.
        shapeCells = cells(createCell(1, 27, 40), createCell(3, 4, 12), createCell(0, 31, 39));
        levels = new int[]{1, 5, 3, 2};
        // Nine pinned indices, each of which is written as -1 in the coverage below.
        parts = new int[]{2, 20, 26, 29, 32, 33, 42, 43, 53};
        // Every index from 0 to 53 is assigned in this stage, so no entry relies on the zero
        // default.
        coverage = new int[54];
        coverage[0] = 1;
        coverage[1] = -1;
        coverage[2] = -1;
        coverage[3] = 1;
        coverage[4] = 1;
        coverage[5] = 2;
        coverage[6] = 2;
        coverage[7] = 2;
        coverage[8] = 2;
        coverage[9] = 1;
        coverage[10] = 2;
        coverage[11] = 2;
        coverage[12] = 1;
        coverage[13] = 2;
        coverage[14] = -1;
        coverage[15] = 2;
        coverage[16] = 2;
        coverage[17] = -1;
        coverage[18] = -1;
        coverage[19] = -1;
        coverage[20] = -1;
        coverage[21] = -1;
        coverage[22] = 0;
        coverage[23] = 0;
        coverage[24] = -1;
        coverage[25] = 0;
        coverage[26] = -1;
        coverage[27] = 0;
        coverage[28] = 2;
        coverage[29] = -1;
        coverage[30] = 0;
        coverage[31] = 2;
        coverage[32] = -1;
        coverage[33] = -1;
        coverage[34] = -1;
        coverage[35] = -1;
        coverage[36] = 2;
        coverage[37] = 2;
        coverage[38] = 2;
        coverage[39] = 2;
        coverage[40] = 0;
        coverage[41] = 0;
        coverage[42] = -1;
        coverage[43] = -1;
        coverage[44] = -1;
        coverage[45] = -1;
        coverage[46] = -1;
        coverage[47] = -1;
        coverage[48] = 0;
        coverage[49] = 0;
        coverage[50] = 0;
        coverage[51] = -1;
        coverage[52] = -1;
        coverage[53] = -1;
        s[2] = createStage(2, 0, 3, shapeCells, levels, parts, coverage);

        // There are four edge cells, so levels has five entries and coverage uses values 0 to 3.
        // Indices 3 and 22 hold 0, 14 and 44 hold 1, 15 and 20 hold 2, and 26 and 40 hold 3.
        shapeCells = cells(createCell(4, 3, 22), createCell(0, 14, 44), createCell(3, 15, 20), createCell(2, 26, 40));
        levels = new int[]{2, 6, 4, 1, 5};
        parts = new int[]{8, 27, 33, 38, 41, 53};
        coverage = new int[54];
        coverage[0] = -1;
        coverage[1] = -1;
        coverage[2] = -1;
        coverage[3] = 0;
        coverage[4] = 0;
        coverage[5] = 0;
        coverage[6] = -1;
        coverage[7] = -1;
        coverage[8] = -1;
        coverage[9] = 2;
        coverage[10] = 2;
        coverage[11] = 2;
        coverage[12] = 2;
        coverage[13] = 1;
        coverage[14] = 1;
        coverage[15] = 2;
        coverage[16] = 1;
        coverage[17] = -1;
        coverage[18] = 2;
        coverage[19] = 2;
        coverage[20] = 2;
        coverage[21] = -1;
        coverage[22] = 0;
        coverage[23] = 0;
        coverage[24] = -1;
        coverage[25] = 3;
        coverage[26] = 3;
        coverage[27] = -1;
        coverage[28] = 0;
        coverage[29] = -1;
        coverage[30] = 0;
        coverage[31] = 0;
        coverage[32] = 3;
        coverage[33] = -1;
        coverage[34] = 3;
        coverage[35] = 3;
        coverage[36] = -1;
        coverage[37] = -1;
        coverage[38] = -1;
        coverage[39] = -1;
        coverage[40] = 3;
        coverage[41] = -1;
        coverage[42] = -1;
        coverage[43] = 3;
        coverage[44] = 1;
        coverage[45] = 1;
        coverage[46] = 1;
        coverage[47] = -1;
        coverage[48] = 1;
        coverage[49] = 3;
        coverage[50] = 3;
        coverage[51] = 1;
        coverage[52] = 3;
        coverage[53] = -1;
        s[3] = createStage(3, 0, 3, shapeCells, levels, parts, coverage);

        // Shape kind 2 at size 2 uses an 80-entry coverage. Indices 10 and 42 stay at 0 for edge
        // 0, 9 and 63 hold 1, 33 and 41 hold 2, and 13 and 60 hold 3.
        shapeCells = cells(createCell(2, 10, 42), createCell(4, 9, 63), createCell(3, 33, 41), createCell(1, 13, 60));
        levels = new int[]{4, 1, 3, 0, 6};
        parts = new int[]{1, 4, 50, 51, 52, 57, 58};
        // Many indices, such as 0, 2, 3, 10, 11 and 17 to 19, are never set and read 0.
        coverage = new int[80];
        coverage[1] = -1;
        coverage[4] = -1;
        coverage[5] = 3;
        coverage[6] = 3;
        coverage[7] = 3;
        coverage[8] = -1;
        coverage[9] = 1;
        coverage[12] = -1;
        coverage[13] = 3;
        coverage[14] = -1;
        coverage[15] = -1;
        coverage[16] = -1;
        coverage[20] = -1;
        coverage[21] = -1;
        coverage[22] = -1;
        coverage[23] = 2;
        coverage[25] = 1;
        coverage[29] = 1;
        coverage[30] = 1;
        coverage[31] = 1;
        coverage[32] = -1;
        coverage[33] = 2;
        coverage[34] = -1;
        coverage[35] = -1;
        coverage[36] = -1;
        coverage[37] = -1;
        coverage[38] = -1;
        coverage[39] = -1;
        coverage[40] = 3;
        coverage[41] = 2;
        coverage[44] = 3;
        coverage[45] = -1;
        coverage[46] = 3;
        coverage[47] = 3;
        coverage[49] = -1;
        coverage[50] = -1;
        coverage[51] = -1;
        coverage[52] = -1;
        coverage[53] = 3;
        coverage[54] = -1;
        coverage[57] = -1;
        coverage[58] = -1;
        coverage[59] = -1;
        coverage[60] = 3;
        coverage[61] = 1;
        coverage[62] = 1;
        coverage[63] = 1;
        coverage[64] = 2;
        coverage[65] = -1;
        coverage[66] = 2;
        coverage[67] = 2;
        coverage[68] = 2;
        coverage[69] = -1;
        coverage[70] = 2;
        coverage[71] = 2;
        coverage[72] = 1;
        coverage[76] = -1;
        coverage[77] = 3;
        coverage[78] = -1;
        coverage[79] = -1;
        // Id 4 with shape kind 2 and size 2; it is the only stage in this table that is not kind 0
        // at size 3.
        s[4] = createStage(4, 2, 2, shapeCells, levels, parts, coverage);
        
        // Assigned once, after every slot of s has been filled.
        this.stages = s;
    }

}
