/*
 * Turns touch gestures into puzzle actions for the current ViewController. createConstraint picks
 * what a new contact grabs, trying panel lights, then lights on the solution screen, then orbs.
 * The move and swap callbacks push contacts and velocities into the focus controller, shape state
 * and zoom tracker, and request a frame. onRelease resolves a tap into a panel button, a screen
 * light, an orb or hint hit, or applying the selected orb's scheme to a face. setController must
 * be called before any callback, since every path reads viewController unchecked.
 */
package net.dalnetra.hedra.event;

import android.os.SystemClock;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.buffer.ChoicePanel;
import net.dalnetra.hedra.buffer.DayNightLight;
import net.dalnetra.hedra.buffer.SolutionScreen;
import net.dalnetra.hedra.link.LinkSolver;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.blend.ColoredField;
import net.dalnetra.hedra.gl.geometry.Polyhedron;
import net.dalnetra.hedra.gl.highlight.orb.Orb;
import net.dalnetra.hedra.gl.highlight.orb.OrbGroup;
import net.dalnetra.hedra.input.Actor;
import net.dalnetra.hedra.input.ActorListener;
import net.dalnetra.hedra.input.Contact;
import net.dalnetra.hedra.input.VelocityTracker;
import net.dalnetra.hedra.scene.TransitionManager;

public final class InteractionHandler implements ActorListener {
    private TransitionManager gameState;
    private ViewController viewController;
    private BoardView board;
    
    public InteractionHandler(TransitionManager gameState, BoardView board) {
        this.gameState = gameState;
        this.board = board;
    }
    
    /**
     * Ticks the choice panel with a false flag, the same call ViewController.tick makes; the pick
     * and release paths use it when a tap lands away from buttonB.
     */
    private void clearSelection(long ticks) {
        this.viewController.world.tick(false, ticks);
    }
    
    public final Actor pickWithFlag(Contact contact, CameraState camera, long ticks, boolean enable_key) {
        Vector2d location = contact.position;
        
        ChoicePanel world = this.viewController.world;
        DayNightLight target = world.selectLight(location, camera);
        
        if (target != null) {
            // Hitting buttonB leaves the panel untouched; any other panel light first ticks it
            // with false.
            if (target != world.buttonB) {
                this.clearSelection(ticks);
            }
        
            // The flag is stored on the light as its dirty marker; createConstraint always passes
            // false.
            target.dirty = enable_key;
        }
        
        return target;
    }
    
    public final boolean handlePick(Contact contact, CameraState camera, long ticks, ActorListener listener) {
        Vector2d location = contact.position;
        
        boolean button_clicked = false;
        ChoicePanel world = this.viewController.world;
        DayNightLight target = world.selectLight(location, camera);
        
        if (target != null) {
            button_clicked = true;
            
            // Any light hit counts as a click. buttonA routes to the listener's isDone, which for
            // this handler starts the release transition; any other light ticks the panel with
            // whether the slot clock is hidden.
            if (target == world.buttonA) {
                listener.isDone(camera, ticks);
            } else {
                world.tick(world.slot.clock.isHidden(), ticks);
            }
        }
        
        return button_clicked;
    }
    
    @Override
    public final Actor createConstraint(Contact contact, CameraState camera, long ticks) {
        Vector2d location = contact.position;
        
        SolutionScreen screen = this.viewController.world.host;
        // Lookup order is panel lights, then screen components, then orbs, and the first non-null
        // result wins.
        Actor target = this.pickWithFlag(contact, camera, ticks, false);
        
        if (target == null) {
            target = screen.pick(location, camera);
            
            if (target == null) {
                final OrbGroup group = this.viewController.cameraTrack.orbGroup;
                target = group.findOrbAt(location, camera);
                
                // Selection is cleared whenever the search reaches the orbs, whether or not an orb
                // is found there.
                this.clearSelection(ticks);
            }
        }
        
        return target;
    }
    
    @Override
    public final void onAnchorMoved(final int spring_id, final Contact[] contacts, final Vector2d anchor,
                                    final CameraState camera, final long ticks) {
        this.viewController.getFocus().resetBaseline(contacts);
        HedraView.requestFrame();
    }
    
