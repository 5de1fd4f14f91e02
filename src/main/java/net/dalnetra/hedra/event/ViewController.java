/*
 * Binds one puzzle layout to its live view objects and runs them each frame. The constructor
 * builds a chain of focus springs, a zoom controller tuned from tuningTable, the orb selector, the
 * focus tracker, the shape and the lighting, then bindView copies the saved layout into them.
 * Unless frozen, update advances these and writes the shape transform and scale back into the
 * layout. It also steps the focus springs while they settle, decides once per resetFirstFrame
 * whether to show the hint, and arms the idle timer that makes the view touch-ready. ViewTimer
 * replays any focus request made before then.
 */
package net.dalnetra.hedra.event;

import android.os.SystemClock;

import net.dalnetra.geometry.ScalarVector;
import net.dalnetra.hedra.buffer.ChoicePanel;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.model.particles.OscillatorBank;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.blend.Timer;
import net.dalnetra.hedra.gl.blend.ViewState;
import net.dalnetra.hedra.gl.geometry.Polyhedron;
import net.dalnetra.hedra.gl.highlight.orb.OrbSelector;
import net.dalnetra.hedra.gl.levelgrid.LevelResultRenderer;
import net.dalnetra.hedra.input.Controller;
import net.dalnetra.solver.ScalarSolver;
import net.dalnetra.solver.SpringIntegrator;

public final class ViewController {
    /**
     * Indexed by shape kind, then size. -1 marks combinations with no tuned value; the only set
     * entries are cube sizes 3 to 5 and icosahedron sizes 2 and 3, and a size of 7 or more is out
     * of range.
     */
    public static final double[][] tuningTable = new double[3][7];
    
    static {
        for (int i = 0; i < tuningTable.length; ++i) {
            for (int j = 0; j < tuningTable[i].length; ++j) {
                tuningTable[i][j] = -1.0D;
            }
        }
        
        tuningTable[0][3] = 1.25D;
        tuningTable[0][4] = 1.5D;
        tuningTable[0][5] = 1.75D;
        
        tuningTable[2][2] = 1.45f;
        tuningTable[2][3] = 1.8f;
    }
    
    private boolean pendingSettle = false;
    private boolean springActive = false;
    public final ScalarSolver[] springs = new ScalarSolver[LevelResultRenderer.letters.length];
    private boolean firstFrame = true;
    private long holdDelayMs = 200;
    boolean touchReady = false;
    boolean pendingFocus = false;
    private Timer idleTimer = new ViewTimer(this);
    
    private Controller focus;
    public final ChoicePanel world;
    public final HintController effects;
    public final OscillatorBank overlay;
    public final ShapeLayout config;
    private FocusTracker zoom;
    private Polyhedron shape;
    private LightingState lighting;
    public final OrbSelector cameraTrack;
    
    public ViewController(final ShapeLayout config, final ChoicePanel world,
                          final HintController effects, final OscillatorBank overlay,
                          final CameraState camera) {
        this.config = config;
        this.world = world;
        this.effects = effects;
        this.overlay = overlay;
        overlay.reset();
        
        double d = 1;
        // Each later spring gets its first two parameters scaled by another 0.81, so spring 0 uses
        // 10 and 4 while spring 2 uses 6.561 and 2.6244.
        for (int i = 0, n = this.springs.length; i < n; ++i) {
            SpringIntegrator spring = new SpringIntegrator(10 * d, 4 * d, 1e-3);
            ScalarSolver solver = new ScalarSolver(spring);
            solver.resetValue(0);
            this.springs[i] = solver;
            d *= 0.81;  
        }
        
        // The table value seeds the shared controller that the focus tracker reads as its gain and
        // the shape uses as its zoom controller; bindView then overwrites it with the saved scale.
        this.focus = new Controller(tuningTable[config.shapeKind][config.size], 0.3);
        this.cameraTrack = new OrbSelector(config.fieldIds, config.targets);
        this.zoom = new FocusTracker(config.gridY);
        this.zoom.setStiffness(this.focus);
        
        this.shape = config.createShape();
        this.shape.setZoomController(this.focus);
        
        float lightPosition[] = {1.5f, 2.5f, 1.5f};
        float lightSpread[] = {0.6f, 0.6f, 0.6f};
        float lightBase[] = {0.3f, 0.3f, 0.3f};
        float lightColor[] = {0.4f, 0.4f, 0.4f};
        
        ViewState lightState = new ViewState(lightPosition, lightSpread, lightBase);
        this.lighting = new LightingState(lightState, lightColor);
        
        // Must run last, because it writes into shape, focus and cameraTrack, which all have to
        // exist by then.
        bindView(camera);
    }
    
