/*
 * Receives the outcome that ScreenTimer.finish reports once its timer has expired.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;

public interface TimerCallback
{
	public void onCompleted(CameraState frame);
	public void onCancelled();
	public void onReversed();
}
