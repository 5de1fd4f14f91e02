/*
 * Plays the level board and one puzzle through GameLauncher, starting each test on the board
 * behind menu button A. One test paints the stored solution of tile (0, 0), partly by moving link
 * endpoints directly and partly by real taps on orbs and cells, and expects a solve. The others
 * mark tiles solved through requestRedraw and check which tier tiles can then be selected. The
 * helpers turn tiles and cells into touch units: tapTile inverts the board layout, and
 * visibleCells samples the screen through pickFace.
 */
package net.dalnetra.hedra.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jamu.hedrarocks.GameLauncher;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.gl.blend.ColoredField;
import net.dalnetra.hedra.gl.blend.Node;
import net.dalnetra.hedra.gl.geometry.Polyhedron;
import net.dalnetra.hedra.gl.highlight.orb.Orb;
import net.dalnetra.hedra.link.LinkSolver;
import net.dalnetra.hedra.table.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The level board and a puzzle in the running game (jobs 4 to 7): taps on the board's tiles, on
 * the colour orbs and on the cells of the polyhedron, on a 720 x 1280 screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzlePlayTest {
    private final GameLauncher game = new GameLauncher();
    private Scene scene;
    private BoardView board;

    /**
     * Runs before every test, so each test starts from a new game at the board.
     */
    @Before
    public void openBoard() {
        game.start();
        game.step("tap 360 700"); // menu button A
        assertEquals("board", game.screen());
        scene = game.scene();
        board = scene.board;
    }

    @Test
    public void paintingTheStoredSolutionByTapsSolvesThePuzzle() {
        tapTile(0, 0);
        assertEquals("puzzle", game.screen());
        ViewController level = scene.getTransitions().zoomState.getLevel();
        assertSame(board.tiles[0][0], level.config);
        // A fresh table of size 20; its grid[0][0] is the pattern for the tile opened above.
        Pattern pattern = new TileMatrix(20).grid[0][0];
        Polyhedron shape = level.getShape();
        LinkSolver solver = shape.getRenderBatch();

        // Colours whose cells all face the viewer are painted by taps, last; the others as the
        // tap does it.
        Map<Integer, Vector2d> visible = visibleCells(shape);
        Map<Integer, Node> nodes = nodes(shape);
        List<Integer> tapped = new ArrayList<>();
        // A colour with any cell that the screen sampling did not find cannot be tapped, so its
        // cells are linked with moveEndpoint instead, and each call must succeed.
        for (int k = 0; k < pattern.edges.length; k++) {
            List<Integer> cells = cells(pattern, level.config, k);
            if (visible.keySet().containsAll(cells)) {
                tapped.add(k);
                continue;
            }
            for (int cell : cells) {
                assertTrue(solver.moveEndpoint(level, nodes.get(cell), pattern.edges[k].index,
                        scene.getCamera().getTimestamp()));
            }
        }
        // At least one colour must go through orb and cell taps, or the test would not exercise
        // the touch path.
        assertFalse("no colour to paint by taps", tapped.isEmpty());
        // The tapped colours come last, so the final cell tap completes the solution. The screen
        // must still read "puzzle" before every cell tap.
        for (int k : tapped) {
            // Tapping the orb selects its colour; getSelected confirms the tap hit it before any
            // cell is painted.
            Orb orb = orb(level, pattern.edges[k].index);
            tapAt(orb.position);
            assertSame(orb, level.cameraTrack.orbGroup.getSelected());
            for (int cell : cells(pattern, level.config, k)) {
                assertEquals("puzzle", game.screen());
                tapAt(visible.get(cell));
                assertEquals(pattern.edges[k].index, nodes.get(cell).getLevel());
            }
        }
        // Every orb that carries a colour (scheme index 0 or more) should have its spring level at
        // 1 once all its cells are linked.
        for (Orb orb : level.cameraTrack.orbGroup.orbs) {
            if (orb.getSchemeIndex() >= 0) assertEquals("linked", 1.0, orb.getSpringLevel(), 0.01);
        }

        assertEquals("solved", game.screen());
        // At most five settles, ten seconds of frames in all, for the solved screen to return to
        // the board.
        for (int i = 0; i < 5 && !game.screen().equals("board"); i++) game.settle();
        assertEquals("board", game.screen());
        assertTrue(board.tiles[0][0].isActive());
        assertEquals(1, scene.histogram.getCount(1));
        // Count 4 covers all tiers together, so one solve shows up both here and under tier 1.
        assertEquals(1, scene.histogram.getCount(4));
    }

    @Test
    public void tapOnALockedTierIsRefusedUntilThreeOfTheTierBelowAreSolved() {
        // tiles is indexed [row][col], so tapTile(1, 0) below hits this same tile.
        ShapeLayout tier2 = board.tiles[0][1];
        assertEquals(2, tier2.kind);
        tapTile(1, 0);
        assertEquals("board", game.screen());

        solve(1, 3);
        tapTile(1, 0);
        assertEquals("puzzle", game.screen());
        assertSame(tier2, scene.getTransitions().zoomState.getLevel().config);
    }

    @Test
    public void eachTierOpensAtExactlyThreeSolvedOfTheTierBelow() {
        // find returns the first tile of each tier in row-major order as {col, row}.
        int[] tier3 = find(3);
        int[] tier2 = find(2);
        // Two solved tier-1 tiles leave the tier-2 tile locked, and selectTile returns null. A
        // third opens it.
        solve(1, 2);
        assertNull(board.selectTile(tier2[0], tier2[1], scene.getCamera()));
        solve(1, 1);
        assertNotNull(board.selectTile(tier2[0], tier2[1], scene.getCamera()));

        solve(2, 2);
        assertNull(board.selectTile(tier3[0], tier3[1], scene.getCamera()));
        solve(2, 1);
        assertNotNull(board.selectTile(tier3[0], tier3[1], scene.getCamera()));
    }

    /** Marks count more unsolved tiles of the tier solved, as a first solve does. */
    private void solve(int tier, int count) {
        // The count is decremented only on tiles of the given tier that are not yet active, so
        // tiles solved earlier are skipped.
        for (ShapeLayout[] row : board.tiles) {
            for (ShapeLayout tile : row) {
                if (count > 0 && tile.kind == tier && !tile.isActive()) {
                    tile.requestRedraw();
                    count--;
                }
            }
        }
        game.settle();
    }

    private int[] find(int tier) {
        for (int row = 0; row < 20; row++) {
            for (int col = 0; col < 20; col++) {
                if (board.tiles[row][col].kind == tier) return new int[] {col, row};
            }
        }
        throw new AssertionError("no tile of tier " + tier);
    }

    private void tapAt(Vector2d point) {
        game.tapUnits(point.x, point.y);
    }

    /** Taps the middle of a board tile, the board unrotated (BoardView.pickTileAt backwards). */
    private void tapTile(int col, int row) {
        // The cell pitch is a tile plus its gap. With size 20 and col 0, x is (0.5 - 10), that is
        // -9.5 pitches from the grid centre. Row 0 gives y = (19 + 0.5 - 10) = +9.5, so row 0 lies
        // at the top.
        float cellWidth = board.getTileWidth() + board.getBorderGap();
        float cellHeight = board.getTileHeight() + board.getBorderGap();
        int size = board.getGridSize();
        double x = (col + 0.5 - size * 0.5) * cellWidth;
        double y = (size - 1 - row + 0.5 - size * 0.5) * cellHeight;
        // Board units become touch units by subtracting the camera position, scaling by the zoom
        // and adding the tile origin.
        game.tapUnits((x - board.cameraPos.x) * board.getScale() + board.getTileOrigin().x,
                (y - board.cameraPos.y) * board.getScale() + board.getTileOrigin().y);
    }


    /** The cells the stored solution gives colour k (its index in the edge list) to paint. */
    private static List<Integer> cells(Pattern pattern, ShapeLayout config, int k) {
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < pattern.solution.length; i++) {
            // Fixed cells are skipped, so only cells the player must paint are returned.
            if (pattern.solution[i] == k && !config.fixed[i]) cells.add(i);
        }
        return cells;
    }

    private static Orb orb(ViewController level, int colour) {
        for (Orb orb : level.cameraTrack.orbGroup.orbs) {
            if (orb.getSchemeIndex() == colour) return orb;
        }
        throw new AssertionError("no orb for colour " + colour);
    }

    /** The centre, in touch units, of each cell that pickFace finds on the screen. */
    private static Map<Integer, Vector2d> visibleCells(Polyhedron shape) {
        Map<Integer, Vector2d> sums = new HashMap<>();
        Map<Integer, Integer> counts = new HashMap<>();
        // The screen is sampled every 4 pixels. Pixel y counts down, so py = 0 maps to 1280 / 720,
        // about 1.78 units, at the top.
        for (int py = 0; py < GameLauncher.HEIGHT; py += 4) {
            for (int px = 0; px < GameLauncher.WIDTH; px += 4) {
                Vector2d point = new Vector2d(px / (double) GameLauncher.WIDTH,
                        (GameLauncher.HEIGHT - py) / (double) GameLauncher.WIDTH);
                ColoredField face = shape.pickFace(point);
                if (face == null) continue;
                sums.computeIfAbsent(face.state.tag, t -> new Vector2d()).addVector(point);
                counts.merge(face.state.tag, 1, Integer::sum);
            }
        }
        for (Map.Entry<Integer, Vector2d> e : sums.entrySet()) {
            // Each face's sum of hit points is divided by its hit count, giving the mean point as
            // the cell centre to tap.
            e.getValue().scaleBy(1.0 / counts.get(e.getKey()));
        }
        return sums;
    }

    /** Every cell's link node by its index, from the face slots rebuildLinks fills. */
    private static Map<Integer, Node> nodes(Polyhedron shape) {
        Map<Integer, Node> nodes = new HashMap<>();
        // The three slot arrays are walked recursively. If a tag appears more than once, the last
        // node found for it wins.
        collect(new Object[] {shape.slotsByKind, shape.slotsA, shape.slotsB}, nodes);
        return nodes;
    }

    private static void collect(Object slots, Map<Integer, Node> nodes) {
        if (slots instanceof ColoredField) {
            nodes.put(((ColoredField) slots).state.tag, ((ColoredField) slots).state);
        } else if (slots instanceof Object[]) {
            for (Object slot : (Object[]) slots) collect(slot, nodes);
        }
    }
}
