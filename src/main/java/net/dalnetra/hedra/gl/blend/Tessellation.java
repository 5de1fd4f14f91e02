/*
 * Splits one face of a polyhedron into cells and positions them. The constructor acquires one
 * ColoredField per cell from ObjectPool and links the cells' nodes into a neighbor graph.
 * tessellate later fills each cell's corners, normals and tangents from the face vertices.
 * Triangles become rows of alternating down and up cells, quads become a grid, and other side
 * counts become one subdivided triangle per side, fanning to the centroid. Linking and tessellate
 * walk the cell indices in the same order, so the two must stay in step. Shared static scratch
 * vectors hold all intermediate values.
 */
package net.dalnetra.hedra.gl.blend;

import net.dalnetra.geometry.Vector3f;
import net.dalnetra.hedra.gl.geometry.Polyhedron;
import net.dalnetra.hedra.gl.loader.ObjectPool;

public final class Tessellation
{
    /**
     * Every instance shares these scratch fields, so tessellate must never run on two instances at
     * once. projectRing indexes these arrays up to the cell corner count - 1, which is at most
     * 3.
     */
    private static Vector3f[] scratchRowA = new Vector3f[5];
    private static Vector3f[] scratchRowB = new Vector3f[5];

    private static Vector3f scratchSum = new Vector3f();
    private static Vector3f scratchDiffA = new Vector3f();
    private static Vector3f scratchDiffB = new Vector3f();

    private static Vector3f[] scratchNormalsA = new Vector3f[5];
    private static Vector3f[] scratchNormalsB = new Vector3f[5];

    private static Vector3f scratchEdgeA = new Vector3f();
    private static Vector3f scratchEdgeB = new Vector3f();
    private static Vector3f scratchEdgeC = new Vector3f();

    private static Vector3f scratchQ = new Vector3f();
    private static Vector3f scratchR = new Vector3f();
    private static Vector3f scratchS = new Vector3f();
    private static Vector3f scratchT = new Vector3f();
    private static Vector3f scratchU = new Vector3f();
    private static Vector3f scratchV = new Vector3f();
    private static Vector3f scratchW = new Vector3f();

    static
    {
        for (int i = 0; i < scratchRowA.length; i++)
        {
            scratchRowA[i] = new Vector3f();
            scratchRowB[i] = new Vector3f();
            scratchNormalsA[i] = new Vector3f();
            scratchNormalsB[i] = new Vector3f();
        }
    }

    /**
     * columns matters only for quads; triangles and fans are sized by subdivisions alone.
     */
    public final int sides;
    public final int subdivisions;
    public final int columns;
    public final int cellCount;

    /**
     * State node of each cell, parallel to cells, so nodes[i] belongs to cells[i].
     */
    private Node[] nodes;

    public final ColoredField[] cells;
    /**
     * For triangles and quads, borderNodes[k] lists in order around the face the cells whose slot
     * k has no neighbor inside the face; for fans, borderNodes[s] holds the cells along polygon
     * edge s.
     */
    public final Node[][] borderNodes;
    /**
     * Scratch rows for the fan's spokes, allocated whenever sides is not 4 but filled only by
     * linkPolygonRings.
     */
    private Node[][] ringNodes;

    public Tessellation(int sides, int subdivisions, int columns, Polyhedron owner)
    {
        this.sides = sides;
        this.subdivisions = subdivisions;
        this.columns = columns;
        this.cellCount = cellCount(sides, subdivisions, columns);

        // Quad cells have four corners; every other face is cut into triangles with three.
        final int vertexCount = sides == 4 ? 4 : 3;
        this.nodes = new Node[cellCount];
        this.cells = new ColoredField[cellCount];

        for (int i = 0; i < cells.length; i++)
        {
            ColoredField cell = ObjectPool.acquire(owner, vertexCount);
            this.cells[i] = cell;
            // The node comes from the pooled cell itself, which ties the neighbor graph to the
            // same cells that tessellate fills.
            nodes[i] = cell.state;

        }

        if (this.sides == 4)
        {
            // The arrays run around the face as left column, bottom row, right column and top row,
            // matching linkQuadEdges.
            this.borderNodes = new Node[][]
                    {
                            new Node[subdivisions],
                            new Node[columns],
                            new Node[subdivisions],
                            new Node[columns]
                    };
        }
        else
        {
            this.borderNodes = new Node[sides][subdivisions];
            this.ringNodes = new Node[4][subdivisions];
        }

        if (this.sides == 3)
        {
            linkTriangleEdges(0, borderNodes[0], borderNodes[1], borderNodes[2]);
        }
        else if (this.sides == 4)
        {
            linkQuadEdges();
        }
        else
        {
            linkPolygonRings();
        }
    }

