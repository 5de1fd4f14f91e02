/*
 * Draws a tutorial panel of four text lines in two pairs, each pair below a textured box with a
 * drop shadow. applyFrame decides whether the pairs fit side by side and runs layoutPanel once per
 * orientation, with width and height swapped. It blends the two layouts by the frame's blend
 * factor, then draws the text through FontMap and the boxes through ChannelProgram and
 * Color2DRenderer. Static blocks compute text widths, pair widths and box quads once, so each
 * frame only scales and positions them.
 */
package net.dalnetra.hedra.scene;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.buffer.Rect;
import net.dalnetra.hedra.buffer.TextLine;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.font.FontMap;
import net.dalnetra.hedra.gl.render.ChannelProgram;
import net.dalnetra.hedra.gl.render.Color2DRenderer;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

public final class TutorialScene extends TimedState 
{
	/**
	 * Its x, y, width and height are multiplied by screen sizes in layoutPanel and fitsOnOneRow to
	 * place and bound the panel.
	 */
	private static final Rect panelRect = new Rect(-0.005f, 0.85f, 0.95f);
	/**
	 * Texture units: colorTexA takes the menu texture for the boxes, shadowTextureUnit the grid
	 * sprite for the shadows, and colorTexB is passed to every text draw.
	 */
	private static int colorTexA = 0;
	private static int colorTexB = 2;
	private static int shadowTextureUnit = 1;
	
	private final TextLine[] textLines;
	/**
	 * One Rect per text line plus the two boxes. leftCells holds the layout for the first
	 * orientation, rightCells the swapped one, and blendedCells their mix, which is what gets
	 * drawn.
	 */
	private final Rect[] leftCells;
	private final Rect[] rightCells;
	private final Rect[] blendedCells;
	private final FloatBuffer quadBuffer;
	private ModelMatrix batch;
	
	private final int firstBoxIndex;
	private final int secondBoxIndex;
	private final int cellCount;
	
	/**
	 * Four rows of codes fed to TextLine; rows 0 and 1 form the first pair under the first box,
	 * and rows 2 and 3 the second.
	 */
	private static final int[][] tutorialText = 
	{
		{ 49 , 46 , 32 , 83 , 101 , 108 , 101 , 99 , 116 , 32 , 97 , 32 , 99 , 111 , 108 , 111 , 114 , 32 , 116 , 111 , 32 , 99 , 111 , 110 , 110 , 101 , 99 , 116 } ,
		{ 97 , 32 , 112 , 97 , 105 , 114 , 32 , 111 , 102 , 32 , 99 , 114 , 97 , 99 , 107 , 101 , 100 , 32 , 115 , 113 , 117 , 97 , 114 , 101 , 115 , 46 } ,
	    { 50 , 46 , 32 , 67 , 111 , 110 , 110 , 101 , 99 , 116 , 32 , 97 , 108 , 108 , 32 , 116 , 104 , 101 , 32 , 112 , 97 , 105 , 114 , 115} ,
	    { 116 , 111 , 32 , 115 , 111 , 108 , 118 , 101 , 32 , 116 , 104 , 101 , 32 , 108 , 101 , 118 , 101 , 108 , 46 }
	};
	
	/**
	 * True when a pair sits on one row; applyFrame gives both the same value before layoutPanel
	 * reads them.
	 */
	private boolean leftPanelActive;
	private boolean rightPanelActive;
	
	private static final float[] textWidths;
	static 
	{
		textWidths = new float[tutorialText.length];
		for(int i = 0; i < textWidths.length; i++)
			textWidths[i] = TextLine.measure(tutorialText[i]);
	}	
	/**
	 * Indent for the second line of a pair when it wraps below the first; layoutPanel scales it
	 * into its local textWidth.
	 */
	private static final float lineSpacing = 0.38671875f + FontMap.GLYPHS[46].spacing + 0.1953125f;
	private static final float minWidthA, minWidthB;
	private static final float widthTopA, widthTopB;
	private static final float maxWidth;
	
