/*
 * Builds and draws one three- or four-sided tile. The corner points form a top face, and each
 * corner gets three ring points lifted along the normal, with normals and tangents blended from
 * the strips around them. updateGeometry computes that geometry into per-instance arrays,
 * updateRotation picks a corner rotation from the neighbor states, and uploadVertices interleaves
 * both with UV patches into a 68-byte-per-vertex slice of the bound array buffer at the position
 * given to setVertexBase. createIndexBuffer must run once before setSides, which fixes the shape
 * and resets the animations. Each frame, update steps the animators and fills a 25-float uniform
 * block, and draw sends that block with the attribute pointers and issues byte-indexed triangle
 * strips. Static scratch vectors and staging buffers are shared by all instances.
 */
package net.dalnetra.hedra.gl.blend;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import net.dalnetra.geometry.Vector3f;
import net.dalnetra.hedra.gl.GLWrap;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.polyhedron.FaceShaderProgram;
import net.dalnetra.solver.ScalarSolver;

/**
 * Each instance keeps its own geometry in float arrays, while the static arrays are lookup tables
 * and scratch space used by every instance. Two updateGeometry or uploadVertices calls running at
 * the same time would overwrite each other's intermediates.
 */
public final class ColoredField {
    /**
     * Triangle-strip element indices, indexed by side count. Only entries 3 and 4 exist, so
     * setSides accepts only those two values.
     */
    private static final byte[][] triangleIndices;
    private static final byte[][] ringIndices;
    /**
     * Triangle lists returned by getTopTriangles and getRingTriangles. Their values index the xyz
     * points of topPositions and ringPositions, not the vertices of the GL slice.
     */
    private static final int[][] topTriangles;
    private static final int[][] ringTriangles;
    /**
     * Per-side-count factors used by updateGeometry. minRadius, and minRadius plus radiusRange,
     * set how far ring points sit along the edges, and spacing turns the perimeter into the lift
     * along the normal.
     */
    private static final float[] minRadius;
    private static final float[] radiusRange;
    private static final float[] spacing;
    /**
     * Byte offsets of each side count's strips inside the element buffer, filled by
     * createIndexBuffer. Until it runs they read 0.
     */
    private static final int[] triangleOffsets;
    private static final int[] ringOffsets;
    /**
     * Staging array for one field's interleaved vertices, shared by all instances and filled and
     * uploaded within a single uploadVertices call.
     */
    private static final float[] vertexData;
    private static final FloatBuffer vertexBuffer;
    private static ByteBuffer indexBuffer;
    /**
     * Scratch vectors reused by updateGeometry. sideNormals and sideTangents end up holding
     * references to these objects, not copies.
     */
    private static Vector3f[] scratchA;
    private static Vector3f[] scratchB;
    private static Vector3f scratchVec;
    private static MeshTables shapeTables;
    private static Vector3f[] pointsA;
    private static Vector3f[] pointsB;
    private static Vector3f[] pointsC;
    private static Vector3f[] pointsD;
    private static Vector3f[] ringA;
    private static Vector3f[] ringB;
    private static Vector3f[] ringC;
    private static Vector3f[] ringD;
    private static Vector3f[] ringE;
    private static Vector3f[] ringF;
    private static Vector3f[] ringG;
    private static Vector3f[] ringH;
    private static Vector3f[] ringI;
    private static Vector3f[] sideNormals;
    private static Vector3f[] sideTangents;
    /**
     * Top normal with w = 0, written by updateGeometry and dotted with the vector passed to update
     * to get fieldAlpha.
     */
    private float[] quadCenter;
    /**
     * Layout as draw uploads it: floats 0-3 field shine, 4-19 a 4x4 link shine matrix, 20 field
     * color suppressing, and 21-24 link color suppressing.
     */
    private float[] uniformValues;
    /**
     * Set whenever an animation input changes. update clears it, then sets it again while any
     * animator still reports progress.
     */
    private boolean dirty;
    public Node state;
    private int sideCount;
    /**
     * Corner offset used to choose the UV patch in uploadVertices and to map edges in triggerEdge.
     * For boundary fields updateRotation keeps it below sideCount.
     */
    private int rotation;
    /**
     * Neighbor pattern code from updateRotation, 0 for fields that are not boundaries.
     */
    private int deadCount;
    public int restRotation;
    /**
     * Added to both the computed rotation and the edge index in triggerEdge, so the two stay in
     * the same frame.
     */
    private int rotationBase;
    private int shapeType;
    private int ringVertexCount;
    private int triangleIndexCount;
    private int ringIndexCount;
    private int triangleIndexOffset;
    private int ringIndexOffset;
    /**
     * Flat xyz geometry for this instance. The top arrays hold one point per corner (up to 4), and
     * the ring arrays hold three per corner (up to 12).
     */
    private float[] topPositions;
    private float[] topNormals;
    private float[] topTangents;
    private float[] faceNormalData;
    private float[] faceTangentData;
    private float[] ringPositions;
    private float[] ringNormals;
    private float[] ringTangents;
    /**
     * Byte size of this field's slice: sides top vertices plus 3 * sides ring vertices, at 68
     * bytes each.
     */
    private int vertexBytes;
    private int vertexBase;
    private ToneMapper centerWobble;
    private ToneMapper[] edgeWobbles;
    private ScalarSolver fieldTimer;
    private float fieldAlpha;
    /**
     * Absolute byte offsets of each attribute in the bound array buffer, derived from vertexBase
     * by setVertexBase.
     */
    private int uvOffset;
    private int positionOffset;
    private int normalOffset;
    private int tangentOffset;
    private int faceNormalOffset;
    private int faceTangentOffset;
    private boolean lit;

