/*
 * On firing, hides the announcer's track, but only while the announcer is marked speaking.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.hedra.gl.blend.Timer;

final class ResumeTimer extends Timer
{
	ResumeTimer(HintAnnouncer state)
	{
		this.state = state;
	}

	@Override
	public final void fire(long time)
	{
		if (state.speaking)
		{
			state.voice.setVisible(false, time);
		}
	}

	final HintAnnouncer state;
}
