package net.dalnetra.hedra.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import jamu.hedrarocks.GameLauncher;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.board.TileMatrix;
import net.dalnetra.hedra.buffer.Rect;
import net.dalnetra.hedra.buffer.SolutionScreen;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.Scene;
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
 * The solution popup of a puzzle (job 8), opened by the top bar's right button, and the "Already
 * solved" hint (job 9), on the board's first puzzle.
 */
@RunWith(RobolectricTestRunner.class)
public class SolutionPopupTest {
    private final GameLauncher game = new GameLauncher();
    private Scene scene;
    private CameraState camera;

    @Before
    public void openBoard() {
        game.start();
        game.step("tap 360 700"); // menu button A
        scene = game.scene();
        camera = scene.getCamera();
    }

    /** What a tap on the board's first tile starts; the frames run on as the caller needs. */
    private ViewController openFirstPuzzle() {
        scene.getTransitions().startZoom(scene.board.selectTile(0, 0, camera), camera, camera.getTimestamp());
        return scene.getTransitions().zoomState.getLevel();
    }

    @Test
    public void popupResetsThePaintingAndOnceSolvedReplaysTheSolution() {
        ViewController level = openFirstPuzzle();
        game.settle();
        assertEquals("puzzle", game.screen());
        ShapeLayout config = level.config;
        SolutionScreen popup = level.world.host;
        Pattern pattern = new TileMatrix(20).grid[0][0];
        Map<Integer, Node> nodes = new HashMap<>();
        collect(new Object[] {level.getShape().slotsByKind, level.getShape().slotsA,
                level.getShape().slotsB}, nodes);
        assertFalse("never solved: no hint", hintShown(level));

        // The stored solution painted but for one cell on view, as taps paint it.
        ColoredField last = paintedCellOnView(level.getShape(), config, pattern);
        int lastColour = pattern.edges[pattern.solution[last.state.tag]].index;
        for (int i = 0; i < config.fixed.length; i++) {
            if (!config.fixed[i] && i != last.state.tag && pattern.solution[i] >= 0) {
                level.getShape().getRenderBatch().moveEndpoint(level, nodes.get(i),
                        pattern.edges[pattern.solution[i]].index, camera.getTimestamp());
            }
        }
        int[] painted = config.owners.clone();

        // Not yet solved: the popup's lower button leaves the painting alone.
        tap(level.world.buttonB.tintState);
        assertEquals("popup open", 1f, popup.stage.getValue(), 0.01f);
        tap(popup.bottomLight.tintState);
        assertArrayEquals(painted, config.owners);
        tap(level.world.buttonB.tintState);
        assertEquals("popup closed", 0f, popup.stage.getValue(), 0.01f);

        // The last cell's tap solves it; the game returns to the board.
        Orb orb = null;
        for (Orb o : level.cameraTrack.orbGroup.orbs) if (o.getSchemeIndex() == lastColour) orb = o;
        game.tapUnits(orb.position.x, orb.position.y);
        game.tapUnits(centre(level.getShape(), last).x, centre(level.getShape(), last).y);
        assertEquals("solved", game.screen());
        for (int i = 0; i < 5 && !game.screen().equals("board"); i++) game.settle();
        assertEquals("board", game.screen());
        assertTrue(config.isActive());
        int[] solution = config.owners.clone();

        // Reopened it shows solved.
        level = openFirstPuzzle();
        game.settle();
        LinkSolver solver = level.getShape().getRenderBatch();
        assertTrue(solver.isSolved());

        // The upper button clears every cell the player paints, and closes the popup.
        tap(level.world.buttonB.tintState);
        tap(popup.topLight.tintState);
        for (int i = 0; i < config.fixed.length; i++) {
            if (!config.fixed[i]) assertEquals(-1, config.owners[i]);
        }
        assertFalse(solver.isSolved());
        assertEquals("popup closed", 0f, popup.stage.getValue(), 0.01f);

        // The lower button brings the solution back.
        tap(level.world.buttonB.tintState);
        tap(popup.bottomLight.tintState);
        assertTrue(solver.isSolved());
        assertArrayEquals(solution, config.owners);
        assertEquals("puzzle", game.screen());
    }

