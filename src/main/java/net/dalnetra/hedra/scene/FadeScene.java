/*
 * Cross-fades between a board layer (fromScene) and a level layer (toScene): an exiting fade ends
 * on toScene, any other ends on fromScene. enter and exit both go through beginFade, which stamps
 * the start time and duration and marks the offscreen texture stale. Each draw derives progress
 * from the frame timestamp and feeds it to the board and level. Once the duration has passed, draw
 * either hands the manager to the target scene or, if FadeListener set clearPending, starts a
 * further step. update redraws the level edges offscreen through renderToBuffer, then draws both
 * scenes.
 */
package net.dalnetra.hedra.scene;

import android.opengl.GLES20;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.render.ScreenTexture;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.input.ActorListener;

public final class FadeScene extends BaseLayer
{
	TransitionScene fromScene;
	SceneWrapper toScene;
	private long startedAt;
	private long fadeDuration;
	/**
	 * Read by FadeListener to choose which scene receives input.
	 */
	boolean exiting;
	private float fadeAlpha;
	private boolean textureStale;
	/**
	 * Created count seen at the last offscreen redraw; when SceneRenderer reports a different
	 * count, renderToBuffer redraws.
	 */
	private int lastCreatedCount;
	private FadeState host;
	private ActorListener listener;
	/**
	 * Set by FadeListener.isDone, consumed at the end of a fade in draw, and cleared by reset.
	 */
	boolean clearPending;
	
	public FadeScene(TransitionManager manager, TransitionScene fromScene, SceneWrapper toScene, FadeState host) 
	{
		super(manager);
		this.clearPending = false;
		this.listener = new FadeListener(this);
		this.fromScene = fromScene;
		this.toScene = toScene;
		this.host = host;
	}
	
	/**
	 * A selected tile gives a 2200 ms fade, otherwise 900 ms. The manager stays busy until the
	 * fade settles, and textureStale forces the offscreen texture to be redrawn.
	 */
	private void beginFade(boolean exiting, boolean tileWasSelected, CameraState frame, long time)
	{
		BoardView board = fromScene.board;
		ViewController level = toScene.getLevel();
		this.exiting = exiting;
		startedAt = time;
		
		if(tileWasSelected) 
		{
			fadeDuration = 2200; 
			board.refreshHighlights();
		}
		else 
		{
			fadeDuration = 900;
			board.clearHighlights();
		}
		
		manager.context.ticking = true;
		textureStale = true;
		host.resetTimes();
			
		if(exiting) 
		{
			board.advanceTime(time);
			level.reset();
		}
		else 
		{
			level.tick(time);
			board.onResize(tileWasSelected, frame);
		}
		HedraView.requestFrame();
	}
	
	public final void enter(CameraState frame, long time)
	{
		beginFade(false, true, frame, time);	
	}
	
	public final void exit(boolean exiting, CameraState frame, long time)
	{
		beginFade(exiting, false, frame, time);	
	}
	
	@Override
	public final void draw(CameraState frame)
	{
		long time = frame.getTimestamp();
		long elapsed = time - startedAt;
		boolean done = elapsed >= fadeDuration;
		
		float fadeOut;
		
		if(done) 
		{
			fadeOut = 1.0f;
			fadeAlpha = 1.0f;
		}
		else 
		{
			fadeOut = (float) elapsed / fadeDuration;
			// Eased curve from 0 to 1: at elapsed/duration 0.5, cos is 0 and (0*0.5+0.5)^2 is
			// 0.25, so fadeAlpha is 0.75.
			fadeAlpha = 1.0f - (float) Math.pow(Math.cos(Math.PI * fadeOut)*0.5 + 0.5, 2);
		}

		if(!exiting) 
		{
			// A fade that is not exiting plays both values backwards, from 1 down to 0.
			fadeOut = 1.0f - fadeOut;
			fadeAlpha = 1.0f - fadeAlpha;
		}
		
		fromScene.board.setDrag(fadeOut, fadeAlpha);
		fromScene.draw(frame);
		// frozen is true only once renderToBuffer has redrawn the texture since the last
		// beginFade.
		toScene.updateLevel(exiting, fadeOut, frame, !textureStale);

		if(done) 
		{
			if(exiting) 
			{
				if(clearPending) 
				{
					clearPending = false;
					// A pending clear after an exiting fade starts a 900 ms fade back toward
					// fromScene instead of settling on toScene.
					exit(false, frame, frame.getTimestamp());
				}
				else 
				{
					manager.setState(toScene);
					manager.context.ticking = false;
				}
			}
			else
			{
				fromScene.board.clearActiveTile();
				if(clearPending) 
				{
					clearPending = false;
					// A pending clear after a non-exiting fade hands over to manager.startPinch
					// instead of settling on fromScene.
					manager.startPinch(frame, time);
				}
				else
				{
					manager.setState(fromScene);
					manager.context.ticking = false;
				}
			}
		}
		HedraView.requestFrame();		
	}

	@Override
	public final void update(CameraState frame)
	{			
		renderToBuffer(frame);
		toScene.drawAnimatedEdges(frame);
		drawScenes(frame);
	}
	
	public final void renderToBuffer(CameraState frame)
	{
		SceneRenderer sceneGraphics = SceneRenderer.getInstance();
		ScreenTexture leftTextureBuffer = sceneGraphics.screenTexture;
		final int createdCount = sceneGraphics.getCreatedCount();
		
		// redraw the level edges into the offscreen texture when needed
		if(textureStale || lastCreatedCount != createdCount)
		{
			textureStale = false;
			lastCreatedCount = createdCount;
			leftTextureBuffer.bind();
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			toScene.drawEdges(frame);
			// Binding framebuffer 0 sends the board drawing that follows to the default
			// framebuffer rather than the texture.
			GLWrap.bindFramebuffer(0);
		}
		fromScene.drawBoard(frame);
	}
	
	/**
	 * Both scenes are drawn before the content of either's bars.
	 */
	public final void drawScenes(CameraState frame)
	{
		fromScene.drawAnimator(frame);
		toScene.drawWorld(frame);
		
		fromScene.detachBoard();
		toScene.detachWorld();
	}
	
	@Override
	public final ActorListener getMesh()
	{
		return listener;
	}
	
	public final float getAlpha()
	{
		return fadeAlpha;
	}
	
	@Override
	public final void reset() 
	{
		clearPending = false;
	}
}
