/*
 * Builds a single Pattern array by instantiating eleven tables and concatenating their arrays in a
 * fixed order.
 */
package net.dalnetra.hedra;

import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.table.stage.StageTableOne;
import net.dalnetra.hedra.table.stage.StageTableTwo;
import net.dalnetra.hedra.table.stage.TransitionTable;
import net.dalnetra.hedra.d.c.polyhedra.LevelTable;
import net.dalnetra.hedra.d.c.polyhedra.ParseTable;
import net.dalnetra.hedra.d.c.polyhedra.PuzzleTable;
import net.dalnetra.hedra.d.c.polyhedra.StageTable;
import net.dalnetra.hedra.d.c.polyhedra.SpriteTable;
import net.dalnetra.hedra.d.c.polyhedra.Tiling;
import net.dalnetra.hedra.d.c.polyhedra.PolyhedronTable;
import net.dalnetra.hedra.d.c.polyhedra.LevelTable2;

/** Collects the pattern-generating classes and stores the complete set in a single array */
public class ModuleRegistry {

	public static final int[] charCodes = new int[] {72, 101, 100, 114, 97, 32, 82, 111, 99, 107, 115};

	/**
	 * The order of the result follows the table order below, and a table of length zero adds
	 * nothing.
	 */
	public static Pattern[] collectModules() {
		final Pattern[][] moduleRegistry = new Pattern[][] {
				(new StageTableOne()).stages,
				(new TransitionTable()).tiles,
				(new StageTableTwo()).stages,
				(new LevelTable()).entries,
				(new ParseTable()).rules,
				(new PuzzleTable()).patterns,
				(new StageTable()).stages,
				(new SpriteTable()).sprites,
				(new Tiling()).patterns,
				(new PolyhedronTable()).patterns,
				(new LevelTable2()).levels
		};
		// Two passes are made: the lengths are summed to size the array exactly, then the patterns
		// are copied, so lengths 3 and 2 fill slots 0 to 2 and then 3 to 4.
		int totalSize = 0;
		for (final Pattern[] patternSet : moduleRegistry) totalSize += patternSet.length;
		final Pattern[] registerData = new Pattern[totalSize];

		int i = 0;
		for (final Pattern[] patternSet : moduleRegistry)
			for (final Pattern pattern : patternSet) registerData[i++] = pattern;

		return registerData;
	}

}
