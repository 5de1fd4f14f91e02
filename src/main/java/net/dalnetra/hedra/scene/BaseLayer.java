package net.dalnetra.hedra.scene;

/**
 * Base drawable holding its transition manager; always active.
 */
public abstract class BaseLayer implements Drawable {
    protected TransitionManager manager;

    public BaseLayer(TransitionManager parent) {
        manager = parent;
    }
    /**
     * Always true; a subclass must override this to ever report inactive.
     */
    @Override
    public boolean isActive() {
        return true;
    }
}
