/*
 * Holds lighting values for shader uniforms: light vectors as three-float arrays, plus a scalar
 * ambient term and two light powers. The three-argument constructor derives the directional
 * light's half vector with a static scratch vector, which every such construction reuses.
 */
package net.dalnetra.hedra.gl.render;

import net.dalnetra.geometry.Vector3f;

public final class Camera {
    public final float[] posLightPos;
    public final float[] dirLightDir;
    public final float[] dirLightHalfVect;
    public float lightAmbient;
    public float posLightPower;
    public float dirLightPower;
    private static final Vector3f scratchVector;

    static {
        scratchVector = new Vector3f();
    }

    /**
     * Leaves lightAmbient and both powers at 0 and all three vectors at zero.
     */
    public Camera() {
        super();
        this.posLightPos = new float[3];
        this.dirLightDir = new float[3];
        this.dirLightHalfVect = new float[3];
    }

    /**
     * dirLightHalfVect becomes normalize(normalize(dirLightDir) + (0, 0, 1)), so dirLightDir
     * (1, 0, 0) gives (0.7071, 0, 0.7071). posLightPos is left at zero.
     */
    public Camera(final float posLightPower, final float dirLightPower, final Vector3f dirLightDir) {
        super();
        this.posLightPos = new float[3];
        this.dirLightDir = new float[3];
        this.dirLightHalfVect = new float[3];
        this.lightAmbient = 0.25f;
        this.posLightPower = posLightPower;
        this.dirLightPower = dirLightPower;
        // dirLightDir keeps the vector exactly as given. Only the half vector is built from a
        // normalized copy.
        dirLightDir.toArray(this.dirLightDir);
        Camera.scratchVector.fromArray(this.dirLightDir, 0).normalize();
        Camera.scratchVector.x += 0.0f;
        Camera.scratchVector.y += 0.0f;
        ++Camera.scratchVector.z;
        Camera.scratchVector.normalize();
        Camera.scratchVector.toArray(this.dirLightHalfVect);
    }
}
