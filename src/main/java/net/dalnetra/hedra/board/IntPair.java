package net.dalnetra.hedra.board;

/**
 * Package-private constructor: only code in this package (BoardView) creates instances.
 */
final class IntPair {
	int start, end;
	IntPair() {}
}
