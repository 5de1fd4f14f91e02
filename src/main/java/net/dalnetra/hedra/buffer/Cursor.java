/*
 * Computes a view centre and a zoom from the camera's aspect and angle, plus a requested offset
 * and scale. position and zoom are meaningful only after update.
 */
package net.dalnetra.hedra.buffer;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.ModelMatrix;

public final class Cursor
{
    public final Vector2d position;

    public float zoom;
    
    public final ModelMatrix geometry;

    public Cursor()
    {
        position = new Vector2d();
        zoom = 1.0F;
        geometry = new ModelMatrix();
    }

    public final void update( float ox, float oy, float scale, CameraState ctx )
    {
        float u = (float) ctx.getAspectX();
        float v = (float) ctx.getAspectY();
        float t = (float) Math.sqrt( u * u + v * v );
        // t2 is zero at scale 1. With ox = oy = 0, the position is then the screen centre (u/2,
        // v/2) plus the angle nudge.
        float t2 = 0.5F * scale - 0.5F;
        float x = t2 * u;
        float y = t2 * v;

        double rad = Math.PI * ( ctx.getAngle() / 180.0D );

        float w = 0.0F;
        float h = 0.0F;
        // Only one axis gets a nudge. When u > v, y shifts by sin(angle); otherwise x shifts by
        // cos(angle). Either way the shift is scaled by 0.05 × (v − u).
        if( u > v ) {
            h = 0.05F * ( (float) Math.sin( rad ) * ( v - u ) );
        } else {
            w = 0.05F * ( (float) Math.cos( rad ) * ( v - u ) );
        }

        position.set( u * 0.5F + x * -ox + h, -oy * y + v * 0.5F + w );
        // zoom covers the screen diagonal plus twice the nudge. A 3 × 4 screen at scale 1 and
        // angle 90 (cos near 0) gives about 5.
        zoom = ( ( Math.max( Math.abs( h ), Math.abs( w ) ) * 2 + t ) * scale );
    }
}
