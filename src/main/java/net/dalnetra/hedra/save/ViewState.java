/*
 * Saves and restores a board view's pan and zoom as three doubles, stored as raw bits in bytes 2
 * to 25 of the board buffer, after the two origin bytes; on save, capture runs before write, and
 * on load, read runs before apply.
 */
package net.dalnetra.hedra.save;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.board.BoardView;

public final class ViewState {
    private double panX, panY, zoom;

    /**
     * Reads fixed offsets 2, 10 and 18 and returns 26 (2 + 3 × 8), so the first tile record starts
     * right after the view block.
     */
    public final int read(final byte[] arr) {
        long x = Header.readLong(arr, 2);
        long y = Header.readLong(arr, 10);
        long z = Header.readLong(arr, 18);

        panX = Double.longBitsToDouble(x);
        panY = Double.longBitsToDouble(y);
        zoom = Double.longBitsToDouble(z);
        
        return 26;
    }

    public final void apply(final BoardView view) {
        final Vector2d pan = view.normalizedPos;
        pan.set(panX, panY);
        pan.sanitize();

        // Sets the zoom value requested by input, matching capture, which reads that value.
        view.zoomSpring.setValue(zoom);
    }

    /**
     * Ends at 26, as read does, so both layouts stay aligned.
     */
    public final int write(final byte[] arr) {
        long x = Double.doubleToLongBits(panX);
        long y = Double.doubleToLongBits(panY);
        long z = Double.doubleToLongBits(zoom);

        int index = Header.writeLong(arr, 2, x);
        index = Header.writeLong(arr, index, y);
        return Header.writeLong(arr, index, z);
    }

    public final void capture(final BoardView view) {
        final Vector2d pan = view.normalizedPos;
        panX = pan.x;
        panY = pan.y;

        zoom = view.zoomSpring.getValue();
    }
}
