/*
 * Writes one cell's quad indices and returns the quads it covers.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.hedra.event.ShapeLayout;

interface IndexEmitter {
	int emit(final short[] indices, final int indexOffset, final int vertexOffset, final ShapeLayout cell);
}
