package net.dalnetra.hedra.gl.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The 2-D placement every draw uploads and every hit area reads. */
public class ModelMatrixTest {
    private static final float EPS = 1e-4f;

    /**
     * Placed at (100, 200), scale 2, turned 90 degrees: the local x axis points up, the local y
     * axis to the left. The uploaded mvpMatrix, under SceneRenderer's ortho projection of a
     * 720 x 1280 display, puts the point where transformX/transformY say, and uvMatrix undoes the
     * rotation.
     */
    @Test
    public void placementMapsLocalPointsWhereSetTransformPutsThem() {
        SceneRenderer.setOrtho(ModelMatrix.projectionMatrix, 720, 1280);
        ModelMatrix m = new ModelMatrix();
        m.setTransform(100, 200, 2, 90);

        assertEquals(100, m.transformX(1, 0), EPS);
        assertEquals(202, m.transformY(1, 0), EPS);
        assertEquals(96, m.transformX(0, 2), EPS);
        assertEquals(200, m.transformY(0, 2), EPS);

        // The same local point through the uploaded matrix lands at the same display point (NDC).
        float[] p = m.mvpMatrix;
        float lx = 3, ly = -1;
        float ndcX = p[0] * lx + p[4] * ly + p[12];
        float ndcY = p[1] * lx + p[5] * ly + p[13];
        assertEquals(m.transformX(lx, ly) / 360f - 1, ndcX, EPS);
        assertEquals(m.transformY(lx, ly) / 640f - 1, ndcY, EPS);

        // uvMatrix (column-major 2x2) turns the rotated local x axis (0, 1) back into (1, 0).
        float[] uv = m.uvMatrix;
        assertEquals(1, uv[0] * 0 + uv[2] * 1, EPS);
        assertEquals(0, uv[1] * 0 + uv[3] * 1, EPS);

        // setPosition places about the display centre.
        ModelMatrix.originX = 360;
        ModelMatrix.originY = 640;
        m.setPosition(0.5f, 180);
        assertEquals(358, m.transformX(4, 0), EPS);
        assertEquals(640, m.transformY(4, 0), EPS);
    }
}
