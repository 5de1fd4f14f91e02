/*
 * Keeps a unit base point and a direction halfway between it and +z. When the camera timestamp
 * changes, it rotates both by the camera's rotation and exposes the results as float arrays, next
 * to a fixed position and colour with w set to 1.
 */
package net.dalnetra.hedra.gl.blend;

import net.dalnetra.geometry.MeshUtils;
import net.dalnetra.geometry.TransformMatrix;
import net.dalnetra.geometry.Vector3d;
import net.dalnetra.hedra.core.CameraState;

public final class ViewState
{
    private Vector3d basePoint = new Vector3d();
    private Vector3d baseDir = new Vector3d();
    public final float[] position = new float[4];
    public final float[] color = new float[4];
    /**
     * Starts at Double.MAX_VALUE, so the first update computes unless the camera reports exactly
     * that timestamp.
     */
    private double lastUpdate = Double.MAX_VALUE;
    private Vector3d cachedPosition = new Vector3d();
    private Vector3d cachedDirection = new Vector3d();

    public final float[] viewPosition = new float[3];
    public final float[] viewDirection = new float[3];

    public ViewState(float[] basePointArray, float[] positionArray, float[] colorArray)
    {
        basePoint.x = basePointArray[0];
        basePoint.y = basePointArray[1];
        basePoint.z = basePointArray[2];
        basePoint.normalize();

        // Adding 1 to the z of a unit vector and normalizing gives its bisector with +z: a base
        // point of (1, 0, 0) yields about (0.707, 0, 0.707).
        baseDir.copyFrom(basePoint);
        baseDir.z += 1.0;
        baseDir.normalize();

        MeshUtils.copyVector3(position, positionArray);
        position[3] = 1.0f;
        MeshUtils.copyVector3(color, colorArray);
        color[3] = 1.0f;
    }

    // Recomputes the transformed vectors only when the camera time changed.
    public final void update(CameraState camera)
    {
        if (lastUpdate != camera.getTimestamp())
        {
            lastUpdate = camera.getTimestamp();
            TransformMatrix transform = camera.getRotation();
            cachedPosition.copyFrom(basePoint).transform(transform);
            cachedDirection.copyFrom(baseDir).transform(transform);

            cachedPosition.writeTo(viewPosition);
            cachedDirection.writeTo(viewDirection);
        }
    }
}
