package net.dalnetra.hedra.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import jamu.hedrarocks.GameLauncher;

import net.dalnetra.geometry.Vector2d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: on the level board two fingers zoom, a drag pans, a fling glides on after release. */
@RunWith(RobolectricTestRunner.class)
public class BoardGesturesTest {
    private final GameLauncher game = new GameLauncher();

    @Test
    public void twoFingersZoomADragPansAndAFlingGlides() {
        game.start();
        game.step("tap 360 700"); // menu button A
        assertEquals("board", game.screen());
        BoardView board = game.scene().board;
        assertEquals(1.0, board.zoomSpring.getValue(), 1e-9);

        // Two fingers spread from 100 to 300 px apart: the board zooms by the same factor.
        game.touch(MotionEvent.ACTION_DOWN, 0, 310, 640);
        game.touch(MotionEvent.ACTION_POINTER_DOWN, 1, 310, 640, 410, 640);
        for (int i = 1; i <= 10; i++) game.touch(MotionEvent.ACTION_MOVE, 0, 310 - 10 * i, 640, 410 + 10 * i, 640);
        game.touch(MotionEvent.ACTION_POINTER_UP, 1, 210, 640, 510, 640);
        game.touch(MotionEvent.ACTION_UP, 0, 210, 640);
        game.settle();
        double zoom = board.zoomSpring.getValue();
        assertEquals(3.0, zoom, 0.01);
        assertEquals(zoom, board.getScale(), 1e-6);

        // One finger 100 px right and 50 px down: the camera moves the other way by the
        // travel in touch units over the zoom, while the finger is down.
        Vector2d start = new Vector2d().copyFrom(board.cameraPos);
        game.touch(MotionEvent.ACTION_DOWN, 0, 300, 600);
        for (int i = 1; i <= 10; i++) game.touch(MotionEvent.ACTION_MOVE, 0, 300 + 10 * i, 600 + 5 * i);
        double dx = -100.0 / GameLauncher.WIDTH / zoom, dy = 50.0 / GameLauncher.WIDTH / zoom;
        assertEquals(start.x + dx, board.cameraPos.x, 1e-3);
        assertEquals(start.y + dy, board.cameraPos.y, 1e-3);

        // Released while moving, it glides on the same way, then stops.
        game.touch(MotionEvent.ACTION_UP, 0, 400, 650);
        Vector2d released = new Vector2d().copyFrom(board.cameraPos);
        game.settle();
        Vector2d settled = new Vector2d().copyFrom(board.cameraPos);
        assertTrue("glides on in x", (settled.x - released.x) / dx > 0.5);
        assertTrue("glides on in y", (settled.y - released.y) / dy > 0.5);
        game.settle();
        assertEquals(settled.x, board.cameraPos.x, 1e-9);
        assertEquals(settled.y, board.cameraPos.y, 1e-9);
    }
}