	private final static FloatBuffer bufferTopA, bufferTopB, bufferBottomA, bufferBottomB; 
	static
	{
		final float height = 0.54296875f;
		// Per pair, widthTop is the side-by-side width (first line, a 0.1953125 gap, second line)
		// and minWidth the wrapped width with the indent. Lines of width 10 and 9 give 19.1953125
		// and max(10, 9 + lineSpacing).
		float offset = textWidths[0] + 0.1953125f;
		widthTopA = offset + textWidths[1];
		minWidthA = Math.max(textWidths[0], textWidths[1]+lineSpacing);
		// The top quads are drawn with the box texture and the bottom quads with the shadow
		// sprite.
		bufferTopA = GlUtil.quadBuffer(0.0f, height, 1.0f, 1.0f);
		
		offset = textWidths[2] + 0.1953125f;
		widthTopB = offset + textWidths[3];
		minWidthB = Math.max(textWidths[2], textWidths[3]+lineSpacing);	
		bufferTopB = GlUtil.quadBuffer(0.0f, 0.0f, 1.0f, 0.5390625f);
		
		maxWidth = Math.max(7.00171f, 5.936232f);
		bufferBottomA = GlUtil.quadBuffer(0.0f, 0.5859375f, 1.0f, 1.0f);
		bufferBottomB = GlUtil.quadBuffer(0.0f, 0.0f, 1.0f, 0.484375f);
	}
	
	public TutorialScene(TransitionManager manager, SlideState slide)
	{		
		super(manager, slide);
		textLines = new TextLine[tutorialText.length];
		cellCount = tutorialText.length+2;
		leftCells = new Rect[cellCount];
		rightCells = new Rect[cellCount];
		blendedCells = new Rect[cellCount];
		firstBoxIndex = tutorialText.length;  		//index (in blendedCells) of the box above the first text pair
		secondBoxIndex = tutorialText.length+1; 		//index (in blendedCells) of the box above the second text pair
		quadBuffer = GlUtil.newFloatBuffer(8);  //4-vertex buffer for drawing shapes
		batch = new ModelMatrix();
		
		for(int i = 0; i < textLines.length; i++)
			textLines[i] = new TextLine(tutorialText[i].length);
		
		for(int i = 0; i < cellCount; i++)
		{
			leftCells[i] = new Rect();
			rightCells[i] = new Rect();
			blendedCells[i] = new Rect();	
		}
	}
	
