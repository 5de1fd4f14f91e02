/*
 * Indexes the cell's single quad only when its gridY equals level, which buildIndices sets before
 * each pass. Otherwise it returns -1, so the caller still skips that cell's four vertices.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.hedra.event.ShapeLayout;

final class LevelEmitter implements IndexEmitter {
	int level;
	final IndexBufferBuilder owner;

	LevelEmitter(final IndexBufferBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final int emit(final short[] indices, final int indexOffset, final int vertexOffset, final ShapeLayout cell) {
        if (cell.gridY == level) {
            MeshUtils.writeQuadIndices(indices, indexOffset, vertexOffset);
            return 1;
        }
        return -1;
    }
}
