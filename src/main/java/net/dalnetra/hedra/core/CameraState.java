package net.dalnetra.hedra.core;

import java.nio.FloatBuffer;

import net.dalnetra.geometry.TransformMatrix;
import net.dalnetra.hedra.gl.blend.GlUtil;

/**
 * Frame-scoped description of the scene camera.
 *
 * <p>Tracks projection geometry and the rotation animation state: xy-aspect ratios, device
 * angle, quadrant and aspect blend.
 */
public final class CameraState {

    public int originX;
    public int originY;

    /**
     * Active pointers, and those of them without an actor; HedraView writes both per touch event.
     */
    public int touchCount;
    public int freeTouchCount;

    /**
     * Projection state.
     */
    public FloatBuffer getQuadBuffer()  {
        return quadBuffer;
    }
    /**
     * Sized for the quad written by setPixelSize and refilled on every size change.
     */
    private FloatBuffer quadBuffer = GlUtil.newFloatBuffer(8);

    public int getPixelWidth() { return pixelWidth; }
    private int pixelWidth;
    public int getPixelHeight() { return pixelHeight; }
    private int pixelHeight;

    /*
     * Width and height divided by the smaller of the two.
     */
    public double getAspectX() { return aspectX; }
    private double aspectX;
    public double getAspectY() { return aspectY; }
    private double aspectY;
    public double getAspectMax() { return aspectMax; }
    private double aspectMax;
    /** Zoom factor. */
    public double getZoom() { return zoom; }
    private double zoom;

    public long getTimestamp() {
        return timestamp;
    }

    private long timestamp;

    /**
     * Device angle
     */
    public double getAngle() {
        return angle;
    }
    public double getTargetAngle() {
        return targetAngle;
    }

    private double angle, targetAngle;

    public boolean isDirty() {
        return dirty;
    }

    private boolean dirty;

    /**
     * Target angle bucketed into a quarter turn.
     */
    public int getQuadrant() {
        return quadrant;
    }
    private int quadrant;
    private TransformMatrix rotation = new TransformMatrix(), inverseRotation = new TransformMatrix();
    /**
     * Starts outside [0, 360), so the first setAngle builds both matrices.
     */
    private double cachedAngle = Double.MAX_VALUE;

    public TransformMatrix getRotation() {
        return rotation;
    }
    public TransformMatrix getInverseRotation() {return inverseRotation;}

    /**
     * orientation
     */
    public int getOrientation() {
        return orientation;
    }
    private int orientation;

    public double getOffsetX() {
        return offsetX;
    }
    private double offsetX;

    /**
     * Blend between the two aspect orientations.
     */
    public double getBlend() {
        return blendT;
    }
    private double blendT, blendU;

    /**
     * Interpolate between aspect values.
     */
    public float getWidthMix() {
        float mixT = (float) blendT;
        // Example: aspectX 1.5, aspectY 1 and blend 0.5 give 1.25 for both mixes; at blend 1 the
        // width and height mixes swap.
        return (float) aspectX * (1.f - mixT)
                + mixT * (float) aspectY;
    }
    public float getHeightMix() {
        float mixT = (float) blendT;
        return (float) aspectY * (1.f - mixT)
                + mixT * (float) aspectX;
    }

    public double getBlendedAngle() {
        return blendU;
    }

    /**
     * Affects orientation.
     */
    public void setOrientation(int value) {
        orientation = value;
    }

    /**
     * Affects pixel size, aspect ratios and the quad buffer.
     */
    public void setPixelSize(int width, int height) {
        pixelWidth = width;
        pixelHeight = height;

        //factor the smallest dimension to 1
        double scaleFactor = Math.min(width, height);
        // Both sides must be positive. Example: 1920x1080 gives aspectX 1.78, aspectY 1 and
        // aspectMax 1.78.
        aspectX = width / scaleFactor;
        aspectY = height / scaleFactor;
        aspectMax = Math.max(aspectX, aspectY);
        GlUtil.fillQuad(quadBuffer, 0.f, 0.f, (float) aspectX, (float) aspectY);
    }

    public void setZoom(double value) {
        zoom = value;
    }
    public void setTimestamp(long value) {
        timestamp = value;
    }
    public void setDirty(boolean value) {
        dirty = value;
    }
    public void setAngle(double value) {
        angle = value;

        // Matrices are rebuilt only when the angle changes, since setAngle runs every frame.
        if(cachedAngle != value) {
            cachedAngle = value;

            rotation.setRotation(value);
            inverseRotation.setRotation(-value);
        }
    }
    /**
     * Sets the target angle and its quadrant in [0, 3].
     */
    public void setTargetAngle(double value) {
        targetAngle = value;
        // Expects [0, 360); NaN and values outside it land in quadrant 0.
        quadrant = SolarAnimator.quadrantOf(value);
    }
    public void setOffsetX(double value) {
        offsetX = value;
    }
    public void setBlend(double value) {
        blendT = value;
        // blendU follows the blend in landscape and mirrors it otherwise, a square counting as
        // portrait: blend 0.25 gives blendU 0.75 there.
        if(aspectX > aspectY) {
            blendU = value;
        } else {
            blendU = 1.d - value;
        }
    }

}
