package net.dalnetra.hedra.gl.render;

import net.dalnetra.geometry.Vector2d;

/**
 * A 2-D placement (translation, uniform scale, rotation in degrees about z) multiplied by a
 * projection. mvpMatrix is what the draw calls upload; uvMatrix is the inverse 2x2 rotation
 * (column-major), which turns view-space vectors into the quad's texture space.
 */
public final class ModelMatrix {
    /** Display centre in display units; SceneRenderer sets it on every resize. */
    public static float originX, originY;

    /**
     * The shared display projection (ortho over 0..w x 0..h), set by
     * SceneRenderer.
     */
    public static final float[] projectionMatrix = new float[16];

    public final float[] mvpMatrix = new float[16];
    public final float[] uvMatrix = new float[4];

    private final float[] model = new float[16];
    private float tx, ty, scale = 1, cos = 1, sin;

    public ModelMatrix() {
        updateMatrices(projectionMatrix, 0, 0, 1, 0);
    }

    /** Orb's ring painter, the one whose uvMatrix is read; the same placement as ModelMatrix(). */
    public ModelMatrix(byte unused) {
        this();
    }

    /** mvp = projection * T(x, y) * Rz(rotationDeg) * S(scale). */
    public void updateMatrices(float[] projection, float x, float y, float scale,
                               float rotationDeg) {
        double rad = Math.toRadians(rotationDeg);
        tx = x;
        ty = y;
        this.scale = scale;
        cos = (float) Math.cos(rad);
        sin = (float) Math.sin(rad);

        final float[] m = model;
        m[0] = scale * cos;
        m[1] = scale * sin;
        m[4] = -scale * sin;
        m[5] = scale * cos;
        m[10] = 1;
        m[12] = x;
        m[13] = y;
        m[15] = 1;

        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += projection[k * 4 + r] * m[c * 4 + k];
                }
                mvpMatrix[c * 4 + r] = sum;
            }
        }

        uvMatrix[0] = cos;
        uvMatrix[1] = -sin;
        uvMatrix[2] = sin;
        uvMatrix[3] = cos;
    }

    /** (x, y) in absolute display units, under the display projection. */
    public void setTransform(float x, float y, float scale, float rotationDeg) {
        updateMatrices(projectionMatrix, x, y, scale, rotationDeg);
    }

    public void setPositionFrom(Vector2d pos, float scale, float rotationDeg) {
        setTransform((float) pos.x, (float) pos.y, scale, rotationDeg);
    }

    /** Centred on the display. */
    public void setPosition(float scale, float rotationDeg) {
        setTransform(originX, originY, scale, rotationDeg);
    }

    /** A local point through the placement only (no projection), in display units. */
    public float transformX(float x, float y) {
        return tx + scale * (cos * x - sin * y);
    }

    public float transformY(float x, float y) {
        return ty + scale * (sin * x + cos * y);
    }
}
