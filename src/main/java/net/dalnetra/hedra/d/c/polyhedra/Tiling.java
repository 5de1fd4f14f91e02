/*
 * Builds a fixed table of 51 Pattern objects from literal data, all in one constructor. Tiling
 * declares no helpers and imports nothing static, so cells, createCell and createStage resolve
 * through TableBase or its supertypes. Each block follows the same steps: wrap createCell results
 * into an Edge array with cells, fill three int arrays named link, corner and twist, then pass all
 * four to createStage together with an id, a 0 and a size argument. The four local variables get
 * freshly allocated arrays in every block, so nothing written for one stage can leak into the
 * next. The local array becomes the public patterns field only after slot 50 has been filled.
 */
package net.dalnetra.hedra.d.c.polyhedra;

import net.dalnetra.hedra.event.Edge;
import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.TableBase;

/**
 * Holds only the constructor and one field, and all of its data is literal. Every new Tiling
 * therefore rebuilds all 51 stages and their arrays from scratch rather than sharing them between
 * instances.
 */
public final class Tiling extends TableBase {

	/**
	 * Assigned exactly once, on the last line of the constructor, from the local array tiling. Its
	 * length is 51, and slots 0 to 50 are each written exactly once, in order.
	 */
	public final Pattern[] patterns;

	/**
	 * The blocks below keep several rules that a new block should match. The link length is the
	 * cell count plus one. The twist length is 6 times the square of createStage's third argument.
	 * Every corner position holds -1 in twist. The first cell's second and third arguments are
	 * positions that twist never assigns, so both read 0. The positive twist values run from 1 up
	 * to one less than the cell count. For example, block 0 has 5 cells, a link of 6 entries, size
	 * 3 with 54 = 6·3·3 twist slots, and positive values 1 to 4.
	 */
	public Tiling() {
		// Java runs this super call before any statement below, so whatever TableBase sets up from
		// the value 3 is already in place when the helpers are first called.
		super(3);
		// Built in a local array and published at the end. The length of 51 matches indices 0 to
		// 50 exactly, so adding a stage without enlarging this array would throw
		// ArrayIndexOutOfBoundsException.
		final Pattern[] tiling = new Pattern[51];
		// Each block points this at a new array returned by cells; the previous array is not
		// modified.
		Edge[] stage;
		// Each block gets a new int array literal here, so its length can change from block to
		// block (5, 6 or 7 entries below).
		int[] link;
		// Holds ascending indices into the same block's twist array; the largest value used in
		// each block stays below that block's twist length.
		int[] corner;
		// Each block reallocates this with new int[...], which is what makes every index that
		// block does not assign read 0 instead of holding a value from an earlier stage.
		int[] twist;
		// Block 0 has five cells with first arguments 5, 4, 2, 1 and 0, so 3 is absent. Each
		// cell's other two arguments form an increasing pair inside 0 to 53, the index range of
		// the 54-entry twist array. The first cell's 10 and 53 are positions that twist never
		// sets, so both read 0.
		stage = cells(
			 createCell(      5,        10,        53 )
			,createCell(      4,         8,        45 )
			,createCell(      2,        28,        38 )
			,createCell(      1,        25,        35 )
			,createCell(      0,        14,        33 )
		);
		// Six entries for five cells. The values are distinct and come from 1 to 6, so 0 is the
		// one left out.
		link = new int[]{                  4,         6,         2,         3,         1,         5  };
		// Six ascending positions, and twist sets each of them (11, 29, 44, 47, 50, 51) to -1.
		// twist[13] is also -1 without being listed, so corner is a chosen subset of the -1
		// positions, not all of them.
		corner = new int[]{               11,        29,        44,        47,        50,        51   };
		// 54 = 6 × 3 × 3 for the size argument 3 passed to createStage. The 12 positions skipped
		// below (3, 6, 10, 18 to 20, 27, 30, 31, 34, 52, 53) keep Java's default 0.
		twist = new int[54];
		// The stored values in this block are -1 and 1 to 4. Together with the implicit zeros,
		// every position from 0 to 53 ends up with a defined value.
		twist[ 0] = 1;
		twist[ 1] = 1;
		twist[ 2] = 2;
		twist[ 4] = 1;
		twist[ 5] = 2;
		twist[ 7] = 1;
		twist[ 8] = 1;
		twist[ 9] = 1;
		twist[11] = -1;
		twist[12] = 1;
		twist[13] = -1;
		twist[14] = 4;
		twist[15] = 1;
		twist[16] = 3;
		twist[17] = 3;
		twist[21] = 4;
		twist[22] = 4;
		twist[23] = 4;
		twist[24] = 3;
		twist[25] = 3;
		twist[26] = 4;
		twist[28] = 2;
		twist[29] = -1;
		twist[32] = 3;
		twist[33] = 4;
		twist[35] = 3;
		twist[36] = 2;
		twist[37] = 2;
		twist[38] = 2;
		twist[39] = 2;
		twist[40] = 3;
		twist[41] = 3;
		twist[42] = 2;
		twist[43] = 3;
		twist[44] = -1;
		twist[45] = 1;
		twist[46] = 3;
		twist[47] = -1;
		twist[48] = 3;
		twist[49] = 3;
		twist[50] = -1;
		twist[51] = -1;
		// Slot 0 gets id 108, a constant 0 and size 3. The ids strictly increase with the slot
		// index across all 51 calls, from 108 here to 299 at slot 50.
		tiling[ 0] = createStage(108,0,3, stage,link,corner,twist);
		// Five cells with first arguments 3, 2, 4, 0 and 1, so 5 is absent. The first cell points
		// at positions 19 and 61, which twist leaves at 0. The largest position used, 94, fits the
		// 96-entry array.
		stage = cells(
			 createCell(      3,        19,        61 )
			,createCell(      2,        29,        55 )
			,createCell(      4,        13,        50 )
			,createCell(      0,        72,        94 )
			,createCell(      1,        47,        73 )
		);
		// A permutation of 0 to 5, so this time 6 is the value not used.
		link = new int[]{5, 2, 1, 4, 3, 0};
		// 18 ascending positions, each set to -1 below. Positions 39, 49, 76 to 78 and 81 to 83
		// are also -1 but are not listed.
		corner = new int[]{                6,        10,        11,        22,        23,        27,  
												  35,        41,        45,        51,        59,        67,  
												  69,        79,        80,        86,        87,        90   };
		// 96 = 6 × 4 × 4 for size 4. The 19 indices never assigned (17 to 19, 21, 25, 26, 30, 31,
		// 36 to 38, 40, 42, 44, 46, 60, 61, 91, 95) stay 0. The positive values run from 1 to 4
		// for five cells.
		twist = new int[96];
		twist[ 0] = 1;
		twist[ 1] = 2;
		twist[ 2] = 2;
		twist[ 3] = 2;
		twist[ 4] = 1;
		twist[ 5] = 2;
		twist[ 6] = -1;
		twist[ 7] = 2;
		twist[ 8] = 1;
		twist[ 9] = 2;
		twist[10] = -1;
		twist[11] = -1;
		twist[12] = 1;
		twist[13] = 2;
		twist[14] = 1;
		twist[15] = 1;
		twist[16] = 1;
		twist[20] = 1;
		twist[22] = -1;
		twist[23] = -1;
		twist[24] = 1;
		twist[27] = -1;
		twist[28] = 1;
		twist[29] = 1;
		twist[32] = 1;
		twist[33] = 1;
		twist[34] = 1;
		twist[35] = -1;
		twist[39] = -1;
		twist[41] = -1;
		twist[43] = 4;
		twist[45] = -1;
		twist[47] = 4;
		twist[48] = 1;
		twist[49] = -1;
		twist[50] = 2;
		twist[51] = -1;
		twist[52] = 1;
		twist[53] = 1;
		twist[54] = 1;
		twist[55] = 1;
		twist[56] = 4;
		twist[57] = 4;
		twist[58] = 4;
		twist[59] = -1;
		twist[62] = 4;
		twist[63] = 4;
		twist[64] = 3;
		twist[65] = 3;
		twist[66] = 3;
		twist[67] = -1;
		twist[68] = 3;
		twist[69] = -1;
		twist[70] = 3;
		twist[71] = 3;
		twist[72] = 3;
		twist[73] = 4;
		twist[74] = 4;
		twist[75] = 4;
		twist[76] = -1;
		twist[77] = -1;
		twist[78] = -1;
		twist[79] = -1;
		twist[80] = -1;
		twist[81] = -1;
		twist[82] = -1;
		twist[83] = -1;
		twist[84] = 3;
		twist[85] = 3;
		twist[86] = -1;
		twist[87] = -1;
		twist[88] = 4;
		twist[89] = 3;
		twist[90] = -1;
		twist[92] = 4;
		twist[93] = 3;
		twist[94] = 3;
		// Slot 1, id 110, and the first size-4 stage. Size 3 returns for slots 4 to 12. From slot
		// 13 on every call passes 4, except slot 24, which passes 5.
		tiling[ 1] = createStage(110,0,4, stage,link,corner,twist);
		// Cells with first arguments 5, 3, 4, 2 and 1 leave out 0. The first cell's positions 7
		// and 22 are both unassigned in twist. The cell (1, 3, 91) spans almost the whole 0 to 95
		// range.
		stage = cells(
			 createCell(      5,         7,        22 )
			,createCell(      3,        55,        90 )
			,createCell(      4,        43,        51 )
			,createCell(      2,        41,        61 )
			,createCell(      1,         3,        91 )
		);
		// Again a permutation of 0 to 5, with 6 unused.
		link = new int[]{2, 1, 0, 4, 5, 3};
		// 17 positions, all -1 below, starting with 0, 1 and 5. twist[4] and twist[8] are -1 too
		// but are not corners.
		corner = new int[]{                0,         1,         5,  
												  12,        15,        16,        18,        19,        20,  
												  32,        47,        48,        58,        64,        85,  
												  92,        93   };
		// Only 12 of the 96 slots are skipped (2, 6, 7, 22, 24 to 26, 65, 66, 68, 69, 72), so this
		// table is denser than the one for slot 1. The values stay within -1 to 4.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 1] = -1;
		twist[ 3] = 4;
		twist[ 4] = -1;
		twist[ 5] = -1;
		twist[ 8] = -1;
		twist[ 9] = -1;
		twist[10] = 2;
		twist[11] = 2;
		twist[12] = -1;
		twist[13] = -1;
		twist[14] = 2;
		twist[15] = -1;
		twist[16] = -1;
		twist[17] = -1;
		twist[18] = -1;
		twist[19] = -1;
		twist[20] = -1;
		twist[21] = -1;
		twist[23] = -1;
		twist[27] = -1;
		twist[28] = 4;
		twist[29] = 4;
		twist[30] = 4;
		twist[31] = 4;
		twist[32] = -1;
		twist[33] = -1;
		twist[34] = 2;
		twist[35] = 2;
		twist[36] = 4;
		twist[37] = 4;
		twist[38] = 4;
		twist[39] = 2;
		twist[40] = 4;
		twist[41] = 3;
		twist[42] = 4;
		twist[43] = 2;
		twist[44] = 4;
		twist[45] = 3;
		twist[46] = 4;
		twist[47] = -1;
		twist[48] = -1;
		twist[49] = 2;
		twist[50] = 2;
		twist[51] = 2;
		twist[52] = 1;
		twist[53] = 1;
		twist[54] = 1;
		twist[55] = 1;
		twist[56] = 1;
		twist[57] = -1;
		twist[58] = -1;
		twist[59] = -1;
		twist[60] = 1;
		twist[61] = 3;
		twist[62] = 3;
		twist[63] = 3;
		twist[64] = -1;
		twist[67] = 4;
		twist[70] = 4;
		twist[71] = 4;
		twist[73] = 4;
		twist[74] = 4;
		twist[75] = 3;
		twist[76] = 4;
		twist[77] = 4;
		twist[78] = -1;
		twist[79] = 3;
		twist[80] = 3;
		twist[81] = 3;
		twist[82] = 3;
		twist[83] = -1;
		twist[84] = 3;
		twist[85] = -1;
		twist[86] = 3;
		twist[87] = 3;
		twist[88] = 3;
		twist[89] = -1;
		twist[90] = 1;
		twist[91] = 4;
		twist[92] = -1;
		twist[93] = -1;
		twist[94] = 1;
		twist[95] = 1;
		// Slot 2, id 112, size 4.
		tiling[ 2] = createStage(112,0,4, stage,link,corner,twist);
		// The first arguments 0, 4, 1, 3 and 2 leave out 5. The first cell's 10 and 67 are both
		// unassigned positions, while the second cell's 48 and 92 both hold 1.
		stage = cells(
			 createCell(      0,        10,        67 )
			,createCell(      4,        48,        92 )
			,createCell(      1,        25,        35 )
			,createCell(      3,         8,        71 )
			,createCell(      2,        52,        64 )
		);
		// Values 0 to 5 in a new order, with 6 absent.
		link = new int[]{2, 4, 0, 5, 1, 3};
		// Ten positions, each -1 in twist. The only other -1 entries are twist[4], twist[5] and
		// twist[88].
		corner = new int[]{                3,         6,         7,        12,        24,        41,  
													  47,        50,        60,        95   };
		// The never-assigned indices are 0 to 2, 10, 11, 16 to 18, 22, 26, 28 to 30, 49, 51, 53 to
		// 55, 67, 72 and 76, 21 in all, and they read 0. The positive values span 1 to 4.
		twist = new int[96];
		twist[ 3] = -1;
		twist[ 4] = -1;
		twist[ 5] = -1;
		twist[ 6] = -1;
		twist[ 7] = -1;
		twist[ 8] = 3;
		twist[ 9] = 3;
		twist[12] = -1;
		twist[13] = 3;
		twist[14] = 1;
		twist[15] = 1;
		twist[19] = 3;
		twist[20] = 2;
		twist[21] = 2;
		twist[23] = 3;
		twist[24] = -1;
		twist[25] = 2;
		twist[27] = 3;
		twist[31] = 3;
		twist[32] = 3;
		twist[33] = 3;
		twist[34] = 1;
		twist[35] = 2;
		twist[36] = 1;
		twist[37] = 1;
		twist[38] = 1;
		twist[39] = 2;
		twist[40] = 1;
		twist[41] = -1;
		twist[42] = 2;
		twist[43] = 2;
		twist[44] = 1;
		twist[45] = 1;
		twist[46] = 2;
		twist[47] = -1;
		twist[48] = 1;
		twist[50] = -1;
		twist[52] = 4;
		twist[56] = 4;
		twist[57] = 4;
		twist[58] = 4;
		twist[59] = 4;
		twist[60] = -1;
		twist[61] = 2;
		twist[62] = 2;
		twist[63] = 2;
		twist[64] = 4;
		twist[65] = 2;
		twist[66] = 2;
		twist[68] = 4;
		twist[69] = 4;
		twist[70] = 2;
		twist[71] = 3;
		twist[73] = 4;
		twist[74] = 2;
		twist[75] = 2;
		twist[77] = 4;
		twist[78] = 4;
		twist[79] = 2;
		twist[80] = 3;
		twist[81] = 3;
		twist[82] = 3;
		twist[83] = 3;
		twist[84] = 3;
		twist[85] = 1;
		twist[86] = 1;
		twist[87] = 1;
		twist[88] = -1;
		twist[89] = 1;
		twist[90] = 2;
		twist[91] = 2;
		twist[92] = 1;
		twist[93] = 1;
		twist[94] = 2;
		twist[95] = -1;
		// Slot 3, id 113, size 4.
		tiling[ 3] = createStage(113,0,4, stage,link,corner,twist);
		// Only four cells, with first arguments 4, 1, 2 and 5, so 0 and 3 are absent. The first
		// cell's positions 16 and 31 are both left at 0, and the largest position, 52, fits the
		// 54-slot twist.
		stage = cells(
			 createCell(      4,        16,        31 )
			,createCell(      1,         3,        27 )
			,createCell(      2,        28,        52 )
			,createCell(      5,         6,        40 )
		);
		// Five entries for four cells, so the cell-count-plus-one rule holds here too. The values
		// 3 and 5 are the ones out of 0 to 6 that do not appear.
		link = new int[]{2, 4, 6, 1, 0};
		// Six ascending positions ending at 53, the last index of twist. All of them are -1,
		// alongside unlisted -1 entries at 2, 18, 19, 22, 36 and 37.
		corner = new int[]{               10,        11,        17,        29,        42,        53   };
		// Back to 54 slots because this stage passes size 3. Only 15, 16, 31, 32, 38, 41, 43 and
		// 44 are skipped, and with four cells the positive values stop at 3.
		twist = new int[54];
		twist[ 0] = 1;
		twist[ 1] = 3;
		twist[ 2] = -1;
		twist[ 3] = 1;
		twist[ 4] = 3;
		twist[ 5] = 2;
		twist[ 6] = 3;
		twist[ 7] = 3;
		twist[ 8] = 2;
		twist[ 9] = 1;
		twist[10] = -1;
		twist[11] = -1;
		twist[12] = 1;
		twist[13] = 1;
		twist[14] = 1;
		twist[17] = -1;
		twist[18] = -1;
		twist[19] = -1;
		twist[20] = 2;
		twist[21] = 1;
		twist[22] = -1;
		twist[23] = 2;
		twist[24] = 1;
		twist[25] = 2;
		twist[26] = 2;
		twist[27] = 1;
		twist[28] = 2;
		twist[29] = -1;
		twist[30] = 1;
		twist[33] = 1;
		twist[34] = 1;
		twist[35] = 1;
		twist[36] = -1;
		twist[37] = -1;
		twist[39] = 3;
		twist[40] = 3;
		twist[42] = -1;
		twist[45] = 1;
		twist[46] = 1;
		twist[47] = 1;
		twist[48] = 1;
		twist[49] = 2;
		twist[50] = 2;
		twist[51] = 1;
		twist[52] = 2;
		twist[53] = -1;
		// Slot 4, id 114, size 3.
		tiling[ 4] = createStage(114,0,3, stage,link,corner,twist);
		// Four cells with first arguments 1, 2, 0 and 4. The first cell's 14 and 31 are unassigned
		// positions, and the cell (2, 1, 45) covers nearly the full range.
		stage = cells(
			 createCell(      1,        14,        31 )
			,createCell(      2,         1,        45 )
			,createCell(      0,        21,        41 )
			,createCell(      4,        24,        40 )
		);
		// The values 2 to 6 appear, so both 0 and 1 are missing from this link.
		link = new int[]{6, 2, 3, 4, 5};
		// Six positions, each -1. Ten more -1 entries (3, 8, 11, 16, 20, 35, 44, 46, 48, 51) are
		// not listed as corners.
		corner = new int[]{                6,        10,        13,        22,        23,        49   };
		// The skipped indices are 14, 17, 31, 34, 47, 50, 52 and 53, so the last two slots read 0.
		// The values stay within -1 to 3.
		twist = new int[54];
		twist[ 0] = 1;
		twist[ 1] = 1;
		twist[ 2] = 2;
		twist[ 3] = -1;
		twist[ 4] = 2;
		twist[ 5] = 2;
		twist[ 6] = -1;
		twist[ 7] = 2;
		twist[ 8] = -1;
		twist[ 9] = 1;
		twist[10] = -1;
		twist[11] = -1;
		twist[12] = 1;
		twist[13] = -1;
		twist[15] = 1;
		twist[16] = -1;
		twist[18] = 2;
		twist[19] = 2;
		twist[20] = -1;
		twist[21] = 2;
		twist[22] = -1;
		twist[23] = -1;
		twist[24] = 3;
		twist[25] = 3;
		twist[26] = 3;
		twist[27] = 3;
		twist[28] = 3;
		twist[29] = 3;
		twist[30] = 3;
		twist[32] = 3;
		twist[33] = 3;
		twist[35] = -1;
		twist[36] = 2;
		twist[37] = 2;
		twist[38] = 2;
		twist[39] = 2;
		twist[40] = 3;
		twist[41] = 2;
		twist[42] = 2;
		twist[43] = 3;
		twist[44] = -1;
		twist[45] = 1;
		twist[46] = -1;
		twist[48] = -1;
		twist[49] = -1;
		twist[51] = -1;
		// Slot 5, id 115, size 3.
		tiling[ 5] = createStage(115,0,3, stage,link,corner,twist);
		// First arguments 1, 5, 2 and 4. The first cell references 14 and 26, which are both zero
		// in twist. The fourth cell starts at position 0, which holds 3.
		stage = cells(
			 createCell(      1,        14,        26 )
			,createCell(      5,        22,        41 )
			,createCell(      2,         8,        48 )
			,createCell(      4,         0,        32 )
		);
		// Four values from 0 to 6 are used together with 6 itself; 1 and 2 are the ones left out.
		link = new int[]{4, 5, 0, 3, 6};
		// Eight positions: 9, 10, 13, 31, 33, 34, 40 and 52, each -1. The unlisted -1 entries are
		// 3, 35, 47 and 53.
		corner = new int[]{                9,        10,        13,        31,        33,        34,  
												  40,        52   };
		// Eleven indices stay 0: 4 to 7, 11, 14, 23, 26 to 28 and 30. The largest positive value
		// is 3.
		twist = new int[54];
		twist[ 0] = 3;
		twist[ 1] = 3;
		twist[ 2] = 3;
		twist[ 3] = -1;
		twist[ 8] = 2;
		twist[ 9] = -1;
		twist[10] = -1;
		twist[12] = 2;
		twist[13] = -1;
		twist[15] = 2;
		twist[16] = 2;
		twist[17] = 2;
		twist[18] = 2;
		twist[19] = 2;
		twist[20] = 2;
		twist[21] = 2;
		twist[22] = 1;
		twist[24] = 2;
		twist[25] = 1;
		twist[29] = 3;
		twist[31] = -1;
		twist[32] = 3;
		twist[33] = -1;
		twist[34] = -1;
		twist[35] = -1;
		twist[36] = 2;
		twist[37] = 2;
		twist[38] = 1;
		twist[39] = 2;
		twist[40] = -1;
		twist[41] = 1;
		twist[42] = 2;
		twist[43] = 2;
		twist[44] = 2;
		twist[45] = 1;
		twist[46] = 1;
		twist[47] = -1;
		twist[48] = 2;
		twist[49] = 1;
		twist[50] = 1;
		twist[51] = 2;
		twist[52] = -1;
		twist[53] = -1;
		// Slot 6, id 118, size 3.
		tiling[ 6] = createStage(118,0,3, stage,link,corner,twist);
		// First arguments 5, 2, 3 and 4, with 0 and 1 absent. The first cell's 12 and 22 are zero
		// positions, while the other three cells sit between 21 and 39.
		stage = cells(
			 createCell(      5,        12,        22 )
			,createCell(      2,        21,        37 )
			,createCell(      3,        26,        39 )
			,createCell(      4,        27,        38 )
		);
		// 0 and 1 are missing; the other five values appear once each.
		link = new int[]{5, 4, 2, 6, 3};
		// Seven positions, from 0 up to 53, all -1. Positions 15 and 18 to 20 are -1 as well
		// without being corners.
		corner = new int[]{                0,         5,         9,        16,        36,        48,  
												  53   };
		// Thirteen indices are left at 0 (1 to 4, 10, 12, 13, 22, 23, 28 to 31). The values again
		// stay within -1 to 3 for four cells.
		twist = new int[54];
		twist[ 0] = -1;
		twist[ 5] = -1;
		twist[ 6] = 3;
		twist[ 7] = 3;
		twist[ 8] = 3;
		twist[ 9] = -1;
		twist[11] = 3;
		twist[14] = 3;
		twist[15] = -1;
		twist[16] = -1;
		twist[17] = 3;
		twist[18] = -1;
		twist[19] = -1;
		twist[20] = -1;
		twist[21] = 1;
		twist[24] = 1;
		twist[25] = 1;
		twist[26] = 2;
		twist[27] = 3;
		twist[32] = 2;
		twist[33] = 2;
		twist[34] = 2;
		twist[35] = 2;
		twist[36] = -1;
		twist[37] = 1;
		twist[38] = 3;
		twist[39] = 2;
		twist[40] = 1;
		twist[41] = 1;
		twist[42] = 2;
		twist[43] = 2;
		twist[44] = 1;
		twist[45] = 3;
		twist[46] = 3;
		twist[47] = 3;
		twist[48] = -1;
		twist[49] = 1;
		twist[50] = 1;
		twist[51] = 1;
		twist[52] = 1;
		twist[53] = -1;
		// Slot 7, id 119, size 3.
		tiling[ 7] = createStage(119,0,3, stage,link,corner,twist);
		// Five cells with first arguments 3, 1, 5, 4 and 0, so 2 is absent. The first cell's 0 and
		// 32 are unassigned positions, and index 0 is the only one of the low indices left unset.
		stage = cells(
			 createCell(      3,         0,        32 )
			,createCell(      1,         7,        37 )
			,createCell(      5,        25,        46 )
			,createCell(      4,         1,        17 )
			,createCell(      0,        15,        24 )
		);
		// 2 is the value out of 0 to 6 left out.
		link = new int[]{6, 5, 3, 0, 1, 4};
		// Six positions (8, 30, 31, 38, 51, 52), each -1. Unlisted -1 entries sit at 6, 9, 16, 40,
		// 43, 49 and 53.
		corner = new int[]{                8,        30,        31,        38,        51,        52   };
		// A dense table: only 0, 29, 32, 36, 39 and 42 are skipped. The positive values go up to 4
		// for five cells.
		twist = new int[54];
		twist[ 1] = 3;
		twist[ 2] = 3;
		twist[ 3] = 1;
		twist[ 4] = 1;
		twist[ 5] = 3;
		twist[ 6] = -1;
		twist[ 7] = 1;
		twist[ 8] = -1;
		twist[ 9] = -1;
		twist[10] = 1;
		twist[11] = 3;
		twist[12] = 1;
		twist[13] = 1;
		twist[14] = 3;
		twist[15] = 4;
		twist[16] = -1;
		twist[17] = 3;
		twist[18] = 3;
		twist[19] = 3;
		twist[20] = 3;
		twist[21] = 4;
		twist[22] = 4;
		twist[23] = 4;
		twist[24] = 4;
		twist[25] = 2;
		twist[26] = 4;
		twist[27] = 3;
		twist[28] = 3;
		twist[30] = -1;
		twist[31] = -1;
		twist[33] = 4;
		twist[34] = 4;
		twist[35] = 4;
		twist[37] = 1;
		twist[38] = -1;
		twist[40] = -1;
		twist[41] = 4;
		twist[43] = -1;
		twist[44] = 4;
		twist[45] = 4;
		twist[46] = 2;
		twist[47] = 2;
		twist[48] = 4;
		twist[49] = -1;
		twist[50] = 2;
		twist[51] = -1;
		twist[52] = -1;
		twist[53] = -1;
		// Slot 8, id 121, size 3.
		tiling[ 8] = createStage(121,0,3, stage,link,corner,twist);
		// The first arguments 4, 2, 1, 3 and 0 leave out 5. The first cell's 6 and 45 both stay 0,
		// and the last cell (0, 1, 50) covers most of the table.
		stage = cells(
			 createCell(      4,         6,        45 )
			,createCell(      2,         7,        43 )
			,createCell(      1,        13,        31 )
			,createCell(      3,        24,        38 )
			,createCell(      0,         1,        50 )
		);
		// Here 3 is the only value from 0 to 6 that is missing.
		link = new int[]{1, 6, 2, 4, 0, 5};
		// Five positions (2, 26, 27, 48, 53), each -1. Only 16 and 17 hold -1 besides them.
		corner = new int[]{                2,        26,        27,        48,        53   };
		// The skipped indices are 6, 9 to 12, 15 and 45. The values range over -1 to 4.
		twist = new int[54];
		twist[ 0] = 1;
		twist[ 1] = 4;
		twist[ 2] = -1;
		twist[ 3] = 1;
		twist[ 4] = 1;
		twist[ 5] = 2;
		twist[ 7] = 1;
		twist[ 8] = 2;
		twist[13] = 2;
		twist[14] = 2;
		twist[16] = -1;
		twist[17] = -1;
		twist[18] = 2;
		twist[19] = 2;
		twist[20] = 2;
		twist[21] = 2;
		twist[22] = 4;
		twist[23] = 4;
		twist[24] = 3;
		twist[25] = 4;
		twist[26] = -1;
		twist[27] = -1;
		twist[28] = 2;
		twist[29] = 4;
		twist[30] = 4;
		twist[31] = 2;
		twist[32] = 4;
		twist[33] = 4;
		twist[34] = 4;
		twist[35] = 4;
		twist[36] = 1;
		twist[37] = 1;
		twist[38] = 3;
		twist[39] = 4;
		twist[40] = 1;
		twist[41] = 3;
		twist[42] = 4;
		twist[43] = 1;
		twist[44] = 3;
		twist[46] = 3;
		twist[47] = 3;
		twist[48] = -1;
		twist[49] = 3;
		twist[50] = 4;
		twist[51] = 3;
		twist[52] = 3;
		twist[53] = -1;
		// Slot 9, id 122, size 3.
		tiling[ 9] = createStage(122,0,3, stage,link,corner,twist);
		// First arguments 2, 5, 3, 1 and 0. The first cell's 3 and 48 are both unassigned, and the
		// cell (5, 12, 18) spans the shortest range in this block.
		stage = cells(
			 createCell(      2,         3,        48 )
			,createCell(      5,        12,        18 )
			,createCell(      3,         9,        46 )
			,createCell(      1,        29,        44 )
			,createCell(      0,        24,        39 )
		);
		// This link leaves out 0.
		link = new int[]{3, 5, 4, 1, 6, 2};
		// Just four corner positions (4, 19, 34, 42), all -1. Seven other -1 entries (26, 27, 35
		// to 37, 45, 47) are not listed.
		corner = new int[]{                4,        19,        34,        42   };
		// Thirteen indices stay 0: 0 to 3, 5, 28, 30, 31, 33, 48 and 51 to 53. The positive values
		// reach 4.
		twist = new int[54];
		twist[ 4] = -1;
		twist[ 6] = 2;
		twist[ 7] = 2;
		twist[ 8] = 2;
		twist[ 9] = 2;
		twist[10] = 2;
		twist[11] = 2;
		twist[12] = 1;
		twist[13] = 1;
		twist[14] = 1;
		twist[15] = 4;
		twist[16] = 4;
		twist[17] = 4;
		twist[18] = 1;
		twist[19] = -1;
		twist[20] = 2;
		twist[21] = 1;
		twist[22] = 2;
		twist[23] = 2;
		twist[24] = 4;
		twist[25] = 2;
		twist[26] = -1;
		twist[27] = -1;
		twist[29] = 3;
		twist[32] = 3;
		twist[34] = -1;
		twist[35] = -1;
		twist[36] = -1;
		twist[37] = -1;
		twist[38] = 4;
		twist[39] = 4;
		twist[40] = 4;
		twist[41] = 4;
		twist[42] = -1;
		twist[43] = 3;
		twist[44] = 3;
		twist[45] = -1;
		twist[46] = 2;
		twist[47] = -1;
		twist[49] = 2;
		twist[50] = 2;
		// Slot 10, id 123, size 3.
		tiling[10] = createStage(123,0,3, stage,link,corner,twist);
		// First arguments 3, 5, 2, 4 and 1 omit 0. The first cell's 5 and 45 are zero positions in
		// twist.
		stage = cells(
			 createCell(      3,         5,        45 )
			,createCell(      5,        18,        44 )
			,createCell(      2,         7,        25 )
			,createCell(      4,        30,        52 )
			,createCell(      1,         4,        21 )
		);
		// 4 is the value not used here.
		link = new int[]{0, 3, 6, 5, 1, 2};
		// Only two positions, 10 and 11, the smallest corner list in the table. Both are -1, while
		// 8, 29, 49 and 51 carry -1 without being listed.
		corner = new int[]{               10,        11   };
		// Eight indices are skipped (2, 5, 40 to 43, 45, 48). The values run from -1 to 4.
		twist = new int[54];
		twist[ 0] = 2;
		twist[ 1] = 4;
		twist[ 3] = 2;
		twist[ 4] = 4;
		twist[ 6] = 2;
		twist[ 7] = 2;
		twist[ 8] = -1;
		twist[ 9] = 2;
		twist[10] = -1;
		twist[11] = -1;
		twist[12] = 2;
		twist[13] = 2;
		twist[14] = 2;
		twist[15] = 4;
		twist[16] = 4;
		twist[17] = 2;
		twist[18] = 1;
		twist[19] = 1;
		twist[20] = 1;
		twist[21] = 4;
		twist[22] = 4;
		twist[23] = 4;
		twist[24] = 2;
		twist[25] = 2;
		twist[26] = 4;
		twist[27] = 1;
		twist[28] = 1;
		twist[29] = -1;
		twist[30] = 3;
		twist[31] = 1;
		twist[32] = 1;
		twist[33] = 3;
		twist[34] = 3;
		twist[35] = 1;
		twist[36] = 4;
		twist[37] = 4;
		twist[38] = 4;
		twist[39] = 4;
		twist[44] = 1;
		twist[46] = 4;
		twist[47] = 4;
		twist[49] = -1;
		twist[50] = 4;
		twist[51] = -1;
		twist[52] = 3;
		twist[53] = 4;
		// Slot 11, id 124, size 3.
		tiling[11] = createStage(124,0,3, stage,link,corner,twist);
		// First arguments 1, 5, 3, 2 and 0. The first cell's 32 and 39 are both left at 0, and the
		// remaining cells reach as far as 51.
		stage = cells(
			 createCell(      1,        32,        39 )
			,createCell(      5,        11,        46 )
			,createCell(      3,         3,        41 )
			,createCell(      2,        13,        51 )
			,createCell(      0,        10,        33 )
		);
		// Value 4 is absent.
		link = new int[]{2, 5, 1, 0, 6, 3};
		// Six positions (6, 16, 22, 27, 28, 50), all -1. The -1 entries at 29, 31, 36 to 38, 42
		// and 49 are not corners.
		corner = new int[]{                6,        16,        22,        27,        28,        50   };
		// Only four indices are skipped here (32, 39, 40, 43), so nearly every slot is assigned
		// explicitly. The maximum value is 4.
		twist = new int[54];
		twist[ 0] = 4;
		twist[ 1] = 4;
		twist[ 2] = 4;
		twist[ 3] = 2;
		twist[ 4] = 2;
		twist[ 5] = 4;
		twist[ 6] = -1;
		twist[ 7] = 2;
		twist[ 8] = 4;
		twist[ 9] = 4;
		twist[10] = 4;
		twist[11] = 1;
		twist[12] = 3;
		twist[13] = 3;
		twist[14] = 1;
		twist[15] = 3;
		twist[16] = -1;
		twist[17] = 1;
		twist[18] = 2;
		twist[19] = 2;
		twist[20] = 4;
		twist[21] = 2;
		twist[22] = -1;
		twist[23] = 4;
		twist[24] = 2;
		twist[25] = 2;
		twist[26] = 2;
		twist[27] = -1;
		twist[28] = -1;
		twist[29] = -1;
		twist[30] = 4;
		twist[31] = -1;
		twist[33] = 4;
		twist[34] = 2;
		twist[35] = 2;
		twist[36] = -1;
		twist[37] = -1;
		twist[38] = -1;
		twist[41] = 2;
		twist[42] = -1;
		twist[44] = 2;
		twist[45] = 3;
		twist[46] = 1;
		twist[47] = 1;
		twist[48] = 3;
		twist[49] = -1;
		twist[50] = -1;
		twist[51] = 3;
		twist[52] = 2;
		twist[53] = 2;
		// Slot 12, id 125, and the last size-3 stage.
		tiling[12] = createStage(125,0,3, stage,link,corner,twist);
		// Six cells whose first arguments 1, 3, 2, 0, 5 and 4 cover all of 0 to 5. The first
		// cell's 37 and 58 are unassigned positions.
		stage = cells(
			 createCell(      1,        37,        58 )
			,createCell(      3,        31,        94 )
			,createCell(      2,        56,        67 )
			,createCell(      0,        44,        66 )
			,createCell(      5,        48,        78 )
			,createCell(      4,        24,        91 )
		);
		// Seven entries for six cells, a full permutation of 0 to 6.
		link = new int[]{4, 2, 6, 1, 3, 0, 5};
		// Eight positions, each -1. Many more -1 entries are unlisted, for example 0, 4, 8 and 50
		// to 51.
		corner = new int[]{                6,        15,        33,        49,        52,        53,  
												  65,        71   };
		// With six cells the positive values now run up to 5 while the size stays 4. Seventeen
		// indices keep 0, among them 1, 2, 5, 9, 12, 13, 32, 36, 37, 58, 59, 63, 72 to 75 and 79.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 3] = 4;
		twist[ 4] = -1;
		twist[ 6] = -1;
		twist[ 7] = 4;
		twist[ 8] = -1;
		twist[10] = 4;
		twist[11] = 4;
		twist[14] = 4;
		twist[15] = -1;
		twist[16] = 3;
		twist[17] = -1;
		twist[18] = -1;
		twist[19] = -1;
		twist[20] = 3;
		twist[21] = 3;
		twist[22] = 3;
		twist[23] = -1;
		twist[24] = 5;
		twist[25] = 5;
		twist[26] = 3;
		twist[27] = 1;
		twist[28] = -1;
		twist[29] = 5;
		twist[30] = 3;
		twist[31] = 1;
		twist[33] = -1;
		twist[34] = 4;
		twist[35] = 4;
		twist[38] = -1;
		twist[39] = -1;
		twist[40] = 1;
		twist[41] = 1;
		twist[42] = 1;
		twist[43] = 1;
		twist[44] = 3;
		twist[45] = -1;
		twist[46] = -1;
		twist[47] = 1;
		twist[48] = 4;
		twist[49] = -1;
		twist[50] = -1;
		twist[51] = -1;
		twist[52] = -1;
		twist[53] = -1;
		twist[54] = -1;
		twist[55] = -1;
		twist[56] = 2;
		twist[57] = 2;
		twist[60] = -1;
		twist[61] = 2;
		twist[62] = 2;
		twist[64] = 3;
		twist[65] = -1;
		twist[66] = 3;
		twist[67] = 2;
		twist[68] = 3;
		twist[69] = 3;
		twist[70] = 3;
		twist[71] = -1;
		twist[76] = 4;
		twist[77] = 4;
		twist[78] = 4;
		twist[80] = 2;
		twist[81] = 5;
		twist[82] = 3;
		twist[83] = 3;
		twist[84] = 2;
		twist[85] = 5;
		twist[86] = -1;
		twist[87] = -1;
		twist[88] = 2;
		twist[89] = 5;
		twist[90] = 5;
		twist[91] = 5;
		twist[92] = 2;
		twist[93] = 2;
		twist[94] = 1;
		twist[95] = 1;
		// Slot 13 jumps to id 250, still size 4.
		tiling[13] = createStage(250,0,4, stage,link,corner,twist);
		// First arguments 0, 1, 5, 4, 3 and 2 use all six values. The first cell's 49 and 75 both
		// read 0 in twist.
		stage = cells(
			 createCell(      0,        49,        75 )
			,createCell(      1,        32,        74 )
			,createCell(      5,        55,        61 )
			,createCell(      4,        15,        80 )
			,createCell(      3,         1,        54 )
			,createCell(      2,        57,        82 )
		);
		// A permutation of 0 to 6.
		link = new int[]{6, 2, 1, 3, 0, 4, 5};
		// Four positions (2, 6, 21, 50), all -1. Fifteen other -1 entries, such as 10, 19, 35 and
		// 86 to 94, are not listed.
		corner = new int[]{                2,         6,        21,        50   };
		// Nine indices are skipped: 3, 7, 11, 49 and 75 to 79. The values reach 5 for six cells.
		twist = new int[96];
		twist[ 0] = 1;
		twist[ 1] = 4;
		twist[ 2] = -1;
		twist[ 4] = 1;
		twist[ 5] = 4;
		twist[ 6] = -1;
		twist[ 8] = 1;
		twist[ 9] = 4;
		twist[10] = -1;
		twist[12] = 1;
		twist[13] = 4;
		twist[14] = 3;
		twist[15] = 3;
		twist[16] = 4;
		twist[17] = 4;
		twist[18] = 4;
		twist[19] = -1;
		twist[20] = 4;
		twist[21] = -1;
		twist[22] = 4;
		twist[23] = 4;
		twist[24] = 3;
		twist[25] = 3;
		twist[26] = 3;
		twist[27] = 3;
		twist[28] = 3;
		twist[29] = 4;
		twist[30] = 4;
		twist[31] = 4;
		twist[32] = 1;
		twist[33] = 4;
		twist[34] = 3;
		twist[35] = -1;
		twist[36] = 4;
		twist[37] = 4;
		twist[38] = 3;
		twist[39] = 4;
		twist[40] = 3;
		twist[41] = 3;
		twist[42] = 3;
		twist[43] = 4;
		twist[44] = 4;
		twist[45] = 4;
		twist[46] = 4;
		twist[47] = 4;
		twist[48] = -1;
		twist[50] = -1;
		twist[51] = -1;
		twist[52] = 4;
		twist[53] = 4;
		twist[54] = 4;
		twist[55] = 2;
		twist[56] = 5;
		twist[57] = 5;
		twist[58] = -1;
		twist[59] = 2;
		twist[60] = 5;
		twist[61] = 2;
		twist[62] = 2;
		twist[63] = 2;
		twist[64] = 1;
		twist[65] = 4;
		twist[66] = 4;
		twist[67] = 4;
		twist[68] = 1;
		twist[69] = 1;
		twist[70] = 1;
		twist[71] = 4;
		twist[72] = -1;
		twist[73] = -1;
		twist[74] = 1;
		twist[80] = 3;
		twist[81] = 4;
		twist[82] = 5;
		twist[83] = 5;
		twist[84] = 4;
		twist[85] = 4;
		twist[86] = -1;
		twist[87] = 5;
		twist[88] = -1;
		twist[89] = -1;
		twist[90] = -1;
		twist[91] = 5;
		twist[92] = -1;
		twist[93] = -1;
		twist[94] = -1;
		twist[95] = 5;
		// Slot 14, id 252, size 4.
		tiling[14] = createStage(252,0,4, stage,link,corner,twist);
		// Five cells; the first arguments 5, 1, 2, 0 and 4 omit 3. The first cell's 48 and 68 are
		// both unassigned.
		stage = cells(
			 createCell(      5,        48,        68 )
			,createCell(      1,        13,        53 )
			,createCell(      2,         9,        80 )
			,createCell(      0,        50,        83 )
			,createCell(      4,        69,        95 )
		);
		// Value 0 is the one missing.
		link = new int[]{2, 1, 5, 4, 3, 6};
		// Sixteen positions, all -1, running from 0 to 93. The unlisted -1 entries include 7, 12,
		// 22 and 87.
		corner = new int[]{                0,         8,        16,        32,        36,        52,  
												  64,        67,        73,        77,        81,        88,  
												  89,        90,        91,        93   };
		// Sixteen indices stay 0 (1, 4, 5, 17 to 19, 23, 27, 33 to 35, 37, 40, 41, 48, 68). The
		// values stop at 4 again, one below the five cells.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 2] = 2;
		twist[ 3] = 2;
		twist[ 6] = 2;
		twist[ 7] = -1;
		twist[ 8] = -1;
		twist[ 9] = 2;
		twist[10] = 2;
		twist[11] = 1;
		twist[12] = -1;
		twist[13] = 1;
		twist[14] = 1;
		twist[15] = 1;
		twist[16] = -1;
		twist[20] = 4;
		twist[21] = 4;
		twist[22] = -1;
		twist[24] = 2;
		twist[25] = 4;
		twist[26] = -1;
		twist[28] = 2;
		twist[29] = 4;
		twist[30] = 4;
		twist[31] = -1;
		twist[32] = -1;
		twist[36] = -1;
		twist[38] = -1;
		twist[39] = -1;
		twist[42] = 3;
		twist[43] = 3;
		twist[44] = 3;
		twist[45] = 3;
		twist[46] = 3;
		twist[47] = -1;
		twist[49] = 1;
		twist[50] = 3;
		twist[51] = 2;
		twist[52] = -1;
		twist[53] = 1;
		twist[54] = 3;
		twist[55] = 2;
		twist[56] = 3;
		twist[57] = 3;
		twist[58] = 3;
		twist[59] = 2;
		twist[60] = -1;
		twist[61] = 4;
		twist[62] = 4;
		twist[63] = 4;
		twist[64] = -1;
		twist[65] = 4;
		twist[66] = 2;
		twist[67] = -1;
		twist[69] = 4;
		twist[70] = 2;
		twist[71] = 4;
		twist[72] = -1;
		twist[73] = -1;
		twist[74] = 2;
		twist[75] = 4;
		twist[76] = -1;
		twist[77] = -1;
		twist[78] = 2;
		twist[79] = 4;
		twist[80] = 2;
		twist[81] = -1;
		twist[82] = 4;
		twist[83] = 3;
		twist[84] = 4;
		twist[85] = 4;
		twist[86] = 4;
		twist[87] = -1;
		twist[88] = -1;
		twist[89] = -1;
		twist[90] = -1;
		twist[91] = -1;
		twist[92] = -1;
		twist[93] = -1;
		twist[94] = 4;
		twist[95] = 4;
		// Slot 15, id 253, size 4.
		tiling[15] = createStage(253,0,4, stage,link,corner,twist);
		// First arguments 2, 4, 1, 5 and 3 omit 0. The first cell points at 49 and 81, which are
		// both zero, and the last cell (3, 2, 29) stays low in the table.
		stage = cells(
			 createCell(      2,        49,        81 )
			,createCell(      4,        44,        79 )
			,createCell(      1,         4,        74 )
			,createCell(      5,         6,        80 )
			,createCell(      3,         2,        29 )
		);
		// Here 2 is absent from 0 to 6.
		link = new int[]{4, 0, 5, 6, 3, 1};
		// Fifteen positions, each -1. Further -1 entries at 3, 11, 15, 26, 30 and 94, among
		// others, are not corners.
		corner = new int[]{               10,        14,        20,        21,        22,        25,  
												  43,        47,        53,        56,        57,        60,  
												  75,        76,        95   };
		// Twenty indices are left at 0: 0, 1, 5, 9, 13, 16 to 19, 23, 27, 31, 33 to 35, 48, 49 and
		// 81 to 83. The maximum value is 4.
		twist = new int[96];
		twist[ 2] = 4;
		twist[ 3] = -1;
		twist[ 4] = 2;
		twist[ 6] = 3;
		twist[ 7] = 3;
		twist[ 8] = 2;
		twist[10] = -1;
		twist[11] = -1;
		twist[12] = 2;
		twist[14] = -1;
		twist[15] = -1;
		twist[20] = -1;
		twist[21] = -1;
		twist[22] = -1;
		twist[24] = 4;
		twist[25] = -1;
		twist[26] = -1;
		twist[28] = 4;
		twist[29] = 4;
		twist[30] = -1;
		twist[32] = 2;
		twist[36] = 2;
		twist[37] = 2;
		twist[38] = 2;
		twist[39] = -1;
		twist[40] = -1;
		twist[41] = -1;
		twist[42] = 2;
		twist[43] = -1;
		twist[44] = 1;
		twist[45] = 1;
		twist[46] = 2;
		twist[47] = -1;
		twist[50] = 3;
		twist[51] = -1;
		twist[52] = -1;
		twist[53] = -1;
		twist[54] = 3;
		twist[55] = 3;
		twist[56] = -1;
		twist[57] = -1;
		twist[58] = 2;
		twist[59] = 2;
		twist[60] = -1;
		twist[61] = -1;
		twist[62] = 2;
		twist[63] = -1;
		twist[64] = 4;
		twist[65] = 4;
		twist[66] = 4;
		twist[67] = 3;
		twist[68] = 4;
		twist[69] = 3;
		twist[70] = 3;
		twist[71] = 3;
		twist[72] = 4;
		twist[73] = 3;
		twist[74] = 2;
		twist[75] = -1;
		twist[76] = -1;
		twist[77] = 3;
		twist[78] = 2;
		twist[79] = 1;
		twist[80] = 3;
		twist[84] = 1;
		twist[85] = 1;
		twist[86] = 1;
		twist[87] = 1;
		twist[88] = 1;
		twist[89] = 2;
		twist[90] = 2;
		twist[91] = 2;
		twist[92] = 1;
		twist[93] = 2;
		twist[94] = -1;
		twist[95] = -1;
		// Slot 16, id 254, size 4.
		tiling[16] = createStage(254,0,4, stage,link,corner,twist);
		// Six cells with first arguments 2, 0, 4, 3, 5 and 1. The first cell's 49 and 69 are
		// unassigned positions.
		stage = cells(
			 createCell(      2,        49,        69 )
			,createCell(      0,        50,        65 )
			,createCell(      4,        28,        60 )
			,createCell(      3,        72,        85 )
			,createCell(      5,        25,        33 )
			,createCell(      1,         1,        41 )
		);
		// Full permutation of 0 to 6.
		link = new int[]{1, 5, 0, 6, 3, 4, 2};
		// Eleven positions, all -1. The unlisted -1 entries are 43, 46, 47, 61 to 63, 68, 86, 90
		// and 94.
		corner = new int[]{                0,         4,         5,        27,        32,        39,  
												  45,        54,        56,        70,        71   };
		// Twenty-one indices stay 0, including the runs 11 to 15 and 19 to 24. The positive values
		// reach 5 for six cells.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 1] = 5;
		twist[ 2] = 5;
		twist[ 3] = 5;
		twist[ 4] = -1;
		twist[ 5] = -1;
		twist[ 6] = 1;
		twist[ 7] = 1;
		twist[ 8] = 1;
		twist[ 9] = 1;
		twist[10] = 1;
		twist[16] = 1;
		twist[17] = 1;
		twist[18] = 1;
		twist[25] = 4;
		twist[26] = 4;
		twist[27] = -1;
		twist[28] = 2;
		twist[29] = 2;
		twist[30] = 4;
		twist[31] = 4;
		twist[32] = -1;
		twist[33] = 4;
		twist[34] = 5;
		twist[35] = 5;
		twist[36] = 4;
		twist[37] = 4;
		twist[38] = 5;
		twist[39] = -1;
		twist[40] = 4;
		twist[41] = 5;
		twist[42] = 5;
		twist[43] = -1;
		twist[44] = 4;
		twist[45] = -1;
		twist[46] = -1;
		twist[47] = -1;
		twist[48] = 5;
		twist[50] = 1;
		twist[51] = 5;
		twist[52] = 5;
		twist[53] = 5;
		twist[54] = -1;
		twist[55] = 5;
		twist[56] = -1;
		twist[57] = 5;
		twist[58] = 5;
		twist[59] = 5;
		twist[60] = 2;
		twist[61] = -1;
		twist[62] = -1;
		twist[63] = -1;
		twist[64] = 1;
		twist[65] = 1;
		twist[68] = -1;
		twist[70] = -1;
		twist[71] = -1;
		twist[72] = 3;
		twist[76] = 3;
		twist[77] = 3;
		twist[78] = 3;
		twist[79] = 3;
		twist[81] = 2;
		twist[82] = 2;
		twist[83] = 2;
		twist[85] = 3;
		twist[86] = -1;
		twist[87] = 2;
		twist[89] = 3;
		twist[90] = -1;
		twist[91] = 2;
		twist[92] = 3;
		twist[93] = 3;
		twist[94] = -1;
		twist[95] = 2;
		// Slot 17, id 255, size 4.
		tiling[17] = createStage(255,0,4, stage,link,corner,twist);
		// First arguments 1, 3, 5, 2 and 4 omit 0. The first cell's 43 and 93 are both unassigned.
		stage = cells(
			 createCell(      1,        43,        93 )
			,createCell(      3,        25,        57 )
			,createCell(      5,         7,        90 )
			,createCell(      2,        14,        79 )
			,createCell(      4,        10,        58 )
		);
		// 2 is the value not used.
		link = new int[]{4, 1, 5, 3, 0, 6};
		// Thirteen positions from 0 to 92, each -1. Unlisted -1 entries sit at 41, 49, 50 and 53
		// to 55, and at 62.
		corner = new int[]{                0,        18,        19,        23,        28,        36,  
												  37,        38,        42,        51,        63,        88,  
												  92   };
		// Twenty indices keep 0, for example 4, 8, 12, 32 to 35 and 69 to 71. The values span -1
		// to 4.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 1] = 3;
		twist[ 2] = 4;
		twist[ 3] = 4;
		twist[ 5] = 3;
		twist[ 6] = 4;
		twist[ 7] = 2;
		twist[ 9] = 3;
		twist[10] = 4;
		twist[11] = 2;
		twist[13] = 3;
		twist[14] = 3;
		twist[15] = 2;
		twist[18] = -1;
		twist[19] = -1;
		twist[20] = 2;
		twist[21] = 2;
		twist[22] = 2;
		twist[23] = -1;
		twist[24] = 2;
		twist[25] = 1;
		twist[26] = 2;
		twist[27] = 2;
		twist[28] = -1;
		twist[29] = 1;
		twist[30] = 1;
		twist[31] = 1;
		twist[36] = -1;
		twist[37] = -1;
		twist[38] = -1;
		twist[40] = 2;
		twist[41] = -1;
		twist[42] = -1;
		twist[44] = 2;
		twist[45] = 2;
		twist[46] = 2;
		twist[47] = 2;
		twist[48] = 2;
		twist[49] = -1;
		twist[50] = -1;
		twist[51] = -1;
		twist[52] = 2;
		twist[53] = -1;
		twist[54] = -1;
		twist[55] = -1;
		twist[56] = 2;
		twist[57] = 1;
		twist[58] = 4;
		twist[59] = 4;
		twist[60] = 2;
		twist[61] = 1;
		twist[62] = -1;
		twist[63] = -1;
		twist[66] = 2;
		twist[67] = 2;
		twist[68] = 3;
		twist[72] = 3;
		twist[73] = 3;
		twist[74] = 3;
		twist[75] = 3;
		twist[76] = 4;
		twist[77] = 4;
		twist[78] = 4;
		twist[79] = 3;
		twist[80] = 2;
		twist[81] = 2;
		twist[82] = 2;
		twist[83] = 1;
		twist[86] = 2;
		twist[87] = 1;
		twist[88] = -1;
		twist[90] = 2;
		twist[91] = 1;
		twist[92] = -1;
		twist[94] = 1;
		twist[95] = 1;
		// Slot 18, id 264, size 4.
		tiling[18] = createStage(264,0,4, stage,link,corner,twist);
		// First arguments 0, 3, 2, 4 and 1 omit 5. The first cell's 42 and 65 are both zero in
		// twist.
		stage = cells(
			 createCell(      0,        42,        65 )
			,createCell(      3,        24,        53 )
			,createCell(      2,        28,        59 )
			,createCell(      4,        16,        79 )
			,createCell(      1,        64,        93 )
		);
		// 1 is left out of this link.
		link = new int[]{0, 2, 3, 6, 5, 4};
		// Seventeen positions, each -1. Other -1 entries (9, 10, 13, 14, 19, 23, 67, 80) are not
		// listed.
		corner = new int[]{                2,        11,        15,        18,        22,        36,  
												  40,        44,        66,        70,        72,        76,  
												  81,        88,        92,        94,        95   };
		// Twenty indices are skipped, among them 4, 8, 12, 32 to 35 and 56 to 58. The maximum
		// value is 4.
		twist = new int[96];
		twist[ 0] = 3;
		twist[ 1] = 3;
		twist[ 2] = -1;
		twist[ 3] = 3;
		twist[ 5] = 3;
		twist[ 6] = 3;
		twist[ 7] = 3;
		twist[ 9] = -1;
		twist[10] = -1;
		twist[11] = -1;
		twist[13] = -1;
		twist[14] = -1;
		twist[15] = -1;
		twist[16] = 3;
		twist[18] = -1;
		twist[19] = -1;
		twist[22] = -1;
		twist[23] = -1;
		twist[24] = 1;
		twist[25] = 1;
		twist[26] = 1;
		twist[27] = 1;
		twist[28] = 2;
		twist[29] = 2;
		twist[30] = 2;
		twist[31] = 1;
		twist[36] = -1;
		twist[37] = 1;
		twist[38] = 1;
		twist[39] = 1;
		twist[40] = -1;
		twist[41] = 1;
		twist[44] = -1;
		twist[45] = 1;
		twist[46] = 2;
		twist[47] = 2;
		twist[51] = 3;
		twist[52] = 1;
		twist[53] = 1;
		twist[55] = 3;
		twist[59] = 2;
		twist[60] = 2;
		twist[61] = 2;
		twist[62] = 2;
		twist[63] = 2;
		twist[64] = 4;
		twist[66] = -1;
		twist[67] = -1;
		twist[68] = 4;
		twist[69] = 4;
		twist[70] = -1;
		twist[71] = 4;
		twist[72] = -1;
		twist[73] = 4;
		twist[74] = 4;
		twist[75] = 4;
		twist[76] = -1;
		twist[77] = 3;
		twist[78] = 3;
		twist[79] = 3;
		twist[80] = -1;
		twist[81] = -1;
		twist[82] = 2;
		twist[83] = 1;
		twist[84] = 4;
		twist[85] = 4;
		twist[86] = 2;
		twist[87] = 1;
		twist[88] = -1;
		twist[89] = 4;
		twist[90] = 2;
		twist[91] = 2;
		twist[92] = -1;
		twist[93] = 4;
		twist[94] = -1;
		twist[95] = -1;
		// Slot 19, id 265, size 4.
		tiling[19] = createStage(265,0,4, stage,link,corner,twist);
		// First arguments 1, 2, 5, 0 and 4 omit 3. The first cell's 7 and 42 are unassigned
		// positions, and the third cell (5, 3, 12) covers a short range.
		stage = cells(
			 createCell(      1,         7,        42 )
			,createCell(      2,        49,        75 )
			,createCell(      5,         3,        12 )
			,createCell(      0,        11,        60 )
			,createCell(      4,         6,        79 )
		);
		// A permutation of 0 to 5, so 6 is missing.
		link = new int[]{4, 5, 1, 2, 3, 0};
		// Eight positions (0, 4, 5, 16, 64, 90, 94, 95), all -1. The -1 entries at 9, 13, 35, 54,
		// 58, 72, 73, 76 and 77 are not corners.
		corner = new int[]{                0,         4,         5,        16,        64,        90,  
												  94,        95   };
		// Seventeen indices stay 0, for example 7, 41, 42, 44, 45 and 80 to 84. The values reach
		// 4.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 1] = 2;
		twist[ 2] = 2;
		twist[ 3] = 2;
		twist[ 4] = -1;
		twist[ 5] = -1;
		twist[ 6] = 4;
		twist[ 8] = 2;
		twist[ 9] = -1;
		twist[10] = 4;
		twist[11] = 3;
		twist[12] = 2;
		twist[13] = -1;
		twist[14] = 4;
		twist[15] = 3;
		twist[16] = -1;
		twist[17] = 2;
		twist[18] = 2;
		twist[19] = 4;
		twist[20] = 2;
		twist[21] = 2;
		twist[22] = 4;
		twist[23] = 4;
		twist[24] = 4;
		twist[25] = 4;
		twist[26] = 4;
		twist[27] = 1;
		twist[28] = 1;
		twist[29] = 1;
		twist[30] = 1;
		twist[31] = 1;
		twist[32] = 4;
		twist[33] = 4;
		twist[34] = 4;
		twist[35] = -1;
		twist[36] = 1;
		twist[37] = 1;
		twist[38] = 1;
		twist[39] = 1;
		twist[40] = 1;
		twist[43] = 1;
		twist[46] = 1;
		twist[47] = 1;
		twist[48] = 3;
		twist[49] = 1;
		twist[52] = 3;
		twist[53] = 1;
		twist[54] = -1;
		twist[56] = 3;
		twist[57] = 1;
		twist[58] = -1;
		twist[60] = 3;
		twist[61] = 1;
		twist[62] = 1;
		twist[64] = -1;
		twist[65] = 2;
		twist[66] = 4;
		twist[67] = 1;
		twist[68] = 2;
		twist[69] = 2;
		twist[70] = 4;
		twist[71] = 1;
		twist[72] = -1;
		twist[73] = -1;
		twist[74] = 4;
		twist[75] = 1;
		twist[76] = -1;
		twist[77] = -1;
		twist[78] = 4;
		twist[79] = 4;
		twist[85] = 1;
		twist[86] = 1;
		twist[87] = 1;
		twist[89] = 1;
		twist[90] = -1;
		twist[91] = 1;
		twist[93] = 1;
		twist[94] = -1;
		twist[95] = -1;
		// Slot 20, id 266, size 4.
		tiling[20] = createStage(266,0,4, stage,link,corner,twist);
		// First arguments 0, 4, 5, 3 and 1 omit 2. The first cell (0, 0, 11) points at indices 0
		// and 11, which are both unassigned.
		stage = cells(
			 createCell(      0,         0,        11 )
			,createCell(      4,        64,        87 )
			,createCell(      5,        30,        35 )
			,createCell(      3,        12,        53 )
			,createCell(      1,         8,        15 )
		);
		// A permutation of 0 to 5, with 6 absent.
		link = new int[]{2, 3, 0, 1, 5, 4};
		// Seventeen positions, each -1. Only 31, 39, 41, 52 and 77 hold -1 outside this list.
		corner = new int[]{               14,        29,        37,        45,        51,        54,  
												  55,        58,        60,        61,        62,        66,  
												  68,        75,        79,        85,        86   };
		// Just six indices keep 0 (0 to 2, 6, 10, 11); everything from 12 to 95 is set explicitly.
		// The values range from -1 to 4.
		twist = new int[96];
		twist[ 3] = 4;
		twist[ 4] = 1;
		twist[ 5] = 1;
		twist[ 7] = 4;
		twist[ 8] = 4;
		twist[ 9] = 1;
		twist[12] = 3;
		twist[13] = 1;
		twist[14] = -1;
		twist[15] = 4;
		twist[16] = 1;
		twist[17] = 1;
		twist[18] = 4;
		twist[19] = 3;
		twist[20] = 4;
		twist[21] = 4;
		twist[22] = 4;
		twist[23] = 3;
		twist[24] = 3;
		twist[25] = 3;
		twist[26] = 3;
		twist[27] = 3;
		twist[28] = 3;
		twist[29] = -1;
		twist[30] = 2;
		twist[31] = -1;
		twist[32] = 1;
		twist[33] = 1;
		twist[34] = 2;
		twist[35] = 2;
		twist[36] = 1;
		twist[37] = -1;
		twist[38] = 2;
		twist[39] = -1;
		twist[40] = 1;
		twist[41] = -1;
		twist[42] = 2;
		twist[43] = 3;
		twist[44] = 1;
		twist[45] = -1;
		twist[46] = 2;
		twist[47] = 3;
		twist[48] = 4;
		twist[49] = 4;
		twist[50] = 4;
		twist[51] = -1;
		twist[52] = -1;
		twist[53] = 3;
		twist[54] = -1;
		twist[55] = -1;
		twist[56] = 3;
		twist[57] = 3;
		twist[58] = -1;
		twist[59] = 3;
		twist[60] = -1;
		twist[61] = -1;
		twist[62] = -1;
		twist[63] = 3;
		twist[64] = 1;
		twist[65] = 4;
		twist[66] = -1;
		twist[67] = 3;
		twist[68] = -1;
		twist[69] = 4;
		twist[70] = 3;
		twist[71] = 3;
		twist[72] = 4;
		twist[73] = 4;
		twist[74] = 3;
		twist[75] = -1;
		twist[76] = 4;
		twist[77] = -1;
		twist[78] = 3;
		twist[79] = -1;
		twist[80] = 2;
		twist[81] = 2;
		twist[82] = 2;
		twist[83] = 1;
		twist[84] = 2;
		twist[85] = -1;
		twist[86] = -1;
		twist[87] = 1;
		twist[88] = 2;
		twist[89] = 2;
		twist[90] = 2;
		twist[91] = 2;
		twist[92] = 3;
		twist[93] = 3;
		twist[94] = 3;
		twist[95] = 3;
		// Slot 21, id 269, size 4.
		tiling[21] = createStage(269,0,4, stage,link,corner,twist);
		// First arguments 1, 2, 3, 0 and 4 omit 5. The first cell's 11 and 61 are both zero
		// positions.
		stage = cells(
			 createCell(      1,        11,        61 )
			,createCell(      2,         4,        78 )
			,createCell(      3,        28,        60 )
			,createCell(      0,        58,        73 )
			,createCell(      4,         1,        71 )
		);
		// 1 is the missing value.
		link = new int[]{2, 4, 6, 0, 3, 5};
		// Ten positions, all -1. The run 62 to 65 is -1 too but is not listed.
		corner = new int[]{                5,         6,        13,        29,        30,        35,  
												  52,        53,        67,        81   };
		// Fifteen indices stay 0, including 8 to 12 and the last two, 94 and 95. The maximum value
		// is 4.
		twist = new int[96];
		twist[ 0] = 4;
		twist[ 1] = 4;
		twist[ 2] = -1;
		twist[ 3] = -1;
		twist[ 4] = 1;
		twist[ 5] = -1;
		twist[ 6] = -1;
		twist[ 7] = -1;
		twist[13] = -1;
		twist[14] = 2;
		twist[15] = 2;
		twist[16] = 4;
		twist[17] = 1;
		twist[18] = 1;
		twist[19] = 1;
		twist[20] = 4;
		twist[21] = 4;
		twist[22] = 4;
		twist[23] = 1;
		twist[24] = 2;
		twist[25] = -1;
		twist[26] = 4;
		twist[27] = 4;
		twist[28] = 2;
		twist[29] = -1;
		twist[30] = -1;
		twist[31] = 4;
		twist[34] = 2;
		twist[35] = -1;
		twist[36] = 1;
		twist[38] = 2;
		twist[39] = 2;
		twist[40] = 1;
		twist[43] = 2;
		twist[44] = 1;
		twist[45] = 1;
		twist[48] = 2;
		twist[49] = 2;
		twist[50] = 2;
		twist[51] = 2;
		twist[52] = -1;
		twist[53] = -1;
		twist[54] = 3;
		twist[55] = 3;
		twist[56] = 2;
		twist[57] = -1;
		twist[58] = 3;
		twist[59] = -1;
		twist[60] = 2;
		twist[62] = -1;
		twist[63] = -1;
		twist[64] = -1;
		twist[65] = -1;
		twist[66] = 2;
		twist[67] = -1;
		twist[68] = 2;
		twist[69] = 2;
		twist[70] = 2;
		twist[71] = 4;
		twist[72] = 2;
		twist[73] = 3;
		twist[74] = 1;
		twist[75] = 1;
		twist[76] = 2;
		twist[77] = 3;
		twist[78] = 1;
		twist[79] = -1;
		twist[80] = -1;
		twist[81] = -1;
		twist[82] = 4;
		twist[83] = 4;
		twist[84] = 4;
		twist[85] = 4;
		twist[86] = 4;
		twist[87] = 1;
		twist[88] = 1;
		twist[89] = 1;
		twist[90] = 1;
		twist[91] = 1;
		twist[92] = -1;
		twist[93] = -1;
		// Slot 22, id 270, size 4.
		tiling[22] = createStage(270,0,4, stage,link,corner,twist);
		// First arguments 1, 3, 2, 5 and 4 omit 0. The first cell's 77 and 90 are both unassigned.
		stage = cells(
			 createCell(      1,        77,        90 )
			,createCell(      3,        54,        71 )
			,createCell(      2,        38,        51 )
			,createCell(      5,        25,        49 )
			,createCell(      4,        14,        64 )
		);
		// 5 is not used here.
		link = new int[]{4, 1, 3, 6, 0, 2};
		// Eighteen positions, each -1. Unlisted -1 entries appear at 3, 7, 8, 11, 15, 16, 18 and
		// 76.
		corner = new int[]{               12,        19,        27,        32,        39,        40,  
												  41,        42,        44,        45,        50,        52,  
												  53,        60,        68,        72,        79,        95   };
		// Twelve indices stay 0 (20, 24, 28, 29, 65, 69, 73, 77, 81, 82, 86, 90). The values go up
		// to 4.
		twist = new int[96];
		twist[ 0] = 4;
		twist[ 1] = 4;
		twist[ 2] = 4;
		twist[ 3] = -1;
		twist[ 4] = 3;
		twist[ 5] = 3;
		twist[ 6] = 4;
		twist[ 7] = -1;
		twist[ 8] = -1;
		twist[ 9] = 3;
		twist[10] = 4;
		twist[11] = -1;
		twist[12] = -1;
		twist[13] = 3;
		twist[14] = 4;
		twist[15] = -1;
		twist[16] = -1;
		twist[17] = 3;
		twist[18] = -1;
		twist[19] = -1;
		twist[21] = 3;
		twist[22] = 2;
		twist[23] = 2;
		twist[25] = 3;
		twist[26] = 2;
		twist[27] = -1;
		twist[30] = 2;
		twist[31] = 2;
		twist[32] = -1;
		twist[33] = 3;
		twist[34] = 3;
		twist[35] = 3;
		twist[36] = 2;
		twist[37] = 2;
		twist[38] = 2;
		twist[39] = -1;
		twist[40] = -1;
		twist[41] = -1;
		twist[42] = -1;
		twist[43] = 2;
		twist[44] = -1;
		twist[45] = -1;
		twist[46] = 2;
		twist[47] = 2;
		twist[48] = 3;
		twist[49] = 3;
		twist[50] = -1;
		twist[51] = 2;
		twist[52] = -1;
		twist[53] = -1;
		twist[54] = 1;
		twist[55] = 2;
		twist[56] = 2;
		twist[57] = 2;
		twist[58] = 1;
		twist[59] = 2;
		twist[60] = -1;
		twist[61] = 2;
		twist[62] = 1;
		twist[63] = 1;
		twist[64] = 4;
		twist[66] = 2;
		twist[67] = 2;
		twist[68] = -1;
		twist[70] = 2;
		twist[71] = 1;
		twist[72] = -1;
		twist[74] = 2;
		twist[75] = 1;
		twist[76] = -1;
		twist[78] = 2;
		twist[79] = -1;
		twist[80] = 2;
		twist[83] = 2;
		twist[84] = 2;
		twist[85] = 2;
		twist[87] = 2;
		twist[88] = 1;
		twist[89] = 2;
		twist[91] = 2;
		twist[92] = 1;
		twist[93] = 2;
		twist[94] = 2;
		twist[95] = -1;
		// Slot 23, id 272, size 4.
		tiling[23] = createStage(272,0,4, stage,link,corner,twist);
		// Six cells whose positions reach 129, which only fits because this stage's twist has 150
		// entries. The first cell's 97 and 129 are both unassigned.
		stage = cells(
			 createCell(      1,        97,       129 )
			,createCell(      5,        78,       113 )
			,createCell(      3,        90,       100 )
			,createCell(      4,        60,       116 )
			,createCell(      0,        37,       117 )
			,createCell(      2,        59,        84 )
		);
		// A full permutation of 0 to 6.
		link = new int[]{6, 5, 1, 3, 0, 4, 2};
		// Eighteen positions up to 124, all -1 in the larger array.
		corner = new int[]{               15,        18,        20,        30,        34,        44,  
												  49,        52,        55,        62,        63,        68,  
												  69,       101,       102,       103,       123,       124   };
		// 150 = 6 × 5 × 5 for size 5, the only stage with that size. Twenty-five indices stay 0,
		// among them 3, 8, 53, 56 to 58, 97 and 120 to 122. The positive values reach 5 for six
		// cells.
		twist = new int[150];
		twist[ 0] = 4;
		twist[ 1] = 4;
		twist[ 2] = 3;
		twist[ 4] = 5;
		twist[ 5] = 4;
		twist[ 6] = 3;
		twist[ 7] = 3;
		twist[ 9] = 5;
		twist[10] = 4;
		twist[11] = 3;
		twist[14] = 5;
		twist[15] = -1;
		twist[16] = 3;
		twist[18] = -1;
		twist[19] = 5;
		twist[20] = -1;
		twist[21] = 3;
		twist[24] = 5;
		twist[25] = 2;
		twist[26] = 2;
		twist[27] = 4;
		twist[28] = 3;
		twist[29] = 3;
		twist[30] = -1;
		twist[31] = 2;
		twist[32] = 4;
		twist[33] = 3;
		twist[34] = -1;
		twist[35] = -1;
		twist[36] = 2;
		twist[37] = 4;
		twist[38] = 3;
		twist[39] = 3;
		twist[40] = -1;
		twist[41] = 2;
		twist[42] = -1;
		twist[43] = -1;
		twist[44] = -1;
		twist[45] = -1;
		twist[46] = 2;
		twist[47] = -1;
		twist[48] = -1;
		twist[49] = -1;
		twist[50] = 3;
		twist[51] = 3;
		twist[52] = -1;
		twist[54] = 5;
		twist[55] = -1;
		twist[59] = 5;
		twist[60] = 3;
		twist[62] = -1;
		twist[63] = -1;
		twist[64] = -1;
		twist[67] = -1;
		twist[68] = -1;
		twist[69] = -1;
		twist[71] = -1;
		twist[72] = -1;
		twist[73] = -1;
		twist[74] = -1;
		twist[75] = -1;
		twist[76] = 1;
		twist[77] = 1;
		twist[78] = 1;
		twist[79] = 5;
		twist[80] = -1;
		twist[81] = 1;
		twist[82] = -1;
		twist[83] = -1;
		twist[84] = 5;
		twist[85] = -1;
		twist[86] = 1;
		twist[90] = 2;
		twist[91] = 1;
		twist[93] = -1;
		twist[94] = -1;
		twist[95] = 2;
		twist[96] = 1;
		twist[98] = -1;
		twist[99] = -1;
		twist[100] = 2;
		twist[101] = -1;
		twist[102] = -1;
		twist[103] = -1;
		twist[104] = -1;
		twist[105] = 4;
		twist[106] = 4;
		twist[107] = 4;
		twist[108] = -1;
		twist[109] = -1;
		twist[110] = 3;
		twist[111] = 3;
		twist[112] = 4;
		twist[113] = 1;
		twist[114] = 1;
		twist[116] = 3;
		twist[117] = 4;
		twist[118] = -1;
		twist[119] = -1;
		twist[123] = -1;
		twist[124] = -1;
		twist[125] = -1;
		twist[126] = 2;
		twist[127] = -1;
		twist[128] = -1;
		twist[130] = -1;
		twist[131] = 2;
		twist[132] = 2;
		twist[133] = 2;
		twist[134] = 2;
		twist[135] = 1;
		twist[136] = 1;
		twist[137] = 1;
		twist[138] = 1;
		twist[139] = 2;
		twist[140] = -1;
		twist[141] = -1;
		twist[142] = -1;
		twist[143] = 1;
		twist[144] = 2;
		twist[145] = -1;
		twist[146] = -1;
		twist[147] = -1;
		twist[148] = 1;
		twist[149] = 2;
		// Slot 24, id 273, size 5. The next call returns to size 4.
		tiling[24] = createStage(273,0,5, stage,link,corner,twist);
		// Six cells with first arguments 1, 2, 3, 0, 5 and 4. The first cell's 16 and 34 are zero
		// positions.
		stage = cells(
			 createCell(      1,        16,        34 )
			,createCell(      2,        18,        37 )
			,createCell(      3,        74,        85 )
			,createCell(      0,        15,        75 )
			,createCell(      5,         2,        44 )
			,createCell(      4,        43,        68 )
		);
		// Permutation of 0 to 6.
		link = new int[]{2, 5, 4, 0, 1, 6, 3};
		// Sixteen positions, each -1. The -1 entries at 14, 17, 24, 52, 69, 79, 84 and 88 are not
		// listed.
		corner = new int[]{                3,        28,        30,        32,        45,        51,  
												  56,        63,        67,        76,        80,        83,  
												  87,        92,        94,        95   };
		// Eleven indices keep 0 (16, 20 to 23, 34, 36, 38, 40 to 42). The values reach 5.
		twist = new int[96];
		twist[ 0] = 3;
		twist[ 1] = 5;
		twist[ 2] = 4;
		twist[ 3] = -1;
		twist[ 4] = 3;
		twist[ 5] = 5;
		twist[ 6] = 5;
		twist[ 7] = 5;
		twist[ 8] = 3;
		twist[ 9] = 3;
		twist[10] = 3;
		twist[11] = 3;
		twist[12] = 1;
		twist[13] = 1;
		twist[14] = -1;
		twist[15] = 3;
		twist[17] = -1;
		twist[18] = 1;
		twist[19] = 1;
		twist[24] = -1;
		twist[25] = 4;
		twist[26] = 4;
		twist[27] = 4;
		twist[28] = -1;
		twist[29] = 4;
		twist[30] = -1;
		twist[31] = 4;
		twist[32] = -1;
		twist[33] = 1;
		twist[35] = 5;
		twist[37] = 1;
		twist[39] = 5;
		twist[43] = 5;
		twist[44] = 4;
		twist[45] = -1;
		twist[46] = 4;
		twist[47] = 4;
		twist[48] = 5;
		twist[49] = 5;
		twist[50] = 5;
		twist[51] = -1;
		twist[52] = -1;
		twist[53] = 4;
		twist[54] = 4;
		twist[55] = 4;
		twist[56] = -1;
		twist[57] = 4;
		twist[58] = 2;
		twist[59] = 2;
		twist[60] = 4;
		twist[61] = 4;
		twist[62] = 2;
		twist[63] = -1;
		twist[64] = 3;
		twist[65] = 3;
		twist[66] = 3;
		twist[67] = -1;
		twist[68] = 5;
		twist[69] = -1;
		twist[70] = 3;
		twist[71] = 3;
		twist[72] = 4;
		twist[73] = 4;
		twist[74] = 2;
		twist[75] = 3;
		twist[76] = -1;
		twist[77] = 4;
		twist[78] = 2;
		twist[79] = -1;
		twist[80] = -1;
		twist[81] = 4;
		twist[82] = 4;
		twist[83] = -1;
		twist[84] = -1;
		twist[85] = 2;
		twist[86] = 4;
		twist[87] = -1;
		twist[88] = -1;
		twist[89] = 2;
		twist[90] = 4;
		twist[91] = 4;
		twist[92] = -1;
		twist[93] = 2;
		twist[94] = -1;
		twist[95] = -1;
		// Slot 25, id 274, size 4.
		tiling[25] = createStage(274,0,4, stage,link,corner,twist);
		// First arguments 0, 4, 1, 5, 2 and 3. The first cell's 12 and 94 are both unassigned, and
		// the third cell's 50 and 66 both hold 2.
		stage = cells(
			 createCell(      0,        12,        94 )
			,createCell(      4,         3,        79 )
			,createCell(      1,        50,        66 )
			,createCell(      5,        82,        92 )
			,createCell(      2,        20,        59 )
			,createCell(      3,        14,        29 )
		);
		// Permutation of 0 to 6.
		link = new int[]{2, 1, 6, 0, 3, 5, 4};
		// Five positions (7, 11, 37, 44, 57), all -1. Nine other -1 entries, such as 0, 15 and 80
		// to 81, are unlisted.
		corner = new int[]{                7,        11,        37,        44,        57   };
		// Fourteen indices stay 0, including the run 72 to 75. The values span -1 to 5.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 1] = 5;
		twist[ 3] = 1;
		twist[ 4] = 5;
		twist[ 5] = 5;
		twist[ 7] = -1;
		twist[ 8] = 5;
		twist[11] = -1;
		twist[14] = 5;
		twist[15] = -1;
		twist[16] = 2;
		twist[17] = 2;
		twist[18] = 5;
		twist[19] = 5;
		twist[20] = 4;
		twist[21] = 2;
		twist[22] = 2;
		twist[23] = 2;
		twist[24] = 4;
		twist[25] = 4;
		twist[26] = 4;
		twist[27] = 2;
		twist[28] = 5;
		twist[29] = 5;
		twist[30] = 4;
		twist[31] = 4;
		twist[32] = 5;
		twist[33] = 5;
		twist[34] = 5;
		twist[35] = 2;
		twist[36] = -1;
		twist[37] = -1;
		twist[38] = 2;
		twist[39] = 2;
		twist[40] = 2;
		twist[41] = 2;
		twist[42] = 2;
		twist[43] = 4;
		twist[44] = -1;
		twist[45] = 4;
		twist[46] = 4;
		twist[47] = 4;
		twist[48] = 2;
		twist[49] = 2;
		twist[50] = 2;
		twist[51] = -1;
		twist[52] = 4;
		twist[53] = 4;
		twist[54] = 4;
		twist[55] = -1;
		twist[56] = 4;
		twist[57] = -1;
		twist[58] = 4;
		twist[59] = 4;
		twist[60] = 3;
		twist[61] = 3;
		twist[62] = 3;
		twist[63] = 3;
		twist[64] = 2;
		twist[65] = 2;
		twist[66] = 2;
		twist[67] = 5;
		twist[68] = 5;
		twist[69] = 5;
		twist[70] = 5;
		twist[71] = 5;
		twist[76] = 1;
		twist[77] = 1;
		twist[78] = 1;
		twist[79] = 1;
		twist[80] = -1;
		twist[81] = -1;
		twist[82] = 3;
		twist[83] = 4;
		twist[84] = -1;
		twist[85] = -1;
		twist[86] = 3;
		twist[87] = 4;
		twist[90] = 3;
		twist[91] = 3;
		twist[92] = 3;
		twist[95] = 3;
		// Slot 26, id 275, size 4.
		tiling[26] = createStage(275,0,4, stage,link,corner,twist);
		// Six cells with first arguments 4, 2, 3, 0, 1 and 5. The first cell's 13 and 74 read 0,
		// and the third cell (3, 30, 32) spans only two positions.
		stage = cells(
			 createCell(      4,        13,        74 )
			,createCell(      2,        40,        60 )
			,createCell(      3,        30,        32 )
			,createCell(      0,        27,        89 )
			,createCell(      1,        34,        64 )
			,createCell(      5,        18,        48 )
		);
		// Permutation of 0 to 6.
		link = new int[]{0, 4, 1, 3, 5, 2, 6};
		// Fifteen positions, each -1. The unlisted -1 entries include 19, 21, 25, 26 and 67.
		corner = new int[]{                7,        11,        15,        17,        43,        47,  
												  52,        56,        59,        63,        66,        73,  
												  83,        85,        95   };
		// Ten indices are skipped (1, 5, 9, 13, 68, 72, 74, 76 to 78). The maximum value is 5.
		twist = new int[96];
		twist[ 0] = 2;
		twist[ 2] = 4;
		twist[ 3] = 4;
		twist[ 4] = 2;
		twist[ 6] = 4;
		twist[ 7] = -1;
		twist[ 8] = 2;
		twist[10] = 4;
		twist[11] = -1;
		twist[12] = 2;
		twist[14] = 4;
		twist[15] = -1;
		twist[16] = 2;
		twist[17] = -1;
		twist[18] = 5;
		twist[19] = -1;
		twist[20] = 2;
		twist[21] = -1;
		twist[22] = 5;
		twist[23] = 5;
		twist[24] = 2;
		twist[25] = -1;
		twist[26] = -1;
		twist[27] = 3;
		twist[28] = 2;
		twist[29] = 2;
		twist[30] = 2;
		twist[31] = 3;
		twist[32] = 2;
		twist[33] = -1;
		twist[34] = 4;
		twist[35] = 5;
		twist[36] = 5;
		twist[37] = 5;
		twist[38] = 5;
		twist[39] = 5;
		twist[40] = 1;
		twist[41] = 1;
		twist[42] = 1;
		twist[43] = -1;
		twist[44] = 3;
		twist[45] = 3;
		twist[46] = 1;
		twist[47] = -1;
		twist[48] = 5;
		twist[49] = -1;
		twist[50] = 4;
		twist[51] = 4;
		twist[52] = -1;
		twist[53] = -1;
		twist[54] = 4;
		twist[55] = -1;
		twist[56] = -1;
		twist[57] = -1;
		twist[58] = 4;
		twist[59] = -1;
		twist[60] = 1;
		twist[61] = 1;
		twist[62] = 4;
		twist[63] = -1;
		twist[64] = 4;
		twist[65] = 4;
		twist[66] = -1;
		twist[67] = -1;
		twist[69] = 4;
		twist[70] = 4;
		twist[71] = 4;
		twist[73] = -1;
		twist[75] = 4;
		twist[79] = 4;
		twist[80] = 3;
		twist[81] = 3;
		twist[82] = 3;
		twist[83] = -1;
		twist[84] = 3;
		twist[85] = -1;
		twist[86] = 3;
		twist[87] = 3;
		twist[88] = 3;
		twist[89] = 3;
		twist[90] = 1;
		twist[91] = 1;
		twist[92] = 4;
		twist[93] = 4;
		twist[94] = 1;
		twist[95] = -1;
		// Slot 27, id 276, size 4.
		tiling[27] = createStage(276,0,4, stage,link,corner,twist);
		// First arguments 3, 0, 5, 1 and 4 omit 2. The first cell's 40 and 92 are both unassigned.
		stage = cells(
			 createCell(      3,        40,        92 )
			,createCell(      0,        21,        63 )
			,createCell(      5,        47,        82 )
			,createCell(      1,        10,        54 )
			,createCell(      4,        26,        93 )
		);
		// 4 is the missing value.
		link = new int[]{6, 5, 2, 1, 3, 0};
		// Eighteen positions, each -1. The run 75 to 79 and several others (3, 7, 24) are -1 too
		// but are not corners.
		corner = new int[]{                1,        11,        15,        17,        18,        19,  
												  22,        35,        44,        53,        60,        61,  
												  62,        70,        71,        73,        74,        77   };
		// Nineteen indices keep 0, for example 2, 5, 6 and 64 to 68. The values reach 4 for five
		// cells.
		twist = new int[96];
		twist[ 0] = 1;
		twist[ 1] = -1;
		twist[ 3] = -1;
		twist[ 4] = 1;
		twist[ 7] = -1;
		twist[ 8] = 1;
		twist[10] = 3;
		twist[11] = -1;
		twist[12] = 1;
		twist[14] = 3;
		twist[15] = -1;
		twist[16] = 1;
		twist[17] = -1;
		twist[18] = -1;
		twist[19] = -1;
		twist[20] = 1;
		twist[21] = 1;
		twist[22] = -1;
		twist[23] = 1;
		twist[24] = -1;
		twist[25] = 4;
		twist[26] = 4;
		twist[27] = 1;
		twist[28] = -1;
		twist[29] = 4;
		twist[30] = -1;
		twist[31] = 1;
		twist[32] = 1;
		twist[34] = 3;
		twist[35] = -1;
		twist[36] = 1;
		twist[38] = 3;
		twist[39] = 3;
		twist[42] = 1;
		twist[43] = 1;
		twist[44] = -1;
		twist[45] = -1;
		twist[46] = 1;
		twist[47] = 2;
		twist[48] = 3;
		twist[49] = 3;
		twist[50] = 3;
		twist[51] = -1;
		twist[52] = 3;
		twist[53] = -1;
		twist[54] = 3;
		twist[55] = -1;
		twist[56] = 1;
		twist[57] = 1;
		twist[58] = 1;
		twist[59] = 1;
		twist[60] = -1;
		twist[61] = -1;
		twist[62] = -1;
		twist[63] = 1;
		twist[69] = -1;
		twist[70] = -1;
		twist[71] = -1;
		twist[73] = -1;
		twist[74] = -1;
		twist[75] = -1;
		twist[76] = -1;
		twist[77] = -1;
		twist[78] = -1;
		twist[79] = -1;
		twist[81] = 4;
		twist[82] = 2;
		twist[83] = 1;
		twist[85] = 4;
		twist[86] = 2;
		twist[87] = 1;
		twist[89] = 4;
		twist[90] = 2;
		twist[91] = 1;
		twist[93] = 4;
		twist[94] = 2;
		twist[95] = 2;
		// Slot 28, id 277, size 4.
		tiling[28] = createStage(277,0,4, stage,link,corner,twist);
		// First arguments 1, 2, 4, 5 and 3 omit 0. The first cell's 31 and 50 are zero positions.
		stage = cells(
			 createCell(      1,        31,        50 )
			,createCell(      2,         2,        71 )
			,createCell(      4,        64,        87 )
			,createCell(      5,         6,        55 )
			,createCell(      3,        10,        52 )
		);
		// 1 is not used.
		link = new int[]{4, 2, 5, 3, 0, 6};
		// Fourteen positions, all from 36 upward and all -1. The lower -1 entries at 11, 24 and 35
		// are not listed.
		corner = new int[]{               36,        37,        41,        42,        43,        51,  
												  53,        54,        56,        57,        69,        81,  
												  85,        92   };
		// Thirteen indices stay 0 (8, 12 to 15, 18, 22, 26, 30, 31, 48 to 50). The values reach 4.
		twist = new int[96];
		twist[ 0] = 1;
		twist[ 1] = 1;
		twist[ 2] = 1;
		twist[ 3] = 3;
		twist[ 4] = 4;
		twist[ 5] = 4;
		twist[ 6] = 3;
		twist[ 7] = 3;
		twist[ 9] = 4;
		twist[10] = 4;
		twist[11] = -1;
		twist[16] = 1;
		twist[17] = 4;
		twist[19] = 4;
		twist[20] = 1;
		twist[21] = 4;
		twist[23] = 4;
		twist[24] = -1;
		twist[25] = 4;
		twist[27] = 4;
		twist[28] = 4;
		twist[29] = 4;
		twist[32] = 4;
		twist[33] = 4;
		twist[34] = 4;
		twist[35] = -1;
		twist[36] = -1;
		twist[37] = -1;
		twist[38] = 4;
		twist[39] = 4;
		twist[40] = 4;
		twist[41] = -1;
		twist[42] = -1;
		twist[43] = -1;
		twist[44] = 4;
		twist[45] = -1;
		twist[46] = -1;
		twist[47] = -1;
		twist[51] = -1;
		twist[52] = 4;
		twist[53] = -1;
		twist[54] = -1;
		twist[55] = 3;
		twist[56] = -1;
		twist[57] = -1;
		twist[58] = -1;
		twist[59] = -1;
		twist[60] = 2;
		twist[61] = 2;
		twist[62] = 2;
		twist[63] = 2;
		twist[64] = 2;
		twist[65] = 1;
		twist[66] = 1;
		twist[67] = 1;
		twist[68] = 2;
		twist[69] = -1;
		twist[70] = -1;
		twist[71] = 1;
		twist[72] = 2;
		twist[73] = 2;
		twist[74] = 2;
		twist[75] = 2;
		twist[76] = 3;
		twist[77] = 3;
		twist[78] = -1;
		twist[79] = 2;
		twist[80] = 4;
		twist[81] = -1;
		twist[82] = 4;
		twist[83] = 4;
		twist[84] = 4;
		twist[85] = -1;
		twist[86] = 4;
		twist[87] = 2;
		twist[88] = 4;
		twist[89] = 4;
		twist[90] = 4;
		twist[91] = 2;
		twist[92] = -1;
		twist[93] = -1;
		twist[94] = -1;
		twist[95] = 2;
		// Slot 29, id 278, size 4.
		tiling[29] = createStage(278,0,4, stage,link,corner,twist);
		// First arguments 4, 5, 0, 2 and 3 omit 1. The first cell's 38 and 51 are both unassigned,
		// and the last cell (3, 87, 93) sits near the end.
		stage = cells(
			 createCell(      4,        38,        51 )
			,createCell(      5,         3,        18 )
			,createCell(      0,        69,        89 )
			,createCell(      2,        10,        46 )
			,createCell(      3,        87,        93 )
		);
		// 2 is the missing value.
		link = new int[]{0, 1, 4, 6, 3, 5};
		// Nineteen positions, each -1. Other -1 entries (6, 13, 36, 37, 47, 63, 79, 90, 92) are
		// unlisted.
		corner = new int[]{                0,         4,         7,         8,        12,        19,  
												  22,        23,        26,        32,        33,        35,  
												  48,        61,        70,        76,        77,        81,  
												  94   };
		// Only eight indices stay 0: 11, 14, 15, 34, 38 and 49 to 51. The maximum value is 4.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 1] = 3;
		twist[ 2] = 1;
		twist[ 3] = 1;
		twist[ 4] = -1;
		twist[ 5] = 3;
		twist[ 6] = -1;
		twist[ 7] = -1;
		twist[ 8] = -1;
		twist[ 9] = 3;
		twist[10] = 3;
		twist[12] = -1;
		twist[13] = -1;
		twist[16] = 3;
		twist[17] = 1;
		twist[18] = 1;
		twist[19] = -1;
		twist[20] = 3;
		twist[21] = 1;
		twist[22] = -1;
		twist[23] = -1;
		twist[24] = 3;
		twist[25] = 1;
		twist[26] = -1;
		twist[27] = 1;
		twist[28] = 3;
		twist[29] = 1;
		twist[30] = 1;
		twist[31] = 1;
		twist[32] = -1;
		twist[33] = -1;
		twist[35] = -1;
		twist[36] = -1;
		twist[37] = -1;
		twist[39] = 1;
		twist[40] = 1;
		twist[41] = 1;
		twist[42] = 1;
		twist[43] = 1;
		twist[44] = 3;
		twist[45] = 3;
		twist[46] = 3;
		twist[47] = -1;
		twist[48] = -1;
		twist[52] = 1;
		twist[53] = 1;
		twist[54] = 1;
		twist[55] = 1;
		twist[56] = 4;
		twist[57] = 4;
		twist[58] = 4;
		twist[59] = 1;
		twist[60] = 4;
		twist[61] = -1;
		twist[62] = 4;
		twist[63] = -1;
		twist[64] = 3;
		twist[65] = 2;
		twist[66] = 2;
		twist[67] = 2;
		twist[68] = 3;
		twist[69] = 2;
		twist[70] = -1;
		twist[71] = 2;
		twist[72] = 1;
		twist[73] = 1;
		twist[74] = 1;
		twist[75] = 2;
		twist[76] = -1;
		twist[77] = -1;
		twist[78] = 1;
		twist[79] = -1;
		twist[80] = 3;
		twist[81] = -1;
		twist[82] = 3;
		twist[83] = 3;
		twist[84] = 3;
		twist[85] = 3;
		twist[86] = 3;
		twist[87] = 4;
		twist[88] = 2;
		twist[89] = 2;
		twist[90] = -1;
		twist[91] = 4;
		twist[92] = -1;
		twist[93] = 4;
		twist[94] = -1;
		twist[95] = 4;
		// Slot 30, id 279, size 4.
		tiling[30] = createStage(279,0,4, stage,link,corner,twist);
		// First arguments 5, 4, 0, 3 and 2 omit 1. The first cell's 51 and 66 are unassigned, and
		// the cell (2, 59, 60) covers adjacent positions.
		stage = cells(
			 createCell(      5,        51,        66 )
			,createCell(      4,        68,        90 )
			,createCell(      0,         1,        43 )
			,createCell(      3,         7,        37 )
			,createCell(      2,        59,        60 )
		);
		// 5 is not present.
		link = new int[]{3, 6, 2, 1, 0, 4};
		// Twenty-two positions, each -1. Seventeen more -1 entries, such as 3, 8 and 53 to 55, are
		// not listed.
		corner = new int[]{                4,         5,         9,        11,        16,        24,  
												  27,        32,        34,        36,        40,        42,  
												  44,        46,        52,        56,        63,        80,  
												  81,        82,        84,        92   };
		// Only seven indices keep 0: 51, 66, 70, 74 and 76 to 78. The values range over -1 to 4.
		twist = new int[96];
		twist[ 0] = 2;
		twist[ 1] = 2;
		twist[ 2] = 1;
		twist[ 3] = -1;
		twist[ 4] = -1;
		twist[ 5] = -1;
		twist[ 6] = 1;
		twist[ 7] = 3;
		twist[ 8] = -1;
		twist[ 9] = -1;
		twist[10] = 1;
		twist[11] = -1;
		twist[12] = 1;
		twist[13] = 1;
		twist[14] = 1;
		twist[15] = -1;
		twist[16] = -1;
		twist[17] = -1;
		twist[18] = -1;
		twist[19] = 1;
		twist[20] = 2;
		twist[21] = 2;
		twist[22] = 1;
		twist[23] = 1;
		twist[24] = -1;
		twist[25] = 2;
		twist[26] = 1;
		twist[27] = -1;
		twist[28] = 2;
		twist[29] = 2;
		twist[30] = 1;
		twist[31] = 1;
		twist[32] = -1;
		twist[33] = -1;
		twist[34] = -1;
		twist[35] = 3;
		twist[36] = -1;
		twist[37] = 3;
		twist[38] = 3;
		twist[39] = 3;
		twist[40] = -1;
		twist[41] = -1;
		twist[42] = -1;
		twist[43] = 2;
		twist[44] = -1;
		twist[45] = -1;
		twist[46] = -1;
		twist[47] = 2;
		twist[48] = 3;
		twist[49] = 3;
		twist[50] = 3;
		twist[52] = -1;
		twist[53] = -1;
		twist[54] = -1;
		twist[55] = -1;
		twist[56] = -1;
		twist[57] = -1;
		twist[58] = 4;
		twist[59] = 4;
		twist[60] = 4;
		twist[61] = 4;
		twist[62] = 4;
		twist[63] = -1;
		twist[64] = 2;
		twist[65] = 2;
		twist[67] = 2;
		twist[68] = 1;
		twist[69] = -1;
		twist[71] = 2;
		twist[72] = 1;
		twist[73] = -1;
		twist[75] = 2;
		twist[79] = -1;
		twist[80] = -1;
		twist[81] = -1;
		twist[82] = -1;
		twist[83] = 1;
		twist[84] = -1;
		twist[85] = -1;
		twist[86] = -1;
		twist[87] = 1;
		twist[88] = 2;
		twist[89] = 2;
		twist[90] = 1;
		twist[91] = 1;
		twist[92] = -1;
		twist[93] = 2;
		twist[94] = 2;
		twist[95] = 2;
		// Slot 31, id 280, size 4.
		tiling[31] = createStage(280,0,4, stage,link,corner,twist);
		// First arguments 1, 5, 0, 3 and 2 omit 4. The first cell's 50 and 64 read 0 in twist.
		stage = cells(
			 createCell(      1,        50,        64 )
			,createCell(      5,        14,        86 )
			,createCell(      0,        81,        94 )
			,createCell(      3,        29,        72 )
			,createCell(      2,         0,        52 )
		);
		// 5 is the missing value.
		link = new int[]{1, 4, 0, 6, 2, 3};
		// Eleven positions, all -1. The unlisted -1 entries include 3, 7, 15 and 65 to 67.
		corner = new int[]{               11,        19,        20,        24,        26,        28,  
												  49,        53,        54,        83,        90   };
		// Nineteen indices stay 0, among them 8, 12, 16 to 18, 36 to 39 and 55 to 59. The values
		// reach 4.
		twist = new int[96];
		twist[ 0] = 4;
		twist[ 1] = 1;
		twist[ 2] = 1;
		twist[ 3] = -1;
		twist[ 4] = 4;
		twist[ 5] = 4;
		twist[ 6] = 1;
		twist[ 7] = -1;
		twist[ 9] = 4;
		twist[10] = 1;
		twist[11] = -1;
		twist[13] = 4;
		twist[14] = 1;
		twist[15] = -1;
		twist[19] = -1;
		twist[20] = -1;
		twist[21] = 3;
		twist[22] = 3;
		twist[23] = 3;
		twist[24] = -1;
		twist[25] = 3;
		twist[26] = -1;
		twist[27] = 3;
		twist[28] = -1;
		twist[29] = 3;
		twist[30] = 2;
		twist[31] = 2;
		twist[33] = 4;
		twist[34] = 4;
		twist[35] = 4;
		twist[40] = 3;
		twist[41] = 3;
		twist[42] = 3;
		twist[44] = 2;
		twist[45] = 2;
		twist[46] = 3;
		twist[47] = 3;
		twist[48] = 4;
		twist[49] = -1;
		twist[52] = 4;
		twist[53] = -1;
		twist[54] = -1;
		twist[60] = 3;
		twist[61] = 3;
		twist[62] = 3;
		twist[63] = 3;
		twist[65] = -1;
		twist[66] = -1;
		twist[67] = -1;
		twist[68] = 1;
		twist[69] = 1;
		twist[70] = 1;
		twist[71] = 1;
		twist[72] = 3;
		twist[73] = 3;
		twist[74] = 3;
		twist[75] = 3;
		twist[76] = -1;
		twist[77] = -1;
		twist[78] = -1;
		twist[79] = 3;
		twist[80] = -1;
		twist[81] = 2;
		twist[82] = 2;
		twist[83] = -1;
		twist[84] = 1;
		twist[85] = 1;
		twist[86] = 1;
		twist[87] = 2;
		twist[88] = -1;
		twist[89] = -1;
		twist[90] = -1;
		twist[91] = 2;
		twist[92] = -1;
		twist[93] = -1;
		twist[94] = 2;
		twist[95] = 2;
		// Slot 32, id 281, size 4.
		tiling[32] = createStage(281,0,4, stage,link,corner,twist);
		// First arguments 0, 5, 2, 3 and 1 omit 4. The first cell's 24 and 57 are unassigned
		// positions.
		stage = cells(
			 createCell(      0,        24,        57 )
			,createCell(      5,        31,        95 )
			,createCell(      2,        46,        79 )
			,createCell(      3,         9,        91 )
			,createCell(      1,         3,        93 )
		);
		// 2 is absent.
		link = new int[]{6, 1, 5, 3, 4, 0};
		// Five positions (40, 58, 62, 63, 92), each -1. The run 80 to 83 is -1 as well without
		// being listed.
		corner = new int[]{               40,        58,        62,        63,        92   };
		// Fourteen indices keep 0, including 11 to 17. The values reach 4.
		twist = new int[96];
		twist[ 0] = 3;
		twist[ 1] = 3;
		twist[ 2] = 2;
		twist[ 3] = 4;
		twist[ 5] = 3;
		twist[ 6] = 2;
		twist[ 7] = 2;
		twist[ 9] = 3;
		twist[10] = -1;
		twist[18] = 3;
		twist[19] = 3;
		twist[21] = -1;
		twist[22] = 3;
		twist[23] = 1;
		twist[25] = -1;
		twist[26] = 3;
		twist[27] = 1;
		twist[28] = 3;
		twist[29] = 3;
		twist[30] = 3;
		twist[31] = 1;
		twist[32] = 3;
		twist[33] = 3;
		twist[34] = 3;
		twist[35] = 3;
		twist[36] = 1;
		twist[37] = 1;
		twist[38] = 1;
		twist[39] = 1;
		twist[40] = -1;
		twist[41] = -1;
		twist[42] = -1;
		twist[43] = 1;
		twist[44] = -1;
		twist[45] = 2;
		twist[46] = 2;
		twist[47] = 1;
		twist[48] = 3;
		twist[50] = 2;
		twist[51] = 2;
		twist[52] = 3;
		twist[54] = -1;
		twist[55] = 2;
		twist[56] = 3;
		twist[58] = -1;
		twist[59] = 2;
		twist[60] = 3;
		twist[61] = 3;
		twist[62] = -1;
		twist[63] = -1;
		twist[64] = 3;
		twist[65] = 3;
		twist[66] = 3;
		twist[67] = 3;
		twist[68] = 2;
		twist[69] = 2;
		twist[70] = 2;
		twist[71] = 2;
		twist[72] = 2;
		twist[73] = 4;
		twist[74] = 4;
		twist[75] = 4;
		twist[76] = 4;
		twist[77] = 4;
		twist[78] = 2;
		twist[79] = 2;
		twist[80] = -1;
		twist[81] = -1;
		twist[82] = -1;
		twist[83] = -1;
		twist[84] = 2;
		twist[85] = 2;
		twist[86] = 2;
		twist[87] = 2;
		twist[88] = 4;
		twist[89] = 4;
		twist[90] = 3;
		twist[91] = 3;
		twist[92] = -1;
		twist[93] = 4;
		twist[94] = 3;
		twist[95] = 1;
		// Slot 33, id 282, size 4.
		tiling[33] = createStage(282,0,4, stage,link,corner,twist);
		// First arguments 5, 1, 4, 2 and 3 omit 0. The first cell's 27 and 76 are both zero.
		stage = cells(
			 createCell(      5,        27,        76 )
			,createCell(      1,         0,        84 )
			,createCell(      4,        14,        21 )
			,createCell(      2,        67,        86 )
			,createCell(      3,         4,        52 )
		);
		// 6 is the missing value.
		link = new int[]{4, 2, 3, 5, 0, 1};
		// Seventeen positions, each -1. Thirteen other -1 entries, for instance 1, 6, 8 and 92 to
		// 93, are not listed.
		corner = new int[]{               10,        12,        17,        18,        19,        23,  
												  32,        36,        40,        42,        65,        69,  
												  71,        80,        90,        94,        95   };
		// Sixteen indices stay 0, for example 27, 31, 37 to 39 and 49 to 51. The maximum value is
		// 4.
		twist = new int[96];
		twist[ 0] = 1;
		twist[ 1] = -1;
		twist[ 2] = 2;
		twist[ 3] = 2;
		twist[ 4] = 4;
		twist[ 5] = 4;
		twist[ 6] = -1;
		twist[ 7] = 2;
		twist[ 8] = -1;
		twist[ 9] = 4;
		twist[10] = -1;
		twist[11] = 2;
		twist[12] = -1;
		twist[13] = 4;
		twist[14] = 2;
		twist[15] = 2;
		twist[16] = 1;
		twist[17] = -1;
		twist[18] = -1;
		twist[19] = -1;
		twist[20] = 1;
		twist[21] = 2;
		twist[22] = 2;
		twist[23] = -1;
		twist[24] = 1;
		twist[25] = -1;
		twist[26] = 2;
		twist[28] = 3;
		twist[29] = 3;
		twist[30] = 2;
		twist[32] = -1;
		twist[33] = 4;
		twist[34] = 4;
		twist[35] = 4;
		twist[36] = -1;
		twist[40] = -1;
		twist[42] = -1;
		twist[46] = 2;
		twist[47] = 2;
		twist[48] = 4;
		twist[52] = 4;
		twist[54] = 2;
		twist[55] = 2;
		twist[58] = 2;
		twist[59] = -1;
		twist[60] = 2;
		twist[61] = 2;
		twist[62] = 2;
		twist[63] = -1;
		twist[64] = -1;
		twist[65] = -1;
		twist[66] = 1;
		twist[67] = 3;
		twist[68] = -1;
		twist[69] = -1;
		twist[70] = 1;
		twist[71] = -1;
		twist[72] = 2;
		twist[73] = 2;
		twist[74] = 1;
		twist[75] = 1;
		twist[77] = 2;
		twist[78] = -1;
		twist[79] = -1;
		twist[80] = -1;
		twist[81] = 3;
		twist[82] = 2;
		twist[83] = 2;
		twist[84] = 1;
		twist[85] = 3;
		twist[86] = 3;
		twist[87] = 2;
		twist[88] = 1;
		twist[89] = -1;
		twist[90] = -1;
		twist[91] = 2;
		twist[92] = -1;
		twist[93] = -1;
		twist[94] = -1;
		twist[95] = -1;
		// Slot 34, id 283, size 4.
		tiling[34] = createStage(283,0,4, stage,link,corner,twist);
		// First arguments 3, 0, 1, 2 and 5 omit 4. The first cell's 16 and 87 are unassigned
		// positions.
		stage = cells(
			 createCell(      3,        16,        87 )
			,createCell(      0,        31,        49 )
			,createCell(      1,        34,        70 )
			,createCell(      2,        20,        61 )
			,createCell(      5,        52,        92 )
		);
		// 5 is not used.
		link = new int[]{3, 0, 2, 6, 4, 1};
		// Twelve positions, all -1. Fifteen more -1 entries (11, 15, 25 and others) are not
		// listed.
		corner = new int[]{               10,        32,        33,        43,        47,        56,  
												  60,        74,        84,        93,        94,        95   };
		// Sixteen indices keep 0, clustered mainly in 64 to 87. The values reach 4.
		twist = new int[96];
		twist[ 0] = 3;
		twist[ 1] = 3;
		twist[ 2] = 3;
		twist[ 3] = 3;
		twist[ 4] = 3;
		twist[ 5] = 1;
		twist[ 6] = 1;
		twist[ 7] = 1;
		twist[ 8] = 1;
		twist[ 9] = 1;
		twist[10] = -1;
		twist[11] = -1;
		twist[12] = 2;
		twist[13] = 2;
		twist[14] = 2;
		twist[15] = -1;
		twist[17] = 3;
		twist[18] = 1;
		twist[19] = 2;
		twist[20] = 3;
		twist[21] = 3;
		twist[22] = 1;
		twist[23] = 2;
		twist[24] = 2;
		twist[25] = -1;
		twist[26] = 1;
		twist[27] = 1;
		twist[28] = 2;
		twist[29] = 2;
		twist[30] = 2;
		twist[31] = 1;
		twist[32] = -1;
		twist[33] = -1;
		twist[34] = 2;
		twist[35] = -1;
		twist[36] = 2;
		twist[37] = -1;
		twist[38] = 4;
		twist[39] = 4;
		twist[40] = 2;
		twist[41] = -1;
		twist[42] = 4;
		twist[43] = -1;
		twist[44] = 2;
		twist[45] = -1;
		twist[46] = 4;
		twist[47] = -1;
		twist[48] = -1;
		twist[49] = 1;
		twist[50] = 1;
		twist[51] = 3;
		twist[52] = 4;
		twist[53] = -1;
		twist[54] = -1;
		twist[55] = 3;
		twist[56] = -1;
		twist[57] = -1;
		twist[58] = -1;
		twist[59] = 3;
		twist[60] = -1;
		twist[61] = 3;
		twist[62] = 3;
		twist[63] = 3;
		twist[66] = 2;
		twist[68] = -1;
		twist[70] = 2;
		twist[72] = -1;
		twist[74] = -1;
		twist[76] = -1;
		twist[82] = 2;
		twist[83] = 2;
		twist[84] = -1;
		twist[88] = 4;
		twist[89] = 4;
		twist[90] = 4;
		twist[91] = 4;
		twist[92] = 4;
		twist[93] = -1;
		twist[94] = -1;
		twist[95] = -1;
		// Slot 35, id 284, size 4.
		tiling[35] = createStage(284,0,4, stage,link,corner,twist);
		// Six cells with first arguments 3, 5, 4, 0, 1 and 2. The first cell's 8 and 50 are zero
		// positions.
		stage = cells(
			 createCell(      3,         8,        50 )
			,createCell(      5,         5,        38 )
			,createCell(      4,        20,        37 )
			,createCell(      0,        53,        67 )
			,createCell(      1,        22,        51 )
			,createCell(      2,        14,        71 )
		);
		// Permutation of 0 to 6.
		link = new int[]{0, 1, 3, 2, 5, 4, 6};
		// Five positions (0, 45, 65, 79, 95), each -1. The only other -1 entries are 1, 4 and 26.
		corner = new int[]{                0,        45,        65,        79,        95   };
		// Seventeen indices stay 0, including 46 to 50. The positive values reach 5.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 1] = -1;
		twist[ 2] = 5;
		twist[ 3] = 2;
		twist[ 4] = -1;
		twist[ 5] = 1;
		twist[ 6] = 5;
		twist[ 7] = 2;
		twist[ 9] = 1;
		twist[10] = 5;
		twist[11] = 2;
		twist[13] = 1;
		twist[14] = 5;
		twist[15] = 2;
		twist[16] = 3;
		twist[17] = 3;
		twist[18] = 3;
		twist[19] = 3;
		twist[20] = 2;
		twist[21] = 4;
		twist[22] = 4;
		twist[23] = 3;
		twist[24] = 2;
		twist[25] = 4;
		twist[26] = -1;
		twist[27] = 3;
		twist[28] = 2;
		twist[29] = 4;
		twist[30] = 3;
		twist[31] = 3;
		twist[33] = 1;
		twist[34] = 1;
		twist[35] = 2;
		twist[37] = 2;
		twist[38] = 1;
		twist[39] = 2;
		twist[41] = 2;
		twist[42] = 2;
		twist[43] = 2;
		twist[45] = -1;
		twist[51] = 4;
		twist[53] = 3;
		twist[54] = 4;
		twist[55] = 4;
		twist[57] = 3;
		twist[58] = 4;
		twist[59] = 2;
		twist[61] = 3;
		twist[62] = 4;
		twist[63] = 2;
		twist[64] = 3;
		twist[65] = -1;
		twist[66] = 3;
		twist[67] = 3;
		twist[68] = 3;
		twist[69] = 3;
		twist[70] = 3;
		twist[71] = 5;
		twist[72] = 5;
		twist[73] = 5;
		twist[74] = 5;
		twist[75] = 5;
		twist[76] = 2;
		twist[77] = 2;
		twist[78] = 2;
		twist[79] = -1;
		twist[80] = 2;
		twist[81] = 4;
		twist[82] = 3;
		twist[84] = 2;
		twist[85] = 4;
		twist[86] = 3;
		twist[88] = 2;
		twist[89] = 4;
		twist[90] = 3;
		twist[92] = 2;
		twist[93] = 4;
		twist[94] = 3;
		twist[95] = -1;
		// Slot 36, id 285, size 4.
		tiling[36] = createStage(285,0,4, stage,link,corner,twist);
		// Six cells with first arguments 2, 4, 5, 3, 0 and 1. The first cell's 43 and 85 are
		// unassigned.
		stage = cells(
			 createCell(      2,        43,        85 )
			,createCell(      4,         9,        24 )
			,createCell(      5,        27,        34 )
			,createCell(      3,        52,        70 )
			,createCell(      0,        33,        77 )
			,createCell(      1,        51,        90 )
		);
		// Permutation of 0 to 6.
		link = new int[]{2, 1, 5, 6, 3, 0, 4};
		// Ten positions, all -1. Eleven other -1 entries, for example 5, 6, 10 and 74, are
		// unlisted.
		corner = new int[]{                4,         8,        49,        57,        63,        72,  
												  73,        75,        83,        88   };
		// Seventeen indices keep 0, among them 7, 11, 15, 85 to 87, 94 and 95. The values reach 5.
		twist = new int[96];
		twist[ 0] = 4;
		twist[ 1] = 4;
		twist[ 2] = 4;
		twist[ 3] = 4;
		twist[ 4] = -1;
		twist[ 5] = -1;
		twist[ 6] = -1;
		twist[ 8] = -1;
		twist[ 9] = 1;
		twist[10] = -1;
		twist[12] = 1;
		twist[13] = 1;
		twist[14] = -1;
		twist[16] = 1;
		twist[17] = 1;
		twist[18] = 1;
		twist[19] = 1;
		twist[20] = 1;
		twist[21] = 4;
		twist[22] = 4;
		twist[23] = 4;
		twist[24] = 1;
		twist[25] = 4;
		twist[26] = -1;
		twist[27] = 2;
		twist[28] = 4;
		twist[29] = 4;
		twist[30] = 3;
		twist[31] = 3;
		twist[32] = -1;
		twist[33] = 4;
		twist[34] = 2;
		twist[36] = 4;
		twist[37] = 4;
		twist[38] = 2;
		twist[40] = 2;
		twist[41] = 2;
		twist[42] = 2;
		twist[44] = 3;
		twist[45] = 3;
		twist[46] = 3;
		twist[47] = 3;
		twist[48] = -1;
		twist[49] = -1;
		twist[51] = 5;
		twist[52] = 3;
		twist[53] = -1;
		twist[55] = 5;
		twist[56] = 3;
		twist[57] = -1;
		twist[59] = 5;
		twist[60] = 3;
		twist[63] = -1;
		twist[64] = 4;
		twist[65] = 4;
		twist[66] = 4;
		twist[67] = 4;
		twist[68] = -1;
		twist[69] = -1;
		twist[70] = 3;
		twist[71] = 3;
		twist[72] = -1;
		twist[73] = -1;
		twist[74] = -1;
		twist[75] = -1;
		twist[76] = 4;
		twist[77] = 4;
		twist[78] = 5;
		twist[79] = 5;
		twist[80] = 3;
		twist[81] = 3;
		twist[82] = 3;
		twist[83] = -1;
		twist[84] = 3;
		twist[88] = -1;
		twist[89] = 5;
		twist[90] = 5;
		twist[92] = 5;
		twist[93] = 5;
		// Slot 37, id 286, size 4.
		tiling[37] = createStage(286,0,4, stage,link,corner,twist);
		// Six cells with first arguments 1, 4, 2, 0, 3 and 5. The first cell (1, 87, 88) points at
		// two adjacent positions, both zero.
		stage = cells(
			 createCell(      1,        87,        88 )
			,createCell(      4,        46,        75 )
			,createCell(      2,        50,        93 )
			,createCell(      0,         3,        16 )
			,createCell(      3,        28,        48 )
			,createCell(      5,        25,        71 )
		);
		// Permutation of 0 to 6.
		link = new int[]{5, 2, 6, 4, 0, 1, 3};
		// Nine positions, each -1. Thirteen more -1 entries, such as 5, 9, 13 and 79 to 81, are
		// not listed.
		corner = new int[]{               11,        15,        18,        22,        35,        42,  
												  43,        69,        89   };
		// Only nine indices stay 0: 60 to 63, 87, 88, 91, 92 and 95. The maximum value is 5.
		twist = new int[96];
		twist[ 0] = 3;
		twist[ 1] = 3;
		twist[ 2] = 3;
		twist[ 3] = 3;
		twist[ 4] = 4;
		twist[ 5] = -1;
		twist[ 6] = 2;
		twist[ 7] = 2;
		twist[ 8] = 4;
		twist[ 9] = -1;
		twist[10] = 2;
		twist[11] = -1;
		twist[12] = 4;
		twist[13] = -1;
		twist[14] = 2;
		twist[15] = -1;
		twist[16] = 3;
		twist[17] = 4;
		twist[18] = -1;
		twist[19] = 4;
		twist[20] = 4;
		twist[21] = 4;
		twist[22] = -1;
		twist[23] = 4;
		twist[24] = 5;
		twist[25] = 5;
		twist[26] = -1;
		twist[27] = 4;
		twist[28] = 4;
		twist[29] = 4;
		twist[30] = 4;
		twist[31] = 4;
		twist[32] = 2;
		twist[33] = 2;
		twist[34] = 2;
		twist[35] = -1;
		twist[36] = 2;
		twist[37] = 1;
		twist[38] = 1;
		twist[39] = 1;
		twist[40] = 2;
		twist[41] = 1;
		twist[42] = -1;
		twist[43] = -1;
		twist[44] = 2;
		twist[45] = 1;
		twist[46] = 1;
		twist[47] = -1;
		twist[48] = 4;
		twist[49] = 4;
		twist[50] = 2;
		twist[51] = 4;
		twist[52] = 1;
		twist[53] = 4;
		twist[54] = 4;
		twist[55] = 4;
		twist[56] = 1;
		twist[57] = 1;
		twist[58] = 1;
		twist[59] = 1;
		twist[64] = 4;
		twist[65] = 4;
		twist[66] = 5;
		twist[67] = -1;
		twist[68] = 4;
		twist[69] = -1;
		twist[70] = 5;
		twist[71] = 5;
		twist[72] = 4;
		twist[73] = -1;
		twist[74] = 1;
		twist[75] = 1;
		twist[76] = 4;
		twist[77] = -1;
		twist[78] = 1;
		twist[79] = -1;
		twist[80] = -1;
		twist[81] = -1;
		twist[82] = 2;
		twist[83] = 2;
		twist[84] = -1;
		twist[85] = -1;
		twist[86] = 2;
		twist[89] = -1;
		twist[90] = 2;
		twist[93] = 2;
		twist[94] = 2;
		// Slot 38, id 287, size 4.
		tiling[38] = createStage(287,0,4, stage,link,corner,twist);
		// Six cells with first arguments 0, 1, 5, 4, 3 and 2. The first cell's 37 and 77 are
		// unassigned.
		stage = cells(
			 createCell(      0,        37,        77 )
			,createCell(      1,        13,        85 )
			,createCell(      5,        79,        81 )
			,createCell(      4,         1,        66 )
			,createCell(      3,        39,        69 )
			,createCell(      2,        29,        60 )
		);
		// Permutation of 0 to 6.
		link = new int[]{5, 6, 3, 2, 0, 1, 4};
		// Nine positions (2, 3, 12, 15, 24, 30, 58, 80, 90), all -1. Unlisted -1 entries include
		// 16, 20 and 88 to 89.
		corner = new int[]{                2,         3,        12,        15,        24,        30,  
												  58,        80,        90   };
		// Fourteen indices keep 0, including 8 to 11 and 53 to 55. The values reach 5.
		twist = new int[96];
		twist[ 0] = 3;
		twist[ 1] = 3;
		twist[ 2] = -1;
		twist[ 3] = -1;
		twist[ 4] = 4;
		twist[ 5] = 4;
		twist[ 6] = 4;
		twist[ 7] = 4;
		twist[12] = -1;
		twist[13] = 1;
		twist[14] = 1;
		twist[15] = -1;
		twist[16] = -1;
		twist[17] = 4;
		twist[20] = -1;
		twist[21] = 4;
		twist[22] = 4;
		twist[23] = 4;
		twist[24] = -1;
		twist[25] = 5;
		twist[26] = 5;
		twist[27] = 5;
		twist[28] = -1;
		twist[29] = 5;
		twist[30] = -1;
		twist[31] = 5;
		twist[34] = 1;
		twist[35] = 1;
		twist[36] = 4;
		twist[38] = -1;
		twist[39] = 4;
		twist[40] = 4;
		twist[41] = 4;
		twist[42] = 4;
		twist[43] = 4;
		twist[44] = 5;
		twist[45] = 5;
		twist[46] = 5;
		twist[47] = 5;
		twist[48] = 1;
		twist[50] = 4;
		twist[51] = 4;
		twist[52] = 1;
		twist[56] = 1;
		twist[57] = 1;
		twist[58] = -1;
		twist[59] = 1;
		twist[60] = 5;
		twist[61] = 1;
		twist[62] = 1;
		twist[63] = 1;
		twist[64] = 3;
		twist[65] = 3;
		twist[66] = 3;
		twist[67] = -1;
		twist[68] = 4;
		twist[69] = 4;
		twist[70] = 1;
		twist[71] = 1;
		twist[72] = 4;
		twist[73] = -1;
		twist[74] = 1;
		twist[75] = -1;
		twist[76] = 4;
		twist[78] = 1;
		twist[79] = 2;
		twist[80] = -1;
		twist[81] = 2;
		twist[82] = 2;
		twist[83] = 2;
		twist[84] = 1;
		twist[85] = 1;
		twist[86] = -1;
		twist[87] = 2;
		twist[88] = -1;
		twist[89] = -1;
		twist[90] = -1;
		twist[91] = 2;
		twist[92] = 2;
		twist[93] = 2;
		twist[94] = 2;
		twist[95] = 2;
		// Slot 39, id 288, size 4.
		tiling[39] = createStage(288,0,4, stage,link,corner,twist);
		// Six cells with first arguments 4, 1, 5, 0, 2 and 3. The first cell's 32 and 77 read 0.
		stage = cells(
			 createCell(      4,        32,        77 )
			,createCell(      1,        22,        53 )
			,createCell(      5,         9,        21 )
			,createCell(      0,        33,        95 )
			,createCell(      2,        10,        81 )
			,createCell(      3,        29,        50 )
		);
		// Permutation of 0 to 6.
		link = new int[]{5, 1, 6, 4, 0, 3, 2};
		// Nine positions, each -1. Only 11, 15, 49, 57 and 58 hold -1 outside this list.
		corner = new int[]{                8,        14,        31,        42,        44,        67,  
												  69,        83,        88   };
		// Seventeen indices stay 0, for example 36 to 39 and 61 to 63. The values reach 5.
		twist = new int[96];
		twist[ 0] = 4;
		twist[ 1] = 5;
		twist[ 2] = 5;
		twist[ 3] = 5;
		twist[ 4] = 4;
		twist[ 5] = 4;
		twist[ 6] = 4;
		twist[ 7] = 5;
		twist[ 8] = -1;
		twist[ 9] = 2;
		twist[10] = 4;
		twist[11] = -1;
		twist[12] = 2;
		twist[13] = 2;
		twist[14] = -1;
		twist[15] = -1;
		twist[16] = 4;
		twist[17] = 2;
		twist[18] = 2;
		twist[19] = 2;
		twist[20] = 4;
		twist[21] = 2;
		twist[22] = 1;
		twist[23] = 1;
		twist[24] = 4;
		twist[25] = 4;
		twist[26] = 4;
		twist[27] = 1;
		twist[28] = 5;
		twist[29] = 5;
		twist[30] = 4;
		twist[31] = -1;
		twist[33] = 3;
		twist[34] = 3;
		twist[35] = 3;
		twist[40] = 1;
		twist[41] = 1;
		twist[42] = -1;
		twist[44] = -1;
		twist[45] = 1;
		twist[48] = 3;
		twist[49] = -1;
		twist[50] = 5;
		twist[51] = 1;
		twist[52] = 3;
		twist[53] = 1;
		twist[54] = 1;
		twist[55] = 1;
		twist[56] = 3;
		twist[57] = -1;
		twist[58] = -1;
		twist[60] = 3;
		twist[64] = 5;
		twist[65] = 5;
		twist[66] = 5;
		twist[67] = -1;
		twist[68] = 5;
		twist[69] = -1;
		twist[70] = 5;
		twist[71] = 5;
		twist[72] = 1;
		twist[73] = 1;
		twist[74] = 1;
		twist[75] = 1;
		twist[76] = 1;
		twist[79] = 1;
		twist[80] = 5;
		twist[81] = 4;
		twist[82] = 4;
		twist[83] = -1;
		twist[84] = 5;
		twist[85] = 1;
		twist[86] = 1;
		twist[87] = 1;
		twist[88] = -1;
		twist[89] = 1;
		twist[92] = 1;
		twist[93] = 1;
		twist[95] = 3;
		// Slot 40, id 289, size 4.
		tiling[40] = createStage(289,0,4, stage,link,corner,twist);
		// Six cells with first arguments 0, 5, 2, 4, 3 and 1. The first cell's 17 and 79 are
		// unassigned.
		stage = cells(
			 createCell(      0,        17,        79 )
			,createCell(      5,        15,        65 )
			,createCell(      2,         4,        93 )
			,createCell(      4,        14,        80 )
			,createCell(      3,         0,        37 )
			,createCell(      1,        22,        92 )
		);
		// Permutation of 0 to 6.
		link = new int[]{1, 0, 5, 2, 4, 6, 3};
		// Nine positions, each -1. The -1 entries at 2, 3, 26, 34, 35, 63 and 67 are not corners.
		corner = new int[]{                6,        12,        43,        44,        51,        72,  
												  76,        81,        91   };
		// Twelve indices keep 0 (17, 21, 25, 29, 30, 71, 75, 79, 82, 84 to 86). The maximum value
		// is 5.
		twist = new int[96];
		twist[ 0] = 4;
		twist[ 1] = 4;
		twist[ 2] = -1;
		twist[ 3] = -1;
		twist[ 4] = 2;
		twist[ 5] = 4;
		twist[ 6] = -1;
		twist[ 7] = 3;
		twist[ 8] = 2;
		twist[ 9] = 4;
		twist[10] = 3;
		twist[11] = 3;
		twist[12] = -1;
		twist[13] = 4;
		twist[14] = 3;
		twist[15] = 1;
		twist[16] = 3;
		twist[18] = 2;
		twist[19] = 2;
		twist[20] = 3;
		twist[22] = 5;
		twist[23] = 5;
		twist[24] = 3;
		twist[26] = -1;
		twist[27] = 5;
		twist[28] = 3;
		twist[31] = 5;
		twist[32] = 2;
		twist[33] = 4;
		twist[34] = -1;
		twist[35] = -1;
		twist[36] = 2;
		twist[37] = 4;
		twist[38] = 2;
		twist[39] = 2;
		twist[40] = 2;
		twist[41] = 2;
		twist[42] = 2;
		twist[43] = -1;
		twist[44] = -1;
		twist[45] = 5;
		twist[46] = 5;
		twist[47] = 5;
		twist[48] = 1;
		twist[49] = 1;
		twist[50] = 3;
		twist[51] = -1;
		twist[52] = 2;
		twist[53] = 1;
		twist[54] = 3;
		twist[55] = 3;
		twist[56] = 2;
		twist[57] = 1;
		twist[58] = 1;
		twist[59] = 1;
		twist[60] = 2;
		twist[61] = 2;
		twist[62] = 2;
		twist[63] = -1;
		twist[64] = 3;
		twist[65] = 1;
		twist[66] = 1;
		twist[67] = -1;
		twist[68] = 3;
		twist[69] = 3;
		twist[70] = 1;
		twist[72] = -1;
		twist[73] = 3;
		twist[74] = 1;
		twist[76] = -1;
		twist[77] = 3;
		twist[78] = 1;
		twist[80] = 3;
		twist[81] = -1;
		twist[83] = 5;
		twist[87] = 5;
		twist[88] = 5;
		twist[89] = 5;
		twist[90] = 5;
		twist[91] = -1;
		twist[92] = 5;
		twist[93] = 2;
		twist[94] = 5;
		twist[95] = 5;
		// Slot 41, id 290, size 4.
		tiling[41] = createStage(290,0,4, stage,link,corner,twist);
		// Six cells with first arguments 0, 3, 1, 2, 4 and 5. The first cell's 10 and 23 are zero
		// positions.
		stage = cells(
			 createCell(      0,        10,        23 )
			,createCell(      3,        33,        78 )
			,createCell(      1,        37,        61 )
			,createCell(      2,        27,        91 )
			,createCell(      4,        51,        74 )
			,createCell(      5,        54,        79 )
		);
		// Permutation of 0 to 6.
		link = new int[]{3, 1, 2, 0, 5, 6, 4};
		// Fourteen positions, all -1. The -1 entries at 32, 45, 55, 62, 63, 77, 86 and 87 are
		// unlisted.
		corner = new int[]{                8,         9,        12,        18,        19,        22,  
												  31,        39,        44,        46,        64,        73,  
												  82,        83   };
		// Twenty-three indices stay 0, including 92 to 95 at the end. The values reach 5.
		twist = new int[96];
		twist[ 0] = 5;
		twist[ 1] = 5;
		twist[ 2] = 5;
		twist[ 3] = 5;
		twist[ 7] = 5;
		twist[ 8] = -1;
		twist[ 9] = -1;
		twist[11] = 1;
		twist[12] = -1;
		twist[13] = 1;
		twist[14] = 1;
		twist[15] = 1;
		twist[16] = 5;
		twist[18] = -1;
		twist[19] = -1;
		twist[20] = 5;
		twist[22] = -1;
		twist[26] = 3;
		twist[27] = 3;
		twist[29] = 3;
		twist[30] = 3;
		twist[31] = -1;
		twist[32] = -1;
		twist[33] = 1;
		twist[34] = 2;
		twist[35] = 2;
		twist[37] = 2;
		twist[38] = 2;
		twist[39] = -1;
		twist[44] = -1;
		twist[45] = -1;
		twist[46] = -1;
		twist[48] = 2;
		twist[49] = 1;
		twist[50] = 5;
		twist[51] = 4;
		twist[52] = 2;
		twist[53] = 1;
		twist[54] = 5;
		twist[55] = -1;
		twist[56] = 2;
		twist[57] = 1;
		twist[58] = 1;
		twist[59] = 1;
		twist[60] = 2;
		twist[61] = 2;
		twist[62] = -1;
		twist[63] = -1;
		twist[64] = -1;
		twist[65] = 5;
		twist[66] = 5;
		twist[67] = 5;
		twist[68] = 4;
		twist[69] = 4;
		twist[70] = 4;
		twist[71] = 5;
		twist[72] = 4;
		twist[73] = -1;
		twist[74] = 4;
		twist[75] = 5;
		twist[76] = 4;
		twist[77] = -1;
		twist[78] = 1;
		twist[79] = 5;
		twist[81] = 3;
		twist[82] = -1;
		twist[83] = -1;
		twist[85] = 3;
		twist[86] = -1;
		twist[87] = -1;
		twist[89] = 3;
		twist[90] = 3;
		twist[91] = 3;
		// Slot 42, id 291, size 4.
		tiling[42] = createStage(291,0,4, stage,link,corner,twist);
		// Six cells with first arguments 3, 0, 5, 2, 1 and 4. The first cell's 45 and 72 are
		// unassigned.
		stage = cells(
			 createCell(      3,        45,        72 )
			,createCell(      0,        44,        49 )
			,createCell(      5,        43,        63 )
			,createCell(      2,        18,        62 )
			,createCell(      1,        48,        58 )
			,createCell(      4,        26,        92 )
		);
		// Permutation of 0 to 6.
		link = new int[]{5, 3, 4, 0, 1, 6, 2};
		// Four positions (7, 68, 69, 77), each -1. Ten other -1 entries, such as 11, 21 and 22,
		// are not listed.
		corner = new int[]{                7,        68,        69,        77   };
		// Twenty-two indices keep 0, for example 0, 1, 37 to 39 and 72 to 74. The values reach 5.
		twist = new int[96];
		twist[ 2] = 4;
		twist[ 3] = 4;
		twist[ 4] = 2;
		twist[ 6] = 4;
		twist[ 7] = -1;
		twist[ 8] = 2;
		twist[10] = 4;
		twist[11] = -1;
		twist[12] = 2;
		twist[14] = 4;
		twist[15] = 4;
		twist[16] = 2;
		twist[17] = 2;
		twist[18] = 3;
		twist[19] = 3;
		twist[20] = 2;
		twist[21] = -1;
		twist[22] = -1;
		twist[23] = 3;
		twist[24] = 2;
		twist[25] = 5;
		twist[26] = 5;
		twist[27] = 3;
		twist[28] = 2;
		twist[29] = 5;
		twist[30] = 3;
		twist[31] = 3;
		twist[32] = 2;
		twist[34] = -1;
		twist[35] = -1;
		twist[36] = 2;
		twist[40] = 2;
		twist[41] = 2;
		twist[42] = 2;
		twist[43] = 2;
		twist[44] = 1;
		twist[48] = 4;
		twist[49] = 1;
		twist[50] = -1;
		twist[51] = 4;
		twist[53] = 1;
		twist[54] = -1;
		twist[55] = 4;
		twist[57] = 1;
		twist[58] = 4;
		twist[59] = 4;
		twist[61] = 1;
		twist[62] = 3;
		twist[63] = 2;
		twist[67] = 2;
		twist[68] = -1;
		twist[69] = -1;
		twist[71] = 2;
		twist[75] = 2;
		twist[76] = -1;
		twist[77] = -1;
		twist[78] = -1;
		twist[79] = 2;
		twist[80] = -1;
		twist[81] = 5;
		twist[82] = 3;
		twist[83] = 1;
		twist[84] = 5;
		twist[85] = 5;
		twist[86] = 3;
		twist[87] = 1;
		twist[88] = 5;
		twist[89] = 3;
		twist[90] = 3;
		twist[91] = 1;
		twist[92] = 5;
		twist[93] = 3;
		twist[94] = 1;
		twist[95] = 1;
		// Slot 43, id 292, size 4.
		tiling[43] = createStage(292,0,4, stage,link,corner,twist);
		// Six cells with first arguments 2, 3, 1, 0, 5 and 4. The first cell's 78 and 85 are both
		// zero.
		stage = cells(
			 createCell(      2,        78,        85 )
			,createCell(      3,        42,        72 )
			,createCell(      1,        13,        57 )
			,createCell(      0,        73,        92 )
			,createCell(      5,        28,        43 )
			,createCell(      4,        33,        82 )
		);
		// Permutation of 0 to 6.
		link = new int[]{5, 6, 0, 1, 4, 3, 2};
		// Eleven positions, each -1. Sixteen more -1 entries, including 1 to 3, are unlisted.
		corner = new int[]{                8,        10,        11,        14,        16,        20,  
												  26,        30,        59,        90,        91   };
		// Only six indices stay 0: 74, 75, 78, 85, 88 and 89. The values reach 5.
		twist = new int[96];
		twist[ 0] = 4;
		twist[ 1] = -1;
		twist[ 2] = -1;
		twist[ 3] = -1;
		twist[ 4] = 4;
		twist[ 5] = 2;
		twist[ 6] = 2;
		twist[ 7] = 2;
		twist[ 8] = -1;
		twist[ 9] = 2;
		twist[10] = -1;
		twist[11] = -1;
		twist[12] = -1;
		twist[13] = 2;
		twist[14] = -1;
		twist[15] = -1;
		twist[16] = -1;
		twist[17] = 4;
		twist[18] = 4;
		twist[19] = 4;
		twist[20] = -1;
		twist[21] = 1;
		twist[22] = 1;
		twist[23] = 1;
		twist[24] = 4;
		twist[25] = 1;
		twist[26] = -1;
		twist[27] = 1;
		twist[28] = 4;
		twist[29] = 1;
		twist[30] = -1;
		twist[31] = -1;
		twist[32] = 4;
		twist[33] = 5;
		twist[34] = 5;
		twist[35] = 5;
		twist[36] = 4;
		twist[37] = 4;
		twist[38] = 4;
		twist[39] = 4;
		twist[40] = 1;
		twist[41] = 1;
		twist[42] = 1;
		twist[43] = 4;
		twist[44] = 5;
		twist[45] = 5;
		twist[46] = 5;
		twist[47] = 5;
		twist[48] = 5;
		twist[49] = 2;
		twist[50] = 2;
		twist[51] = -1;
		twist[52] = 5;
		twist[53] = 2;
		twist[54] = 3;
		twist[55] = 3;
		twist[56] = 5;
		twist[57] = 2;
		twist[58] = 3;
		twist[59] = -1;
		twist[60] = 5;
		twist[61] = -1;
		twist[62] = 3;
		twist[63] = -1;
		twist[64] = 4;
		twist[65] = 4;
		twist[66] = 4;
		twist[67] = 1;
		twist[68] = 1;
		twist[69] = 1;
		twist[70] = 1;
		twist[71] = 1;
		twist[72] = 1;
		twist[73] = 3;
		twist[76] = -1;
		twist[77] = 3;
		twist[79] = -1;
		twist[80] = 1;
		twist[81] = 1;
		twist[82] = 5;
		twist[83] = 5;
		twist[84] = -1;
		twist[86] = -1;
		twist[87] = -1;
		twist[90] = -1;
		twist[91] = -1;
		twist[92] = 3;
		twist[93] = 3;
		twist[94] = -1;
		twist[95] = -1;
		// Slot 44, id 293, size 4.
		tiling[44] = createStage(293,0,4, stage,link,corner,twist);
		// Six cells with first arguments 4, 3, 2, 1, 5 and 0. The first cell's 24 and 85 are
		// unassigned.
		stage = cells(
			 createCell(      4,        24,        85 )
			,createCell(      3,        56,        82 )
			,createCell(      2,        33,        68 )
			,createCell(      1,        26,        54 )
			,createCell(      5,        17,        88 )
			,createCell(      0,         4,        43 )
		);
		// Permutation of 0 to 6.
		link = new int[]{4, 0, 2, 1, 6, 3, 5};
		// Fourteen positions, all -1. The only unlisted -1 entries are 3, 35, 42, 47 and 48.
		corner = new int[]{                5,        16,        19,        20,        23,        28,  
												  44,        46,        49,        58,        77,        83,  
												  84,        89   };
		// Twelve indices keep 0, for example 24, 66 and 92 to 94. The maximum value is 5.
		twist = new int[96];
		twist[ 0] = 5;
		twist[ 1] = 2;
		twist[ 2] = 2;
		twist[ 3] = -1;
		twist[ 4] = 5;
		twist[ 5] = -1;
		twist[ 6] = 2;
		twist[ 7] = 3;
		twist[ 8] = 3;
		twist[ 9] = 2;
		twist[10] = 2;
		twist[11] = 3;
		twist[12] = 3;
		twist[13] = 2;
		twist[14] = 3;
		twist[15] = 3;
		twist[16] = -1;
		twist[17] = 4;
		twist[18] = 3;
		twist[19] = -1;
		twist[20] = -1;
		twist[21] = 4;
		twist[22] = 3;
		twist[23] = -1;
		twist[25] = 4;
		twist[26] = 3;
		twist[27] = 1;
		twist[28] = -1;
		twist[29] = 4;
		twist[30] = 1;
		twist[31] = 1;
		twist[32] = 3;
		twist[33] = 2;
		twist[34] = 3;
		twist[35] = -1;
		twist[36] = 3;
		twist[37] = 3;
		twist[38] = 3;
		twist[39] = 5;
		twist[40] = 1;
		twist[41] = 1;
		twist[42] = -1;
		twist[43] = 5;
		twist[44] = -1;
		twist[45] = 1;
		twist[46] = -1;
		twist[47] = -1;
		twist[48] = -1;
		twist[49] = -1;
		twist[50] = 3;
		twist[51] = 5;
		twist[52] = 5;
		twist[53] = 5;
		twist[54] = 3;
		twist[55] = 5;
		twist[56] = 1;
		twist[57] = 5;
		twist[58] = -1;
		twist[59] = 5;
		twist[60] = 1;
		twist[61] = 5;
		twist[62] = 5;
		twist[63] = 5;
		twist[64] = 5;
		twist[65] = 5;
		twist[67] = 4;
		twist[68] = 2;
		twist[69] = 5;
		twist[71] = 4;
		twist[72] = 5;
		twist[73] = 5;
		twist[75] = 4;
		twist[76] = 5;
		twist[77] = -1;
		twist[80] = 4;
		twist[81] = 4;
		twist[82] = 1;
		twist[83] = -1;
		twist[84] = -1;
		twist[87] = 1;
		twist[88] = 4;
		twist[89] = -1;
		twist[91] = 1;
		twist[95] = 1;
		// Slot 45, id 294, size 4.
		tiling[45] = createStage(294,0,4, stage,link,corner,twist);
		// Six cells with first arguments 4, 0, 5, 3, 2 and 1. The first cell's 17 and 36 read 0.
		stage = cells(
			 createCell(      4,        17,        36 )
			,createCell(      0,        49,        63 )
			,createCell(      5,        65,        76 )
			,createCell(      3,        11,        41 )
			,createCell(      2,         9,        56 )
			,createCell(      1,         0,        50 )
		);
		// Permutation of 0 to 6.
		link = new int[]{6, 5, 3, 4, 0, 1, 2};
		// Thirteen positions, each -1. Eleven other -1 entries, such as 1, 5 and 6, are not
		// listed.
		corner = new int[]{                2,        16,        20,        22,        23,        27,  
												  31,        40,        62,        64,        80,        84,  
												  93   };
		// Only five indices stay 0: 17 to 19, 32 and 36. The values reach 5.
		twist = new int[96];
		twist[ 0] = 5;
		twist[ 1] = -1;
		twist[ 2] = -1;
		twist[ 3] = 3;
		twist[ 4] = 5;
		twist[ 5] = -1;
		twist[ 6] = -1;
		twist[ 7] = 3;
		twist[ 8] = 5;
		twist[ 9] = 4;
		twist[10] = 4;
		twist[11] = 3;
		twist[12] = 5;
		twist[13] = 5;
		twist[14] = 4;
		twist[15] = 4;
		twist[16] = -1;
		twist[20] = -1;
		twist[21] = -1;
		twist[22] = -1;
		twist[23] = -1;
		twist[24] = 3;
		twist[25] = 3;
		twist[26] = 3;
		twist[27] = -1;
		twist[28] = 5;
		twist[29] = 5;
		twist[30] = 3;
		twist[31] = -1;
		twist[33] = 5;
		twist[34] = -1;
		twist[35] = -1;
		twist[37] = 5;
		twist[38] = 5;
		twist[39] = -1;
		twist[40] = -1;
		twist[41] = 3;
		twist[42] = 5;
		twist[43] = -1;
		twist[44] = 3;
		twist[45] = 3;
		twist[46] = 5;
		twist[47] = -1;
		twist[48] = 4;
		twist[49] = 1;
		twist[50] = 5;
		twist[51] = 3;
		twist[52] = 4;
		twist[53] = 1;
		twist[54] = 5;
		twist[55] = 3;
		twist[56] = 4;
		twist[57] = 1;
		twist[58] = 5;
		twist[59] = 5;
		twist[60] = -1;
		twist[61] = 1;
		twist[62] = -1;
		twist[63] = 1;
		twist[64] = -1;
		twist[65] = 2;
		twist[66] = 3;
		twist[67] = 5;
		twist[68] = 2;
		twist[69] = 2;
		twist[70] = 3;
		twist[71] = 5;
		twist[72] = 2;
		twist[73] = 3;
		twist[74] = 3;
		twist[75] = 5;
		twist[76] = 2;
		twist[77] = 3;
		twist[78] = 5;
		twist[79] = 5;
		twist[80] = -1;
		twist[81] = 5;
		twist[82] = 3;
		twist[83] = 3;
		twist[84] = -1;
		twist[85] = 5;
		twist[86] = 5;
		twist[87] = 5;
		twist[88] = 1;
		twist[89] = 1;
		twist[90] = 1;
		twist[91] = 5;
		twist[92] = 1;
		twist[93] = -1;
		twist[94] = 1;
		twist[95] = -1;
		// Slot 46, id 295, size 4.
		tiling[46] = createStage(295,0,4, stage,link,corner,twist);
		// Six cells with first arguments 4, 0, 2, 5, 1 and 3. The first cell's 20 and 57 are
		// unassigned.
		stage = cells(
			 createCell(      4,        20,        57 )
			,createCell(      0,        25,        50 )
			,createCell(      2,        15,        32 )
			,createCell(      5,         2,        75 )
			,createCell(      1,         7,        38 )
			,createCell(      3,         8,        48 )
		);
		// Permutation of 0 to 6.
		link = new int[]{1, 5, 0, 4, 6, 3, 2};
		// Thirteen positions, all -1. The -1 entries at 4, 10, 17, 21, 54, 61 and 95 are not
		// corners.
		corner = new int[]{               11,        27,        28,        29,        31,        64,  
												  65,        69,        73,        89,        90,        91,  
												  94   };
		// Nineteen indices keep 0, for example 0, 1, 16 and 76 to 78. The values reach 5.
		twist = new int[96];
		twist[ 2] = 3;
		twist[ 3] = 3;
		twist[ 4] = -1;
		twist[ 5] = 4;
		twist[ 6] = 4;
		twist[ 7] = 4;
		twist[ 8] = 5;
		twist[ 9] = 4;
		twist[10] = -1;
		twist[11] = -1;
		twist[12] = 4;
		twist[13] = 4;
		twist[14] = 2;
		twist[15] = 2;
		twist[17] = -1;
		twist[18] = 5;
		twist[19] = 4;
		twist[21] = -1;
		twist[22] = 5;
		twist[23] = 4;
		twist[24] = 1;
		twist[25] = 1;
		twist[26] = 5;
		twist[27] = -1;
		twist[28] = -1;
		twist[29] = -1;
		twist[30] = 5;
		twist[31] = -1;
		twist[32] = 2;
		twist[33] = 2;
		twist[34] = 2;
		twist[35] = 5;
		twist[36] = 4;
		twist[37] = 4;
		twist[38] = 4;
		twist[39] = 5;
		twist[40] = 5;
		twist[41] = 5;
		twist[42] = 5;
		twist[43] = 5;
		twist[44] = 5;
		twist[45] = 1;
		twist[46] = 1;
		twist[47] = 1;
		twist[48] = 5;
		twist[49] = 1;
		twist[50] = 1;
		twist[51] = 3;
		twist[52] = 1;
		twist[53] = 1;
		twist[54] = -1;
		twist[55] = 3;
		twist[56] = 1;
		twist[59] = 3;
		twist[60] = 1;
		twist[61] = -1;
		twist[63] = 3;
		twist[64] = -1;
		twist[65] = -1;
		twist[66] = 1;
		twist[67] = 1;
		twist[69] = -1;
		twist[73] = -1;
		twist[75] = 3;
		twist[79] = 3;
		twist[80] = 1;
		twist[81] = 1;
		twist[82] = 5;
		twist[83] = 5;
		twist[85] = 1;
		twist[86] = 1;
		twist[87] = 1;
		twist[89] = -1;
		twist[90] = -1;
		twist[91] = -1;
		twist[94] = -1;
		twist[95] = -1;
		// Slot 47, id 296, size 4.
		tiling[47] = createStage(296,0,4, stage,link,corner,twist);
		// Five cells with first arguments 4, 3, 5, 2 and 0, so 1 is absent. The first cell's 34
		// and 83 are unassigned, and the cell (5, 1, 95) spans nearly the whole table.
		stage = cells(
			 createCell(      4,        34,        83 )
			,createCell(      3,        41,        92 )
			,createCell(      5,         1,        95 )
			,createCell(      2,        33,        82 )
			,createCell(      0,        48,        79 )
		);
		// 2 is the missing value.
		link = new int[]{4, 1, 5, 3, 0, 6};
		// Sixteen positions, each -1. Unlisted -1 entries include 14, 31, 38 and 60.
		corner = new int[]{                9,        10,        17,        18,        19,        23,  
												  28,        32,        36,        37,        56,        57,  
												  67,        68,        80,        93   };
		// Seventeen indices stay 0, including 83 to 87. With five cells the values stop at 4.
		twist = new int[96];
		twist[ 0] = 2;
		twist[ 1] = 2;
		twist[ 2] = 3;
		twist[ 4] = 3;
		twist[ 5] = 3;
		twist[ 6] = 3;
		twist[ 8] = 3;
		twist[ 9] = -1;
		twist[10] = -1;
		twist[12] = 3;
		twist[13] = 3;
		twist[14] = -1;
		twist[16] = 2;
		twist[17] = -1;
		twist[18] = -1;
		twist[19] = -1;
		twist[20] = 2;
		twist[21] = 2;
		twist[22] = 2;
		twist[23] = -1;
		twist[24] = 3;
		twist[25] = 3;
		twist[26] = 2;
		twist[27] = 2;
		twist[28] = -1;
		twist[29] = 3;
		twist[30] = 3;
		twist[31] = -1;
		twist[32] = -1;
		twist[33] = 3;
		twist[36] = -1;
		twist[37] = -1;
		twist[38] = -1;
		twist[39] = 1;
		twist[40] = 2;
		twist[41] = 1;
		twist[42] = 1;
		twist[43] = 1;
		twist[44] = 2;
		twist[45] = 2;
		twist[46] = 2;
		twist[47] = 2;
		twist[48] = 4;
		twist[49] = 4;
		twist[50] = 4;
		twist[51] = 4;
		twist[52] = 1;
		twist[53] = 1;
		twist[54] = 1;
		twist[55] = 4;
		twist[56] = -1;
		twist[57] = -1;
		twist[58] = 1;
		twist[59] = 4;
		twist[60] = -1;
		twist[61] = 1;
		twist[62] = 1;
		twist[63] = 4;
		twist[64] = -1;
		twist[65] = 3;
		twist[66] = 3;
		twist[67] = -1;
		twist[68] = -1;
		twist[69] = 3;
		twist[72] = 3;
		twist[73] = 3;
		twist[75] = -1;
		twist[79] = 4;
		twist[80] = -1;
		twist[81] = -1;
		twist[82] = 3;
		twist[88] = 1;
		twist[89] = 1;
		twist[90] = 1;
		twist[91] = -1;
		twist[92] = 1;
		twist[93] = -1;
		twist[94] = 1;
		twist[95] = 2;
		// Slot 48, id 297, size 4.
		tiling[48] = createStage(297,0,4, stage,link,corner,twist);
		// First arguments 3, 5, 1, 4 and 0 omit 2. The first cell's 11 and 29 are both zero
		// positions.
		stage = cells(
			 createCell(      3,        11,        29 )
			,createCell(      5,        20,        71 )
			,createCell(      1,        21,        70 )
			,createCell(      4,        63,        86 )
			,createCell(      0,        31,        92 )
		);
		// 2 is the value not used.
		link = new int[]{3, 1, 6, 5, 4, 0};
		// Twenty-three positions, the longest corner list in this table, all -1. Nine more -1
		// entries (0, 1, 14, 26, 64, 72, 73, 76, 93) are not listed.
		corner = new int[]{                4,         5,         8,        12,        15,        16,  
												  17,        18,        19,        22,        23,        27,  
												  32,        36,        39,        49,        60,        61,  
												  68,        69,        77,        84,        94   };
		// Eighteen indices keep 0, for example 7, 11, 29, 30 and 52 to 54. The values reach 4.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 1] = -1;
		twist[ 2] = 4;
		twist[ 3] = 4;
		twist[ 4] = -1;
		twist[ 5] = -1;
		twist[ 6] = 4;
		twist[ 8] = -1;
		twist[ 9] = 4;
		twist[10] = 4;
		twist[12] = -1;
		twist[13] = 4;
		twist[14] = -1;
		twist[15] = -1;
		twist[16] = -1;
		twist[17] = -1;
		twist[18] = -1;
		twist[19] = -1;
		twist[20] = 1;
		twist[21] = 2;
		twist[22] = -1;
		twist[23] = -1;
		twist[24] = 2;
		twist[25] = 2;
		twist[26] = -1;
		twist[27] = -1;
		twist[28] = 2;
		twist[31] = 4;
		twist[32] = -1;
		twist[33] = 4;
		twist[36] = -1;
		twist[37] = 4;
		twist[39] = -1;
		twist[40] = 4;
		twist[41] = 4;
		twist[43] = 3;
		twist[44] = 4;
		twist[47] = 3;
		twist[49] = -1;
		twist[51] = 4;
		twist[55] = 4;
		twist[56] = 3;
		twist[57] = 3;
		twist[58] = 3;
		twist[59] = 4;
		twist[60] = -1;
		twist[61] = -1;
		twist[62] = 3;
		twist[63] = 3;
		twist[64] = -1;
		twist[65] = 1;
		twist[66] = 1;
		twist[67] = 1;
		twist[68] = -1;
		twist[69] = -1;
		twist[70] = 2;
		twist[71] = 1;
		twist[72] = -1;
		twist[73] = -1;
		twist[74] = 2;
		twist[75] = 2;
		twist[76] = -1;
		twist[77] = -1;
		twist[78] = 4;
		twist[79] = 4;
		twist[80] = 2;
		twist[81] = 2;
		twist[84] = -1;
		twist[85] = 2;
		twist[86] = 3;
		twist[88] = 2;
		twist[89] = 2;
		twist[90] = 3;
		twist[91] = 3;
		twist[92] = 4;
		twist[93] = -1;
		twist[94] = -1;
		twist[95] = 3;
		// Slot 49, id 298, size 4.
		tiling[49] = createStage(298,0,4, stage,link,corner,twist);
		// First arguments 2, 5, 0, 1 and 3 omit 4. The first cell's 27 and 69 are unassigned.
		stage = cells(
			 createCell(      2,        27,        69 )
			,createCell(      5,        24,        63 )
			,createCell(      0,        62,        81 )
			,createCell(      1,        46,        78 )
			,createCell(      3,        15,        77 )
		);
		// 4 is missing.
		link = new int[]{6, 3, 5, 2, 1, 0};
		// Eighteen positions, each -1. Only 2, 3, 11 and 29 hold -1 outside this list.
		corner = new int[]{                0,         1,         5,         6,         7,        23,  
												  28,        31,        32,        35,        47,        55,  
												  59,        60,        66,        67,        90,        95   };
		// Fourteen indices stay 0, including 18 to 22. The values reach 4.
		twist = new int[96];
		twist[ 0] = -1;
		twist[ 1] = -1;
		twist[ 2] = -1;
		twist[ 3] = -1;
		twist[ 4] = 2;
		twist[ 5] = -1;
		twist[ 6] = -1;
		twist[ 7] = -1;
		twist[ 8] = 2;
		twist[ 9] = 2;
		twist[10] = 2;
		twist[11] = -1;
		twist[14] = 2;
		twist[15] = 4;
		twist[16] = 2;
		twist[17] = 2;
		twist[23] = -1;
		twist[24] = 1;
		twist[25] = 1;
		twist[26] = 1;
		twist[28] = -1;
		twist[29] = -1;
		twist[30] = 1;
		twist[31] = -1;
		twist[32] = -1;
		twist[34] = 2;
		twist[35] = -1;
		twist[38] = 2;
		twist[39] = 2;
		twist[41] = 1;
		twist[42] = 1;
		twist[43] = 1;
		twist[44] = 1;
		twist[45] = 1;
		twist[46] = 3;
		twist[47] = -1;
		twist[48] = 4;
		twist[49] = 4;
		twist[50] = 4;
		twist[51] = 4;
		twist[52] = 2;
		twist[53] = 2;
		twist[54] = 2;
		twist[55] = -1;
		twist[56] = 1;
		twist[57] = 1;
		twist[58] = 2;
		twist[59] = -1;
		twist[60] = -1;
		twist[61] = 1;
		twist[62] = 2;
		twist[63] = 1;
		twist[64] = 2;
		twist[66] = -1;
		twist[67] = -1;
		twist[68] = 2;
		twist[70] = 2;
		twist[71] = 2;
		twist[72] = 2;
		twist[73] = 2;
		twist[74] = 2;
		twist[75] = 3;
		twist[76] = 4;
		twist[77] = 4;
		twist[78] = 3;
		twist[79] = 3;
		twist[80] = 2;
		twist[81] = 2;
		twist[82] = 1;
		twist[83] = 1;
		twist[84] = 2;
		twist[85] = 3;
		twist[86] = 3;
		twist[87] = 3;
		twist[88] = 3;
		twist[89] = 3;
		twist[90] = -1;
		twist[91] = 3;
		twist[92] = 1;
		twist[93] = 1;
		twist[94] = 1;
		twist[95] = -1;
		// Fills slot 50, the last index of tiling, with id 299 and size 4.
		tiling[50] = createStage(299,0,4, stage,link,corner,twist);
		// Publishes the table only after all 51 slots have been written, so the final field is
		// assigned once and never refers to a partly built array.
		patterns = tiling;
	}

}
