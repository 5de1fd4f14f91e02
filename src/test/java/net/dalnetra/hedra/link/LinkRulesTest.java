/*
 * Before each test, the game opens the first board tile whose pattern has shape 1, shapeKind 0 and
 * at least one pinned cell, zooms in until the screen reads "puzzle", and maps each cell index to
 * its link Node by walking the shape's face slots. Each test then paints through paint, which
 * calls LinkSolver.moveEndpoint with the level, the cell's node and a colour. It checks the node's
 * level and config.owners, both -1 when empty, or the first orb's spring level. Colours are edge
 * indices from the pattern, and cells come from its stored solution.
 */
package net.dalnetra.hedra.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jamu.hedrarocks.GameLauncher;

import net.dalnetra.hedra.board.TileMatrix;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.event.Edge;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.gl.blend.ColoredField;
import net.dalnetra.hedra.gl.blend.Node;
import net.dalnetra.hedra.gl.highlight.orb.Orb;
import net.dalnetra.hedra.table.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The painting rules of a puzzle open in the running game, driven as InteractionHandler's tap on
 * a cell does: LinkSolver.moveEndpoint with the selected orb's colour.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {
    private final GameLauncher game = new GameLauncher();
    private CameraState camera;
    private ViewController level;
    private LinkSolver solver;
    private Pattern pattern;
    /**
     * Keyed by each node's tag, which the tests use as the cell index into owners, solution and
     * fixed.
     */
    private final Map<Integer, Node> nodes = new HashMap<>();

    /** Opens the first level-1 cube puzzle with blocked cells, as a tap on its tile does. */
    @Before
    public void openPuzzle() {
        game.start();
        game.step("tap 360 700");
        Scene scene = game.scene();
        camera = scene.getCamera();
        Pattern[][] grid = new TileMatrix(20).grid;
        // Both loops stop once level is set, so pattern keeps the matched tile's pattern.
        for (int row = 0; row < 20 && level == null; row++) {
            for (int col = 0; col < 20 && level == null; col++) {
                pattern = grid[row][col];
                if (pattern.shape == 1 && pattern.shapeKind == 0 && pattern.pinned.length > 0) {
                    // selectTile takes the column first, the reverse of the grid's row-first
                    // indexing.
                    level = scene.board.selectTile(col, row, camera);
                }
            }
        }
        scene.getTransitions().startZoom(level, camera, camera.getTimestamp());
        // settle lets the zoom finish, so the puzzle is open before its solver and slots are read.
        game.settle();
        assertEquals("puzzle", game.screen());
        solver = level.getShape().getRenderBatch();
        // The slot collections nest arrays, so collect recurses and records only ColoredField
        // leaves.
        collect(new Object[] {level.getShape().slotsByKind, level.getShape().slotsA,
                level.getShape().slotsB});
    }

    @Test
    public void aPaintedCellTappedAgainWithItsColourIsClearedAndTheEraserEmptiesOne() {
        int colour = pattern.edges[0].index;
        int cell = cells(0).get(0);
        // The eraser is the last orb in the group; its scheme index is passed as a colour like any
        // other.
        Orb eraser = level.cameraTrack.orbGroup.orbs[level.cameraTrack.orbGroup.orbs.length - 1];

        assertTrue(paint(cell, colour));
        assertEquals(colour, nodes.get(cell).getLevel());
        assertEquals(colour, level.config.owners[cell]);
        // Painting a cell with the colour it already holds clears it: this call also returns true,
        // and both level and owner go back to -1.
        assertTrue(paint(cell, colour));
        assertEquals(-1, nodes.get(cell).getLevel());
        assertEquals(-1, level.config.owners[cell]);

        paint(cell, colour);
        // The eraser clears a painted cell in a single call, whatever its colour.
        assertTrue(paint(cell, eraser.getSchemeIndex()));
        assertEquals(-1, nodes.get(cell).getLevel());
        assertEquals(-1, level.config.owners[cell]);
    }

    @Test
    public void endpointsAndBlockedCellsCannotBePainted() {
        Edge edge = pattern.edges[0];
        int other = pattern.edges[1].index;
        int blocked = pattern.pinned[0];

        // An endpoint keeps its own edge's colour and a pinned cell stays empty; moveEndpoint
        // returns false for both.
        assertFalse(paint(edge.from, other));
        assertEquals(edge.index, nodes.get(edge.from).getLevel());
        assertFalse(paint(blocked, other));
        assertEquals(-1, nodes.get(blocked).getLevel());
        assertEquals(-1, level.config.owners[blocked]);
    }

    @Test
    public void aColourIsLinkedOnlyWhileItsCellsJoinItsEndpoints() {
        int colour = pattern.edges[0].index;
        List<Integer> cells = cells(0);
        // Orb 0 carries edge 0's colour, so its spring level shows whether that colour is linked.
        Orb orb = level.cameraTrack.orbGroup.orbs[0];
        assertEquals(colour, orb.getSchemeIndex());

        // Every solution cell but the first is painted, leaving a gap, so the spring stays at 0.
        for (int cell : cells.subList(1, cells.size())) paint(cell, colour);
        game.settle();
        assertEquals("gap", 0.0, orb.getSpringLevel(), 0.01);

        paint(cells.get(0), colour);
        game.settle();
        assertEquals("linked", 1.0, orb.getSpringLevel(), 0.01);
        // Linked but not solved: the other colours are still unpainted.
        assertFalse(solver.isSolved());

        // One cell repainted with edge 1's colour breaks the path again.
        paint(cells.get(0), pattern.edges[1].index);
        game.settle();
        assertEquals("cut by another colour", 0.0, orb.getSpringLevel(), 0.01);
    }

    private boolean paint(int cell, int colour) {
        // The tests read the result as whether the paint was accepted.
        return solver.moveEndpoint(level, nodes.get(cell), colour, camera.getTimestamp());
    }

    /** The cells the stored solution gives colour k (its index in the edge list) to paint. */
    private List<Integer> cells(int k) {
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < pattern.solution.length; i++) {
            // Fixed cells are left out, so only cells a player can paint remain, in index order;
            // get(0) is the lowest.
            if (pattern.solution[i] == k && !level.config.fixed[i]) cells.add(i);
        }
        return cells;
    }

    private void collect(Object slots) {
        // The tag becomes the key and the node itself the value.
        if (slots instanceof ColoredField) {
            nodes.put(((ColoredField) slots).state.tag, ((ColoredField) slots).state);
        } else if (slots instanceof Object[]) {
            for (Object slot : (Object[]) slots) collect(slot);
        }
    }
}
