/*
 * Handles pointer gestures for the menu scene. Only release does anything: Simulation.pickBlock
 * finds the block or dial bar under the lifted finger, and that element either starts a
 * TransitionManager mode or opens an external page through the engine's activity. The other
 * gesture callbacks are empty. isDone always returns false, so this listener never ends on its
 * own.
 */
package net.dalnetra.hedra.buffer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.SceneRenderer;
import net.dalnetra.hedra.input.Actor;
import net.dalnetra.hedra.input.ActorListener;
import net.dalnetra.hedra.input.Contact;
import net.dalnetra.hedra.input.VelocityTracker;
import net.dalnetra.hedra.scene.TransitionManager;

public final class ActionHandler implements ActorListener
{
    private TransitionManager model;

    private Simulation scene;

    public ActionHandler( TransitionManager model, Simulation scene )
    {
        this.model = model;
        this.scene = scene;
    }

    /**
     * Fires an ACTION_VIEW intent on the engine's activity. startActivity throws
     * ActivityNotFoundException when no app handles the URI, and onRelease relies on that for its
     * fallback.
     */
    private static void openUrl( String url )
    {
        final Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setData( Uri.parse( url ) );
        SceneRenderer.getInstance().getEngine().activity.startActivity( intent );
    }

    @Override
    public final Actor createConstraint( Contact source, CameraState ctx, long nowNs )
    {
        // The returned actor becomes the constraint for this contact. It can be null, which is why
        // onRelease checks for null.
        return scene.pickBlock( source.position, ctx );
    }

    @Override
    public final void onAnchorMoved( int id, Contact[] sources, Vector2d pos, CameraState ctx, long nowNs )
    {
    }

    @Override
    public final void onSegmentMoved( int id, Contact[] sources, Vector2d pos, VelocityTracker actor, CameraState ctx, long nowNs )
    {
    }

    @Override
    public final void applyForce( Contact source, float bonus, long duration, Actor actor, CameraState ctx, long nowNs )
    {
    }

    @Override
    public final void onSwap( Contact[] sources, Vector2d a, Vector2d b, CameraState ctx, long nowNs )
    {
    }

    @Override
    public final boolean isDone( CameraState ctx, long nowNs )
    {
        return false;
    }

    @Override
    public final void onRelease( Contact source, CameraState ctx, long nowNs )
    {
        // The hit test runs again at the release position instead of reusing the actor from
        // createConstraint, so the action follows where the finger lifts.
        DayNightLight hit = scene.pickBlock( source.position, ctx );
        if( hit != null )
        {
            // Hits are told apart by identity against the scene's own fields: blocks start
            // TransitionManager modes, and dial bars open pages. barC is null when Dial was built
            // without it, but hit is non-null here, so that branch cannot match by accident.
            if( hit == scene.blockA )
            {
                model.startDrag( ctx, nowNs );
            } else if( hit == scene.blockB )
            {
                model.startTutorial( nowNs );
            } else if( hit == scene.blockC )
            {
                model.startAbout( nowNs );
            } else if( hit == scene.motor.barC )
            {
                final String packageName = "APP_PACKAGE_NAME";
                // The market: scheme is tried first. If no app can handle it, the same listing
                // opens as a web URL.
                try
                {
                    openUrl( "market://details?id=" + packageName );
                } catch( ActivityNotFoundException e )
                {
                    openUrl( "http://play.google.com/store/apps/details?id=" + packageName );
                }
            } else if( hit == scene.motor.barA )
            {
                openUrl( "https://www.facebook.com/FACEBOOK_PAGE_ID" );
            } else if( hit == scene.motor.barB )
            {
                openUrl( "https://plus.google.com/GOOGLE_PLUS_PROFILE_ID" );
            }
        }
    }
}
