package net.dalnetra.hedra.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import net.dalnetra.hedra.table.Pattern;

import org.junit.Test;

public class TileMatrixTest {

    /**
     * The 400-tile board: every pattern id 0..399 sits once, at the spot indexTable gives it, and
     * every tile, the placeholders of LevelTable, ParseTable, StageTable and LevelTable2 included,
     * carries the level relationTable gives its spot, as the lock (shape) and the counts (group).
     */
    @Test
    public void holdsEachIdOnceAtTheLevelOfItsSpot() throws ReflectiveOperationException {
        Field field = TileMatrix.class.getDeclaredField("relationTable");
        field.setAccessible(true);
        int[][] levels = (int[][]) field.get(null);

        Pattern[][] grid = new TileMatrix(20).grid;
        boolean[] seen = new boolean[400];
        for (int row = 0; row < 20; row++) {
            for (int col = 0; col < 20; col++) {
                Pattern tile = grid[row][col];
                String at = "tile " + col + "," + row + " id " + tile.id;
                assertEquals(at, TileMatrix.indexTable[row][col], tile.id);
                assertFalse(at + " twice", seen[tile.id]);
                seen[tile.id] = true;
                assertEquals(at, levels[row][col], tile.shape);
                assertEquals(at, levels[row][col], tile.group);
            }
        }
    }
}
