/*
 * Lays out a five-row, three-column statistics table every frame and fills the rectangles and
 * vertex buffers that a renderer reads from its public fields. render drives the whole process. It
 * advances the animator to get progress and blends landscape and portrait spacing by the camera
 * angle. It builds one grid per screen orientation with fillSnapshot and mixes the two grids by
 * the camera blend. It then places titles and values, squares and summary boxes, separator strips,
 * the meter light and the icon layouts, in that order, because each later step reads positions
 * produced by an earlier one. The clock is fed from onTick and onTickTimed and advanced in render,
 * while hitTest and getEasedProgress read what the last render stored.
 */
package net.dalnetra.hedra.buffer;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.core.Bucket;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.FrameListener;
import net.dalnetra.hedra.core.Histogram;
import net.dalnetra.hedra.core.SolarAnimator;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.render.Camera;
import net.dalnetra.hedra.gl.font.LabelLayout;
import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector2f;
import net.dalnetra.geometry.Vector3f;
import net.dalnetra.solver.ScalarSolver;

/**
 * Table panel laying out level statistics in label cells.
 */
public final class StatsPanel extends Interpolator implements FrameListener
{
    /**
     * Row gaps are in row-height units. render mixes the two sets into blendedRowGaps, which is
     * static and therefore shared by every instance.
     */
    private static final float[] landscapeRowGaps = {0.25F, 0.25F, 0.25F};
    private static final float[] portraitRowGaps = {0.4F, 0.4F, 0.4F};
    private static final float[] blendedRowGaps = new float[3];
    /**
     * Centered at the origin, 0.95 wide and 0.6 tall. fillSnapshot uses it for fitScale and as the
     * anchor passed to applyOffset.
     */
    private static final Rect highlight = new Rect(0.0F, 0.95F, 0.6F);
    private static int[] levelsLabel = {76, 101, 118, 101, 108, 115};
    private static int[] solvedLabel = {83, 111, 108, 118, 101, 100};
    private static int[] scoreLabel = {83, 99, 111, 114, 101};
    private static int[] easyLabel = {69, 97, 115, 121};
    private static int[] mediumLabel = {77, 101, 100, 105, 117, 109};
    private static int[] hardLabel = {72, 97, 114, 100};
    private static int[] allLabel = {65, 108, 108};
    /**
     * Each width is the label's advance measured once at height 1, so it scales linearly with the
     * cell height used later.
     */
    private static final float levelsWidth = TextLine.measure(levelsLabel);
    private static final float solvedWidth = TextLine.measure(solvedLabel);
    private static final float scoreWidth = TextLine.measure(scoreLabel);
    private static final float easyWidth = TextLine.measure(easyLabel);
    private static final float mediumWidth = TextLine.measure(mediumLabel);
    private static final float hardWidth = TextLine.measure(hardLabel);
    private static final float allWidth = TextLine.measure(allLabel);
    // Widest sample values, used to size the value columns
    private static int[] ratioLabel = {52, 48, 48, 47, 52, 48, 48};
    private static final float ratioWidth = TextLine.measure(ratioLabel);
    private static int[] counterLabel = {49, 48, 48, 48, 47, 49, 48, 48, 48};
    private static final float counterWidth = TextLine.measure(counterLabel);
    /**
     * Column 0 must fit its widest title together with that row's squares. Each term is the title
     * width plus a 0.15 gap and r+1 squares of 0.55 with 0.05 between them; for example, the third
     * term is 0.15 + 3 × 0.55 + 2 × 0.05.
     */
    private static final float firstColumnWidth = Math.max(Math.max(Math.max(Math.max(levelsWidth,
            easyWidth + 0.15F + 0.55F), mediumWidth + 0.15F + 1.1F + 0.05F),
            hardWidth + 0.15F + 1.6500001F + 0.1F), allWidth);
    private static final float secondColumnWidth = Math.max(solvedWidth, ratioWidth);
    /**
     * The extra 0.1 + 0.55 matches the gap and size of the summary box placed after each value. It
     * also equals the 0.65 height that layoutValueLabel reserves for ratio labels.
     */
    private static final float thirdColumnWidth = Math.max(scoreWidth, counterWidth + 0.1F + 0.55F);
    /**
     * leftSnapshot and rightSnapshot hold the grids for the two orientations, and blendSnapshot
     * holds their weighted mix, which render lays the labels into.
     */
    private final Snapshot leftSnapshot;
    private final Snapshot rightSnapshot;
    private final Snapshot blendSnapshot;
    public final ScalarSolver clock;
    public final Clock animator;
    public final Vector3f position;
    /**
     * Set on each render to the blended panel bounds. hitTest reads it, so it always describes the
     * last layout produced.
     */
    private final Rect hitBounds;
    public final TextLine[][] labels;
    public final Rect[] summaryBoxes;
    public final Rect[][] barBoxes;
    public final FloatBuffer headerBuffer;
    public final FloatBuffer[] barBuffers;
    public final FloatBuffer[] valueBuffers;
    public final LabelLayout[] levelIcons;
    public final LabelLayout[] rowIcons;
    private final Histogram histogram;
    public final Camera meter;
    private float fade;

