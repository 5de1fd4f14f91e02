/*
 * Lays out and hit-tests a screen of two or three text rows that shrink as a stage clock runs out.
 * Each update advances the stage and, while not finished, lays the rows out for both the normal
 * and the swapped view sizes. It blends the two layouts by the camera blend factor, writes the row
 * rectangles into two DayNightLight tints and places the text inside them. A third row, and a
 * lower hit area that covers it, exist only while the level is unsolved. A separate timeline
 * solver is reset and driven from frame callbacks and advanced at the end of update.
 */
package net.dalnetra.hedra.buffer;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.FrameListener;
import net.dalnetra.hedra.core.SolarAnimator;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector2f;
import net.dalnetra.solver.ScalarSolver;

public final class SolutionScreen extends Interpolator implements FrameListener {
    /**
     * The anchor rectangle for both the scale fit and the offset of every row.
     */
    private static final Rect highlight = new Rect(0.0f, 0.9f, 0.36f);
    /**
     * The three code arrays are measured once into width-per-height ratios and laid out as rows
     * one, two and three.
     */
    private static int[] codesA = new int[] {
        67, 108, 101, 97, 114, 32, 99, 117, 114, 114, 101, 110, 116, 32, 99, 111, 108, 111, 114,
        105, 110, 103
    };
    private static int[] codesB = new int[] {
        66, 114, 105, 110, 103, 32, 98, 97, 99, 107, 32, 109, 121, 32, 108, 97, 115, 116, 32, 115,
        111, 108, 117, 116, 105, 111, 110
    };
    private static int[] codesC = new int[] {
        40, 121, 111, 117, 32, 104, 97, 118, 101, 110, 39, 116, 32, 115, 111, 108, 118, 101, 100,
        32, 116, 104, 105, 115, 32, 108, 101, 118, 101, 108, 32, 121, 101, 116, 41
    };
    private static final float labelScaleA = TextLine.measure(codesA);
    private static final float labelScaleB = TextLine.measure(codesB);
    private static final float labelScaleC = TextLine.measure(codesC);
    /**
     * Row three is drawn at 0.7 of a row height, so its ratio is scaled by 0.7 before the widest
     * row is chosen for fitting.
     */
    private static final float maxLabelScale =
        Math.max(Math.max(labelScaleA * 1.0f, labelScaleB * 1.0f), labelScaleC * 0.7f);
    private boolean solved;
    private float fade;
    public final TextLine pointsA = new TextLine(codesA.length);
    public final TextLine pointsB = new TextLine(codesB.length);
    public final TextLine pointsC = new TextLine(codesC.length);
    /**
     * upperSide holds the layout for the normal size and lowerSide the one for the swapped size;
     * midSide holds the blended second and third rows when unsolved.
     */
    private final Bundle2 upperSide = new Bundle2(this, (byte) 0);
    private final Bundle2 lowerSide = new Bundle2(this, (byte) 0);
    private final Bundle2 midSide = new Bundle2(this, (byte) 0);
    public final DayNightLight topLight = DayNightLight.ofCool();
    public final DayNightLight bottomLight = DayNightLight.ofCool();
    /**
     * Used only by pick, so a hit can return only one of the two row lights.
     */
    private final DayNightLight[] lights = { topLight, bottomLight };
    public final ScalarSolver timeline = Simulation.createRatio(0.85f);
    public final Clock stage = Clock.createDefault();

    public SolutionScreen() {
        super(true);
    }

    private void layoutPart(float viewW, float viewH, float contentHeight, float rowGap, float thirdRowGap, float zoom, Bundle2 out, boolean solved) {
        // Progress 0 keeps the full fitted scale and progress 1 shrinks it to 0.2; progress 0.5
        // gives 0.6.
        float scale = highlight.fitScale(viewW, viewH, maxLabelScale, contentHeight, 1.0f, zoom, 0.8f)
            * (1.0f - progress + progress * 0.2f);
        Vector2f pos = applyOffset(viewW, viewH, highlight, false);
        float left = pos.x;
        // v is the top of the content block centred on pos.y, and y0 sits half a row below it.
        float v = contentHeight * scale * 0.5f + pos.y;
        float y0 = v - (1.0f * scale) * 0.5f;
        out.left.setBounds(left, y0, labelScaleA * (1.0f * scale), 1.0f * scale);
        // The second row sits below the first by one row height plus a gap of rowGap times scale.
        float y1 = y0 - (rowGap * scale + (1.0f * scale));
        out.right.setBounds(left, y1, labelScaleB * (1.0f * scale), 1.0f * scale);
        if (!solved) {
            float yBase = 0.7f * (1.0f * scale);
            // The step is the gap plus half of each row's height: at scale 1 with gap -0.1, yOff =
            // -0.1 + 0.85 = 0.75.
            float yOff = thirdRowGap * scale + ((1.0f * scale) + yBase) * 0.5f;
            float y2 = y1 - yOff;
            out.center.setBounds(left, y2, labelScaleC * yBase, yBase);
        }
    }

