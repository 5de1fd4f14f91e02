package net.dalnetra.hedra.save;

import android.content.Context;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dalnetra.hedra.core.Scene;

/**
 * Reads and writes the game's save file, and applies save data handed over through a file descriptor.
 */
public final class SaveManager {
    /**
     * The primary lock used to mediate between read and write operations.
     */
    private final Object lock;

    /**
     * The time-stamp of the last save data read through {@link #loadFromDescriptor}.
     */
    private long lastTimestamp;

    /**
     * The header used to read save data handed over through {@link #loadFromDescriptor}.
     */
    private Header activeHeader = null;

    /**
     * The header instance used to restore and save the save file.
     */
    private final Header header;

    /**
     * Safely closes the specified Closeable instance.
     *
     * @param subject The subject of the operation.
     */
    private static void closeQuietly(final Closeable subject) {
        if (subject != null)
            try {
                subject.close();
            } catch (IOException ignored) {}
    }

    /**
     * Instantiates a new instance of the {@link SaveManager} class.
     */
    public SaveManager() {
        lock = new Object();
        // -1 means no descriptor load has passed the version check yet; restore relies on this.
        lastTimestamp = -1;
        header = new Header();
    }

    /**
     * Loads file state from the specified file descriptor, if and only if it has not been read previously.
     * If it has been read previously, the rest of the contents of the file descriptor is ignored.
     *
     * @param fd    The {@code FileDescriptor} instance to read from.
     * @param scene The active {@code Scene} to be modified, or {@code null}.
     * @see FileDescriptor
     */
    public void loadFromDescriptor(final FileDescriptor fd, final Scene scene) {
        synchronized (lock) {
            // A separate header keeps descriptor data from overwriting the state restored from the
            // save file.
            if (activeHeader == null)
                activeHeader = new Header();

            FileInputStream is = null;
            try {
                is = new FileInputStream(fd);
                // A version mismatch throws here, so nothing is applied and lastTimestamp stays
                // unchanged.
                final long timeStamp = activeHeader.readTimestamp(is);
                if (lastTimestamp != timeStamp) {
                    // The stamp is recorded before the board read, so a later call with the same
                    // stamp is skipped even if that read fails.
                    lastTimestamp = timeStamp;
                    activeHeader.readBoard(is);
                    if (scene != null)
                        activeHeader.clearMatches(scene);
                }
            } catch (SaveFormatException ex) {
                // A malformed save is ignored.
            } finally {
                // Closing the stream also closes the descriptor.
                closeQuietly(is);
            }
        }
    }

    /**
     * Restores the state from the save file into the specified {@code Scene}, then applies any state loaded through
     * {@link #loadFromDescriptor} to the tiles that are not active.
     *
     * @param scene The active {@code Scene} to be modified. Must not be {@code null}.
     */
    public void restore(final Scene scene) {
        FileInputStream is = null;
        try {
            is = scene.activity.openFileInput("hedra_state");
            // The file's own stamp is not compared; this call checks the version and moves past
            // the header.
            header.readTimestamp(is);
            header.readBoard(is);
            // Applied only after both reads succeed, so a malformed file changes nothing.
            header.apply(scene);
        } catch (FileNotFoundException ignored) {
            // The save file does not exist.
        } catch (SaveFormatException ignored) {
            // A malformed save is ignored.
        } finally {
            closeQuietly(is);
        }
        synchronized (lock) {
            // Descriptor data is re-applied over tiles that the file restore left inactive.
            if (activeHeader != null && lastTimestamp != -1)
                activeHeader.clearMatches(scene);
        }
    }

    /**
     * Writes the header and the board of the specified {@code Scene} to the save file.
     *
     * @param scene The active {@code Scene} to be saved. Must not be {@code null}.
     */
    public void save(final Scene scene) {
        FileOutputStream os = null;
        try {
            // MODE_PRIVATE replaces any existing file.
            os = scene.activity.openFileOutput("hedra_state", Context.MODE_PRIVATE);
            // A SaveIoException is not caught here; the finally block still closes the stream.
            header.writeTo(os, scene);
        }
        catch (FileNotFoundException ex) {
            throw new SaveWriteException(ex);
        }
        finally {
            closeQuietly(os);
        }
    }
}
