/*
 * Keeps one hit-testable rectangle (tintState) and four RGB triples, which update rebuilds each
 * frame by weighting fixed colour pairs with the RotationAnimator level. start and stop send that
 * timer toward its two end states, and update must run before the new level reaches the colours,
 * the blend factor and the frame request. The static pickers map a screen point through the
 * camera's inverse rotation and measure the squared distance to each candidate rectangle. They
 * accept the nearest candidate only within half the zoom. draw hands one colour pair to a
 * TextProgram slot.
 */
package net.dalnetra.hedra.buffer;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.font.TextProgram;
import net.dalnetra.hedra.input.Actor;
import net.dalnetra.hedra.input.RotationAnimator;
import net.dalnetra.geometry.TransformMatrix;
import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector2f;

public final class DayNightLight implements Actor {
    /**
     * Each pair of constant triples is the two ends of a weighting in update: the first of a pair
     * is weighted by 1 - level and the second by level.
     */
    private static final float[] ambientLow = { 0.30f, 0.30f, 0.30f };
    private static final float[] ambientDim = { 0.25f, 0.25f, 0.25f };
    private static final float[] skyHigh = { 0.75f, 0.75f, 0.85f };
    private static final float[] skyLow = { 0.45f, 0.45f, 0.55f };
    private static final float[] sunWarm = { 1.0f, 0.95f, 0.80f };
    private static final float[] sunCool = { 0.35f, 0.40f, 0.55f };
    private static final float[] fillWarm = { 1.0f, 0.99f, 0.98f };
    private static final float[] fillCool = { 0.60f, 0.65f, 0.80f };
    /**
     * A single static scratch vector that every distanceSquared call overwrites before reading.
     */
    private static final Vector2f scratchPoint = new Vector2f();
    /**
     * A static two-slot buffer in which pickFromSets holds each set's winner before the final
     * pick.
     */
    private static final DayNightLight[] candidates = new DayNightLight[2];
    /**
     * The factor used by scaleX and scaleY; update sets it to 1 at level 0 and to baseWeight at
     * level 1, and reset sets it to 1.
     */
    private float blend;
    public final Quad tintState = new Quad();
    /**
     * Filled only by update; draw sends the ambient pair for group 0 and the light pair for any
     * other group.
     */
    public final float[] ambientBright = new float[3];
    public final float[] ambientDark = new float[3];
    public final float[] lightBright = new float[3];
    public final float[] lightDark = new float[3];
    private RotationAnimator timer = new RotationAnimator();
    /**
     * A one-shot flag that isActive reads and clears.
     */
    public boolean dirty = false;
    private final float baseWeight;
    private float brightness;
    private float contrast;

    /**
     * Uses baseWeight 0.94 with brightness and contrast 1, while every factory method goes through
     * the two-argument constructor and gets baseWeight 0.96.
     */
    public DayNightLight() {
        this(0.94f, 1.0f, 1.0f);
    }

    private DayNightLight(float b, float c) {
        this(0.96f, b, c);
    }

    private DayNightLight(float w, float b, float c) {
        baseWeight = w;
        brightness = b;
        contrast = c;
    }

    public static DayNightLight ofDefault() {
        return new DayNightLight(1.0f, 1.0f);
    }

    /**
     * Null slots are skipped, and a squared distance of 0 (point inside a rectangle) returns at
     * once. Otherwise the first smallest distance wins, since ties use strict <. The winner is
     * still dropped when outside withinRadius: zoom 2 gives radius 1, so 1.0 passes and 1.01
     * returns null.
     */
    private static DayNightLight pickNearest(DayNightLight[] lights, int count, Vector2d point, CameraState camera) {
        DayNightLight best = null;
        float minDist = -1.0f;
        for (int i = 0; i < count; i++) {
            DayNightLight candidate = lights[i];
            if (candidate != null) {
                float dist = candidate.distanceTo(point, camera);
                if (dist == 0.0f) return candidate;
                if (best == null || dist < minDist) {
                    minDist = dist;
                    best = candidate;
                }
            }
        }
        if (best == null || !withinRadius(minDist, (float) camera.getZoom())) return null;
        return best;
    }

    public static DayNightLight pickFromSet(DayNightLight[] lights, Vector2d point, CameraState camera) {
        return pickNearest(lights, lights.length, point, camera);
    }

    /**
     * Both winners have already passed the radius test; a null from either set is skipped by
     * pickNearest.
     */
    public static DayNightLight pickFromSets(DayNightLight[] set1, DayNightLight[] set2, Vector2d point, CameraState camera) {
        candidates[0] = pickFromSet(set1, point, camera);
        candidates[1] = pickFromSet(set2, point, camera);
        return pickNearest(candidates, 2, point, camera);
    }

    public static void drawLight(TextProgram program, ModelMatrix modelView, FloatBuffer vertices, FloatBuffer indices) {
        program.drawGlyphs(modelView, vertices, indices);
    }

    /**
     * Compares a squared distance with (zoom/2)² so no square root is needed; zoom 4 accepts
     * squared distances up to 4.
     */
    private static boolean withinRadius(float squaredDist, float zoom) {
        float radius = 0.5f * zoom;
        return squaredDist <= radius * radius;
    }

    /**
     * Applies the same radius test as picking, but to any rectangle.
     */
    public static boolean overlaps(Rect rect, Vector2d point, CameraState camera) {
        return withinRadius(distanceSquared(rect, point, camera), (float) camera.getZoom());
    }

