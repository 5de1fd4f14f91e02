/*
 * Keeps the layout, camera and touch state for a square board of gridSize by gridSize tiles, with
 * gridSize set to 20 in the constructor. updateLayout derives tile, gap and board sizes from the
 * screen aspect, and the other sizes stay zero until it runs. handleTouch and applyImpulse move a
 * pan position and its velocity, held inside the limits that currentOffset returns. Each update
 * steps the fling physics and animates quarter-turn orientation changes over 800 time units by
 * blending panPos with a rotated twin, panTarget. It also zooms toward a selected tile as dragY
 * rises and passes the camera offsets to the four light cameras, the lighting cursor and the HUD
 * animator. pickTileAt and selectTile map a screen point through the rotation to a grid cell.
 */
package net.dalnetra.hedra.board;

import java.lang.reflect.Array;
import java.nio.FloatBuffer;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector3f;
import net.dalnetra.hedra.HedraActivity;
import net.dalnetra.hedra.buffer.Cursor;
import net.dalnetra.hedra.buffer.ChoicePanel;
import net.dalnetra.hedra.buffer.HudPanel;
import net.dalnetra.hedra.buffer.SolutionScreen;
import net.dalnetra.hedra.buffer.StatsPanel;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.Histogram;
import net.dalnetra.hedra.event.HintController;
import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.model.particles.OscillatorBank;
import net.dalnetra.hedra.table.Pattern;
import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.render.Camera;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.input.Contact;
import net.dalnetra.hedra.input.Controller;

public final class BoardView {

    /**
     * Unit-length direction computed once in the static block and handed to all four cameras.
     */
    public static final Vector3f lightDir;

    /**
     * Effective zoom for this frame, recomputed in update from zoomSpring and, while dragY is
     * positive, blended toward baseScale.
     */
    private float scale;
    /**
     * Margin subtracted from edgeMarginX and edgeMarginY in currentOffset; set by updateLayout.
     */
    private float boundRadius;
    /**
     * Smallest distance on each axis from any rotation anchor in corners to the screen edge, found
     * in updateLayout.
     */
    private float edgeMarginX;
    private float edgeMarginY;
    private float tileWidth;
    private float tileHeight;
    private float borderGap;
    /**
     * Cell pitch: tile size plus borderGap, used to turn board coordinates into cell indices.
     */
    private float cellWidth;
    private float cellHeight;
    private float boardWidth;
    private float boardHeight;
    /**
     * Set through setDrag; a positive dragY acts as a 0..1 blend that zooms the camera onto the
     * selected cell in update.
     */
    private float dragX;
    private float dragY;
    private ViewController activeTile;
    /**
     * Zoom at which the shorter tile side spans one unit: 1 / min(tileWidth, tileHeight), set by
     * selectTile.
     */
    private float baseScale;
    /**
     * Quarter-turn index from env.getOrientation(); it differs from targetRotation only while a
     * turn is being animated.
     */
    private int rotation;
    private int targetRotation;
    private long rotateStartTime;
    /**
     * Eased 0..1 progress of the current turn, computed in update.
     */
    private float rotateProgress;
    private boolean rotating;
    /**
     * Set by requestRebuild so that update rebuilds the highlight indices on the next frame.
     */
    private boolean needsRebuild;
    /**
     * Timestamp of the last physics step; stepPhysics moves only when the time is newer than this.
     */
    private long lastTime;
    public final Cursor lighting;
    public final Vector2d cameraPos;
    public final Vector2d prevCameraPos;
    public final Vector2d velocity;
    /**
     * Board-space pan offset from the board centre, kept within plus or minus currentOffset() on
     * each axis.
     */
    private Vector2d panPos;
    private Vector2d panVel;
    /**
     * The pan and velocity as seen in the target orientation. Input and physics move them only
     * while rotating.
     */
    private Vector2d panTarget;
    private Vector2d panTargetVel;
    /**
     * Whole-cell part of panTarget minus panPos, used during a turn so that the two cameras meet
     * with a shift of less than a cell.
     */
    private Vector2d slideOffset;
    /**
     * Pan divided by board size, so that updateLayout can restore the same relative pan after the
     * board is resized.
     */
    public final Vector2d normalizedPos;
    private final Vector2d normalizedVel;
    /**
     * Set when a turn finishes; the next handleTouch then re-anchors dragStart under the touch
     * centre.
     */
    private boolean pendingSnap;
    /**
     * Board point that was under the touch centre when snapTo last ran; two-finger drags keep the
     * board matched to it.
     */
    private Vector2d dragStart;
    /**
     * Screen point where the board centre is drawn: the anchor in corners for the current
     * rotation, blended while turning.
     */
    private Vector2d tileOrigin;
    /**
     * One screen anchor per rotation index 0..3, set by updateLayout.
     */
    private Vector2d[] corners;
    /**
     * Pairs whose start holds a column and whose end holds a row; cellTarget is the picked cell
     * and cellIndex is its grid cell.
     */
    private IntPair cellIndex;
    private IntPair cellTarget;
    private Vector2d cellCenter;
    public final Vector2d tileCenter;
    /**
     * Eight floats, four corners of the selection quad, filled by GlUtil.fillQuad in
     * updateSelection.
     */
    private FloatBuffer vertexBuffer;
    /**
     * Scratch vector returned by currentOffset, so each call overwrites the result of the one
     * before.
     */
    private Vector2d tmpOffset;
    private Vector2d tmpDelta;
    private boolean initialized;
    /**
     * Background meshes indexed by rotation parity; index 1 is built with the tile width and
     * height swapped.
     */
    private BoardRenderer[] backgrounds;
    private IndexBufferBuilder highlights;
    public final Vector3f layerOffsetA;
    public final Vector3f layerOffsetB;
    /**
     * Indexed [row][col].
     */
    public final ShapeLayout[][] tiles;
    public final HintAnnouncer currentAnnouncer;
    public final HintAnnouncer targetAnnouncer;
    private final Histogram histogram;
    public final HudPanel animator;
    private final ChoicePanel gestureInput;
    private final HintController tileDrawer;
    private final OscillatorBank cellTextures;
    public final Controller zoomSpring;
    public final Camera lightLeft;
    public final Camera lightRight;
    public final Camera shadowLeft;
    public final Camera shadowRight;
    private final int gridSize;

