/*
 * Unchecked exception thrown by GlUtil when a uniform or attribute lookup returns -1.
 */
package net.dalnetra.hedra.gl.blend;

final class UniformLookupException extends RuntimeException
{
    public UniformLookupException(String message)
    {
        super(message);
    }
}
