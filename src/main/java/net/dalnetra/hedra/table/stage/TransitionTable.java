/*
 * Declares a fixed table of six Pattern entries. Each is built by the inherited createStage from
 * three leading ints, an array of Edge values from createCell, two int lists and a flat grid of
 * ints from -1 to 4. The class adds no behaviour beyond this data and its constructor.
 */
package net.dalnetra.hedra.table.stage;

import net.dalnetra.hedra.event.Edge;
import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.TableBase;

public final class TransitionTable extends TableBase {
    /**
     * Every entry keeps these relations, which edits must preserve. The grid length is six times
     * the square of the third leading argument (6·3·3 = 54, 6·4·4 = 96). The second list ascends
     * and each value is below the grid length (largest 95 against 96). In each createCell the
     * second number is below the third, the third is below the grid length and the first is 0 to
     * 5. The first list holds distinct values from 0 to 6, and the second leading number is always
     * 0.
     */
    public final Pattern[] tiles = new Pattern[] {
        createStage(5, 0, 3,
            new Edge[] {
                createCell(2, 6, 37), createCell(3, 38, 50), createCell(4, 31, 49), createCell(5, 12, 34),
                createCell(0, 8, 51),
            },
            new int[] { 3, 6, 0, 5, 2, 4 },
            new int[] { 2, 3, 5, 21, 35, 45 },
            new int[] {
                -1, 3, -1, -1, 3, -1, 0, 3, 4, 0, 0, 0, 3, 3, 3, 1, 1, 3,
                -1, 3, 4, -1, 3, 4, 3, 3, 4, 3, 3, 3, 3, 2, 2, 3, 3, -1,
                0, 0, 1, 3, -1, 2, 3, 2, 2, -1, 1, 1, 2, 2, 1, 4, 4, 4
            }
        ),
        createStage(10, 0, 3,
            new Edge[] {
                createCell(1, 38, 43), createCell(5, 20, 48), createCell(3, 11, 40), createCell(4, 16, 26),
            },
            new int[] { 2, 5, 3, 0, 4 },
            new int[] { 7, 21, 24, 31, 32, 36, 41, 44 },
            new int[] {
                2, 2, 0, 0, 0, 0, 0, -1, -1, 2, 2, 2, 0, 0, 0, 0, 3, 0,
                0, 0, 1, -1, 0, -1, -1, 0, 3, 1, -1, -1, 1, -1, -1, 1, 1, 1,
                -1, -1, 0, 2, 2, -1, 0, 0, -1, -1, 3, 0, 1, 3, 0, 1, 3, 3
            }
        ),
        createStage(36, 0, 3,
            new Edge[] {
                createCell(2, 10, 28), createCell(1, 32, 46), createCell(4, 0, 11), createCell(3, 3, 20),
            },
            new int[] { 4, 5, 2, 6, 1 },
            new int[] { 5, 19, 22, 36, 37 },
            new int[] {
                2, 2, -1, 3, 2, -1, 3, 2, 2, 0, 0, 2, 0, -1, 2, 0, -1, 2,
                3, -1, 3, 3, -1, 3, 3, 3, 3, 2, 0, 0, 2, -1, 1, 2, -1, 1,
                -1, -1, 0, 0, 0, 0, 0, -1, -1, -1, 1, 2, 1, 1, 2, 1, -1, 2
            }
        ),
        createStage(37, 0, 3,
            new Edge[] {
                createCell(0, 26, 43), createCell(3, 20, 48), createCell(2, 5, 50), createCell(4, 11, 39),
            },
            new int[] { 1, 2, 4, 0, 6 },
            new int[] { 9, 21, 22, 38 },
            new int[] {
                3, 1, 1, 3, 1, 2, 3, 1, 2, -1, -1, 3, 0, 0, 0, -1, -1, 0,
                -1, 1, 1, -1, -1, -1, 0, 0, 0, 2, -1, 1, 2, -1, 1, 2, -1, 1,
                3, 0, -1, 3, 0, -1, -1, 0, -1, -1, -1, -1, 1, -1, 2, 1, -1, 2
            }
        ),
        createStage(59, 0, 3,
            new Edge[] {
                createCell(0, 1, 22), createCell(1, 9, 18), createCell(5, 4, 15), createCell(4, 0, 49),
            },
            new int[] { 4, 0, 3, 5, 6 },
            new int[] { 13, 31, 34, 38, 41 },
            new int[] {
                3, 0, 0, 2, 2, 0, -1, 0, 0, 1, 2, 2, 1, -1, 2, 2, 2, 2,
                1, 0, -1, 1, 0, -1, 1, -1, -1, 3, 3, 3, 3, -1, -1, 3, -1, -1,
                3, 1, -1, 3, 1, -1, 3, 1, 1, 1, 1, 1, 1, 3, 3, 1, -1, 3
            }
        ),
        createStage(134, 0, 4,
            new Edge[] {
                createCell(0, 18, 62), createCell(2, 58, 85), createCell(3, 1, 40), createCell(5, 52, 86),
            },
            new int[] { 4, 6, 0, 2, 1 },
            new int[] {
                2, 8, 9, 26, 27, 37, 38, 54, 59, 60, 63, 80, 81,
                83, 90, 94, 95
            },
            new int[] {
                1, 2, -1, 2, 1, 1, 1, 2, -1, -1, 1, 2, 1, 1, 1, 2,
                0, 0, 0, 1, 0, 1, 1, 1, 0, 1, -1, -1, 1, 1, -1, -1,
                2, 2, 2, 2, 2, -1, -1, -1, 2, -1, -1, 3, -1, -1, 3, 3,
                -1, 1, 1, 1, 3, 1, -1, 1, 3, 1, 1, -1, -1, -1, 0, -1,
                1, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 0, 2, 1, -1, -1,
                -1, -1, -1, -1, 1, 1, 3, 3, 0, 0, -1, 3, -1, 0, -1, -1
            }
        ),
    };

    /**
     * Field initializers, including every createStage call above, run only after super(2) returns.
     */
    public TransitionTable() {
        super(2);
    }
}
