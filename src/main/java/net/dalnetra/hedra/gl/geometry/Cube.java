/*
 * Builds a box-shaped polyhedron: the constructor places eight corner vertices, stores six quad
 * faces through the shared face helpers, and then calls initialize, which reads those faces. The
 * same quad list, run with the counting flag and no instance, returns the total cell count without
 * building anything.
 */
package net.dalnetra.hedra.gl.geometry;

import net.dalnetra.geometry.Vector3f;
import net.dalnetra.hedra.gl.blend.Tessellation;

public final class Cube extends Polyhedron {
    
    private int width;
    private int height;
    private int depth;
    
    public Cube(int detail){
        super(0, detail, 1f, 0.87f, 0.205f);
        
        width = detail;
        height = detail;
        depth = detail;
        
        // Dividing by sqrt(3) and by the largest side puts the corners at distance radius from the
        // origin; with radius 1 and equal sides, x = y = z ≈ 0.577.
        final float l = this.radius / (float) Math.sqrt(3) 
                / Math.max(Math.max(width, height), depth);
        final float x = l * width;
        final float y = l * height;
        final float z = l * depth;
        
        // Create 8 vertices of the cube
        vertices = new Vector3f[8];        
        // Indices 0 to 3 form the top ring (y positive) and 4 to 7 the bottom ring; the index
        // lists in buildCube depend on this order.
        int i = 0;
        vertices[i++] = new Vector3f(-x, y, -z);
        vertices[i++] = new Vector3f(-x, y, z);
        vertices[i++] = new Vector3f(x, y, z);
        vertices[i++] = new Vector3f(x, y, -z);
        vertices[i++] = new Vector3f(-x, -y, -z);
        vertices[i++] = new Vector3f(x, -y, -z);
        vertices[i++] = new Vector3f(x, -y, z);
        vertices[i++] = new Vector3f(-x, -y, z);
        
        // These arrays are sized before buildCube because each added face is written at the next
        // cursor slot.
        faces = new Tessellation[6];
        faceVertexIndices = new int[6][];
        buildCube(false, this, width, height, depth);
        
        initialize();
    }
    
    public static int countCubeIndices(int xSide, int ySide, int zSide){
        return buildCube(true, null, xSide, ySide, zSide);
    }
    
    private static int buildCube(boolean justCount, Cube cube, int xSide, 
            int ySide, int zSide){
        int equivalents = 0;
        equivalents += addQuad(justCount, cube, 0, 1, 2, 3, zSide, xSide);
        equivalents += addQuad(justCount, cube, 0, 4, 7, 1, ySide, zSide);
        equivalents += addQuad(justCount, cube, 1, 7, 6, 2, ySide, xSide);
        equivalents += addQuad(justCount, cube, 2, 6, 5, 3, ySide, zSide);
        equivalents += addQuad(justCount, cube, 0, 3, 5, 4, xSide, ySide);
        equivalents += addQuad(justCount, cube, 4, 5, 6, 7, xSide, zSide);
        return equivalents;
    }
    
}
