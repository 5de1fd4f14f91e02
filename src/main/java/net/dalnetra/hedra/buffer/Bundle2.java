/*
 * Groups three quads belonging to a SolutionScreen. The package-visible constructor ignores its
 * byte argument and only forwards the screen.
 */
package net.dalnetra.hedra.buffer;

final class Bundle2
{
    final SolutionScreen owner;

    final Quad left;

    final Quad right;

    final Quad center;

    private Bundle2( SolutionScreen screen )
    {
        owner = screen;
        left = new Quad();
        right = new Quad();
        center = new Quad();
    }

    Bundle2( SolutionScreen screen, byte marker )
    {
        this( screen );
    }
}