	/**
	 * Fills cellRectangles for one orientation: cells 0-3 are the text lines, and firstBoxIndex
	 * and secondBoxIndex are the boxes. leftPanelActive and rightPanelActive must be set first.
	 */
	private void layoutPanel(float screenWidth, float screenHeight, float floatingDepth, float layoutProjectionScale, Rect[] cellRectangles) 
	{		
		// A pair on one row needs its full widthTop and a wrapped pair only minWidth. The wider
		// pair, or maxWidth if larger, becomes contentWidth.
		float topOffsetLeft = leftPanelActive ? widthTopA : minWidthA;
		float topOffsetRight = rightPanelActive ? widthTopB : minWidthB;
		float combinedTopWidth = Math.max(topOffsetLeft, topOffsetRight);
		float contentWidth = Math.max(maxWidth, combinedTopWidth);
		
		// A wrapped pair adds 1.8 instead of 1.0 for its extra line. With floatingDepth 1 and both
		// pairs wrapped, loweredDepth is 4.6 and contentHeight below is 11.0.
		float loweredDepth = floatingDepth + (leftPanelActive ? 1.0f : 1.8f);
		loweredDepth += rightPanelActive ? 1.0f : 1.8f;
		
		final float contentHeight = 6.4f + loweredDepth;
		
		// Every size below is multiplied by this scale from panelRect.fitScale.
		final float layoutScale = panelRect.fitScale(screenWidth, screenHeight, contentWidth, contentHeight, 1.0f, layoutProjectionScale, 0.7f);
		float totalPerceivedWidth = maxWidth * layoutScale;
		
		float availableHeight = panelRect.height * screenHeight;
		float lineHeight = 6.4f * layoutScale;
		
		// Limited by spare width and by spare height counted in line heights. The box height is
		// 3.2 times this, capped at 5.5 before scaling, so marginScale 2 yields 5.5 and
		// marginScale 1 yields 3.2.
		float marginScale = Math.min(panelRect.width * screenWidth / totalPerceivedWidth, (availableHeight - contentHeight*layoutScale + lineHeight) / lineHeight);
		float maximumHeight = 3.2f * marginScale;
		
		maximumHeight = Math.min(5.5f, maximumHeight) * layoutScale;
		// Both boxes get the same height, since the formula is applied twice unchanged.
		float heightTopA = maximumHeight;
		maximumHeight = 3.2f * marginScale;
		maximumHeight = Math.min(5.5f, maximumHeight) * layoutScale;
		float heightTopB = maximumHeight;
		
		float totalHeight = (heightTopA + heightTopB) + loweredDepth*layoutScale; 
		// depthOffset is the base gap; marginY adds at most another depthOffset from spare height,
		// and less when the stack overflows the available height.
		float depthOffset = floatingDepth * layoutScale;
		
		// gap between the two blocks, widened by the unused vertical space
		float marginY = Math.min((availableHeight - totalHeight)*0.1f, 1.0f*depthOffset) + depthOffset;
		// Local lineSpacing shadows the static field, which the next line names in full. A wrapped
		// line drops cellHeight plus this value, that is 0.8 times layoutScale.
		float lineSpacing = -0.2f*layoutScale;
		float textWidth = TutorialScene.lineSpacing*layoutScale;
		float textHeight = 0.1953125f*layoutScale;
		
		float textCenterX = panelRect.x * screenWidth;
		// The top box's upper edge sits half of totalHeight above the panel's y position, so the
		// whole stack is centred vertically.
		float textCenterY = totalHeight*0.5f + panelRect.y * screenHeight - 0.5f*heightTopA;
		float cellWidth = 2.1880343f*heightTopA;
		
		Rect cell = cellRectangles[firstBoxIndex];
		cell.setBounds(textCenterX, textCenterY, cellWidth, heightTopA);
		
		// Starts the pair half its scaled width left of the centre, so the row is centred under
		// the box.
		float lightCenterX = textCenterX - topOffsetLeft*layoutScale*0.5f;
		float widthLeft = textWidths[0]*layoutScale;
		float widthRight = textWidths[1]*layoutScale;
		float cellHeight = layoutScale;
		float lineCenterY = textCenterY - heightTopA*0.5f - cellHeight;
		
		cell = cellRectangles[0];
		cell.setFromCorner(lightCenterX, lineCenterY, widthLeft, cellHeight);
		cell = cellRectangles[1];
		
		// On one row, the second line follows the first after a scaled 0.1953125 gap; otherwise it
		// drops a line and is indented by textWidth.
		if(leftPanelActive)
			cell.setFromCorner(lightCenterX + textHeight + widthLeft, lineCenterY, widthRight, cellHeight);
		else
		{
			lineCenterY -= cellHeight+lineSpacing;
			cell.setFromCorner(lightCenterX + textWidth, lineCenterY, widthRight, cellHeight);
		}
		// The second box is centred marginY plus half its height below the last line of the first
		// pair, on the first box's horizontal centre.
		lineCenterY -= 0.5f*heightTopB + marginY;
		cellWidth = 1.8550725f*heightTopB;
		cell = cellRectangles[secondBoxIndex];
		cell.setBounds(textCenterX, lineCenterY, cellWidth, heightTopB);
		
		lightCenterX = textCenterX - topOffsetRight*layoutScale*0.5f;
		widthLeft = textWidths[2]*layoutScale;
		widthRight = textWidths[3]*layoutScale;
		lineCenterY = lineCenterY - 0.5f*heightTopB - cellHeight;
		
		cell = cellRectangles[2];
		cell.setFromCorner(lightCenterX, lineCenterY, widthLeft, cellHeight);
		cell = cellRectangles[3];
		
		if(rightPanelActive)
			cell.setFromCorner(lightCenterX + textHeight + widthLeft, lineCenterY, widthRight, cellHeight);
		else
		{
			lineCenterY -= cellHeight + lineSpacing;
			cell.setFromCorner(lightCenterX + textWidth, lineCenterY, widthRight, cellHeight);
		}
	}
	
	/**
	 * True only when both screen dimensions, as a ratio of rowWidth scaled by panelRect.width,
	 * reach 0.55.
	 */
	private static boolean fitsOnOneRow(float screenW, float screenH, float rowWidth)
	{
		float panelRelativeX = panelRect.width*screenW/rowWidth;
		boolean insideLeft = panelRelativeX >= 0.55f;

		panelRelativeX = panelRect.width*screenH/rowWidth;

		boolean insideRight = panelRelativeX >= 0.55f;
		return insideLeft && insideRight;
	}
	
