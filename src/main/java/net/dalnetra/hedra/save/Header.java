package net.dalnetra.hedra.save;

import android.os.SystemClock;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dalnetra.hedra.core.Scene;

/**
 * This is the header struct of the save file.
 * It contains a 1 byte version specifier and an 8 byte uptime stamp taken when the file was written.
 * The board data follows the header.
 */
public final class Header {
    /**
     * The currently-supported version specifier.
     */
    private final byte version = 0x02;
    /**
     * The byte buffer backing the header.
     */
    private final byte[] buffer = new byte[9];
    /**
     * The {@code BoardSerializer} instance.
     */
    private BoardSerializer board = new BoardSerializer();

    /**
     * Reads a single 32-bit integer in little-endian order from the specified array at the provided offset.
     *
     * @param arr    The byte array to obtain a value from.
     * @param offset The offset to begin the reading at.
     * @return The 32-bit integer value that was obtained from the array.
     */
    public static int readInt(final byte[] arr, final int offset) {
        int value = 0;
        // Reads from the highest byte down so the first array byte ends up least significant; the
        // mask stops negative bytes from sign-extending. Example: bytes 01 00 00 00 read as 1.
        for (int x = 3; x >= 0; x--) value = value << 8 | arr[offset + x] & 0xFF;
        return value;
    }

    /**
     * Writes a single 32-bit integer into the specified byte array in little-endian byte order.
     *
     * @param arr    The byte array that will have the value written into it.
     * @param offset The position to begin writing at.
     * @param data   The 32-bit value to be written into the array.
     * @return The index following the last byte that was written.
     */
    public static int writeInt(final byte[] arr, final int offset, int data) {
        int count = 0;
        int x = offset;
        for (; count < 4; x++) {
            // The cast keeps the low 8 bits of each step. Example: 0x12345678 is written as 78 56
            // 34 12, and the method returns offset + 4.
            arr[x] = (byte) data;
            data >>= 8;
            count++;
        }
        return x;
    }

    /**
     * Writes a single 64-bit integer into the specified byte array in little-endian byte order.
     *
     * @param arr    The byte array that will have the value written into it.
     * @param offset The position to begin writing at.
     * @param data   The 64-bit value to be written into the array.
     * @return The index following the last byte that was written.
     */
    public static int writeLong(final byte[] arr, final int offset, long data) {
        int count = 0;
        int x = offset;
        for (; count < 8; x++) {
            // Same little-endian layout as writeInt over 8 bytes; returns offset + 8.
            arr[x] = (byte) data;
            data >>= 8;
            count++;
        }
        return x;
    }

    /**
     * Reads a single 64-bit integer from the specified byte array in little-endian byte order.
     * @param arr The byte array to read from.
     * @param offset The offset in the array to begin reading at.
     * @return The value represented by bytes in the array.
     */
    public static long readLong(final byte[] arr, final int offset) {
        long value = 0;
        // Mirrors writeLong, so any long round-trips bit for bit, including negative values.
        for (int x = 7; x >= 0; x--) value = value << 8 | arr[offset + x] & 0xFF;
        return value;
    }

    /**
     * Reads the time-stamp from the provided stream.
     * @param is The {@code FileInputStream} to read from.
     * @return The uptime in milliseconds that was stored when the file was written.
     * @throws SaveFormatException If the version byte in the header does not match what is expected.
     */
    public long readTimestamp(final FileInputStream is) throws SaveFormatException {
        try {
            // Fills the 9-byte buffer: byte 0 is the version and bytes 1 to 8 are the stamp.
            is.read(buffer);
        } catch (IOException ex) {
            // An I/O failure becomes unchecked, so it passes the SaveFormatException handlers in
            // SaveManager and reaches the caller.
            throw new SaveIoException(ex);
        }
        // A version mismatch stops before any board bytes are parsed, so data in another layout is
        // never applied.
        if (buffer[0] != version)
            throw new SaveFormatException();
        // The stamp starts right after the version byte.
        return readLong(buffer, 1);
    }

    /**
     * Writes the version specifier and the current uptime to the provided stream, followed by the board of the
     * specified {@code Scene}.
     * @param os The {@code FileOutputStream} to write to.
     * @param scene The active {@code Scene} to be saved to file.
     */
    public void writeTo(final FileOutputStream os, final Scene scene) {
        buffer[0] = version;
        // Milliseconds since boot, not wall-clock time; SaveManager only compares it for equality.
        writeLong(buffer, 1, SystemClock.uptimeMillis());
        try {
            // The header goes out before the board, and readers must call readTimestamp before
            // readBoard in the same order.
            os.write(buffer, 0, buffer.length);
        } catch (IOException ex) {
            throw new SaveIoException(ex);
        }

        board.write(os, scene);
    }

    /**
     * Applies the state of the board to the specified {@code Scene}.
     * The saved pan and zoom are also applied to the board view.
     * @param scene The active {@code Scene} to apply the state to.
     * @throws SaveFormatException If the format of the data was unexpected.
     */
    public void apply(final Scene scene) throws SaveFormatException {
        board.apply(scene);
    }

    /**
     * Applies the saved state to each tile of the provided {@code Scene}'s board that is not active but was saved
     * as active.
     * @param scene The active {@code Scene} to apply the state to.
     * @return The number of tiles the state was applied to.
     */
    public int clearMatches(final Scene scene) {
        return board.clearMatchingTiles(scene);
    }

    /**
     * Causes the board to be read in from the provided source.
     * @param is The {@code FileInputStream} to read from.
     * @throws SaveFormatException If the format of the data was unexpected.
     */
    public void readBoard(final FileInputStream is) throws SaveFormatException {
        board.read(is);
    }
}
