/*
 * Presents a ViewController level as a layer and draws it through the shared SceneRenderer.
 * updateLevel stores the direction and progress it is given, and drawAnimatedEdges reuses them, so
 * the edge animation follows the last progress passed in. levelListener is built once in the
 * constructor and rebound to each new level by setLevel, which also zeroes levelTime. drawWorld
 * and detachWorld draw the world's progress bar and footer on either side of other drawing.
 */
package net.dalnetra.hedra.scene;

import net.dalnetra.hedra.event.InteractionHandler;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.buffer.ChoicePanel;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.gl.font.ProgressBarRenderer;
import net.dalnetra.hedra.gl.polyhedron.EdgeRenderer;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.input.ActorListener;

/**
 * Layer drawing a ViewController level. setLevel must come before draw, update or any draw helper,
 * since they all dereference level.
 */
public final class SceneWrapper extends BaseLayer
{
	public final InteractionHandler levelListener;
	
	public SceneWrapper(TransitionManager manager, BoardView board)
	{
		super(manager);
		// Starts bound to the board; setLevel later hands it each level's controller.
		levelListener = new InteractionHandler(manager, board);
	}

	private ViewController level;
	private float levelTime;
	private boolean reversed;
	private float progressValue;

	public final void setLevelTime(float time)
	{
		levelTime = time;
	}
	
	@Override
	public final void draw(CameraState frame) 
	{
		// On its own the level is drawn fully advanced: not reversed, progress 1, not frozen.
		updateLevel(false, 1.0f, frame, false);
	}

	public final void setLevel(ViewController level)
	{
		this.level = level;	
		levelListener.setController(level);
		levelTime = 0.0f;
	}
	
	public final void updateLevel(boolean reversed, float progress, CameraState frame, boolean frozen)
	{
		this.reversed = reversed;
		this.progressValue = progress;
		level.update(progress, levelTime, frame, frozen);
	}
	
	@Override
	public final void reset() 
	{
		// The null check lets reset run before any setLevel call.
		if(level != null)
			level.endFrame();
	}
	
	@Override
	public final void update(CameraState frame) 
	{
		// Order matters: drawWorld draws the world's bars with topBarRenderer, and detachWorld their
		// content once drawing is done.
		drawEdges(frame);
		drawAnimatedEdges(frame);
		drawWorld(frame);
		detachWorld();
	}
	
	@Override
	public final ActorListener getMesh()
	{
		return levelListener;
	}
	
	public final void drawEdges(CameraState frame)
	{
		EdgeRenderer edgeRenderer = SceneRenderer.getInstance().edgeRenderer;
		edgeRenderer.drawTiles(level, frame);
	}
	
	public final ViewController getLevel()
	{
		return level;
	}
	
	public final void drawAnimatedEdges(CameraState frame)
	{
		EdgeRenderer edgeRenderer = SceneRenderer.getInstance().edgeRenderer;
		edgeRenderer.drawAnimated(level, reversed, progressValue, frame);
	}
	
	public final void detachWorld()
	{
		SceneRenderer.getInstance().topBarRenderer.drawFooterTop(level.world);
	}

	/**
	 * Attaches world to topBarRenderer; every call must be paired with detachWorld.
	 */
	public final void drawWorld(CameraState frame)
	{
		ChoicePanel world = level.world;
		ProgressBarRenderer progressBarRenderer = SceneRenderer.getInstance().progressBarRenderer;
		// The progress bar is drawn from world.host, then the footer, whose content detachWorld
		// draws later.
		progressBarRenderer.draw(world.host, frame);
		SceneRenderer.getInstance().topBarRenderer.drawFooter(world);
	}
}
