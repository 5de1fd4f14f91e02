/*
 * Wraps a spring-driven ScalarSolver that animates a visibility level between 0 (hidden) and 1
 * (shown). advanceTo sets the target and advance steps the spring from the frame timestamp. Both
 * request another frame while the motion continues.
 */
package net.dalnetra.hedra.buffer;

import net.dalnetra.geometry.ScalarVector;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.solver.ScalarSolver;
import net.dalnetra.solver.SpringIntegrator;

public final class Clock
{
    private ScalarSolver counter;

    public Clock( double stiffness, double damping )
    {
        this.counter = new ScalarSolver( new SpringIntegrator( stiffness, damping, 0.001D ) );
    }

    public static Clock createDefault()
    {
        return new Clock( 17.0D, 12.0D );
    }

    public final void advance( CameraState ctx )
    {
        long now = ctx.getTimestamp();
        if( counter.step( now ) ) {
            HedraView.requestFrame();
        }
    }

    public final void advanceTo( boolean visible, long time )
    {
        counter.scheduleValue( visible ? 1.0D : 0.0D, time );
        if( counter.isActive() ) {
            HedraView.requestFrame();
        }
    }

    public final float getValue()
    {
        return (float) this.counter.getValue();
    }

    public final boolean isHidden()
    {
        // Reads the target, not the current value. It turns true as soon as advanceTo(false) runs,
        // while getValue may still be above zero.
        return ( (ScalarVector) counter.getTarget() ).value == 0.0D;
    }

    public final void reset()
    {
        counter.resetValue( 0.0D );
    }
}
