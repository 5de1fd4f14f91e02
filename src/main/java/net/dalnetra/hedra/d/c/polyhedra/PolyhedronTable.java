/*
 * Builds a fixed table of 52 stage patterns, all inside the constructor, from literal data and
 * with no input. Each stage is assembled from the same four pieces: an Edge array made by cells
 * from several createCell triples, a vertexMapping array, a faceInclusionMask array and a flat
 * transitions array. These go to createStage together with a hex id and two small integers, and
 * the Pattern it returns is stored at the next index of a local array. Before each stage the four
 * locals are reassigned rather than edited. Only after slot 51 is filled is the array published
 * through the final patterns field.
 */
package net.dalnetra.hedra.d.c.polyhedra;

import net.dalnetra.hedra.event.Edge;
import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.TableBase;

/**
 * Declared final, so no subclass can add, drop or reorder stages. Changing the table means editing
 * the constructor below and keeping the array size and the index assignments in step with each
 * other.
 */
public final class PolyhedronTable extends TableBase {
    // One entry per stage, filled in the constructor.
    public final Pattern[] patterns;

    /**
     * Every createStage call runs here, once for each new instance, so each construction repeats
     * the whole build. The patterns field stays null until the very last statement assigns it.
     */
    public PolyhedronTable() {
        // Java requires this super call before any other statement, so the constant 3 given to
        // TableBase is fixed before any stage data exists and nothing built below can affect it.
        super(3);

        // Sized to exactly 52 because stages are written to indices 0 through 51 with no gaps. A
        // 53rd store without raising this size throws ArrayIndexOutOfBoundsException, and any slot
        // that is never assigned would stay null.
        Pattern[] array = new Pattern[52];

        // Stage 0's five cells have the distinct first values 0, 2, 5, 3 and 4. In each triple the
        // second value is below the third, for example 3 then 8. The third values here go no
        // higher than 45, which is under the 54 transitions entries this stage supplies.
        Edge[] edges = cells(
                createCell(0, 3, 8),
                createCell(2, 15, 26),
                createCell(5, 30, 45),
                createCell(3, 20, 37),
                createCell(4, 21, 38)
        );

        // Six entries for five cells. In every stage of this table the vertexMapping length is one
        // more than the number of cells. The values here are distinct picks from 0 to 6, with 5
        // left out.
        int[] vertexMapping = {2, 4, 3, 1, 0, 6};
        // Five ascending values, the largest being 53, which is the last position of this stage's
        // 54 transitions entries. Mask lengths differ widely between stages: a single value in
        // stages 1 and 2, up to 26 values in stage 27.
        int[] faceInclusionMask = {24, 31, 39, 40, 53};
        // Laid out as six rows of nine, 54 ints in all, the same count supplied by every stage
        // that passes 0 and 3 to createStage. Entries here run from -1 to 4. By comparison,
        // four-cell stage 6 stops at 3 and six-cell stage 27 reaches 5.
        int[] transitions = {
                4, 4, 4, 0, -1, -1, 0, 0, 0,
                4, 4, 4, 3, 3, 3, 1, 1, 3,
                4, -1, 3, 4, 3, 3, -1, 3, 1,
                2, 2, 2, 2, -1, 2, 1, 1, 2,
                -1, 3, 4, -1, -1, 4, 4, 4, 4,
                2, 1, 3, 2, 1, 3, 2, 1, -1,
        };

        // Stores stage 0 under id 0x7E with the pair 0, 3. The ids rise by one through 0x85 at
        // index 7 and then skip 0x86, so an index cannot be found from an id by subtracting 0x7E.
        array[0] = createStage(0x7E, 0,3, edges, vertexMapping, faceInclusionMask, transitions);

        // From here on, the locals are reassigned to newly built arrays for each stage rather than
        // written into. Whatever createStage received for an earlier stage is therefore never
        // changed by the blocks that follow.
        edges = cells(
                createCell(2, 4, 46),
                createCell(5, 11, 32),
                createCell(0, 25, 38),
                createCell(3, 27, 52),
                createCell(1, 31, 49)
        );

        // Java accepts the bare brace initializer only in a declaration. That is why stage 0 used
        // it and every later reassignment spells out new int[]. This mapping, {1, 5, 2, 0, 4, 3},
        // leaves out 6.
        vertexMapping = new int[]{1, 5, 2, 0, 4, 3};
        // A single-value mask: 41 lies inside the 0 to 53 span of this stage's transitions. Stage
        // 2 below is also a single value, 12.
        faceInclusionMask = new int[]{41};
        transitions = new int[]{
                4, 4, 4, 4, 0, 4, 4, 0, 0,
                1, 1, 1, 4, 4, 4, 2, 2, 2,
                4, -1, 0, 4, -1, 0, 2, 2, 0,
                3, 4, 1, 3, 4, 1, 3, 3, -1,
                1, 4, 2, 1, 4, -1, 1, 4, 4,
                -1, 0, 0, 4, 4, 0, 4, 3, 0,
        };

        // Stage 1 under 0x7F. Its cell first values 0, 1, 2, 3 and 5 drop 4, whereas stage 0
        // dropped 1, so each five-cell stage picks its own subset of 0 to 5.
        array[1] = createStage(0x7F, 0,3, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(5, 21, 35),
                createCell(1, 20, 34),
                createCell(2, 23, 45),
                createCell(3, 10, 33),
                createCell(4, 38, 43)
        );

        // This mapping omits 0, while stage 0 omitted 5 and stage 1 omitted 6. Which of the seven
        // values 0 to 6 is missing changes from stage to stage.
        vertexMapping = new int[]{5, 4, 2, 6, 1, 3};
        faceInclusionMask = new int[]{12};
        transitions = new int[]{
                4, 4, 4, 4, -1, 0, 4, 0, 0,
                3, 3, 4, -1, 4, 4, 4, 4, -1,
                0, 0, 1, 0, 2, 2, 2, 2, -1,
                1, 0, 0, 1, 1, 0, 3, 1, 0,
                3, 3, 4, -1, 3, 3, 4, 4, 3,
                2, 2, 2, -1, -1, -1, 3, 3, 3,
        };

        // Stage 2 under 0x80, still with the pair 0, 3 and a 54-entry transitions block.
        array[2] = createStage(0x80, 0,3, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(3, 3, 49),
                createCell(5, 5, 35),
                createCell(2, 27, 45),
                createCell(4, 25, 39),
                createCell(0, 10, 37)
        );

        vertexMapping = new int[]{2, 4, 5, 6, 1, 3};
        faceInclusionMask = new int[]{17, 22, 34, 41, 52};
        // The first three stages all open their transitions with 4. This block opens with -1
        // instead, which shows that -1 can sit in any position, including the very first.
        transitions = new int[]{
                -1, 3, -1, 0, 3, 1, 0, 3, 1,
                4, 4, 0, -1, 0, 0, -1, 0, -1,
                3, 3, 1, 3, -1, 1, 3, 3, -1,
                2, 2, 2, 1, 1, 1, -1, -1, 1,
                4, 4, -1, 3, -1, -1, 2, 2, 2,
                2, 0, -1, 2, 0, -1, 2, -1, -1,
        };

        // Stage 3 under 0x81. Its mask of five values tops out at 52, one below the last
        // transitions position.
        array[3] = createStage(0x81, 0,3, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(5, 25, 45),
                createCell(0, 32, 38),
                createCell(3, 14, 27),
                createCell(2, 21, 34),
                createCell(4, 7, 26)
        );

        vertexMapping = new int[]{0, 5, 2, 6, 4, 3};
        // The mask begins at 0, the first transitions position. Together with stage 0's 53, this
        // shows both ends of the 0 to 53 span occur.
        faceInclusionMask = new int[]{0, 4, 44, 47};
        transitions = new int[]{
                -1, 2, 2, -1, -1, 2, -1, 4, 2,
                2, 2, 2, 0, -1, 2, 0, 3, 3,
                -1, 4, -1, 3, 4, 4, 3, 0, 4,
                2, 0, 0, 0, 0, 1, 0, 3, 1,
                2, 0, 1, 2, 0, 1, 0, 0, -1,
                0, 3, -1, 1, 3, 0, 1, 3, 0,
        };

        // Stage 4 under 0x82. Its mapping {0, 5, 2, 6, 4, 3} is the first to leave out 1.
        array[4] = createStage(0x82, 0,3, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(5, 13, 52),
                createCell(0, 1, 53),
                createCell(3, 11, 33),
                createCell(4, 10, 44),
                createCell(2, 21, 45)
        );

        vertexMapping = new int[]{6, 5, 4, 1, 3, 2};
        faceInclusionMask = new int[]{6, 20, 32, 47};
        transitions = new int[]{
                2, 1, 1, 2, 2, 1, -1, 2, 1,
                3, 3, 2, 3, 0, -1, 0, 0, -1,
                2, 2, -1, 4, -1, 1, 4, 4, 1,
                1, 2, 2, 1, 2, -1, 2, 2, -1,
                2, 3, 0, 2, 3, 0, 2, 3, 3,
                4, 4, -1, 0, 4, 4, 0, 0, 1,
        };

        // Stage 5 under 0x83. Its mapping {6, 5, 4, 1, 3, 2} reappears in stage 32 as the first
        // six of that stage's seven values.
        array[5] = createStage(0x83, 0,3, edges, vertexMapping, faceInclusionMask, transitions);

        // Only four cells here, so the vertexMapping below shrinks to five entries. Transitions
        // still keeps the 54-entry size that goes with the 0, 3 pair, so that size does not follow
        // the cell count.
        edges = cells(
                createCell(2, 28, 33),
                createCell(3, 30, 49),
                createCell(5, 9, 51),
                createCell(1, 14, 31)
        );

        vertexMapping = new int[]{0, 4, 1, 2, 3};
        faceInclusionMask = new int[]{16, 50};
        // In this four-cell stage the entries stay between -1 and 3. No 4 appears, unlike the
        // five-cell blocks above.
        transitions = new int[]{
                0, 0, 3, 0, 3, 3, 3, 3, -1,
                2, 0, 3, 0, 0, 3, 0, -1, -1,
                -1, 0, 0, 0, 0, 1, 0, -1, 1,
                0, 0, 3, 1, 3, 3, 0, 0, 0,
                2, 2, 2, 0, -1, 2, 0, 0, 0,
                0, 0, 0, 2, 1, -1, 2, 1, 1,
        };

        // Stage 6 under 0x84, the last entry before the first 96-entry block.
        array[6] = createStage(0x84, 0,3, edges, vertexMapping, faceInclusionMask, transitions);

        // Third values reach 88 here, beyond anything in the 54-entry stages, yet still below the
        // 96 transitions entries this stage supplies.
        edges = cells(
                createCell(5, 30, 69),
                createCell(2, 17, 88),
                createCell(4, 23, 61),
                createCell(0, 26, 59),
                createCell(3, 28, 40)
        );

        vertexMapping = new int[]{3, 5, 0, 2, 4, 6};
        // Thirteen ascending values, the largest being 76, all inside the 0 to 95 span of the
        // longer block below.
        faceInclusionMask = new int[]{3, 4, 7, 8, 18, 43, 47, 49, 50, 51, 70, 74, 76};
        // Six rows of sixteen, 96 ints. Every stage that passes 0 and 4 to createStage supplies
        // exactly this many.
        transitions = new int[]{
                1, 1, 3, -1, -1, 1, 3, -1, -1, 1, 3, 3, -1, 1, 1, 3,
                1, 1, -1, -1, 3, 3, 3, 2, 0, 0, 3, -1, 4, 0, 0, -1,
                -1, -1, 1, -1, 2, 2, 1, -1, 4, 2, 1, -1, 4, 2, 1, -1,
                3, -1, -1, -1, 3, 3, 3, 3, 1, 1, 1, 3, 1, 2, 1, -1,
                3, 3, 0, 0, 3, 0, -1, 0, 3, 0, -1, 0, -1, 0, 0, 0,
                4, 4, 4, 4, -1, -1, 2, 2, 1, 1, 2, 1, -1, 1, 2, 1,
        };

        // Stage 7 under 0x85. The second number of the pair changes from 3 to 4 here, together
        // with the jump from 54 to 96 transitions entries.
        array[7] = createStage(0x85, 0,4, edges, vertexMapping, faceInclusionMask, transitions);

        // A four-cell block with the 0, 4 pair. The triple createCell(0, 0, 27) shows that the
        // second value may be 0.
        edges = cells(
                createCell(5, 19, 93),
                createCell(3, 18, 45),
                createCell(4, 36, 71),
                createCell(0, 0, 27)
        );

        vertexMapping = new int[]{4, 5, 1, 2, 0};
        // Fourteen values ending at 95, the last index of this stage's 96 transitions.
        faceInclusionMask = new int[]{2, 3, 5, 6, 23, 26, 30, 33, 42, 57, 75, 79, 91, 95};
        transitions = new int[]{
                3, -1, -1, -1, 3, -1, -1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
                -1, 3, 1, 0, -1, 3, -1, -1, -1, 3, -1, 3, -1, 3, -1, 3,
                -1, -1, -1, -1, 2, 2, 2, 2, -1, -1, -1, 2, -1, 1, -1, 2,
                0, -1, 1, 1, 0, 0, 0, -1, -1, -1, 0, 2, 2, 2, 0, 2,
                1, 1, 1, 1, 1, -1, 2, 2, 1, -1, 2, -1, 1, -1, 2, -1,
                1, 3, 3, 3, 1, 1, 1, 1, 2, 2, 2, -1, 2, 0, 2, -1,
        };

        // Stored under 0x87. The id 0x86 is never used, so the ids jump by two between indices 7
        // and 8.
        array[8] = createStage(0x87, 0,4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
            createCell(0, 44, 55),
            createCell(1, 7, 83),
            createCell(4, 0, 38),
            createCell(3, 10, 89)
        );

        vertexMapping = new int[]{0, 1, 3, 4, 5};

        // Nineteen values, the longest mask among the 0, 4 stages; stage 21 comes next with 18.
        faceInclusionMask = new int[]{1, 8, 9, 29, 30, 39, 40, 43, 47, 59, 68, 71, 72, 73, 77, 78, 82, 84, 88};

        transitions = new int[]{
            2, -1, 2, 2, 2, 2, 2, 1, -1, -1, 3, 1, 3, 3, 3, 1,
            -1, -1, -1, 3, 3, 3, 3, 3, 0, 0, 0, 0, 0, -1, -1, 0,
            -1, 1, 1, 1, -1, 1, 2, -1, -1, 1, 2, -1, 0, 1, 2, -1,
            2, 2, 2, 2, 2, -1, 0, 0, 2, -1, 0, -1, 2, 0, 0, -1,
            -1, 3, 3, -1, -1, -1, 3, -1, -1, -1, 3, 3, -1, -1, -1, 3,
            0, 0, -1, 1, -1, 0, 0, 1, -1, 3, 0, 2, 3, 3, 0, 2
        };

        // Stage 9 under 0x88. The next block drops back to the pair 0, 3 and 54 entries, so block
        // sizes do not only grow along the array.
        array[9] = createStage(0x88, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        // Four cells again. Four-cell stages pair with 0, 3 here and in stages 6 and 24, with 0, 4
        // in stages 8 and 9, and with 2, 2 in stage 25.
        edges = cells(
            createCell(5, 18, 41),
            createCell(2, 30, 45),
            createCell(1, 8, 15),
            createCell(0, 7, 40)
        );

        vertexMapping = new int[]{5, 2, 6, 1, 3};

        faceInclusionMask = new int[]{2, 21, 24, 36, 37, 38, 53};

        transitions = new int[]{
            3, 3, -1, 0, 0, 0, 0, 3, 2,
            3, 3, -1, -1, 3, 3, 2, 2, 3,
            0, 3, 2, -1, 3, 2, -1, 3, 2,
            -1, 0, 0, 1, 1, 1, 2, 2, 1,
            -1, -1, -1, 3, 3, 0, 0, 0, 0,
            1, 2, 3, 1, 2, 3, 1, 2, -1
        };

        // Stage 10 under 0x89. Its five-entry mapping {5, 2, 6, 1, 3} keeps the rule of one more
        // entry than cells.
        array[10] = createStage(0x89, 0, 3, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
            createCell(4, 10, 15),
            createCell(2, 19, 41),
            createCell(5, 36, 46),
            createCell(0, 11, 51),
            createCell(3, 25, 45)
        );

        vertexMapping = new int[]{2, 5, 1, 3, 0, 6};

        // The mask {0, 4, 16, 50, 53} touches both the first and the last transitions positions, 0
        // and 53.
        faceInclusionMask = new int[]{0, 4, 16, 50, 53};

        transitions = new int[]{
                -1, 0, 0, 0, -1, 0, 0, 0, 0,
                2, 0, 3, 2, 2, 2, 0, -1, 2,
                3, 1, 1, 3, 3, 3, -1, 4, 4,
                1, 1, 1, 3, 3, 3, 4, 4, 3,
                2, 0, 0, 0, 0, 1, 1, 1, 1,
                4, 2, 2, 4, 4, -1, 3, 4, -1
        };

        // Stage 11 under 0x8A, back to five cells with the 54-entry shape.
        array[11] = createStage(0x8A, 0, 3, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(0, 16, 33),
                createCell(3, 12, 35),
                createCell(5, 6, 51),
                createCell(1, 32, 46),
                createCell(2, 5, 30)
        );

        vertexMapping = new int[]{4, 2, 0, 5, 6, 3};

        // Three values, two of them adjacent (22 and 23), so mask values need not be spread apart.
        faceInclusionMask = new int[]{3, 22, 23};

        transitions = new int[]{
                0, 0, -1, -1, 0, 4, 2, 0, 4,
                0, 0, 2, 1, 0, 2, -1, 0, 2,
                0, 0, -1, 0, -1, -1, 0, 0, 0,
                4, 1, 1, 4, 1, 3, 0, 1, 1,
                1, 1, 3, 1, 3, 3, 1, 3, -1,
                3, 3, 2, -1, -1, 2, 2, 2, 2,
        };

        // Stage 12 under 0x8B.
        array[12] = createStage(0x8B, 0, 3, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(2, 16, 52),
                createCell(3, 4, 38),
                createCell(4, 5, 45),
                createCell(1, 11, 43),
                createCell(0, 2, 47)
        );

        vertexMapping = new int[]{2, 3, 5, 4, 6, 1};

        faceInclusionMask = new int[]{17, 22, 33, 53};

        transitions = new int[]{
                1, 1, 4, 2, 1, 2, 2, 2, 2,
                2, 2, 3, 2, 0, 0, 2, 0, -1,
                3, 3, 3, 0, -1, 0, 0, 0, 0,
                3, 3, 3, 0, 0, 3, -1, 0, -1,
                1, 1, 1, 4, 4, 4, 4, 3, -1,
                2, -1, 4, 4, 4, 4, -1, 0, -1
        };

        // Stored under 0x8D. The id 0x8C is skipped, the second gap so far, so index 13 holds
        // 0x8D.
        array[13] = createStage(0x8D, 0, 3, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(1, 7, 26),
                createCell(3, 24, 41),
                createCell(5, 39, 48),
                createCell(4, 11, 47),
                createCell(2, 8, 38)
        );

        vertexMapping = new int[]{6, 5, 0, 1, 3, 2};

        // Five ascending values from 6 to 52, all within this stage's 0 to 53 span.
        faceInclusionMask = new int[]{6, 30, 33, 42, 52};

        transitions = new int[]{
                -1, -1, 4, 0, 0, 4, -1, 0, 4,
                2, 0, 3, 2, 0, 3, 2, 0, 3,
                -1, -1, 1, -1, 1, 1, 1, 1, 0,
                1, 1, 4, -1, 1, 4, -1, 1, 1,
                2, 4, 4, 2, 4, 1, -1, 4, 1,
                2, 0, 3, 2, 0, 0, -1, -1, 0
        };

        // Stage 14 under 0x8E. Its cell first values 1, 3, 5, 4 and 2 leave out 0.
        array[14] = createStage(0x8E, 0, 3, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(3, 11, 23),
                createCell(4, 8, 24),
                createCell(0, 30, 44),
                createCell(2, 14, 40),
                createCell(5, 29, 50)
        );

        vertexMapping = new int[]{5, 2, 3, 6, 0, 1};

        // Six values, the most of any 0, 3 stage besides stage 24's seven. The largest, 53, is
        // again the final position.
        faceInclusionMask = new int[]{7, 13, 35, 39, 51, 53};

        transitions = new int[]{
                4, 4, 4, 1, 1, 1, -1, -1, 1,
                1, 1, 0, 1, -1, 3, 1, 1, 1,
                0, 0, 0, 3, 3, 0, 1, 3, 3,
                -1, -1, 4, 2, 2, 2, 3, 3, -1,
                4, 4, 4, -1, 3, 3, -1, 2, 2,
                4, 4, 4, 3, 3, 4, -1, 3, -1
        };

        // Stage 15 under 0x8F, the last of this 0, 3 run. The ids continue at 0x90 with 96-entry
        // blocks.
        array[15] = createStage(0x8F, 0, 3, edges, vertexMapping, faceInclusionMask, transitions);

        // Stages 16 through 23 each pair five cells with 0, 4 and 96 entries. Their ids run from
        // 0x90 to 0x97 with no gaps.
        edges = cells(
                createCell(4, 34, 84),
                createCell(1, 21, 58),
                createCell(2, 31, 76),
                createCell(5, 57, 87),
                createCell(3, 24, 35)
        );

        vertexMapping = new int[]{3, 5, 2, 0, 4, 6};

        faceInclusionMask = new int[]{6, 7, 40, 41, 44, 50, 53, 54, 63, 77, 94};

        transitions = new int[]{
                4, 1, 1, 1, 4, 1, -1, -1, 4, 1, 1, 1, 4, 4, 4, 4,
                0, 0, 0, 0, 0, 1, 1, 1, 4, -1, -1, -1, 4, 4, -1, 2,
                0, 0, 0, 4, 1, 1, 1, 1, -1, -1, -1, 3, -1, 3, 3, 3,
                1, 1, -1, 1, 1, -1, -1, 1, 3, 3, 1, 1, 2, 2, 2, -1,
                4, 0, 0, 0, 4, 4, 4, 4, 2, 2, 2, 4, 2, -1, 2, 2,
                0, 4, 2, 2, 0, 4, 2, 3, 4, 4, 2, 2, 2, 2, -1, 2
        };

        // Stage 16 under 0x90. Its mask holds eleven values, the largest being 94.
        array[16] = createStage(0x90, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(0, 12, 43),
                createCell(3, 52, 75),
                createCell(2, 5, 46),
                createCell(5, 21, 56),
                createCell(1, 7, 87)
        );

        vertexMapping = new int[]{3, 2, 6, 5, 0, 4};

        faceInclusionMask = new int[]{1, 22, 31, 35, 37, 44, 45, 54, 58, 73, 77, 82, 83};

        transitions = new int[]{
                0, -1, 0, 4, 0, 2, 0, 4, 0, 2, 0, -1, 0, 2, 0, -1,
                4, 4, 4, 4, 4, 3, -1, 4, 3, 3, 4, 4, 3, 4, 4, -1,
                2, 2, 0, -1, 2, -1, 0, 0, 2, 2, 2, 0, -1, -1, 2, -1,
                -1, -1, -1, 4, 1, 1, -1, 4, 3, 1, -1, 4, 3, 1, 1, 1,
                0, 4, -1, -1, 0, 4, 4, -1, 0, -1, 4, 1, -1, -1, 4, 1,
                3, 4, -1, -1, 3, 4, 4, 4, 3, 3, 3, 3, -1, -1, -1, 3
        };

        // Stage 17 under 0x91. Its third values reach 87, below the 96-entry block.
        array[17] = createStage(0x91, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(3, 5, 60),
                createCell(0, 56, 80),
                createCell(1, 22, 43),
                createCell(2, 16, 82),
                createCell(4, 19, 58)
        );

        vertexMapping = new int[]{2, 1, 0, 5, 3, 4};

        faceInclusionMask = new int[]{2, 3, 6, 8, 20, 21, 36, 38, 40, 44, 45, 59, 81, 93};

        transitions = new int[]{
                2, 2, -1, -1, 2, 0, -1, 0, -1, 0, 0, 0, 4, 4, 4, 4,
                3, 2, 2, 4, -1, -1, 2, -1, -1, -1, -1, -1, 3, 3, 3, -1,
                -1, 1, 1, 1, -1, 1, -1, 1, -1, 1, 1, 2, -1, -1, 1, 2,
                4, 4, 0, 0, 1, 4, -1, -1, 1, 4, 4, -1, 0, 0, 0, 0,
                3, 3, 3, 3, 2, -1, -1, -1, 2, 2, 2, 2, 0, 0, 0, 0,
                1, -1, 3, -1, 1, 1, 1, 1, 2, 2, 2, 1, -1, -1, 2, 2
        };

        // Stage 18 under 0x92.
        array[18] = createStage(0x92, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        // In createCell(4, 13, 95), the third value 95 equals the last index of the 96 transitions
        // entries that follow.
        edges = cells(
                createCell(4, 13, 95),
                createCell(5, 25, 72),
                createCell(0, 73, 83),
                createCell(1, 34, 66),
                createCell(2, 31, 79)
        );

        vertexMapping = new int[]{5, 6, 4, 3, 1, 0};

        faceInclusionMask = new int[]{30, 43, 44, 45, 57, 64, 65, 69, 70, 88};

        transitions = new int[]{
                1, 1, 4, 4, 4, 4, 4, 2, 2, 2, 2, 2, 2, 0, -1, -1,
                1, 4, -1, -1, 1, 4, 4, -1, 1, 1, 4, 4, -1, -1, -1, 4,
                2, 0, 3, 3, 2, 0, 0, 0, 2, 2, 2, -1, -1, -1, 2, -1,
                3, 3, 2, 2, 0, 3, 3, 2, 0, -1, 3, 2, 0, 3, 3, 2,
                -1, -1, 3, 3, 1, -1, -1, 2, 1, 2, 2, 2, 4, 4, 4, 4,
                3, 3, 3, 2, 2, 2, 3, 2, -1, 2, 3, 2, 2, 2, 3, 0
        };

        // Stage 19 under 0x93.
        array[19] = createStage(0x93, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(3, 76, 81),
                createCell(2, 17, 47),
                createCell(4, 35, 46),
                createCell(5, 24, 39),
                createCell(1, 45, 52)
        );

        vertexMapping = new int[]{2, 0, 4, 5, 6, 1};

        faceInclusionMask = new int[]{0, 4, 33, 37, 57, 61, 66, 67, 70, 77};

        transitions = new int[]{
                -1, 1, -1, -1, -1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 2,
                1, 1, 2, -1, 2, 2, 2, -1, 3, 3, 3, 3, 2, 2, 2, 2,
                3, -1, 3, 2, 3, -1, 3, 3, 3, 4, 4, 4, -1, 4, 2, 1,
                -1, -1, 1, 0, 4, -1, 1, 0, 4, -1, 1, 0, -1, -1, 1, 0,
                1, 2, -1, -1, 1, 2, -1, 2, -1, 2, 2, 2, 0, -1, -1, -1,
                2, 0, -1, 2, 2, 0, -1, 2, 0, 0, -1, 2, 0, 1, 1, 1
        };

        // Stage 20 under 0x94. Its ten-value mask starts at 0.
        array[20] = createStage(0x94, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(1, 69, 93),
                createCell(4, 6, 86),
                createCell(0, 2, 20),
                createCell(2, 30, 56),
                createCell(3, 28, 46)
        );

        vertexMapping = new int[]{2, 5, 3, 4, 0, 6};

        // Eighteen values, with the six-long run 79 through 84 in a row, so a mask may list every
        // position across a stretch.
        faceInclusionMask = new int[]{1, 9, 13, 31, 44, 48, 49, 52, 67, 68, 71, 75, 79, 80, 81, 82, 83, 84};

        transitions = new int[]{
                1, -1, 2, 2, 1, 1, 1, 2, -1, -1, -1, 2, -1, -1, -1, 2,
                2, 2, 2, 2, 2, 4, 4, 4, -1, 4, 3, 3, 4, 4, 3, -1,
                2, 2, 2, 2, 4, 4, 4, -1, 3, 3, 4, -1, -1, 3, 4, -1,
                -1, -1, -1, -1, -1, -1, 0, 0, 3, -1, 0, 1, 3, -1, 0, 1,
                1, 1, 1, -1, -1, 0, 1, -1, -1, 0, 1, -1, -1, 0, 1, -1,
                -1, -1, -1, -1, -1, -1, 1, 3, 1, 1, 1, 3, 1, 0, -1, 3
        };

        // Stage 21 under 0x95.
        array[21] = createStage(0x95, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(0, 65, 86),
                createCell(2, 40, 76),
                createCell(4, 72, 87),
                createCell(5, 30, 89),
                createCell(1, 10, 69)
        );

        vertexMapping = new int[]{1, 2, 4, 5, 3, 6};

        faceInclusionMask = new int[]{16, 17, 20, 26, 28, 32, 33, 34, 57, 60, 61, 62, 84, 85, 93, 94};

        transitions = new int[]{
                2, 1, 1, 1, 2, 1, -1, -1, 2, 1, 4, 4, 2, 1, 1, 1,
                -1, -1, -1, 2, -1, -1, -1, 2, -1, -1, -1, 2, -1, 3, 3, 2,
                -1, -1, -1, 1, 1, 1, 1, 1, 1, -1, -1, 0, -1, -1, -1, 0,
                -1, 4, 4, 4, 0, 0, 0, 4, 0, -1, 0, 0, -1, -1, -1, -1,
                2, 0, 0, 3, 2, 4, 0, 3, 2, 4, 0, 3, 1, 4, 0, -1,
                3, 3, -1, 2, -1, -1, 0, 2, 3, 3, 0, 0, -1, -1, -1, 0
        };

        // Stage 22 under 0x96. Its mask has sixteen values ending in 94.
        array[22] = createStage(0x96, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(0, 22, 69),
                createCell(2, 23, 57),
                createCell(4, 34, 73),
                createCell(3, 36, 59),
                createCell(1, 0, 58)
        );

        vertexMapping = new int[]{3, 2, 1, 6, 5, 0};

        faceInclusionMask = new int[]{12, 14, 15, 21, 25, 32, 38, 42, 55, 74, 75, 87, 93, 94};

        transitions = new int[]{
                4, 0, 2, -1, 0, 0, 2, -1, 1, 1, 2, 2, -1, 1, -1, -1,
                0, 0, 1, 1, 0, -1, 0, 1, 0, -1, 0, -1, 0, 0, 0, -1,
                -1, 1, 2, 2, 3, 1, -1, -1, 3, 1, -1, 1, 3, 1, 1, 1,
                2, 2, 4, 4, -1, -1, 4, -1, 1, 1, 4, 3, 3, 3, 3, 3,
                4, 4, 4, 4, 0, 0, -1, -1, 2, 2, -1, -1, 4, 4, 4, 4,
                4, -1, 3, 3, 4, -1, 3, -1, 4, -1, 3, 3, 4, -1, -1, 3
        };

        // Stage 23 under 0x97, the last of the gap-free 0x90 run.
        array[23] = createStage(0x97, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        // A four-cell 0, 3 stage. Its mapping {6, 2, 1, 4, 5} leaves out both 0 and 3.
        edges = cells(
                createCell(1, 5, 23),
                createCell(0, 16, 20),
                createCell(4, 9, 52),
                createCell(2, 29, 47)
        );

        vertexMapping = new int[]{6, 2, 1, 4, 5};

        // Seven values, the longest mask among the 0, 3 stages, with 51 as the largest.
        faceInclusionMask = new int[]{12, 15, 31, 34, 35, 44, 51};

        transitions = new int[]{
                -1, 1, -1, -1, 1, 0, -1, 1, 1,
                2, 2, 2, -1, -1, -1, -1, 1, -1,
                2, 2, 1, -1, 2, 0, -1, 2, 2,
                0, 0, 3, 0, -1, 3, -1, -1, -1,
                1, 1, 1, 1, 3, 3, -1, 3, -1,
                1, 1, 3, 3, 3, 3, -1, 2, 2
        };

        // Stage 24 under 0x98, the highest id in the run that began at 0x7E.
        array[24] = createStage(0x98, 0, 3, edges, vertexMapping, faceInclusionMask, transitions);

        // Four cells with the 2, 2 pair. The third values go up to 74, below the 80 transitions
        // entries this stage supplies.
        edges = cells(
                createCell(0, 68, 74),
                createCell(1, 16, 73),
                createCell(4, 20, 56),
                createCell(5, 45, 58)
        );

        vertexMapping = new int[]{2, 1, 3, 4, 0};

        faceInclusionMask = new int[]{4, 17, 18, 38, 39, 52};

        // Five rows of sixteen, 80 ints. Every stage that passes 2 and 2 supplies this size.
        // Entries here run from -1 to 3.
        transitions = new int[]{
                -1, 0, 0, 0, -1, 0, 0, 0, 2, 1, 1, 1, 2, 2, 2, -1,
                1, -1, -1, 0, 2, 0, 2, 2, 3, 3, 3, 2, 1, 1, 1, -1,
                0, 1, 0, 0, -1, 0, -1, -1, -1, -1, -1, -1, 2, 3, 2, 2,
                -1, 1, -1, 0, -1, 0, 0, 0, 2, -1, 3, 3, 2, 3, 2, 2,
                2, 1, 1, 1, 0, 0, 0, -1, 1, 1, 0, 0, -1, 2, -1, -1
        };

        // Index 25 holds 0x151. By value it belongs between 0x150 at index 47 and 0x15A at index
        // 48, so the array is not sorted by id, and a lookup by id has to scan rather than bisect
        // by position.
        array[25] = createStage(0x151, 2, 2, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(2, 23, 56),
                createCell(3, 27, 69),
                createCell(1, 37, 49),
                createCell(4, 8, 86),
                createCell(0, 34, 58)
        );

        vertexMapping = new int[]{0, 2, 4, 5, 1, 6};

        faceInclusionMask = new int[]{1, 13, 26, 33, 36, 50, 68};

        transitions = new int[]{
                0, -1, 0, 4, 0, 0, 0, 4, 3, -1, -1, 4, -1, -1, -1, 4,
                3, 3, 3, -1, 3, 0, 0, 0, 3, 0, -1, 1, 3, 0, 0, 0,
                -1, -1, 4, 4, -1, 2, 2, 2, 1, 1, 1, 1, -1, -1, -1, 1,
                -1, 2, -1, 4, 2, 2, 4, 4, 0, -1, 4, 0, 0, 0, 0, 0,
                0, 0, 0, -1, -1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 0, 1,
                3, 3, 3, 0, 0, -1, 3, 0, 0, 0, 0, 0, 1, 1, 1, 1
        };

        // Stage 26 under 0x12C, with five cells and 96 entries. It is the last stage with fewer
        // than six cells.
        array[26] = createStage(0x12C, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        // The first six-cell stage. Its first values 0, 5, 4, 2, 3 and 1 use each of 0 to 5 once.
        // Every stage after this one also has six cells.
        edges = cells(
                createCell(0, 15, 130),
                createCell(5, 21, 42),
                createCell(4, 50, 81),
                createCell(2, 109, 115),
                createCell(3, 18, 34),
                createCell(1, 9, 117)
        );

        // Seven entries. From here to the end, each mapping is an ordering of all seven values 0
        // to 6.
        vertexMapping = new int[]{0, 2, 6, 1, 5, 4, 3};

        // Twenty-six values, the largest mask in the table. The highest is 144, below the 150
        // transitions entries.
        faceInclusionMask = new int[]{0, 17, 25, 51, 55, 56, 61, 64, 69, 72, 80, 85, 89, 90, 92, 93,
                100, 107, 112, 118, 120, 127, 135, 140, 143, 144};

        // Ten rows of fifteen, 150 ints, the size used with the pair 0, 5 in stages 27, 45 and 47.
        transitions = new int[]{
                -1, -1, 3, 1, 1, 3, 3, 3, 1, 5, 0, 1, 1, 1, -1,
                0, 1, -1, 4, -1, -1, 1, -1, 4, -1, -1, 3, 0, 2, 2,
                3, 3, 0, 2, 4, 3, 0, 0, 2, 4, 3, 0, 1, 2, 2,
                3, 0, 1, 1, 2, 2, -1, 4, 4, 2, -1, -1, 4, 2, 2,
                4, -1, 4, 2, -1, 4, 4, 4, 2, -1, -1, -1, -1, 2, 2,
                2, 2, -1, 5, 1, -1, 2, -1, 5, 1, -1, 5, 5, 5, -1,
                -1, 5, -1, -1, 5, -1, 5, 5, 5, 5, -1, 1, 1, 1, 3,
                -1, 1, -1, 1, 3, 3, 1, -1, 1, 1, 3, 1, 5, -1, 1,
                -1, 1, 5, 5, 1, 0, 0, -1, 1, 2, 0, 1, 1, 1, 2,
                -1, 1, 2, 2, 2, -1, 1, 2, -1, -1, 1, 1, 2, 2, 2
        };

        // Stage 27 under 0x12E. The id 0x12D is skipped.
        array[27] = createStage(0x12E, 0, 5, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(4, 29, 40),
                createCell(5, 49, 63),
                createCell(3, 11, 56),
                createCell(2, 10, 37),
                createCell(0, 33, 87),
                createCell(1, 34, 89)
        );

        vertexMapping = new int[]{0, 3, 2, 5, 4, 1, 6};

        // Sixteen values ending in 95, the last index of this stage's 96-entry block.
        faceInclusionMask = new int[]{3, 18, 27, 28, 31, 41, 51, 53, 54, 55, 64, 68, 71, 76, 79, 95};

        transitions = new int[]{
                3, 3, 1, -1, 4, 3, 1, 1, 4, 3, 3, 2, 4, -1, -1, 2,
                3, 4, -1, -1, 3, 4, 0, 0, 4, 4, 0, -1, -1, 0, 0, -1,
                4, 4, 5, 5, 0, 3, 3, 5, 0, -1, 3, 5, -1, -1, 3, 5,
                2, 1, 1, -1, 2, -1, -1, -1, 2, -1, -1, 1, 5, 5, 5, 1,
                -1, 3, 4, 4, -1, 3, 3, -1, 1, 1, 3, 3, -1, 1, 1, -1,
                4, 4, 4, 4, 3, 3, 3, 4, 3, 5, 3, 3, -1, 5, -1, -1
        };

        // Stage 28 under 0x12F. Six cells now pair with 0, 4 as well as with 0, 5.
        array[28] = createStage(0x12F, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        // The triple createCell(2, 3, 8) shows that six-cell stages can still use small second and
        // third values.
        edges = cells(
                createCell(4, 68, 86),
                createCell(0, 15, 89),
                createCell(2, 3, 8),
                createCell(5, 42, 81),
                createCell(1, 13, 62),
                createCell(3, 23, 51)
        );

        vertexMapping = new int[]{0, 5, 2, 4, 1, 3, 6};

        faceInclusionMask = new int[]{0, 6, 24, 26, 30, 35, 44, 47, 58, 60, 64, 82, 88, 95};

        transitions = new int[]{
                -1, 2, 2, 2, -1, 2, -1, -1, 2, 2, 4, 4, -1, 4, 4, 1,
                0, 0, 0, 0, 0, 5, 5, 5, -1, 5, -1, 0, 5, 5, -1, 0,
                0, -1, -1, -1, 0, 1, 1, 1, 0, 1, 3, 3, -1, 1, 1, -1,
                1, 4, -1, 5, 1, 4, 4, 4, 3, 3, -1, 4, -1, 3, 4, 4,
                -1, 0, 5, 5, 0, 0, 5, 3, 5, 5, 5, 3, 5, -1, -1, 3,
                3, 3, -1, 0, 3, -1, 0, 0, -1, 1, 1, 1, 3, 3, 3, -1
        };

        // Stage 29 under 0x130.
        array[29] = createStage(0x130, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(5, 38, 64),
                createCell(0, 19, 87),
                createCell(4, 11, 28),
                createCell(3, 58, 91),
                createCell(1, 22, 51),
                createCell(2, 14, 27)
        );

        vertexMapping = new int[]{2, 1, 0, 4, 3, 5, 6};

        faceInclusionMask = new int[]{1, 2, 25, 43, 56, 62, 67, 68, 69, 80};

        transitions = new int[]{
                0, -1, -1, -1, 0, 0, 0, 0, 2, 2, 2, 2, -1, 5, 5, -1,
                2, 2, 2, 1, 2, -1, 4, 1, 2, -1, 4, 5, 2, 4, 4, 5,
                -1, 5, 0, 0, 1, 5, 0, -1, 1, 5, 5, -1, 1, 1, 5, 5,
                0, 0, 0, 4, -1, 5, 5, 5, -1, 5, 3, 3, 5, 5, -1, 3,
                0, -1, -1, -1, -1, -1, 4, 4, 4, 4, 4, 5, 4, 5, 5, 5,
                -1, 4, 5, 5, 4, 4, 5, 1, 5, 5, 5, 3, 3, 3, 3, 3
        };

        // Stage 30 under 0x131. Its ten-value mask runs from 1 to 80.
        array[30] = createStage(0x131, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(3, 15, 65),
                createCell(0, 33, 80),
                createCell(4, 6, 26),
                createCell(2, 10, 16),
                createCell(5, 13, 88),
                createCell(1, 23, 72)
        );

        vertexMapping = new int[]{1, 3, 6, 4, 2, 5, 0};

        faceInclusionMask = new int[]{25, 36, 49, 51, 55, 57, 58, 76, 77, 94};

        transitions = new int[]{
                5, 5, 5, -1, 5, 2, 2, 3, 2, 2, 3, 3, -1, 4, 4, 0,
                3, 5, 2, -1, 5, 5, 2, 5, 5, -1, 2, 5, 5, 5, 5, 5,
                -1, 1, 4, 0, -1, 1, 4, 0, 1, 1, 4, 0, 1, 4, 4, 0,
                -1, -1, 3, -1, 3, 3, 3, -1, 3, -1, -1, 3, 3, 3, 3, 3,
                3, 0, 0, 0, 3, 3, 3, 0, 5, -1, 3, 0, -1, -1, 3, 0,
                1, 1, 1, 1, 4, 4, 4, 4, 4, 0, 0, 0, 0, 0, -1, 0
        };

        // Stage 31 under 0x132.
        array[31] = createStage(0x132, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(2, 39, 58),
                createCell(0, 11, 83),
                createCell(5, 30, 36),
                createCell(3, 3, 62),
                createCell(4, 4, 56),
                createCell(1, 21, 88)
        );

        // Matches stage 5's mapping {6, 5, 4, 1, 3, 2} with 0 added at the end, so stages can
        // share mapping prefixes.
        vertexMapping = new int[]{6, 5, 4, 1, 3, 2, 0};

        faceInclusionMask = new int[]{19, 23, 27, 31, 40, 44, 63, 68, 70, 72, 79, 84, 85, 92};

        transitions = new int[]{
                1, 1, -1, 3, 4, 1, 3, 3, 2, 1, 3, 1, 2, 1, 3, -1,
                4, 4, 2, -1, 4, 5, 2, -1, 4, 5, 2, -1, 4, 5, 2, -1,
                2, 1, 3, -1, 2, 1, 3, 0, -1, 1, 3, 0, -1, 1, 3, 0,
                -1, 1, 1, 1, 4, 4, 4, 4, 4, 0, 0, 4, 0, 0, 3, -1,
                1, 1, -1, 4, -1, 1, -1, 4, -1, 1, 4, 4, 1, 1, 4, -1,
                -1, 5, 5, 1, -1, -1, 5, 1, 5, 5, 5, 3, -1, 3, 3, 3
        };

        // Stage 32 under 0x133.
        array[32] = createStage(0x133, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(3, 47, 55),
                createCell(5, 18, 38),
                createCell(0, 16, 62),
                createCell(2, 5, 44),
                createCell(1, 30, 71),
                createCell(4, 67, 95)
        );

        vertexMapping = new int[]{5, 3, 1, 0, 6, 4, 2};

        faceInclusionMask = new int[]{2, 9, 15, 20, 27, 31, 40, 43, 53, 54, 72, 73, 77, 78, 79, 86};

        transitions = new int[]{
                2, 3, -1, -1, 2, 3, -1, -1, 2, -1, 2, 2, 2, 2, 2, -1,
                2, -1, 1, 1, -1, -1, 5, 5, 5, 5, 5, -1, 4, 4, 4, -1,
                1, 1, 1, -1, 5, 5, 1, -1, -1, 5, -1, -1, 3, 5, -1, 0,
                2, 2, -1, -1, 2, -1, -1, 0, 2, 2, 2, 0, 0, 0, 2, 0,
                -1, -1, 5, 5, 3, 3, 3, 4, -1, -1, 3, 3, -1, -1, -1, -1,
                4, 3, 3, 3, 4, 3, -1, 5, 3, 3, -1, 5, 0, 0, 0, 5
        };

        // Stage 33 under 0x134.
        array[33] = createStage(0x134, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(2, 57, 74),
                createCell(4, 24, 95),
                createCell(0, 9, 56),
                createCell(5, 72, 86),
                createCell(3, 33, 88),
                createCell(1, 71, 91)
        );

        vertexMapping = new int[]{3, 0, 4, 5, 1, 2, 6};

        faceInclusionMask = new int[]{0, 23, 30, 31, 44, 49, 59, 70, 76, 78, 82, 83};

        transitions = new int[]{
                -1, 0, 3, 3, 4, 0, 0, 0, 4, 2, 2, 0, 4, 4, 2, 0,
                4, 4, 1, 1, 1, 1, 1, -1, 1, 5, 5, 5, -1, 5, -1, -1,
                1, 4, 2, 2, 1, 1, 1, 2, 5, 5, 1, 2, -1, 5, 1, 1,
                0, -1, -1, 3, 0, 0, 3, 3, 2, 0, 3, -1, -1, 3, 3, -1,
                4, 4, 4, 4, 0, 0, -1, 5, 3, 0, 0, 5, -1, -1, -1, 5,
                4, 5, -1, -1, 4, 5, 3, 5, 4, 5, 3, 5, 5, 5, 3, 1
        };

        // Stage 34 under 0x135.
        array[34] = createStage(0x135, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(2, 39, 71),
                createCell(0, 28, 38),
                createCell(1, 16, 45),
                createCell(5, 44, 59),
                createCell(4, 18, 90),
                createCell(3, 58, 88)
        );

        vertexMapping = new int[]{1, 6, 4, 2, 0, 3, 5};

        faceInclusionMask = new int[]{0, 3, 4, 13, 15, 36, 47, 51, 70, 74, 75, 76};

        transitions = new int[]{
                -1, 2, 4, -1, -1, 2, 4, 4, -1, 2, 2, -1, -1, -1, 2, -1,
                2, 4, 4, 1, 4, 4, 1, 1, 1, 1, 1, 0, 1, 0, 0, 0,
                1, 1, 2, 2, -1, 1, 1, 0, 0, 0, 0, 0, 3, 2, 2, -1,
                2, 4, 4, -1, 2, 4, 5, 5, 2, 4, 5, 3, 2, 4, 3, 3,
                2, 4, -1, 0, 2, 4, -1, 0, 4, 4, -1, -1, -1, 5, 5, 5,
                0, 0, -1, 3, -1, 3, 3, 3, 5, 3, 4, 2, 5, 3, 4, 2
        };

        // Stage 35 under 0x136.
        array[35] = createStage(0x136, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(3, 16, 41),
                createCell(0, 3, 12),
                createCell(5, 2, 86),
                createCell(2, 72, 90),
                createCell(4, 30, 47),
                createCell(1, 11, 17)
        );

        vertexMapping = new int[]{1, 6, 3, 2, 4, 0, 5};

        faceInclusionMask = new int[]{10, 28, 37, 43, 53, 57, 66, 67, 69, 70, 71, 74, 75, 79, 80};

        transitions = new int[]{
                0, 2, 2, 1, 0, 0, 0, 0, 5, 5, -1, 5, 1, 5, 5, 5,
                0, 5, 5, 1, 2, 2, -1, 1, -1, 2, -1, 1, -1, 2, 4, 1,
                0, 0, 0, 0, 0, -1, 1, 1, 0, 0, 1, -1, 1, 1, 1, 4,
                0, 0, 0, 1, 1, -1, 1, 1, 1, -1, 1, 3, 1, 1, 1, 3,
                2, 2, -1, -1, 2, -1, -1, -1, 3, -1, -1, -1, 3, 3, 3, -1,
                -1, 2, 4, 4, -1, 2, 2, 4, 3, 3, 3, 4, 3, -1, -1, 4
        };

        // Stage 36 under 0x137. Its mask holds fifteen values.
        array[36] = createStage(0x137, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(2, 25, 75),
                createCell(4, 52, 73),
                createCell(3, 40, 55),
                createCell(1, 39, 66),
                createCell(0, 18, 82),
                createCell(5, 10, 84)
        );

        vertexMapping = new int[]{3, 5, 2, 6, 0, 4, 1};

        faceInclusionMask = new int[]{0, 15, 28, 29, 30, 32, 47, 50, 54, 58, 72, 87};

        transitions = new int[]{
                -1, 2, 2, 2, 2, 3, 3, 3, 2, 3, 5, 3, 2, 3, 5, -1,
                2, 2, 4, 2, 0, -1, 4, 2, 0, 0, 4, 4, -1, -1, -1, 4,
                -1, 3, 5, 3, 2, 3, 5, 3, 2, 3, 5, 5, -1, 3, 3, -1,
                3, 3, -1, 2, 1, 1, -1, 2, 5, 1, -1, -1, 5, 1, 1, 1,
                2, 0, 3, 3, 2, 0, 0, 0, -1, 1, -1, 0, -1, 1, 1, 1,
                3, 3, 4, 4, 5, 3, -1, -1, 5, 3, 3, 3, 5, 5, 5, 5
        };

        // Stage 37 under 0x138.
        array[37] = createStage(0x138, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(5, 20, 85),
                createCell(2, 14, 55),
                createCell(3, 29, 35),
                createCell(1, 30, 60),
                createCell(0, 19, 61),
                createCell(4, 39, 94)
        );

        vertexMapping = new int[]{6, 1, 5, 4, 3, 2, 0};

        faceInclusionMask = new int[]{0, 1, 16, 18, 28, 44, 45, 47, 57, 63, 64, 73, 79, 86, 87, 92};

        transitions = new int[]{
                -1, -1, 4, 3, 4, 4, 4, 3, 4, 3, 3, 3, 4, 3, 1, 1,
                -1, -1, -1, 4, 0, -1, 3, 3, 0, -1, 3, 2, -1, 2, 3, 2,
                3, 3, 2, 2, 3, 2, 2, 5, 2, 2, 5, 5, -1, -1, 5, -1,
                1, 1, 1, 1, 3, 3, 3, 1, 3, -1, 3, 3, 3, 4, 4, -1,
                -1, -1, 0, 0, 4, 4, 4, 4, 4, -1, -1, 4, 3, 3, 3, -1,
                0, 2, 2, 2, 0, 0, -1, -1, 4, 4, 5, 5, -1, 4, 5, -1
        };

        // Stage 38 under 0x139. Its mask begins with the adjacent pair 0 and 1.
        array[38] = createStage(0x139, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(5, 17, 47),
                createCell(0, 66, 85),
                createCell(3, 43, 78),
                createCell(1, 21, 53),
                createCell(2, 6, 36),
                createCell(4, 7, 83)
        );

        vertexMapping = new int[]{4, 3, 0, 6, 5, 2, 1};

        faceInclusionMask = new int[]{2, 3, 8, 9, 10, 16, 26, 30, 31, 51, 59, 67, 74, 76, 90, 91, 95};

        transitions = new int[]{
                0, 4, -1, -1, 0, 4, 4, 5, -1, -1, -1, 5, 5, 5, 5, 5,
                -1, 0, -1, 5, -1, 3, -1, 5, 1, 3, -1, 5, 1, 3, -1, -1,
                4, 4, 4, 4, 4, 3, 3, 3, 5, 3, -1, 2, 5, 3, -1, 0,
                4, 4, 4, -1, 3, 3, 4, 4, 2, 2, 2, -1, 0, 0, 2, 2,
                0, 0, 1, -1, 4, 0, 0, 0, 4, 4, -1, 0, -1, 4, 2, 2,
                1, 3, 3, 5, 1, 1, 3, 3, 0, -1, -1, -1, 0, 0, 0, -1
        };

        // Stored under 0x13B. The id 0x13A is skipped.
        array[39] = createStage(0x13B, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(5, 11, 79),
                createCell(1, 37, 75),
                createCell(2, 78, 87),
                createCell(0, 58, 72),
                createCell(4, 15, 57),
                createCell(3, 9, 80)
        );

        vertexMapping = new int[]{6, 2, 0, 3, 5, 4, 1};

        faceInclusionMask = new int[]{19, 28, 31, 40, 41, 42, 43, 68, 71, 77, 90};

        transitions = new int[]{
                1, 1, 1, 1, 5, 5, -1, 1, 0, 5, 0, 0, 0, 0, 0, 4,
                5, 5, 0, -1, 5, 0, 0, 4, 5, 0, 4, 4, -1, 0, 4, -1,
                4, 4, 4, 4, 4, 1, 1, 1, -1, -1, -1, -1, 4, 4, 4, 4,
                1, 1, 1, 3, 1, -1, 3, 3, 4, 4, 3, 2, 4, 2, 2, 2,
                1, 1, 5, 5, -1, 1, -1, -1, 3, 1, 1, 1, 3, -1, 2, 0,
                5, 0, 4, 4, -1, 0, -1, 2, -1, 0, -1, 2, 0, 0, 2, 2
        };

        // Stage 40 under 0x13C.
        array[40] = createStage(0x13C, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(3, 31, 44),
                createCell(0, 5, 42),
                createCell(5, 48, 61),
                createCell(1, 59, 69),
                createCell(2, 10, 39),
                createCell(4, 19, 24)
        );

        vertexMapping = new int[]{0, 1, 4, 3, 6, 5, 2};

        // Only two values, and 79 is the last index of the 80 entries that follow.
        faceInclusionMask = new int[]{11, 79};

        // Five rows of sixteen for the 2, 2 pair. With six cells the entries here reach 5.
        transitions =  new int[]{
                2, 3, 2, 2, -1, 1, 1, 1, 4, 5, 4, -1, 5, -1, 5, 5,
                3, 3, 3, 5, -1, 5, 5, 5, 5, -1, -1, 2, 5, 0, 0, 0,
                -1, -1, -1, 4, -1, 4, 4, 4, 1, -1, 1, 3, 0, -1, 0, 0,
                2, 3, 3, 3, 3, 1, 3, 3, 2, 3, 3, 3, 2, 2, 2, -1,
                4, 4, 4, -1, 5, 3, -1, -1, 5, 5, 5, -1, 0, 0, 0, -1
        };

        // Stored under 0x13E. The id 0x13D is skipped, and this is the first six-cell 2, 2 stage.
        array[41] = createStage(0x13E, 2, 2, edges, vertexMapping, faceInclusionMask, transitions);

        // The triple createCell(3, 0, 32) again uses 0 as its second value.
        edges = cells(
                createCell(1, 63, 72),
                createCell(4, 2, 49),
                createCell(2, 24, 45),
                createCell(3, 0, 32),
                createCell(5, 12, 27),
                createCell(0, 8, 77)
        );

        vertexMapping = new int[]{4, 3, 6, 2, 1, 5, 0};

        faceInclusionMask = new int[]{4, 11, 29, 59, 65, 69};

        transitions = new int[]{
                3, -1, 1, 1, -1, 1, 1, 1, 5, -1, -1, -1, 4, 5, 4, 4,
                1, 1, 1, 0, 0, 0, 0, 5, 2, 2, 2, 4, 4, -1, 4, 4,
                3, 0, 0, 0, 4, 0, 4, 4, 0, -1, 0, 0, 0, 2, -1, -1,
                3, 1, 3, 3, 1, 1, 1, 0, 4, 4, 4, -1, -1, 2, -1, 0,
                5, -1, -1, 0, 5, -1, 5, 5, 0, 4, 0, 0, 4, 5, 4, 4
        };

        // Stage 42 under 0x13F, with the 80-entry shape.
        array[42] = createStage(0x13F, 2, 2, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(2, 19, 33),
                createCell(0, 56, 77),
                createCell(4, 8, 48),
                createCell(5, 12, 79),
                createCell(1, 36, 73),
                createCell(3, 23, 76)
        );

        vertexMapping = new int[]{6, 3, 2, 4, 1, 5, 0};

        faceInclusionMask = new int[]{3, 47, 74, 78};

        transitions = new int[]{
                4, 4, 4, -1, 4, 4, 4, 5, 2, 1, 1, 1, 3, 1, 1, 1,
                0, -1, 0, 0, -1, 5, 5, 5, 4, 5, 4, 4, 4, 5, 5, 5,
                2, 0, 2, 2, 4, 1, 1, 1, 3, 3, 3, 5, 3, 3, 3, -1,
                2, 0, 2, 2, -1, 5, 5, 5, 1, 4, 1, 1, 4, 5, 5, 5,
                2, 2, 2, -1, 3, 5, 3, 3, -1, 4, -1, 1, 5, 1, -1, 3
        };

        // Stage 43 under 0x140. Its mask {3, 47, 74, 78} stays below 80.
        array[43] = createStage(0x140, 2, 2, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(3, 61, 77),
                createCell(4, 25, 32),
                createCell(0, 40, 73),
                createCell(1, 69, 74),
                createCell(2, 38, 52),
                createCell(5, 67, 71)
        );

        vertexMapping = new int[]{5, 0, 1, 4, 6, 2, 3};

        faceInclusionMask = new int[]{64, 76};

        transitions = new int[]{
                4, 4, 4, 2, 4, 2, 2, 2, 5, 0, 5, 5, 5, 0, 0, 0,
                3, 1, 1, 1, 3, 3, 3, -1, 0, 1, 0, 0, 0, 0, 0, 1,
                1, 3, 3, 3, 4, 3, 4, 2, 2, 1, 1, 1, -1, 1, 1, 1,
                1, 3, 1, 1, 4, 2, -1, 1, 2, 4, 2, 2, 0, 0, 0, -1,
                -1, 5, 5, 5, 5, 3, 5, 5, 0, 2, 3, 3, -1, 0, -1, 1
        };

        // Stage 44 under 0x141. Its mask holds just {64, 76}.
        array[44] = createStage(0x141, 2, 2, edges, vertexMapping, faceInclusionMask, transitions);

        // The third value 149 in createCell(5, 7, 149) is the last index of this stage's 150
        // transitions. The triple createCell(4, 0, 97) starts at 0.
        edges = cells(
                createCell(0, 22, 106),
                createCell(1, 82, 108),
                createCell(5, 7, 149),
                createCell(4, 0, 97),
                createCell(3, 86, 131),
                createCell(2, 45, 107)
        );

        vertexMapping = new int[]{6, 5, 3, 1, 4, 0, 2};

        // Twenty-one values, the largest being 136.
        faceInclusionMask = new int[]{20, 26, 29, 38, 39, 41, 46, 50, 68, 73, 76, 77,
                81, 92, 105, 113, 125, 126, 130, 135, 136};

        transitions = new int[]{
                3, 3, 3, 2, 2, -1, -1, 2, 2, 1, 0, 0, 0, -1, 1,
                1, 1, 0, -1, 1, -1, 1, 0, -1, 1, -1, -1, 0, 1, -1,
                0, 0, 0, 1, 1, 1, 1, 1, -1, -1, 1, -1, 1, 1, 1,
                5, -1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 4, 4, 4, 4,
                1, 4, 3, 3, 3, 1, 4, 3, -1, 3, -1, 4, 3, -1, 3,
                -1, -1, -1, 1, 2, 4, -1, 1, 1, 2, 4, 4, -1, -1, 2,
                -1, -1, -1, -1, 2, 3, 3, 3, 2, 2, -1, 0, -1, 1, 5,
                -1, 0, 5, 1, 5, 3, 3, 5, -1, 5, -1, 3, 5, 5, 5,
                -1, 3, 3, 3, 3, -1, -1, -1, -1, -1, -1, 4, 4, 4, 4,
                -1, -1, -1, -1, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2
        };

        // Stored under 0x14A. The ids 0x142 through 0x149 are never used.
        array[45] = createStage(0x14A, 0, 5, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(3, 23, 32),
                createCell(4, 28, 71),
                createCell(1, 14, 65),
                createCell(0, 19, 44),
                createCell(2, 4, 29),
                createCell(5, 15, 18)
        );

        vertexMapping = new int[]{5, 0, 2, 6, 3, 4, 1};

        faceInclusionMask = new int[]{20, 24, 40};

        transitions = new int[]{
                1, 5, 1, 1, 4, 4, 4, 1, 2, 5, 2, 2, 2, 1, 2, 5,
                5, 1, 5, 3, -1, -1, -1, 0, -1, 4, 4, 4, 1, 4, 4, 4,
                0, 0, 0, -1, 5, 5, 5, 1, -1, 3, 3, 3, 3, 1, 3, 3,
                1, 5, 5, 5, 1, 1, 1, 3, 1, 5, 1, 1, 4, 1, 1, 1,
                0, 2, 0, 0, -1, -1, -1, 1, 5, 1, 5, 5, -1, 1, 1, 1
        };

        // Stored under 0x14C, skipping 0x14B, with the 2, 2 pair and 80 entries.
        array[46] = createStage(0x14C, 2, 2, edges, vertexMapping, faceInclusionMask, transitions);

        // createCell(3, 25, 149) reaches 149, the last of 150 positions, as stage 45 did.
        edges = cells(
                createCell(3, 25, 149),
                createCell(1, 22, 39),
                createCell(0, 29, 122),
                createCell(4, 48, 93),
                createCell(2, 1, 46),
                createCell(5, 41, 86)
        );

        vertexMapping = new int[]{3, 5, 2, 6, 4, 0, 1};

        faceInclusionMask = new int[]{24, 28, 32, 33, 34, 54, 61, 62, 75, 82, 92,
                97, 98, 107, 108, 124, 133, 134};

        transitions = new int[]{
                0, 4, 5, -1, -1, 0, 0, 5, -1, -1, 1, 0, 5, 5, 5,
                1, 0, 0, 0, -1, 1, 1, 1, 0, -1, 0, 1, 1, -1, 2,
                4, 1, -1, -1, -1, 4, 1, 1, 1, 1, 4, 5, 5, -1, -1,
                4, 4, 5, 3, 3, 2, -1, -1, 0, -1, 2, -1, -1, 0, 0,
                2, -1, -1, -1, -1, 2, 2, 2, 2, -1, 3, 3, 3, 2, -1,
                -1, 5, 5, -1, -1, 0, 5, -1, -1, 3, 0, 5, -1, 3, 3,
                0, -1, -1, 3, 2, 0, -1, -1, -1, 2, 4, 4, -1, -1, 5,
                4, -1, -1, -1, 5, 5, 5, 5, 5, 5, -1, 3, 3, 3, 3,
                -1, 3, 2, 2, -1, 5, 5, 5, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 0
        };

        // Stage 47 under 0x150, the last of the three 0, 5 stages.
        array[47] = createStage(0x150, 0, 5, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(2, 7, 95),
                createCell(3, 23, 90),
                createCell(5, 62, 68),
                createCell(4, 5, 53),
                createCell(1, 15, 29),
                createCell(0, 66, 91)
        );

        vertexMapping = new int[]{2, 0, 4, 1, 5, 3, 6};

        faceInclusionMask = new int[]{3, 21, 22, 42, 44, 51, 52, 58, 76, 84, 85, 88};

        transitions = new int[]{
                5, -1, 3, -1, 5, 3, 3, 0, 5, 0, 0, 0, 5, 0, -1, 4,
                1, 1, 1, 1, 1, -1, -1, 1, 1, 1, 1, 5, 4, 4, 1, 5,
                5, 0, -1, 4, 5, 0, -1, 4, 5, 0, -1, 4, -1, 0, 0, 0,
                -1, -1, -1, -1, -1, 3, 3, 3, 4, 4, -1, 2, -1, 4, 2, 2,
                5, 5, 5, 4, 2, 2, 2, 4, 3, 3, 2, 4, -1, 3, 2, 4,
                -1, -1, 1, 5, -1, -1, 1, 5, -1, -1, 1, 5, 4, 4, 4, 0
        };

        // Stored under 0x15A. The id 0x151 already sits at index 25, and 0x152 through 0x159 are
        // absent.
        array[48] = createStage(0x15A, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
            createCell(4, 32, 65),
            createCell(2, 46, 76),
            createCell(3, 26, 58),
            createCell(0, 39, 75),
            createCell(1, 72, 91),
            createCell(5, 7, 90)
        );

        vertexMapping = new int[]{6, 1, 0, 4, 5, 3, 2};

        faceInclusionMask = new int[]{4, 15, 21, 28, 41, 62, 63, 66, 67, 93};

        transitions = new int[]{
            0, 0, 1, 1, -1, 0, 1, 5, 0, 0, 1, -1, 0, 1, 1, -1,
            4, 4, 4, 4, 4, -1, -1, 4, 4, 4, 2, 4, -1, 4, 2, 4,
            0, 1, 5, 5, 1, 1, 5, 3, 1, -1, 5, 5, 1, 1, 1, 5,
            5, 5, 5, -1, 3, 3, 3, 3, -1, -1, 2, 2, -1, -1, -1, -1,
            0, 0, -1, -1, 4, 4, 4, 4, 4, 3, 3, 3, 1, 3, 2, 2,
            4, 4, 2, 4, 4, 2, 2, 4, 2, 2, 5, 4, 2, -1, 5, 5
        };

        // Stage 49 under 0x15B.
        array[49] = createStage(0x15B, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(5, 24, 37),
                createCell(1, 28, 61),
                createCell(3, 71, 82),
                createCell(4, 13, 62),
                createCell(0, 3, 22),
                createCell(2, 6, 21)
        );

        vertexMapping = new int[]{5, 0, 6, 2, 4, 1, 3};

        faceInclusionMask = new int[]{7, 11, 15, 35, 42, 48, 49, 50, 52, 53, 63, 70};

        transitions = new int[]{
                0, 3, -1, 4, 0, 3, 5, -1, 0, 3, 5, -1, 0, 3, 5, -1,
                0, 5, 5, 5, 0, 5, 4, 5, 0, -1, 4, 5, 1, -1, 4, 4,
                0, -1, 5, -1, 0, 0, 5, 5, 5, -1, -1, 5, 5, 5, 5, 5,
                -1, -1, -1, 4, -1, -1, -1, 4, 4, 4, 4, 4, 4, 1, 3, -1,
                -1, 1, 1, 1, 3, 1, -1, 2, 3, 1, 1, 1, 3, 3, 3, 3,
                2, 2, 2, 4, 2, -1, -1, 4, 1, 1, 1, 4, 3, 3, 1, 4,
        };

        // Stage 50 under 0x15C.
        array[50] = createStage(0x15C, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        edges = cells(
                createCell(1, 21, 61),
                createCell(3, 8, 68),
                createCell(0, 10, 24),
                createCell(2, 5, 31),
                createCell(4, 40, 86),
                createCell(5, 44, 72)
        );

        vertexMapping = new int[]{5, 3, 0, 2, 4, 6, 1};

        // Four values, all inside the 0 to 95 span.
        faceInclusionMask = new int[]{46, 74, 81, 82};

        transitions = new int[]{
                1, 1, 2, 2, 1, 3, 2, 3, 1, 3, 2, 3, -1, 3, 3, 3,
                5, 5, 5, 5, 5, 0, 0, 0, 2, -1, 4, 4, 4, 4, 4, 3,
                5, 5, 5, 5, 0, 0, 0, 0, 4, 5, 5, 5, 5, 5, -1, 5,
                5, 5, 3, -1, 0, 5, 3, 3, 0, 5, 5, 3, 0, 0, 5, 3,
                -1, 5, 2, -1, 1, 5, 2, 2, 5, 5, -1, 2, 2, 2, 2, 2,
                4, -1, -1, 3, 4, 4, 4, 3, 3, 3, 3, 3, 3, 5, 5, 5
        };

        // Stage 51 under 0x15D, the highest id, filling the last slot of the 52.
        array[51] = createStage(0x15D, 0, 4, edges, vertexMapping, faceInclusionMask, transitions);

        // Publishes the filled array. The field refers to this same array object, not a copy, and
        // it is assigned only here.
        patterns = array;
    }
}
