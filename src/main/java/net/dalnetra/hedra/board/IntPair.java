package net.dalnetra.hedra.board;

/**
 * Private constructor: no code outside this class can create an instance.
 */
final class IntPair {
	int start, end;
	private IntPair() {}
}