    // Largest allowed pan offset, blending from centered to edge-limited as the zoom grows.
    private Vector2d currentOffset() {
        float floor = (float) this.zoomSpring.getMinValue();
        float value = (float) this.zoomSpring.getValue();
        float invScale = (1.0f / ((float) this.zoomSpring.getValue()));
        float edgeX = (this.edgeMarginX - this.boundRadius) * invScale;
        float edgeY = (this.edgeMarginY - this.boundRadius) * invScale;
        float centeredX = ((1.0f - invScale) * this.boardWidth) * 0.5f;
        float centeredY = ((1.0f - invScale) * this.boardHeight) * 0.5f;
        float boardEdgeX = (this.boardWidth * 0.5f) - edgeX;
        float boardEdgeY = (this.boardHeight * 0.5f) - edgeY;
        // Sine ease from 0 at the spring's minimum zoom to 1 at zoom 2 and above. Example: floor 1
        // and zoom 1.5 give sin(pi/4), about 0.707. At zoom 1 the centred term is 0, so the limit
        // comes only from the edge term weighted by alpha.
        float alpha;
        if (value < 2.0f) {
            alpha = (float) Math.sin((value - floor) / (2.0f - floor) * Math.PI * 0.5d);
        } else {
            alpha = 1.0f;
        }
        // The result lives in tmpOffset, so callers read it before calling currentOffset again.
        float inverse = 1.0f - alpha;
        this.tmpOffset.x = (boardEdgeX * alpha) + (centeredX * inverse);
        this.tmpOffset.y = (boardEdgeY * alpha) + (centeredY * inverse);
        return this.tmpOffset;
    }

    /**
     * Treats cellTarget as a cell on the rotated screen. It derives the grid cell into cellIndex,
     * that cell's board-space centre into cellCenter and its screen-space centre into tileCenter,
     * then writes the quad for the rotated tile size into vertexBuffer. The tileCenter row is
     * flipped as gridSize - 1 - row.
     */
    private void updateSelection() {
        setGridCell(this.cellIndex, this.cellTarget.start, this.cellTarget.end);
        setCellPosition(this.cellCenter, this.cellIndex.start, this.cellIndex.end, this.cellWidth, this.cellHeight);
        float activeWidth = getRotatedWidth();
        float activeHeight = getRotatedHeight();
        setCellPosition(this.tileCenter, this.cellTarget.start, (this.gridSize - 1) - this.cellTarget.end, activeWidth + this.borderGap, activeHeight + this.borderGap);
        float fx = (float) this.tileCenter.x;
        float fy = (float) this.tileCenter.y;
        GlUtil.fillQuad(this.vertexBuffer, fx - (activeWidth * 0.5f), fy - (activeHeight * 0.5f), fx + (activeWidth * 0.5f), fy + (activeHeight * 0.5f));
    }

