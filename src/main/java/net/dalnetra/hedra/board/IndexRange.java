/*
 * Marks one drawable index slice by its byte offset and its index count.
 */
package net.dalnetra.hedra.board;

public final class IndexRange {
	public int offset;
	public int count;
	final IndexBufferBuilder owner;

	public IndexRange(final IndexBufferBuilder owner) {
		this.owner = owner;
	}

	public final void set(int offset, int count) {
		this.offset = offset;
		this.count = count;
	}
}
