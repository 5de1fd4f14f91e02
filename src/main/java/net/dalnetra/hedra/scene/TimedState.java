package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.gl.font.TopBarRenderer;
import net.dalnetra.hedra.buffer.StatusPanel;
import net.dalnetra.hedra.input.ActorListener;

abstract public class TimedState extends BaseLayer {
    private FadeTimer timer;
    private float lastEase;
    private float blend;

    private final ActorListener listener = new TimedListener(this);
    private TimerCallback handler = new TimedHandler(this);

    SlideState slide;
    StatusPanel easing;
    ScreenTimer progress;

    public TimedState(final TransitionManager manager, final SlideState menu) {
        super(manager);
        easing = new StatusPanel();
        // This timer runs for 1800 ms. It drives the blend computed in update().
        timer = new FadeTimer(1800L);
        slide = menu;
        progress = ScreenTimer.create(manager, handler);
    }

    public abstract void applyFrame(final float t, final float tAnimate, final CameraState view);

    @Override
    public final void draw(final CameraState view) {
        // Sampled before the step, so finish() runs only if progress had not expired when the
        // frame began.
        final boolean wasAnimating = !progress.isExpired();

        // Step timer
        progress.update(view);
        final float t = progress.getProgress();

        // Update light animation
        easing.update(t, view);

        // Slide and blend camera
        if (!progress.isExpired()) {
            // Until progress expires, the menu slides with the eased value. Afterwards the camera
            // is reset and lastEase is pinned to 1.
            final float tAnimate = progress.getEased();
            slide.slideTo(t, tAnimate, view);
            lastEase = tAnimate;
        } else {
            // Reset camera
            slide.menu.camera.update(0, 0, 1, view);
            lastEase = 1;
        }

        // Finish if it was still animating
        if (wasAnimating) {
            progress.finish(view);
        }
    }

    public final void setActive(final boolean active, final long t) {
        // Start progress timer
        progress.start(active, false, t);

        // Start timer
        if (active) {
            timer.start(t);
        } else {
            timer.startHover(t);
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void update(final CameraState view) {
        // Draw menu
        final SceneRenderer scene = SceneRenderer.getInstance();
        scene.mainBackgroundRenderer.draw(slide.menu.camera, 1.0f, view);

        // Lerp to zero
        final long t = view.getTimestamp();
        // When tFade is greater than 0, blend equals 0.7^tFade; for example, tFade = 1 gives 0.7
        // and tFade = 0.5 gives about 0.837. When tFade is 0 or less, blend is 1.
        final float tFade = timer.value(t);
        if (tFade > 0) {
            this.blend = (float) (Math.pow(0.7f, tFade) * Math.pow(1f, 1 - tFade));
        } else {
            this.blend = 1;
        }

        // Apply the frame
        applyFrame(blend, lastEase, view);

        // Draw highlight
        final TopBarRenderer panel = scene.topBarRenderer;
        panel.drawRowA(easing);
        panel.drawBarRow(easing);

        // Finish the menu
        if (!progress.isExpired()) {
            slide.finish(view);
        }
    }

    @Override
    public final ActorListener getMesh() {
        return listener;
    }

    /**
     * A tap moves at most 0.8 swipe units and lasts at most 500 ms.
     */
    public static boolean isTap(final float movedFraction, final long durationMs) {
        return movedFraction <= 0.8F && durationMs <= 500;
    }
}
