/*
 * Routes touch callbacks to the board view, its HUD panel and the transition manager. When a
 * contact starts, selectTarget picks the panel light under it and may mark the contact handled in
 * handledSlots; applyForce can also mark it. On release, dispatchTo handles hits on panel
 * elements. Only an unhandled contact that missed every panel starts a zoom into the tile under
 * it. The handled flags are cleared in selectTarget and read in onRelease, so that order of calls
 * matters.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.buffer.DayNightLight;
import net.dalnetra.hedra.buffer.HudPanel;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.scene.TimedState;
import net.dalnetra.hedra.scene.TransitionManager;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.input.Actor;
import net.dalnetra.hedra.input.ActorListener;
import net.dalnetra.hedra.input.Contact;
import net.dalnetra.hedra.input.VelocityEstimate;
import net.dalnetra.hedra.input.VelocityTracker;

public final class GameEventRouter implements ActorListener
{
	public GameEventRouter(TransitionManager transitions,
						   BoardView game)
	{
		this.transitions = transitions;
		this.game = game;
	}

	@Override
	public final Actor createConstraint(Contact contact, CameraState camera, long time)
	{
		// New contacts pass target as false, so the picked light's dirty flag is cleared.
		return selectTarget(contact, camera, time, false);
	}

	public final Actor selectTarget(Contact contact, CameraState camera, long time,
									boolean target)
	{
		Vector2d location = contact.position;

		HudPanel layout = game.animator;
		DayNightLight clicked = layout.selectLight(location, camera);

		// Each contact starts unhandled, and onRelease reads this slot; contact.index must be
		// below 10, the array length.
		handledSlots[contact.index] = false;

		// A touch on anything other than the panel's button while stats are showing counts as
		// handled; if it also misses the overlay, the panel is ticked with false.
		if (clicked != layout.button && !layout.isStatsHidden())
		{
			handledSlots[contact.index] = true;

			if (!layout.overlay.hitTest(location, camera))
			{
				layout.tick(false, time);
			}
		}

		if (clicked != null)
		{
			clicked.dirty = target;
		}

		return clicked;
	}

	@Override
	public final void onAnchorMoved(int slot,
									Contact[] touches,
									Vector2d touched,
									CameraState camera,
									long time)
	{
		// Unlike onSegmentMoved, an anchor move resets the baseline instead of capturing it, and
		// applies no velocity impulse.
		game.getZoomSpring().resetBaseline(touches);
		game.snapTo(touched);
	}

	@Override
	public final void onSegmentMoved(int slot,
									 Contact[] touch,
									 Vector2d touched,
									 VelocityTracker velocity,
									 CameraState camera,
									 long time)
	{
		// estimate is reused; its result and distance are only read when the estimate
		// succeeds.
		if (velocity.computeEstimate(estimate, time))
		{
			// When no estimate is available, only the baseline capture and the snap run.
			game.applyImpulse(estimate.result, estimate.distance, camera, time);
		}

		game.getZoomSpring().captureBaseline(touch);

		game.snapTo(touched);
	}

	@Override
	public final void applyForce(Contact contact, float mag, long duration, Actor target,
								 CameraState camera, long time)
	{
		HudPanel layout = game.animator;
		// The force counts as handled only when TimedState reports a tap.
		if (target != layout.button && !layout.isStatsHidden() && TimedState.isTap(mag, duration))
		{
			// This is the same slot selectTarget sets, so a tap on non-button content also stops
			// onRelease from zooming.
			handledSlots[contact.index] = true;

			layout.tick(false, time);
		}
	}

	@Override
	public final void onSwap(Contact[] touches,
							 Vector2d from,
							 Vector2d to,
							 CameraState camera,
							 long time)
	{
		game.handleTouch(touches, from, to, camera);
	}

	@Override
	public final boolean isDone(CameraState camera, long time)
	{
		// Always returns true once the pinch has started; dispatchTo reaches this method through
		// its listener when the panel's light is hit.
		transitions.startPinch(camera, time);
		return true;
	}

	// returns whether the touch hit an element of the panel
	public final boolean dispatchTo(Contact contact, CameraState camera, long time,
									ActorListener listener)
	{
		Vector2d location = contact.position;

		HudPanel layout = game.animator;
		DayNightLight clicked = layout.selectLight(location, camera);
		boolean hit = false;
		if (clicked != null)
		{
			hit = true;

			// Hitting the light hands control to the listener; any other element ticks the panel
			// with its current stats-hidden state.
			if (clicked == layout.light)
			{
				listener.isDone(camera, time);
			}
			else
			{
				layout.tick(layout.isStatsHidden(), time);
			}
		}

		return hit;
	}

	@Override
	public final void onRelease(Contact contact, CameraState camera, long time)
	{
		// Passing this makes a hit on the light start a pinch through isDone.
		boolean hit = dispatchTo(contact, camera, time, this);

		// A zoom needs three things: no panel element was hit, the contact was never handled, and
		// no other panel was hit. pickTileAt may still return null, and then nothing happens.
		if (!hit && !handledSlots[contact.index]
			&& !game.hitPanels(contact.position, camera))
		{
			ViewController pick = game.pickTileAt(contact.position, camera);
			if (pick != null)
			{
				transitions.startZoom(pick, camera, time);
			}
		}
	}

	private VelocityEstimate estimate = new VelocityEstimate();
	/**
	 * Holds one flag per contact index: set in selectTarget and applyForce, read in onRelease.
	 */
	private boolean[] handledSlots = new boolean[10];
	private TransitionManager transitions;
	private BoardView game;
}
