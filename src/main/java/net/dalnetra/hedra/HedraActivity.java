/*
 * Hosts the OpenGL scene in a single activity and adapts it to the device and its lifecycle.
 * onCreate decides whether the screen orientation is fixed, builds the RotationSensor,
 * SceneRenderer and HedraView in that order, and tries to keep the EGL context across pauses. When
 * that attempt fails, onPause tears the surface down by hand and onResume or onWindowFocusChanged
 * rebuild it through restoreSurface, with surfaceLost tracking which state applies. onStart may
 * launch a StateShareActivity pick, and onActivityResult loads the returned state into the active
 * scene through stateHolder, with lastPickTime linking the two.
 */
package net.dalnetra.hedra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import jamu.hedrarocks.StateShareActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.save.SaveManager;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.input.RotationSensor;

public class HedraActivity extends Activity{

	/**
	 * Closes the descriptor if there is one and swallows any IOException, so a call from a finally
	 * block cannot throw.
	 */
	private static void closeQuietly(final ParcelFileDescriptor fd) {
		try {
			if (fd != null) fd.close();
		} catch (IOException e) {}
	}

	/**
	 * Writes the display size into outSize, using getWidth/getHeight below API 13 and
	 * Display.getSize through reflection otherwise.
	 */
	private static void readDisplaySize(final Display display, final Point outSize) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			outSize.x = display.getWidth();
			outSize.y = display.getHeight();
		} else {
			boolean success = true;
			try {
				final Method reflectMethod = display.getClass().getMethod("getSize", Point.class);
				reflectMethod.invoke(display, outSize);
			} catch (SecurityException err) {
				success = false;
			} catch (NoSuchMethodException err) {
				success = false;
			} catch (IllegalArgumentException err) {
				success = false;
			} catch (IllegalAccessException err) {
				success = false;
			} catch (InvocationTargetException err) {
				success = false;
			}
			// Any reflective failure falls back to the older getters, so outSize is always filled.
			if (!success) {
				outSize.x = display.getWidth();
				outSize.y = display.getHeight();
			}
		}
	}

	/**
	 * Has an empty body; a call only makes the JVM load and initialise this class.
	 */
	public static void warmUp() {}

	/**
	 * Set in onCreate and null until the first activity has been created.
	 */
	public static AssetManager assetManager;

	/**
	 * Shared by all instances, rewritten on each onCreate and passed to RotationSensor.
	 */
	public static boolean fixedOrientation;

	public final SaveManager stateHolder = new SaveManager();

	private HedraView renderView;

	private SceneRenderer renderer;

	private RotationSensor inputHandler;

	/**
	 * True while onPause has torn the surface down and it has not yet been recreated.
	 */
	private boolean surfaceLost = false;

	/**
	 * True only when setPreserveEGLContextOnPause(true) was invoked successfully in onCreate.
	 */
	private boolean contextPreserved;

	/**
	 * Uptime in milliseconds of the last pick launch or pick result; onStart skips a new pick
	 * within 4000 ms of it.
	 */
	private long lastPickTime = 0L;

	/**
	 * Returns null before onCreate has built the renderer.
	 */
	private Scene getActiveScene() {
		return renderer != null ? renderer.getEngine() : null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent resultData) {
		try {
			// A cancelled pick loads nothing but still refreshes lastPickTime in the outer finally
			// block.
			if (resultCode == RESULT_OK) {
				ParcelFileDescriptor stateView = null;
				try {
					// A missing file or a permission failure is ignored, and the descriptor is
					// closed in every case.
					stateView = getContentResolver().openFileDescriptor(resultData.getData(), "r");
					stateHolder.loadFromDescriptor(stateView.getFileDescriptor(), getActiveScene());
				} catch (FileNotFoundException err) {
				} catch (SecurityException err1) {
				} finally {
					closeQuietly(stateView);
				}
			}
		} finally {
			lastPickTime = SystemClock.uptimeMillis();
		}
	}

	/** Allows the user to go back within a Scene if possible. */
	@Override
	public void onBackPressed() {
		final Scene engine = getActiveScene();
		// With no scene, or with idle transitions, the default back handling runs; otherwise the
		// scene is handed this activity and a frame is requested instead of leaving.
		if (engine == null || engine.getTransitions().isIdle()) super.onBackPressed();
		else {
			engine.setPendingActivity(this);
			HedraView.requestFrame();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle state) {
		// API 11 to 16 probe by requesting each orientation, API 17 and up compare the usable size
		// with the real size, and API 10 and below assume a fixed orientation.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				final Display uiDisplay = getWindowManager().getDefaultDisplay();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				final Point sizePt = new Point();
				readDisplaySize(uiDisplay, sizePt);

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				final Point osizePt = new Point();
				readDisplaySize(uiDisplay, osizePt);

				// Fixed when the two readings are the same size with the axes swapped: 480x800
				// then 800x480 gives true, while 480x800 twice gives false.
				fixedOrientation = sizePt.x == osizePt.y && sizePt.y == osizePt.x;
			} else {
				final Display uiDisplay = getWindowManager().getDefaultDisplay();
				final Point sizePt = new Point(), osizePt = new Point();
				boolean success = true;
				try {
					final Method getSize = uiDisplay.getClass().getMethod("getSize", new Class[] {Point.class});
					final Method getRealSize = uiDisplay.getClass().getMethod("getRealSize", new Class[] {Point.class});
					getSize.invoke(uiDisplay, sizePt);
					getRealSize.invoke(uiDisplay, osizePt);
					// Differing sizes, such as 1080x1794 usable against 1080x1920 real, mark the
					// orientation as not fixed, as does any reflective failure.
					if (sizePt.x != osizePt.x || sizePt.y != osizePt.y) success = false;
				} catch (SecurityException err) {
					success = false;
				} catch (NoSuchMethodException err) {
					success = false;
				} catch (IllegalArgumentException err) {
					success = false;
				} catch (IllegalAccessException err) {
					success = false;
				} catch (InvocationTargetException err) {
					success = false;
				}

				fixedOrientation = success;
			}
		} else fixedOrientation = true;

		// NOSENSOR stops sensor-driven rotation when the orientation is fixed; otherwise the
		// system chooses.
		setRequestedOrientation(fixedOrientation ? ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
				: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		// On API 18 and up the crossfade rotation animation is set through reflection; any failure
		// leaves the window's current setting in place.
		if (!fixedOrientation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final WindowManager.LayoutParams params = getWindow().getAttributes();
			try {
				final Field rotationAnimationField = params.getClass().getField("rotationAnimation");
				final Field rotationAnimationCrossfadeField = WindowManager.LayoutParams.class.getField("ROTATION_ANIMATION_CROSSFADE");
				rotationAnimationField.setInt(params, rotationAnimationCrossfadeField.getInt(null));
				getWindow().setAttributes(params);
			} catch (IllegalArgumentException err) {
			} catch (SecurityException err) {
			} catch (IllegalAccessException err) {
			} catch (NoSuchFieldException err) {
			}
		}
		super.onCreate(state);

		assetManager = this.getAssets();

		// The sensor is built first because the renderer takes it as a constructor argument.
		inputHandler = new RotationSensor(this, fixedOrientation);
		renderer = new SceneRenderer(this, inputHandler);
		renderView = new HedraView(this);

		setContentView(renderView);
		renderView.setRenderer(renderer);
		// Frames are drawn only on request, which is why onBackPressed and onResume ask for them
		// explicitly.
		renderView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		contextPreserved = false;
		// Below API 11 contextPreserved stays false, so the surface is rebuilt by hand after every
		// pause.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
		boolean success = true;
		try {
			final Method setPreserveEGLContextOnPause = renderView.getClass().getMethod("setPreserveEGLContextOnPause", Boolean.TYPE);
			setPreserveEGLContextOnPause.invoke(renderView, Boolean.TRUE);
		} catch (SecurityException err) {
			success = false;
		} catch (NoSuchMethodException err) {
			success = false;
		} catch (IllegalArgumentException err) {
			success = false;
		} catch (IllegalAccessException err) {
			success = false;
		} catch (InvocationTargetException err) {
			success = false;
		}
		if (success) contextPreserved = true;
	}

	/** Called just before the activity is destroyed. */
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    final Scene engine = getActiveScene();
	    if (engine != null) engine.cancelLoading();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	protected void onPause() {
		// Without a preserved context the surface is destroyed once; surfaceLost keeps a second
		// onPause from destroying it again.
		if (!contextPreserved) {
			if (!surfaceLost) {
				renderView.surfaceDestroyed(renderView.getHolder());
				surfaceLost = true;
			}
		}

		renderView.onPause();
		inputHandler.stop();
		super.onPause();
		final Scene engine = getActiveScene();
		if (engine != null) engine.onPause();
		// State is saved only when the scene's transitions report that a save is needed.
		if (engine != null && engine.getTransitions().needsSave()) stateHolder.save(engine);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		if (!contextPreserved) {
			// Restores here only if focus is already held; otherwise onWindowFocusChanged does it
			// once focus arrives.
			if (hasWindowFocus()) restoreSurface();
		}
		super.onResume();
		renderView.onResume();
		inputHandler.start();
		renderer.requestFrames();
	}

	@Override
	protected void onStart() {
	    // Within 4000 ms of the last pick only init runs; otherwise a pick intent is sent to
	    // StateShareActivity in the named package and the launch time is recorded.
	    if (SystemClock.uptimeMillis() < lastPickTime + 4000L) StateShareActivity.init();
	    else {
				StateShareActivity.init();
				final Intent pickIntent = new Intent(Intent.ACTION_PICK);
				pickIntent.setClassName("jamu.hedrarocks.demo", StateShareActivity.class.getCanonicalName());
				try {
					startActivityForResult(pickIntent, 0);
				} catch (ActivityNotFoundException err) {
					// If that activity is not installed, init runs again and the start continues
					// normally.
					StateShareActivity.init();
				}

				lastPickTime = SystemClock.uptimeMillis();
		}
		final Scene engine = getActiveScene();
		if (engine != null) {
			// Resets the first-frame state of the scene's current view controller, if there is
			// one, before super.onStart runs.
			final ViewController viewLoader = engine.getTransitions().zoomState.levelListener.getController();
			if (viewLoader != null) viewLoader.resetFirstFrame();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!contextPreserved) {
			if (hasFocus && surfaceLost) restoreSurface();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Recreates the surface only if onPause destroyed it, and clears surfaceLost so repeated calls
	 * do nothing.
	 */
	private void restoreSurface() {
		if (surfaceLost) {
			renderView.surfaceCreated(renderView.getHolder());
			surfaceLost = false;
		}
	}
}
