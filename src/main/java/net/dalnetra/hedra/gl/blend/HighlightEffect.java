/*
 * Fades a highlight in or out over 1300 ms and lays out and draws its geometry from a camera
 * state. setVisible starts a fade and records its start time. setScale or drawSide then pass view
 * size, frame size and rotation to updateAnimation, which advances intensity, re-applies the
 * rotation to glowPainter when the view size or rotation changes, and re-runs vertices.layout when
 * the path, zoom, view size or frame size changes. setRange draws with the resulting intensity,
 * and hitTest maps the vertex bounds through glowPainter into a rectangle. A toggle that arrives
 * mid-fade is held in pendingToggle until the fade ends.
 */
package net.dalnetra.hedra.gl.blend;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.buffer.TextLine;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.gl.font.FontMap;

public final class HighlightEffect implements Renderable {
	private static final float[][] BRIGHT_COLORS = {GlUtil.origin, { 0.93f, 0.96f, 1f }}, DIM_COLORS = {GlUtil.origin, { 0.47f, 0.48f, 0.5f }};
	/**
	 * Zoom breakpoints and the width factors used at or beyond them; a zoom between the two
	 * breakpoints blends the factors linearly.
	 */
	private static final float[] EDGE_RANGES = {0.08f, 0.2f}, EDGE_WEIGHTS = {0.9f, 0.6f};
	private int count;
	private float scale, lineWidth;
	private long startTime;
	private float intensity;
	private boolean selected = false, animating = false, pendingToggle = false;
	private float lastRotation = Float.MIN_VALUE;
	/**
	 * Set by setPath so the next updateAnimation re-lays out vertices even when zoom and sizes are
	 * unchanged.
	 */
	private boolean dirty = false;
	/**
	 * Cached inputs from the previous updateAnimation call, seeded with Float.MIN_VALUE so the
	 * first call sees a difference and does a full layout.
	 */
	private float lastZoom = Float.MIN_VALUE, lastViewWidth = Float.MIN_VALUE, lastViewHeight = Float.MIN_VALUE, lastSize = Float.MIN_VALUE;
	public final ModelMatrix glowPainter = new ModelMatrix();
	public final TextLine vertices;
	/**
	 * Copy of the path points handed to vertices.layout; only the first count entries are used,
	 * and its length is the longest path setPath can take.
	 */
	private int[] indices;

	public HighlightEffect(final int vertexCapacity) {
		vertices = new TextLine(vertexCapacity);
		indices = new int[vertexCapacity];
	}

	/**
	 * Sizes both buffers to the point array, so this path fills them exactly.
	 */
	public HighlightEffect(final int[] points, final float strokeWidth, final float weight) {
		this(points.length);
		setPath(points, points.length, strokeWidth, weight);
	}

	private void updateAnimation(final float viewWidth, final float viewHeight, final float frameSize, final float rotationDeg, final CameraState camera) {
		boolean sizeChanged = false;
		if (lastViewWidth != viewWidth || lastViewHeight != viewHeight) {
			sizeChanged = true;
			lastViewWidth = viewWidth;
			lastViewHeight = viewHeight;
		}
		// A new view size re-applies the rotation just as a new rotation does.
		if (sizeChanged || lastRotation != rotationDeg) {
			lastRotation = rotationDeg;
			glowPainter.setPosition(1f, rotationDeg);
		}
		if (animating) {
			final long now = camera.getTimestamp();
			final long elapsed = now - startTime;
			float progress;
			// Elapsed time is clamped to 0..1300 ms; a timestamp earlier than startTime counts as
			// no progress.
			if (elapsed <= 0L) {
				progress = 0f;
			}
			else
				if (elapsed >= 1300) {
					progress = 1f;
				}
				else {
					progress = elapsed / 1300f;
				}
			// squared cosine ease over the 1300 ms fade
			float eased = 0.5f + 0.5f * (float) Math.cos(progress * Math.PI);
			// At progress 0.5 the cosine term is 0, so eased is 0.5 before squaring and 0.25
			// after, and a fade-in has intensity 0.75 halfway through.
			eased *= eased;
			intensity = selected ? 1f - eased : eased;
			// When the fade completes, a toggle queued mid-fade starts at once as a new fade in
			// the other direction, timed from this frame.
			if (progress >= 1f) {
				animating = false;
				if (pendingToggle) {
					pendingToggle = false;
					setVisible(!selected, now);
				}
			}
			else {
				// Frames keep being requested until the fade is finished.
				HedraView.requestFrame();
			}
		}
		else {
			intensity = selected ? 1f : 0f;
		}
		final float zoom = (float) camera.getZoom();
		if (dirty || sizeChanged || lastZoom != zoom || lastSize != frameSize) {
			dirty = false;
			lastZoom = zoom;
			lastSize = frameSize;
			// baseWidth caps the stroke weight; a larger lineWidth from setPath gives a lower cap.
			final float baseWidth = 0.84f / lineWidth;
			float widthFactor;
			if (zoom <= EDGE_RANGES[0]) {
				widthFactor = EDGE_WEIGHTS[0];
			}
			else
				if (zoom >= EDGE_RANGES[1]) {
					widthFactor = EDGE_WEIGHTS[1];
				}
				else {
					final float span = 1f / (EDGE_RANGES[1] - EDGE_RANGES[0]);
					// Linear blend between the two weights; zoom 0.14, halfway between 0.08 and
					// 0.2, gives 0.75.
					widthFactor = (zoom - EDGE_RANGES[0]) * span * EDGE_WEIGHTS[1] + (EDGE_RANGES[1] - zoom) * span * EDGE_WEIGHTS[0];
				}
			// Example: zoom 0.5 is past the upper breakpoint, so the factor is 0.6 and weight is
			// 0.3, unless 0.84 / lineWidth is smaller.
			final float weight = Math.min(baseWidth, widthFactor * zoom);
			// The layout origin moves back by half the weight so the stroke is centred; the x
			// offset is also scaled by the stroke width from setPath.
			final float left = -0.5f * weight;
			final float adjustedLeft = this.scale * left;
			final float adjustedTop = frameSize - 0.5f * weight;
			vertices.layout(adjustedLeft, adjustedTop, indices, count, weight);
		}
	}

