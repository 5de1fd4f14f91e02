/*
 * Builds a square grid of Pattern tiles from the 400 patterns returned by
 * AppModuleRegistry.collectModules. Each instance first places those patterns in an array indexed
 * by their id. The constructor then fills each cell (i, j) with the tile whose id is
 * indexTable[i][j]. The fixed 20 by 20 indexTable therefore decides which tile lands where, and
 * every id it names must belong to exactly one collected pattern.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.hedra.AppModuleRegistry;
import net.dalnetra.hedra.table.Pattern;

public final class TileMatrix {
    private static final int[][] relationTable = {
        { 1, 2, 1, 3, 3, 3, 2, 1, 3, 3, 3, 2, 3, 3, 3, 3, 3, 1, 2, 3 },
        { 2, 1, 3, 3, 2, 3, 3, 3, 2, 3, 3, 3, 2, 2, 3, 3, 2, 2, 1, 3 },
        { 2, 2, 2, 1, 2, 3, 3, 2, 2, 3, 1, 3, 3, 1, 3, 1, 3, 3, 3, 2 },
        { 3, 1, 2, 3, 3, 3, 1, 3, 3, 3, 2, 3, 3, 3, 2, 2, 3, 3, 2, 2 },
        { 3, 3, 3, 2, 3, 3, 2, 3, 1, 3, 3, 3, 2, 3, 3, 3, 3, 1, 3, 3 },
        { 3, 3, 2, 3, 2, 1, 3, 3, 3, 2, 3, 1, 2, 2, 1, 2, 3, 2, 3, 3 },
        { 1, 3, 3, 3, 3, 2, 3, 2, 2, 3, 2, 2, 3, 1, 3, 2, 1, 3, 3, 3 },
        { 2, 3, 3, 1, 3, 3, 2, 3, 3, 2, 2, 3, 3, 3, 2, 3, 3, 2, 3, 2 },
        { 3, 2, 3, 2, 2, 3, 1, 3, 3, 3, 3, 2, 3, 1, 3, 3, 3, 3, 2, 3 },
        { 3, 3, 3, 3, 3, 3, 3, 3, 3, 1, 3, 3, 2, 2, 3, 3, 2, 3, 1, 2 },
        { 3, 2, 3, 1, 2, 3, 3, 2, 1, 2, 3, 2, 1, 3, 3, 1, 3, 3, 3, 3 },
        { 3, 3, 2, 3, 2, 1, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 3, 3, 2, 3 },
        { 3, 1, 3, 3, 3, 3, 3, 3, 2, 3, 1, 2, 3, 2, 1, 3, 3, 1, 3, 2 },
        { 2, 2, 3, 3, 1, 3, 3, 3, 3, 2, 3, 3, 1, 3, 3, 3, 3, 2, 3, 3 },
        { 3, 3, 2, 2, 3, 2, 3, 3, 1, 2, 3, 3, 3, 3, 3, 3, 1, 3, 2, 3 },
        { 3, 3, 1, 3, 3, 3, 1, 2, 2, 3, 3, 2, 3, 2, 3, 3, 3, 3, 3, 3 },
        { 3, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1, 2, 3, 1, 2, 3, 2, 3, 1 },
        { 3, 3, 3, 1, 2, 3, 2, 3, 1, 3, 2, 3, 3, 3, 3, 3, 3, 3, 3, 2 },
        { 1, 2, 3, 3, 3, 3, 1, 3, 2, 3, 2, 2, 3, 3, 3, 1, 3, 1, 3, 3 },
        { 3, 3, 3, 2, 3, 3, 3, 2, 3, 3, 3, 1, 2, 3, 2, 3, 2, 3, 2, 3 }
    };
    /**
     * Row i, column j holds the id of the tile placed at grid cell (i, j); the table is public, so
     * other code can read the same layout.
     */
    public static final int[][] indexTable = {
        { 0, 36, 2, 11, 92, 387, 317, 60, 238, 129, 130, 227, 309, 280, 264, 118, 393, 30, 70, 147 },
        { 37, 1, 6, 7, 199, 86, 242, 272, 325, 84, 352, 108, 63, 205, 299, 252, 219, 179, 56, 77 },
        { 134, 59, 5, 4, 222, 192, 270, 206, 267, 148, 33, 122, 233, 32, 361, 38, 298, 150, 228, 201 },
        { 66, 3, 10, 12, 386, 119, 16, 308, 187, 342, 169, 296, 385, 344, 260, 314, 88, 151, 328, 68 },
        { 80, 360, 232, 220, 230, 126, 323, 127, 17, 320, 300, 390, 172, 275, 382, 281, 255, 364, 318, 293 },
        { 266, 78, 268, 370, 162, 31, 337, 348, 106, 190, 142, 27, 159, 174, 23, 334, 349, 210, 248, 94 },
        { 378, 99, 241, 290, 316, 120, 83, 262, 186, 273, 251, 326, 103, 53, 283, 258, 21, 347, 8, 389 },
        { 215, 237, 338, 47, 373, 288, 175, 265, 164, 180, 331, 291, 383, 302, 196, 191, 131, 168, 374, 183 },
        { 395, 20, 304, 202, 221, 145, 25, 189, 177, 312, 253, 64, 377, 380, 243, 336, 13, 125, 55, 254 },
        { 178, 71, 79, 93, 69, 306, 149, 75, 138, 44, 239, 399, 24, 26, 285, 244, 76, 313, 35, 117 },
        { 157, 167, 355, 46, 329, 394, 303, 223, 48, 259, 289, 208, 51, 284, 277, 368, 282, 181, 279, 351 },
        { 339, 231, 28, 278, 214, 58, 286, 82, 276, 113, 67, 292, 249, 311, 209, 161, 91, 9, 89, 110 },
        { 240, 54, 184, 132, 194, 105, 307, 87, 204, 124, 45, 271, 121, 256, 41, 96, 375, 29, 340, 301 },
        { 218, 335, 287, 235, 19, 112, 81, 305, 136, 327, 391, 198, 39, 246, 133, 62, 388, 111, 345, 247 },
        { 397, 135, 322, 212, 358, 197, 398, 163, 18, 261, 236, 114, 14, 166, 343, 101, 50, 141, 107, 185 },
        { 176, 330, 365, 353, 295, 384, 57, 216, 15, 182, 73, 116, 379, 109, 123, 115, 362, 90, 104, 319 },
        { 250, 203, 158, 160, 102, 297, 137, 372, 321, 392, 143, 34, 333, 144, 52, 195, 332, 154, 363, 366 },
        { 359, 85, 225, 367, 188, 357, 263, 354, 40, 350, 153, 245, 170, 310, 61, 346, 274, 381, 341, 324 },
        { 22, 224, 72, 100, 294, 226, 49, 128, 140, 371, 193, 213, 396, 211, 74, 43, 146, 369, 229, 95 },
        { 65, 234, 152, 200, 269, 97, 315, 173, 156, 139, 98, 42, 155, 171, 217, 207, 257, 376, 165, 356 }
    };
    /**
     * Built once per instance during field initialization, before the constructor body runs, so
     * the grid loop can already look tiles up by id.
     */
    private final Pattern[] tiles = indexTiles();
    public final Pattern[][] grid;

    /**
     * size must be at most 20, the dimension of indexTable; a larger size fails with an array
     * index exception, and zero yields an empty grid.
     */
    public TileMatrix(int size) {
        this.grid = new Pattern[size][size];
        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                Pattern tile = this.tiles[indexTable[i][j]];
                // A null slot means no collected pattern had that id, which happens when the ids
                // skip numbers; for example, ids 0 to 398 plus 500 leave slot 399 empty.
                if (tile == null) {
                    throw new RuntimeException("raw data is null");
                }
                this.grid[i][j] = tile;
            }
        }
    }

    // Returns all tiles placed at the index of their id.
    private static Pattern[] indexTiles() {
        Pattern[] unsorted = AppModuleRegistry.collectModules();
        // Exactly 400 patterns are required, matching the 20 by 20 cells of indexTable.
        if (unsorted.length != 400) {
            throw new RuntimeException("wrong unsorted length");
        }
        // Starts at 0, so negative ids never lower it; the next loop rejects them instead.
        int maxId = 0;
        for (Pattern tile : unsorted) {
            if (maxId >= tile.id) continue;
            maxId = tile.id;
        }
        // Sized by the largest id, not by the count, so ids 0 to 399 give exactly 400 slots with
        // none empty, while gaps in the ids leave null slots.
        Pattern[] sorted = new Pattern[maxId + 1];
        for (Pattern tile : unsorted) {
            int id = tile.id;
            // Rejects negative ids and any second pattern whose id is already placed; the
            // upper-bound test cannot fail, since the array was sized from the largest id.
            if (id < 0 || sorted.length <= id || sorted[id] != null) {
                throw new RuntimeException("wrong id");
            }
            sorted[id] = tile;
        }
        return sorted;
    }
}
