/*
 * Indexes the cell's letter quad when its glyph is on font page 0, then one quad per row-number
 * digit. It returns the total quad count, so the caller's vertex base moves past all of them. For
 * rowNumber 12 with a page 0 letter, it writes 18 indices and returns 3.
 */
package net.dalnetra.hedra.board;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.gl.font.FontMap;

final class LabelEmitter implements IndexEmitter {
	final IndexBufferBuilder owner;

	LabelEmitter(final IndexBufferBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final int emit(final short[] indices, final int indexOffset, final int vertexOffset, final ShapeLayout cell) {
        int count = 0;
        int off = indexOffset;
        int baseV = vertexOffset;
        int labelGlyph = cell.column + 65;
        if (FontMap.GLYPHS[labelGlyph].page == 0) {
            MeshUtils.writeQuadIndices(indices, off, baseV);
            off += 6;
            baseV += 4;
            ++count;
        }

        // One digit quad, or two when rowNumber exceeds 9, matching BoardRenderer.
        int length = 1;
        if (cell.rowNumber > 9)
            ++length;

        for (int j = 0; j < length; ++j) {
            MeshUtils.writeQuadIndices(indices, off, baseV);
            off += 6;
            baseV += 4;
            ++count;
        }

        return count;
    }
}
