/*
 * On firing while hints are enabled, shows the announcer's track, clears speaking and starts the
 * resume timer 11000 later.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.hedra.gl.blend.Timer;

final class ExpiryTimer extends Timer
{
	ExpiryTimer(HintAnnouncer state)
	{
		this.state = state;
	}

	@Override
	public final void fire(long time)
	{
		if (state.enabled)
		{
			state.voice.setVisible(true, time);
			state.speaking = false;

			state.resumeTimer.start(11000L + time);
		}
	}

	final HintAnnouncer state;
}