    // Triangles hold subdivisions^2 cells, quads a grid, other polygons one triangle fan per side.
    public static int cellCount(int sides, int subdivisions, int columns)
    {
        if (sides == 3)
        {
            return subdivisions * subdivisions;
        }
        if (sides == 4)
        {
            return subdivisions * columns;
        }
        // Example: a hexagon with subdivisions 2 has 2 * 2 * 6 = 24 cells, one subdivided triangle
        // of 4 cells per side.
        return subdivisions * subdivisions * sides;

    }

    /**
     * Writes subdivisions^2 cells from startCell, row by row away from corner0, where row r holds
     * 2r + 1 triangles. faceNormal is the flat face normal used as the normal blend target. Returns
     * the cell count so callers can advance.
     */
    private int fillTriangleFace(int startCell, Vector3f corner0, Vector3f corner1, Vector3f corner2,
                                 float radius, float squareness)
    {

        Vector3f[] vertices = scratchRowA;
        // edgeLeft and edgeRight run from corner0 to the other two corners. Their normalized cross
        // product is the flat face normal, and their unit directions become the tangents for down
        // and up cells.
        Vector3f edgeLeft = scratchEdgeA.copyFrom(corner1).subtract(corner0);
        Vector3f edgeRight = scratchEdgeB.copyFrom(corner2).subtract(corner0);
        Vector3f faceNormal = this.scratchSum.setCross(edgeLeft, edgeRight).normalize();
        Vector3f leftDir = scratchDiffA.copyFrom(edgeLeft).normalize();
        Vector3f rightDir = scratchDiffB.copyFrom(edgeRight).normalize();

        // initialLeft is the left end of the current row line and initialRight the vector from it
        // to the right end; the line above row 0 collapses to corner0 with zero length.
        Vector3f initialLeft = scratchR.copyFrom(corner0);
        Vector3f initialRight = scratchT.setZero();

        int rotation0 = 0;
        int columnsInRow = 1;

        for (int row = 0; row < subdivisions; row++)
        {

            // Fraction of the way from corner0 to this row's bottom line: with subdivisions 4, row
            // 0 ends at 0.25 and row 3 at 1.
            float rowLerp = (float) (row + 1) / subdivisions;

            // Keeps the previous line as this row's top edge before initialLeft and initialRight
            // advance to its bottom edge.
            Vector3f left = scratchQ.copyFrom(initialLeft);
            Vector3f rightBase = scratchS.copyFrom(initialRight);

            // The row vector is formed before corner0 is added, so the subtraction uses the offset
            // along edgeLeft rather than the absolute point.
            initialLeft.copyFrom(edgeLeft).scale(rowLerp);
            initialRight.copyFrom(edgeRight).scale(rowLerp).subtract(initialLeft);
            initialLeft.add(corner0);

            // Every row begins with its left edge: the top-left point, then the bottom-left point.
            vertices[0].copyFrom(left);
            vertices[1].copyFrom(initialLeft);


            int startRotation = rotation0;

            for (int col = 0; col < columnsInRow; col++)
            {

                Vector3f sideDir;

                int vertexFlip = col % 2;
                // Row r has 2r + 1 cells. Even columns step along the bottom line, which has r + 1
                // segments, and odd columns step along the top line, which has r. In row 1, column
                // 0 reaches 1/2 of the bottom, column 1 all of the top and column 2 all of the
                // bottom. Row 0 has only column 0, so the odd divisor is never 0.
                int colRemaining = (columnsInRow / 2 + 1) - (col % 2);

                // Rotation rises by one per row and by one per pair of columns, then wraps modulo
                // 3: row 2, column 3 gives 2 + 1 = 3, so restRotation is 0.
                float rotation = startRotation + col / 2;

                // Even columns point down, odd columns point up.
                if (col % 2 == 0)
                {
                    float colLerp = ((float) (col / 2 + 1)) / colRemaining;
                    vertices[2].copyFrom(initialRight).scale(colLerp).add(initialLeft);
                    sideDir = leftDir;
                }
                else
                {
                    float colLerp = ((float) (col / 2 + 1)) / colRemaining;
                    vertices[2].copyFrom(rightBase).scale(colLerp).add(left);
                    sideDir = rightDir;
                }

                ColoredField cell = cells[startCell];
                cell.restRotation = (int)(rotation % 3);
                // Projection writes into the shared scratchRowB and normal arrays, which go
                // straight to updateGeometry before the next cell reuses them.
                projectRing(vertices, faceNormal, sideDir, radius, squareness, scratchRowB, scratchNormalsA, scratchNormalsB);
                cell.updateGeometry(scratchRowB, scratchNormalsA, scratchNormalsB);

                // The new point replaces the bottom vertex after a down cell and the top vertex
                // after an up cell, so neighboring cells share an edge.
                vertices[1 - vertexFlip].copyFrom(vertices[2]);
                startCell++;
            }

            rotation0++;
            columnsInRow += 2;
        }

        return subdivisions * subdivisions;
    }