    /**
     * Subtracts from result the part of the offset (dx, dy, dz) that points along normal, which
     * must have unit length, so the offset keeps only its in-plane part. Example: an offset of (0,
     * 0.05, 0.05) with normal (0, 0, 1) moves result by (0, 0, -0.05).
     */
    private static void removeNormalComponent(Vector3f result, float dx, float dy, float dz, Vector3f normal) {
        float normalX = normal.x;
        float normalY = normal.y;
        float normalZ = normal.z;
        float dot = dx * normalX + dy * normalY + dz * normalZ;
        result.x -= dot * normalX;
        result.y -= dot * normalY;
        result.z -= dot * normalZ;
    }

    // Rotates v by the rotation that turns e1 into e2 and stores the result in out.
    public static void rotateFromTo(Vector3f e1, Vector3f e2, Vector3f v, Vector3f out) {
        // Builds the axis-angle rotation matrix from the cross product (axis times sine) and the
        // dot product (cosine), which assumes e1 and e2 are unit vectors. Example: e1 = (1,0,0),
        // e2 = (0,1,0) and v = (1,0,0) give cross (0,0,1), dot 0 and out = (0,1,0).
        float x1 = e1.x;
        float y1 = e1.y;
        float z1 = e1.z;
        float x2 = e2.x;
        float y2 = e2.y;
        float z2 = e2.z;
        float vx = v.x;
        float vy = v.y;
        float vz = v.z;
        float cx = y1 * z2 - z1 * y2;
        float cy = z1 * x2 - x1 * z2;
        float cz = x1 * y2 - y1 * x2;
        float lenSq = cx * cx + cy * cy + cz * cz;
        // A squared cross length of at most 1e-6 (a sine of about 0.001 for unit vectors) counts
        // as parallel, and v is copied unchanged. This also covers opposite vectors, which are not
        // turned.
        if (lenSq > 1.0e-06f) {
            float len = (float) Math.sqrt(lenSq);
            float dot = x1 * x2 + y1 * y2 + z1 * z2;
            float invLen = 1.0f / len;
            float nx = cx * invLen;
            float ny = cy * invLen;
            float nz = cz * invLen;
            // c is one minus the cosine, and sx, sy, sz are the unit axis scaled back by the sine,
            // the two terms of the rotation formula.
            float c = 1.0f - dot;
            float sx = nx * len;
            float sy = ny * len;
            float sz = nz * len;
            float nxy = nx * ny * c;
            float nyz = ny * nz * c;
            float nzx = nz * nx * c;
            out.x = (nx * nx * c + dot) * vx + (nxy - sz) * vy + (sy + nzx) * vz;
            out.y = (nxy + sz) * vx + (ny * ny * c + dot) * vy + (nyz - sx) * vz;
            out.z = ((nzx - sy) * vx + (nyz + sx) * vy) + (nz * nz * c + dot) * vz;
        } else {
            out.x = vx;
            out.y = vy;
            out.z = vz;
        }
    }

    /**
     * Flattens the first count vectors into x, y, z triples starting at out[0], so out needs 3 *
     * count slots.
     */
    private static void copyPositions(float[] out, Vector3f[] vectors, int count) {
        int offset = 0;
        for (int i = 0; i < count; i++) {
            Vector3f v = vectors[i];
            out[offset++] = v.x;
            out[offset++] = v.y;
            out[offset++] = v.z;
        }
    }

    /**
     * Interleaves a[i], b[i] and c[i] for each index, placing them at slots 9i, 9i+3 and 9i+6.
     * Ring vertices 3i, 3i+1 and 3i+2 therefore come from a, b and c in that order.
     */
    private static void copyVertices(float[] out, Vector3f[] a, Vector3f[] b, Vector3f[] c, int count) {
        int offset = 0;
        for (int i = 0; i < count; i++) {
            Vector3f av = a[i];
            Vector3f bv = b[i];
            Vector3f cv = c[i];
            out[offset++] = av.x;
            out[offset++] = av.y;
            out[offset++] = av.z;
            out[offset++] = bv.x;
            out[offset++] = bv.y;
            out[offset++] = bv.z;
            out[offset++] = cv.x;
            out[offset++] = cv.y;
            out[offset++] = cv.z;
        }
    }

    public static int identity(int value) {
        return value;
    }

    public static int triple(int value) {
        return value * 3;
    }

