/*
 * Builds the board's element index buffer as a run of sections, each made by walking the same
 * layout grid with a different IndexEmitter. Each emitter's quads per cell match one vertex
 * section. emitIndices sorts each cell's indices into plain, fill and distant buckets, uploads
 * them back to back and records each bucket's byte offset and index count in an IndexRange.
 * buildIndices runs five level passes, then plain, fill, label and repeat passes, chaining byte
 * offsets so that sections never overlap. updateSelection separately finds one active cell's index
 * span.
 */
package net.dalnetra.hedra.board;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ShortBuffer;

import net.dalnetra.hedra.core.Histogram;
import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.render.SceneRenderer;

public final class IndexBufferBuilder {
	/**
	 * Bucket scratch arrays for up to 1200 quads of six indices each, shared by all instances and
	 * reused on every pass.
	 */
	private static short[] plainIndices = new short[1200 * 6];
	private static short[] fillIndices = new short[1200 * 6];
	private static short[] distantIndices = new short[1200 * 6];
	/**
	 * Staging buffer for one bucket upload at a time.
	 */
	private static ShortBuffer indexBuffer;

	static {
		indexBuffer = GlUtil.newShortBuffer(plainIndices.length);
	}

	/**
	 * Each three-entry range array is indexed 0 for plain, 1 for fill and 2 for distant, as
	 * emitIndices sets them.
	 */
	public final IndexRange[] fillRanges = new IndexRange[3];
	public final IndexRange[] labelRanges = new IndexRange[3];
	public final IndexRange[] repeatRanges = new IndexRange[3];
	/**
	 * Start and end index of the selected cell, or -1 for both after clearSelection.
	 */
	public final int[] selectionBounds = new int[2];
	/**
	 * One bucket triple for each level 0 to 4, matching the level LevelEmitter is given.
	 */
	public final IndexRange[][] levelRanges = new IndexRange[5][3];
	public final IndexRange[] plainRanges = new IndexRange[3];

	private PlainEmitter plainEmitter = new PlainEmitter(this);
	private FillEmitter fillEmitter = new FillEmitter(this);
	private LabelEmitter labelEmitter = new LabelEmitter(this);
	private RepeatEmitter repeatEmitter = new RepeatEmitter(this);
	private LevelEmitter levelEmitter = new LevelEmitter(this);

	public IndexBufferBuilder() {
		for (int range = 0; range <= 2; ++range) {
			for (int level = 0; level < levelRanges.length; ++level)
				levelRanges[level][range] = new IndexRange(this);
			fillRanges[range] = new IndexRange(this);
			labelRanges[range] = new IndexRange(this);
			repeatRanges[range] = new IndexRange(this);
			plainRanges[range] = new IndexRange(this);
		}
	}