	/**
	 * Axis-aligned containment with half the padding added on each side, so padding is the total
	 * growth per axis; points on an edge count as inside. Expects left <= right and top <= bottom.
	 */
	static boolean containsPoint(final float left, final float top, final float right, final float bottom, final Vector2d point, final float padding) {
		final float adjustedPadding = 0.5f * padding;
		return left - adjustedPadding <= point.x && point.x <= right + adjustedPadding && top - adjustedPadding <= point.y && point.y <= bottom + adjustedPadding;
	}

	@Override
	public final void setRange(final float frameAlpha, final float blockAlpha, final int textureUnit, final CameraState camera) {
		// Draws nothing once fully hidden; during a fade-out, intensity still scales both alphas
		// toward zero.
		if (selected || animating) {
			final FontMap fontMap = SceneRenderer.getInstance().fontMap;
			FontMap.drawBlock(glowPainter, vertices, textureUnit, intensity * blockAlpha, camera);
			// The frame is drawn twice, with indices 0 and 1, using the same colours and alpha.
			for (int i = 0; i <= 1; i++) {
				fontMap.drawFrameAt(i, false, glowPainter, BRIGHT_COLORS, DIM_COLORS, vertices, textureUnit, frameAlpha * intensity);
			}
		}
	}

	@Override
	public final void setScale(final float sizeFactor, final CameraState camera) {
		// Frame size is the height mix times sizeFactor, and the rotation is the camera angle.
		final float width = camera.getWidthMix(), height = camera.getHeightMix();
		updateAnimation(width, height, height * sizeFactor, (float) camera.getAngle(), camera);
	}

	public final void drawSide(final int side, final CameraState camera) {
		if (selected || animating) {
			final float width = (float) camera.getAspectX(), height = (float) camera.getAspectY();
			float sideWidth, sideHeight;
			// Odd sides are quarter-turned, so width and height swap; rotation is 90 degrees per
			// side and the frame sits at -0.3 of the side height.
			if (side % 2 == 1) {
				sideWidth = height;
				sideHeight = width;
			}
			else {
				sideWidth = width;
				sideHeight = height;
			}
			updateAnimation(sideWidth, sideHeight, -0.3f * sideHeight, 90f * side, camera);
		}
	}

	@Override
	public final void setVisible(final boolean visible, final long time) {
		// During a fade only a toggle is queued, set to true when the request differs from the
		// current target; a request that matches the target clears a toggle queued earlier.
		if (animating) {
			pendingToggle = selected ^ visible;
		}
		else
			if (selected != visible) {
				selected = visible;
				startTime = time;
				animating = true;
				pendingToggle = false;
				HedraView.requestFrame();
			}
	}

	/**
	 * length must not exceed the capacity given to the constructor, since the points are copied
	 * into indices.
	 */
	public final void setPath(final int[] points, final int length, final float strokeWidth, final float weight) {
		count = length;
		for (int i = 0; i < length; i++) {
			indices[i] = points[i];
		}
		scale = strokeWidth;
		lineWidth = weight;
		dirty = true;
	}

	@Override
	public final boolean isVisible() {
		return selected;
	}

	@Override
	public final boolean isVisibleAt(final long time) {
		// Counts as visible only once 700 ms of the fade-in have passed, or when no fade is
		// running; during a fade-out selected is already false.
		return selected && (!animating || time - startTime >= 700L);
	}

	@Override
	public final boolean hitTest(final Vector2d point, final float padding) {
		// Get the current Effect rectangle
		final float rectLeft = this.glowPainter.transformX(vertices.getX(), vertices.getY());
		final float rectTop = this.glowPainter.transformY(vertices.getX(), vertices.getY());
		final float rectRight = this.glowPainter.transformX(vertices.getRight(), vertices.getTop());
		final float rectBottom = this.glowPainter.transformY(vertices.getRight(), vertices.getTop());
		// After the two swaps maxX and maxY hold the larger coordinates, so the call below passes
		// the minima first.
		float maxX = rectRight, maxY = rectBottom, minX = rectLeft, minY = rectTop;
		if (!(maxX > minX)) {
			final float temp = maxX;
			maxX = minX;
			minX = temp;
		}
		if (!(maxY > minY)) {
			final float temp = maxY;
			maxY = minY;
			minY = temp;
		}
		// Test the Tap is in the rectangle
		return containsPoint(minX, minY, maxX, maxY, point, padding);
	}

	@Override
	public final boolean isDirty() {
		// True exactly while a fade is running.
		return animating;
	}

	public final long getStartTime() {
		return startTime;
	}

	/**
	 * Hides at once without a fade; startTime and the cached layout inputs are left as they are.
	 */
	public final void reset() {
		animating = false;
		pendingToggle = false;
		selected = false;
		intensity = 0f;
	}
}
