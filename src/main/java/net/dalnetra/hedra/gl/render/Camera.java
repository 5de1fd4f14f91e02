package net.dalnetra.hedra.gl.render;

import net.dalnetra.geometry.Vector3f;

public final class Camera {
    public final float[] up;
    public final float[] direction;
    public final float[] side;
    public float smoothing;
    public float distance;
    public float height;
    private static final Vector3f scratchVector;

    static {
        scratchVector = new Vector3f();
    }

    /**
     * Leaves smoothing, distance and height at 0 and all three axis arrays at zero.
     */
    public Camera() {
        super();
        this.up = new float[3];
        this.direction = new float[3];
        this.side = new float[3];
    }

    /**
     * side becomes normalize(normalize(direction) + (0, 0, 1)), so direction (1, 0, 0) gives side
     * (0.7071, 0, 0.7071). up is left at zero.
     */
    public Camera(final float distance, final float height, final Vector3f direction) {
        super();
        this.up = new float[3];
        this.direction = new float[3];
        this.side = new float[3];
        this.smoothing = 0.25f;
        this.distance = distance;
        this.height = height;
        direction.toArray(this.direction);
        Camera.scratchVector.fromArray(this.direction, 0).normalize();
        Camera.scratchVector.x += 0.0f;
        Camera.scratchVector.y += 0.0f;
        ++Camera.scratchVector.z;
        Camera.scratchVector.normalize();
        Camera.scratchVector.toArray(this.side);
    }
}