    public StatsPanel(Histogram histogram) {
        super(true);
        this.leftSnapshot = new Snapshot(this);
        this.rightSnapshot = new Snapshot(this);
        this.blendSnapshot = new Snapshot(this);
        this.hitBounds = new Rect();
        this.labels = new TextLine[5][3];
        this.summaryBoxes = new Rect[4];
        this.barBoxes = new Rect[3][];
        this.clock = Simulation.createRatio(0.85F);
        this.animator = Clock.createDefault();
        this.position = new Vector3f(0.0F, 0.0F, 4.0F);
        this.headerBuffer = GlUtil.newFloatBuffer(8);
        this.barBuffers = new FloatBuffer[3];
        this.valueBuffers = new FloatBuffer[3];
        this.levelIcons = new LabelLayout[4];
        this.rowIcons = new LabelLayout[5];
        this.histogram = histogram;

        int col;
        for(int row = 0; row < 5; ++row) {
            col = 0;

            while(col < 3) {
                this.leftSnapshot.cells[row][col] = new Rect();
                this.rightSnapshot.cells[row][col] = new Rect();
                this.blendSnapshot.cells[row][col] = new Rect();
                this.labels[row][col] = new TextLine(9);
                ++col;
            }

            if (row < 4) {
                this.summaryBoxes[row] = new Rect();
            }

            if (row < 3) {

                // Bar row r gets r+1 boxes, so the jagged array holds 1, 2 and 3 squares for label
                // rows 1 to 3.
                this.barBoxes[row] = new Rect[row + 1];

                for(col = 0; col < this.barBoxes[row].length; ++col) {
                    this.barBoxes[row][col] = new Rect();
                }
            }
        }

        this.meter = new Camera(0.425F, 0.425F, BoardView.lightDir);

        for(col = 0; col < 3; ++col) {
            this.barBuffers[col] = GlUtil.newFloatBuffer(8);
            this.valueBuffers[col] = GlUtil.newFloatBuffer(8);
        }

        // Index 0 of levelIcons and rowIcons stays null. render uses only indexes 1..3 and 1..4,
        // one per label row.
        for(col = 1; col <= 3; ++col) {
            this.levelIcons[col] = new LabelLayout();
        }

        for(col = 1; col <= 4; ++col) {
            this.rowIcons[col] = new LabelLayout();
        }

    }