    @Override
    public final void onSegmentMoved(final int spring_id, final Contact[] contacts, final Vector2d position,
                                     final VelocityTracker velocity, final CameraState camera, final long ticks) {
        this.viewController.getShape().getState().addHit(velocity, ticks);
        this.viewController.getFocus().captureBaseline(contacts);
        HedraView.requestFrame();
    }
    
    @Override
    public final void applyForce(Contact contact, float force, long ticks, Actor action,
                                 CameraState camera, long ticks2) {
    }
    
    public final void setController(final ViewController controller) {
        this.viewController = controller;
    }
    
    public final ViewController getController() {
        return this.viewController;
    }
    
    @Override
    public final void onSwap(final Contact[] contacts, final Vector2d previousFocus, final Vector2d newFocus,
                             final CameraState camera, final long ticks) {
        // Pose targets, the focus adjustment and the zoom target all come from this one swap; the
        // zoom tracker follows the new focus point after mapping it through its latest inverse
        // rotation.
        this.viewController.getShape().getState().applyPoseTargets(contacts);
        this.viewController.getFocus().adjust(contacts);
        this.viewController.getZoom().follow(newFocus, ticks);
        HedraView.requestFrame();
    }
    
    @Override
    public final boolean isDone(CameraState camera, long ticks) {
        // Always reports completion; handlePick reaches this for buttonA when the handler passes
        // itself as the listener.
        this.gameState.startRelease(camera, ticks);
        return true;
    }
    
    @Override
    public final void onRelease(Contact contact, CameraState camera, long ticks) {
        Vector2d location = contact.position;
        
        SolutionScreen screen = this.viewController.world.host;
        Polyhedron shape = this.viewController.getShape();
        OrbGroup group = this.viewController.cameraTrack.orbGroup;
        
        // Passing this as the listener makes buttonA start the release transition through isDone.
        if (this.handlePick(contact, camera, ticks, this)) {
            // a panel button was hit: hide the hint
            this.viewController.effects.hide(ticks);
        } else {
            // Screen lights come next. A hit there ends the release even when neither branch below
            // applies, so orbs and faces are not tried.
            DayNightLight component = screen.pick(location, camera);
            
            if (component != null) {
                LinkSolver command = shape.getRenderBatch();
                
                // The top light always updates the render batch; any other screen light steps it
                // into config.pending only once the screen reports solved.
                if (component == screen.topLight) {
                    command.update(this.viewController, ticks);
                    this.clearSelection(ticks);
                } else if (screen.isSolved()) {
                    command.step(this.viewController, this.viewController.config.pending, ticks);
                    this.clearSelection(ticks);
                }
            } else if (!group.handleHit(location, this.viewController.config, camera, ticks) &&
                !this.viewController.effects.handleTouch(location, camera)) {
                final Orb selected = group.getSelected();
                
                if (selected != null) {
                    // A face is picked only while an orb is selected, and the orb's scheme index
                    // is what moveEndpoint applies to that face's state.
                    ColoredField face = shape.pickFace(location);
                    
                    if (face != null) {
                        LinkSolver command = shape.getRenderBatch();
                        int scheme_id = selected.getSchemeIndex();
                    
                        // A frame is requested only when moveEndpoint reports a change; if the
                        // batch is then solved, its states are written into config.pending.
                        if (command.moveEndpoint(this.viewController, face.state, scheme_id, ticks)) {
                            if (command.isSolved()) {
                                command.readStates(this.viewController.config.pending);
                            
                                // The first solve of an inactive layout activates it, refreshes
                                // the orb, rebuilds the board and starts the hold transition.
                                // Later solves skip this, since requestRedraw sets active.
                                if (!this.viewController.config.isActive()) {
                                    group.refreshSelected(this.viewController.config, ticks);
                                    this.viewController.config.requestRedraw();
                                    this.board.requestRebuild();
                                
                                    // startHold receives the current uptime rather than the
                                    // release ticks.
                                    this.gameState.startHold(camera, SystemClock.uptimeMillis());
                                }
                            }
                        
                            HedraView.requestFrame();
                        }
                    }
                }
            }
        }
    }
}
