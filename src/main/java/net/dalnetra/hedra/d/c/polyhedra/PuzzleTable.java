/*
 * Builds a fixed table of 48 stage patterns when the object is constructed and exposes them in
 * order through the patterns array. Each stage is put together the same way: a list of cells made
 * with createCell, a triangles ordering, an ascending list of segment positions and a flat surface
 * grid. These go to createStage together with a strictly rising first number, a 0 and a third
 * argument of 3 or 4. That third argument matches the grid length: 54 values (6 × 3 × 3) for 3 and
 * 96 (6 × 4 × 4) for 4. cells, createCell and createStage are not declared here, so they come from
 * TableBase or above.
 */
package net.dalnetra.hedra.d.c.polyhedra;

import net.dalnetra.hedra.event.Edge;
import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.TableBase;

/**
 * Declared final, so no subclass can add to or change how the 48 stages are built; all the stage
 * data is created in the one constructor below.
 */
public final class PuzzleTable
    extends TableBase
{
    /**
     * Stage n sits at index n, for n from 0 to 47. The first createStage argument rises with the
     * index, from 107 at stage 0 to 335 at stage 47. Java's final fixes only this reference; it
     * does not stop the array's slots from being reassigned.
     */
    public final Pattern[] patterns;

    /**
     * Builds every stage eagerly, so each new table makes 48 createStage calls and 219 createCell
     * calls: 27 stages with five cells and 21 with four. In total it carries 3222 surface values
     * (15 grids of 96 plus 33 grids of 54).
     */
    public PuzzleTable () {
        // Java requires this call first, so TableBase is initialised with 2 before any inherited
        // createStage, cells or createCell call below runs.
        super( 2 );

        // Sized for exactly 48 stages, indices 0 to 47, each assigned once below. A stage written
        // past index 47 would throw ArrayIndexOutOfBoundsException unless this length grows too. A
        // skipped index would leave null in patterns.
        Pattern[] stages = new Pattern[48];
        // 0
        Edge[] edges    = cells(
            createCell(  2, 18, 41 ),
            createCell(  3, 22, 37 ),
            createCell(  1,  4, 16 ),
            createCell(  4, 20, 32 ),
            createCell(  5, 31, 36 )
            );
        // A bare initializer is allowed only in a declaration, which is why every later stage
        // reassigns with new int[] { ... }. This list has six entries, one more than stage 0's
        // five cells. The same one-more rule holds in all 48 stages: six entries with five cells
        // and five entries with four. Here the values are distinct, drawn from 0 to 6, and leave
        // out 5.
        int[] triangles = { 6, 2, 1, 4, 0, 3 };
        // Listed in ascending order, as in every stage, and each is a position below 54 in the
        // surface grid. Traced against the grid, each falls on a -1: 10 is row 1 column 4, 33 to
        // 35 are row 5 columns 3 to 5, and 53 is the last value. Not every -1 appears here, since
        // position 13 (row 2, column 1) is -1 but not listed.
        int[] segments  = new int[] { 10, 33, 34, 35, 53 };
        // Nine rows of six make 54 values; the row layout is visual only, as Java sees one flat
        // array. Each value is -1 or a position in edges, and with five cells the values here stay
        // within -1 to 4. Traced: createCell(2, 18, 41) is edges[0], and surface[18] (row 3,
        // column 0) and surface[41] (row 6, column 5) both hold 0. Likewise createCell(3, 22, 37)
        // is edges[1], and surface[22] and surface[37] both hold 1.
        int[] surface   = new int[] {
             1,  1,  1,  2,  2,  1,
             2,  1,  1,  1, -1,  2,
             1, -1,  2, -1,  2,  2,
             0,  1,  3,  0,  1,  3,
             0,  3,  3, -1,  4,  4,
            -1,  4,  3, -1, -1, -1,
             4,  1,  0,  4, -1,  0,
             4,  3,  3,  0,  0,  0,
             3,  3,  3,  3, -1, -1
            };
        // 107 is the smallest first argument of the 48, and the second argument is 0 in every
        // stage. Java hands createStage these same array objects. The next stage points the local
        // variables at newly created arrays instead of writing into these, so the arrays passed
        // for stage 0 are left exactly as built.
        stages[0]       = createStage(
            107,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 1
        edges    = cells(
            createCell(  3, 24, 27 ),
            createCell(  4, 22, 39 ),
            createCell(  1,  8, 11 ),
            createCell(  0,  9, 50 ),
            createCell(  2,  5, 18 )
            );
        // Again six distinct values for five cells; this time 3 is the one left out of 0 to 6.
        triangles = new int[] { 4, 2, 1, 5, 0, 6 };
        // Only two segment positions in this stage, the fewest of any. 29 is row 4 column 5 of the
        // grid below and 44 is row 7 column 2, and both hold -1.
        segments  = new int[] { 29, 44 };
        // Traced against this stage's cells: createCell(3, 24, 27) is edges[0], and surface[24]
        // and surface[27], both in row 4, hold 0. createCell(1, 8, 11) is edges[2], and row 1
        // holds 2 at columns 2 and 5.
        surface   = new int[] {
             0,  0,  0,  4,  4,  4,
             2,  2,  2,  3,  4,  2,
             3,  4,  4,  3,  3,  3,
             4, -1, -1,  4,  1,  1,
             0,  0,  0,  0,  0, -1,
             1,  0,  0,  1,  1,  1,
             0,  0,  0,  1,  1,  1,
             0,  0, -1,  0,  0,  3,
             1,  0,  3,  1,  0,  0
            };
        // The first argument goes from 107 to 109 here. Later steps reach 60 (154 at stage 8 to
        // 214 at stage 9), so the first argument cannot be worked out from the array index.
        stages[1]       = createStage(
            109,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 2
        edges    = cells(
            createCell(  1, 24, 83 ),
            createCell(  5,  7, 12 ),
            createCell(  0,  5, 92 ),
            createCell(  4, 21, 41 ),
            createCell(  2, 39, 65 )
            );
        // Six distinct values for five cells, leaving out 5.
        triangles = new int[] { 0, 6, 2, 1, 3, 4 };
        // With a third argument of 4 the grid holds 96 values, so positions here reach 93. 3 is
        // row 0 column 3 and 17 is row 2 column 5, and both are -1 in the grid below.
        segments  = new int[] {
            3, 17, 18, 25, 26, 27, 31, 35, 46, 53, 78, 84, 85, 93
            };
        // Sixteen rows of six make 96 values. createCell(5, 7, 12) is edges[1], and surface[7]
        // (row 1, column 1) and surface[12] (row 2, column 0) both hold 1.
        surface   = new int[] {
             3,  2,  4, -1,  3,  2,
             4,  1,  3,  3,  4,  1,
             1,  3,  4,  1,  3, -1,
            -1, -1,  3,  3, -1, -1,
             0, -1, -1, -1,  0, -1,
            -1, -1,  1,  3,  4, -1,
             1,  3,  4,  4,  1,  3,
            -1, -1,  1,  1, -1, -1,
             1, -1,  4,  4,  1, -1,
             4,  2,  1, -1,  4,  2,
             1,  4,  4,  2, -1,  4,
             4,  4,  2,  2, -1,  4,
             4,  2, -1,  4,  4,  2,
            -1, -1,  0,  0,  0,  0,
            -1, -1, -1,  1,  4,  4,
             4,  1,  2, -1,  4,  1
            };
        // The first stage whose third argument is 4. Fifteen stages use 4 (2, 8 to 15 and 29 to
        // 34) and the other 33 use 3; that argument and the surface length must agree in each
        // stage.
        stages[2]       = createStage(
            111,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 3
        edges    = cells(
            createCell(  1, 17, 31 ),
            createCell(  2, 32, 50 ),
            createCell(  5, 11, 30 ),
            createCell(  3, 10, 33 )
            );
        // Four cells here, so five entries, 3, 1, 4, 5 and 2, leaving out both 0 and 6.
        triangles = new int[] { 3, 1, 4, 5, 2 };
        // Each of these lands on a -1 below: 6 and 12 are column 0 of rows 1 and 2, 21 and 22 are
        // row 3 columns 3 and 4, and 34 and 35 end row 5.
        segments  = new int[] { 6, 12, 21, 22, 34, 35 };
        // With only four cells the non-negative values stop at 3, and no 4 appears. createCell(5,
        // 11, 30) is edges[2], and surface[11] and surface[30] both hold 2.
        surface   = new int[] {
             2,  2,  2,  3,  3,  2,
            -1,  3,  2, -1,  3,  2,
            -1,  2,  2,  2,  2,  0,
            -1,  3,  3, -1, -1,  3,
            -1, -1,  3,  2,  0,  0,
             2,  0,  1,  3, -1, -1,
             2,  2,  2,  0,  0,  0,
             0,  1,  1, -1,  0,  0,
             0,  0,  1,  1,  1,  1
            };
        stages[3]       = createStage(
            116,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 4
        edges    = cells(
            createCell(  0, 16, 18 ),
            createCell(  1, 15, 27 ),
            createCell(  4,  6, 31 ),
            createCell(  5,  5, 10 )
            );
        triangles = new int[] { 4, 0, 5, 2, 1 };
        // 49 and 50 sit side by side in row 8 (columns 1 and 2), both -1. 41 closes row 6 with a
        // -1.
        segments  = new int[] { 4, 7, 24, 41, 49, 50 };
        // createCell(5, 5, 10) is the last of four cells, so it is edges[3], and surface[5] and
        // surface[10] both hold 3. createCell(0, 16, 18) is edges[0], and surface[16] and
        // surface[18] both hold 0.
        surface   = new int[] {
             3,  3,  3,  3, -1,  3,
             2, -1, -1,  2,  3,  2,
             2,  2,  2,  1,  0, -1,
             0, -1, -1,  0,  0, -1,
            -1,  0,  0,  1, -1,  2,
             1,  2,  2,  1,  1,  1,
             2,  1,  1,  2,  1, -1,
             2,  1,  1,  0,  0, -1,
             0, -1, -1,  0,  0,  0
            };
        stages[4]       = createStage(
            117,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 5
        edges    = cells(
            createCell(  0, 22, 34 ),
            createCell(  2, 14, 15 ),
            createCell(  4,  1, 46 ),
            createCell(  1, 21, 51 )
            );
        triangles = new int[] { 6, 3, 4, 2, 5 };
        // All six positions (8, 20, 23, 26, 32 and 38) hold -1 in the grid below.
        segments  = new int[] { 8, 20, 23, 26, 32, 38 };
        // A surface value names a cell by its place in the cells(...) list, not by createCell's
        // first argument. createCell(1, 21, 51) is listed fourth, and surface[21] and surface[51]
        // hold 3, not 1. Likewise createCell(4, 1, 46) is third, and surface[1] and surface[46]
        // hold 2.
        surface   = new int[] {
             0,  2, -1,  0,  2,  2,
             0,  0, -1, -1,  3,  3,
             3,  3,  1,  1,  1,  1,
             3,  0, -1,  3,  0, -1,
            -1, -1, -1,  2,  2, -1,
             2, -1, -1,  2,  0,  0,
             0,  3, -1,  0,  3,  3,
             0,  0,  0, -1,  2,  2,
             3, -1,  2,  3, -1,  2
            };
        // The first argument is 120 here and jumps to 140 at the next stage.
        stages[5]       = createStage(
            120,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 6
        edges    = cells(
            createCell(  4,  0, 26 ),
            createCell(  3, 11, 53 ),
            createCell(  2, 15, 36 ),
            createCell(  5,  2, 13 ),
            createCell(  0, 14, 49 )
            );
        triangles = new int[] { 3, 4, 5, 6, 0, 2 };
        // Four positions: 10, 21, 31 and 43, each a -1 below.
        segments  = new int[] { 10, 21, 31, 43 };
        // All five cells trace cleanly here, each in its own place in the list. For example,
        // createCell(4, 0, 26) gives 0 at surface[0] and surface[26], and createCell(0, 14, 49)
        // gives 4 at surface[14] and surface[49]. The third argument 53 in createCell(3, 11, 53)
        // is the last position a 54-value grid has.
        surface   = new int[] {
             0,  2,  3,  0,  2,  2,
             0,  0,  0, -1, -1,  1,
             3,  3,  4,  2,  4,  4,
             1,  1,  0, -1,  1,  0,
            -1,  1,  0,  2,  2,  3,
             2, -1,  3,  2,  2,  3,
             2,  3, -1,  2,  3,  3,
            -1, -1,  3,  2,  4, -1,
             2,  4,  1,  2,  2,  1
            };
        stages[6]       = createStage(
            140,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 7
        edges    = cells(
            createCell(  3, 16, 34 ),
            createCell(  5,  9, 40 ),
            createCell(  4, 12, 47 ),
            createCell(  2,  2, 18 )
            );
        // Four cells, so five entries; both 1 and 4 are left out.
        triangles = new int[] { 3, 0, 6, 5, 2 };
        // Eight positions; 1 is row 0 column 1, 23 ends row 3 and 26 is row 4 column 2, all -1.
        // Position 29, also -1, is not listed.
        segments  = new int[] { 1, 23, 26, 36, 37, 39, 45, 48 };
        surface   = new int[] {
            -1, -1,  3,  3,  3,  3,
             3, -1, -1,  1,  1,  1,
             2, -1,  1,  2,  0,  0,
             3,  1,  1,  1,  1, -1,
             0,  0, -1,  1,  1, -1,
            -1,  1,  1,  0,  0, -1,
            -1, -1,  2, -1,  1,  2,
            -1,  1,  2, -1,  2,  2,
            -1,  2,  0,  2,  2,  0
            };
        stages[7]       = createStage(
            153,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 8
        edges    = cells(
            createCell(  4, 36, 59 ),
            createCell(  2, 32, 93 ),
            createCell(  1,  8, 50 ),
            createCell(  0, 71, 87 ),
            createCell(  5, 33, 68 )
            );
        triangles = new int[] { 4, 3, 6, 2, 5, 1 };
        // Eleven positions for a 96-value grid, each -1 below; 65 and 66 straddle the end of row
        // 10 and the start of row 11.
        segments  = new int[] { 2, 4, 23, 24, 48, 52, 65, 66, 69, 89, 91 };
        // createCell(2, 32, 93) is edges[1], and surface[32] and surface[93] both hold 1.
        // createCell(0, 71, 87) is edges[3], and row 11 column 5 and row 14 column 3 both hold 3.
        surface   = new int[] {
             2,  2, -1,  4, -1,  2,
             4,  4,  2,  2,  4,  0,
            -1, -1,  4,  0,  2, -1,
             1,  1,  2,  2,  1, -1,
            -1,  2,  1,  1, -1,  2,
             2,  2,  1,  4,  4,  0,
             0,  0,  0,  0,  1,  1,
             1,  1,  2,  2,  2,  2,
            -1,  0,  2,  2, -1,  0,
             0,  2,  1, -1,  0,  0,
             1,  1,  1, -1, -1, -1,
            -1,  3,  4, -1, -1,  3,
             4, -1, -1, -1,  4,  2,
             2,  2,  3,  3,  3,  3,
             2,  2,  2,  3,  2, -1,
             2, -1,  2,  1,  2,  2
            };
        stages[8]       = createStage(
            154,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 9
        edges    = cells(
            createCell(  1, 25, 45 ),
            createCell(  4, 23, 52 ),
            createCell(  5, 29, 47 ),
            createCell(  0,  0, 91 )
            );
        // Four cells, so five entries, leaving out 0 and 5.
        triangles = new int[] { 3, 1, 6, 2, 4 };
        // Thirteen positions. Row 9 of the grid (54 to 59) is all -1, yet only 54, 57 and 58 are
        // listed from it, so the list is a chosen subset of the -1 positions, not all of them.
        segments  = new int[] { 12, 13, 21, 54, 57, 58, 68, 69, 81, 85, 89, 90, 93 };
        // createCell(0, 0, 91) is edges[3], and surface[0] and surface[91] both hold 3. A cell's
        // first position can be 0.
        surface   = new int[] {
             3, -1, -1, -1,  3, -1,
            -1, -1,  3,  3,  3, -1,
            -1, -1,  3, -1,  1,  1,
             1, -1,  1, -1,  1,  1,
             1,  0,  0, -1,  2,  2,
             0,  0, -1, -1,  3, -1,
            -1, -1,  3, -1, -1, -1,
             3, -1,  0,  0,  3,  2,
             1,  1,  1,  1,  1, -1,
            -1, -1, -1, -1, -1, -1,
             2,  2,  2,  2, -1, -1,
             1, -1, -1, -1,  1, -1,
             1,  1,  1, -1,  1, -1,
            -1, -1,  2, -1, -1, -1,
             2, -1, -1, -1,  2, -1,
            -1,  3,  2, -1, -1, -1
            };
        stages[9]       = createStage(
            214,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 10
        edges    = cells(
            createCell(  5, 34, 61 ),
            createCell(  2, 16, 95 ),
            createCell(  1, 26, 73 ),
            createCell(  0,  0, 43 ),
            createCell(  3, 23, 70 )
            );
        triangles = new int[] { 5, 3, 0, 1, 4, 6 };
        // Fifteen positions, the third-longest list.
        segments  = new int[] { 15, 21, 22, 31, 33, 35, 48, 71, 74, 75, 76, 77, 78, 83, 93 };
        // createCell(2, 16, 95) is edges[1], and surface[16] and surface[95], the very last of 96
        // values, both hold 1. A position of 95 is valid only because this stage's third argument
        // is 4.
        surface   = new int[] {
             3, -1,  1,  1,  3, -1,
            -1, -1,  3,  3,  3,  3,
            -1, -1, -1, -1,  1, -1,
            -1, -1,  2, -1, -1,  4,
             2,  2,  2,  4, -1, -1,
            -1, -1, -1, -1,  0, -1,
            -1, -1,  0,  3,  4, -1,
             0,  3,  4,  4,  0,  0,
            -1,  3, -1,  1,  3,  3,
            -1,  1, -1, -1, -1,  1,
             0,  0, -1,  1,  1,  2,
             4,  4,  1,  2,  4, -1,
             1,  2, -1, -1, -1, -1,
            -1, -1,  4,  4,  4, -1,
            -1, -1,  4,  4,  1,  1,
             1, -1,  1, -1,  1,  1
            };
        stages[10]       = createStage(
            215,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 11
        edges    = cells(
            createCell(  5, 40, 75 ),
            createCell(  3, 11, 69 ),
            createCell(  1, 14, 50 ),
            createCell(  4, 15, 18 ),
            createCell(  2,  9, 54 )
            );
        // Six entries for five cells, leaving out 2.
        triangles = new int[] { 1, 6, 0, 5, 4, 3 };
        // Row 14 of the grid below (84 to 89) is all -1, and only 84 and 88 are listed from it.
        segments  = new int[] { 1, 5, 20, 35, 43, 47, 55, 84, 88 };
        // createCell(4, 15, 18) is edges[3], and surface[15] at the end of row 2 and surface[18]
        // at the start of row 3 both hold 3.
        surface   = new int[] {
             4, -1, -1, -1,  4, -1,
             2,  2,  4,  4,  2,  1,
            -1, -1,  2,  3, -1, -1,
             3,  3, -1,  1,  1,  1,
             1,  1, -1, -1, -1, -1,
            -1, -1,  3,  3,  3, -1,
             1,  1,  3,  3,  0,  1,
             1, -1,  0, -1,  1, -1,
             3,  1,  2, -1,  3,  1,
             4, -1, -1,  1,  4,  4,
            -1,  1, -1, -1,  4, -1,
             1,  0,  4,  1,  1,  0,
             4, -1, -1,  0,  4,  4,
             4, -1,  0,  0,  0,  0,
            -1, -1, -1, -1, -1, -1,
             1,  1, -1, -1,  1, -1
            };
        stages[11]       = createStage(
            216,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 12
        edges    = cells(
            createCell(  5, 34, 65 ),
            createCell(  0,  7, 63 ),
            createCell(  3,  1, 21 ),
            createCell(  4, 12, 76 ),
            createCell(  2, 41, 92 )
            );
        triangles = new int[] { 1, 2, 5, 0, 4, 6 };
        // Eighteen positions, the most of any stage. Position 0 is listed because surface[0] is -1
        // here.
        segments  = new int[] {
            0, 5, 9, 13, 14, 19, 20, 23, 24, 35, 42, 45, 46, 50, 69, 71, 84, 94
            };
        // createCell(3, 1, 21) is edges[2], and surface[1] (row 0) and surface[21] (row 3, column
        // 3) both hold 2.
        surface   = new int[] {
            -1,  2,  0,  1, -1, -1,
             0,  1,  3, -1,  0,  0,
             3, -1, -1,  0,  2,  2,
             3, -1, -1,  2,  3, -1,
            -1,  3,  3, -1, -1,  3,
            -1, -1, -1, -1,  0, -1,
            -1, -1,  0,  0,  4,  4,
            -1, -1,  4, -1, -1, -1,
             0, -1, -1,  1,  0, -1,
            -1,  1, -1, -1, -1,  1,
             4,  4,  4,  1,  2,  0,
             0, -1,  2, -1,  0, -1,
             0,  0,  0,  3,  3,  3,
             3,  3, -1,  3, -1,  4,
            -1,  3, -1,  4,  3,  3,
            -1,  4,  4,  4, -1,  4
            };
        stages[12]       = createStage(
            217,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 13
        edges    = cells(
            createCell(  1, 34, 51 ),
            createCell(  0, 57, 80 ),
            createCell(  4, 14, 47 ),
            createCell(  5, 18, 49 ),
            createCell(  2, 50, 60 )
            );
        triangles = new int[] { 2, 0, 3, 1, 5, 4 };
        segments  = new int[] { 15, 17, 20, 21, 24, 37, 39, 43, 55, 66, 77, 84 };
        // createCell(1, 34, 51) is edges[0], and both positions hold 0. createCell(5, 18, 49) is
        // edges[3], and surface[18] and surface[49] both hold 3.
        surface   = new int[] {
            -1,  4, -1, -1, -1,  4,
             4,  4,  3,  3,  3,  3,
            -1,  2,  2, -1, -1, -1,
             3, -1, -1, -1, -1, -1,
            -1, -1, -1, -1,  4,  4,
             4, -1,  2,  2,  0,  0,
             2, -1, -1, -1,  2,  2,
             2, -1, -1, -1,  2,  2,
             0,  3,  4,  0,  0,  0,
             0, -1, -1,  1,  0,  0,
             4,  1,  1, -1, -1, -1,
            -1,  4,  4,  4,  4,  4,
             0,  0,  0, -1,  0, -1,
             0, -1,  1,  1,  4, -1,
            -1,  1,  4, -1, -1,  1,
             4, -1, -1,  1,  4,  4
            };
        stages[13]       = createStage(
            218,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 14
        edges    = cells(
            createCell(  4, 38, 82 ),
            createCell(  2, 50, 93 ),
            createCell(  3, 63, 91 ),
            createCell(  5,  1, 92 ),
            createCell(  1,  2, 65 )
            );
        triangles = new int[] { 1, 2, 4, 0, 3, 6 };
        segments  = new int[] { 3, 4, 29, 30, 36, 45, 51, 56, 60, 72, 73, 76 };
        // createCell(5, 1, 92) is edges[3], and surface[1] and surface[92] both hold 3.
        // createCell(1, 2, 65) is edges[4], and surface[2] and surface[65] both hold 4.
        surface   = new int[] {
            -1,  3,  4, -1, -1,  4,
             4, -1,  4,  4, -1, -1,
            -1, -1, -1, -1,  4,  4,
             4,  0, -1, -1, -1,  0,
             0,  0,  0,  0,  0, -1,
            -1, -1,  0,  0, -1, -1,
            -1,  0,  0,  1,  1,  1,
             1,  1,  1, -1, -1, -1,
            -1, -1,  1, -1,  1,  1,
             1, -1, -1, -1, -1, -1,
            -1,  2,  2,  2,  4,  4,
            -1, -1,  3,  3,  3, -1,
            -1, -1,  3, -1, -1, -1,
             3,  3,  0,  0,  0,  1,
            -1,  1,  1,  1, -1,  1,
             2,  2,  3,  1,  2, -1
            };
        stages[14]       = createStage(
            219,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 15
        edges    = cells(
            createCell(  1, 50, 74 ),
            createCell(  0, 32, 68 ),
            createCell(  4, 44, 67 ),
            createCell(  2,  7, 73 ),
            createCell(  3, 48, 72 )
            );
        triangles = new int[] { 1, 5, 0, 2, 6, 3 };
        segments  = new int[] { 9, 10, 12, 13, 25, 29, 39, 43, 59, 63, 75, 86, 90 };
        // createCell(3, 48, 72) is edges[4], and surface[48] and surface[72] both hold 4.
        // createCell(1, 50, 74) is edges[0], and both positions hold 0.
        surface   = new int[] {
            -1, -1,  4,  3,  4,  4,
             4,  3,  4, -1, -1,  1,
            -1, -1,  1,  1, -1, -1,
             4,  4,  2,  2,  2,  4,
            -1, -1,  2, -1, -1, -1,
             2,  2,  1,  1,  1, -1,
             4,  4,  4, -1, -1, -1,
             4, -1,  2, -1,  4,  4,
             4,  1,  0, -1,  4,  1,
             0, -1,  4,  1,  0, -1,
             4,  1,  0, -1, -1,  2,
             2,  2,  1,  1,  1,  1,
             4,  3,  0, -1,  3,  3,
             0,  0, -1,  1,  1,  1,
             1,  1, -1,  1, -1, -1,
            -1,  1,  0,  0,  1,  1
            };
        // Last of the run from stage 8 to 15 whose third argument is 4. Stage 16 returns to 3.
        stages[15]       = createStage(
            220,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 16
        edges    = cells(
            createCell(  4,  5, 23 ),
            createCell(  0,  4, 38 ),
            createCell(  1, 13, 39 ),
            createCell(  2,  2, 46 )
            );
        triangles = new int[] { 1, 3, 5, 2, 6 };
        segments  = new int[] { 9, 19, 20, 29, 34, 42, 48 };
        // Back to a 54-value grid. createCell(4, 5, 23) is edges[0], and surface[5] and
        // surface[23] both hold 0.
        surface   = new int[] {
             3,  3,  3,  3,  1,  0,
             1,  1,  0, -1,  3,  3,
             2,  2,  3, -1,  3,  3,
             1, -1, -1,  1, -1,  0,
             1, -1, -1,  0, -1, -1,
             0, -1, -1, -1, -1, -1,
             2,  2,  1,  2, -1,  1,
            -1, -1,  1, -1,  3,  1,
            -1,  1,  1,  1,  1, -1
            };
        stages[16]       = createStage(
            221,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 17
        edges    = cells(
            createCell(  5,  4, 17 ),
            createCell(  2, 26, 47 ),
            createCell(  4, 12, 18 ),
            createCell(  1, 16, 22 )
            );
        triangles = new int[] { 5, 6, 4, 0, 1 };
        // Four positions; 3 is row 0 column 3, a -1.
        segments  = new int[] { 3, 19, 33, 42 };
        // createCell(4, 12, 18) is edges[2], and surface[12] and surface[18] both hold 2.
        // createCell(1, 16, 22) is edges[3], and surface[16] and surface[22] both hold 3.
        surface   = new int[] {
             0,  0,  2, -1,  0,  2,
             2,  2,  2,  0,  0, -1,
             2,  0,  0, -1,  3,  0,
             2, -1, -1, -1,  3,  3,
             1,  1,  1, -1, -1,  2,
             3,  3,  2, -1,  3, -1,
            -1,  2, -1, -1,  2, -1,
            -1,  2, -1, -1,  3,  1,
            -1,  3, -1, -1,  3, -1
            };
        stages[17]       = createStage(
            222,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 18
        edges    = cells(
            createCell(  5, 16, 18 ),
            createCell(  2, 19, 41 ),
            createCell(  4, 25, 37 ),
            createCell(  0, 10, 49 )
            );
        triangles = new int[] { 6, 4, 5, 2, 3 };
        segments  = new int[] { 0, 26, 30, 33, 50, 52, 53 };
        surface   = new int[] {
            -1,  0,  1,  0,  0,  1,
             0,  1,  1,  0,  3,  3,
             0,  0,  3, -1,  0, -1,
             0,  1,  3,  3,  3,  3,
             2,  2, -1,  3,  3, -1,
            -1,  3, -1, -1,  3,  3,
             0,  2,  2,  0,  1,  1,
             1,  1, -1,  2,  2,  2,
             3,  3, -1,  3, -1, -1
            };
        stages[18]       = createStage(
            223,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 19
        edges    = cells(
            createCell(  2,  0, 15 ),
            createCell(  5,  1, 34 ),
            createCell(  3,  7, 52 ),
            createCell(  0, 23, 41 )
            );
        triangles = new int[] { 6, 2, 3, 4, 1 };
        segments  = new int[] { 2, 9, 24, 25, 26, 32, 49, 50, 53 };
        // createCell(2, 0, 15) is edges[0], and surface[0] and surface[15] both hold 0.
        surface   = new int[] {
             0,  1, -1,  1,  1,  2,
             1,  2,  2, -1, -1, -1,
             0, -1,  3,  0, -1,  3,
             1,  1,  1,  3,  3,  3,
            -1, -1, -1,  1,  2,  2,
             1, -1, -1,  1,  1, -1,
             0,  0,  3, -1, -1,  3,
             2,  2,  2,  3,  3,  3,
            -1, -1, -1,  2,  2, -1
            };
        stages[19]       = createStage(
            224,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 20
        edges    = cells(
            createCell(  1, 16, 27 ),
            createCell(  0, 15, 22 ),
            createCell(  2, 37, 50 ),
            createCell(  4, 38, 47 )
            );
        triangles = new int[] { 4, 5, 1, 3, 2 };
        segments  = new int[] { 0, 2, 6, 14, 17, 30, 31, 42, 49 };
        surface   = new int[] {
            -1,  1, -1, -1,  1,  1,
            -1, -1, -1,  1,  0,  0,
             1,  0, -1,  1,  0, -1,
             0,  0,  0, -1,  1, -1,
            -1,  1,  1,  0,  1,  1,
            -1, -1,  1,  1,  1,  1,
             1,  2,  3,  1,  2, -1,
            -1,  2,  2,  3,  3,  3,
            -1, -1,  2,  2,  2,  2
            };
        stages[20]       = createStage(
            227,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 21
        edges    = cells(
            createCell(  2, 29, 47 ),
            createCell(  3, 33, 45 ),
            createCell(  4, 43, 53 ),
            createCell(  0, 18, 39 )
            );
        triangles = new int[] { 2, 3, 0, 6, 1 };
        segments  = new int[] { 6, 8, 11, 27, 28, 31 };
        surface   = new int[] {
            -1,  3, -1, -1,  3, -1,
            -1,  3, -1, -1, -1, -1,
             2,  2,  2,  0,  0,  0,
             3,  3, -1,  2,  2,  2,
            -1, -1,  2, -1, -1,  0,
            -1, -1,  0,  1,  1,  0,
            -1,  2,  0,  3,  2,  0,
            -1,  2,  0,  1,  1,  0,
            -1,  1, -1, -1,  1,  2
            };
        // The first argument steps from 227 to 251 here, a gap of 24.
        stages[21]       = createStage(
            251,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 22
        edges    = cells(
            createCell(  2, 15, 30 ),
            createCell(  0,  1, 37 ),
            createCell(  4, 16, 31 ),
            createCell(  3, 18, 32 )
            );
        triangles = new int[] { 1, 2, 3, 6, 0 };
        // Three positions, 14, 23 and 26, each a -1 below.
        segments  = new int[] { 14, 23, 26 };
        surface   = new int[] {
            -1,  1,  2,  2,  2,  2,
             3,  3,  3, -1,  2, -1,
            -1,  2, -1,  0,  2, -1,
             3, -1, -1, -1, -1, -1,
            -1, -1, -1,  3,  3,  3,
             0,  2,  3,  0,  2,  2,
            -1,  1, -1,  1,  1, -1,
             2,  2,  2,  0, -1, -1,
             0,  0,  0, -1, -1,  0
            };
        stages[22]       = createStage(
            256,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 23
        edges    = cells(
            createCell(  4,  3, 22 ),
            createCell(  5,  4, 14 ),
            createCell(  0, 11, 24 ),
            createCell(  3,  5, 52 ),
            createCell(  2, 15, 33 )
            );
        triangles = new int[] { 4, 1, 0, 2, 3, 6 };
        segments  = new int[] { 9, 28, 35, 50 };
        // createCell(4, 3, 22) is edges[0], and surface[3] and surface[22] both hold 0.
        // createCell(0, 11, 24) is edges[2], and both positions hold 2.
        surface   = new int[] {
             1,  1, -1,  0,  1,  3,
             0,  0,  3, -1, -1,  2,
             1,  1,  1,  4, -1, -1,
             2,  0,  3,  2,  0,  3,
             2, -1,  3, -1, -1, -1,
             4,  4,  4,  4, -1, -1,
             1,  1,  4, -1, -1,  4,
            -1,  4,  4, -1, -1, -1,
            -1, -1, -1, -1,  3,  3
            };
        stages[23]       = createStage(
            257,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 24
        edges    = cells(
            createCell(  3, 22, 41 ),
            createCell(  5, 16, 23 ),
            createCell(  2,  1, 38 ),
            createCell(  4, 13, 39 ),
            createCell(  0, 15, 30 )
            );
        triangles = new int[] { 0, 3, 5, 4, 1, 2 };
        // Three positions from row 3 (18, 19 and 21). Position 20 is also -1 but not listed.
        segments  = new int[] { 18, 19, 21 };
        surface   = new int[] {
             2,  2,  3,  3,  3,  3,
             0,  0,  0, -1,  3,  0,
            -1,  3,  0,  4,  1,  0,
            -1, -1, -1, -1,  0,  1,
             0,  0,  1,  0,  0,  0,
             4, -1,  0,  4,  4,  4,
             2,  2,  2,  3,  0,  0,
             3,  0, -1,  4,  1,  1,
             4, -1,  1,  4, -1,  1
            };
        stages[24]       = createStage(
            258,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 25
        edges    = cells(
            createCell(  1,  8, 37 ),
            createCell(  4, 22, 46 ),
            createCell(  5, 25, 38 ),
            createCell(  3, 34, 48 ),
            createCell(  2,  9, 41 )
            );
        triangles = new int[] { 5, 0, 6, 2, 3, 1 };
        segments  = new int[] { 3, 10, 23, 28, 39 };
        surface   = new int[] {
             4,  4,  4, -1, -1, -1,
             0,  0,  0,  4, -1,  0,
             0,  0,  0,  2,  2,  2,
            -1,  1,  1, -1,  1, -1,
             2,  2, -1,  1, -1, -1,
             1, -1, -1,  1,  3,  3,
            -1,  0,  2, -1, -1,  4,
             4,  4,  4, -1,  1, -1,
             3,  1,  1,  3, -1,  1
            };
        stages[25]       = createStage(
            259,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 26
        edges    = cells(
            createCell(  3,  6, 51 ),
            createCell(  0, 39, 48 ),
            createCell(  2, 14, 30 ),
            createCell(  1, 13, 43 ),
            createCell(  4,  0, 46 )
            );
        triangles = new int[] { 6, 0, 4, 3, 2, 1 };
        segments  = new int[] { 8, 23, 26, 42 };
        surface   = new int[] {
             4,  3,  3,  3,  3, -1,
             0,  0, -1, -1,  3, -1,
            -1,  3,  2, -1, -1,  2,
            -1,  0,  0, -1, -1, -1,
            -1, -1, -1,  0,  0,  3,
             2,  0,  3,  2,  0,  0,
             4,  4,  4,  1,  1,  1,
            -1,  3, -1,  4,  4,  2,
             1, -1,  2,  0, -1,  2
            };
        stages[26]       = createStage(
            260,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 27
        edges    = cells(
            createCell(  1, 32, 48 ),
            createCell(  0, 16, 51 ),
            createCell(  2,  7, 45 ),
            createCell(  3,  8, 33 ),
            createCell(  5, 22, 52 )
            );
        triangles = new int[] { 2, 6, 4, 0, 3, 5 };
        segments  = new int[] { 3, 6, 43, 53 };
        surface   = new int[] {
             1,  1, -1, -1,  1,  1,
            -1,  2,  3,  1, -1, -1,
             1, -1, -1,  1,  1, -1,
             2,  2, -1,  2,  4, -1,
             2,  4, -1,  3,  1,  0,
             3,  1,  0,  3,  1,  1,
            -1, -1, -1,  0,  0,  0,
             0, -1, -1,  2,  2,  2,
             0,  4,  4,  1,  4, -1
            };
        stages[27]       = createStage(
            261,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 28
        edges    = cells(
            createCell(  0,  6, 38 ),
            createCell(  4, 13, 18 ),
            createCell(  1, 15, 30 ),
            createCell(  2, 33, 48 ),
            createCell(  3,  0, 49 )
            );
        triangles = new int[] { 0, 6, 4, 3, 5, 1 };
        // 2 and 5 are listed from row 0, while 3, also -1, is not.
        segments  = new int[] { 2, 5, 37 };
        surface   = new int[] {
             4,  4, -1, -1,  4, -1,
             0,  4,  4,  0,  0,  0,
            -1,  1,  1,  2,  2,  2,
             1, -1, -1,  1, -1,  2,
             2,  2,  2,  4,  4, -1,
             2,  4, -1,  3,  4, -1,
             0, -1,  0,  0,  0,  0,
            -1, -1, -1,  3,  3,  3,
             3,  4,  3, -1,  4,  3
            };
        stages[28]       = createStage(
            262,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 29
        edges    = cells(
            createCell(  5, 73, 94 ),
            createCell(  1, 48, 91 ),
            createCell(  0, 15, 62 ),
            createCell(  3, 26, 64 ),
            createCell(  4, 55, 87 )
            );
        triangles = new int[] { 4, 5, 1, 0, 3, 6 };
        segments  = new int[] { 8, 18, 25, 34, 35, 49, 51, 60, 61, 80, 84 };
        // A 96-value grid again after thirteen stages, 16 to 28, whose third argument is 3.
        // createCell(5, 73, 94) is edges[0], and surface[73] and surface[94] both hold 0.
        surface   = new int[] {
            -1, -1, -1, -1,  1,  1,
             1,  1, -1, -1, -1, -1,
            -1,  2,  2,  2, -1,  1,
            -1, -1, -1,  1,  1,  1,
            -1, -1,  3,  1,  3,  3,
             3,  1, -1,  2, -1, -1,
            -1,  2,  2,  2, -1, -1,
            -1,  2,  1,  1,  1, -1,
             1, -1,  1, -1,  1,  1,
             1,  4,  2,  2,  2, -1,
            -1, -1,  2, -1,  3,  3,
             3,  3,  4,  4,  4,  4,
             4,  0,  0,  4,  4,  4,
             0,  0, -1, -1, -1, -1,
            -1, -1,  4,  4,  4,  4,
             4,  1,  0,  0,  0, -1
            };
        stages[29]       = createStage(
            263,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 30
        edges    = cells(
            createCell(  4, 20, 39 ),
            createCell(  2, 30, 68 ),
            createCell(  0,  4, 69 ),
            createCell(  5, 15, 41 ),
            createCell(  1, 52, 66 )
            );
        triangles = new int[] { 0, 5, 4, 3, 6, 2 };
        segments  = new int[] { 22, 24, 33, 43, 56, 64, 65, 73, 77, 78, 82, 86 };
        surface   = new int[] {
             1,  1, -1, -1,  2,  2,
             2,  2, -1, -1, -1, -1,
             3,  3,  3,  3,  1,  1,
             1,  1,  0,  0, -1,  1,
            -1,  0, -1,  1, -1,  0,
             1,  1,  3, -1, -1, -1,
             3, -1,  0,  0,  3,  3,
             0, -1, -1, -1,  0, -1,
            -1, -1,  2, -1,  4,  4,
             2, -1, -1,  4,  2, -1,
            -1,  4,  2,  2, -1, -1,
             4,  4,  1,  2,  2,  2,
            -1, -1, -1,  2, -1, -1,
            -1,  2,  4,  0, -1, -1,
             4,  0, -1, -1,  4,  0,
             0,  0,  4,  4,  4, -1
            };
        stages[30]       = createStage(
            267,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 31
        edges    = cells(
            createCell(  4, 63, 72 ),
            createCell(  5,  2, 59 ),
            createCell(  0, 77, 86 ),
            createCell(  1, 33, 58 ),
            createCell(  3, 23, 46 )
            );
        triangles = new int[] { 6, 5, 4, 0, 3, 1 };
        segments  = new int[] { 13, 16, 31, 39, 42, 43, 44, 61, 62, 66, 83, 88, 92, 93 };
        surface   = new int[] {
             0, -1,  1,  1,  0, -1,
            -1, -1,  3,  3,  3,  3,
             3, -1, -1, -1, -1,  0,
            -1, -1,  2,  0, -1,  4,
             2,  0,  0,  0,  2, -1,
            -1, -1,  3,  3,  4,  4,
             4,  4,  4, -1,  0,  0,
            -1, -1, -1,  0,  4,  4,
             4,  3, -1,  1,  4,  3,
            -1,  1,  4,  3,  3,  1,
             4, -1, -1,  0,  0,  2,
            -1, -1,  0,  2, -1,  0,
             0,  2, -1,  0, -1,  2,
            -1,  0,  2,  2,  2, -1,
             0,  0,  2,  0, -1,  0,
             0,  0, -1, -1, -1, -1
            };
        stages[31]       = createStage(
            268,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 32
        edges    = cells(
            createCell(  1, 19, 91 ),
            createCell(  5, 24, 87 ),
            createCell(  0, 53, 85 ),
            createCell(  4, 32, 45 ),
            createCell(  2, 22, 80 )
            );
        triangles = new int[] { 5, 6, 0, 3, 4, 2 };
        // Fourteen positions, ending with 94 and 95, the last two values of the grid below, both
        // -1.
        segments  = new int[] { 9, 13, 27, 33, 46, 47, 52, 54, 60, 65, 69, 71, 94, 95 };
        surface   = new int[] {
            -1, -1, -1, -1,  0,  0,
             0, -1,  0, -1,  0, -1,
             0, -1,  0, -1,  4, -1,
            -1,  0,  4,  4,  4, -1,
             1,  1,  1, -1, -1, -1,
             1,  1,  3, -1,  0, -1,
             3,  3,  0, -1, -1,  3,
             0,  0, -1,  3, -1, -1,
            -1,  2,  2,  2, -1,  2,
            -1,  2,  0,  0, -1,  2,
            -1,  0,  0,  2,  4, -1,
             4,  4,  4, -1,  4, -1,
             4,  4,  4, -1, -1, -1,
            -1, -1,  4, -1, -1,  1,
             2,  2, -1,  1,  2,  0,
             0,  0,  2,  0, -1, -1
            };
        stages[32]       = createStage(
            271,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 33
        edges    = cells(
            createCell(  2, 29, 46 ),
            createCell(  3, 14, 59 ),
            createCell(  5,  6, 22 ),
            createCell(  4, 23, 68 ),
            createCell(  1, 61, 82 )
            );
        triangles = new int[] { 0, 1, 6, 4, 5, 3 };
        // Sixteen positions, second only to stage 12.
        segments  = new int[] { 4, 5, 13, 15, 16, 17, 18, 20, 44, 51, 76, 84, 85, 91, 94, 95 };
        surface   = new int[] {
             2,  2,  2, -1, -1, -1,
             2,  3,  3,  3,  3,  3,
             3, -1,  1, -1, -1, -1,
            -1,  3, -1,  2,  2,  3,
             2,  2,  4,  4,  0,  0,
             4, -1, -1, -1,  1,  1,
            -1, -1, -1, -1,  4,  4,
             4,  4, -1,  0,  0, -1,
             1,  1,  3, -1, -1,  1,
             3,  3,  4,  1,  1,  1,
             4,  4, -1, -1,  2,  2,
             2,  0,  3, -1, -1,  0,
             3,  3, -1,  0, -1,  3,
            -1, -1, -1, -1,  4, -1,
            -1, -1,  0,  0,  0,  0,
             0, -1, -1, -1, -1, -1
            };
        stages[33]       = createStage(
            301,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 34
        edges    = cells(
            createCell(  5, 18, 52 ),
            createCell(  1, 17, 67 ),
            createCell(  0,  4, 78 ),
            createCell(  2, 25, 50 ),
            createCell(  4, 77, 84 )
            );
        triangles = new int[] { 2, 4, 0, 6, 5, 3 };
        segments  = new int[] { 2, 27, 31, 39, 40, 44, 59, 61, 62, 63, 71, 73, 83 };
        surface   = new int[] {
            -1, -1, -1,  2,  2,  2,
             2,  2, -1,  3,  3,  3,
            -1,  3, -1, -1,  1,  1,
             0, -1,  0,  0,  0, -1,
             0,  3,  3, -1,  0,  0,
             3, -1, -1,  3,  0,  0,
            -1,  3,  0, -1, -1,  3,
             0, -1, -1,  3,  0, -1,
             0,  3,  3,  2,  0, -1,
             2,  2,  2,  2,  2, -1,
             2, -1, -1, -1,  1,  1,
             1,  1,  4,  4,  4, -1,
             4, -1,  4,  4,  4,  4,
             2,  2, -1,  0,  3, -1,
             4,  0,  3,  3,  4,  0,
             0,  0,  2,  2,  2,  2
            };
        // The last stage whose third argument is 4. Every stage from 35 to 47 passes 3 and a
        // 54-value grid.
        stages[34]       = createStage(
            314,
            0,
            4,
            edges,
            triangles,
            segments,
            surface
            );

        // 35
        edges    = cells(
            createCell(  3,  3, 33 ),
            createCell(  4, 32, 41 ),
            createCell(  5, 12, 23 ),
            createCell(  0,  9, 53 ),
            createCell(  2, 20, 21 )
            );
        triangles = new int[] { 0, 2, 6, 5, 4, 1 };
        segments  = new int[] { 4, 13, 16, 36 };
        // createCell(2, 20, 21) is edges[4], and the adjacent surface[20] and surface[21] both
        // hold 4. createCell(3, 3, 33) is edges[0], and both positions hold 0.
        surface   = new int[] {
             3,  3,  3,  0, -1, -1,
             0,  0,  0,  3, -1, -1,
             2, -1, -1,  2, -1, -1,
             4,  4,  4,  4, -1,  2,
            -1,  2,  2,  0,  3,  3,
             0,  3,  1,  0,  3,  1,
            -1, -1, -1, -1, -1,  1,
            -1, -1,  1,  2,  2,  2,
            -1, -1,  2, -1,  3,  3
            };
        stages[35]       = createStage(
            317,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 36
        edges    = cells(
            createCell(  2, 41, 53 ),
            createCell(  3, 24, 27 ),
            createCell(  4, 33, 40 ),
            createCell(  0, 12, 22 ),
            createCell(  5,  1, 17 )
            );
        triangles = new int[] { 5, 3, 1, 0, 4, 2 };
        segments  = new int[] { 2, 19, 31, 44, 48, 49, 51 };
        surface   = new int[] {
            -1,  4, -1,  4,  4,  3,
             3,  3,  3, -1,  4, -1,
             3,  4, -1, -1,  4,  4,
             3, -1,  1,  3,  3,  1,
             1,  1,  1,  1,  3,  3,
            -1, -1,  2,  2,  2,  2,
             3,  3,  0,  3,  2,  0,
             3,  2, -1,  0,  0,  0,
            -1, -1,  0, -1, -1,  0
            };
        stages[36]       = createStage(
            322,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 37
        edges    = cells(
            createCell(  1, 15, 27 ),
            createCell(  3, 13, 53 ),
            createCell(  2,  6, 44 ),
            createCell(  4, 22, 33 ),
            createCell(  5, 32, 47 )
            );
        triangles = new int[] { 2, 1, 4, 3, 6, 0 };
        segments  = new int[] { 0, 2, 9, 34, 36, 46 };
        surface   = new int[] {
            -1,  0, -1,  0,  0,  2,
             2,  2,  2, -1,  0,  0,
            -1,  1, -1,  0,  1,  1,
             0,  0,  0, -1,  3,  3,
             1,  1,  1,  0,  2,  2,
             3, -1,  4,  3, -1,  4,
            -1, -1,  0,  0,  0,  0,
             2,  2,  2, -1, -1,  4,
             4,  4,  4,  4, -1,  1
            };
        stages[37]       = createStage(
            323,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 38
        edges    = cells(
            createCell(  4, 26, 43 ),
            createCell(  0,  1, 38 ),
            createCell(  3,  8, 11 ),
            createCell(  1, 12, 31 ),
            createCell(  2, 42, 51 )
            );
        triangles = new int[] { 2, 4, 0, 1, 6, 3 };
        segments  = new int[] { 0, 6, 18, 36, 50, 52, 53 };
        surface   = new int[] {
            -1,  1, -1,  3,  3,  3,
            -1,  2,  2, -1,  3,  2,
             3,  3,  2, -1, -1, -1,
            -1,  2, -1,  2,  2, -1,
             0,  0,  0, -1,  3,  4,
            -1,  3,  4, -1, -1,  4,
            -1,  1,  1,  1,  1,  0,
             4,  0,  0, -1,  0,  0,
             0,  0, -1,  4, -1, -1
            };
        stages[38]       = createStage(
            324,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 39
        edges    = cells(
            createCell(  5, 37, 47 ),
            createCell(  4,  4, 21 ),
            createCell(  1, 22, 36 ),
            createCell(  0,  6, 24 )
            );
        triangles = new int[] { 3, 2, 5, 4, 6 };
        // Row 5 of the grid (30 to 35) is all -1, and only 32 and 35 are listed from it.
        segments  = new int[] { 8, 11, 18, 32, 35, 38 };
        surface   = new int[] {
             3,  3,  3,  1,  1, -1,
             3,  3, -1,  3,  1, -1,
             3,  1,  1,  3,  3,  3,
            -1,  3,  3,  1,  2,  2,
             3, -1,  2,  3,  3,  3,
            -1, -1, -1, -1, -1, -1,
             2,  0, -1,  2,  0,  0,
             2,  2,  2,  0,  0,  0,
             0, -1, -1,  2,  2,  2
            };
        stages[39]       = createStage(
            325,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 40
        edges    = cells(
            createCell(  2,  2, 45 ),
            createCell(  0, 26, 47 ),
            createCell(  5, 20, 44 ),
            createCell(  1, 21, 40 )
            );
        triangles = new int[] { 3, 1, 0, 2, 6 };
        segments  = new int[] { 3, 4, 12, 27, 42, 43, 49, 50 };
        surface   = new int[] {
             0,  0,  0, -1, -1,  2,
            -1, -1,  2,  0,  0,  0,
            -1,  3,  3,  3,  3, -1,
             0,  0,  2,  3,  0,  0,
             1,  1,  1, -1,  2, -1,
             0,  2, -1,  0,  2,  2,
            -1, -1,  3, -1,  3,  3,
            -1, -1,  2,  0, -1,  1,
             0, -1, -1,  0,  0,  0
            };
        stages[40]       = createStage(
            326,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 41
        edges    = cells(
            createCell(  1, 31, 40 ),
            createCell(  2,  4, 21 ),
            createCell(  4,  5, 23 ),
            createCell(  0, 14, 33 )
            );
        triangles = new int[] { 1, 2, 3, 6, 0 };
        segments  = new int[] { 11, 18, 19, 29, 32, 35, 51 };
        surface   = new int[] {
             1,  1,  2,  3,  1,  2,
             3,  3,  3,  1,  3, -1,
             1,  3,  3,  1,  1,  1,
            -1, -1, -1,  1, -1,  2,
             1, -1,  2,  3, -1, -1,
             3,  0, -1,  3,  0, -1,
             2,  2,  2,  2,  0,  0,
             2, -1, -1,  2,  2,  2,
             0,  0,  2, -1,  0,  2
            };
        stages[41]       = createStage(
            327,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 42
        edges    = cells(
            createCell(  5, 17, 27 ),
            createCell(  0, 22, 28 ),
            createCell(  3, 13, 23 ),
            createCell(  4, 21, 29 )
            );
        triangles = new int[] { 2, 6, 0, 3, 4 };
        segments  = new int[] { 0, 3, 26, 33, 48, 53 };
        surface   = new int[] {
            -1,  0, -1, -1,  0, -1,
            -1,  0,  0,  0, -1,  2,
             0,  2,  2,  0,  0,  0,
             2,  2,  2,  3,  1,  2,
             3,  1, -1,  0,  1,  3,
            -1,  1, -1, -1,  1, -1,
             0, -1,  3,  0, -1,  3,
             3,  3,  3,  3,  3,  3,
            -1,  1,  1, -1,  1, -1
            };
        stages[42]       = createStage(
            328,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 43
        edges    = cells(
            createCell(  0,  7, 30 ),
            createCell(  4, 10, 23 ),
            createCell(  3, 25, 44 ),
            createCell(  1, 32, 50 )
            );
        triangles = new int[] { 5, 3, 1, 2, 4 };
        segments  = new int[] { 4, 19, 21, 22, 24, 48 };
        surface   = new int[] {
             1,  1,  1, -1, -1,  1,
             0,  0,  1,  1,  1,  0,
             0,  0,  0, -1, -1, -1,
            -1, -1,  1, -1, -1,  1,
            -1,  2,  2,  0,  0,  0,
             0, -1,  3, -1, -1, -1,
             0,  0,  3,  0,  3,  3,
             0,  3,  2,  3,  3,  3,
            -1, -1,  3,  2,  2,  2
            };
        stages[43]       = createStage(
            329,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 44
        edges    = cells(
            createCell(  4, 28, 38 ),
            createCell(  5, 23, 36 ),
            createCell(  3,  9, 47 ),
            createCell(  2, 15, 22 )
            );
        triangles = new int[] { 6, 1, 3, 2, 4 };
        segments  = new int[] { 10, 12, 13, 20, 32, 37, 40, 41, 50, 53 };
        surface   = new int[] {
             2,  1, -1,  2,  1, -1,
             2,  1,  1,  2, -1, -1,
            -1, -1, -1,  3,  3, -1,
             2, -1, -1,  2,  3,  1,
             2,  3,  3,  1,  0,  0,
             1, -1, -1,  3,  3, -1,
             1, -1,  0,  1, -1, -1,
             0,  0,  0,  0,  3,  2,
             0,  3, -1,  0,  3, -1
            };
        stages[44]       = createStage(
            331,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 45
        edges    = cells(
            createCell(  5,  7, 24 ),
            createCell(  3,  5, 43 ),
            createCell(  1, 14, 30 ),
            createCell(  2,  0, 45 )
            );
        triangles = new int[] { 2, 4, 1, 0, 3 };
        segments  = new int[] { 9, 10, 26, 33, 36, 39, 53 };
        // createCell(2, 0, 45) is edges[3], and surface[0] and surface[45] both hold 3.
        surface   = new int[] {
             3,  3,  3, -1, -1,  1,
             0,  0, -1, -1, -1, -1,
            -1, -1,  2,  1,  1,  2,
             0, -1, -1,  0,  2,  2,
             0,  2, -1, -1,  1,  3,
             2,  1,  3, -1,  1,  3,
            -1, -1,  1, -1, -1,  1,
            -1,  1,  1,  3,  1,  2,
             3,  1,  2,  3,  1, -1
            };
        stages[45]       = createStage(
            333,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 46
        edges    = cells(
            createCell(  2, 26, 28 ),
            createCell(  4, 12, 52 ),
            createCell(  1, 40, 53 ),
            createCell(  0, 23, 39 )
            );
        triangles = new int[] { 0, 5, 1, 6, 3 };
        segments  = new int[] { 9, 27, 48, 49, 51 };
        surface   = new int[] {
             2, -1, -1,  2, -1,  0,
            -1, -1,  0, -1,  2, -1,
             1,  2, -1,  1,  2, -1,
            -1,  0,  0, -1,  0,  3,
            -1,  0,  0, -1,  0, -1,
             3,  3,  3, -1,  1,  1,
             2,  2,  1,  3,  2,  1,
             3,  3,  1, -1,  2,  2,
            -1, -1,  2, -1,  1,  2
            };
        stages[46]       = createStage(
            334,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // 47
        edges    = cells(
            createCell(  4,  6, 40 ),
            createCell(  2, 12, 34 ),
            createCell(  0, 23, 46 ),
            createCell(  5,  9, 27 )
            );
        triangles = new int[] { 6, 4, 5, 3, 0 };
        segments  = new int[] { 15, 18, 20, 29, 32, 33, 37, 38, 45 };
        // createCell(4, 6, 40) is edges[0], and surface[6] and surface[40] both hold 0.
        // createCell(5, 9, 27) is edges[3], and both positions hold 3.
        surface   = new int[] {
             0, -1,  2,  0, -1,  2,
             0,  3,  3,  3,  3,  3,
             1,  1,  3, -1,  1,  1,
            -1,  3, -1,  3,  3,  2,
            -1, -1, -1,  3,  2, -1,
             2,  2, -1, -1,  1, -1,
             0, -1, -1,  0,  0,  2,
             2,  2,  2, -1,  2,  1,
             2,  2,  1, -1,  1,  1
            };
        // 335 is the largest first argument, closing the strictly rising sequence that began at
        // 107.
        stages[47]       = createStage(
            335,
            0,
            3,
            edges,
            triangles,
            segments,
            surface
            );

        // Stored only after all 48 slots are set, so patterns never refers to a partly filled
        // array. Java requires the final field to be assigned exactly once in the constructor, and
        // this is that assignment.
        patterns        = stages;
    }

}