	@Override
	public final void applyFrame(float pinchState, float geomLerp, CameraState frame) 
	{
		final SceneRenderer graphicsResources = SceneRenderer.getInstance();
		Color2DRenderer colorTexPipeline = graphicsResources.color2DRenderer;
		ChannelProgram shadowPipeline = graphicsResources.channelProgram;
		FontMap fontRenderer = graphicsResources.fontMap;
		
		// The aspect values serve as screen width and height, zoom as the projection scale passed
		// to layoutPanel, and the blended angle sets textFactor.
		float screenScreenWidth = (float)frame.getAspectX();
		float screenDepth = (float)frame.getAspectY();
		float windowScreenWidth = (float)frame.getZoom();
		float spacing = (float)frame.getBlendedAngle();
		// textFactor runs from 0.5 at spacing 0 to 1 at spacing 1 and becomes layoutPanel's
		// floatingDepth.
		float textFactor = (1.0f - spacing)*0.5f + spacing*1.0f;
		
		leftPanelActive = fitsOnOneRow(screenScreenWidth, screenDepth, windowScreenWidth*widthTopA); // whether the first text pair fits on a single row
		rightPanelActive = fitsOnOneRow(screenScreenWidth, screenDepth, windowScreenWidth*widthTopB); // whether the second text pair fits on a single row
		rightPanelActive &= leftPanelActive; // both pairs use the same arrangement
		leftPanelActive = rightPanelActive;
		
		float geomT = (float)frame.getBlend();
		
		// Each layout is skipped when its weight is zero. The skipped array keeps its earlier
		// values, which the blend below multiplies by zero.
		if(geomT < 1.0f)
			layoutPanel(screenScreenWidth, screenDepth, textFactor, windowScreenWidth, leftCells);
		if(geomT > 0.0f)
			layoutPanel(screenDepth, screenScreenWidth, textFactor, windowScreenWidth, rightCells);
		
		float oneMinusGeomT = 1.0f-geomT; // we're considering wide screen vs tall screen separately, then blending the results - this is for interpolation
		for(int i = 0; i < blendedCells.length; i++)
			blendedCells[i].interpolate(leftCells[i], oneMinusGeomT, rightCells[i], geomT);
		
		for(int i = 0; i < textLines.length; i++)
			textLines[i].layoutIntoRect(blendedCells[i], tutorialText[i]);
		
		float zt = (float)frame.getAngle();
		
		batch.setPosition(pinchState, zt);
		// pinchSqr eases geomLerp: 0 gives 0, 0.5 gives 0.375, and 1 gives 1.
		float pinchSqr = (geomLerp*geomLerp + geomLerp)*0.5f;
		float fadeCurve = pinchSqr*0.12f;
		
		for(TextLine line : textLines)
			FontMap.drawBlock(batch, line, colorTexB, fadeCurve, frame);
		
		float lineScale = 0.0f;
		for(int pass = 0; pass <= 1; pass++) 
		{
			lineScale = pass == 0 ? pinchSqr : geomLerp;
			for(TextLine line : textLines)
				fontRenderer.drawFrameAt(pass, false, batch, BannerLayer.onColors, BannerLayer.offColors, line, colorTexB, lineScale);
		}
		
		// At geomLerp 0.5, 1 - (0.5 + 0.25)/2 gives 0.625; the box alpha rises from 0 to 1 as
		// geomLerp does.
		float fadeAlpha = 1.0f - (1.0f - geomLerp + (1.0f - geomLerp)*(1.0f - geomLerp))*0.5f;
		float paddingScale = pinchSqr*0.75f;
		// Premultiplied-alpha blending for the shadows and boxes.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		graphicsResources.menuRenderer.textures.bindTo(colorTexA);
		graphicsResources.gridCellPainter.gridSprite.bindTo(shadowTextureUnit); 
		
		// Each box draws its shadow first so the box covers it. The shadow quad is shifted left
		// and down, and sized by fractions of the box height.
		Rect cell = blendedCells[firstBoxIndex];
		float height = cell.height;
		float xOffset = 0.31578946f*height;
		float yOffset = 0.08488964f*height;
		
		float globalX = cell.getLeft() - xOffset;
		float globalY = cell.getBottom() - yOffset;
		float width = globalX + 2.8183362f*height;
		float localWidth = globalY + 1.1697793f*height;
		GlUtil.fillQuad(quadBuffer, globalX, globalY, width, localWidth);
		shadowPipeline.drawChannel(2, batch, quadBuffer, bufferBottomA, shadowTextureUnit, GlUtil.origin, paddingScale);
		// quadBuffer is refilled with the box's own rectangle before the box is drawn over the
		// shadow.
		cell.fillBuffer(quadBuffer);
		colorTexPipeline.drawTextured(batch, quadBuffer, bufferTopA, colorTexA, true, fadeAlpha);
		
		cell = blendedCells[secondBoxIndex];
		height = cell.height;
		xOffset = 0.2252816f*height;
		yOffset = 0.061326656f*height; 
		
		globalX = cell.getLeft() - xOffset;
		globalY = cell.getBottom() - yOffset;
		width = globalX + 2.312891f*height;
		localWidth = globalY + 1.1226534f*height;
		GlUtil.fillQuad(quadBuffer, globalX, globalY, width, localWidth);
		shadowPipeline.drawChannel(2, batch, quadBuffer, bufferBottomB, shadowTextureUnit, GlUtil.origin, paddingScale);		
		cell.fillBuffer(quadBuffer);		
		colorTexPipeline.drawTextured(batch, quadBuffer, bufferTopB, colorTexA, true, fadeAlpha);
	}
}