    /**
     * Walks the cells from startCell in the same row and column order as fillTriangleFace. Down
     * cells take slot 0 from the left, slot 1 from the cell below and slot 2 from the right. Up
     * cells take slot 0 from the left, slot 1 from the right and slot 2 from the cell above. The
     * slots left empty mark the left, bottom and right borders.
     */
    private int linkTriangleEdges(int startCell, Node[] leftSide, Node[] bottomSide, Node[] rightSide)
    {

        final int rows = subdivisions;
        final Node[] nodes = this.nodes;

        int vertexFlip;
        int index = startCell;

        int columnsInRow = 1;

        for (int row = 0; row < rows; row++)
        {
            for (int col = 0; col < columnsInRow; col++)
            {
                vertexFlip = col % 2;
                Node center = nodes[index];

                if (row > 0)
                {
                    if (vertexFlip == 1)
                    {
                        // The up cell in column c sits under the down cell in column c - 1 of the
                        // row above. That cell is columnsInRow - 1 indices back, because the row
                        // above has two fewer cells: in row 1, index 2 links to index 0.
                        center.linkNeighbor(2, nodes[index - columnsInRow + 1], 1);
                    }
                }

                if (col > 0)
                {
                    center.linkNeighbor(0, nodes[index - 1], vertexFlip + 1);
                }

                if (col == 0)
                {
                    leftSide[row] = center;
                }

                if (col == columnsInRow - 1)
                {
                    // Filled back to front, so the three arrays run one way around the triangle:
                    // left from corner0 to corner1, bottom from corner1 to corner2, and right from
                    // corner2 back to corner0.
                    rightSide[subdivisions - 1 - row] = center;
                }

                if (row == subdivisions - 1)
                {
                    if (vertexFlip == 0)
                    {
                        // Only down cells touch the bottom line. The last row has 2 * subdivisions
                        // - 1 cells, subdivisions of them in even columns, so col / 2 fills
                        // bottomSide exactly.
                        bottomSide[col / 2] = center;
                    }
                }

                index++;

            }

            columnsInRow += 2;
        }

        return subdivisions * subdivisions;
    }

    /**
     * The grid index is row * columns + column, the order tessellate writes. Slot 3 pairs with the
     * upper cell's slot 1 and slot 0 with the left cell's slot 2, so an empty slot k marks border
     * k. The borders run left top-down, bottom left-right, right bottom-up and top right-left.
     */
    private void linkQuadEdges()
    {
        int row;
        int column;

        row = 0;

        Node cell;

        int index;
        final int rows = subdivisions;
        final int columns = this.columns;

        final Node[] nodes = this.nodes;
        final Node[][] borderNodes = this.borderNodes;

        while (row < rows)
        {
            column = 0;
            while (column < columns)
            {

                index = row * columns + column;
                cell = nodes[index];

                if (row > 0)
                {
                    cell.linkNeighbor(3, nodes[(row - 1) * columns + column], 1);
                }

                if (column > 0)
                {
                    cell.linkNeighbor(0, nodes[row * columns + column - 1], 2);
                }

                if (column == 0)
                {
                    borderNodes[0][row] = cell;
                }

                if (row == rows - 1)
                {
                    borderNodes[1][column] = cell;
                }

                if (column == columns - 1)
                {
                    borderNodes[2][rows - 1 - row] = cell;
                }

                if (row == 0)
                {
                    borderNodes[3][columns - 1 - column] = cell;
                }

                column++;
            }


            row++;
        }
    }

