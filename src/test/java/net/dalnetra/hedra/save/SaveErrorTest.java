package net.dalnetra.hedra.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import jamu.hedrarocks.GameLauncher;

import java.io.File;
import java.nio.file.Files;

import net.dalnetra.hedra.event.ShapeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The save file's error paths that restore and import rest on. */
@RunWith(RobolectricTestRunner.class)
public class SaveErrorTest {
    private final GameLauncher game = new GameLauncher();

    @Before
    public void solveOneTile() {
        game.start();
        game.scene().board.tiles[0][2].requestRedraw(); // what a solve of tile (2, 0) marks
    }

    /** A file of another version, or with a record larger than the palette, restores nothing. */
    @Test
    public void malformedSaveFileIsIgnored() throws Exception {
        game.step("pause");
        game.step("resume");
        File state = game.activity.getFileStreamPath("hedra_state");
        byte[] saved = Files.readAllBytes(state.toPath());

        byte[] otherVersion = saved.clone();
        otherVersion[0] = 0x03; // the 9-byte header is not scrambled
        byte[] oversized = saved.clone();
        // The first tile record's cell count follows the 9-byte header and 26 board bytes; board
        // byte i is XORed with 107 * (i + 1). 200 cells exceed the 150-entry palette.
        oversized[9 + 26] = (byte) (200 ^ (107 * 27));

        for (byte[] bad : new byte[][] {otherVersion, oversized}) {
            Files.write(state.toPath(), bad);
            game.newSurface();
            assertFalse(game.scene().board.tiles[0][2].isActive());
            assertEquals(0, game.scene().histogram.getCount(4)); // all tiers
            assertEquals("menu", game.screen());
        }
    }

    /** A record for a shape with another cell count is refused and leaves the shape unsolved. */
    @Test
    public void recordForOtherCellCountIsRefused() {
        ShapeLayout solved = game.scene().board.tiles[0][2];
        ShapeLayout other = game.scene().board.tiles[0][3];
        assertTrue(solved.owners.length != other.owners.length);
        TileState record = new TileState();
        record.capture(solved);
        assertFalse(record.tryApply(other));
        assertFalse(other.isActive());
        assertThrows(SaveFormatException.class, () -> record.apply(other));
        assertFalse(other.isActive());
    }
}
