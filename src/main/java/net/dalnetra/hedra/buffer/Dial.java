/*
 * Positions two or three round bars beside the screen edge and fades them out as s approaches 1.
 * The third bar exists only when AppModuleRegistry is assignable to AppConstants. Bars sit in a
 * row or a column depending on the rotated aspect. update also records the orientation angle and a
 * strength scaled by an eased fade. Finally it fits each point quad around its bar's clipped area.
 */
package net.dalnetra.hedra.buffer;

import net.dalnetra.hedra.AppConstants;
import net.dalnetra.hedra.AppModuleRegistry;
import net.dalnetra.hedra.core.CameraState;

public final class Dial
{
    private float angle;

    private float strength;

    private final float shrinkFactor = 0.94F;

    private final float growFactor = 1.08F;

    private final float gap = 0.45F;

    public final DayNightLight barA = new DayNightLight();

    public final DayNightLight barB = new DayNightLight();

    public final Quad pointA = new Quad();

    public final Quad pointB = new Quad();

    public final DayNightLight barC;

    public final Quad pointC;

    public final DayNightLight[] bars;

    public Dial()
    {
        // The class check settles at construction whether the third bar exists. Every later use of
        // barC and pointC tests for null.
        if( AppConstants.class.isAssignableFrom( AppModuleRegistry.class ) )
        {
            barC = new DayNightLight();
            pointC = new Quad();
            bars = new DayNightLight[]{ barA, barB, barC };
        } else
        {
            barC = null;
            pointC = null;
            bars = new DayNightLight[]{ barA, barB }; 
        }
    }

    /**
     * The point quad is 1.796875 times the bar's size at the bar's position, then clipped by the
     * bar.
     */
    private static void placeBar( Quad quad, DayNightLight bar )
    {
        Rect view2 = bar.tintState;
        quad.setBounds( view2.x, view2.y, view2.width * 1.796875F, view2.height * 1.796875F );
        quad.clipTo( bar );
    }

    public final float getAngle()
    {
        return angle;
    }

    public final void update( float em, float s, float orient, CameraState ctx )
    {
        // At s ≥ 1 the dial is fully gone, so geometry, angle and strength keep their last values.
        if( s >= 1.0F )
            return;

        // Maps orient 0.083…0.917 onto r 0…1, and q eases from 1 down to 0 along a half cosine.
        // For example, orient 0.5 gives r = 0.5 and q = 0.5.
        float r = Math.max( Math.min( 1.2F * orient - 0.1F, 1.0F ), 0.0F );
        float q = ( (float) Math.cos( Math.PI * r ) + 1.0F ) * 0.5F;
        float eased = (float) Math.pow( q, 1.2999999523162842D );

        float w = (float) ctx.getAspectX();
        float h = (float) ctx.getAspectY();
        float u = 0.35F * em;
        float v = 0.4F * em;
        float x2 = 0.7F * em;
        angle = 90.0F * ctx.getOrientation();
        strength = (float) ctx.getOffsetX() * eased;

        float t;
        // Odd orientations swap width and height, so the layout below works in the rotated frame.
        if( ( ctx.getOrientation() % 2 ) == 1 ) {
            t = w;
            w = h;
            h = t;
        }

        t = em + v;
        float test = em + x2;

        // When w < h, the bars form a horizontally centred row with barC first (when present),
        // then barA, then barB t = 1.4 em later. Otherwise they form a column near the right edge,
        // barB first, then barA and barC, each t or test apart in y.
        if( w < h )
        {
            float cluster = t;
            if( barC != null )
            {
                cluster += test;
            }
            w = cluster * -0.5F;
            h = ( em - h ) * 0.5F + u;

            if( barC != null )
            {
                barC.tintState.setBounds( w, h, em, em );
                w += test;
            }
            barA.tintState.setBounds( w, h, em, em );
            barB.tintState.setBounds( w + t, h, em, em );
        } else
        {
            w = ( w - em ) * 0.5F - u;
            h = ( em - h ) * 0.5F + u;
            barB.tintState.setBounds( w, h, em, em );
            h = h + t;
            barA.tintState.setBounds( w, h, em, em );

            if( barC != null )
            {
                h = h + test;
                barC.tintState.setBounds( w, h, em, em );
            }
        }

        // w is reused as a visibility weight: q at s = 0, falling to 0 at s = 1. As it falls, bars
        // grow toward growFactor (1.08) and are pushed outward by up to gap × em.
        w = q * ( 1.0F - s * s );
        float f2 = ( 1.0F - w ) * this.growFactor + w;
        h = ( 1.0F - w ) * this.gap * em;

        for( DayNightLight d : this.bars )
        {
            Rect view2 = d.tintState;
            float f3 = Math.max( Math.abs( view2.x ), Math.abs( view2.y ) );
            // Both coordinates are scaled by the same ratio, so each bar moves radially and its
            // larger coordinate grows by exactly h.
            f3 = ( f3 + h ) / f3;
            view2.x = view2.x * f3;
            view2.y = view2.y * f3;
            view2.width *= f2;
            view2.height *= f2;
            d.update( ctx );
            d.getTint();
        }

        if( barC != null )
        {
            placeBar( pointC, barC );
        }

        placeBar( pointA, barA );
        placeBar( pointB, barB );

    }

    public final float getStrength()
    {
        return strength;
    }

}
