/*
 * Builds a twenty-sided polyhedron from three orthogonal golden rectangles. The constructor places
 * twelve vertices at the inherited radius and stores twenty triangles at the given tessellation
 * depth. It then calls initialize, which links neighbouring faces along their shared edges. The
 * static counting path walks the same triangle list with no instance and returns the summed cell
 * count, so both paths agree because they share buildIcosahedron.
 */
package net.dalnetra.hedra.gl.geometry;

import net.dalnetra.geometry.Vector3f;
import net.dalnetra.hedra.gl.blend.Tessellation;

public final class Icosahedron extends Polyhedron {
    
    public Icosahedron(int detail){
        super(2, detail, 0.9f, 0.9f, 0.23f);
        
        final float sqrt5 = (float) Math.sqrt(5);
        final float goldenRatio = (sqrt5 + 1f) * 0.5f;

        // Scale so that the vertices lie on the common radius.
        final float p = this.radius / (float) Math.sqrt(
                goldenRatio * goldenRatio + 1);
        // Every vertex is a signed, cyclically permuted (0, p, q), so its length is p times
        // sqrt(phi² + 1), which equals the radius; with radius 0.9, p ≈ 0.473 and q ≈ 0.766.
        final float q = goldenRatio * p;
        
        // Create 12 vertices
        vertices = new Vector3f[12];
        int i = 0;
        vertices[i++] = new Vector3f(0f,    -p,  -q);
        vertices[i++] = new Vector3f(0f,     p,  -q);
        vertices[i++] = new Vector3f(0f,    -p,  q);
        vertices[i++] = new Vector3f(0f,     p,  q);
        vertices[i++] = new Vector3f(-p,   -q,  0f);
        vertices[i++] = new Vector3f(p,    -q,  0f);
        vertices[i++] = new Vector3f(-p,    q,  0f);
        vertices[i++] = new Vector3f(p,     q,  0f);
        vertices[i++] = new Vector3f(-q,   0f,  -p);
        vertices[i++] = new Vector3f(-q,   0f,  p);
        vertices[i++] = new Vector3f(q,    0f,  -p);
        vertices[i++] = new Vector3f(q,    0f,  p);
        
        // Both arrays must hold all twenty faces before building, since each triangle is written
        // at the next face cursor slot.
        faces = new Tessellation[20];
        faceVertexIndices = new int[20][];
        buildIcosahedron(false, this, detail);
        
        initialize();
    }
    
    /**
     * Passing a null instance works because the counting branch returns before any instance field
     * is read.
     */
    public static int newSlots(int depth){
        return buildIcosahedron(true, null, depth);
    }
    
    private static int buildIcosahedron(boolean justCount, 
            Icosahedron icosahedron, int depth){
        int equivalents = 0;
        equivalents += addTriangle(justCount, icosahedron, 0, 8, 1, depth);
        equivalents += addTriangle(justCount, icosahedron, 0, 1, 10, depth);
        equivalents += addTriangle(justCount, icosahedron, 2, 3, 9, depth);
        equivalents += addTriangle(justCount, icosahedron, 2, 11, 3, depth);
        equivalents += addTriangle(justCount, icosahedron, 4, 0, 5, depth);
        equivalents += addTriangle(justCount, icosahedron, 4, 5, 2, depth);
        equivalents += addTriangle(justCount, icosahedron, 6, 7, 1, depth);
        equivalents += addTriangle(justCount, icosahedron, 6, 3, 7, depth);
        equivalents += addTriangle(justCount, icosahedron, 8, 4, 9, depth);
        equivalents += addTriangle(justCount, icosahedron, 8, 9, 6, depth);
        equivalents += addTriangle(justCount, icosahedron, 10, 11, 5, depth);
        equivalents += addTriangle(justCount, icosahedron, 10, 7, 11, depth);
        equivalents += addTriangle(justCount, icosahedron, 0, 4, 8, depth);
        equivalents += addTriangle(justCount, icosahedron, 0, 10, 5, depth);
        equivalents += addTriangle(justCount, icosahedron, 1, 8, 6, depth);
        equivalents += addTriangle(justCount, icosahedron, 1, 7, 10, depth);
        equivalents += addTriangle(justCount, icosahedron, 2, 9, 4, depth);
        equivalents += addTriangle(justCount, icosahedron, 2, 5, 11, depth);
        equivalents += addTriangle(justCount, icosahedron, 3, 6, 9, depth);
        equivalents += addTriangle(justCount, icosahedron, 3, 11, 7, depth);
        return equivalents;
    }
    
}
