/*
 * Builds a two-line hint from fixed character-code pieces and measures it with TextLine. It then
 * hands the text to a CompositeTrack. The text depends on how many tier 1 and tier 2 levels the
 * engine histogram counts, out of three each; once both tiers reach three, the announcer is
 * disabled. announce and announceAfter rebuild the text and start the expiry timer, which later
 * shows the track. Tapping the track marks this announcer and a remote one as speaking, and the
 * resume timer later hides it. playAt must run every frame so both timers tick.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.buffer.TextLine;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.Histogram;
import net.dalnetra.hedra.gl.blend.CompositeTrack;
import net.dalnetra.hedra.gl.blend.Timer;
import net.dalnetra.hedra.gl.render.SceneRenderer;

public final class HintAnnouncer
{
	public HintAnnouncer()
	{
	}

	// character codes of the text pieces
	private static final int[] line1Prefix = { 83, 111, 108, 118, 101, 32 };
	private static final int[] extraWord = { 32, 109, 111, 114, 101 };

	private static final int[] tier1Words = { 32, 101, 97, 115, 121 };
	private static final int[] tier2Words = { 32, 109, 101, 100, 105, 117, 109 };
	private static final int[] tier3Words = { 32, 104, 97, 114, 100 };

	private static final int[] singularSuffix = { 32, 108, 101, 118, 101, 108 };
	private static final int[] pluralSuffix   = { 32, 108, 101, 118, 101, 108, 115 };

	private static final int[] line2Prefix = { 116, 111, 32, 117, 110, 108, 111, 99, 107 };

	private static final int[] line1Buffer = new int[30];
	private static final int[] line2Buffer = new int[30];

	/**
	 * Every configure call gets this same width, so all hints are laid out to the widest sample
	 * line.
	 */
	private static final float maxWidth;

	static
	{
		// With completed 1 the line gets the extra word, and neededTotal 2 selects the plural
		// suffix. Together with the longest tier words this gives the 26-int maximum.
		int len1 = buildCountPhrase(1, 2, tier2Words);

		int len2 = buildSecondLine(tier2Words);

		maxWidth = Math.max(TextLine.measure(line1Buffer, len1),
				TextLine.measure(line2Buffer, len2));
	}

	private static int buildCountPhrase(int completed, int neededTotal, int[] tierWords)
	{
		int n = 0;

		n = appendWords(line1Buffer, n, line1Prefix);

		// digit of the count
		line1Buffer[n++] = 48 + neededTotal;

		if (completed > 0)
		{
			n = appendWords(line1Buffer, n, extraWord);
		}

		n = appendWords(line1Buffer, n, tierWords);
		n = appendWords(line1Buffer, n, neededTotal > 1 ? pluralSuffix : singularSuffix);

		return n;
	}

	private static int buildSecondLine(int[] tierWords)
	{
		int n = 0;

		n = appendWords(line2Buffer, n, line2Prefix);
		n = appendWords(line2Buffer, n, tierWords);
		n = appendWords(line2Buffer, n, pluralSuffix);

		line2Buffer[n++] = 46;
		return n;
	}

	private static int appendWords(int[] target, int pos, int[] suffix)
	{
		MeshUtils.copyInts(target, pos, suffix, suffix.length);

		// Returning the position just past the copied piece lets the calls chain.
		return pos + suffix.length;
	}

	private boolean isActive()
	{
		// Without this, playScaled, playAt and tryAnnounce leave the track alone.
		return enabled && (voice.isVisible() || voice.isDirty());
	}

	private void updateAnnouncement()
	{
		int len1 = -1;
		int len2 = -1;

		Histogram stats = SceneRenderer.getInstance().getEngine().histogram;
		int tier1Done = stats.getCount(1);
		int tier2Done = stats.getCount(2);

		int tier1Rem = 3 - tier1Done;
		int tier2Rem = 3 - tier2Done;

		// Cleared first so that, when both remainders are zero or less, the announcer stays
		// disabled and the track is not reconfigured.
		enabled = false;

		if (tier1Rem > 0)
		{
			len1 = buildCountPhrase(tier1Done, tier1Rem, tier1Words);

			len2 = buildSecondLine(tier2Words);

			enabled = true;
		}
		else if (tier2Rem > 0)
		{
			len1 = buildCountPhrase(tier2Done, tier2Rem, tier2Words);

			len2 = buildSecondLine(tier3Words);

			enabled = true;
		}

		if (enabled)
		{
			float line1 = TextLine.measure(line1Buffer, len1);
			float line2 = TextLine.measure(line2Buffer, len2);

			voice.configure(line1Buffer, len1, line1, line2Buffer, len2, line2, maxWidth);
		}
	}

	private void startSpeaking(long time)
	{
		speaking = true;
		resumeTimer.finish(time);
	}

	public final void playScaled(float distance, float startRadius, CameraState state)
	{
		if (isActive())
		{
			// f goes linearly from 0.65 at distance 0 to 0.85 at distance 1; distance 0.5 gives
			// 0.75 times startRadius.
			float f = (0.85f * distance) + ((1f - distance) * 0.65f);
			voice.setRange(startRadius, startRadius * f, 2, state);
		}
	}

	public final void playAt(int rotation, CameraState state)
	{
		if (isActive())
		{
			voice.advanceFrames(rotation, state);
		}

		// The timers tick even while inactive, so pending fires still happen.
		long time = state.getTimestamp();

		resumeTimer.tick(time);
		expiryTimer.tick(time);
	}

	public final void announce(long time)
	{
		updateAnnouncement();

		voice.reset();

		if (enabled)
		{
			expiryTimer.start(700 + time);
		}
	}

	public final void announceAfter(boolean succeeded, long time)
	{
		updateAnnouncement();

		voice.reset();

		if (enabled)
		{
			// After a success the hint waits 1500 before ExpiryTimer shows it, otherwise 550.
			long offset = succeeded ? 1500L : 550L;
			expiryTimer.start(offset + time);
		}
	}

	public final boolean tryAnnounce(Vector2d touched, CameraState state, HintAnnouncer remote)
	{
		boolean hit = true;

		float scale = (float) state.getZoom();
		long time = state.getTimestamp();

		if (isActive() && voice.hitTest(touched, scale))
		{
			// A tap on a visible track starts speaking on both this announcer and the remote one.
			if (voice.isVisibleAt(time))
			{
				startSpeaking(time);
				remote.startSpeaking(time);
			}
			else if (voice.isVisible() || (time - voice.getTime() <= 300L))
			{
				// still counts as a hit
			}
			else
			{
				// A tap on a hidden track more than 300 after voice.getTime() misses.
				hit = false;
			}
		}
		else
		{
			hit = false;
		}

		return hit;
	}

	public final void cancel(long time)
	{
		// The timer stops even when the announcer is disabled, so no pending show fires after
		// cancel.
		expiryTimer.stop();

		if (enabled)
		{
			voice.setVisible(false, time);
		}
	}

	public final void extendIfSpeaking(long time)
	{
		if (enabled && voice.isVisible())
		{
			if (resumeTimer.isRunning())
			{
				// With the resume timer pending, speaking is set only if its fire time is at most
				// 5500 away, which is half the 11000 delay ExpiryTimer uses.
				long offset = resumeTimer.getTime() - time;
				if (offset <= 5500)
				{
					speaking = true;
				}
			}
			else
			{
				speaking = true;

				resumeTimer.finish(time);
			}
		}
	}

	boolean                     enabled  = false;
	boolean                     speaking;
	/**
	 * Each capacity matches its static buffer, 30 ints.
	 */
	CompositeTrack              voice    = new CompositeTrack(line1Buffer.length, line2Buffer.length);
	/**
	 * Package-visible so ExpiryTimer can start it.
	 */
	Timer                       resumeTimer = new ResumeTimer(this);
	private Timer               expiryTimer = new ExpiryTimer(this);
}
