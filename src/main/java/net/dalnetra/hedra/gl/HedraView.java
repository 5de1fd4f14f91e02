/*
 * A GLSurfaceView for OpenGL ES 2.0 that queues touch input and turns it into gesture callbacks.
 * onTouchEvent copies each MotionEvent into a fixed pool under Scene.LOCK. dispatchEvents swaps
 * that pool with a second one and replays the batch outside the lock. While replaying it tracks
 * ten pointer slots, writes touch counts to the camera and calls the scene's ActorListener on
 * press, release and move. After each batch, every actor held by an active pointer is asked to
 * follow it and is dropped if it refuses.
 */
package net.dalnetra.hedra.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.HedraActivity;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.input.Actor;
import net.dalnetra.hedra.input.ActorListener;
import net.dalnetra.hedra.input.Contact;
import net.dalnetra.hedra.input.TouchTracker;
import net.dalnetra.hedra.input.VelocityTracker;

public final class HedraView extends GLSurfaceView {

	private static HedraView instance;

	/**
	 * Indexed by pointer id. Ids 0 to 9 are tracked and all others are ignored.
	 */
	private Contact[] pointers = new Contact[10];
	private Vector2d displacement = new Vector2d();
	/**
	 * anchors, travel and startTimes hold, for each pointer, the press position, the largest
	 * distance reached from it and the press time.
	 */
	private Vector2d[] anchors = new Vector2d[10];
	private double[] travel = new double[10];
	private long[] startTimes = new long[10];
	private final int EVENT_CAPACITY = 200;
	/**
	 * onTouchEvent fills touchEvents and dispatchEvents drains pendingEvents. The two arrays are
	 * swapped on each dispatch.
	 */
	private TouchTracker[] touchEvents = new TouchTracker[EVENT_CAPACITY];
	private TouchTracker[] pendingEvents = new TouchTracker[EVENT_CAPACITY];
	private int eventCount = 0, pendingCount = 0;
	private VelocityTracker[] filters = new VelocityTracker[10];
	private Vector2d centroid = new Vector2d();
	private Vector2d moveDelta = new Vector2d();

	static public HedraView getInstance() {
		return instance;
	}

	static public void requestFrame() {
		instance.requestRender();
		SceneRenderer.getInstance().requestFrames();
	}

	public HedraView(Context context) {
		super(context);

		HedraActivity.warmUp();

		instance = this;
		this.setEGLContextClientVersion(2);
		this.setEGLConfigChooser(new EglConfigChooser());
		for (int i = 0; i < 10; i++) {
			pointers[i] = new Contact(i);
			anchors[i] = new Vector2d();
			filters[i] = new VelocityTracker();
		}
		for (int i = 0; i < EVENT_CAPACITY; i++) {
			touchEvents[i] = new TouchTracker();
			pendingEvents[i] = new TouchTracker();
		}

	}

