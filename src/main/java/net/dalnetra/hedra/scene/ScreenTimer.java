package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.input.ActorListener;

/**
 * Produces a 0..1 progress over durationMs (500 ms). The forward flag picks the direction, and
 * finish() reports the outcome to the callback.
 */
public final class ScreenTimer 
{
	public final ActorListener listener;
	private boolean expired;
	private TransitionManager owner;
	boolean forward;
	boolean pendingStop;
	private TimerCallback callback;
	private long durationMs;
	private long startTime;
	private float progress;
	
	private ScreenTimer(TransitionManager owner, TimerCallback callback)
	{
		listener = new TimerListener(this);
		this.owner = owner;
		this.callback = callback;
		durationMs = 500;
	}
	
	public final static ScreenTimer create(TransitionManager owner, TimerCallback callback)
	{
		return new ScreenTimer(owner, callback);
	}
	
	public final float getProgress()
	{
		return progress;
	}
	
	/**
	 * Progress rises linearly and clamps at 1 once elapsed reaches durationMs. When forward is
	 * false it is reported reversed, running from 1 to 0.
	 */
	public final void update(CameraState frame)
	{
		long elapsed = frame.getTimestamp() - startTime;
		boolean wasExpired = expired;
		expired = elapsed >= durationMs;
		
		if(expired)
			progress = 1.0f;
		else
			progress = (float)elapsed / durationMs;
		
		if(!wasExpired || !expired)
			HedraView.requestFrame();
		
		if(!forward)
			progress = 1.0f - progress;
	}

	public final void start(boolean forward, boolean ticking, long startTime)
	{
		this.forward = forward;
		this.startTime = startTime;
		this.pendingStop = false;
		owner.context.ticking = ticking;
		HedraView.requestFrame();
	}
	
	public final boolean isExpired()
	{
		return expired;
	}
	
	/**
	 * Cosine ease: 0 gives 0, 0.5 gives 0.5, 1 gives 1.
	 */
	public final float getEased()
	{
		return 0.5f - (float)Math.cos(progress*Math.PI)*0.5f;
	}
	
	/**
	 * Does nothing until update has seen the duration elapse.
	 */
	public final void finish(CameraState frame)
	{
		if(expired)
		{
			if(forward)
			{
				if(pendingStop)
				{
					pendingStop = false;
					callback.onCompleted(frame);
				}
				else
				{
					callback.onCancelled();
					owner.context.ticking = false;
				}
			}
			else
			{
				callback.onReversed();
				owner.context.ticking = false;
			}	
		}
	}
}
