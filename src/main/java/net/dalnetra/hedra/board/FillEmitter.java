/*
 * Indexes one quad for a cell whose column letter glyph (column + 65, that is 'A') is on font page
 * 1, and none otherwise. Only those cells have a quad in BoardRenderer's labelStart section.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.gl.font.FontMap;

final class FillEmitter implements IndexEmitter {
	final IndexBufferBuilder owner;

	FillEmitter(final IndexBufferBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final int emit(final short[] indices, final int indexOffset, final int vertexOffset, final ShapeLayout cell) {
        if (FontMap.GLYPHS[cell.column + 65].page == 1) {
            MeshUtils.writeQuadIndices(indices, indexOffset, vertexOffset);
            return 1;
        }
        return 0;
    }
}