    /**
     * Fills target with the grid for one orientation; render calls it a second time with view
     * width and height swapped. All sizes arrive in row-height units and are multiplied by
     * scaleSize.
     */
    private void fillSnapshot(float viewWidth, float viewHeight, float width, float height, float[] rowGaps, float padding, float zoom, Snapshot target) {
        // With playerScale 1 and maxScale 0.8, the fit is capped so that scale / zoom stays at
        // most 0.8. For example, scale 0.12 and zoom 0.1 give target 1.2, so 0.08 is used.
        float scale = highlight.fitScale(viewWidth, viewHeight, width, height, 1.0F, zoom, 0.8F);
        // The factor is 1 at progress 0 and 0.2 at progress 1; at progress 0.5 the grid is scaled
        // by scale × 0.6.
        float scaleSize = scale * (1.0F - this.progress + 0.2F * this.progress);
        width *= scaleSize;
        height *= scaleSize;
        float maxWidth1 = firstColumnWidth * scaleSize;
        float maxWidth2 = secondColumnWidth * scaleSize;
        float maxWidth3 = thirdColumnWidth * scaleSize;
        float rowHeight = 1.0F * scaleSize;
        padding *= scaleSize;
        // A fresh array keeps the scaling from writing into the caller's blendedRowGaps.
        rowGaps = new float[]{rowGaps[0] * scaleSize, rowGaps[1] * scaleSize, rowGaps[2] * scaleSize};
        Vector2f origin = this.applyOffset(viewWidth, viewHeight, highlight, false);
        float originX = origin.x;
        float originY = origin.y;
        float halfWidth = 0.5F * width;
        float halfHeight = 0.5F * height;
        // panelBounds holds center x, center y, width and height. render copies the blended values
        // into hitBounds.
        float[] snapX = target.panelBounds;
        snapX[0] = originX;
        snapX[1] = originY;
        snapX[2] = width;
        snapX[3] = height;
        float[] snapY = target.headerEdges;
        // headerEdges span twice the panel width and three times its height around the origin,
        // stored as left, bottom, right and top for fillQuad.
        snapY[0] = originX - 2.0F * halfWidth;
        snapY[1] = originY - 3.0F * halfHeight;
        snapY[2] = originX + 2.0F * halfWidth;
        snapY[3] = originY + 3.0F * halfHeight;
        // Columns start at the panel's left edge with one padding between each pair. Because width
        // includes 2 × padding, the third column ends at originX + halfWidth.
        float columnX1 = originX - halfWidth;
        float columnX2 = columnX1 + maxWidth1 + padding;
        float columnX3 = columnX2 + maxWidth2 + padding;
        // Rows stack downward from the top edge; each step is one row height plus a row gap.
        float rowY1 = originY + halfHeight - rowHeight;
        float rowY2 = rowY1 - rowGaps[0] - rowHeight;
        float rowY3 = rowY2 - rowGaps[1] - rowHeight;
        // The second gap is used twice here, matching the 2 × blendedRowGaps[1] term in render's
        // height, so rowY5 lands on the panel's bottom edge.
        float rowY4 = rowY3 - rowGaps[1] - rowHeight;
        float rowY5 = rowY4 - rowGaps[2] - rowHeight;
        // setFromCorner takes lower-left corners, so the values above are left and bottom edges.
        target.cells[0][0].setFromCorner(columnX1, rowY1, maxWidth1, rowHeight);
        target.cells[1][0].setFromCorner(columnX1, rowY2, maxWidth1, rowHeight);
        target.cells[2][0].setFromCorner(columnX1, rowY3, maxWidth1, rowHeight);
        target.cells[3][0].setFromCorner(columnX1, rowY4, maxWidth1, rowHeight);
        target.cells[4][0].setFromCorner(columnX1, rowY5, maxWidth1, rowHeight);
        target.cells[0][1].setFromCorner(columnX2, rowY1, maxWidth2, rowHeight);
        target.cells[1][1].setFromCorner(columnX2, rowY2, maxWidth2, rowHeight);
        target.cells[2][1].setFromCorner(columnX2, rowY3, maxWidth2, rowHeight);
        target.cells[3][1].setFromCorner(columnX2, rowY4, maxWidth2, rowHeight);
        target.cells[4][1].setFromCorner(columnX2, rowY5, maxWidth2, rowHeight);
        target.cells[0][2].setFromCorner(columnX3, rowY1, maxWidth3, rowHeight);
        target.cells[1][2].setFromCorner(columnX3, rowY2, maxWidth3, rowHeight);
        target.cells[2][2].setFromCorner(columnX3, rowY3, maxWidth3, rowHeight);
        target.cells[3][2].setFromCorner(columnX3, rowY4, maxWidth3, rowHeight);
        target.cells[4][2].setFromCorner(columnX3, rowY5, maxWidth3, rowHeight);
    }

