/*
 * Builds the board's geometry in three passes over the layout grid and writes each result into one
 * GL vertex buffer with bufferSubData. The first pass writes a full-cell tile quad and a marker
 * quad per cell. The second writes an outer and an inner quad for each of a cell's gridX marks.
 * The third writes a column letter and one or two row digits. Each pass fills the two shared
 * static scratch arrays and uploads them before the next pass overwrites them, recording the byte
 * offset where each section begins. The quad counts per cell in each section are the counts that
 * IndexBufferBuilder's emitters step through when they advance vertex bases.
 */
package net.dalnetra.hedra.board;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.hedra.buffer.GlyphCorner;
import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.gl.font.FontMap;
import net.dalnetra.hedra.gl.font.Glyph;

/**
 * Writes a gridSize-by-gridSize board into the line renderer's vertex buffer at bufferIndex as
 * six sections packed back to back. The getters return each section's starting byte offset.
 */
public final class BoardRenderer {

	/**
	 * Widths of the three marker images in texels, out of the 256-texel texture width used for u
	 * below.
	 */
	private static final float[] markerTexelWidths = { 157f, 253f, 162f };
	/**
	 * Width-to-height ratio of each marker, filled in once by the static block.
	 */
	private static final float[] markerAspects = new float[3];
	/**
	 * Marker widths for the current call, rewritten at the start of each buildVertices; being
	 * static, they are shared by every instance.
	 */
	private static final float[] scratchWidths = new float[3];

	/**
	 * Each two-entry scale array is indexed by axis (0 when width < height, 1 otherwise) and
	 * multiplied by the smaller of width and height.
	 */
	private static final float[] bodyScale = new float[] { 0.55f, 0.55f };
	public static final float[] markWidthScale = new float[] { 0.22f, 0.22f };
	public static final float[] markGapScale = new float[] { 0.025f, 0.025f };
	public static final float[] insetScale = new float[] { 0.05f, -0.01f };
	public static final float[] markerSize = new float[] { 0.24f, 0.24f };
	public static final float[] offsetScale = new float[] { -0.04f, -0.05f };
	public static final float[] labelOffset = new float[] { 0.03f, 0.01f };

	/**
	 * Holds u0, v0, u1, v1 for each marker, indexed by gridX - 1; the three rows are stacked in
	 * thirds of v.
	 */
	private static final float[][] markerUvs = new float[3][4];

	/**
	 * Returns the y offset within a row where the inner mark quads begin; buildVertices also
	 * places the marker from it. With width and height 10 and padding 0, axis is 1 and minimum is
	 * 10, so the bracket is (-0.1 + 2.4 + 0 - 2.2) * 0.5 = 0.05, value is 7.3, and the result is
	 * -0.5 + 7.3 = 6.8.
	 */
	public static float computeBlend(float width, float height, float padding) {
		// A tie between width and height picks axis 1.
		int axis = width < height ? 0 : 1;
		float minimum = Math.min(width, height);
		float value = (minimum * insetScale[axis] + (minimum * markerSize[axis] + padding)
				- minimum * markWidthScale[axis])
				* 0.5f + 0.725f * height;
		return minimum * offsetScale[axis] + value;
	}

	static {
		// Dividing by 85.333336 rather than 256 makes each marker's width-to-height ratio equal
		// the u-span to v-span ratio of its markerUvs row, whose v-span is one third.
		for (int i = 0; i < 3; i++)
			markerAspects[i] = markerTexelWidths[i] / 85.333336f;
		markerUvs[0][0] = 0f;
		markerUvs[0][1] = 1f / 1.5f;
		markerUvs[0][2] = markerTexelWidths[0] / 256f;
		markerUvs[0][3] = 1f;
		markerUvs[1][0] = 0f;
		markerUvs[1][1] = 1f / 3f;
		markerUvs[1][2] = markerTexelWidths[1] / 256f;
		markerUvs[1][3] = 1f / 1.5f;
		markerUvs[2][0] = 0f;
		markerUvs[2][1] = 0f;
		markerUvs[2][2] = markerTexelWidths[2] / 256f;
		markerUvs[2][3] = 1f / 3f;
	}