    private float distanceTo(Vector2d point, CameraState camera) {
        return distanceSquared(tintState, point, camera);
    }

    // Maps the screen point into view space and returns its squared distance to the rectangle (0 when inside).
    private static float distanceSquared(Rect rect, Vector2d point, CameraState camera) {
        Vector2f vec = scratchPoint;
        // Subtracting half the aspect extents moves the view centre to the origin before the first
        // two rows of the inverse rotation, including their translation column, are applied.
        vec.x = (float) (point.x - camera.getAspectX() * 0.5);
        vec.y = (float) (point.y - camera.getAspectY() * 0.5);
        TransformMatrix matrix = camera.getInverseRotation();
        double vecX = vec.x;
        double vecY = vec.y;
        double[][] m = matrix.getElements();
        vec.x = (float) (m[0][0] * vecX + m[0][1] * vecY + m[0][2]);
        vec.y = (float) (m[1][0] * vecX + m[1][1] * vecY + m[1][2]);
        float px = vec.x;
        float py = vec.y;
        // rect.x and rect.y act as the centre, so each edge is the centre plus or minus half the
        // size.
        float halfW = rect.width * 0.5f;
        float halfH = rect.height * 0.5f;
        float left = rect.x - halfW;
        float bottom = rect.y - halfH;
        float right = rect.x + halfW;
        float top = rect.y + halfH;
        boolean insideX = left <= px && px <= right;
        boolean insideY = bottom <= py && py <= top;
        if (insideX && insideY) return 0.0f;
        // Only the axis outside the rectangle counts: with bottom -2, top 2 and py 3, dy is min(5,
        // 1) = 1 and the result is 1.
        if (insideX) {
            float dy = Math.min(Math.abs(py - bottom), Math.abs(py - top));
            return dy * dy;
        }
        if (insideY) {
            float dx = Math.min(Math.abs(px - left), Math.abs(px - right));
            return dx * dx;
        }
        // Outside on both axes, the nearest edge of each axis gives the corner distance; dx 3 and
        // dy 4 give 25.
        float dx = Math.min(Math.abs(px - left), Math.abs(px - right));
        float dy = Math.min(Math.abs(py - bottom), Math.abs(py - top));
        return dx * dx + dy * dy;
    }

    public static DayNightLight ofWarm() {
        return new DayNightLight(1.4f, 1.2f);
    }

    public static DayNightLight ofCool() {
        return new DayNightLight(1.4f, 1.2f);
    }

    /**
     * Pulls level toward tintState.x by blend: with x 2, level 10 and blend 0.94 it returns 9.52.
     */
    public final float scaleX(float level) {
        return tintState.x + (level - tintState.x) * blend;
    }

    public final void update(CameraState camera) {
        long time = camera.getTimestamp();
        // A frame is requested while the timer is still moving at this time.
        if (timer.advance(time)) HedraView.requestFrame();
        // e weights the second triple of each pair and cool = 1 - e weights the first; at e 0.5
        // with baseWeight 0.96, blend is 0.98.
        float e = timer.getDegrees();
        float cool = 1.0f - e;
        blend = cool + e * baseWeight;
        for (int i = 0; i < 3; i++) {
            // brightness scales only the first ambient term and contrast only the second; the
            // light triples use neither.
            ambientBright[i] = (cool * ambientLow[i] * brightness + e * skyHigh[i] * contrast);
            ambientDark[i] = (cool * ambientDim[i] * brightness + e * skyLow[i] * contrast);
            lightBright[i] = cool * sunWarm[i] + e * fillWarm[i];
            lightDark[i] = cool * sunCool[i] + e * fillCool[i];
        }
    }

    /**
     * Slot 0 always receives the ambient pair and slot 1 the light pair.
     */
    public final void draw(TextProgram program, int group, int material, float alpha) {
        if (group == 0)
            program.setColors(0, material, ambientBright, ambientDark, alpha);
        else
            program.setColors(1, material, lightBright, lightDark, alpha);
    }

    @Override
    public final boolean tryMove(Vector2d point, CameraState camera) {
        // The same hit test as pickNearest, applied to this light alone.
        float dist = distanceTo(point, camera);
        return withinRadius(dist, (float) camera.getZoom());
    }

    public final float scaleY(float level) {
        return tintState.y + (level - tintState.y) * blend;
    }

    @Override
    public final void start(long time) {
        // Only starts the timer moving; the colours change when update next reads the level.
        timer.rotateToLandscape(time);
    }

    @Override
    public final void stop(long time) {
        timer.rotateToPortrait(time);
    }

    /**
     * Returns the raw timer level rather than the derived blend.
     */
    public final float currentLevel() {
        return timer.getDegrees();
    }

    public final float getBlend() {
        return blend;
    }

    public final void reset() {
        // Blend 1 makes scaleX and scaleY return their input unchanged.
        blend = 1.0f;
        tintState.resetClip();
    }

    /**
     * Callers in this package call this only after update has run in the same frame.
     */
    public final Quad getTint() {
        return tintState.clipTo(this);
    }

    @Override
    public final boolean isActive() {
        // Reading clears the flag, so a second call returns false until dirty is set again.
        boolean result = dirty;
        dirty = false;
        return result;
    }
}
