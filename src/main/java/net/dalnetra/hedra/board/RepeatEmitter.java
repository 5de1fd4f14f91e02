/*
 * Indexes gridX consecutive quads for the cell, with six indices and four vertices each, matching
 * the gridX mark quads that BoardRenderer writes per cell. A gridX of 3 yields 18 indices and
 * returns 3.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.hedra.event.ShapeLayout;

final class RepeatEmitter implements IndexEmitter {
	final IndexBufferBuilder owner;

	RepeatEmitter(final IndexBufferBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final int emit(final short[] indices, final int indexOffset, final int vertexOffset, final ShapeLayout cell) {
        int count = cell.gridX;
        int iCursor = indexOffset;
        int baseV = vertexOffset;
        for (int i = 0; i < count; ++i) {
            MeshUtils.writeQuadIndices(indices, iCursor, baseV);
            iCursor += 6;
            baseV += 4;
        }
        return count;
    }
}