    /**
     * Lays the bucket's text at the cell's lower-left, then shifts it so its right edge ends
     * offset short of the cell's right edge. render places a summary box after each ratio label in
     * that space.
     */
    private static void layoutValueLabel(TextLine label, Rect cell, Bucket bucket, boolean ratio) {
        float height = cell.height;
        label.layout(cell.getLeft(), cell.getBottom(), bucket.buffer, bucket.getLabelLength(), height);
        // Reserves room for getPadding trailing characters, plus 0.65 height for ratios. Cell
        // width 3, text width 1, getPadding 2 and height 1 give offset 0.77 and a shift of 1.23.
        float offset = bucket.getPadding() * 0.38671875F * height;
        if (ratio) {
            offset += 0.65000004F * height;
        }

        // Right-align the text inside the cell, leaving room for the trailing part
        label.shift(cell.width - label.getWidth() - offset);
    }

    /**
     * Places fixed text at the cell's lower-left with the cell height as the text height, without
     * any alignment.
     */
    private static void layoutTitle(TextLine label, Rect cell, int[] text) {
        label.layout(cell.getLeft(), cell.getBottom(), text, text.length, cell.height);
    }

    /**
     * Mixes the first four entries linearly. render uses it for panelBounds and headerEdges with
     * weights that sum to 1.
     */
    private static void blendColors(float[] target, float[] left, float leftWeight, float[] right, float rightWeight) {
        for(int i = 0; i < 4; ++i) {
            target[i] = left[i] * leftWeight + right[i] * rightWeight;
        }

    }

    /**
     * Builds a horizontal strip between two label rows and splits it into three quads: two
     * fixed-width end pieces and a middle piece that fills the rest.
     */
    private static void fillBars(FloatBuffer[] outputs, TextLine header, TextLine label, float rightEdgeA, float rightEdgeB) {
        // h is the mean of the two label heights. The strip is 0.3h thick and centered 0.05h above
        // the midpoint between the header's bottom and the label's top.
        float height = 0.5F * (header.getHeight() + label.getHeight());
        float paddingY = 0.3F * height;
        float bottom = 0.5F * (header.getY() + label.getTop() - paddingY) + 0.05F * height;
        float top = bottom + paddingY;
        float paddingX = 0.9F * height;
        float left = 0.5F * (header.getX() + label.getX()) - paddingX;
        float right = paddingX + 0.5F * (rightEdgeA + rightEdgeB);
        // Each end piece takes 3h but never more than 40% of the span, so the middle piece never
        // has negative width. With h = 1, a span of 10 gives pieces of 3, 4 and 3, and a span of 5
        // gives 2, 1 and 2.
        float barWidth = Math.min(3.0F * height, 0.4F * (right - left));
        float firstBarRight = left + barWidth;
        float secondBarRight = right - barWidth;
        GlUtil.fillQuad(outputs[0], left, bottom, firstBarRight, top);
        GlUtil.fillQuad(outputs[1], firstBarRight, bottom, secondBarRight, top);
        GlUtil.fillQuad(outputs[2], secondBarRight, bottom, right, top);
    }

    @Override
    public final void onTick(double speed) {
        // Passes the tick speed straight to the clock. onTickTimed forwards elapsed time to
        // SolarAnimator.rotateTo using the same clock.
        this.clock.resetValue(speed);
    }

    @Override
    public final void onTickTimed(double timePassed, long updateTimeNs) {
        SolarAnimator.rotateTo(this.clock, timePassed, updateTimeNs);
    }

