/*
 * Routes input during a fade to the scene the fade ends on. When owner.exiting is set, constraints
 * and releases go to toScene's levelListener. Otherwise constraints, anchor and segment moves,
 * swaps and releases go to fromScene's boardListener. Moves and swaps are dropped while exiting,
 * and applyForce ignores every call. isDone only raises owner.clearPending, which FadeScene.draw
 * acts on once the fade has run its full duration.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.input.Actor;
import net.dalnetra.hedra.input.ActorListener;
import net.dalnetra.hedra.input.Contact;
import net.dalnetra.hedra.input.VelocityTracker;

final class FadeListener implements ActorListener
{
	final FadeScene owner;
	
	FadeListener(FadeScene owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final Actor createConstraint(Contact contact, CameraState frame, long time) 
	{
		return owner.exiting ? owner.toScene.levelListener.pickWithFlag(contact, frame, time, true) : owner.fromScene.boardListener.selectTarget(contact, frame, time, true);
	}

	@Override
	public final void onAnchorMoved(int segIndex, Contact[] contacts, Vector2d delta, CameraState frame, long time)
	{
		if(!owner.exiting)
			owner.fromScene.boardListener.onAnchorMoved(segIndex, contacts, delta, frame, time);
	}

	@Override
	public final void onSegmentMoved(int index, Contact[] contacts, Vector2d delta, VelocityTracker velocity,
			CameraState frame, long time) 
	{
		if(!owner.exiting)
			owner.fromScene.boardListener.onSegmentMoved(index, contacts, delta, velocity, frame, time);
	}

	@Override
	public final void applyForce(Contact contact, float coeff, long elapsedMs, Actor actor, CameraState frame,
			long timeMs) { }

	@Override
	public final void onSwap(Contact[] contacts, Vector2d start, Vector2d end, CameraState frame, long time) 
	{
		if(!owner.exiting)
			owner.fromScene.boardListener.onSwap(contacts, start, end, frame, time);
	}

	@Override
	public final boolean isDone(CameraState frame, long time) 
	{	
		// Returns true on every call. The flag has no effect until the fade completes, and
		// FadeScene.reset clears it.
		owner.clearPending = true;
		return true;
	}

	@Override
	public final void onRelease(Contact contact, CameraState frame, long time) 
	{
		// Both targets receive this listener, not their own, as the final argument.
		if(owner.exiting)
			owner.toScene.levelListener.handlePick(contact, frame, time, this);
		else
			owner.fromScene.boardListener.dispatchTo(contact, frame, time, this);	
	}	
}