	private int fillStart;
	private int borderStart;
	private int accentStart;
	private int gridStart;
	private int labelStart;
	private int numberStart;
	public final int bufferIndex;

	public BoardRenderer(final int bufferIndex) {
		this.bufferIndex = bufferIndex;
	}

	/**
	 * Scratch space for 1200 quads of 16 floats each; every pass writes two parallel sections
	 * here, so no section may hold more than 1200 quads.
	 */
	private final static float[] quadVerts = new float[1200 * 16];
	private final static float[] textVerts = new float[1200 * 16];

	/**
	 * Staging buffer for uploads, sized to one scratch array.
	 */
	private final static FloatBuffer vertexBuffer = GlUtil.newFloatBuffer(quadVerts.length);

	/**
	 * Copies floatCount floats into the staging buffer, rewinds it so both the GL read and the
	 * next put start at 0, and writes them at byteOffset in whatever is bound to GL_ARRAY_BUFFER.
	 * Returns the byte just past them at 4 bytes per float, so 400 floats at offset 1600 return
	 * 3200.
	 */
	private static int uploadVertices(float[] verts, int floatCount, int byteOffset) {
		vertexBuffer.put(verts, 0, floatCount);
		((Buffer) vertexBuffer).position(0);
		GLWrap.bufferSubData(GLES20.GL_ARRAY_BUFFER, byteOffset, floatCount * 4, vertexBuffer);
		return byteOffset + floatCount * 4;
	}

	/**
	 * Uses the cached texture corners for glyphIndex and returns the float offset of the next
	 * quad.
	 */
	private static int appendGlyph(float[] verts, int floatOffset, float x0, float y0, float x1, float y1, int glyphIndex) {
		GlyphCorner mesh = FontMap.CORNER_CACHE[glyphIndex];
		MeshUtils.writeQuad(verts, floatOffset, x0, y0, x1, y1,
				mesh.u0, mesh.v0, mesh.u1, mesh.v1);
		return floatOffset + 16;
	}

	public final int getFillStart() {
		return fillStart;
	}

