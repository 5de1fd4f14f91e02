package net.dalnetra.hedra.save;

import java.io.FileNotFoundException;

/**
 * Wraps the {@code FileNotFoundException} raised when the save file cannot be opened for writing.
 */
final class SaveWriteException extends RuntimeException {
    /**
     * Unchecked so save() can report an unopenable file without declaring it.
     */
    public SaveWriteException(final FileNotFoundException ex) {
        super(ex);
    }
}