    public final void render(float fade, CameraState cs) {
        this.animator.advance(cs);
        this.progress = 1.0F - this.animator.getValue();
        // Once progress reaches 1, nothing is laid out and fade, buffers, labels and hitBounds all
        // keep their previous values.
        if (!(this.progress >= 1.0F)) {
            this.fade = fade;
            float screenW = (float)cs.getAspectX();
            float screenH = (float)cs.getAspectY();
            float zoom = (float)cs.getZoom();
            float density = (float)cs.getBlendedAngle();
            // Density 0 gives the landscape row gaps and padding 1.5; density 1 gives the portrait
            // row gaps and padding 0.8.
            float rightBlend = 1.0F - density;

            int i;
            // Density 0.5 gives gaps of 0.325 and a padding of 1.15.
            for(i = 0; i < blendedRowGaps.length; ++i) {
                blendedRowGaps[i] = landscapeRowGaps[i] * rightBlend + portraitRowGaps[i] * density;
            }

            float padding = 1.5F * rightBlend + 0.8F * density;
            // Width and height are in row-height units until fillSnapshot scales them. At density
            // 0 the height is 5 rows plus four gaps of 0.25, which is 6.
            float width = 2.0F * padding + (firstColumnWidth + secondColumnWidth + thirdColumnWidth);
            float height = 5.0F + blendedRowGaps[0] + 2.0F * blendedRowGaps[1] + blendedRowGaps[2];
            // Blend between the layouts for the two screen orientations
            float leftBlend = (float)cs.getBlend();
            // A snapshot is skipped only when its weight below is zero, so stale contents never
            // show.
            if (leftBlend < 1.0F) {
                this.fillSnapshot(screenW, screenH, width, height, blendedRowGaps, padding, zoom, this.leftSnapshot);
            }

            if (leftBlend > 0.0F) {
                this.fillSnapshot(screenH, screenW, width, height, blendedRowGaps, padding, zoom, this.rightSnapshot);
            }

            float blendFactor = 1.0F - leftBlend;
            Rect[][] cells = this.blendSnapshot.cells;

            for(i = 0; i < 5; ++i) {
                for(int j = 0; j < 3; ++j) {
                    // leftSnapshot is weighted by 1 − blend and rightSnapshot by blend; for
                    // example, blend 0.25 gives weights 0.75 and 0.25.
                    cells[i][j].interpolate(this.leftSnapshot.cells[i][j], blendFactor, this.rightSnapshot.cells[i][j], leftBlend);
                }
            }

            blendColors(this.blendSnapshot.panelBounds, this.leftSnapshot.panelBounds, blendFactor, this.rightSnapshot.panelBounds, leftBlend);
            blendColors(this.blendSnapshot.headerEdges, this.leftSnapshot.headerEdges, blendFactor, this.rightSnapshot.headerEdges, leftBlend);
            float[] snapX = this.blendSnapshot.panelBounds;
            this.hitBounds.setBounds(snapX[0], snapX[1], snapX[2], snapX[3]);
            float[] snapY = this.blendSnapshot.headerEdges;
            GlUtil.fillQuad(this.headerBuffer, snapY[0], snapY[1], snapY[2], snapY[3]);
            TextLine[][] labels = this.labels;
            // Row 0 is the header row. Rows 1 to 4 hold titles in column 0, countBuckets values in
            // column 1 and scoreBuckets values in column 2, each using bucket index row − 1.
            layoutTitle(labels[1][0], cells[1][0], easyLabel);
            layoutTitle(labels[2][0], cells[2][0], mediumLabel);
            layoutTitle(labels[3][0], cells[3][0], hardLabel);
            layoutTitle(labels[4][0], cells[4][0], allLabel);
            Bucket[] left = this.histogram.countBuckets;
            Bucket[] right = this.histogram.scoreBuckets;
            layoutValueLabel(labels[1][1], cells[1][1], left[0], false);
            layoutValueLabel(labels[2][1], cells[2][1], left[1], false);
            layoutValueLabel(labels[3][1], cells[3][1], left[2], false);
            layoutValueLabel(labels[4][1], cells[4][1], left[3], false);
            // Ratio labels reserve the extra 0.65 height that the summary box after them occupies.
            layoutValueLabel(labels[1][2], cells[1][2], right[0], true);
            layoutValueLabel(labels[2][2], cells[2][2], right[1], true);
            layoutValueLabel(labels[3][2], cells[3][2], right[2], true);
            layoutValueLabel(labels[4][2], cells[4][2], right[3], true);
            int col;

            int j;
            // Squares are 0.55h wide and raised 0.3h above the title's baseline. With h = 1, the
            // third row's squares start 0.15, 0.75 and 1.35 past the title's right edge, and the
            // last one ends 1.9 past it.
            for(int row = 0; row < 3; ++row) {
                Rect[] boxes = this.barBoxes[row];
                TextLine anchor = labels[row + 1][0];
                float anchorHeight = anchor.getHeight();
                float barPadding = 0.05F * anchorHeight;
                float barSize = anchorHeight * 0.55F;
                // Gap, size and spacing must stay in step with firstColumnWidth.
                float barX = anchor.getRight() + 0.15F * anchorHeight;
                float barY = anchor.getY() + 0.3F * anchorHeight;

                for(j = 0; j < boxes.length; ++j) {
                    boxes[j].setFromCorner(barX, barY, barSize, barSize);
                    barX += barSize + barPadding;
                }
            }

            // Each summary box sits 0.1h after a column-2 value label. layoutValueLabel ends that
            // label 0.65h plus the padding term short of the cell's right edge, so with zero
            // padding the box ends exactly on that edge.
            for(int row = 0; row < 4; ++row) {
                Rect box = this.summaryBoxes[row];
                TextLine anchor = labels[row + 1][2];
                float anchorHeight = anchor.getHeight();
                float boxX = anchor.getRight() + 0.1F * anchorHeight;
                float boxY = anchor.getY() + 0.3F * anchorHeight;
                float boxSize = anchorHeight * 0.55F;
                box.setFromCorner(boxX, boxY, boxSize, boxSize);
            }

            // Headers are laid out after rows 1 to 4 because the headers for columns 1 and 2 align
            // to the leftmost x among the labels below them.
            layoutTitle(labels[0][0], cells[0][0], levelsLabel);

            for(col = 1; col <= 2; ++col) {
                Rect topCell = cells[0][col];
                float alignedX = labels[1][col].getX();

                for(j = 2; j <= 4; ++j) {
                    alignedX = Math.min(alignedX, labels[j][col].getX());
                }

                int[] columnLabel;
                if (col == 1) {
                    columnLabel = solvedLabel;
                } else {
                    columnLabel = scoreLabel;
                }

                labels[0][col].layout(alignedX, topCell.getBottom(), columnLabel, columnLabel.length, topCell.height);
            }

            // The first strip separates the header row from row 1 and extends past the mean of the
            // score header's and first summary box's right edges. The second strip separates row 3
            // from row 4.
            fillBars(this.barBuffers, labels[0][0], labels[1][0], labels[0][2].getRight(), this.summaryBoxes[0].getRight());
            fillBars(this.valueBuffers, labels[3][0], labels[4][0], this.summaryBoxes[2].getRight(), this.summaryBoxes[3].getRight());
            // Light x mixes the centers of the first square and the first summary box, 55 to 45. y
            // is the vertical distance between the centers of summary boxes 0 and 3, and z is five
            // times that distance.
            float[] lightPos = this.meter.posLightPos;
            float meterScale = this.summaryBoxes[0].y - this.summaryBoxes[3].y;
            lightPos[0] = this.barBoxes[0][0].x * 0.55F + 0.45F * this.summaryBoxes[0].x;
            lightPos[1] = meterScale;
            lightPos[2] = meterScale * 5.0F;
            long now = cs.getTimestamp();
            // Another frame is requested whenever SolarAnimator.advance returns true.
            if (SolarAnimator.advance(this.clock, now)) {
                HedraView.requestFrame();
            }

            // Level icons cover each title row from its left edge to its last square, and row
            // icons cover each column-2 value through its summary box, both from baseline to top.
            for(int row = 1; row <= 3; ++row) {
                TextLine rowLabel = labels[row][0];
                Rect[] rowBoxes = this.barBoxes[row - 1];
                float iconLeft = rowLabel.getX();
                float iconBottom = rowLabel.getY();
                float iconRight = rowBoxes[rowBoxes.length - 1].getRight();
                float iconTop = rowLabel.getTop();
                this.levelIcons[row].layout(iconLeft, iconBottom, iconRight, iconTop, cs);
            }

            for(int row = 1; row <= 4; ++row) {
                TextLine rowLabel = labels[row][2];
                Rect rowBox = this.summaryBoxes[row - 1];
                float iconLeft = rowLabel.getX();
                float iconBottom = rowLabel.getY();
                float iconRight = rowBox.getRight();
                float iconTop = rowLabel.getTop();
                this.rowIcons[row].layout(iconLeft, iconBottom, iconRight, iconTop, cs);
            }

        }
    }

    /**
     * Tests against the bounds stored by the last render that passed the progress check.
     */
    public final boolean hitTest(Vector2d hit, CameraState cs) {
        return DayNightLight.overlaps(this.hitBounds, hit, cs);
    }

    /**
     * Scales the inherited progress by the fade stored in render.
     */
    @Override
    public final float getEasedProgress() {
        return super.getEasedProgress() * this.fade;
    }

}