	public final void dispatchEvents(final Scene scene)
	{
		synchronized (Scene.LOCK)
		{
			// Only the swap and the count reset happen under the lock, so touch input can keep
			// filling the other array while this batch is processed.
			TouchTracker[] tmp = pendingEvents;
			pendingEvents = touchEvents;
			touchEvents = tmp;
			pendingCount = eventCount;
			eventCount = 0;
		}
		CameraState cam = scene.getCamera();
		double scaleWidth = cam.getAspectX(), scaleHeight = cam.getAspectY();
		// Pixels are divided by the shorter side and y is flipped. Example: on a 1080 by 1920
		// view, pixel (540, 0) gives x 0.5 and y equal to scaleHeight.
		double scale = 1.0 / Math.min(cam.getPixelWidth(), cam.getPixelHeight());
		final int touches = pendingCount;
		TouchTracker[] events = pendingEvents;
		for (int i = 0; i < touches; i++)
		{
			TouchTracker event = events[i];
			boolean pressed = false, released = false;
			int action_mask = event.getAction();
			int pointerId = event.getPointerId();
			if (pointerId < 0 || 10 <= pointerId)
				continue;
			// Down and pointer-down mark a press, and up and pointer-up mark a release. Move,
			// cancel and other actions are neither.
			if (false == (action_mask == MotionEvent.ACTION_DOWN || action_mask == MotionEvent.ACTION_POINTER_DOWN))
			{
				if (action_mask == MotionEvent.ACTION_UP || action_mask == MotionEvent.ACTION_POINTER_UP)
				{
					released = true;
				}
			} else {
				released = false;
				pressed = true;
			}
			// The pointer is activated before coordinates are read so it takes its position from
			// this event.
			if (pressed)
				pointers[pointerId].active = true;
			float[] xCoords = event.xs;
			float[] yCoords = event.ys;
			for (int j = 0; j < 10; j++)
			{
				Contact c = pointers[j];
				if (c.active)
				{
					double x = xCoords[j];
					double y = yCoords[j];
					double nx = x * scale;
					double ny = y * scale;
					ny = scaleHeight - ny;
					boolean isInside = (0f <= nx && nx < scaleWidth && 0f <= ny && ny < scaleHeight);
					// A pointer outside the view keeps its previous position, except the one just
					// pressed. That pointer always takes the touched point, and its
					// previousPosition is set so its first move starts there.
					if (isInside == true || (pressed == true && j == pointerId))
					{
						c.position.set(nx, ny);
					} else {
						c.position.assign(c.previousPosition);
					}
					if (pressed == true && j == pointerId)
					{
						c.previousPosition.assign(c.position);
					}
				}
			}
			long now = event.getTime();
			if (action_mask == MotionEvent.ACTION_CANCEL)
			{
				for (Contact c : pointers)
				{
					c.active = false;
					if (c.actor != null)
					{
						c.actor.stop(now);
						c.actor = null;
						requestRender();
					}
				}
			} else {
				// Deactivation comes after the coordinate update, so the released pointer's last
				// position is kept for the callbacks below.
				if (released == true)
					pointers[pointerId].active = false;
			}
			int numTouches = 0, numAvailable = 0;
			for (Contact c : pointers)
			{
				if (c.active == false)
					continue;
				++numTouches;
				if (c.actor == null)
				{
					++numAvailable;
				}
			}
			{
				CameraState cam2 = scene.getCamera();
				cam2.touchCount = numTouches;
				cam2.freeTouchCount = numAvailable;
			}
			centroid.reset();
			{
				int count = 0;
				for (Contact c : pointers)
				{
					if (c.active)
					{
						centroid.addVector(c.position);
						++count;
					}
				}
				// With one pointer the sum already equals its position, so only counts above one
				// are divided.
				if (count > 1)
					centroid.scaleBy(1.0 / (double)count);
			}
			do
			{
				if (pressed)
				{
					Vector2d normalizedCentroid = centroid;
					anchors[pointerId].assign(pointers[pointerId].position);
					travel[pointerId] = 0.0;
					startTimes[pointerId] = now;
					filters[pointerId].reset();
					filters[pointerId].addSample(pointers[pointerId].position, pointers[pointerId].position, numTouches, now);
					ActorListener listener = scene.getTransitions().getMesh();
					if (listener != null)
					{
						CameraState cam2 = scene.getCamera();
						Contact c = pointers[pointerId];

						// Any actor left on this slot is stopped before createConstraint may
						// replace it. The new actor can be null.
						if (c.actor != null)
						{
							c.actor.stop(now);
							requestRender();
						}
						c.actor = listener.createConstraint(c, cam2, now);
						if (c.actor != null)
						{
							c.actor.start(now);
							requestRender();
						}
						listener.onAnchorMoved(pointerId, pointers,
								normalizedCentroid, cam2, now);
					}
				} else {
					if (released)
					{
						Vector2d normalizedCentroid = centroid;
						ActorListener listener = scene.getTransitions().getMesh();
						if (listener != null)
						{
							CameraState cam2 = scene.getCamera();
							float swipeUnits = (float)cam2.getZoom();
							Contact c = pointers[pointerId];
							Actor actor = c.actor;
							boolean mounted = actor != null;
							if (mounted)
							{
								actor.stop(now);
								c.actor = null;
								requestRender();
							}
							listener.onSegmentMoved(pointerId, pointers,
									normalizedCentroid, filters[pointerId], cam2, now);
							// Travel is measured against the camera zoom. Example: travel 0.3 at
							// zoom 2 gives 0.15, which still counts as a short move.
							float movedFraction = (float)travel[pointerId] / swipeUnits;
							long touchDuration = now - startTimes[pointerId];
							listener.applyForce(c, movedFraction, touchDuration, actor, cam2, now);
							// Touches of 300 ms or less take the onRelease path. Longer touches
							// take it only if an actor was mounted. A long, unmounted touch that
							// moved little gets no onRelease.
							if (mounted || movedFraction <= 0.15f)
							{
								boolean discardSwipe = false;
								if (touchDuration > 300)
								{
									if (mounted)
									{
										discardSwipe = true;
									} else {
										discardSwipe = false;
									}
								} else {
									discardSwipe = true;
								}
								if (discardSwipe)
								{
									// a short touch is ignored while another recent pointer has already moved far enough
									boolean supersede = false;
									if (touchDuration <= 300)
									{
										// The other pointer does not need to be active. Example:
										// at zoom 2, it must have travelled more than 0.3.
										float mountThreshold = (float)scene.getCamera().getZoom() * 0.15f;
										for (int o = 0; o < 10; o++)
										{
											if (o == pointerId)
												continue;
											if (now - startTimes[o] < 300
													&& pointers[o].actor == null
													&& travel[o] > mountThreshold)
											{
												supersede = true;
												break;
											}
										}
									}
									if (supersede == false)
									{
										listener.onRelease(c, cam2, now);
									}
								}
							}
						}
					} else {
						// Only move events update travel and the velocity filters of the active
						// pointers.
						if (action_mask == MotionEvent.ACTION_MOVE)
						{

							Vector2d normalizedCentroid = centroid;
							CameraState cam2 = scene.getCamera();
							for (int j = 0; j < 10; j++)
							{
								Contact c = pointers[j];
								if (c.active)
								{
									displacement.copyFrom(c.position).subtractVector(anchors[j]);
									travel[j] = Math.max(travel[j], displacement.length());
									filters[j].addSample(c.previousPosition, c.position, numTouches, now);
								}
							}

							ActorListener listener = scene.getTransitions().getMesh();
							if (listener != null)
							{
								Vector2d delta = moveDelta;
								delta.reset();
								int activeCount = 0;
								for (Contact c : pointers)
								{
									if (c.active)
									{
										// This adds each pointer's movement since the previous
										// event. The total is averaged when more than one pointer
										// is active and passed on as moveDelta.
										delta.addVector(c.position).subtractVector(c.previousPosition);
										++activeCount;
									}
								}
								if (activeCount > 1)
									delta.scaleBy(1.0 / (double)activeCount);
								listener.onSwap(pointers, normalizedCentroid, moveDelta, cam2, now);
							}
						}
					}
				}
			} while (false);
			// Syncing previousPosition after each event makes the next move delta cover only that
			// event.
			for (Contact c : pointers)
			{
				if (c.active)
				{
					c.previousPosition.assign(c.position);
				}
			}
		}
		pendingCount = 0;
		// Runs even for an empty batch, using the camera's timestamp. An actor whose tryMove
		// returns false is stopped and cleared.
		long now = cam.getTimestamp();
		for (Contact c : pointers)
		{
			if (c.active && c.actor != null)
			{
				if (!c.actor.tryMove(c.position, cam))
				{
					c.actor.stop(now);
					c.actor = null;
					requestRender();
				}
			}
		}
	}

	public final void cancelStaleGestures()
	{
		long now = SystemClock.uptimeMillis();
		for (Contact c : pointers)
		{
			Actor actor = c.actor;
			if (actor != null && !actor.isActive())
			{
				actor.stop(now);
				c.actor = null;
				requestRender();
			}
		}
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event)
	{
		synchronized (Scene.LOCK)
		{

			// When the pool is full the event is dropped, but a frame is still requested and the
			// event is reported as handled.
			if (eventCount < touchEvents.length)
				touchEvents[eventCount++].update(event);
		}
		requestFrame();
		return true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder,
			int frmt,
			int width,
			int height) {

		HedraActivity.warmUp();
		super.surfaceChanged(holder, frmt, width, height);
	}

}
