package jamu.hedrarocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;

import net.dalnetra.hedra.HedraActivity;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.render.SceneRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1, 2, 13, 15 and 16 played through GameLauncher as the device would. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    private final GameLauncher game = new GameLauncher();

    /** Jobs 1, 2 and the README start: the example script loads, reaches the menu and saves. */
    @Test
    public void exampleScriptReachesMenuAfterLoading() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        game.run(new File("examples/play.txt"), new PrintStream(out, true, "UTF-8"));
        String log = out.toString("UTF-8");
        assertTrue(log, log.startsWith("start -> menu\ntap 360 700 -> board\n"));
        assertTrue(log, log.contains("back -> menu\n"));
        assertTrue(log, log.endsWith("hedra_state written: true\n"));
    }

    /** Menu button A, then what a tap on the unlocked tile at column 0, row 0 starts. */
    private void openPuzzle() {
        game.start();
        game.step("tap 360 700");
        Scene scene = game.scene();
        CameraState camera = scene.getCamera();
        scene.getTransitions().startZoom(scene.board.selectTile(0, 0, camera), camera, camera.getTimestamp());
        game.settle();
        assertEquals("puzzle", game.screen());
    }

    /** Jobs 2 and 13: a pause saves; a new surface restores solved tiles and reopens the puzzle. */
    @Test
    public void pauseSavesAndNewSurfaceRestores() {
        openPuzzle();
        game.scene().board.tiles[0][2].requestRedraw(); // what a solve of tile (2, 0) marks
        game.step("pause");
        assertTrue(game.activity.getFileStreamPath("hedra_state").exists());
        game.step("resume");
        Scene before = game.scene();
        game.newSurface();
        Scene after = game.scene();
        assertNotSame(before, after);
        assertTrue(after.board.tiles[0][2].isActive());
        assertEquals(1, after.histogram.getCount(4)); // all tiers
        assertEquals("puzzle", game.screen());
        assertSame(after.board.tiles[0][0], after.getTransitions().zoomState.getLevel().config);
    }

    /** Job 15: a fixed screen turns its content with the sensor; auto-rotate off sets it upright. */
    @Test
    public void fixedScreenTurnsContentAndAutoRotateOffUprightsIt() {
        game.start();
        assertTrue(HedraActivity.fixedOrientation);
        CameraState camera = game.scene().getCamera();
        assertEquals(0, camera.getOrientation());
        game.step("rotate 90");
        assertEquals(1, camera.getOrientation());
        assertEquals(90.0, camera.getAngle(), 1e-6);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                "accelerometer_rotation", 0);
        game.settle();
        assertEquals(0, camera.getOrientation());
        assertEquals(0.0, camera.getAngle(), 1e-6);
    }

    /** Job 16: pause stops the sensor and resume starts it again. */
    @Test
    public void pauseStopsSensorAndResumeStartsIt() {
        game.start();
        Uri setting = Settings.System.getUriFor("accelerometer_rotation");
        assertEquals(1, shadowOf(game.activity.getContentResolver()).getContentObservers(setting).size());
        game.step("pause");
        assertEquals(0, shadowOf(game.activity.getContentResolver()).getContentObservers(setting).size());
        game.step("resume");
        assertEquals(1, shadowOf(game.activity.getContentResolver()).getContentObservers(setting).size());
    }

    /** Job 16: destroying the activity while textures load stops the loader thread. */
    @Test
    public void destroyCancelsLoading() throws Exception {
        game.controller = Robolectric.buildActivity(HedraRocksActivity.class).create().start().resume();
        SceneRenderer.getInstance().onSurfaceCreated(null, null);
        ResourceLoader loader = SceneRenderer.getInstance().getEngine().getLoader();
        Field thread = ResourceLoader.class.getDeclaredField("loadingThread");
        thread.setAccessible(true);
        assertTrue(((Thread) thread.get(loader)).isAlive()); // waits for the GL thread to take slots
        game.controller.pause().stop().destroy();
        assertFalse(((Thread) thread.get(loader)).isAlive());
    }
}
