package net.dalnetra.hedra.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import jamu.hedrarocks.GameLauncher;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: in a puzzle a drag spins the polyhedron; two fingers turn it and zoom it. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleGesturesTest {
    private final GameLauncher game = new GameLauncher();

    @Test
    public void aDragSpinsThePolyhedronAndTwoFingersTurnAndZoomIt() {
        game.start();
        game.step("tap 360 700"); // menu button A
        Scene scene = game.scene();
        CameraState camera = scene.getCamera();
        scene.getTransitions().startZoom(scene.board.selectTile(0, 0, camera), camera, camera.getTimestamp());
        game.settle();
        assertEquals("puzzle", game.screen());
        ShapeLayout config = scene.getTransitions().zoomState.getLevel().config;

        // Two fingers turn 30 degrees clockwise on the screen about its middle.
        float[] before = config.matrix.clone();
        float r = 250;
        game.touch(MotionEvent.ACTION_DOWN, 0, 360 - r, 640);
        game.touch(MotionEvent.ACTION_POINTER_DOWN, 1, 360 - r, 640, 360 + r, 640);
        for (int i = 1; i <= 10; i++) {
            double a = Math.toRadians(3 * i);
            float dx = (float) (r * Math.cos(a)), dy = (float) (r * Math.sin(a));
            game.touch(MotionEvent.ACTION_MOVE, 0, 360 - dx, 640 - dy, 360 + dx, 640 + dy);
        }
        float[][] turn = turn(before, config.matrix);
        assertEquals("about the view axis", 1.0, turn[2][2], 1e-3);
        assertEquals(-30.0, Math.toDegrees(Math.atan2(turn[1][0], turn[0][0])), 10.0);

        // Then they spread to 1.1 times as far apart: the polyhedron grows as much.
        assertEquals(1.0, config.scale, 1e-3);
        float x = 0, y = 0;
        for (int i = 1; i <= 5; i++) {
            x = (float) ((r + 5 * i) * Math.cos(Math.toRadians(30)));
            y = (float) ((r + 5 * i) * Math.sin(Math.toRadians(30)));
            game.touch(MotionEvent.ACTION_MOVE, 0, 360 - x, 640 - y, 360 + x, 640 + y);
        }
        assertEquals(1.1, config.scale, 1e-3);
        game.touch(MotionEvent.ACTION_POINTER_UP, 1, 360 - x, 640 - y, 360 + x, 640 + y);
        game.touch(MotionEvent.ACTION_UP, 0, 360 - x, 640 - y);
        game.settle();

        // One finger drags 100 px right: the polyhedron spins about the vertical axis, its front
        // following the finger, and after release spins on a little, then stops.
        before = config.matrix.clone();
        game.touch(MotionEvent.ACTION_DOWN, 0, 260, 640);
        for (int i = 1; i <= 10; i++) game.touch(MotionEvent.ACTION_MOVE, 0, 260 + 10 * i, 640);
        turn = turn(before, config.matrix);
        assertEquals("about the vertical axis", 1.0, turn[1][1], 1e-3);
        assertTrue("front to the right", turn[0][2] > 0.2);
        game.touch(MotionEvent.ACTION_UP, 0, 360, 640);
        float[] released = config.matrix.clone();
        game.settle();
        turn = turn(released, config.matrix);
        assertTrue("spins on", turn[0][2] > 0.01);
        float[] settled = config.matrix.clone();
        game.settle();
        assertArrayEquals(settled, config.matrix, 0f);
    }

    /** The rotation from one pose matrix (3 x 3, by columns) to another, by rows. */
    private static float[][] turn(float[] from, float[] to) {
        float[][] turn = new float[3][3];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                for (int k = 0; k < 3; k++) turn[row][col] += to[k * 3 + row] * from[k * 3 + col];
            }
        }
        return turn;
    }
}
