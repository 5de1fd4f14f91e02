package net.dalnetra.hedra.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dalnetra.hedra.event.Edge;

/**
 * Base for pattern tables. It holds the level that createStage adds to every Pattern it builds, so
 * all patterns of one table share a single level.
 */
public class TableBase {

    /**
     * Create table base.
     *
     * @param level level passed on to every created pattern
     */
    public TableBase(int level) {
        this.level = level;
    }

    /**
     * Creates design shape cell at given parameter space coordinates (<code>u,v</code>).
     *
     * @param shape shape type
     * @param u parameter space coordinate
     * @param v parameter space coordinate
     * @return the new cell
     */
    protected static Edge createCell(int shape, int u, int v) {
        return new Edge(shape, u, v);
    }

    /**
     * convenience method for checking the array type at compile time.
     *
     * @param edges vararg edges list
     * @return the given edges
     */
    protected static Edge[] cells(Edge ... edges) {
        // Returns the varargs array itself. Each call that lists cells separately gets a fresh
        // array.
        return edges;
    }

    /**
     * Convenience method for creating a pattern with this table's level and thus shortening code.
     *
     * @param id pattern id
     * @param shapeKind 0 for a cube, 2 for an icosahedron
     * @param size shape size
     * @param edges colour edges
     * @param targets orb targets
     * @param pinned blocked cells
     * @param solution reference solution
     * @return the new pattern
     */
    protected final Pattern createStage(int id, int shapeKind, int size,
                                        Edge[] edges, int[] targets, int[] pinned, int[]solution) {
        // level is always passed last and comes from the constructor, so a subclass cannot give
        // one pattern a different level.
        return new Pattern(id, shapeKind, size, edges, targets, pinned, solution, level);
    }

    /**
     * Placeholder patterns for a table whose puzzle data is not in the source: source pattern i
     * (cycling through all sources in order) under ids[i], at this table's level. The copies share
     * the source arrays, which nothing writes.
     */
    protected final Pattern[] copyStages(int[] ids, Pattern[]... sources) {
        final List<Pattern> all = new ArrayList<Pattern>();
        for (Pattern[] source : sources) {
            all.addAll(Arrays.asList(source));
        }
        final Pattern[] copies = new Pattern[ids.length];
        for (int i = 0; i < ids.length; i++) {
            final Pattern p = all.get(i % all.size());
            copies[i] = createStage(ids[i], p.shapeKind, p.size, p.edges, p.targets, p.pinned, p.solution);
        }
        return copies;
    }

    private final int level;

}
