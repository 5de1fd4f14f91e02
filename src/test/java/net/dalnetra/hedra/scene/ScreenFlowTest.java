/*
 * Robolectric tests drive a GameLauncher through its screens by taps on menu block tints and
 * "back" or "tap" steps, checking the screen name after each. Each test starts a fresh game and
 * caches its scene, so every flow begins on the menu. Back walks puzzle to board, board to menu,
 * and finally finishes the activity.
 */
package net.dalnetra.hedra.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jamu.hedrarocks.GameLauncher;
import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.event.ShapeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens the transitions step through once loaded (jobs 2, 11, 12). */
@RunWith(RobolectricTestRunner.class)
public class ScreenFlowTest {
    private final GameLauncher game = new GameLauncher();
    private Scene scene;

    @Before
    public void startGame() {
        game.start();
        scene = game.scene();
    }

    @Test
    public void loadedGameOpensMenuAndBackStepsBoardToMenuToDefault() {
        assertEquals("menu", game.screen());
        game.tapCentre(scene.simulation.blockA.tintState);
        assertEquals("board", game.screen());
        game.step("back");
        assertEquals("menu", game.screen());
        // One back from the board only returns to the menu; the activity keeps running until a
        // second back.
        assertFalse(game.activity.isFinishing());
        game.step("back");
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void savedPositionOpensThatLevelAndBackReturnsToBoard() {
        // Row-major scan that keeps the first tile with gridX 1; if none exists, saved stays null
        // and the transition call below throws.
        ShapeLayout saved = null;
        for (ShapeLayout[] row : scene.board.tiles) {
            for (ShapeLayout tile : row) {
                if (saved == null && tile.gridX == 1) saved = tile;
            }
        }
        // As the save restore does (BoardSerializer.apply: column, row), then the fade on the
        // ready loader, as a new surface starts it.
        TransitionManager transitions = scene.getTransitions();
        transitions.setTouchPosition(saved.column, saved.rowNumber - 1);
        transitions.startFade(scene.getLoader());
        // Lets the fade run to completion so the screen check sees the puzzle rather than a
        // mid-transition state.
        game.settle();
        assertEquals("puzzle", game.screen());
        // Identity check: the zoomed level must be configured by the very tile chosen, not an
        // equal copy.
        assertSame(saved, transitions.zoomState.getLevel().config);
        game.step("back");
        assertEquals("board", game.screen());
    }

    @Test
    public void tutorialClosesOnTapAndAboutOnBack() {
        game.tapCentre(scene.simulation.blockB.tintState);
        assertEquals("tutorial", game.screen());
        // Any tap closes the tutorial; the point is arbitrary.
        game.step("tap 100 100");
        assertEquals("menu", game.screen());
        game.tapCentre(scene.simulation.blockC.tintState);
        assertEquals("about", game.screen());
        game.step("back");
        assertEquals("menu", game.screen());
    }
}
