/*
 * Counts faces through reserve; its faces array is then sized to that count and filled using
 * filled as the cursor.
 */
package net.dalnetra.hedra.gl.geometry;

import net.dalnetra.hedra.gl.blend.ColoredField;

final class FaceSlot {
    
    int count;
    int filled;
    ColoredField[] faces;
    final Polyhedron owner;
    
    FaceSlot(Polyhedron setOwner){
        owner = setOwner;
    }
    
    final FaceSlot reserve(){
        count++;
        return this;
    }
    
}
