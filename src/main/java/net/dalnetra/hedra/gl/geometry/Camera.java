/*
 * Builds the model-view-projection matrix from a Ragdoll's rotation and a zoom value, and uses it
 * to find which ColoredField lies under a screen point. update rebuilds the frustum when the view
 * size changes and the view matrices on every call, so it must run before pick or projectOriginTo.
 * pick projects each field's top vertices, rejects fields whose padded screen bounds miss the
 * point, then takes the nearest depth among covering front-facing triangles, and tries the ring
 * mesh when the top does not win. All projection and triangle work reuses scratch arrays held by
 * the instance.
 */
package net.dalnetra.hedra.gl.geometry;

import android.opengl.GLU;
import android.opengl.Matrix;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector2f;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.ColoredField;
import net.dalnetra.hedra.input.Controller;

public final class Camera {
    /**
     * 4x4 copy of the ragdoll's rotation with zero translation, rebuilt on every update.
     */
    private float[] rotationHomo = new float[16];
    /**
     * Last view size from CameraState; the projection is rebuilt only when it changes, and pick
     * uses half of each side as the screen scale.
     */
    private float viewWidth;
    private float viewHeight;
    /**
     * One over the shorter pixel side, so projectOriginTo returns positions relative to that side.
     */
    private float invViewSize;
    private float[] lookAt = new float[16];
    private float[] projection = new float[16];
    private float[] modelView = new float[16];
    public final float[] mvpMatrix = new float[16];
    public final float[] rotation3 = new float[9];
    /**
     * Projected vertices at four floats each, shared by every projectVertices call in pick; it
     * must hold count * 4 floats.
     */
    private float[] vertexBuffer = new float[168];
    /**
     * Three scratch corners (x, y, depth) that minDepthAt sorts by swapping row references.
     */
    private float[][] triangleCorners = new float[3][3];
    private float[] tmpA = new float[3];
    private float[] tmpB = new float[3];
    private float[] clipPoint = new float[4];
    /**
     * x and y stay 0; update writes the width and height.
     */
    private int[] viewport = new int[4];
    private float[] screenPos = new float[3];

    // Smallest depth of the projected triangles that contain the screen point (x, y).
    private float minDepthAt(float[] screenCoords, int[] triangleIndices, float x, float y) {
        float depth = Float.MAX_VALUE;

        for (int i = 0, length = triangleIndices.length; i < length; i += 3) {
            // triangleIndices holds vertex indices in groups of three, so its length must be a multiple
            // of 3. Each index is scaled by 4 because every projected vertex takes 4 floats.
            int idx0 = triangleIndices[i] * 4;
            int idx1 = triangleIndices[i + 1] * 4;
            int idx2 = triangleIndices[i + 2] * 4;
            float x0 = screenCoords[idx0];
            float x1 = screenCoords[idx1];
            float x2 = screenCoords[idx2];
            float y0 = screenCoords[idx0 + 1];
            float y1 = screenCoords[idx1 + 1];
            float y2 = screenCoords[idx2 + 1];
            // Twice the signed area; only triangles that wind counter-clockwise in these
            // coordinates pass, so back-facing and degenerate ones are skipped.
            float area = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
            if (!(area > 0.0f)) {
                continue;
            }
            // Edge tests: the point must lie on the inner side of all three edges, and a point on
            // an edge counts as inside.
            float a0 = (x1 - x0) * (y - y0) - (y1 - y0) * (x - x0);
            if (!(a0 >= 0.0f)) {
                continue;
            }
            float a1 = (x2 - x1) * (y - y1) - (x - x1) * (y2 - y1);
            if (!(a1 >= 0.0f)) {
                continue;
            }
            float a2 = (x0 - x2) * (y - y2) - (y0 - y2) * (x - x2);
            if (!(a2 >= 0.0f)) {
                continue;
            }
            // Copies x, y and depth of each corner so that sorting does not disturb screenCoords.
            for (int c = 0; c < 3; ++c) {
                triangleCorners[0][c] = screenCoords[idx0 + c];
                triangleCorners[1][c] = screenCoords[idx1 + c];
                triangleCorners[2][c] = screenCoords[idx2 + c];
            }
            // Sort the corners by their y coordinate.
            Camera.swapRows(triangleCorners, 0, 1);
            Camera.swapRows(triangleCorners, 1, 2);
            Camera.swapRows(triangleCorners, 0, 1);
            float[] start;
            float[] middle;
            float[] end;
            // Below the middle corner the scan line at y crosses the edge from the lowest corner
            // to the middle one, otherwise the edge from the highest corner; start to end is the
            // long edge that spans every y.
            if (y < triangleCorners[1][1]) {
                start = triangleCorners[0];
                middle = triangleCorners[1];
                end = triangleCorners[2];
            } else {
                start = triangleCorners[2];
                middle = triangleCorners[1];
                end = triangleCorners[0];
            }
            // Both crossing edges are interpolated to height y, then the span between them to x,
            // leaving the depth at (x, y) in tmpA[2].
            Camera.clipEdgeAt(start, middle, 1, y, tmpA);
            Camera.clipEdgeAt(start, end, 1, y, tmpB);
            Camera.clipEdgeAt(tmpA, tmpB, 0, x, tmpA);
            if (depth > tmpA[2]) {
                depth = tmpA[2];
            }
        }
        // Float.MAX_VALUE means no triangle covers the point.
        return depth;
    }

