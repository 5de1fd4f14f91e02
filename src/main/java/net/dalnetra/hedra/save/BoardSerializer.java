package net.dalnetra.hedra.save;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.scene.Drawable;
import net.dalnetra.hedra.scene.SceneWrapper;
import net.dalnetra.hedra.event.ViewController;
import net.dalnetra.hedra.event.ShapeLayout;

/**
 * This class directly handles converting the game data to an array of bytes, then writing it to the provided stream,
 * and reading it back.
 * Format specifiers are not included.
 */
public final class BoardSerializer {

    private static final int bufferSize;

    static {
        // 26 = 2 origin bytes + 3 doubles of 8 bytes from ViewState, followed by one record of at
        // most recordSize bytes for each of the 20 × 20 tiles.
        bufferSize = 26 + ((TileState.recordSize * 20) * 20);
    }

    /**
     * Contains the array of bytes that will be written to the {@code Hedra} save file.
     */
    private final byte[] buffer;
    
    private final ViewState viewport;

    /**
     * The saved state of each tile, indexed by the tile's type handle.
     */
    private final TileState[] tiles;

    private byte originX, originY;

    /**
     * XORs each byte of the given array with a running key that starts at 107 and grows by 107 for every byte.
     * Applying it twice restores the original data.
     * @param arr The array that will undergo the effects of scrambling.
     */
    private static void scramble(final byte[] arr) {
        // The key depends only on the position from index 0, so read and write must both scramble
        // from the start of the buffer. Example: byte 0 is XORed with 107, byte 1 with 214, byte 2
        // with 321, whose low byte is 65.
        int x = 107;
        for (int z = 0, len = arr.length; z < len; z++) {
            arr[z] = (byte) (arr[z] ^ x);
            x += 107;
        }
    }

    /**
     * Allocates a new instance of {@code BoardSerializer}.
     */
    public BoardSerializer() {
        buffer = new byte[bufferSize];
        viewport = new ViewState();
        // One state per type handle, not per grid position.
        tiles = new TileState[20 * 20];
        for (int i = 0, k = tiles.length; i < k; i++)
            tiles[i] = new TileState();
    }

    /**
     * Causes the board to be read in from the provided source.
     * @param is The {@code FileInputStream} to read data from.
     * @throws SaveFormatException If a tile record is malformed.
     */
    public void read(final FileInputStream is) throws SaveFormatException {
        try {
            // The bytes are unscrambled in place before any field is parsed.
            is.read(buffer);
            scramble(buffer);
        } catch (IOException ex) {
            throw new SaveIoException(ex);
        }
        // The origin occupies bytes 0 and 1, ahead of the view state.
        originX = buffer[0];
        originY = buffer[1];

        // The view state sits at fixed offsets and returns 26, where the tile records begin.
        int index = viewport.read(buffer);

        // Records vary in length with their cell count, so each read must start where the previous
        // one ended, in the same order write used.
        for (TileState tile : tiles)
            index = tile.read(buffer, index);
    }

    /**
     * Writes the state of the board to the specified stream.
     * @param os The {@code FileOutputStream} to write to.
     */
    public void write(final FileOutputStream os, final Scene s) {
        // The origin is recorded only for a SceneWrapper; otherwise -1, -1 is stored.
        final Drawable drawable = s.getTransitions().getState();
        if (drawable instanceof SceneWrapper) {
            final SceneWrapper wrapper = (SceneWrapper) drawable;
            final ShapeLayout shapeLayout = wrapper.getLevel().config;
            originX = (byte) shapeLayout.column;
            originY = (byte) (shapeLayout.rowNumber - 1);
        } else {
            originX = -1;
            originY = -1;
        }

        viewport.capture(s.board);

        final ShapeLayout[][] source = s.board.tiles;
        final TileState[] tiles = this.tiles;
        for (int y = 0; y < 20; y++) {
            final ShapeLayout[] row = source[y];
            for (int x = 0; x < 20; x++) {
                final ShapeLayout shape = row[x];
                // State is keyed by typeHandle, so if two shapes share a handle, the one scanned
                // later wins.
                tiles[shape.typeHandle].capture(shape);
            }
        }

        buffer[0] = originX;
        buffer[1] = originY;
        
        int index = viewport.write(buffer);

        for (final TileState tile : tiles)
            index = tile.write(buffer, index);

        try {
            // The buffer stays scrambled after this; the next write recaptures every field it
            // sends before scrambling again.
            scramble(buffer);
            // Only index bytes are written, which can be fewer than bufferSize because records
            // hold only their used cell bytes.
            os.write(buffer, 0, index);
        } catch (IOException ex) {
            throw new SaveIoException(ex);
        }
    }

    /**
     * Causes the tiles that we have state instructions for to apply those instructions to the tiles of the board.
     * @param scene The active {@code Scene} to be affected by those instructions.
     * @throws SaveFormatException If the format of the data was unexpected.
     */
    public void apply(final Scene scene) throws SaveFormatException {
        final ShapeLayout[][] destination = scene.board.tiles;
        scene.getTransitions().setTouchPosition(originX, originY);
        
        viewport.apply(scene.board);

        final TileState[] tiles = this.tiles;
        for (int i = 0; i < 20; i++) {
            final ShapeLayout[] row = destination[i];
            for (int x = 0; x < 20; x++) {
                final ShapeLayout shape = row[x];
                // Throws when a shape's cell count differs from the saved one, and tiles visited
                // earlier keep their applied state.
                tiles[shape.typeHandle].apply(shape);
            }
        }
        
        // One rebuild after all tiles have changed.
        scene.board.requestRebuild();
    }

    /**
     * Applies the saved state to each tile of the board that is not active but was saved as active.
     * @param scene The active {@code Scene} to apply the state to.
     * @return The number of tiles the state was applied to.
     */
    public int clearMatchingTiles(final Scene scene) {
        final ShapeLayout[][] dst = scene.board.tiles;

        final TileState[] states = tiles;
        // May be null; the orientation step below is then skipped.
        final ViewController o = scene.getTransitions().zoomState.getLevel();
        int eliminated = 0;
        for (int i = 0; i < 20; i++) {
            final ShapeLayout[] row = dst[i];
            for (int x = 0; x < 20; x++) {
                final ShapeLayout shape = row[x];

                // Only inactive shapes saved as active are counted; a count mismatch returns false
                // and leaves the shape untouched.
                if (states[shape.typeHandle].tryApply(shape)) {
                    eliminated++;
                    if (o != null && o.config == shape) {
                        o.tick(scene.getCamera().getTimestamp());
                        o.resetFirstFrame();
                    }
                }
            }
        }
        // A rebuild is requested only when at least one tile changed.
        if (eliminated > 0)
            scene.board.requestRebuild();
        return eliminated;
    }
}