	/**
	 * Needs a current GL context. layout must cover gridSize by gridSize, each cell's gridX must
	 * be 1 to 3, and cell.column + 'A' must index FontMap.GLYPHS.
	 */
	public final void buildVertices(final ShapeLayout[][] layout, final int gridSize, final float padding, final float width, final float height) {
		final float[] quadScratch = quadVerts;
		final float[] digitScratch = textVerts;

		// All six uploads below write through this binding, which is released at the end.
		GLWrap.bindBuffer(GLES20.GL_ARRAY_BUFFER,
				SceneRenderer.getInstance().vertexBuffers.vertexBuffers[bufferIndex]);

		// Each cell's pitch includes padding; with width and height 10 and padding 0, minimum is
		// 10, glyphSize is 5.5 and markerHeight is 2.4.
		final float cellWidth = padding + width;
		final float cellHeight = padding + height;
		final int axis = width < height ? 0 : 1;
		final float minimum = Math.min(width, height);
		final float glyphSize = minimum * bodyScale[axis];
		final float digitAdvance = glyphSize * 0.38671875f;
		final float glyphPad = glyphSize * 0.18359375f;
		final float markWidth = minimum * markWidthScale[axis];
		// Border thickness on each side, about 0.365 of markWidth; with markWidth 2.2 it is about
		// 0.80.
		final float outline = 0.8648649f * markWidth - 0.5f * markWidth;
		final float markGap = minimum * markGapScale[axis];
		final float inset = minimum * insetScale[axis];
		final float markerHeight = minimum * markerSize[axis];
		for (int i = 0; i < 3; i++)
			scratchWidths[i] = markerAspects[i] * markerHeight;
		final float gridRight = gridSize * cellWidth;
		final float gridBottom = gridSize * cellHeight;
		final float blend = computeBlend(width, height, padding);
		// Puts the marker's far edge at blend - inset; with the example numbers, 6.8 - 2.4 + 0.1 =
		// 4.5, so the marker spans 4.5 to 6.9 within the row.
		final float centerY = blend - markerHeight - inset;
		final float insetSpace = 0.45f * height;
		final float glyphShift = minimum * labelOffset[axis];
		final float glyphTop = 0.5f * (insetSpace + padding - glyphSize) + glyphShift;
		// In the first pass quadOffset indexes both scratch arrays, since each cell writes one
		// quad to each at the same offset.
		int quadOffset = 0;
		int digitOffset = 0;

		// Texture extent of a cell, scaled so the longer side spans 1.
		final float invMaxCell = 1f / Math.max(cellWidth, cellHeight);
		final float uvRight = cellWidth * invMaxCell;
		final float uvBottom = cellHeight * invMaxCell;

		// Rows start at half the grid height and step down by cellHeight before use, so the grid
		// is centred on the origin and row 0 gets the highest y band.
		float y = gridBottom * 0.5f;

		for (int row = 0; row < gridSize; row++) {
			y -= cellHeight;

			float tileLeft = 0.5f * -gridRight;
			final float fillTop = y + centerY;
			final float fillBottom = fillTop + markerHeight;

			for (int col = 0; col < gridSize; col++) {
				final ShapeLayout cell = layout[row][col];

				MeshUtils.writeQuad(quadScratch, quadOffset, tileLeft, y,
						tileLeft + cellWidth, y + cellHeight, 0f, 0f, uvRight, uvBottom);

				// gridX must be 1 to 3, since it indexes scratchWidths and markerUvs.
				final float labelWidth = scratchWidths[cell.gridX - 1];
				// Centres the marker in the tile; with markerHeight 2.4, index 0 is 157 /
				// 85.333336 * 2.4, about 4.42 wide, so in a 10-wide cell it starts about 2.79 from
				// the tile's left edge.
				final float markerX0 = tileLeft + (cellWidth - labelWidth) * 0.5f;
				final float markerX1 = markerX0 + labelWidth;
				final float[] gradient = markerUvs[cell.gridX - 1];
				MeshUtils.writeQuad(digitScratch, quadOffset, markerX0, fillTop,
						markerX1, fillBottom, gradient[0], gradient[1], gradient[2], gradient[3]);

				// Both arrays advance together, so tile quad i and marker quad i share the same
				// float offset.
				quadOffset += 16;
				tileLeft += cellWidth;
			}
		}

		// Uploads happen before the next pass reuses the scratch arrays. With gridSize 5, 25 quads
		// are 400 floats or 1600 bytes, so gridStart is 1600 and the next section starts at 3200.
		fillStart = 0;
		int byteOffset = uploadVertices(quadScratch, quadOffset, fillStart);
		gridStart = byteOffset;
		byteOffset = uploadVertices(digitScratch, quadOffset, byteOffset);

		float[] borderOuter = quadScratch;
		float[] borderInner = digitScratch;
		// sdfOffset advances per mark, not per cell, so a cell with gridX 3 adds three quads to
		// each array.
		int sdfOffset = 0;

		float rowNorm = gridBottom * 0.5f;

		for (int row = 0; row < gridSize; row++) {
			rowNorm -= cellHeight;

			// Inner quads start at blend from the row's lower y and are markWidth tall; outer
			// quads extend outline past them on every side.
			final float innerTop = rowNorm + blend;
			final float innerBottom = innerTop + markWidth;
			final float outerTop = innerTop - outline;
			final float outerBottom = innerBottom + outline;

			float cellLeft = 0.5f * -gridRight;

			for (int col = 0; col < gridSize; col++) {
				final int marks = layout[row][col].gridX;
				// Centres the marks and the gaps between them. For example, 3 marks with markWidth
				// 2.2 and markGap 0.25 are 7.1 wide, leaving 1.45 on each side of a 10-wide cell.
				final float groupWidth = marks * markWidth + (marks - 1) * markGap;
				final float groupX = (cellWidth - groupWidth) * 0.5f;

				float markerLeft = cellLeft + groupX;

				for (int mark = 0; mark < marks; mark++) {
					final float markerRight = markerLeft + markWidth;

					// A mark's outer and inner quads share one offset, so the border and accent
					// sections line up quad for quad.
					MeshUtils.writeQuad(borderOuter, sdfOffset, markerLeft - outline, outerTop,
							markerRight + outline, outerBottom, 0f, 0f, 1f, 1f);
					MeshUtils.writeQuad(borderInner, sdfOffset, markerLeft, innerTop,
							markerRight, innerBottom, 0f, 0f, 1f, 1f);

					markerLeft = markerRight + markGap;
					sdfOffset += 16;
				}

				cellLeft += cellWidth;
			}
		}

		borderStart = byteOffset;
		byteOffset = uploadVertices(borderOuter, sdfOffset, byteOffset);
		accentStart = byteOffset;
		byteOffset = uploadVertices(borderInner, sdfOffset, byteOffset);

		// digitOffset is still 0 here, since only the third pass writes it.
		quadOffset = 0;
		float labelCursor = gridBottom * 0.5f;

		for (int row = 0; row < gridSize; row++) {
			labelCursor -= cellHeight;

			// With height 10, padding 0 and axis 1, glyphTop is 0.5 * (4.5 + 0 - 5.5) + 0.1 =
			// -0.4, so the label spans -0.4 to 5.1 from the row's lower y.
			final float labelTop = labelCursor + glyphTop;
			final float labelBottom = labelTop + glyphSize;

			float cellX = 0.5f * -gridRight;

			for (int col = 0; col < gridSize; col++) {
				final ShapeLayout cell = layout[row][col];
				final int rowNumber = cell.rowNumber;

				// A rowNumber of 12 gives two digit glyphs, '1' then '2'.
				final int digitCount = rowNumber > 9 ? 2 : 1;
				// column 0 maps to glyph 'A'; LabelEmitter and FillEmitter use the same index.
				final int labelGlyph = cell.column + 'A';
				final Glyph typeface = FontMap.GLYPHS[labelGlyph];
				final float labelWidth = typeface.spacing * glyphSize;
				// Centres the letter and its digits together: with glyphSize 5.5 each digit
				// advances about 2.13, so a letter of spacing 0.5 (2.75 wide) plus two digits
				// spans about 7.0 and starts about 1.5 into a 10-wide cell.
				final float glyphOrigin = (cellWidth - (digitCount * digitAdvance + labelWidth)) * 0.5f;

				final float glyphLeft = glyphOrigin + cellX;
				float digitLeft = glyphLeft;
				float digitRight = glyphLeft + labelWidth;

				// Letters on font page 1 go to the label section; others go to the number section
				// ahead of the cell's digits. FillEmitter indexes the page 1 letters and
				// LabelEmitter the page 0 ones.
				if (typeface.page == 1)
					quadOffset = appendGlyph(quadScratch, quadOffset,
							digitLeft - glyphPad, labelTop,
							digitRight + glyphPad, labelBottom,
							labelGlyph);
				else
					digitOffset = appendGlyph(digitScratch, digitOffset,
							digitLeft - glyphPad, labelTop,
							digitRight + glyphPad, labelBottom,
							labelGlyph);
				// The first digit's quad spans from the letter's right edge up to this position.
				digitLeft = digitRight + digitAdvance;

				// Each digit quad spans from the previous right edge to digitLeft, widened by
				// glyphPad on both sides, so neighbouring glyph quads overlap.
				for (int d = 0; d < digitCount; ++d, digitLeft += digitAdvance) {
					final int index = (rowNumber > 9 && d == 0) ? rowNumber / 10 + '0'
							: rowNumber % 10 + '0';
					digitOffset = appendGlyph(digitScratch, digitOffset,
							digitRight - glyphPad, labelTop,
							digitLeft + glyphPad, labelBottom, index);
					digitRight = digitLeft;
				}

				cellX += cellWidth;
			}
		}

		// labelStart holds one quad per cell with a page 1 letter; numberStart holds the other
		// letters and every digit, in cell order.
		labelStart = byteOffset;
		byteOffset = uploadVertices(quadScratch, quadOffset, byteOffset);
		numberStart = byteOffset;
		uploadVertices(digitScratch, digitOffset, byteOffset);

		GLWrap.bindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	/**
	 * Like the other getters, this returns a value set only by buildVertices, and 0 before it
	 * first runs.
	 */
	public final int getBorderStart() {
		return borderStart;
	}

	public final int getAccentStart() {
		return accentStart;
	}

	public final int getGridStart() {
		return gridStart;
	}

	public final int getLabelStart() {
		return labelStart;
	}

	public final int getNumberStart() {
		return numberStart;
	}
}
