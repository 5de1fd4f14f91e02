/*
 * Input listener that ScreenTimer hands out while a timed transition runs. It drops every gesture
 * and creates no constraint, so isDone is the only call with an effect.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.input.Actor;
import net.dalnetra.hedra.input.ActorListener;
import net.dalnetra.hedra.input.Contact;
import net.dalnetra.hedra.input.VelocityTracker;

/**
 * Ignores every gesture. isDone only records pendingStop while timer.forward is set, which makes
 * finish() call onCompleted instead of onCancelled.
 */
final class TimerListener implements ActorListener
{
	final ScreenTimer timer;
	
	TimerListener(ScreenTimer timer)
	{
		this.timer = timer;
	}

	@Override
	public final void onAnchorMoved(int segIndex, Contact[] contacts, Vector2d delta, CameraState frame, long time) { }

	@Override
	public final void onSegmentMoved(int index, Contact[] contacts, Vector2d delta, VelocityTracker velocity,
			CameraState frame, long time) { }

	@Override
	public final void applyForce(Contact contact, float force, long durationNanos, Actor target,
			CameraState frame, long time) { }

	@Override
	public final void onSwap(Contact[] contacts, Vector2d start, Vector2d end, CameraState frame, long time) { }

	@Override
	public final boolean isDone(CameraState frame, long time) 
	{
		if(timer.forward)
			timer.pendingStop = true;	
		// Returns true in either direction. A reverse-running timer ignores the call, and finish
		// then reports onReversed.
		return true;
	}

	@Override
	public final Actor createConstraint(Contact contact, CameraState frame, long time) 
	{
		// No contact ever gets an actor while the timer owns input.
		return null;
	}

	@Override
	public final void onRelease(Contact contact, CameraState frame, long time) { }
}
