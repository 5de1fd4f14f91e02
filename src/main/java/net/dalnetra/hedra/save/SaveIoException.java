package net.dalnetra.hedra.save;

import java.io.IOException;

/**
 * Wraps an {@code IOException} raised while reading or writing the save file.
 */
public final class SaveIoException extends RuntimeException {
    /**
     * Unchecked so stream helpers can report I/O failure without declaring it; the cause stays
     * reachable.
     */
    public SaveIoException(final IOException wrapped) {
        super(wrapped);
    }
}
