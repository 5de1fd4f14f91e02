package net.dalnetra.hedra.gl;

/**
 * Thrown when a native texture operation reports an error.
 */
final class GLException extends RuntimeException {
    /**
     * Unchecked, so callers of GLTexUtils do not have to declare it.
     */
    public GLException(String message) {
        super(message);
    }
}
