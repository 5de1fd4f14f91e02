/*
 * Copies one MotionEvent into reusable fields: event time, masked action, the pointer id of the
 * acting pointer, and x and y for pointer ids 0 to 9. Callers read these through the getters and
 * the public arrays after update.
 */
package net.dalnetra.hedra.input;

import android.view.MotionEvent;

/**
 * 该对象从MotionEvent中取值,随后把相应数据传送给
 * 视图处理.
 */
public final class TouchTracker {

    private long time;

    /* 任何时候该值取自MotionEvent.getActionMasked */
    private int action;
    private int pointerId;

    public final float[] xs = new float[10];
    public final float[] ys = new float[10];

    public final long getTime() {
        return this.time;
    }

    /**
     * 从{@link MotionEvent}读取时间、动作、指针序号,
     * 以及前10个指针的坐标到xs、ys.
     *
     * @param event 事件.
     */
    public final void update(MotionEvent event) {
        this.time = event.getEventTime();
        this.action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        // getActionIndex names the pointer that went down or up for pointer actions, and is 0 for
        // other actions.
        this.pointerId = event.getPointerId(actionIndex);
        float[] xs = this.xs;
        float[] ys = this.ys;

        int index;
        for (int contactIndex = 0;contactIndex < 10;contactIndex++) {
            // Slots are indexed by pointer id, not by event index. Ids missing from this event
            // keep the coordinates from earlier events, and pointer indices of 10 or more are
            // skipped.
            index = event.findPointerIndex(contactIndex);
            if (index >= 0 && index < 10) {
                xs[contactIndex] = event.getX(index);
                ys[contactIndex] = event.getY(index);
            }
        }
    }

    public final int getAction() {
        return this.action;
    }

    public final int getPointerId() {
        return this.pointerId;
    }
}