    // Projects count vertices (3 floats each) to screen space, writing 4 floats per vertex.
    private static void projectVertices(float[] srcBuffer, int count, float[] dstBuffer,
                                 float halfW, float halfH, float[] projection,
                                 float[] clipBuffer) {
        // clipBuffer[3] must already be 1 so each vertex is treated as a point; pick sets it.
        int src = 0;
        int dst = 0;
        int endSrc = count * 3;
        while (src < endSrc) {
            clipBuffer[0] = srcBuffer[src];
            clipBuffer[1] = srcBuffer[src + 1];
            clipBuffer[2] = srcBuffer[src + 2];
            Matrix.multiplyMV(dstBuffer, dst, projection, 0, clipBuffer, 0);
            // Perspective divide, then x maps from -1..1 to 0..2*halfW, y to 0..2*halfH and depth
            // to 0..1. Example: x/w of 0.5 with halfW 100 gives 150. The fourth float keeps w.
            float w = dstBuffer[dst + 3];
            if (w != 0.0f) {
                float invW = 1.0f / w;
                dstBuffer[dst + 0] = ((dstBuffer[dst + 0] * invW) + 1.0f) * halfW;
                dstBuffer[dst + 1] = ((dstBuffer[dst + 1] * invW) + 1.0f) * halfH;
                dstBuffer[dst + 2] = ((dstBuffer[dst + 2] * invW) + 1.0f) * 0.5f;
            } else {
                // A vertex with w of 0 has no screen position and is placed at the origin with
                // depth 0.
                dstBuffer[dst + 0] = 0.0f;
                dstBuffer[dst + 1] = 0.0f;
                dstBuffer[dst + 2] = 0.0f;
            }
            src += 3;
            dst += 4;
        }
    }

    // Point on the edge a-b where the given axis has the value v.
    private static void clipEdgeAt(float[] a, float[] b, int axis, float v, float[] out) {
        // When both ends share the value on axis, b is taken as the answer.
        if (a[axis] == b[axis]) {
            if (out != b)
                for (int i = 0; i < 3; ++i)
                    out[i] = b[i];
            return;
        }
        // t is the fraction of the way from a to b, and each output entry reads only the same
        // entry of a and b, so out may be the same array as a. Example: a (0, 0, 0.2), b (0, 10,
        // 0.6) on axis 1 at v 5 give t 0.5 and out (0, 5, 0.4).
        float t = (a[axis] - v) / (a[axis] - b[axis]);
        for (int i = 0; i < 3; ++i) {
            out[i] = a[i] * (1.0f - t) + b[i] * t;
        }
    }

    private static void swapRows(float[][] m, int i, int j) {
        // Swaps row references only when row i has the larger y, so the three calls in minDepthAt
        // order the rows by ascending y.
        if (!(m[i][1] > m[j][1]))
            return;
        float[] tmp = m[i];
        m[i] = m[j];
        m[j] = tmp;
    }

