package net.dalnetra.hedra.input;

import net.dalnetra.geometry.Vector2d;

/**
 * 该类用于描述一个触点的情况.
 */
public final class Contact {
    public final int index;

    /** 当前位置. */
    public final Vector2d position;

    /** 当前速度. */
    public final Vector2d velocity;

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
        // position and velocity are allocated once and are final. Update them in place.
        this.position = new Vector2d();
        this.velocity = new Vector2d();
        this.index = index;
    }
}