    public final DayNightLight pick(Vector2d point, CameraState camera) {
        // Returns no light while the stage clock does not allow a transition.
        return canTransition(stage) ? DayNightLight.pickFromSet(lights, point, camera) : null;
    }

    @Override
    public final void onTick(double time) {
        // Restarts the timeline value at the given time; onTickTimed then drives it.
        timeline.resetValue(time);
    }

    @Override
    public final void onTickTimed(double time, long nanos) {
        SolarAnimator.rotateTo(timeline, time, nanos);
    }

    public final void update(boolean solved, float fade, CameraState cam) {
        stage.advance(cam);
        // Progress rises as the stage value falls.
        progress = 1.0f - stage.getValue();
        // Returning here leaves solved and fade as they were, so isSolved and getEasedProgress
        // keep their previous values.
        if (progress >= 1.0f) return;
        this.solved = solved;
        this.fade = fade;
        float screenW = (float) cam.getAspectX();
        float screenH = (float) cam.getAspectY();
        float zoom = (float) cam.getZoom();
        float redshift = (float) cam.getBlendedAngle();
        float fadeIn = 1.0f - redshift;
        // Rows spread from 0.8 to 1.0 row heights apart as the blended angle goes from 0 to 1.
        float rowGap = 0.8f * fadeIn + 1.0f * redshift;
        float thirdRowGap = fadeIn * -0.10f + redshift * -0.10f;
        // With tilt 0: rowGap = 0.8 and thirdRowGap = -0.1, so contentHeight is 2.8, or 3.4 when
        // unsolved.
        float contentHeight = 1.0f + (1.0f + rowGap);
        if (!solved) contentHeight += 0.7f + thirdRowGap;
        float transition = (float) cam.getBlend();
        // Only a layout with nonzero weight is recomputed; the other keeps its old bounds but gets
        // weight 0 in the blend below.
        if (transition < 1.0f)
            layoutPart(screenW, screenH, contentHeight, rowGap, thirdRowGap, zoom, upperSide, solved);
        if (transition > 0.0f)
            layoutPart(screenH, screenW, contentHeight, rowGap, thirdRowGap, zoom, lowerSide, solved);
        float ic = 1.0f - transition;
        topLight.tintState.interpolate(upperSide.left, ic, lowerSide.left, transition);
        // When solved, row two is the lower light's own rectangle; otherwise it goes into midSide
        // and the lower light gets a rectangle built below.
        Quad bottom = (solved ? bottomLight.tintState : midSide.right);
        bottom.interpolate(upperSide.right, ic, lowerSide.right, transition);
        if (!solved) {
            Quad middle = midSide.center;
            middle.interpolate(upperSide.center, ic, lowerSide.center, transition);
            float bottomCap = middle.getBottom();
            float height = bottom.getTop() - bottomCap;
            // Runs from the bottom of row three to the top of row two at the leftmost edge with
            // the larger width, so one hit area covers both rows.
            bottomLight.tintState.setFromCorner(
                Math.min(bottom.getLeft(), middle.getLeft()), bottomCap,
                Math.max(bottom.width, middle.width), height);
        }
        topLight.update(cam);
        bottomLight.update(cam);
        // reset runs after update and overrides the blend that update computed, which leaves the
        // unsolved lower rectangle unscaled.
        if (!solved) bottomLight.reset();
        topLight.getTint();
        if (solved) bottomLight.getTint();
        else {
            // Unsolved rows belong to no light, so their clips are cleared rather than clipped.
            midSide.right.resetClip();
            midSide.center.resetClip();
        }
        pointsA.layoutIntoQuad(topLight.tintState, codesA);
        pointsB.layoutIntoQuad(bottom, codesB);
        if (!solved) pointsC.layoutIntoQuad(midSide.center, codesC);
        long nanos = cam.getTimestamp();
        // Asks for another frame while the timeline is still moving.
        if (SolarAnimator.advance(timeline, nanos))
            HedraView.requestFrame();
    }

    public final boolean isSolved() {
        return solved;
    }

    @Override
    public final float getEasedProgress() {
        // Fade stays 0 until an update gets past the early return.
        return super.getEasedProgress() * fade;
    }
}
