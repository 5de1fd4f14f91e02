/*
 * Indexes every cell's single quad unconditionally and reports one quad, for vertex sections that
 * hold exactly one quad per cell.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.hedra.event.ShapeLayout;

final class PlainEmitter implements IndexEmitter {
	final IndexBufferBuilder owner;

	PlainEmitter(final IndexBufferBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final int emit(final short[] indices, final int indexOffset, final int vertexOffset, final ShapeLayout cell) {
		MeshUtils.writeQuadIndices(indices, indexOffset, vertexOffset);
		return 1;
	}
}