    // Blends each vertex between its flat position and the sphere of the given radius.
    private void projectRing(Vector3f[] corners, Vector3f faceNormal, Vector3f faceTangent,
                             float radius, float roundness, Vector3f[] positionsOut, Vector3f[] normalsOut, Vector3f[] tangentsOut)
    {

        int cornerCount = this.sides == 4 ? 4 : 3;
        // roundness 0 keeps the flat point and the face normal, and 1 puts the point on the sphere
        // with the radial normal; values in between blend both linearly.
        float mix0 = 1.0f - roundness;

        for (int i = 0; i < cornerCount; i++)
        {

            Vector3f corner = corners[i];
            Vector3f result = positionsOut[i];
            Vector3f normal = normalsOut[i];

            float x = corner.x;
            float y = corner.y;
            float z = corner.z;

            float len0 = (float) Math.sqrt(x * x + y * y + z * z);
            // The direction is kept and only the length is blended: a corner at length 0.8 with
            // radius 1 and roundness 0.5 ends at 0.9. A corner at the origin has no direction, so
            // len0 must not be 0.
            float len1 = len0 * mix0 + (radius * roundness);

            float invLen = 1.0f / len0;
            float dx = x * invLen;
            float dy = y * invLen;
            float dz = z * invLen;

            normal.x = dx * roundness + faceNormal.x * mix0;
            normal.y = dy * roundness + faceNormal.y * mix0;
            normal.z = dz * roundness + faceNormal.z * mix0;
            normal.normalize();

            result.x = dx * len1;
            result.y = dy * len1;
            result.z = dz * len1;

            // Hands the face normal, the blended normal and the face tangent to
            // ColoredField.rotateFromTo, which writes this corner's tangent.
            ColoredField.rotateFromTo(faceNormal, normal, faceTangent, tangentsOut[i]);
        }
    }

    /**
     * Joins slot 1 of each rowA cell to slot 2 of rowB in reverse order, because the two arrays
     * run in opposite directions along the shared spoke.
     */
    private static void linkRings(Node[] rowA, Node[] rowB)
    {
        int neighbor;
        int columns = rowA.length;

        for (int j = 0; j < columns; j++)
        {
            neighbor = rowB.length - 1 - j;
            rowA[j].linkNeighbor(1, rowB[neighbor], 2);
        }
    }

    /**
     * Each fan triangle's left side is the polygon edge, its bottom side the spoke at the next
     * vertex, and its right side the spoke at its own vertex. ring0 keeps side 0's right spoke for
     * the final join, and ring2 takes each later side's right spoke. ring1 and ring3 swap after
     * every side, so ring1 holds the previous side's bottom spoke, which linkRings joins to the
     * current side's right spoke.
     */
    private void linkPolygonRings()
    {
        int side = 0;

        Node[] ring0 = ringNodes[0];
        Node[] ring1 = ringNodes[1];
        Node[] ring2 = ringNodes[2];
        Node[] ring3 = ringNodes[3];

        int offset = 0;

        while (side < sides)
        {

            offset += linkTriangleEdges(offset, borderNodes[side], ring3, side == 0 ? ring0 : ring2);

            if (side > 0)
            {
                linkRings(ring1, ring2);
            }

            side++;

            Node[] tempRow = ring1;
            ring1 = ring3;
            ring3 = tempRow;
        }

        // After the loop, ring1 holds the last side's bottom spoke at vertex 0, which closes the
        // fan against side 0's right spoke.
        linkRings(ring1, ring0);
    }

