/*
 * Drives a single delayed, self-hiding hint drawn from two prebuilt renderables. show resets both
 * and, when allowed, makes one of them active and starts the show timer 1000 ticks ahead.
 * ShowHintTask then makes the hint visible and starts hideTimer, whose HideHintTask fades it
 * again. update must run every frame: it ticks both timers only while a hint is active, and drops
 * activeHint once the show timer has stopped and the hint is neither visible nor dirty.
 * activeHint, world and hideTimer are package-visible because both timer tasks read them.
 */
package net.dalnetra.hedra.event;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.buffer.ChoicePanel;
import net.dalnetra.hedra.buffer.TextLine;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.CompositeTrack;
import net.dalnetra.hedra.gl.blend.HighlightEffect;
import net.dalnetra.hedra.gl.blend.Renderable;
import net.dalnetra.hedra.gl.blend.Timer;

public final class HintController {
    private static final float PRIMARY_WIDTH, SECONDARY_WIDTH, MAX_WIDTH, COMBINED_WIDTH;
    /**
     * Code sequences for the two hint lines; they are only measured and rendered here, and
     * COMBINED_CODES joins them into one line.
     */
    private static final int[] PRIMARY_CODES = {
        89, 111, 117, 32, 104, 97, 118, 101, 32, 115, 111, 108, 118, 101, 100
    };
    
    private static final int[] SECONDARY_CODES = {
        116, 104, 105, 115, 32, 108, 101, 118, 101, 108, 32, 98, 101, 102, 111, 114, 101, 46
    };
    
    private static final int[] COMBINED_CODES = new int[PRIMARY_CODES.length + 1 + SECONDARY_CODES.length];
    
    static {
        MeshUtils.copyInts(COMBINED_CODES, 0, PRIMARY_CODES, PRIMARY_CODES.length);
        // A single code 32 separates the two sequences, which is why COMBINED_CODES has one slot
        // more than their summed lengths.
        COMBINED_CODES[PRIMARY_CODES.length] = 32;
        MeshUtils.copyInts(COMBINED_CODES, PRIMARY_CODES.length + 1, SECONDARY_CODES, SECONDARY_CODES.length);
        
        PRIMARY_WIDTH = TextLine.measure(PRIMARY_CODES);
        SECONDARY_WIDTH = TextLine.measure(SECONDARY_CODES);
        MAX_WIDTH = Math.max(PRIMARY_WIDTH, SECONDARY_WIDTH);
        COMBINED_WIDTH = TextLine.measure(COMBINED_CODES);
    }
    
    /**
     * The two-line composite is sized by its wider line, while the one-line highlight gets the
     * joined width for both width arguments.
     */
    private CompositeTrack primaryHint = new CompositeTrack(PRIMARY_CODES, PRIMARY_WIDTH, SECONDARY_CODES, SECONDARY_WIDTH, MAX_WIDTH);
    private HighlightEffect secondaryHint = new HighlightEffect(COMBINED_CODES, COMBINED_WIDTH, COMBINED_WIDTH);
    private Timer showTimer = new ShowHintTask(this);
    Timer hideTimer = new HideHintTask(this);
    ChoicePanel world;
    Renderable activeHint;
    
    public HintController(final ChoicePanel world) {
        this.world = world;
    }
    
    public final void advanceHint(float glow, CameraState cameraState) {
        if (this.activeHint != null) {
            this.activeHint.setRange(glow, glow * 0.5F, 0, cameraState);
        }
    }
    
    public final void tick(long ticks) {
        this.hide(ticks);
    }
    
    public final void update(CameraState camera) {
        if (this.activeHint != null) {
            this.activeHint.setScale(0.1F, camera);
            
            final long time = camera.getTimestamp();
            this.showTimer.tick(time);
            this.hideTimer.tick(time);
            
            // The show timer is checked too, so a hint still waiting to appear is not dropped just
            // because it has not become visible yet.
            if (!this.showTimer.isRunning() && !this.activeHint.isVisible() && !this.activeHint.isDirty()) {
                this.activeHint = null;
            }
        }
    }
    
    public final void show(boolean can_show, float zoom, long ticks) {
        // Both renderables are reset on every call, even when can_show is false; in that case
        // activeHint and the timers stay as they were.
        this.primaryHint.reset();
        this.secondaryHint.reset();
        
        // select hint style
        if (can_show) {
            // A zoom of 0.14 or less picks the combined highlight; larger values pick the
            // composite track.
            this.activeHint = (zoom <= 0.14F ? this.secondaryHint : this.primaryHint);
            this.showTimer.start(ticks + 1000);
        }
    }
    
    public final boolean handleTouch(final Vector2d touch_point, final CameraState camera) {
        if (this.activeHint != null) {
            boolean is_hit = false;
            
            float zoom = (float)camera.getZoom();
            final long time = camera.getTimestamp();
            
            // A hidden hint never counts as hit, so touches pass through to the rest of the scene.
            is_hit = this.activeHint.isVisible() && this.activeHint.hitTest(touch_point, zoom);
            
            if (is_hit) {
                // The hint is hidden only if it is visible at the camera time, but the hit is
                // reported either way, and onRelease in InteractionHandler then skips face
                // handling.
                if (this.activeHint.isVisibleAt(time)) {
                    this.hide(time);
                }
            }
            
            return is_hit;
        }
        return false;
    }
    
    public final void hide(long ticks) {
        // Stopping both timers first keeps a pending show or hide from firing after the fade has
        // started.
        this.showTimer.stop();
        this.hideTimer.stop();
        
        if (this.activeHint != null) {
            this.activeHint.setVisible(false, ticks);
        }
    }
}
