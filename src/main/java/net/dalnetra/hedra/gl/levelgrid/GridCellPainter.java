/*
 * Draws one frame of the level grid: the main background, a glow quad behind the grid, the grid's
 * tile and star layers through LevelResultRenderer.drawStars, and the announcer. Each layer is
 * positioned through placeAtOffset. While the view rotates, the same sequence is drawn again for
 * the target rotation into the screen texture's framebuffer. That texture is then blended over the
 * frame on screen, with the rotation progress as alpha. The three ModelMatrix fields are reused
 * every frame: one for the current rotation, one for the target and one for the overlay.
 */
package net.dalnetra.hedra.gl.levelgrid;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.buffer.Cursor;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.gl.render.ScreenTexture;
import net.dalnetra.hedra.gl.font.MainBackgroundRenderer;
import net.dalnetra.geometry.Vector2d;

public final class GridCellPainter {

	public final Texture gridSprite = new Texture("level_grid/gridsh_picglow_htpsh.png", 50, true);
	private final FloatBuffer quadBuffer = GlUtil.newFloatBuffer(8);
	private ModelMatrix baseLayer;
	private ModelMatrix solvedLayer;
	private ModelMatrix overlayLayer;
	{
		baseLayer = new ModelMatrix();
		solvedLayer = new ModelMatrix();
		overlayLayer = new ModelMatrix();
	}

	/**
	 * Scale is interpolated geometrically between scale and 0.65 * scale. Progress 0 keeps scale
	 * and progress 1 gives 0.65 * scale; for scale 2 and progress 0.5 it gives sqrt(1.3 * 2),
	 * about 1.61. The translation subtracts the scaled offset from the tile origin so that off
	 * lands on the origin, and slot counts quarter turns.
	 */
	public static void placeAtOffset(ModelMatrix mat, BoardView view, float progress, Vector2d off, int slot) {
		Vector2d origin = view.getTileOrigin();
		float scale = view.getScale();
		if(progress > 0) {
			scale = (float) (Math.pow(0.65f * scale, progress) * Math.pow(scale, 1f - progress));
		}
		mat.setTransform((float)(origin.x - scale * off.x), (float)(origin.y - scale * off.y), scale, slot * 90.0f);
	}

	/**
	 * The quad covers 0.7 of the grid extent, border gaps included, and is centred on the origin.
	 * For even q, width and height are swapped before fillQuad, so the quad's x extent follows the
	 * tile width; odd rotations use the tile height for x.
	 */
	private void drawGlowQuad(ModelMatrix m, BoardView view, int q) {
		float scale = 0.7f;
		float tileWidth = view.getBorderGap() + view.getTileWidth();
		float tileHeight = view.getBorderGap() + view.getTileHeight();
		float width = tileWidth * scale * view.getGridSize();
		float height = tileHeight * scale * view.getGridSize();
		if(q % 2 != 1) {
			float tmp = width;
			width = height;
			height = tmp;
		}
		GlUtil.fillQuad(quadBuffer, -height, -width, height, width);
		gridSprite.bindTo(0);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		SceneRenderer.getInstance().channelProgram.drawChannel(0, m, quadBuffer, GlUtil.unitQuadBuffer, 0,
				GlUtil.origin, 0.57f);
	}

	public final void draw(BoardView view, Cursor cursor, float tileScale, CameraState cameraState) {
		MainBackgroundRenderer mainBackgroundRenderer = SceneRenderer.getInstance().mainBackgroundRenderer;
		LevelResultRenderer winRenderer = SceneRenderer.getInstance().levelResultRenderer;
		// interp falls from 1 to 0 as the vertical drag grows, and is handed to both announcers.
		float interp = 1.0f - view.getDragY();
		float wScale = (float) view.getZoomSpring().getValue() * 1f + 0.0f;
		int rotation = view.getRotation();
		mainBackgroundRenderer.draw(cursor, 1.0f, cameraState);
		placeAtOffset(baseLayer, view, tileScale, view.cameraPos, rotation);
		drawGlowQuad(baseLayer, view, rotation);
		winRenderer.drawStars(baseLayer, view.getRotation(), view.getCurrentBackground(), view.getHighlights(),
				view.layerOffsetA, view.lightLeft, view.shadowLeft, wScale);
		// With no rotation but a positive drag, the captured screen texture fades in at 1 -
		// cos(dragY * pi / 2). For example, dragY 0.5 gives about 0.29 and dragY 1 gives 1.
		if(!view.isRotating()) {
			float yOffset = view.getDragY();
			if(yOffset > 0) {
				ScreenTexture screenRenderer = SceneRenderer.getInstance().screenTexture;
				screenRenderer.drawTexture(baseLayer, view.getVertexBuffer(), screenRenderer.getUvBuffer(
						view.getTargetRotation()), 1, 1.0f - (float) Math.cos(yOffset * 0.5f * Math.PI));
			}
		}
		view.currentAnnouncer.playScaled(wScale, interp, cameraState);
		if(view.isRotating()) {
			// render the target rotation offscreen, then blend it over the current one
			ScreenTexture screenRenderer = SceneRenderer.getInstance().screenTexture;
			// After bind, draws go offscreen; the clear keeps the previous frame's contents out of
			// the target-rotation image.
			screenRenderer.bind();
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			int q = view.getTargetRotation();
			mainBackgroundRenderer.draw(cursor, 1.0f, cameraState);
			// The target layer uses the previous camera position and the B/right lighting set,
			// mirroring the A/left set used for the current rotation.
			placeAtOffset(solvedLayer, view, tileScale, view.prevCameraPos, q);
			drawGlowQuad(solvedLayer, view, q);
			winRenderer.drawStars(solvedLayer, q, view.getTargetBackground(), view.getHighlights(), view.layerOffsetB, view.lightRight, view.shadowRight, wScale);
			view.targetAnnouncer.playScaled(wScale, interp, cameraState);
			// Framebuffer 0 must be rebound before compositing, or the overlay would be drawn into
			// the texture it samples.
			GLWrap.bindFramebuffer(0);
			// The identity transform lets the texture cover the camera quad exactly.
			overlayLayer.setTransform(0, 0, 1.0f, 0);
			float progress = view.getRotateProgress();
			screenRenderer.drawTexture(overlayLayer, cameraState.getQuadBuffer(),
					screenRenderer.getUvBuffer(0), 1, progress);
		}
	}
}