    /**
     * Packs the face and ring strips for side count 3, then 4, back to back and records where each
     * starts: face 3 at byte 0, ring 3 at 3, face 4 at 19 and ring 4 at 23. Needs a current GL
     * context and must run before setSides, which copies these offsets.
     */
    public static int createIndexBuffer() {
        ByteBuffer buffer = indexBuffer;
        ((Buffer) buffer).position(0);
        int currentOffset = 0;
        for (int i = 3; i <= 4; i++) {
            triangleOffsets[i] = currentOffset;
            buffer.put(triangleIndices[i]);
            currentOffset += triangleIndices[i].length;
            ringOffsets[i] = currentOffset;
            buffer.put(ringIndices[i]);
            currentOffset += ringIndices[i].length;
        }
        ((Buffer) buffer).position(0);
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        int indexBufferId = ids[0];
        // The index buffer is unbound again after the upload.
        GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        GLWrap.bufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffer.capacity(), buffer);
        GLWrap.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        return indexBufferId;
    }

    public final int getSideCount() {
        return sideCount;
    }

    public final void update(float rx, float ry, float rz, long now) {
        // Works in two passes. When dirty, interior fields step their animators, and any mapper
        // with pending changes writes into uniformValues. The alpha pass then runs on every call.
        if (dirty) {
            dirty = false;
            if (!state.isBoundary) {
                // A true result from any animator keeps the field dirty and requests another
                // frame, so the next update steps the animators again.
                boolean dynamicDirty = centerWobble.update(now);
                int edgeCount = sideCount;
                ToneMapper[] edgeWobbles = this.edgeWobbles;
                for (int i = 0; i < edgeCount; i++) {
                    if (edgeWobbles[i].update(now)) {
                        dynamicDirty = true;
                    }
                }
                // The field timer advances only while the node is anchored, matching draw, which
                // reads it only then.
                if (state.isAnchored && fieldTimer.step(now)) {
                    dynamicDirty = true;
                }
                if (dynamicDirty) {
                    dirty = true;
                    HedraView.requestFrame();
                }
            }
            ToneMapper centerWobble = this.centerWobble;
            ToneMapper[] edgeWobbles = this.edgeWobbles;
            float[] shineValues = uniformValues;
            // Each mapper writes at the slots draw reads: the center at 0 and 20, and edge i at 4
            // + 4i and 21 + i, so edge 2 goes to 12 and 23.
            if (centerWobble.dirty) {
                centerWobble.shade(shineValues, 0, 20);
            }
            ToneMapper edgeWobble0 = edgeWobbles[0];
            if (edgeWobble0.dirty) {
                edgeWobble0.shade(shineValues, 4, 21);
            }
            ToneMapper edgeWobble1 = edgeWobbles[1];
            if (edgeWobble1.dirty) {
                edgeWobble1.shade(shineValues, 8, 22);
            }
            ToneMapper edgeWobble2 = edgeWobbles[2];
            if (edgeWobble2.dirty) {
                edgeWobble2.shade(shineValues, 12, 23);
            }
            // Only quads shade a fourth edge. For triangles, slots 16 and 24 are not written here.
            if (sideCount == 4) {
                ToneMapper edgeWobble3 = edgeWobbles[3];
                if (edgeWobble3.dirty) {
                    edgeWobble3.shade(shineValues, 16, 24);
                }
            }
        }
        float[] center = quadCenter;
        // fieldAlpha is the dot product of the top normal with (rx, ry, rz), clamped to 0..1. For
        // example, normal (0,0,1) with (0, 0.6, 0.8) gives 0.8, and a vector facing away gives a
        // negative dot that clamps to 0.
        float alpha = (center[0] * rx + center[1] * ry) + (center[2] * rz);
        if (alpha > 1.0f) {
            alpha = 1.0f;
        } else if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        fieldAlpha = alpha;
    }

    /**
     * sides must be 3 or 4, since the tables hold only those entries. The method resets everything
     * tied to the previous shape and replaces state with a new Node.
     */
    public final void setSides(int sides) {
        sideCount = sides;
        triangleIndexCount = triangleIndices[sides].length;
        ringIndexCount = ringIndices[sides].length;
        triangleIndexOffset = triangleOffsets[sides];
        ringIndexOffset = ringOffsets[sides];
        shapeType = sides;
        // Each corner yields three ring vertices, so the slice holds 4 * sides vertices: a
        // triangle takes (9 + 3) * 68 = 816 bytes and a quad (12 + 4) * 68 = 1088.
        int i = sides * 3;
        ringVertexCount = i;
        // 68 bytes (17 floats) per vertex
        vertexBytes = (i + sides) * 68;
        state = new Node(this, sides);
        rotationBase = 0;
        lit = false;
        dirty = true;
        centerWobble.reset();
        ToneMapper[] edgeWobbles = this.edgeWobbles;
        for (int i2 = 0; i2 < sides; i2++) {
            edgeWobbles[i2].reset();
        }
        // lit is cleared together with stopping the timer, so the next setLit(true) always
        // schedules a change.
        fieldTimer.stop();
        fieldAlpha = 0.0f;
    }

    /**
     * Maps the given edge to an edge mapper by undoing rotation and adding rotationBase. Adding
     * sideCount keeps the sum non-negative while rotation is below sideCount. Example: 4 sides,
     * base 0, rotation 1 and edge 0 give (0 + 0 + 4 - 1) % 4 = 3.
     */
    public final void triggerEdge(int edge, int level, long now) {
        int index = (rotationBase + edge + sideCount - rotation) % sideCount;
        edgeWobbles[index].submit(level, now);
        dirty = true;
    }

    public final void triggerCenter(int level, long now) {
        centerWobble.submit(level, now);
        dirty = true;
    }

    public final void draw(FaceShaderProgram shader, boolean faces) {
        Node state = this.state;
        // Only interior fields upload the animation uniforms. Boundary fields send just the alpha
        // and the attribute pointers.
        if (!state.isBoundary) {
            float[] uniformValues = this.uniformValues;
            // The offsets into uniformValues follow the layout written by update: a vector from 0,
            // a matrix from 4, a scalar at 20 and a vector from 21.
            GLES20.glUniform4fv(shader.fieldShineLoc, 1, uniformValues, 0);
            GLES20.glUniform1f(shader.fieldColorSuppressingLoc, uniformValues[20]);
            GLES20.glUniformMatrix4fv(shader.linkShineLoc, 1, false, uniformValues, 4);
            GLES20.glUniform4fv(shader.linkColorSuppressingLoc, 1, uniformValues, 21);
            if (state.isAnchored) {
                // The timer value is clamped to 0..1, and only values strictly between the ends go
                // through ColorMath.encodeSrgb, so 0 and 1 pass through exactly.
                float sample = (float) fieldTimer.getValue();
                float crackIntensity;
                if (sample <= 0.0f) {
                    crackIntensity = 0.0f;
                } else if (sample >= 1.0f) {
                    crackIntensity = 1.0f;
                } else {
                    crackIntensity = ColorMath.encodeSrgb(sample);
                }
                GLES20.glUniform1f(shader.crackShineIntensityLoc, crackIntensity);
            }
        }
        // fieldAlpha is the value computed by the most recent update call.
        GLES20.glUniform1f(shader.fieldShadePercentLoc, fieldAlpha);
        // 68 is the byte stride.
        GLES20.glVertexAttribPointer(shader.texCoordLoc, 2, GLES20.GL_FLOAT, false, 68, uvOffset);
        // Each offset already includes vertexBase, so the shared 68-byte stride reads only this
        // field's slice of the array buffer.
        GLES20.glVertexAttribPointer(shader.vertPosLoc, 4, GLES20.GL_FLOAT, false, 68, positionOffset);
        GLES20.glVertexAttribPointer(shader.fieldNormalLoc, 4, GLES20.GL_FLOAT, false, 68, normalOffset);
        GLES20.glVertexAttribPointer(shader.fieldTangentXLoc, 4, GLES20.GL_FLOAT, false, 68, tangentOffset);
        // The face strip indexes only top vertices, and the ring strip only ring vertices, which
        // start at index sides.
        if (faces) {
            // Only top vertices carry face normal and face tangent data, so those attributes are
            // set up only for the face strip.
            GLES20.glVertexAttribPointer(shader.faceNormalLoc, 4, GLES20.GL_FLOAT, false, 68, faceNormalOffset);
            GLES20.glVertexAttribPointer(shader.faceTangentXLoc, 4, GLES20.GL_FLOAT, false, 68, faceTangentOffset);
            // The final argument is a byte offset into the bound element buffer, and it equals the
            // index offset because each index is a single byte.
            GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, triangleIndexCount, GLES20.GL_UNSIGNED_BYTE, triangleIndexOffset);
        } else {
            GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, ringIndexCount, GLES20.GL_UNSIGNED_BYTE, ringIndexOffset);
        }
    }

    /**
     * Only a change in value schedules the timer toward 1 or 0, so repeated calls with the same
     * value schedule nothing.
     */
    public final void setLit(boolean nextLit, long now) {
        if (lit != nextLit) {
            lit = nextLit;
            fieldTimer.scheduleValue(nextLit ? 1.0d : 0.0d, now);
            dirty = true;
        }
    }

    /**
     * Each input array must hold at least sideCount entries. Positions are copied into scratch,
     * while the per-corner normals and tangents go as given into faceNormalData and
     * faceTangentData for the top vertices.
     */
    public final void updateGeometry(Vector3f[] positions, Vector3f[] faceNormalsIn, Vector3f[] faceTangentsIn) {
        int faceCount = sideCount;
        Vector3f[] centerCopies = pointsA;
        float[] frameComponentsA = faceNormalData;
        float[] frameComponentsB = faceTangentData;
        int offset = 0;
        for (int i = 0; i < faceCount; i++) {
            Vector3f centerCopy = centerCopies[i];
            Vector3f source = positions[i];
            centerCopy.x = source.x;
            centerCopy.y = source.y;
            centerCopy.z = source.z;
            Vector3f sideA = faceNormalsIn[i];
            Vector3f sideB = faceTangentsIn[i];
            frameComponentsA[offset] = sideA.x;
            frameComponentsB[offset] = sideB.x;
            offset++;
            frameComponentsA[offset] = sideA.y;
            frameComponentsB[offset] = sideB.y;
            offset++;
            frameComponentsA[offset] = sideA.z;
            frameComponentsB[offset] = sideB.z;
            offset++;
        }
        Vector3f[] insetPoints = pointsB;
        Vector3f[] midPoints = pointsC;
        Vector3f[] outerPoints = pointsD;
        Vector3f[] faceNormals = sideNormals;
        Vector3f[] faceTangents = sideTangents;
        Vector3f[] edgeA = ringA;
        Vector3f[] edgeB = ringB;
        Vector3f[] edgeC = ringC;
        Vector3f[] edgeD = ringD;
        Vector3f[] edgeE = ringE;
        Vector3f[] edgeF = ringF;
        Vector3f[] edgeG = ringG;
        Vector3f[] edgeH = ringH;
        Vector3f[] edgeI = ringI;
        Vector3f diff = scratchVec;
        // Edges are built from last to first, so edgeI[i] = corner i+1 minus corner i, with the
        // last edge wrapping to corner 0. totalLength ends as the perimeter, which is 4 for a unit
        // square.
        float totalLength = 0.0f;
        float nextX = centerCopies[0].x;
        float nextY = centerCopies[0].y;
        float nextZ = centerCopies[0].z;
        for (int i = faceCount - 1; i >= 0; i--) {
            float currentX = centerCopies[i].x;
            float currentY = centerCopies[i].y;
            float currentZ = centerCopies[i].z;
            float dx = nextX - currentX;
            float dy = nextY - currentY;
            float dz = nextZ - currentZ;
            Vector3f edge = edgeI[i];
            edge.x = dx;
            edge.y = dy;
            edge.z = dz;
            totalLength += (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            nextX = currentX;
            nextY = currentY;
            nextZ = currentZ;
        }
        // Ring points sit at radius (0.05) and inset (0.2) of an edge's length from the corner,
        // and the lift is perimeter * spacing. For the unit square that lift is 4 * 0.0375 = 0.15.
        float radius = minRadius[faceCount];
        float inset = radius + radiusRange[faceCount];
        float offsetAmount = totalLength * spacing[faceCount];
        // A triangle is flat, so one normal from the last and first edges, and the first edge as
        // tangent, serve all three corners.
        if (faceCount == 3) {
            Vector3f normal = scratchA[0].setNormalizedCross(edgeI[2], edgeI[0]);
            Vector3f tangentCopy = scratchB[0];
            Vector3f firstEdge = edgeI[0];
            tangentCopy.x = firstEdge.x;
            tangentCopy.y = firstEdge.y;
            tangentCopy.z = firstEdge.z;
            tangentCopy.normalize();
            for (int i = 0; i < 3; i++) {
                faceNormals[i] = normal;
                faceTangents[i] = tangentCopy;
            }
        } else {
            // A quad may bend along diagonal 0-2. Corner 1 gets the normal of triangle 0-1-2,
            // corner 3 the normal of triangle 2-3-0, and corners 0 and 2 their normalized sum.
            Vector3f a = scratchA[0].setNormalizedCross(edgeI[0], edgeI[1]);
            Vector3f b = scratchA[1].setNormalizedCross(edgeI[2], edgeI[3]);
            Vector3f normal = scratchA[2];
            normal.x = a.x + b.x;
            normal.y = a.y + b.y;
            normal.z = a.z + b.z;
            normal.normalize();
            faceNormals[0] = normal;
            faceNormals[1] = a;
            faceNormals[2] = normal;
            faceNormals[3] = b;
            // Rotates the diagonal by 45 degrees about the averaged normal.
            float normalX = normal.x;
            float normalY = normal.y;
            float normalZ = normal.z;
            // The products with 0.70710677 and 0.29289323 are the sine/cosine and one-minus-cosine
            // terms of that rotation, written out inline instead of calling rotateFromTo.
            float halfX = -0.70710677f * normalX;
            float halfY = -0.70710677f * normalY;
            float halfZ = -0.70710677f * normalZ;
            float coefficient = normalX * normalY * 0.29289323f;
            float coefficient2 = normalY * normalZ * 0.29289323f;
            float coefficient3 = normalZ * normalX * 0.29289323f;
            float deltaX = centerCopies[2].x - centerCopies[0].x;
            float deltaY = centerCopies[2].y - centerCopies[0].y;
            float deltaZ = centerCopies[2].z - centerCopies[0].z;
            Vector3f tangentCopy = scratchB[0];
            tangentCopy.x = (normalX * normalX * 0.29289323f + 0.70710677f) * deltaX + (coefficient - halfZ) * deltaY + (halfY + coefficient3) * deltaZ;
            tangentCopy.y = (coefficient + halfZ) * deltaX + (normalY * normalY * 0.29289323f + 0.70710677f) * deltaY + (coefficient2 - halfX) * deltaZ;
            tangentCopy.z = (coefficient3 - halfY) * deltaX + (coefficient2 + halfX) * deltaY + (normalZ * normalZ * 0.29289323f + 0.70710677f) * deltaZ;
            tangentCopy.normalize();
            Vector3f tmpTangent1 = scratchB[1];
            // Corners 1 and 3 get that tangent turned by the same rotation that carries the
            // averaged normal onto their own normal.
            rotateFromTo(normal, a, tangentCopy, tmpTangent1);
            Vector3f tmpTangent3 = scratchB[2];
            rotateFromTo(normal, b, tangentCopy, tmpTangent3);
            faceTangents[0] = tangentCopy;
            faceTangents[1] = tmpTangent1;
            faceTangents[2] = tangentCopy;
            faceTangents[3] = tmpTangent3;
        }
        // The previous edge for corner 0 is the wrap from the last corner. Each pass then keeps
        // the current edge's scaled vectors as the previous edge for the next corner.
        Vector3f lastPoint = centerCopies[faceCount - 1];
        Vector3f nextPoint = centerCopies[0];
        float spanX = nextPoint.x - lastPoint.x;
        float spanY = nextPoint.y - lastPoint.y;
        float spanZ = nextPoint.z - lastPoint.z;
        float innerX = spanX * radius;
        float innerY = spanY * radius;
        float innerZ = spanZ * radius;
        float outerX = spanX * inset;
        float outerY = spanY * inset;
        float outerZ = spanZ * inset;
        for (int i = 0; i < faceCount; i++) {
            float originX = nextPoint.x;
            float originY = nextPoint.y;
            float originZ = nextPoint.z;
            nextPoint = centerCopies[(i + 1) % faceCount];
            Vector3f insetPoint = insetPoints[i];
            Vector3f midPoint = midPoints[i];
            Vector3f outerPoint = outerPoints[i];
            float negInnerX = -innerX;
            float negInnerY = -innerY;
            float negInnerZ = -innerZ;
            float negOuterX = -outerX;
            float negOuterY = -outerY;
            float negOuterZ = -outerZ;
            float deltaX = nextPoint.x - originX;
            float deltaY = nextPoint.y - originY;
            float deltaZ = nextPoint.z - originZ;
            innerX = deltaX * radius;
            innerY = deltaY * radius;
            innerZ = deltaZ * radius;
            outerX = deltaX * inset;
            outerY = deltaY * inset;
            outerZ = deltaZ * inset;
            // insetPoint steps back along the previous edge by inset and forward along the next
            // edge by radius, midPoint does the mirror image, and outerPoint steps by inset along
            // both. Unit square corner 0 (previous edge (0,-1,0), next edge (1,0,0)) gives inset
            // (0.05,0.2,0), mid (0.2,0.05,0) and outer (0.2,0.2,0) before the lift.
            insetPoint.x = originX + negOuterX + innerX;
            insetPoint.y = originY + negOuterY + innerY;
            insetPoint.z = originZ + negOuterZ + innerZ;
            midPoint.x = originX + outerX + negInnerX;
            midPoint.y = originY + outerY + negInnerY;
            midPoint.z = originZ + outerZ + negInnerZ;
            outerPoint.x = originX + negOuterX + outerX;
            outerPoint.y = originY + negOuterY + outerY;
            outerPoint.z = originZ + negOuterZ + outerZ;
            // At quad corners 0 and 2 the averaged normal differs from the neighbors' normals.
            // Each offset therefore drops its component along the normal of the triangle holding
            // that point's edge, keeping insetPoint in the previous triangle's plane and midPoint
            // in the next one's. outerPoint is flattened onto the averaged plane before its lift.
            if (faceCount == 4 && (i == 0 || i == 2)) {
                Vector3f leftNormal = faceNormals[(i + faceCount - 1) % faceCount];
                Vector3f rightNormal = faceNormals[i + 1];
                removeNormalComponent(insetPoint, innerX, innerY, innerZ, leftNormal);
                removeNormalComponent(midPoint, negInnerX, negInnerY, negInnerZ, rightNormal);
                Vector3f topNormal = faceNormals[0];
                removeNormalComponent(outerPoint, negOuterX, negOuterY, negOuterZ, topNormal);
                removeNormalComponent(outerPoint, outerX, outerY, outerZ, topNormal);
                outerPoint.x += topNormal.x * offsetAmount;
                outerPoint.y += topNormal.y * offsetAmount;
                outerPoint.z += topNormal.z * offsetAmount;
            } else {
                Vector3f normal = faceNormals[i];
                outerPoint.x += normal.x * offsetAmount;
                outerPoint.y += normal.y * offsetAmount;
                outerPoint.z += normal.z * offsetAmount;
            }
            // edgeA[i] is formed by crossNormalized from the spans outerPoint-to-insetPoint and
            // outerPoint-to-midPoint, giving one direction per corner patch. It is later weighted
            // at 0.3 into all three ring normals of that corner.
            diff.x = midPoint.x - outerPoint.x;
            diff.y = midPoint.y - outerPoint.y;
            diff.z = midPoint.z - outerPoint.z;
            Vector3f ringEdge = edgeA[i];
            ringEdge.x = insetPoint.x - outerPoint.x;
            ringEdge.y = insetPoint.y - outerPoint.y;
            ringEdge.z = insetPoint.z - outerPoint.z;
            ringEdge.crossNormalized(diff);
        }
        // edgeB[i] is built the same way for the strip between corner i and corner i+1, using
        // midPoint and outerPoint of i and insetPoint of the next corner.
        for (int i = 0; i < faceCount; i++) {
            int next = (i + 1) % faceCount;
            Vector3f outerPoint = outerPoints[i];
            Vector3f midPoint = midPoints[i];
            Vector3f insetPoint = insetPoints[next];
            diff.x = outerPoint.x - midPoint.x;
            diff.y = outerPoint.y - midPoint.y;
            diff.z = outerPoint.z - midPoint.z;
            Vector3f ringEdge = edgeB[i];
            ringEdge.x = insetPoint.x - midPoint.x;
            ringEdge.y = insetPoint.y - midPoint.y;
            ringEdge.z = insetPoint.z - midPoint.z;
            ringEdge.crossNormalized(diff);
        }
        // Each ring normal blends its corner's direction with the strip it borders: insetPoint
        // with the previous strip (0.7/0.3), midPoint with the following strip, and outerPoint
        // mostly with the face normal (0.5, 0.1, 0.1, 0.3). The weights sum to 1, and each result
        // is normalized.
        for (int i = 0; i < faceCount; i++) {
            int previous = (i + faceCount - 1) % faceCount;
            Vector3f faceNormal = faceNormals[i];
            Vector3f previousEdge = edgeB[previous];
            Vector3f currentEdge = edgeB[i];
            Vector3f crackNormal = edgeA[i];
            float crackX = crackNormal.x * 0.3f;
            float crackY = crackNormal.y * 0.3f;
            float crackZ = crackNormal.z * 0.3f;
            Vector3f blendA = edgeC[i];
            Vector3f blendB = edgeD[i];
            Vector3f blendC = edgeE[i];
            blendA.x = previousEdge.x * 0.7f + crackX;
            blendA.y = previousEdge.y * 0.7f + crackY;
            blendA.z = previousEdge.z * 0.7f + crackZ;
            blendA.normalize();
            blendB.x = crackX + currentEdge.x * 0.7f;
            blendB.y = currentEdge.y * 0.7f + crackY;
            blendB.z = currentEdge.z * 0.7f + crackZ;
            blendB.normalize();
            blendC.x = faceNormal.x * 0.5f + previousEdge.x * 0.1f + currentEdge.x * 0.1f + crackNormal.x * 0.3f;
            blendC.y = faceNormal.y * 0.5f + previousEdge.y * 0.1f + currentEdge.y * 0.1f + crackNormal.y * 0.3f;
            blendC.z = previousEdge.z * 0.1f + faceNormal.z * 0.5f + currentEdge.z * 0.1f + crackNormal.z * 0.3f;
            blendC.normalize();
        }
        Vector3f topNormal = faceNormals[0];
        Vector3f topTangent = faceTangents[0];
        // Ring tangents turn the top tangent by the rotation from the top normal to each ring
        // normal. All corners use corner 0's frame, even on a bent quad.
        for (int i = 0; i < faceCount; i++) {
            rotateFromTo(topNormal, edgeC[i], topTangent, edgeF[i]);
            rotateFromTo(topNormal, edgeD[i], topTangent, edgeG[i]);
            rotateFromTo(topNormal, edgeE[i], topTangent, edgeH[i]);
        }
        // Results are copied into this instance's arrays, so the shared scratch vectors can be
        // reused by the next field.
        copyPositions(topPositions, centerCopies, faceCount);
        copyPositions(topNormals, faceNormals, faceCount);
        copyPositions(topTangents, faceTangents, faceCount);
        copyVertices(ringPositions, insetPoints, midPoints, outerPoints, faceCount);
        copyVertices(ringNormals, edgeC, edgeD, edgeE, faceCount);
        copyVertices(ringTangents, edgeF, edgeG, edgeH, faceCount);
        // The top normal becomes quadCenter for the alpha computed in update.
        float[] center = quadCenter;
        Vector3f top = faceNormals[0];
        center[0] = top.x;
        center[1] = top.y;
        center[2] = top.z;
        center[3] = 0.0f;
    }

    public final int getVertexBytes() {
        return vertexBytes;
    }

    public final void setVertexBase(int base) {
        // base is this field's byte position in the shared array buffer. Each offset adds the
        // bytes of the attributes before it: 2 UV floats (8 bytes), then 3-float blocks of 12
        // bytes each.
        vertexBase = base;
        uvOffset = base + 0;
        positionOffset = base + 8;
        normalOffset = base + 20;
        tangentOffset = base + 32;
        faceNormalOffset = base + 44;
        faceTangentOffset = base + 56;
    }

    public final void updateRotation() {
        // Only boundary fields derive a rotation from their neighbors. All others use restRotation
        // with a dead count of 0.
        if (state.isBoundary) {
            int sides = sideCount;
            Node[] neighbors = state.neighbors;
            int dead = 0;
            boolean hasDeadCorner = false;
            // dead counts neighbors that are not boundaries. hasDeadCorner is set when two such
            // neighbors are consecutive, including the pair made of the last and first.
            for (int i = 0; i < sides; i++) {
                if (!neighbors[i].isBoundary) {
                    dead++;
                    if (!neighbors[(i + 1) % sides].isBoundary) {
                        hasDeadCorner = true;
                    }
                }
            }
            // Quads turn the count into a pattern code: two adjacent stays 2, two opposite becomes
            // 3, three becomes 4 and four becomes 5. Codes therefore run 0-5 for quads and 0-3 for
            // triangles.
            if (sides != 3 && dead >= 2) {
                if (dead == 2) {
                    dead = hasDeadCorner ? 2 : 3;
                } else {
                    dead++;
                }
            }
            int baseRotation = rotationBase;
            int localRotation = 0;
            boolean found = true;
            if (sideCount == 3) {
                // For a triangle with one non-boundary neighbor, the rotation is that neighbor's
                // index. With two, it is one past the single boundary neighbor, so only neighbor 1
                // being a boundary gives 2.
                if (dead != 0 && dead != 3) {
                    found = false;
                    for (int i = 0; i < sideCount; i++) {
                        if (neighbors[i].isBoundary) {
                            if (dead == 2) {
                                localRotation = (i + 1) % sideCount;
                                found = true;
                                break;
                            }
                        } else if (dead == 1) {
                            localRotation = i;
                            found = true;
                            break;
                        }
                    }
                }
            } else if (dead != 0 && dead != 5) {
                // For the opposite pair, the rotation is 1 when neighbors 1 and 3 are the
                // non-boundary ones, and 0 otherwise.
                if (dead == 3) {
                    if (neighbors[0].isBoundary) {
                        localRotation = 1;
                    }
                } else {
                    // Code 1 picks the non-boundary neighbor, code 4 picks one past the only
                    // boundary neighbor, and code 2 picks the first non-boundary neighbor whose
                    // successor is also non-boundary. Example: neighbors 3 and 0 non-boundary give
                    // 3.
                    found = false;
                    for (int i = 0; i < sideCount; i++) {
                        if (neighbors[i].isBoundary) {
                            if (dead == 4) {
                                localRotation = (i + 1) % sideCount;
                                found = true;
                                break;
                            }
                        } else if (dead == 1 || dead == 2 && !neighbors[(i + 1) % sideCount].isBoundary) {
                            localRotation = i;
                            found = true;
                            break;
                        }
                    }
                }
            }
            // When no neighbor matches, the error is logged and localRotation stays 0.
            if (!found) {
                Log.e("ColoredField", "Should never happen: dead field rotation failed!");
            }
            // rotationBase is added here so rotation shares a frame with triggerEdge, which
            // subtracts rotation and adds rotationBase back.
            rotation = (baseRotation + localRotation) % sideCount;
            deadCount = dead;
            return;
        }
        rotation = restRotation;
        deadCount = 0;
    }

    public final void setRotationBase(int base) {
        rotationBase = base;
    }

    public final int getRotation() {
        return rotation;
    }

    public final int getDeadCount() {
        return deadCount;
    }

    public final float[] getTopPositions() {
        return topPositions;
    }

    public final float[] getRingPositions() {
        return ringPositions;
    }

    /**
     * Both triangle getters index by sideCount, so setSides must have run first.
     */
    public final int[] getTopTriangles() {
        return topTriangles[sideCount];
    }

    public final int[] getRingTriangles() {
        return ringTriangles[sideCount];
    }

    public final void uploadVertices() {
        // Must follow updateGeometry and updateRotation. It interleaves the last computed geometry
        // with the UV patches chosen by rotation. Top vertices come first and ring vertices
        // follow, matching ring indices that start at sides.
        int rotation = this.rotation;
        int topCount = shapeType;
        int sideVertexCount = ringVertexCount;
        // Patch 0 supplies UVs for the top vertices and patch 1 for the ring vertices, two floats
        // per vertex.
        float[] bumpMap0 = shapeTables.getPatch(sideCount, 0, rotation);
        float[] positions = topPositions;
        float[] normals = topNormals;
        float[] tangents = topTangents;
        float[] frameA = faceNormalData;
        float[] frameB = faceTangentData;
        float[] bumpMap1 = shapeTables.getPatch(sideCount, 1, rotation);
        float[] capA = ringPositions;
        float[] capB = ringNormals;
        float[] capC = ringTangents;
        float[] data = vertexData;
        int offset = 0;
        for (int i = 0; i < topCount; i++) {
            int uvIndex = i * 2;
            int positionX = i * 3;
            int positionY = positionX + 1;
            int positionZ = positionX + 2;
            // Each vertex takes 17 floats: UV 2, position 3, normal 3, tangent 3, face normal 3
            // and face tangent 3, in the order setVertexBase expects.
            data[offset++] = bumpMap0[uvIndex];
            data[offset++] = bumpMap0[uvIndex + 1];
            data[offset++] = positions[positionX];
            data[offset++] = positions[positionY];
            data[offset++] = positions[positionZ];
            data[offset++] = normals[positionX];
            data[offset++] = normals[positionY];
            data[offset++] = normals[positionZ];
            data[offset++] = tangents[positionX];
            data[offset++] = tangents[positionY];
            data[offset++] = tangents[positionZ];
            data[offset++] = frameA[positionX];
            data[offset++] = frameA[positionY];
            data[offset++] = frameA[positionZ];
            data[offset++] = frameB[positionX];
            data[offset++] = frameB[positionY];
            data[offset++] = frameB[positionZ];
        }
        for (int i = 0; i < sideVertexCount; i++) {
            int uvIndex = i * 2;
            int positionX = i * 3;
            int positionY = positionX + 1;
            int positionZ = positionX + 2;
            data[offset++] = bumpMap1[uvIndex];
            data[offset++] = bumpMap1[uvIndex + 1];
            data[offset++] = capA[positionX];
            data[offset++] = capA[positionY];
            data[offset++] = capA[positionZ];
            data[offset++] = capB[positionX];
            data[offset++] = capB[positionY];
            data[offset++] = capB[positionZ];
            data[offset++] = capC[positionX];
            data[offset++] = capC[positionY];
            data[offset++] = capC[positionZ];
            // side vertices leave the last six floats of the 17-float stride untouched
            offset += 6;
        }
        // vertexBytes / 4 floats are written, for example 204 for a triangle (12 vertices of 17
        // floats). The relative put advances the position, so the buffer is rewound before the
        // upload, leaving it at 0 for the next call's put.
        vertexBuffer.put(data, 0, vertexBytes / 4);
        FloatBuffer buffer = vertexBuffer;
        ((Buffer) buffer).position(0);
        // The data is written at vertexBase in whichever buffer is bound to GL_ARRAY_BUFFER.
        GLWrap.bufferSubData(GLES20.GL_ARRAY_BUFFER, vertexBase, vertexBytes, buffer);
    }

    static {
        byte[] triangleFaceIndices;
        byte[] quadFaceIndices;
        byte[] triangleRingIndices;
        byte[] quadRingIndices;
        // Tables are indexed by side count with null slots 0-2. The inner arrays are also captured
        // in locals so their lengths can size indexBuffer.
        triangleIndices = new byte[][]{
            null,
            null,
            null,
            triangleFaceIndices = new byte[]{0, 1, 2},
            quadFaceIndices = new byte[]{1, 2, 0, 3}
        };
        ringIndices = new byte[][]{
            null,
            null,
            null,
            triangleRingIndices = new byte[]{3, 4, 5, 6, 8, 7, 11, 9, 10, 10, 11, 3, 5, 5, 11, 8},
            quadRingIndices = new byte[]{4, 5, 6, 7, 9, 8, 8, 10, 9, 12, 6, 15, 4, 14, 14, 15, 13, 12, 11, 10}
        };
        topTriangles = new int[][]{
            null,
            null,
            null,
            new int[]{0, 1, 2},
            new int[]{0, 1, 2, 0, 2, 3}
        };
        ringTriangles = new int[][]{
            null,
            null,
            null,
            new int[]{0, 1, 2, 2, 1, 3, 2, 3, 5, 3, 4, 5, 5, 4, 6, 5, 6, 8, 6, 7, 8, 8, 7, 0, 8, 0, 2, 2, 5, 8},
            new int[]{0, 1, 2, 2, 1, 3, 2, 3, 5, 5, 3, 4, 5, 4, 8, 8, 4, 6, 8, 6, 7, 9, 11, 8, 9, 8, 7, 10, 11, 9, 10, 0, 11, 11, 0, 2, 11, 2, 8, 8, 2, 5}
        };
        // Per-side-count constants read by updateGeometry. Both radii are the same for triangles
        // and quads, while spacing differs.
        minRadius = new float[]{0.0f, 0.0f, 0.0f, 0.05f, 0.05f};
        radiusRange = new float[]{0.0f, 0.0f, 0.0f, 0.15f, 0.15f};
        spacing = new float[]{0.0f, 0.0f, 0.0f, 0.043333333f, 0.0375f};
        indexBuffer = GlUtil.allocateNativeBytes(
            triangleFaceIndices.length
                + 100
                + quadFaceIndices.length
                + triangleRingIndices.length
                + quadRingIndices.length
        );
        triangleOffsets = new int[5];
        ringOffsets = new int[5];
        // vertexData and vertexBuffer are shared by all instances and reused on every upload.
        vertexData = new float[17 * ((3 * 4) + 4) * 4];
        vertexBuffer = GlUtil.newFloatBuffer(vertexData.length);
        scratchA = new Vector3f[]{new Vector3f(), new Vector3f(), new Vector3f()};
        scratchB = new Vector3f[]{new Vector3f(), new Vector3f(), new Vector3f()};
        scratchVec = new Vector3f();
        shapeTables = new MeshTables();
        pointsA = new Vector3f[4];
        pointsB = new Vector3f[4];
        pointsC = new Vector3f[4];
        pointsD = new Vector3f[4];
        ringA = new Vector3f[4];
        ringB = new Vector3f[4];
        ringC = new Vector3f[4];
        ringD = new Vector3f[4];
        ringE = new Vector3f[4];
        ringF = new Vector3f[4];
        ringG = new Vector3f[4];
        ringH = new Vector3f[4];
        ringI = new Vector3f[4];
        // Four entries per array cover the largest supported shape, the quad.
        for (int index = 0; index < 4; index++) {
            pointsA[index] = new Vector3f();
            pointsB[index] = new Vector3f();
            pointsC[index] = new Vector3f();
            pointsD[index] = new Vector3f();
            ringA[index] = new Vector3f();
            ringB[index] = new Vector3f();
            ringC[index] = new Vector3f();
            ringD[index] = new Vector3f();
            ringE[index] = new Vector3f();
            ringF[index] = new Vector3f();
            ringG[index] = new Vector3f();
            ringH[index] = new Vector3f();
            ringI[index] = new Vector3f();
        }
        // updateGeometry fills these with references to scratchA and scratchB vectors.
        sideNormals = new Vector3f[4];
        sideTangents = new Vector3f[4];
    }

    public ColoredField() {
        // Array sizes assume at most four corners: 4 * 3 floats for top data and 12 ring vertices
        // * 3 for ring data. uniformValues has 4 + 16 + 1 + 4 = 25 slots.
        quadCenter = new float[4];
        uniformValues = new float[25];
        dirty = true;
        topPositions = new float[12];
        topNormals = new float[12];
        topTangents = new float[12];
        faceNormalData = new float[12];
        faceTangentData = new float[12];
        ringPositions = new float[36];
        ringNormals = new float[36];
        ringTangents = new float[36];
        // All four edge mappers are created even for triangles, so setSides can switch shapes
        // without allocating.
        ToneMapper[] edges = new ToneMapper[4];
        centerWobble = new ToneMapper(ColorPalette.wideProfile);
        edgeWobbles = edges;
        edges[0] = new ToneMapper(ColorPalette.mediumProfile);
        edges[1] = new ToneMapper(ColorPalette.mediumProfile);
        edges[2] = new ToneMapper(ColorPalette.mediumProfile);
        edges[3] = new ToneMapper(ColorPalette.mediumProfile);
        fieldTimer = new ScalarSolver(ColorPalette.narrowProfile);
    }
}
