package net.dalnetra.hedra.save;

import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.gl.loader.ObjectPool;

/**
 * Class for encapsulating a serializable structure representative of the state of a {@code ShapeLayout} object.
 */
public final class TileState {
    /**
     * The number of entries in the object pool, which is the most cell bytes a tile record can hold.
     */
    private static final int paletteSize = ObjectPool.objects.length;

    /**
     * The total number of bytes that will always be serialized for each tile.
     */
    public static final int recordSize = paletteSize + 1 + (4 * 9) + 4 + 1 + 1;

    /**
     * The number of bytes of tile data to save.
     */
    private int cellCount;

    /**
     * The packed owner and pending values of each cell, saved directly into the byte array.
     */
    private byte[] cellData;

    /**
     * The float data that is converted to an integer representation for storage in byte arrays.
     */
    private int[] cellFloats;

    /**
     * The raw bits of the shape's scale.
     */
    private int scaleBits;

    /**
     * The shape's selection value and whether the shape was active.
     */
    private byte selected, active;

    /**
     * Allocates a new {@code TileState} object.
     */
    public TileState() {
        // Sized to the palette; read rejects a larger count, so these copies stay in bounds.
        cellData = new byte[paletteSize];
        cellFloats = new int[9];
    }

    /**
     * Reads the state of the tile from the specified byte array.
     *
     * @param arr   The byte array to read from.
     * @param index The index to begin reading at.
     * @return The index following the last byte that was read.
     * @throws SaveFormatException If the record holds more cell bytes than the palette allows.
     */
    public int read(final byte[] arr, int index) throws SaveFormatException {
        // The count byte is unsigned, 0 to 255.
        cellCount = (int) arr[index++] & 0xFF;
        if (paletteSize < cellCount)
            throw new SaveFormatException();

        final int len = cellCount;

        final byte[] cellData = this.cellData;
        final int[] cellArr = cellFloats;

        // A record is cellCount + 43 bytes. Example: 6 cells give 1 + 6 + 36 + 4 + 1 + 1 = 49.
        for (int x = 0; x < len; x++)
            cellData[x] = arr[index++];

        for (int i = 0; i < 9; i++, index += 4)
            cellArr[i] = Header.readInt(arr, index);

        // Holds the raw bits of scale, as stored by capture.
        scaleBits = Header.readInt(arr, index);
        index += 4;

        selected = arr[index++];
        active = arr[index++];
        return index;
    }

    /**
     * Applies the state from this object to the provided {@code ShapeLayout}.
     *
     * @param shape The {@code ShapeLayout} to apply to.
     * @throws SaveFormatException If the number of cells of the shape does not match what was saved.
     */
    public void apply(final ShapeLayout shape) throws SaveFormatException {
        final byte[] cellData = this.cellData;

        final int[] owners = shape.owners;
        final int[] pending = shape.pending;
        final float[] matrix = shape.matrix;
        final int[] cellArr = this.cellFloats;

        final int len = owners.length;
        // The check comes before any write, so a mismatch leaves the shape unchanged.
        if (cellCount != len)
            throw new SaveFormatException();

        for (int i = 0; i < len; i++) {
            final byte datum = cellData[i];
            // Each nibble holds the value + 1, so -1 is stored as 0 and only -1 to 14 round-trip.
            // Example: owner 2 with pending -1 packs to 0x03.
            owners[i] = (datum & 0xF) - 1;
            pending[i] = ((datum >> 4) & 0xF) - 1;
        }
        shape.resetLinks();

        for (int i = 0; i < 9; i++)
            matrix[i] = Float.intBitsToFloat(cellArr[i]);

        shape.scale = Float.intBitsToFloat(scaleBits);
        // Read unsigned, so a selection value of 0 to 255 round-trips.
        shape.selected = (int) selected & 0xFF;
        // Only exactly 0x01 counts as active.
        shape.setActive(active == 0x01);
    }

    /**
     * Writes the state memorized from the specified {@code ShapeLayout} into the provided byte array at
     * the specified index.
     *
     * @param arr The {@code byte[]} to write to.
     * @param index The index at which to begin writing to the specified array.
     * @return The index following the last byte that was written.
     */
    public int write(final byte[] arr, int index) {
        final int size = cellCount;
        final byte[] cellData = this.cellData;
        final int[] cellArr = cellFloats;

        arr[index++] = (byte) size;
        for (int i = 0; i < size; i++, index++)
            arr[index] = cellData[i];

        for (int x = 0; x < 9; x++)
            index = Header.writeInt(arr, index, cellArr[x]);

        index = Header.writeInt(arr, index, scaleBits);
        arr[index++] = selected;
        arr[index++] = active;
        return index;
    }

    /**
     * Applies the state from this object to the provided {@code ShapeLayout} if the incoming {@code ShapeLayout} is not
     * active and the saved state is active.
     *
     * @param shape The {@code ShapeLayout} to apply to.
     * @return {@code true}, if the state was applied; otherwise, {@code false}.
     */
    public boolean tryApply(final ShapeLayout shape) {
        // Applies only to a shape that is inactive now but was saved as active.
        if (!shape.isActive() && active == 0x01) {
            try {
                apply(shape);
                return true;
            } catch (SaveFormatException ignored) {}
        }
        return false;
    }

    /**
     * Grabs the state from the active state of the provided {@code ShapeLayout} and stores it into this object.
     *
     * @param shape The {@code ShapeLayout} to be copied into this object.
     */
    public void capture(final ShapeLayout shape) {
        final int[] owners = shape.owners;
        final int[] pending = shape.pending;
        final byte[] cellData = this.cellData;
        final float[] matrix = shape.matrix;
        final int[] cellArr = this.cellFloats;

        // The shape's owners.length must not exceed paletteSize, the length of cellData.
        final int len = cellCount = owners.length;
        for (int i = 0; i < len; i++)
            cellData[i] = (byte) ((owners[i] + 1) | ((pending[i] + 1) << 4));

        for (int i = 0; i < 9; i++)
            cellArr[i] = Float.floatToIntBits(matrix[i]);

        scaleBits = Float.floatToIntBits(shape.scale);
        // Only the low 8 bits are kept.
        selected = (byte) shape.selected;
        active = (byte) (shape.isActive() ? 0x01 : 0x00);
    }
}