    /**
     * Returns the field whose top or ring surface is nearest under pick, or null when none covers
     * it. pick must be in the same units as the view size, since projected vertices span
     * 0..viewWidth and 0..viewHeight.
     */
    public final ColoredField pick(ColoredField[] fields, Vector2d pick) {
        float px = (float) pick.x;
        float py = (float) pick.y;
        ColoredField best = null;
        float bestDepth = Float.MAX_VALUE;
        float halfW = viewWidth * 0.5f;
        float halfH = viewHeight * 0.5f;
        float[] projected = vertexBuffer;
        float[] matrix = mvpMatrix;
        float[] clip = clipPoint;
        clip[3] = 1.0f;

        for (ColoredField field : fields) {
            int sideCount = field.getSideCount();
            // The count returned here is the number of top vertices that get projected.
            int count = ColoredField.identity(sideCount);
            projectVertices(field.getTopPositions(), count, projected, halfW, halfH, matrix, clip);
            float minX = projected[0];
            float maxX = projected[0];
            float minY = projected[1];
            float maxY = projected[1];
            int len = count * 4;
            for (int i = 4; i < len; i += 4) {
                float x = projected[i];
                float y = projected[i + 1];
                if (x < minX) {
                    minX = x;
                } else if (maxX < x) {
                    maxX = x;
                }
                if (y < minY) {
                    minY = y;
                } else if (maxY < y) {
                    maxY = y;
                }
            }
            float width = maxX - minX;
            float height = maxY - minY;
            // Cheap reject: the pick must fall inside the projected top's bounding box grown by a
            // quarter of its larger side. Example: a 40 by 20 box gets 10 added on every side.
            float pad = (width > height ? width : height) * 0.25f;
            boolean inside = minX - pad < px && px < maxX + pad &&
                    minY - pad < py && py < maxY + pad;
            if (!inside) {
                continue;
            }
            float depth = minDepthAt(projected, field.getTopTriangles(), px, py);
            // A top hit nearer than the best so far wins and skips the ring test for this field.
            if (depth < Float.MAX_VALUE && (best == null || bestDepth > depth)) {
                best = field;
                bestDepth = depth;
                continue;
            }
            // Otherwise the ring mesh is projected into the same buffer, replacing the top's
            // vertices, and tested the same way.
            count = ColoredField.triple(sideCount);
            projectVertices(field.getRingPositions(), count, projected, halfW, halfH, matrix, clip);
            depth = minDepthAt(projected, field.getRingTriangles(), px, py);
            if (!(depth < Float.MAX_VALUE) || !(best == null || bestDepth > depth)) {
                continue;
            }
            best = field;
            bestDepth = depth;
        }
        return best;
    }

    public final void projectOriginTo(Vector2f v) {
        // Projects the world origin with the last modelView, projection and viewport. Example: on
        // a 1080 by 1920 screen, a point at 540 pixels gives 0.5.
        GLU.gluProject(0.0f, 0.0f, 0.0f, modelView, 0, projection, 0, viewport, 0, screenPos, 0);
        v.x = screenPos[0] * invViewSize;
        v.y = screenPos[1] * invViewSize;
    }

    public final void update(Ragdoll pose, Controller zoom, float zoomVel, CameraState state) {
        int width = state.getPixelWidth();
        int height = state.getPixelHeight();
        float viewW = state.getWidthMix();
        float viewH = state.getHeightMix();
        // Viewport, invViewSize and the frustum are rebuilt only when the view width or height
        // changes. A change to getPixelWidth or getPixelHeight alone is not applied.
        if (this.viewWidth != viewW || viewHeight != viewH) {
            viewport[2] = width;
            viewport[3] = height;
            invViewSize = 1.0f / Math.min(width, height);
            viewWidth = viewW;
            viewHeight = viewH;
            // The near plane's half extents are one hundredth of the view size, with near 0.03 and
            // far 10.
            float w = viewW * 0.01f;
            float h = viewH * 0.01f;
            float nearPlane = 0.03f;
            float farPlane = 10.0f;
            Matrix.frustumM(projection, 0, -w, w, -h, h, nearPlane, farPlane);
        }

        float[] rot = rotationHomo;
        float[] rot3 = rotation3;
        // Puts the pose's 3x3 rotation into a 4x4 with no translation; each three floats of rot3
        // fill one column.
        pose.getTransform(rot3);
        rot[0] = rot3[0];rot[1] = rot3[1];rot[2] = rot3[2];
        rot[3] = 0.0f;
        rot[4] = rot3[3];rot[5] = rot3[4];rot[6] = rot3[5];
        rot[7] = 0.0f;
        rot[8] = rot3[6];rot[9] = rot3[7];rot[10] = rot3[8];
        rot[11] = 0.0f;
        rot[12] = 0.0f;rot[13] = 0.0f;rot[14] = 0.0f;
        rot[15] = 1.0f;

        float zoomVal = (float) zoom.getValue();
        // A positive zoomVel shrinks the zoom by a factor of 0.84 per unit, then the eye sits on
        // +z at 3.5 / zoom, looking at the origin with y up. Example: zoom 1 gives distance 3.5,
        // zoom 2 gives 1.75, and zoom 1 with zoomVel 1 gives about 4.17.
        if (zoomVel > 0.0f)
            zoomVal = (float) (zoomVal * Math.pow(0.84f, zoomVel));
        zoomVal = 3.5f / zoomVal;
        Matrix.setLookAtM(lookAt, 0, 0.0f, 0.0f, zoomVal, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        // Model-view applies the rotation first and then the look-at; mvpMatrix adds the
        // projection on the left.
        Matrix.multiplyMM(modelView, 0, lookAt, 0, rot, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projection, 0, modelView, 0);
    }
}
