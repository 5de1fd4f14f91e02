package net.dalnetra.hedra.gl.blend;

import net.dalnetra.hedra.buffer.TextLine;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.geometry.Vector2d;

/**
 * Two highlight effects handled as one renderable: both members receive the
 * same range, scale and visibility updates, and their text lines are kept
 * from overlapping. State queries report the first member.
 */
public final class CompositeTrack implements Renderable {

    private HighlightEffect first;
    private HighlightEffect second;

    /**
     * Builds both members from their sizes.
     */
    public CompositeTrack(int firstCount, int secondCount) {
        first = new HighlightEffect(firstCount);
        second = new HighlightEffect(secondCount);
    }
    
    /**
     * Builds both members from their paths and sizes, sharing one alpha.
     */
    public CompositeTrack(int[] first, float firstSemi, int[] second, float secondSemi, float alpha) {
        // Both members get the same alpha; only their paths and sizes differ.
        this.first = new HighlightEffect(first, firstSemi, alpha);
        this.second = new HighlightEffect(second, secondSemi, alpha);
    }

    /**
     * When the first line lies below the top of the second, stacks the second
     * line under the first, centred on the first line's previous centre.
     */
    private void balance() {
        final TextLine line1 = first.vertices;
        final TextLine line2 = second.vertices;
        final float h1 = line1.getHeight();
        final float h2 = line2.getHeight();
        
        // Example with gap 0: line1 y 100, h1 20 and h2 10 give freshY 95. line2 moves to 95 and
        // line1 to 105, and the pair stays centred on line1's old centre, 110.
        if (line1.getY() < line2.getTop()) {
        	// The factor 0 makes gap always zero, so the stacked lines touch.
        	final float gap = 0.f * (h1 + h2);
            final float freshY = line1.getY() + h1 * 0.5f - (h1 + gap + h2) * 0.5f;
            line1.setY(freshY + h2 + gap);
            
            line2.setY(freshY);
        }
    }

    /** Forwards the range to both members. */
    @Override
    public final void setRange(float frameAlpha, float blockAlpha, int textureUnit, CameraState cam) {
        first.setRange(frameAlpha, blockAlpha, textureUnit, cam);
        second.setRange(frameAlpha, blockAlpha, textureUnit, cam);
    }

    /** Forwards the scale to both members, then keeps their lines apart. */
    @Override
    public final void setScale(float fr, CameraState cam) {
        first.setScale(fr, cam);
        second.setScale(fr, cam);
        // Runs after both members are updated so it reads both lines' current heights and
        // positions.
        balance();
    }

    /**
     * Forwards the frame step to both members, then keeps their lines apart.
     */
    public final void advanceFrames(int side, CameraState cam) {
        first.drawSide(side, cam);
        second.drawSide(side, cam);
        // As in setScale, balancing comes last, after both members have moved.
        balance();
    }

    /** Forwards the visibility change to both members. */
    @Override
    public final void setVisible(boolean on, long time) {
        first.setVisible(on, time);
        second.setVisible(on, time);
    }
    
    /**
     * Installs a path in each member.
     */
    public final void configure(int[] p1, int n1, float sz1, int[] p2, int n2, float sz2, float alph) {
    	// alph goes to both members, as in the constructor.
    	first.setPath(p1, n1, sz1, alph);
    	second.setPath(p2, n2, sz2, alph);
    }
    
    /** The first member's visibility. */
    @Override
    public final boolean isVisible() {
        // Only the first member is consulted, even though both receive the same setVisible calls.
        return first.isVisible();
    }

    /** The first member's visibility at t. */
    @Override
    public final boolean isVisibleAt(long t) {
        return first.isVisibleAt(t);
    }

    /**
     * Whether pt lies within slop of the box that bounds both members'
     * transformed text lines.
     */
    @Override
    public final boolean hitTest(Vector2d pt, float slop) {
        ModelMatrix xf = this.first.glowPainter;
    	TextLine line = this.first.vertices;
        // Two opposite corners of each line go through that member's own matrix. min/max keep the
        // box ordered even if the matrix flips an axis.
        final float ax = xf.transformX(line.getX(), line.getY());
        final float ay = xf.transformY(line.getX(), line.getY());
        final float bx = xf.transformX(line.getRight(), line.getTop());
        final float by = xf.transformY(line.getRight(), line.getTop());
    	xf = this.second.glowPainter;
    	line = this.second.vertices;
        final float ax2 = xf.transformX(line.getX(), line.getY());
        final float ay2 = xf.transformY(line.getX(), line.getY());
        final float bx2 = xf.transformX(line.getRight(), line.getTop());
        final float by2 = xf.transformY(line.getRight(), line.getTop());
    	// The test box is the union of both members' boxes, so a point lying between the two lines
    	// also counts as a hit.
    	return HighlightEffect.containsPoint(
                Math.min(Math.min(ax, bx), Math.min(ax2, bx2)),
                Math.min(Math.min(ay, by), Math.min(ay2, by2)),
                Math.max(Math.max(ax, bx), Math.max(ax2, bx2)),
                Math.max(Math.max(ay, by), Math.max(ay2, by2)),
                pt, slop);
    }

    /** Whether the first member is dirty. */
    @Override
    public final boolean isDirty() {
        return first.isDirty();
    }

    /** The first member's start time. */
    public final long getTime() {
        return first.getStartTime();
    }

    /** Resets both members. */
    public final void reset() {
        first.reset();
        second.reset();
    }
    
}
