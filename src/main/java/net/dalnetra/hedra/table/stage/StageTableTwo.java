/*
 * Builds five level-3 patterns in the constructor and exposes them through stages. Each stage
 * rewrites four locals: the edge cells, levels (passed to createStage as targets), parts (passed
 * as pinned) and coverage (passed as solution). It then calls createStage with an id, a shape kind
 * and a size. The ids are 6, 7, 11, 12 and 66, so a pattern's id differs from its slot in stages.
 * In every stage the two coordinates of the k-th edge cell hold k in coverage, and each index in
 * parts holds -1 there.
 */
package net.dalnetra.hedra.table.stage;

import net.dalnetra.hedra.event.Edge;
import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.TableBase;

/**
 * Design pattern table of level 3.
 */
public final class StageTableTwo extends TableBase {

    /**
     * Patterns of this table.
     */
    public final Pattern[] stages;

    /**
     * The locals start unassigned here, since every stage below gives all four a new value before
     * createStage reads them.
     */
    public StageTableTwo() {
        // Level 3 is what createStage stamps on each pattern built by this table.
        super(3);
        Pattern[] s = new Pattern[5];
        int[] parts;
        int[] levels;
        int[] coverage;
        Edge[] shapeCells;

        // With five edge cells, 2 and 22 stay at the zero default for edge 0, 0 and 34 hold 1, 13
        // and 35 hold 2, 24 and 36 hold 3, and 3 and 29 hold 4.
        shapeCells = cells(createCell(5, 2, 22), createCell(0, 0, 34), createCell(2, 13, 35), createCell(3, 24, 36), createCell(1, 3, 29));
        // Six entries, one more than the number of edge cells, as in each stage of this table.
        levels = new int[]{0, 3, 1, 2, 4, 6};
        parts = new int[]{42, 45};
        // Indices 1, 2, 22, 25, 39, 40, 43, 44 and 50 to 53 are skipped and read 0.
        coverage = new int[54];
        coverage[0] = 1;
        coverage[3] = 4;
        coverage[4] = 4;
        coverage[5] = 4;
        coverage[6] = 2;
        coverage[7] = 2;
        coverage[8] = 2;
        coverage[9] = 1;
        coverage[10] = 2;
        coverage[11] = 2;
        coverage[12] = 1;
        coverage[13] = 2;
        coverage[14] = 1;
        coverage[15] = 1;
        coverage[16] = 1;
        coverage[17] = 1;
        coverage[18] = 1;
        coverage[19] = 1;
        coverage[20] = 1;
        coverage[21] = 1;
        coverage[23] = 1;
        coverage[24] = 3;
        coverage[26] = 1;
        coverage[27] = 2;
        coverage[28] = 4;
        coverage[29] = 4;
        coverage[30] = 2;
        coverage[31] = 2;
        coverage[32] = 2;
        coverage[33] = 1;
        coverage[34] = 1;
        coverage[35] = 2;
        coverage[36] = 3;
        coverage[37] = 3;
        coverage[38] = 3;
        coverage[41] = 3;
        coverage[42] = -1;
        coverage[45] = -1;
        coverage[46] = 3;
        coverage[47] = 3;
        coverage[48] = 3;
        coverage[49] = 3;
        // Slot 0 carries id 6, shape kind 0 and size 3.
        s[0] = createStage(6, 0, 3, shapeCells, levels, parts, coverage);

        // Indices 15 and 33 are never written and stay 0 for edge 0. 24 and 30 hold 1, 16 and 42
        // hold 2, 20 and 29 hold 3, and 23 and 35 hold 4.
        shapeCells = cells(createCell(2, 15, 33), createCell(1, 24, 30), createCell(0, 16, 42), createCell(3, 20, 29), createCell(4, 23, 35));
        levels = new int[]{2, 4, 1, 6, 0, 5};
        // 9, 38 and 39 are each set to -1 below, alongside 44, 46 and 49, which are -1 without
        // being listed here.
        parts = new int[]{9, 38, 39};
        coverage = new int[54];
        coverage[0] = 2;
        coverage[1] = 2;
        coverage[2] = 2;
        coverage[3] = 3;
        coverage[4] = 3;
        coverage[5] = 3;
        coverage[6] = 1;
        coverage[7] = 1;
        coverage[8] = 1;
        coverage[9] = -1;
        coverage[10] = 3;
        coverage[11] = 3;
        coverage[12] = 2;
        coverage[13] = 2;
        coverage[14] = 3;
        coverage[16] = 2;
        coverage[17] = 3;
        coverage[18] = 1;
        coverage[19] = 3;
        coverage[20] = 3;
        coverage[21] = 1;
        coverage[22] = 3;
        coverage[23] = 4;
        coverage[24] = 1;
        coverage[25] = 3;
        coverage[26] = 4;
        coverage[27] = 1;
        coverage[28] = 3;
        coverage[29] = 3;
        coverage[30] = 1;
        coverage[35] = 4;
        coverage[36] = 2;
        coverage[37] = 2;
        coverage[38] = -1;
        coverage[39] = -1;
        coverage[42] = 2;
        coverage[44] = -1;
        coverage[46] = -1;
        coverage[47] = 3;
        coverage[49] = -1;
        coverage[50] = 3;
        coverage[51] = 4;
        coverage[52] = 4;
        coverage[53] = 4;
        s[1] = createStage(7, 0, 3, shapeCells, levels, parts, coverage);

        // Size 4 raises coverage to 96 entries, and six edge cells put values from 0 to 5. Index
        // 41 is left at the default 0 while 73 is written as 0. 37 and 83 hold 1, 20 and 91 hold
        // 2, 23 and 84 hold 3, 48 and 76 hold 4, and 39 and 40 hold 5.
        shapeCells = cells(createCell(3, 41, 73), createCell(2, 37, 83), createCell(1, 20, 91), createCell(0, 23, 84), createCell(5, 48, 76), createCell(4, 39, 40));
        levels = new int[]{6, 3, 1, 4, 5, 2, 0};
        // Nine pinned indices, each written as -1 in the coverage below.
        parts = new int[]{11, 16, 19, 43, 54, 58, 65, 88, 92};
        // Indices such as 1, 2, 5, 9 and 13 are never written and read 0.
        coverage = new int[96];
        coverage[0] = 2;
        coverage[3] = 4;
        coverage[4] = 2;
        coverage[6] = 4;
        coverage[7] = 4;
        coverage[8] = 1;
        coverage[10] = 4;
        coverage[11] = -1;
        coverage[12] = 1;
        coverage[14] = 4;
        coverage[15] = 4;
        coverage[16] = -1;
        coverage[17] = 2;
        coverage[18] = 1;
        coverage[19] = -1;
        coverage[20] = 2;
        coverage[21] = 2;
        coverage[22] = 1;
        coverage[23] = 3;
        coverage[24] = 1;
        coverage[25] = 1;
        coverage[26] = 1;
        coverage[27] = 3;
        coverage[28] = 1;
        coverage[29] = 3;
        coverage[30] = 3;
        coverage[31] = 3;
        coverage[32] = 1;
        coverage[35] = -1;
        coverage[36] = 1;
        coverage[37] = 1;
        coverage[39] = 5;
        coverage[40] = 5;
        coverage[43] = -1;
        coverage[44] = 5;
        coverage[45] = 5;
        coverage[46] = 5;
        coverage[47] = 5;
        coverage[48] = 4;
        coverage[49] = 2;
        coverage[50] = 2;
        coverage[51] = 2;
        coverage[52] = 5;
        coverage[53] = 2;
        coverage[54] = -1;
        coverage[55] = 2;
        coverage[56] = 5;
        coverage[57] = 2;
        coverage[58] = -1;
        coverage[59] = 2;
        coverage[60] = 5;
        coverage[61] = 2;
        coverage[62] = 1;
        coverage[63] = 1;
        coverage[64] = 2;
        coverage[65] = -1;
        coverage[66] = -1;
        coverage[67] = 1;
        coverage[68] = 2;
        coverage[69] = 2;
        coverage[70] = 2;
        coverage[71] = 1;
        coverage[72] = 0;
        coverage[73] = 0;
        coverage[74] = 2;
        coverage[75] = 1;
        coverage[76] = 4;
        coverage[77] = -1;
        coverage[78] = 2;
        coverage[79] = 1;
        coverage[80] = -1;
        coverage[81] = 3;
        coverage[82] = 1;
        coverage[83] = 1;
        coverage[84] = 3;
        coverage[85] = 3;
        coverage[86] = 1;
        coverage[87] = -1;
        coverage[88] = -1;
        coverage[89] = 1;
        coverage[90] = 1;
        coverage[91] = 2;
        coverage[92] = -1;
        coverage[93] = 1;
        coverage[94] = 2;
        coverage[95] = 2;
        // Id 11 for slot 2, with shape kind 0 at size 4.
        s[2] = createStage(11, 0, 4, shapeCells, levels, parts, coverage);

        // 67 and 87 stay 0 for edge 0, 4 and 29 hold 1, 41 and 81 hold 2, 6 and 39 hold 3, 38 and
        // 76 hold 4, and 33 and 86 hold 5.
        shapeCells = cells(createCell(2, 67, 87), createCell(4, 4, 29), createCell(0, 41, 81), createCell(5, 6, 39), createCell(3, 38, 76), createCell(1, 33, 86));
        levels = new int[]{1, 3, 5, 2, 4, 0, 6};
        // Each of 21, 22, 28, 73, 77 and 93 is written as -1 in coverage.
        parts = new int[]{21, 22, 28, 73, 77, 93};
        coverage = new int[96];
        coverage[2] = 3;
        coverage[3] = 4;
        coverage[4] = 1;
        coverage[6] = 3;
        coverage[7] = 4;
        coverage[10] = -1;
        coverage[11] = 4;
        coverage[12] = -1;
        coverage[13] = -1;
        coverage[14] = -1;
        coverage[15] = 4;
        coverage[16] = 1;
        coverage[17] = 1;
        coverage[20] = 1;
        coverage[21] = -1;
        coverage[22] = -1;
        coverage[24] = 1;
        coverage[25] = 1;
        coverage[26] = -1;
        coverage[28] = -1;
        coverage[29] = 1;
        coverage[30] = -1;
        coverage[32] = 5;
        coverage[33] = 5;
        coverage[34] = 4;
        coverage[35] = 4;
        coverage[36] = 5;
        coverage[37] = -1;
        coverage[38] = 4;
        coverage[39] = 3;
        coverage[40] = 5;
        coverage[41] = 2;
        coverage[42] = 2;
        coverage[43] = 2;
        coverage[44] = 5;
        coverage[45] = 5;
        coverage[46] = 5;
        coverage[47] = -1;
        coverage[48] = -1;
        coverage[49] = -1;
        coverage[50] = -1;
        coverage[51] = -1;
        coverage[52] = 3;
        coverage[53] = 3;
        coverage[54] = 3;
        coverage[55] = 3;
        coverage[56] = 2;
        coverage[57] = 2;
        coverage[58] = 2;
        coverage[59] = 3;
        coverage[60] = -1;
        coverage[61] = -1;
        coverage[62] = 2;
        coverage[63] = 2;
        coverage[68] = 3;
        coverage[69] = 3;
        coverage[70] = 3;
        coverage[71] = -1;
        coverage[72] = 3;
        coverage[73] = -1;
        coverage[74] = 3;
        coverage[75] = -1;
        coverage[76] = 4;
        coverage[77] = -1;
        coverage[78] = 3;
        coverage[79] = -1;
        coverage[80] = 2;
        coverage[81] = 2;
        coverage[82] = -1;
        coverage[84] = 2;
        coverage[85] = -1;
        coverage[86] = 5;
        coverage[88] = 2;
        coverage[89] = -1;
        coverage[90] = 5;
        coverage[91] = 5;
        coverage[92] = 2;
        coverage[93] = -1;
        coverage[94] = -1;
        coverage[95] = -1;
        // Id 12, shape kind 0, size 4.
        s[3] = createStage(12, 0, 4, shapeCells, levels, parts, coverage);

        // Shape kind 2 at size 2 again uses 80 entries. Indices 17 and 73 hold 0, 27 and 70 hold
        // 1, 19 and 64 hold 2, 14 and 58 hold 3, and 28 and 69 hold 4.
        shapeCells = cells(createCell(4, 17, 73), createCell(5, 27, 70), createCell(1, 19, 64), createCell(2, 14, 58), createCell(3, 28, 69));
        levels = new int[]{6, 2, 1, 3, 5, 0};
        // 3, 15, 16, 18, 49 and 56 are each written as -1 in the coverage below.
        parts = new int[]{3, 15, 16, 18, 49, 56};
        // Only index 7 is skipped here, so it alone reads 0 by default; every other 0 in this
        // stage is written explicitly.
        coverage = new int[80];
        coverage[0] = 1;
        coverage[1] = -1;
        coverage[2] = -1;
        coverage[3] = -1;
        coverage[4] = 1;
        coverage[5] = 1;
        coverage[6] = 1;
        coverage[8] = 1;
        coverage[9] = -1;
        coverage[10] = 1;
        coverage[11] = 1;
        coverage[12] = 1;
        coverage[13] = 3;
        coverage[14] = 3;
        coverage[15] = -1;
        coverage[16] = -1;
        coverage[17] = 0;
        coverage[18] = -1;
        coverage[19] = 2;
        coverage[20] = -1;
        coverage[21] = 2;
        coverage[22] = 2;
        coverage[23] = 2;
        coverage[24] = 0;
        coverage[25] = 0;
        coverage[26] = 0;
        coverage[27] = 1;
        coverage[28] = 4;
        coverage[29] = 3;
        coverage[30] = 4;
        coverage[31] = 4;
        coverage[32] = 1;
        coverage[33] = -1;
        coverage[34] = 1;
        coverage[35] = 1;
        coverage[36] = 3;
        coverage[37] = 3;
        coverage[38] = 3;
        coverage[39] = 0;
        coverage[40] = -1;
        coverage[41] = 4;
        coverage[42] = 4;
        coverage[43] = 4;
        coverage[44] = -1;
        coverage[45] = 4;
        coverage[46] = 4;
        coverage[47] = 4;
        coverage[48] = 1;
        coverage[49] = -1;
        coverage[50] = 1;
        coverage[51] = 1;
        coverage[52] = 0;
        coverage[53] = 0;
        coverage[54] = 0;
        coverage[55] = -1;
        coverage[56] = -1;
        coverage[57] = 3;
        coverage[58] = 3;
        coverage[59] = 0;
        coverage[60] = 1;
        coverage[61] = 0;
        coverage[62] = 0;
        coverage[63] = 0;
        coverage[64] = 2;
        coverage[65] = 1;
        coverage[66] = -1;
        coverage[67] = -1;
        coverage[68] = 1;
        coverage[69] = 4;
        coverage[70] = 1;
        coverage[71] = -1;
        coverage[72] = 3;
        coverage[73] = 0;
        coverage[74] = 3;
        coverage[75] = 3;
        coverage[76] = 3;
        coverage[77] = 3;
        coverage[78] = 3;
        coverage[79] = 4;
        // Id 66 is passed for slot 4, well apart from this table's other ids of 6 to 12.
        s[4] = createStage(66, 2, 2, shapeCells, levels, parts, coverage);
        
        // Assigned once, after all five slots of s have been filled.
        this.stages = s;
    }

}
