/*
 * Unchecked exception thrown by GlUtil.linkProgram, carrying the program's info log in its
 * message.
 */
package net.dalnetra.hedra.gl.blend;

final class ProgramLinkException extends RuntimeException
{
    public ProgramLinkException(String message)
    {
        super(message);
    }
}