	/**
	 * Expects the element buffer to be bound already. Returns the byte offset just past the three
	 * uploaded buckets, at 2 bytes per index.
	 */
	private static int emitIndices(final Histogram composition, final ShapeLayout[][] layout, final int gridSize, final IndexEmitter emitter, final int baseByteOffset, final IndexRange[] ranges) {
		int plainCount = 0;
		int fillCount = 0;
		int distantCount = 0;
		short[] plainIndices = IndexBufferBuilder.plainIndices;
		short[] fillIndices = IndexBufferBuilder.fillIndices;
		short[] distantIndices = IndexBufferBuilder.distantIndices;
		int vertexBase = 0;
		final int distantCutoff;

		// Cells whose gridX is above the cutoff go to the distant bucket. That means gridX 2 or 3
		// when composition is empty, 3 when it is near empty, and none otherwise, since no int
		// exceeds Integer.MAX_VALUE.
		if (composition.isEmpty())
			distantCutoff = 1;
		else if (composition.isNearEmpty())
			distantCutoff = 2;
		else
			distantCutoff = Integer.MAX_VALUE;

		for (int row = 0; row < gridSize; ++row)
			for (int col = 0; col < gridSize; ++col) {
				final ShapeLayout cell = layout[row][col];
				int quadsWritten;
				// The distant test comes first, so a distant cell lands there even when it is
				// active.
				if (cell.gridX > distantCutoff) {
					quadsWritten = emitter.emit(distantIndices, distantCount, vertexBase, cell);
					if (quadsWritten > 0)
						distantCount += quadsWritten * 6;
				} else if (cell.isActive()) {
					quadsWritten = emitter.emit(fillIndices, fillCount, vertexBase, cell);
					if (quadsWritten > 0)
						fillCount += quadsWritten * 6;
				} else {
					quadsWritten = emitter.emit(plainIndices, plainCount, vertexBase, cell);
					if (quadsWritten > 0)
						plainCount += quadsWritten * 6;
				}
				// A negative count means quads were skipped but their vertices still exist.
				if (quadsWritten < 0)
					quadsWritten = -quadsWritten;
				// vertexBase advances in cell order whatever the bucket, because the vertex
				// section lays cells out one after another; a cell with two quads moves it by 8.
				vertexBase += quadsWritten * 4;
			}

		// Buckets are uploaded plain, fill, distant; ranges store byte offsets but index counts.
		// For example, 24 plain and 12 fill indices at base 0 give offsets 0, 48 and 72 and return
		// 72.
		indexBuffer.put(plainIndices, 0, plainCount);
		((Buffer) indexBuffer).position(0);
		int offset = baseByteOffset;
		GLWrap.bufferSubData(GLES20.GL_ELEMENT_ARRAY_BUFFER, offset, plainCount * 2, indexBuffer);
		ranges[0].set(offset, plainCount);

		offset += plainCount * 2;
		indexBuffer.put(fillIndices, 0, fillCount);
		((Buffer) indexBuffer).position(0);
		GLWrap.bufferSubData(GLES20.GL_ELEMENT_ARRAY_BUFFER, offset, fillCount * 2, indexBuffer);
		ranges[1].set(offset, fillCount);

		offset += fillCount * 2;
		indexBuffer.put(distantIndices, 0, distantCount);
		((Buffer) indexBuffer).position(0);
		GLWrap.bufferSubData(GLES20.GL_ELEMENT_ARRAY_BUFFER, offset, distantCount * 2, indexBuffer);
		ranges[2].set(offset, distantCount);

		return baseByteOffset + (plainCount + fillCount + distantCount) * 2;
	}

	public final void clearSelection() {
		for (int i = 0; i <= 1; i++)
			selectionBounds[i] = -1;
	}

	public final void buildIndices(final Histogram composition, final ShapeLayout[][] layout, final int gridSize) {
		GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,
				SceneRenderer.getInstance().vertexBuffers.getIndexBuffer());

		int bufferOffset = 0;
		for (int level = 0; level < levelRanges.length; ++level) {
			// The level must be set before each pass, since LevelEmitter reads it inside emit.
			levelEmitter.level = level;
			bufferOffset = emitIndices(composition, layout, gridSize,
					levelEmitter, bufferOffset, levelRanges[level]);
		}

		// vertexBase restarts at 0 in every pass, so each section's indices count from the start
		// of its own vertex section.
		bufferOffset = emitIndices(composition, layout, gridSize, plainEmitter,
				bufferOffset, plainRanges);
		bufferOffset = emitIndices(composition, layout, gridSize, fillEmitter,
				bufferOffset, fillRanges);
		bufferOffset = emitIndices(composition, layout, gridSize, labelEmitter,
				bufferOffset, labelRanges);
		emitIndices(composition, layout, gridSize, repeatEmitter, bufferOffset,
				repeatRanges);

		GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	/**
	 * Offsets are in indices, not bytes. Each active cell in row-major order adds gridX * 6, the
	 * count RepeatEmitter writes for it, and inactive cells add nothing. If the selected cell is
	 * inactive or outside the grid, selectionBounds stays unchanged.
	 */
	public final void updateSelection(final ShapeLayout[][] layout, final int gridSize, final int selectedCol, final int selectedRow) {
		int offset = 0;
		for (int row = 0; row < gridSize; ++row)
			for (int col = 0; col < gridSize; ++col) {
				final ShapeLayout cell = layout[row][col];
				if (!cell.isActive())
					continue;
				final int indexCount = cell.gridX * 6;
				if (row == selectedRow && col == selectedCol) {
					selectionBounds[0] = offset;
					selectionBounds[1] = offset + indexCount;
					return;
				}
				offset += indexCount;
			}
	}
}
