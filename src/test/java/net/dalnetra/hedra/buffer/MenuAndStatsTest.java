/*
 * Drives the running game through GameLauncher under Robolectric: startGame opens it before each
 * test, then the tests tap laid-out buttons at their centres and read back the screen name, the
 * intents the activity starts, and the stats panel's animator and text lines. The first test
 * checks that each bar icon starts one view intent while the menu stays open, and that each menu
 * block switches screens. The second marks some board tiles active per tier and checks the counts
 * the top bar's button reveals.
 */
package net.dalnetra.hedra.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import jamu.hedrarocks.GameLauncher;
import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.gl.font.FontMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu's buttons and icons (job 3), the board's top bar and its stats table (job 10). */
@RunWith(RobolectricTestRunner.class)
public class MenuAndStatsTest {
    private final GameLauncher game = new GameLauncher();
    private Scene scene;

    @Before
    public void startGame() {
        game.start();
        // The scene is read only after start, since start is what builds it.
        scene = game.scene();
        // The import request that onStart sends to the other build.
        shadowOf(game.activity).getNextStartedActivity();
    }

    /** Checks that a text line shows the given characters, glyph by glyph. */
    private static void assertShows(String expected, TextLine line) {
        // The length check runs before the loop, so the loop never reads past the line's glyphs.
        assertEquals(expected, expected.length(), line.getGlyphCount());
        for (int i = 0; i < expected.length(); i++) {
            // assertSame compares by identity: each glyph must hold the very buffer FontMap caches
            // for that character, not a copy.
            assertSame(expected, FontMap.CORNER_CACHE[expected.charAt(i)].cornerBuffer, line.glyphs[i].uvs);
        }
    }

    @Test
    public void menuButtonsStartTheirScreensAndIconsOpenPages() {
        Simulation menu = scene.simulation;
        // Each icon tap must start exactly one activity; the assertNull after the second shows
        // nothing else was queued.
        game.tapCentre(menu.motor.barA.tintState);
        Intent page = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/FACEBOOK_PAGE_ID", page.getDataString());
        game.tapCentre(menu.motor.barB.tintState);
        assertEquals("https://plus.google.com/GOOGLE_PLUS_PROFILE_ID",
                shadowOf(game.activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        assertEquals("menu", game.screen());

        game.tapCentre(menu.blockB.tintState);
        assertEquals("tutorial", game.screen());
        // Going back returns to the menu, so the next block is tapped there.
        game.step("back");
        game.tapCentre(menu.blockC.tintState);
        assertEquals("about", game.screen());
        game.step("back");
        game.tapCentre(menu.blockA.tintState);
        assertEquals("board", game.screen());
    }

    @Test
    public void topBarButtonOpensStatsTableCountingSolvedPuzzlesPerTier() {
        game.tapCentre(scene.simulation.blockA.tintState);
        assertEquals("board", game.screen());
        // Slots 0..2 count tiles per tier, indexed by gridX - 1 for gridX 1..3; slot 3 gets the
        // sum once the loop ends.
        int[] total = new int[4];
        // Marks the first three tier-1 tiles and the first tier-2 tile active, so the solved
        // counts expected below are 3, 1, 0 and 4 overall.
        int[] solve = { 3, 1, 0 };
        for (ShapeLayout[] row : scene.board.tiles) {
            for (ShapeLayout tile : row) {
                total[tile.gridX - 1]++;
                if (solve[tile.gridX - 1] > 0) {
                    solve[tile.gridX - 1]--;
                    tile.setActive(true);
                }
            }
        }
        total[3] = total[0] + total[1] + total[2];
        scene.board.requestRebuild();
        HudPanel bar = scene.board.animator;
        StatsPanel stats = bar.overlay;
        // The panel starts closed at 0; one button tap animates it to 1 and a second tap back to
        // 0.
        assertEquals(0f, stats.animator.getValue(), 0f);

        game.tapCentre(bar.button.tintState);
        assertEquals("board", game.screen());
        assertEquals(1f, stats.animator.getValue(), 0.01f);
        assertShows("3/" + total[0], stats.labels[1][1]);
        assertShows("1/" + total[1], stats.labels[2][1]);
        assertShows("0/" + total[2], stats.labels[3][1]);
        assertShows("4/" + total[3], stats.labels[4][1]);
        // Column 2 weights each tile by its tier: tier 2 shows 1 × 2 = 2 of 2 × total[1], and the
        // overall row 3·1 + 1·2 + 0·3 = 5 of the weighted total, the same 5 the bar's digits show.
        assertShows("2/" + 2 * total[1], stats.labels[2][2]);
        assertShows("5/" + (total[0] + 2 * total[1] + 3 * total[2]), stats.labels[4][2]);
        assertShows("5", bar.digits);

        game.tapCentre(bar.button.tintState);
        assertEquals(0f, stats.animator.getValue(), 0.01f);
    }
}
