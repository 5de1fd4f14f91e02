/*
 * Holds one puzzle's layout. The shape kind and size fix how many fields exist; each edge
 * definition claims its two end fields as fixed and owned by the edge index, and pinned fields are
 * fixed with no owner. The constructor builds these arrays once and rejects overlaps, and
 * resetLinks later restores ownership from the same definitions. matrix, scale and selected carry
 * view state that ViewController writes back each frame and reads in bindView, and active marks
 * whether the layout is in play.
 */
package net.dalnetra.hedra.event;

import java.util.Arrays;

import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.gl.blend.ColorPalette;
import net.dalnetra.hedra.gl.geometry.Cube;
import net.dalnetra.hedra.gl.geometry.Icosahedron;
import net.dalnetra.hedra.gl.geometry.Polyhedron;
import net.dalnetra.hedra.gl.geometry.Ragdoll;
import net.dalnetra.hedra.gl.render.SceneRenderer;

public final class ShapeLayout {
    /**
     * Scratch pair reused by every constructor call to walk one edge's two end fields; it is
     * static, so all layouts share it.
     */
    private static final int[] pairBuffer = new int[2];
    
    /**
     * One flag per palette entry, set for each edge index in use; edge indices must therefore be
     * below paletteSize.
     */
    private final boolean[] occupied = new boolean[ColorPalette.paletteSize];
    public final boolean fixed[];
    public final int[] owners;
    public final int[] pending;
    public final int fieldIds[];
    public final int targets[];
    public final float[] matrix = new float[9];
    
    public final int kind;
    public final int column;
    public final int rowNumber;
    public final int gridX;
    public final int gridY;
    public final int shapeKind;
    public final int size;
    /**
     * Pattern id 0..399, which keys this puzzle's saved state; BoardView.initTiles sets it.
     */
    public int typeHandle;
    
    public float scale;
    public int selected;
    public final int springIds[];
    
    private final Edge[] springDefs;
    private final int[] pinnedFields;
    
    private boolean active;
    
    public ShapeLayout(final int kind, final int column, final int rowNumber, final int gridX, final int gridY,
                       final int shapeKind, final int size, Edge[] springDefs,
                       int[] pinnedFields, int[] targets) {
        this.springDefs = springDefs;
        this.pinnedFields = pinnedFields;
        
        this.kind = kind;
        this.column = column;
        this.rowNumber = rowNumber;
        this.gridX = gridX;
        this.gridY = gridY;
        this.shapeKind = shapeKind;
        this.size = size;
        
        int shapeSize = 0;
        // Only kinds 0 (cube) and 2 (icosahedron) are accepted; any other kind, including 1,
        // throws before any array is built.
        if (shapeKind == 0) {
            shapeSize = Cube.countCubeIndices(size, size, size);
        } else if (shapeKind == 2) {
            shapeSize = Icosahedron.newSlots(size);
        } else {
            throw new RuntimeException("Wrong shape!");
        }
        
        // create new field
        this.fixed = new boolean[shapeSize];
        // owners and pending hold an edge index per field, with -1 meaning none.
        this.owners = new int[shapeSize];
        this.pending = new int[shapeSize];
        Arrays.fill(this.owners, -1);
        Arrays.fill(this.pending, -1);
        
        final int springsCount = springDefs.length;
        
        // Both arrays have one slot past the edge count. fieldIds ends with a -1 terminator, and
        // targets copies that many entries from the argument, which must be at least that long.
        this.fieldIds = new int[springsCount + 1];
        this.targets = new int[springsCount + 1];
        this.springIds = new int[springsCount];
        this.fieldIds[springsCount] = -1;
        
        // update occupied springs
        for (int i = 0, n = this.occupied.length; i < n; ++i) {
            this.occupied[i] = false;
        }
        
        for (int i = 0; i < springsCount; ++i) {
            final Edge segment = springDefs[i];
            this.occupied[segment.index] = true;
            this.fieldIds[i] = segment.index;
            this.springIds[i] = segment.index;
            
            pairBuffer[0] = segment.from;
            pairBuffer[1] = segment.to;
            
            for (final int field_id : pairBuffer) {
                // A field may be claimed only once, so two edges sharing an end, or an edge
                // meeting a pinned field, throws; a field id outside the shape size throws an
                // index error.
                if (this.fixed[field_id]) {
                    throw new RuntimeException("Unexpected fixed field!");
                }
                
                this.fixed[field_id] = true;
                this.owners[field_id] = segment.index;
            }
        }
        
        for (int i = 0; i <= springsCount; ++i) {
            this.targets[i] = targets[i];
        }
        
        for (final int field_id : pinnedFields) {
            if (this.fixed[field_id]) {
                throw new RuntimeException("Unexpected fixed field!");
            }
        
            this.fixed[field_id] = true;
            this.owners[field_id] = -1;
        }
        
        Ragdoll.copyBaseMatrix3(this.matrix);
        // Defaults are scale 1, no selected orb (-1) and inactive.
        this.scale = 1.0F;
        this.selected = -1;
        this.active = false;
    }
    
    public final void setActive(final boolean active) {
        this.active = active;
    }
    
    public final boolean isActive() {
        return this.active;
    }
    
    /**
     * Marks the layout active and has the scene's board recount and rebuild right away.
     */
    public final void requestRedraw() {
        this.active = true;
        final Scene engine = SceneRenderer.getInstance().getEngine();
        engine.board.requestRebuild();
    }
    
    public final Polyhedron createShape() {
    	// Builds a fresh mesh of the same kind and size that set the field counts in the
    	// constructor.
    	if (this.shapeKind == 0) {
    		return new Cube(this.size);
    	} else if (this.shapeKind == 2) {
    		return new Icosahedron(this.size);
    	}
    	
    	throw new RuntimeException();
    }
    
    public final void resetLinks() {
        final int[] owners = this.owners;
        final boolean[] occupied = this.occupied;
        Edge[] spring_defs = this.springDefs;
        
        int fields_count = owners.length;
        int occupied_count = occupied.length;
        
        // drop owners that point to unoccupied or invalid springs
        for (int i = 0; i < fields_count; ++i) {
            final int spring_id = owners[i];
            
            boolean is_cleared = false;
            if (spring_id >= 0 && spring_id < occupied_count) {
                final boolean occupied_spring = occupied[spring_id];
                is_cleared = !occupied_spring;
            } else if (spring_id != -1) {
                is_cleared = true;
            }
            
            if (is_cleared) {
                owners[i] = -1;
            }
        }
        
        // Edge ends and pinned fields are then rewritten from the definitions, so they end up as
        // the constructor set them whatever the first pass did; pending is left untouched.
        for (final Edge segment : spring_defs) {
            owners[segment.from] = segment.index;
            owners[segment.to] = segment.index;
        }
        
        for (final int field_index : pinnedFields) {
            owners[field_index] = -1;
        }
    }
}
