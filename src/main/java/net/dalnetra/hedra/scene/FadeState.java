/*
 * Shows a loading screen while a ResourceLoader preloads, then fades the overlay out over the
 * menu. setFadeTarget stores the loader and raises fadeStarted, so the next draw records the start
 * time that ramps brightness up over 500 ms. While a target is set, update steps the loader and
 * renders the preloader. Once the loader is ready, update asks the manager to resolve the tap,
 * starts a 1500 ms timer and clears the target. From then on, draw lowers alpha along a cubed
 * cosine and update renders the menu with it. TransitionManager keeps drawing this layer on top
 * while isFading holds.
 */
package net.dalnetra.hedra.scene;

import android.os.SystemClock;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.MenuRenderer;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.buffer.Simulation;
import net.dalnetra.hedra.input.ActorListener;
import net.dalnetra.hedra.input.NullListener;

public final class FadeState extends BaseLayer {

    private Simulation menu;

    private float alpha;
    private float brightness;

    private long lastTime;
    private long duration;

    private ResourceLoader fadeTarget;
    private boolean fadeStarted;
    private long fadeStartTime;
    private boolean fadeResult;

    private NullListener listener = new NullListener();

    public FadeState(final TransitionManager manager, final Simulation menu) {
        super(manager);
        resetTimes();
        this.menu = menu;
    }

    @Override
    public final void draw(final CameraState view) {
        // Get start time
        final long t = view.getTimestamp();

        // Reset the menu
        if (!isFading() || !fadeResult) {
            // Holds the menu at rest, except during a fade-out after a tap that resolved to the
            // menu; there SlideState drives it and passes in this layer's alpha.
            menu.update(0, 1, 1, view);
        }

        // Update fade out timer
        if (fadeTarget != null) {
            // Alpha stays at 1 while loading, so isFading keeps this layer drawn.
            alpha = 1.0f;
        } else {
            final long dt = t - lastTime;
            // Duration is 0 after resetTimes, so alpha is 0 until the first loader finishes.
            if (dt < duration && duration > 0) {
                float cosTime = (float) Math.cos(Math.PI * dt / duration);
                alpha = 0.5f + 0.5f * cosTime;
                // This cubes the eased value. At dt 750 of 1500, cos is 0, so alpha is 0.5 and
                // then 0.125; at dt 0 it stays 1.
                alpha *= alpha * alpha;
            } else {
                alpha = 0;
            }
        }

        // Get fade brightness
        if (fadeStarted) {
            fadeStartTime = t;
            fadeStarted = false;
        }

        // At 250 ms, brightness is 0.5^0.45, about 0.73, which lifts the dark start faster than a
        // linear ramp.
        long asciiTime = (t - fadeStartTime);
        final long bootTime = 500;
        if (asciiTime < bootTime) {
            brightness = (float) Math.pow(asciiTime / (double) bootTime, 0.45f);
        } else {
            brightness = 1.0f;
        }
    }

    public final void setFadeTarget(final ResourceLoader target) {
        fadeTarget = target;
        fadeStarted = true;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void update(final CameraState view) {
        final SceneRenderer scene = SceneRenderer.getInstance();
        final MenuRenderer loadingRenderer = scene.loadingRenderer;
        if (fadeTarget != null) {
            // Keep preloading
            fadeTarget.step();

            // Draw the preloader
            loadingRenderer.renderPreloader(fadeTarget, brightness, menu, view);

            // Start tap transition once finished
            if (fadeTarget.isReady()) {
                // tryTap switches to the tapped level or to the menu, and returns true only for
                // the menu.
                fadeResult = manager.tryTap(view);
                lastTime = SystemClock.uptimeMillis();
                if (fadeResult) {
                    duration = 1500;
                } else {
                    duration = 1500;
                }
                // Clearing the target moves draw onto the cosine fade and update onto renderMenu.
                fadeTarget = null;
            }
        } else {
            loadingRenderer.renderMenu(menu, brightness, alpha, view);
        }
    }

    @Override
    public final ActorListener getMesh() {
        return listener;
    }

    public final boolean isFading() {
        return alpha > 0;
    }

    public final void resetTimes() {
        lastTime = Long.MIN_VALUE;
        duration = 0;
    }

    public final float getAlpha() {
        return alpha;
    }
}