    public final void tessellate(Vector3f[] vertices, float radius, float roundness)
    {

        if (sides == 3)
        {
            fillTriangleFace(0, vertices[0], vertices[1], vertices[2], radius, roundness);
        }
        else if (sides == 4)
        {
            Vector3f[] vecRow;
            int restRotation;

            final int rows = subdivisions;
            final int cols = columns;
            final float invRows = 1.0f / rows;
            final float invCols = 1.0f / cols;

            vecRow = scratchRowA;

            Vector3f upAxis = scratchEdgeA;
            Vector3f upMax = scratchEdgeB;
            Vector3f sideAxis = scratchEdgeC;

            // Row by row, the left end moves from vertices[0] to vertices[1] and the right end
            // from vertices[3] to vertices[2]; upAxis and upMax are those two paths, and sideAxis
            // is the first line.
            upAxis.copyFrom(vertices[1]).subtract(vertices[0]);
            upMax.copyFrom(vertices[2]).subtract(vertices[3]);
            sideAxis.copyFrom(vertices[3]).subtract(vertices[0]);
            // Flat face normal shared by every cell of the quad.
            scratchSum.setCross(upAxis, sideAxis).normalize();

            // Same scheme as fillTriangleFace: scratchR is the left end of the current line and
            // scratchT the vector to its right end, starting with the line from vertices[0] to
            // vertices[3].
            scratchR.copyFrom(vertices[0]);
            scratchT.copyFrom(sideAxis);

            float rowLerp;
            float columnLerp;
            for (int row = 0; row < rows; row++)
            {
                rowLerp = (row + 1) * invRows;

                scratchQ.copyFrom(scratchR);
                scratchS.copyFrom(scratchT);

                // The new right vector, (vertices[3] + upMax * t) - (vertices[0] + upAxis * t), is
                // formed before vertices[0] is added to scratchR.
                scratchR.copyFrom(upAxis).scale(rowLerp);
                scratchT.copyFrom(upMax).scale(rowLerp).add(sideAxis).subtract(scratchR);
                scratchR.add(vertices[0]);

                scratchU.copyFrom(scratchQ);
                scratchV.copyFrom(scratchR);
                for (int col = 0; col < cols; col++)
                {
                    columnLerp = (col + 1) * invCols;

                    // Cell corners are the previous line's start, the current line's start, the
                    // current line's next point and the previous line's next point; scratchU and
                    // scratchV then carry the far corners to the next column.
                    vecRow[0].copyFrom(scratchU);
                    vecRow[1].copyFrom(scratchV);
                    vecRow[2].copyFrom(scratchT).scale(columnLerp).add(scratchR);
                    vecRow[3].copyFrom(scratchS).scale(columnLerp).add(scratchQ);

                    // Copied before the corner rotation below, which reorders the references
                    // inside scratchRowA, so they hold the unrotated far corners.
                    scratchU.copyFrom(vecRow[3]);
                    scratchV.copyFrom(vecRow[2]);

                    ColoredField cell = cells[row * cols + col];

                    // rows / 2 rounds down, so with 5 rows only rows 0 and 1 count as the first
                    // half.
                    boolean flipY = row < rows / 2;
                    boolean flipX = col < cols / 2;
                    // The base value cycles over 0 to 3: row 3, column 1 gives (1 + 1) % 2 = 0,
                    // plus 2 * 1, so 2.
                    restRotation = (row / 2 + col) % 2;
                    restRotation = ((row % 2) * 2) + restRotation;

                    // Cells in the off-diagonal quadrants start from the next corner.
                    if (flipY != flipX)
                    {
                        // Starting one corner later lowers the rotation by one modulo 4, so 2
                        // becomes 1 and 0 becomes 3.
                        cell.setRotationBase(3);
                        restRotation = (restRotation + 3) % 4;

                        Vector3f temp = vecRow[0];
                        vecRow[0] = vecRow[1];
                        vecRow[1] = vecRow[2];
                        vecRow[2] = vecRow[3];
                        vecRow[3] = temp;
                    }
                    else
                    {
                        cell.setRotationBase(0);
                    }

                    cell.restRotation = restRotation % 4;

                    // The tangent is the cell's first edge, taken after any rotation.
                    Vector3f axis0 = scratchDiffA.copyFrom(vecRow[1]).subtract(vecRow[0]).normalize();
                    projectRing(vecRow, scratchSum, axis0, radius, roundness, scratchRowB, scratchNormalsA, scratchNormalsB);
                    cell.updateGeometry(scratchRowB, scratchNormalsA, scratchNormalsB);
                }
            }
        }
        else
        {
            // Centroid of the vertices, held in scratchW, which fillTriangleFace never writes, so
            // it survives every side.
            Vector3f origin = scratchW.setZero();
            Vector3f corner0;
            Vector3f corner1;

            for (int i = 0; i < sides; i++)
            {
                origin.add(vertices[i]);
            }

            origin.scale(1.0f / sides);

            int startIndex = 0;

            // Side s is the triangle from vertex s to vertex s + 1 to the centroid, with the last
            // one wrapping to vertex 0; startIndex advances by subdivisions squared, matching the
            // offsets used by linkPolygonRings.
            for (int side = 0; side < sides; side++)
            {
                corner0 = vertices[side];
                corner1 = vertices[(side + 1) % sides];
                startIndex += fillTriangleFace(startIndex, corner0, corner1, origin, radius, roundness);
            }
        }
    }
}
