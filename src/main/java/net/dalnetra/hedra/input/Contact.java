package net.dalnetra.hedra.input;

import net.dalnetra.geometry.Vector2d;

/**
 * 该类用于描述一个触点的情况.
 */
public final class Contact {
    public final int index;

    /** 上一次的位置. */
    public final Vector2d previousPosition;

    /** 当前位置. */
    public final Vector2d position;

    /** 该触点是否有效. */
    public boolean active;

    /** 关联的Actor,可为null. */
    public Actor actor;

    /**
     * 产生一个Contact,可用于存放触摸情况.
     *
     * @param index 对应的手指序号.
     */
    public Contact(int index) {
        // previousPosition and position are allocated once and are final. Update them in place.
        this.previousPosition = new Vector2d();
        this.position = new Vector2d();
        this.index = index;
    }
}
