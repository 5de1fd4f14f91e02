package jamu.hedrarocks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.OrientationEventListener;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import net.dalnetra.hedra.buffer.Rect;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.scene.FadeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game under Robolectric and plays its hosts: Robolectric builds the Application and
 * the activity; this class plays the GL thread, which Robolectric's GLSurfaceView does not run
 * (surface created and changed, then frames), and the device, from a script of lines
 * "tap x y", "drag x1 y1 x2 y2", "back", "rotate degrees", "pause" and "resume" (pixels on a
 * 720 x 1280 screen). After each step it prints the current screen; at the end the solved counts
 * per tier and whether hedra_state was written.
 *
 * Run: mvn -B test -Dtest=GameLauncher -Dhedra.script=examples/play.txt
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    public static final int WIDTH = 720, HEIGHT = 1280;
    private static final int FRAME_MS = 16;

    public ActivityController<HedraRocksActivity> controller;
    public HedraRocksActivity activity;
    public SceneRenderer renderer;
    private long downTime;

    @Test
    public void play() throws IOException {
        run(new File(System.getProperty("hedra.script", "examples/play.txt")), System.out);
    }

    /** Starts the game and plays the script, printing as it goes. */
    public void run(File script, PrintStream out) throws IOException {
        start();
        out.println("start -> " + screen());
        for (String line : Files.readAllLines(script.toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            step(line);
            out.println(line + " -> " + screen());
        }
        Scene scene = scene();
        out.println("solved per tier: 1: " + scene.histogram.getCount(1) + ", 2: "
                + scene.histogram.getCount(2) + ", 3: " + scene.histogram.getCount(3));
        out.println("hedra_state written: " + activity.getFileStreamPath("hedra_state").exists());
    }

    /** The system: auto-rotate on; the activity through create, start and resume; a surface. */
    public void start() {
        Settings.System.putInt(context().getContentResolver(), "accelerometer_rotation", 1);
        controller = Robolectric.buildActivity(HedraRocksActivity.class).create().start().resume();
        activity = controller.get();
        renderer = SceneRenderer.getInstance();
        newSurface();
    }

    private static android.content.Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** A new GL surface, as the GL thread hands it over, then frames until loading is done. */
    public void newSurface() {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        long deadline = System.currentTimeMillis() + 60_000;
        while (scene().getTransitions().getState() instanceof FadeState
                && System.currentTimeMillis() < deadline) {
            frame();
            try {
                Thread.sleep(1); // the texture loader runs on a thread of its own
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
    }

    public Scene scene() {
        return renderer.getEngine();
    }

    /** One frame 16 ms after the last. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        renderer.onDrawFrame(null);
    }

    /** Two seconds of frames, so animations end. */
    public void settle() {
        for (int i = 0; i < 2000 / FRAME_MS; i++) frame();
    }

    public void step(String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "tap":
                touch(MotionEvent.ACTION_DOWN, 0, num(w[1]), num(w[2]));
                touch(MotionEvent.ACTION_UP, 0, num(w[1]), num(w[2]));
                break;
            case "drag":
                float x1 = num(w[1]), y1 = num(w[2]), x2 = num(w[3]), y2 = num(w[4]);
                touch(MotionEvent.ACTION_DOWN, 0, x1, y1);
                for (int i = 1; i <= 10; i++) {
                    touch(MotionEvent.ACTION_MOVE, 0,
                            x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
                }
                touch(MotionEvent.ACTION_UP, 0, x2, y2);
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "rotate":
                orientationListener().onOrientationChanged(Integer.parseInt(w[1]));
                break;
            case "pause":
                controller.pause();
                return;
            case "resume":
                controller.resume();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        settle();
    }

    /** A tap at a point in touch units: the shorter side is 1, y up from the bottom left. */
    public void tapUnits(double x, double y) {
        step("tap " + x * WIDTH + " " + (HEIGHT - y * WIDTH));
    }

    /** A tap on the centre of a laid-out rectangle (from the display centre, y up). */
    public void tapCentre(Rect button) {
        CameraState camera = scene().getCamera();
        tapUnits(button.x + camera.getAspectX() * 0.5, button.y + camera.getAspectY() * 0.5);
    }

    private static float num(String s) {
        return Float.parseFloat(s);
    }

    /**
     * One frame after a touch event with the fingers (x, y pairs, pointer ids 0, 1, ...) at
     * these pixels; index is the pointer that goes down or up.
     */
    public void touch(int action, int index, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now,
                action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT, count, ids, points,
                0, 0, 1, 1, 0, 0, 0, 0);
        HedraView.getInstance().onTouchEvent(event);
        event.recycle();
        frame();
    }

    private OrientationEventListener orientationListener() {
        try {
            Field sensor = net.dalnetra.hedra.HedraActivity.class.getDeclaredField("inputHandler");
            sensor.setAccessible(true);
            Object rotationSensor = sensor.get(activity);
            Field listener = rotationSensor.getClass().getDeclaredField("orientationListener");
            listener.setAccessible(true);
            return (OrientationEventListener) listener.get(rotationSensor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The current screen's name. */
    public String screen() {
        switch (scene().getTransitions().getState().getClass().getSimpleName()) {
            case "FadeState": return "loading";
            case "SlideState": return "menu";
            case "PinchState": return "menu-board zoom";
            case "TransitionScene": return "board";
            case "FadeScene": return "board-puzzle fade";
            case "SceneWrapper": return "puzzle";
            case "HoldState": return "solved";
            case "TutorialScene": return "tutorial";
            case "BannerLayer": return "about";
            default: return scene().getTransitions().getState().getClass().getSimpleName();
        }
    }
}