    public final void resetFirstFrame() {
        this.firstFrame = true;
    }
    
    public final void update(final float progress, final float time, final CameraState camera,
                             final boolean frozen) {
        if (!frozen) {
            this.zoom.updateFocus(camera);
            this.lighting.updateLight(camera);
            this.shape.updateLighting(this.focus, time, this.lighting, camera);
            this.cameraTrack.update(this.focus, camera);
            this.overlay.advance(camera);
            this.shape.getState().getTransform(this.config.matrix);
            // The shape transform and controller value are copied back into the layout, the
            // reverse of what bindView does.
            this.config.scale = (float)this.focus.getValue();
        }
        
        this.world.layout(progress, this.config, camera);
        this.world.weight = this.cameraTrack.glow.getFade();
        
        if (this.pendingSettle) {
            final long time2 = camera.getTimestamp();
            boolean flag = false;
            
            // Every solver is stepped each frame without stopping at the first one still moving,
            // and frames keep being requested until none reports movement.
            for (final ScalarSolver stage : this.springs) {
                if (stage.step(time2)) {
                    flag = true;
                }
            }
            
            if (flag) {
                HedraView.requestFrame();
            } else {
                this.pendingSettle = false;
                // Once settled, springActive stays true only if the springs were heading to 1, so
                // isActive reports either focused or still moving.
                this.springActive = ((ScalarVector) this.springs[0].getTarget()).value > 0.0;
            }
        }
        
        this.effects.update(camera);
        
        if (this.firstFrame) {
            this.firstFrame = false;
            final long ticks = SystemClock.uptimeMillis();
            // The hint is offered only for an active, unsolved layout, and only on the first frame
            // after construction or after resetFirstFrame.
            final boolean can_show = this.config.isActive() && !this.shape.getRenderBatch().isSolved();
            this.effects.show(can_show, (float)camera.getZoom(), ticks);
        }
        
        // The idle timer is armed holdDelayMs after now, and only until its firing sets
        // touchReady; after that it is not restarted.
        if (!this.touchReady && !this.idleTimer.isRunning()) {
            final long ticks = SystemClock.uptimeMillis();
            this.idleTimer.start(ticks + this.holdDelayMs);
        }
        
        this.idleTimer.tick(camera.getTimestamp());
    }
    
    public final void tick(long ticks) {
        this.world.tick(false, ticks);
        this.effects.tick(ticks);
        // Ticking also clears the panel selection, hides the hint and asks for focus to be
        // dropped.
        this.setFocused(false, ticks);
    }
    
    public final void bindView(final CameraState camera) {
    	// update layout
        this.world.visible = this.config.isActive();
        
        this.shape.rebuildLinks(this, this.config.fixed, this.config.owners);
        this.shape.getState().setTransform(this.config.matrix);
        this.focus.setValue(this.config.scale);
        this.cameraTrack.orbGroup.selectIndex(this.config.selected, camera);
    }
    
    public final void setFocused(final boolean focused, long ticks) {
        // Inactive layouts ignore focus requests entirely; before touchReady only the latest
        // request is stored, for ViewTimer to replay.
        if (!this.config.isActive()) {
            return;
        }
        
        if (!this.touchReady) {
            this.pendingFocus = focused;
            return;
        }
        
        double target = (focused ? 1.0 : 0.0);
        
        // Spring 0's target stands for all of them, and the springs are rescheduled only when it
        // changes, so repeating the same request does nothing.
        if (target != ((ScalarVector) this.springs[0].getTarget()).value) {
            for (final ScalarSolver solver : this.springs) {
                solver.scheduleValue(target, ticks);
            }
            
            this.pendingSettle = true;
            this.springActive = true;
            HedraView.requestFrame();
            
            if (focused) {
                this.effects.hide(ticks);
            }
        }
    }
    
    public final FocusTracker getZoom() {
        return this.zoom;
    }
    
    public final Polyhedron getShape() {
        return this.shape;
    }
    
    public final LightingState getLighting() {
        return this.lighting;
    }
    
    public final Controller getFocus() {
        return this.focus;
    }
    
    public final boolean isActive() {
        return this.springActive;
    }
    
    public final void endFrame() {
        this.shape.resetUploaded();
    }
    
    public final void reset() {
        this.holdDelayMs = 200;
        this.world.reset();
    }
}
