/*
 * Presents a BoardView as a layer through the shared SceneRenderer: drawBoard paints the grid,
 * drawAnimator the stats overlay and header bars, and detachBoard the header content. FadeScene
 * calls these same pieces separately during a fade. A FadeTimer built with 3500, restarted by
 * beginIdle and switched to hover by advanceTime, supplies the alpha that drawBoard passes to the
 * grid painter each frame.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.board.GameEventRouter;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.input.ActorListener;

public final class TransitionScene extends BaseLayer
{
	public final BoardView board;
	private FadeTimer idleTimer;
	public final GameEventRouter boardListener;

	public TransitionScene(TransitionManager manager, BoardView board)
	{
		super(manager);
		idleTimer = new FadeTimer(3500);
		this.board = board;
		boardListener = new GameEventRouter(manager, board);
	}

	public final void updateBoard(float nudge, float framePhase, CameraState frame)
	{
		board.update(nudge, framePhase, frame);
	}
	
	public final void advanceTime(long time)
	{
		board.advanceTime(time);
		idleTimer.startHover(time);
	}
	
	@Override 
	public final void draw(CameraState frame) 
	{
		// Nudge is fixed at 1 and the phase is the complement of the board's drag X, so a drag of
		// 0.25 gives 0.75.
		updateBoard(1.0f, 1.0f - board.getDragX(), frame);
	}
	
	public final void beginIdle(CameraState frame, long time)
	{
		board.onStart(frame);
		idleTimer.start(time);
	}
	
	@Override
	public final void reset() 
	{
		// The null check keeps reset from failing when no board was supplied.
		if(board != null)
			board.resetSelection();
	} 
	
	@Override
	public final void update(CameraState frame)
	{
		drawBoard(frame);
		drawAnimator(frame);
		detachBoard();
	}
	
	@Override
	public final ActorListener getMesh()
	{
		return boardListener;
	}
	
	public final void drawBoard(CameraState frame)
	{
		float timerAlpha = idleTimer.value(frame.getTimestamp());
		SceneRenderer.getInstance().gridCellPainter.draw(board, board.lighting, timerAlpha, frame);
	}
	
	public final void detachBoard()
	{
		SceneRenderer.getInstance().topBarRenderer.drawHeaderTop(board.animator);
	}
	
    public final void drawAnimator(CameraState frame)
    {
    	SceneRenderer.getInstance().statsRenderer.draw(board.animator.overlay, frame);
		// Draws the bars after the panel; detachBoard draws their content, and update calls both.
		SceneRenderer.getInstance().topBarRenderer.drawHeader(board.animator);
    }
}
