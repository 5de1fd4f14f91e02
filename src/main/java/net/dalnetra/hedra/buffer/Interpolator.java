package net.dalnetra.hedra.buffer;

import net.dalnetra.geometry.Vector2f;
import net.dalnetra.hedra.gl.render.ModelMatrix;

/**
 * Base class for state transition interpolation.
 */
public class Interpolator
{
	/**
	 * Transition progress: 0 = start state, 1 = end state.
	 */
	protected float progress;

	/**
	 * Cached vector for applyOffset() results.
	 */
	private Vector2f snapPoint = new Vector2f();

	/**
	 * Transition matrix.
	 */
	public final ModelMatrix transform = new ModelMatrix();

	/**
	 * If true, progress starts at 1; if false, progress starts at 0.
	 */
	private boolean negative;

	/**
	 * Sets the ramp direction.
	 *
	 * @param ramp false for 0→1 ramp, true for 1→0 ramp
	 */
	public Interpolator(boolean ramp)
	{
		this.negative = ramp;
	}

	/**
	 * Scales the given vertex by the extents and, while progress is above
	 * zero, moves it along a quadratic curve toward a target at half the
	 * extents.
	 *
	 * @param s  horizontal extent
	 * @param os vertical extent
	 * @param sv vertex to scale
	 * @param useXAxis true mirrors the horizontal target
	 * @return the interpolated position
	 */
	protected final Vector2f applyOffset(float s, float os, Rect sv, boolean useXAxis)
	{
		float ret = sv.x * s;
		float ros = sv.y * os;
		// At progress 0 the vertex is only scaled. At 1 it sits exactly on the target (±s/2,
		// os/2).
		if (progress > 0f)
		{
			float invProgress = (1.f - progress);
			float os2 = ((useXAxis ? -0.5f : 0.5f) * s);
			float det2 = 0.5f * os;
			// The control point stays near the scaled x (95%) but moves most of the way toward the
			// target y (80%), so the path lifts before it slides sideways.
			float xv = 0.95f * ret + 0.05f * os2;
			float yv = 0.2f * ros + 0.8f * det2;
			// Quadratic Bezier weights (1-t)², 2t(1-t) and t² always sum to 1. At progress 0.5
			// they are 0.25, 0.5 and 0.25.
			float dX = invProgress * invProgress;
			float dY = invProgress * 2.f * progress;
			float oX = progress * progress;

			ret = os2 * oX + (ret * dX + xv * dY);

			ros = det2 * oX + (dX * ros + dY * yv);
		}
		// The same vector is returned every time, so copy it before the next call overwrites it.
		return snapPoint.set(ret, ros);
	}

	/**
	 * Returns true if the interpolator should accept a new state transition.
	 * Requires progress <= 0.5 and a clock that is not hidden.
	 *
	 * @param clock current animation clock
	 * @return true if a new transition can be initiated
	 */
	protected final boolean canTransition(Clock clock)
	{
		return (progress <= 0.5f) && clock.isHidden() == false;
	}

	/**
	 * Returns a cosine ease of the progress, falling from 1 at progress 0
	 * toward 0; returns 0 once progress reaches 1.
	 *
	 * @return eased progress in [0, 1]
	 */
	public float getEasedProgress()
	{
		if (progress >= 1f)
			return 0f;
		// Progress 0.5 gives 0.5, and progress 0 gives 1.
		return ((float) Math.cos(progress * Math.PI) * 0.5f + 0.5f);
	}

	/**
	 * Resets to the end or start of the transition, depending on
	 * the ramp direction chosen in the constructor.
	 */
	public final void reset()
	{
		this.progress = negative ? 1f : 0f;
	}

	/**
	 * Returns the eased progress cubed.
	 *
	 * @return t³ where t is the eased progress value
	 */
	public final float getCubicProgress()
	{
		float t = getEasedProgress();
		return t * t * t;
	}

}