    /**
     * Casts to float and maps NaN or infinity to 0, which guards the divisions by a zero pan limit
     * in update.
     */
    private static float finiteOrZero(double x) {
        float value = (float) x;
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0.0f;
        }
        return value;
    }

    // Damping factor for motion toward the edge of the allowed range.
    private static float boundaryFactor(float velocity, float position, float boundary, float inset) {
        // The factor falls linearly across the inset band, for example boundary 1, inset 0.2 and
        // position -0.9 moving negative give (-0.9 + 1) / 0.2 = 0.5. Moving inward or staying
        // outside the band gives 1, and a position already past the boundary gives a negative
        // factor.
        if (velocity < 0.0f && position < (-boundary) + inset) {
            return (position + boundary) / inset;
        } else if (velocity > 0.0f && boundary - inset < position) {
            return (boundary - position) / inset;
        } else {
            return 1.0f;
        }
    }

    /**
     * Advances the fling of panPos and, while turning, of panTarget over the time since the last
     * step. A time that is not newer than lastTime moves nothing but is still stored.
     */
    private void stepPhysics(float intensity, CameraState env, long time) {
        if (this.lastTime < time) {
            Vector2d maxOffset = currentOffset();
            long delta = time - this.lastTime;
            applyFling(this.panPos, this.panVel, maxOffset, intensity, env, delta);
            if (this.rotating) {
                applyFling(this.panTarget, this.panTargetVel, maxOffset, intensity, env, delta);
            }
        }
        this.lastTime = time;
    }

    /**
     * Centre of cell (col, row) at pitch w by h, measured from the grid centre. Example: gridSize
     * 20 and w = 1 give x = -9.5 for column 0 and 9.5 for column 19.
     */
    private void setCellPosition(Vector2d out, int col, int row, float w, float h) {
        out.set(((col + 0.5f) * w) - ((this.gridSize * w) * 0.5f),
                ((row + 0.5f) * h) - ((this.gridSize * h) * 0.5f));
    }

    // Converts a screen point into board coordinates.
    private void screenToBoard(Vector2d screenPoint, Vector2d out) {
        // Undoes the drawing transform: subtract the anchor, divide by the spring's zoom, add the
        // pan. The second line moves the origin from the board centre to its corner, which the
        // cell indices use.
        out.copyFrom(screenPoint).subtractVector(this.tileOrigin).scaleBy(1.0d / this.zoomSpring.getValue()).addVector(this.panPos);
        out.set((this.boardWidth * 0.5f) + ((float) out.x), (this.boardHeight * 0.5f) + ((float) out.y));
    }

    /**
     * Moves pos by (dx, dy) but slows each component that pushes into the edge band, whose width
     * shrinks as zoom grows. Each rail is drag + factor * (1 - drag), so factor 1 allows the full
     * step and factor 0 leaves only the drag fraction. Example: factor 0.5 when not inertial gives
     * 0.1 * 0.5 + 0.5 = 0.55.
     */
    private void stepToward(Vector2d pos, Vector2d maxOffset, float dx, float dy, boolean inertial) {
        float posX = (float) pos.x;
        float posY = (float) pos.y;
        float resistance = (inertial ? 0.35f : 0.2f) / ((float) this.zoomSpring.getValue());
        float factorX = boundaryFactor(dx, posX, (float) maxOffset.x, resistance);
        float factorY = boundaryFactor(dy, posY, (float) maxOffset.y, resistance);
        float drag;
        if (inertial) {
            drag = 0.05f;
        } else {
            drag = 0.1f;
        }
        float railX = ((1.0f - factorX) * drag) + factorX;
        float railY = (drag * (1.0f - factorY)) + factorY;
        // For flings the rails mix, weighted by each axis's share of the motion, and each rail is
        // capped so that braking on one axis also slows a mostly diagonal fling on the other.
        if (inertial) {
            float totalMass = Math.abs(dx) + Math.abs(dy);
            if (totalMass > 0.0f) {
                float weightX = Math.abs(dx) / totalMass;
                float weightY = Math.abs(dy) / totalMass;
                float avgY = weightY + (weightX * railX);
                railX = Math.min(railX, (railY * weightY) + weightX);
                railY = Math.min(railY, avgY);
            }
        }
        pos.set((railX * dx) + posX, (dy * railY) + posY);
        clampToBounds(pos, maxOffset);
    }

    /**
     * Decays vel by a threshold, moves pos by the remaining velocity and requests another frame.
     * Once the speed falls to the threshold or below, the velocity is zeroed and frames stop being
     * requested from here.
     */
    private void applyFling(Vector2d pos, Vector2d vel, Vector2d boundary, float intensity, CameraState env, long delta) {
        if (!vel.isZero()) {
            double speed = vel.length();
            double unit = 1.0d / env.getZoom();
            double scale;
            // The friction scale is 2 up to a unit of 5, 1 from 12.5, and linear between, using
            // the factor 1/7.5. Example: unit 8.75 gives alpha 0.5 and scale 1.5.
            if (unit <= 5.0d) {
                scale = 2.0d;
            } else if (unit >= 12.5d) {
                scale = 1.0d;
            } else {
                double alpha = (unit - 5.0d) * 0.13333333333333333d;
                scale = (alpha * 1.0d) + ((1.0d - alpha) * 2.0d);
            }
            // Friction is removed once per call, not per elapsed millisecond. Example: speed 1,
            // scale 2, freeTouchCount 0 gives threshold 0.032, so speed drops to 0.968.
            double threshold = (scale * 0.012d * speed) + (0.5d * env.freeTouchCount) + 0.008d;
            if (speed > threshold) {
                vel.scaleBy((speed - threshold) / speed);
                // Intensity 0 gives 0.3 and intensity 1 gives 1.0, multiplied by delta * 0.001.
                // Example: intensity 1 and delta 16 give 0.016, which is then divided by zoom.
                float flightIntensity = (0.3f + (0.7f * intensity)) * ((float) delta) * 0.001f;
                float factor = flightIntensity / ((float) this.zoomSpring.getValue());
                stepToward(pos, boundary, ((float) vel.x) * factor, ((float) vel.y) * factor, true);
                HedraView.requestFrame();
                return;
            }
            vel.reset();
        }
    }

    /**
     * Builds a layer offset from a camera position for the given rotation. setLightPosition later
     * copies it into a camera.
     */
    private static void rotateOffset(Vector3f out, Vector2d position, float scale, int steps) {
        float x = (float) position.x;
        float y = (float) position.y;
        float invScale = 1.0f / scale;
        // steps is a quarter-turn count 0..3. Two or more negate both axes; an odd count maps (x,
        // y) to (y, -x). z carries 1/scale.
        if (steps >= 2) {
            x = -x;
            y = -y;
        }
        if (steps % 2 == 0) {
            out.set(x, y, invScale);
        } else {
            out.set(y, -x, invScale);
        }
    }

    // Maps a cell on the rotated screen back to its grid cell.
    private void setGridCell(IntPair target, int rotatedX, int rotatedY) {
        int first = rotatedX;
        int second = rotatedY;
        // Even rotations swap the axes and flip one of them, and rotations of 2 or more flip both.
        // Example with gridSize 20 and the cell (3, 5): rotation 0 gives start 3 and end 14,
        // rotation 2 gives 16 and 5, and rotation 1 only swaps, giving 5 and 3.
        if (this.rotation % 2 == 0) {
            int flipped = (this.gridSize - 1) - second;
            second = first;
            first = flipped;
        }
        if (this.rotation >= 2) {
            second = (this.gridSize - 1) - second;
            first = (this.gridSize - 1) - first;
        }
        target.start = second;
        target.end = first;
    }

    /**
     * Copies the offset into posLightPos and adds 0.3 of z to y.
     */
    private static void setLightPosition(Camera camera, Vector3f direction) {
        camera.posLightPos[0] = direction.x;
        camera.posLightPos[1] = direction.y + (direction.z * 0.3f);
        camera.posLightPos[2] = direction.z;
    }

    /**
     * Remainder in [0, modulus). The int cast truncates toward zero, so negative inputs need the
     * add. Example: -0.3 mod 1 gives 0.7.
     */
    private static float wrapMod(float value, float modulus) {
        float result = value - (((int) (value / modulus)) * modulus);
        if (result < 0.0f) {
            result += modulus;
        }
        return result;
    }

    /**
     * A limit of 0 or less pins that axis to 0, because the board does not exceed the view there.
     * Otherwise the axis is clamped to [-limit, limit].
     */
    private static void clampToBounds(Vector2d position, Vector2d boundary) {
        float px = (float) position.x;
        float py = (float) position.y;
        float limitX = (float) boundary.x;
        float limitY = (float) boundary.y;
        if (limitX <= 0.0f) {
            position.x = 0.0d;
        } else if (limitX < px) {
            position.x = limitX;
        } else if (px < -limitX) {
            position.x = -limitX;
        }
        if (limitY <= 0.0f) {
            position.y = 0.0d;
        } else if (limitY < py) {
            position.y = limitY;
        } else if (py < -limitY) {
            position.y = -limitY;
        }
    }

    /**
     * Creates one ShapeLayout per cell from the TileMatrix pattern and the LookupTable entry. The
     * row is passed as y + 1. The histogram is recomputed from the filled grid.
     */
    private void initTiles() {
        Pattern[][] patterns = new TileMatrix(this.gridSize).grid;
        for (int y = 0; y < this.gridSize; y++) {
            for (int x = 0; x < this.gridSize; x++) {
                Pattern pattern = patterns[y][x];
                int frontLight = LookupTable.table[y][x];
                this.tiles[y][x] = new ShapeLayout(
                        pattern.shape, x, y + 1, pattern.group,
                        frontLight, pattern.shapeKind, pattern.size, pattern.edges, pattern.pinned, pattern.targets);
                this.tiles[y][x].typeHandle = pattern.id;
            }
        }
        this.histogram.compute(this.tiles);
    }

    /**
     * Allocates all scratch vectors and components. The zoom spring starts at 1, and both pairs of
     * cameras share lightDir.
     */
    public BoardView(Histogram histogram, StatsPanel stats, SolutionScreen solution) {
        this.lighting = new Cursor();
        this.cameraPos = new Vector2d();
        this.prevCameraPos = new Vector2d();
        this.velocity = new Vector2d();
        this.panPos = new Vector2d();
        this.panVel = new Vector2d();
        this.panTarget = new Vector2d();
        this.panTargetVel = new Vector2d();
        this.slideOffset = new Vector2d();
        this.normalizedPos = new Vector2d();
        this.normalizedVel = new Vector2d();
        this.pendingSnap = false;
        this.dragStart = new Vector2d();
        this.tileOrigin = new Vector2d();
        this.corners = new Vector2d[4];
        this.cellIndex = new IntPair();
        this.cellTarget = new IntPair();
        this.cellCenter = new Vector2d();
        this.tileCenter = new Vector2d();
        this.vertexBuffer = GlUtil.newFloatBuffer(8);
        this.tmpOffset = new Vector2d();
        this.tmpDelta = new Vector2d();
        this.initialized = false;
        this.backgrounds = new BoardRenderer[]{new BoardRenderer(0), new BoardRenderer(1)};
        this.highlights = new IndexBufferBuilder();
        this.layerOffsetA = new Vector3f();
        this.layerOffsetB = new Vector3f();
        this.currentAnnouncer = new HintAnnouncer();
        this.targetAnnouncer = new HintAnnouncer();
        this.histogram = histogram;
        this.animator = new HudPanel(histogram, stats);
        this.gestureInput = new ChoicePanel(solution);
        this.tileDrawer = new HintController(this.gestureInput);
        this.cellTextures = new OscillatorBank();
        this.zoomSpring = new Controller(10.0d, 0.13d);
        this.zoomSpring.setValue(1.0d);
        this.lightLeft = new Camera(0.55f, 0.3f, lightDir);
        this.lightRight = new Camera(0.55f, 0.3f, lightDir);
        this.shadowLeft = new Camera(0.0425f, 0.8075f, lightDir);
        this.shadowRight = new Camera(0.0425f, 0.8075f, lightDir);
        for (int i = 0; i < this.corners.length; i++) {
            this.corners[i] = new Vector2d();
        }
        // gridSize is set before the tiles array is created and initTiles runs, because both read
        // it.
        this.gridSize = 20;
        int[] dimensions = {this.gridSize, this.gridSize};
        this.tiles = (ShapeLayout[][]) Array.newInstance(ShapeLayout.class, dimensions);
        initTiles();
    }

    public final float getTileWidth() {
        return this.tileWidth;
    }

    /**
     * Returns null for a cell outside the grid or for a refused kind. Otherwise it builds a new
     * ViewController, which update treats as the active tile and for which it skips orientation
     * handling.
     */
    public final ViewController selectTile(int col, int row, CameraState env) {
        if (row < 0 || row >= this.tiles.length || col < 0 || col >= this.tiles[row].length) {
            return null;
        }
        ShapeLayout info = this.tiles[row][col];
        // Kind 2 is refused while histogram.isEmpty() and kind 3 while histogram.isNearEmpty();
        // both return null.
        if (!(info.kind == 2 && this.histogram.isEmpty()) && !(info.kind == 3 && this.histogram.isNearEmpty())) {
            // Stores the cell in cellTarget so that updateSelection can derive its centres and
            // quad.
            this.cellTarget.start = col;
            this.cellTarget.end = row;
            updateSelection();
            this.baseScale = 1.0f / Math.min(this.tileWidth, this.tileHeight);
            this.activeTile = new ViewController(info, this.gestureInput, this.tileDrawer, this.cellTextures, env);
            return this.activeTile;
        }
        return null;
    }

    /**
     * dragY above 0 drives the zoom onto the selected cell in update.
     */
    public final void setDrag(float x, float y) {
        this.dragX = x;
        this.dragY = y;
    }

    public final void update(float intensity, float flowRate, CameraState env) {
        // Highlight indices requested by requestRebuild are rebuilt here, on the next frame.
        if (this.needsRebuild) {
            this.needsRebuild = false;
            this.highlights.buildIndices(this.histogram, this.tiles, this.gridSize);
        }
        Vector2d maxOffset = currentOffset();
        // Orientation changes are handled only while no tile is active.
        if (this.activeTile == null) {
            int activeRotation = env.getOrientation();
            // The first update adopts the device orientation without animating.
            if (!this.initialized) {
                this.initialized = true;
                this.targetRotation = activeRotation;
                this.rotation = activeRotation;
            } else if (this.rotation != this.targetRotation) {
                long progress = env.getTimestamp() - this.rotateStartTime;
                // After 800 time units the turn completes: the target pan and velocity become the
                // live ones, and pendingSnap re-anchors the next touch.
                if (progress >= 800) {
                    this.rotation = this.targetRotation;
                    this.panPos.copyFrom(this.panTarget);
                    this.panVel.copyFrom(this.panTargetVel);
                    this.pendingSnap = true;
                } else {
                    // Eased progress: at 0 it is 1 - 1^1.3 = 0, at 400 it is 1 - 0.5^1.3, about
                    // 0.594, and it approaches 1 near 800.
                    this.rotateProgress = 1.0f - ((float) Math.pow((Math.cos((progress / 800.0d) * Math.PI) * 0.5d) + 0.5d, 1.3d));
                }
                HedraView.requestFrame();
            } else if (activeRotation != this.targetRotation) {
                // A half turn mirrors the pan and its velocity through the board centre.
                if (Math.abs(activeRotation - this.targetRotation) == 2) {
                    this.panTarget.copyFrom(this.panPos).negate();
                    this.panTargetVel.copyFrom(this.panVel).negate();
                } else {
                    double limitX = maxOffset.x;
                    double limitY = maxOffset.y;
                    if (limitX <= 0.0d || limitY <= 0.0d) {
                        this.panTarget.reset();
                        this.panTargetVel.reset();
                    } else {
                        // A quarter turn rotates the pan and rescales each axis by the ratio of
                        // the limits, so an edge maps to an edge. Example: panPos (0, limitY)
                        // becomes (-limitX, 0). Zero limits reset the target instead.
                        this.panTarget.set((-this.panPos.y) * (limitX / limitY), this.panPos.x * (limitY / limitX));
                        this.panTargetVel.set((-this.panVel.y) * (limitX / limitY), this.panVel.x * (limitY / limitX));
                        this.panTarget.sanitize();
                        this.panTargetVel.sanitize();
                        if ((this.targetRotation + 3) % 4 == activeRotation) {
                            this.panTarget.negate();
                            this.panTargetVel.negate();
                        }
                    }
                }
                // Compares where each pan sits within its cell and picks the shorter of the two
                // ways around. slideOffset is then a whole number of cells. Example: cell width 1,
                // pos.x 0.2 and target.x 3.9 choose -0.3, so slideOffset.x is 4.0 and the camera
                // shifts only -0.3.
                float barrierX = wrapMod((float) this.panPos.x, this.cellWidth);
                float barrierY = wrapMod((float) this.panPos.y, this.cellHeight);
                float arcX = wrapMod((float) this.panTarget.x, this.cellWidth);
                float arcY = wrapMod((float) this.panTarget.y, this.cellHeight);
                float innerDx = arcX - barrierX;
                float innerDy = arcY - barrierY;
                float outerDx = innerDx + (innerDx > 0.0f ? -this.cellWidth : this.cellWidth);
                float outerDy = innerDy + (innerDy > 0.0f ? -this.cellHeight : this.cellHeight);
                this.slideOffset.copyFrom(this.panTarget).subtractVector(this.panPos).translate(Math.abs(innerDx) < Math.abs(outerDx) ? -innerDx : -outerDx, Math.abs(innerDy) < Math.abs(outerDy) ? -innerDy : -outerDy);
                this.targetRotation = activeRotation;
                this.rotateStartTime = env.getTimestamp();
                this.rotateProgress = 0.0f;
                HedraView.requestFrame();
            }
            this.rotating = this.rotation != this.targetRotation;
        }
        stepPhysics(intensity, env, env.getTimestamp());
        float panX;
        float panY;
        // At rest the camera follows panPos from the current anchor.
        if (!this.rotating) {
            this.cameraPos.copyFrom(this.panPos);
            this.tileOrigin.copyFrom(this.corners[this.rotation]);
            panX = (float) this.panPos.x;
            panY = (float) this.panPos.y;
        } else {
            double mix = this.rotateProgress;
            double keep = 1.0d - mix;
            // While turning, cameraPos moves from panPos to panTarget - slideOffset and
            // prevCameraPos moves from panPos + slideOffset to panTarget, and the anchor is
            // blended between the two corners.
            this.cameraPos.copyFrom(this.panTarget).subtractVector(this.slideOffset).scaleBy(mix).addScaled(this.panPos, keep);
            this.prevCameraPos.copyFrom(this.panPos).addVector(this.slideOffset).scaleBy(keep).addScaled(this.panTarget, mix);
            this.tileOrigin.copyFrom(this.corners[this.rotation]).scaleBy(keep).addScaled(this.corners[this.targetRotation], mix);
            panX = (float) ((this.panPos.x * keep) + (this.panTarget.x * mix));
            panY = (float) ((mix * this.panTarget.y) + (keep * this.panPos.y));
        }
        this.scale = (float) this.zoomSpring.getValue();
        // Zoom blends geometrically: for example base 2, baseScale 8 and t 0.5 give 4. The camera
        // is then placed so that the cell centre's screen position moves linearly from where it
        // was toward the screen centre at (aspectX / 2, aspectY / 2), reaching it at t = 1.
        if (0.0f < this.dragY) {
            float t = this.dragY;
            float inverse = 1.0f - t;
            float baseZoom = this.scale;
            this.scale = (float) (Math.pow(baseZoom, inverse) * Math.pow(this.baseScale, t));
            this.tmpDelta.copyFrom(this.cellCenter).subtractVector(this.cameraPos).scaleBy(baseZoom).addVector(this.tileOrigin);
            this.tmpDelta.scaleBy(inverse).translate(env.getAspectX() * 0.5d * t, env.getAspectY() * 0.5d * t);
            this.tmpDelta.subtractVector(this.tileOrigin).scaleBy(1.0f / this.scale);
            this.cameraPos.copyFrom(this.cellCenter).subtractVector(this.tmpDelta);
        }
        // The left light and shadow cameras take the current rotation's offset and the right pair
        // take the target's.
        rotateOffset(this.layerOffsetA, this.cameraPos, this.scale, this.rotation);
        rotateOffset(this.layerOffsetB, this.prevCameraPos, this.scale, this.targetRotation);
        setLightPosition(this.lightLeft, this.layerOffsetA);
        setLightPosition(this.lightRight, this.layerOffsetB);
        setLightPosition(this.shadowLeft, this.layerOffsetA);
        setLightPosition(this.shadowRight, this.layerOffsetB);
        double invWidth = 1.0d / this.boardWidth;
        double invHeight = 1.0d / this.boardHeight;
        this.normalizedPos.set(this.panPos.x * invWidth, this.panPos.y * invHeight);
        this.normalizedVel.set(invWidth * this.panVel.x, invHeight * this.panVel.y);
        this.normalizedPos.sanitize();
        this.normalizedVel.sanitize();
        // Parallax is the pan as a fraction of its limit, turned into screen orientation. blend
        // rises by a cosine from 0 at zoom 1 to 1 at the spring's maximum.
        double parallaxX = this.panPos.x / maxOffset.x;
        double parallaxY = this.panPos.y / maxOffset.y;
        if (this.rotation % 2 == 1) {
            double oldX = parallaxX;
            parallaxX = parallaxY;
            parallaxY = -oldX;
        }
        if (this.rotation >= 2) {
            parallaxX = -parallaxX;
            parallaxY = -parallaxY;
        }
        double blend = 0.5d - (Math.cos(((this.zoomSpring.getValue() - 1.0d) / (this.zoomSpring.getMaxValue() - 1.0d)) * Math.PI) * 0.5d);
        this.velocity.set(parallaxX, parallaxY).scaleBy(blend).sanitize();
        float camX = finiteOrZero(panX / maxOffset.x);
        float camY = finiteOrZero(panY / maxOffset.y);
        // Lighting zoom is about 1 at scale 1 and approaches 1 / 0.85, about 1.18, as scale grows.
        float zoom = 1.0f / ((0.14999998f / this.scale) + 0.85f);
        this.lighting.update(camX, camY, zoom, env);
        this.animator.layout(this, flowRate, env);
        int focusIndex = this.animator.getStepIndex();
        Vector2d reference;
        if (focusIndex == this.rotation) {
            reference = this.cameraPos;
        } else {
            reference = this.prevCameraPos;
        }
        float viewSize;
        float projectedPos;
        float axisOffset;
        // Even focus indices measure along the vertical axis, and odd ones along the horizontal
        // axis from the right edge. screenY is where the board edge lands, and it is compared with
        // the animator's level.
        if (focusIndex % 2 == 0) {
            viewSize = this.boardHeight;
            projectedPos = (float) (-reference.y);
            axisOffset = (float) this.corners[focusIndex % 2].y;
        } else {
            viewSize = this.boardWidth;
            projectedPos = (float) reference.x;
            axisOffset = (float) (env.getAspectX() - this.corners[focusIndex % 2].x);
        }
        float signed = focusIndex >= 2 ? -projectedPos : projectedPos;
        float transform = (signed + (viewSize * 0.5f)) * this.scale;
        float screenY = transform + axisOffset;
        float smoothing = SceneRenderer.getInstance().topBarRenderer.getScale();
        // The gap is in top-bar scale units. Visibility is 0 at a gap of 2 or more, 1 at -0.5 or
        // less, and 0.5 at 0.75, following a cosine in between.
        float horizonGap = (this.animator.getLevelY() - screenY) / smoothing;
        float visibility;
        if (horizonGap >= 2.0f) {
            visibility = 0.0f;
        } else if (horizonGap <= -0.5f) {
            visibility = 1.0f;
        } else {
            visibility = 0.5f - (((float) Math.cos((2.0f - horizonGap) / 2.5f * Math.PI)) * 0.5f);
        }
        float currentZoom = (float) this.zoomSpring.getValue();
        // Fades the panel out near zoom 1: the divisor is 1.1f - 1.0f, so zoom 1.05 halves the
        // visibility.
        if (currentZoom < 1.1f) {
            visibility *= (currentZoom - 1.0f) / 0.100000024f;
        }
        this.animator.weight = visibility;
        this.currentAnnouncer.playAt(this.rotation, env);
        this.targetAnnouncer.playAt(this.targetRotation, env);
    }

    /**
     * Sizes the tiles so that gridSize tiles and gridSize - 1 gaps, each gap 0.186722 of a tile,
     * span the longer screen side, with tiles keeping the screen's aspect. The board size counts
     * gridSize full pitches.
     */
    public final void updateLayout(float thickness, boolean rebuild, CameraState env) {
        float width = (float) env.getAspectX();
        float height = (float) env.getAspectY();
        float separationRatio = 0.186722f;
        if (width < height) {
            this.tileHeight = height / (this.gridSize + (separationRatio * (this.gridSize - 1)));
            this.borderGap = separationRatio * this.tileHeight;
            this.tileWidth = this.tileHeight * width / height;
        } else {
            this.tileWidth = width / (this.gridSize + (separationRatio * (this.gridSize - 1)));
            this.borderGap = separationRatio * this.tileWidth;
            this.tileHeight = this.tileWidth * height / width;
        }
        this.boardWidth = this.gridSize * (this.tileWidth + this.borderGap);
        this.boardHeight = this.gridSize * (this.tileHeight + this.borderGap);
        // Rescales everything so that the board side along the shorter screen dimension becomes 1
        // - 2.2 * thickness, for example 0.89 at thickness 0.05.
        float fitScale = (1.0f - (2.2f * thickness)) / (width < height ? this.boardWidth : this.boardHeight);
        this.tileWidth *= fitScale;
        this.tileHeight *= fitScale;
        this.borderGap *= fitScale;
        this.boardWidth *= fitScale;
        this.boardHeight *= fitScale;
        this.cellWidth = this.tileWidth + this.borderGap;
        this.cellHeight = this.tileHeight + this.borderGap;
        float centerX = 0.5f * width;
        float centerY = 0.5f * height;
        float xSlack = (width - this.boardWidth) - thickness;
        float ySlack = (height - this.boardHeight) - thickness;
        // Each anchor puts the board's near edge two thirds of the slack from one screen side, a
        // different side for each rotation index.
        float diagX = (0.6666666f * xSlack) + (this.boardWidth * 0.5f);
        float diagY = (0.6666666f * ySlack) + (this.boardHeight * 0.5f);
        this.corners[0].set(centerX, diagY);
        this.corners[1].set(width - diagX, centerY);
        this.corners[2].set(centerX, height - diagY);
        this.corners[3].set(diagX, centerY);
        // Start from the largest float so that the loop keeps each axis's minimum over all four
        // anchors.
        this.edgeMarginX = Float.MAX_VALUE;
        this.edgeMarginY = Float.MAX_VALUE;
        for (Vector2d corner : corners) {
            float cx = (float) corner.x;
            float cy = (float) corner.y;
            float mx = Math.min(cx, width - cx);
            float my = Math.min(cy, height - cy);
            if (edgeMarginX > mx) {
                edgeMarginX = mx;
            }
            if (edgeMarginY > my) {
                edgeMarginY = my;
            }
        }
        this.boundRadius = Math.max((0.3333333f * Math.max(xSlack, ySlack)) + thickness, Math.max(width - this.boardWidth, height - this.boardHeight) * 0.5f);
        int orientations;
        // With a fixed orientation both background variants are built, and otherwise only index 0.
        if (HedraActivity.fixedOrientation) {
            orientations = 2;
        } else {
            orientations = 1;
        }
        for (int i = 0; i < orientations; i++) {
            float portraitWidth;
            float portraitHeight;
            if (i == 0) {
                portraitWidth = this.tileWidth;
            } else {
                portraitWidth = this.tileHeight;
            }
            if (i == 0) {
                portraitHeight = this.tileHeight;
            } else {
                portraitHeight = this.tileWidth;
            }
            this.backgrounds[i].buildVertices(this.tiles, this.gridSize, this.borderGap, portraitWidth, portraitHeight);
        }
        if (rebuild) {
            this.highlights.buildIndices(this.histogram, this.tiles, this.gridSize);
        }
        // Restores the pan from its normalized form at the new board size, then clamps it to the
        // new limits.
        this.panPos.set(this.normalizedPos.x * this.boardWidth, this.normalizedPos.y * this.boardHeight);
        this.panVel.set(this.normalizedVel.x * this.boardWidth, this.normalizedVel.y * this.boardHeight);
        this.panPos.sanitize();
        this.panVel.sanitize();
        clampToBounds(this.panPos, currentOffset());
    }

    public final void advanceTime(long time) {
        this.animator.tick(false, time);
        this.currentAnnouncer.extendIfSpeaking(time);
        this.targetAnnouncer.extendIfSpeaking(time);
    }

    /**
     * Records in dragStart the board point now under the screen point, for two-finger drags.
     */
    public final void snapTo(Vector2d point) {
        screenToBoard(point, this.dragStart);
    }

    /**
     * Physics is stepped up to the given time first, so the new impulse adds to an up-to-date
     * velocity. The force is intensity to the fourth power, for example 0.5 gives 0.0625. It
     * pushes opposite to the pressure and is damped within 0.05 of each limit.
     */
    public final void applyImpulse(Vector2d pressure, double intensity, CameraState env, long time) {
        stepPhysics(1.0f, env, time);
        float flowX = (float) (-pressure.x);
        float flowY = (float) (-pressure.y);
        float flow = (float) intensity;
        float forceBias = flow * flow;
        float force = forceBias * forceBias;
        Vector2d maxOffset = currentOffset();
        float boundaryX = (float) maxOffset.x;
        float boundaryY = (float) maxOffset.y;
        float factorX = boundaryFactor(flowX, (float) this.panPos.x, boundaryX, 0.05f);
        float factorY = boundaryFactor(flowY, (float) this.panPos.y, boundaryY, 0.05f);
        this.panVel.translate(factorX * (flowX * force), flowY * force * factorY);
        // During a turn the target velocity gets the same push, so both cameras stay in step.
        if (this.rotating) {
            float targetFactorX = boundaryFactor(flowX, (float) this.panTarget.x, boundaryX, 0.05f);
            float targetFactorY = boundaryFactor(flowY, (float) this.panTarget.y, boundaryY, 0.05f);
            this.panTargetVel.translate(flowX * force * targetFactorX, flowY * force * targetFactorY);
        }
        HedraView.requestFrame();
    }

    public final void onStart(CameraState env) {
        this.animator.clearState();
        syncRotation(env);
        long now = env.getTimestamp();
        this.currentAnnouncer.announce(now);
        this.targetAnnouncer.announce(now);
    }

    /**
     * Re-syncs the rotation without animation, centres the pan on the selected cell and stops its
     * motion. The zoom is raised to at least gridSize / 3.5, about 5.71 for 20, before clamping.
     */
    public final void onResize(boolean animate, CameraState env) {
        this.animator.clearState();
        syncRotation(env);
        updateSelection();
        this.panPos.copyFrom(this.cellCenter);
        this.panVel.reset();
        float zoomFloor = this.gridSize / 3.5f;
        if (this.zoomSpring.getValue() < zoomFloor) {
            this.zoomSpring.setValue(zoomFloor);
        }
        clampToBounds(this.panPos, currentOffset());
        long now = env.getTimestamp();
        this.currentAnnouncer.announceAfter(animate, now);
        this.targetAnnouncer.announceAfter(animate, now);
    }

    public final void handleTouch(Contact[] contacts, Vector2d center, Vector2d movement, CameraState env) {
        // After a finished turn the anchor is re-taken, so the next two-finger move does not jump.
        if (this.pendingSnap) {
            snapTo(center);
            this.pendingSnap = false;
        }
        // A changed zoom changes the limits, so both pans are clamped again.
        if (this.zoomSpring.adjust(contacts)) {
            Vector2d maxOffset = currentOffset();
            clampToBounds(this.panPos, maxOffset);
            if (this.rotating) {
                clampToBounds(this.panTarget, maxOffset);
            }
        }
        float moveX;
        float moveY;
        // With several touches the move keeps the board point at dragStart under the centre. A
        // single touch moves by the negated screen motion divided by zoom.
        if (env.touchCount > 1) {
            screenToBoard(center, this.tmpDelta);
            moveX = (float) (this.dragStart.x - this.tmpDelta.x);
            moveY = (float) (this.dragStart.y - this.tmpDelta.y);
        } else {
            float inverseZoom = 1.0f / ((float) this.zoomSpring.getValue());
            moveX = ((float) (-movement.x)) * inverseZoom;
            moveY = ((float) (-movement.y)) * inverseZoom;
        }
        Vector2d maxOffset = currentOffset();
        stepToward(this.panPos, maxOffset, moveX, moveY, false);
        if (this.rotating) {
            stepToward(this.panTarget, maxOffset, moveX, moveY, false);
        }
        long now = env.getTimestamp();
        this.currentAnnouncer.cancel(now);
        this.targetAnnouncer.cancel(now);
    }

    public final boolean hitPanels(Vector2d contact, CameraState env) {
        // The second announcer is tried only if the first does not take the contact.
        return this.currentAnnouncer.tryAnnounce(contact, env, this.targetAnnouncer) || this.targetAnnouncer.tryAnnounce(contact, env, this.currentAnnouncer);
    }

    public final float getTileHeight() {
        return this.tileHeight;
    }

    /**
     * Returns null during a turn or off the board. The inverse transform uses the frame's scale
     * and cameraPos, so it matches what is drawn, including the drag zoom. Coordinates here are
     * non-negative, so the int cast floors them. setGridCell maps the screen cell to the grid, and
     * selectTile's bounds check rejects indices outside the grid.
     */
    public final ViewController pickTileAt(Vector2d contact, CameraState env) {
        if (this.rotating) {
            return null;
        }
        this.tmpDelta.copyFrom(contact).subtractVector(this.tileOrigin).scaleBy(1.0f / this.scale).addVector(this.cameraPos);
        float boardX = (this.boardWidth * 0.5f) + ((float) this.tmpDelta.x);
        float boardY = (this.boardHeight * 0.5f) + ((float) this.tmpDelta.y);
        if (0.0d > boardX || this.boardWidth < boardX
                || 0.0d > boardY || this.boardHeight < boardY) {
            return null;
        }
        int col = (int) (boardX / this.cellWidth);
        int row = (int) (boardY / this.cellHeight);
        setGridCell(this.cellTarget, col, row);
        return selectTile(this.cellTarget.start, this.cellTarget.end, env);
    }

    /**
     * Jumps both rotation fields to the device orientation, with no transition.
     */
    public final void syncRotation(CameraState env) {
        this.targetRotation = env.getOrientation();
        this.rotation = this.targetRotation;
    }

    public final float getBorderGap() {
        return this.borderGap;
    }

    /**
     * Odd rotations swap tile width and height.
     */
    public final float getRotatedWidth() {
        return this.rotation % 2 == 0 ? this.tileWidth : this.tileHeight;
    }

    public final float getRotatedHeight() {
        return this.rotation % 2 == 0 ? this.tileHeight : this.tileWidth;
    }

    public final int getGridSize() {
        return this.gridSize;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final int getTargetRotation() {
        return this.targetRotation;
    }

    /**
     * Rotations of the same parity share one background mesh.
     */
    public final BoardRenderer getCurrentBackground() {
        return this.backgrounds[this.rotation % 2];
    }

    public final BoardRenderer getTargetBackground() {
        return this.backgrounds[this.targetRotation % 2];
    }

    public final IndexBufferBuilder getHighlights() {
        return this.highlights;
    }

    /**
     * Passes the cell held in cellTarget to the highlight builder.
     */
    public final void refreshHighlights() {
        this.highlights.updateSelection(this.tiles, this.gridSize, this.cellTarget.start, this.cellTarget.end);
    }

    public final void clearHighlights() {
        this.highlights.clearSelection();
    }

    /**
     * The histogram is recomputed at once, while the index rebuild waits for the next update.
     */
    public final void requestRebuild() {
        this.histogram.compute(this.tiles);
        this.needsRebuild = true;
    }

    public final Vector2d getTileOrigin() {
        return this.tileOrigin;
    }

    public final float getScale() {
        return this.scale;
    }

    public final Controller getZoomSpring() {
        return this.zoomSpring;
    }

    public final void resetSelection() {
        clearActiveTile();
    }

    /**
     * Also clears normalizedVel, so that the next updateLayout does not bring back a velocity.
     */
    public final void stopMotion() {
        this.panVel.reset();
        this.panTargetVel.reset();
        this.normalizedVel.reset();
    }

    /**
     * Zeroing dragY makes update use the plain spring zoom again.
     */
    public final void clearActiveTile() {
        this.activeTile = null;
        this.dragX = 0.0f;
        this.dragY = 0.0f;
    }

    public final float getDragX() {
        return this.dragX;
    }

    public final float getDragY() {
        return this.dragY;
    }

    public final FloatBuffer getVertexBuffer() {
        return this.vertexBuffer;
    }

    public final boolean isRotating() {
        return this.rotating;
    }

    public final float getRotateProgress() {
        return this.rotateProgress;
    }

    // Normalized light direction shared by all cameras.
    static {
        Vector3f direction = new Vector3f(1.0f, 2.0f, 1.5f);
        float magnitude = (float) Math.sqrt((direction.x * direction.x) + (direction.y * direction.y) + (direction.z * direction.z));
        // A zero-length vector is left unscaled.
        if (magnitude != 0.0f) {
            float scale = 1.0f / magnitude;
            direction.x *= scale;
            direction.y *= scale;
            direction.z = scale * direction.z;
        }
        lightDir = direction;
    }
}