    @Test
    public void alreadySolvedHintShowsAboutASecondAfterOpeningAndATapHidesIt() {
        scene.board.tiles[0][0].requestRedraw(); // solved before, as a solve or an import marks it
        ViewController level = openFirstPuzzle();
        for (int i = 0; i < 800 / 16; i++) game.frame();
        assertFalse(hintShown(level));
        for (int i = 0; i < 400 / 16; i++) game.frame();
        assertTrue(hintShown(level));
        game.settle(); // its fade-in ends

        // A tap on the middle of the hint, where its own hit test finds it.
        Vector2d sum = new Vector2d();
        int count = 0;
        for (int py = 0; py < GameLauncher.HEIGHT; py += 8) {
            for (int px = 0; px < GameLauncher.WIDTH; px += 8) {
                Vector2d point = new Vector2d(px / (double) GameLauncher.WIDTH,
                        (GameLauncher.HEIGHT - py) / (double) GameLauncher.WIDTH);
                if (level.effects.activeHint.hitTest(point, (float) camera.getZoom())) {
                    sum.addVector(point);
                    count++;
                }
            }
        }
        game.tapUnits(sum.x / count, sum.y / count);
        assertFalse(hintShown(level));
        assertEquals("puzzle", game.screen());
    }

    private static boolean hintShown(ViewController level) {
        return level.effects.activeHint != null && level.effects.activeHint.isVisible();
    }

    /** Taps the centre of a laid-out button, turning its place back into screen pixels. */
    private void tap(Rect button) {
        game.tapUnits(button.x + camera.getAspectX() * 0.5, button.y + camera.getAspectY() * 0.5);
    }

    /** A cell the solution paints that pickFace finds on the screen. */
    private static ColoredField paintedCellOnView(Polyhedron shape, ShapeLayout config, Pattern pattern) {
        for (int py = 0; py < GameLauncher.HEIGHT; py += 8) {
            for (int px = 0; px < GameLauncher.WIDTH; px += 8) {
                ColoredField face = shape.pickFace(new Vector2d(px / (double) GameLauncher.WIDTH,
                        (GameLauncher.HEIGHT - py) / (double) GameLauncher.WIDTH));
                if (face != null && !config.fixed[face.state.tag]
                        && pattern.solution[face.state.tag] >= 0) return face;
            }
        }
        throw new AssertionError("no cell to paint on view");
    }

    /** The centre, in touch units, of the points where pickFace finds the cell. */
    private static Vector2d centre(Polyhedron shape, ColoredField cell) {
        Vector2d sum = new Vector2d();
        int count = 0;
        for (int py = 0; py < GameLauncher.HEIGHT; py += 4) {
            for (int px = 0; px < GameLauncher.WIDTH; px += 4) {
                Vector2d point = new Vector2d(px / (double) GameLauncher.WIDTH,
                        (GameLauncher.HEIGHT - py) / (double) GameLauncher.WIDTH);
                ColoredField face = shape.pickFace(point);
                if (face != null && face.state.tag == cell.state.tag) {
                    sum.addVector(point);
                    count++;
                }
            }
        }
        return sum.scaleBy(1.0 / count);
    }

    /** Every cell's link node by its index, from the face slots rebuildLinks fills. */
    private static void collect(Object slots, Map<Integer, Node> nodes) {
        if (slots instanceof ColoredField) {
            nodes.put(((ColoredField) slots).state.tag, ((ColoredField) slots).state);
        } else if (slots instanceof Object[]) {
            for (Object slot : (Object[]) slots) collect(slot, nodes);
        }
    }
}
