/*
 * Lays out the right side of the top bar. Working leftward from the right edge, it places a small
 * panel quad, a counter whose digits come from the Histogram, a frame quad, the stats rig, and a
 * button whose hit area runs to the edge. layout follows the StatusPanel base update each frame,
 * and the overlay renders with the same progress. tick and clearState drive and reset the stats
 * clock and the overlay animator together. The meter camera's light sits at the panel, shifted by
 * the board's velocity.
 */
package net.dalnetra.hedra.buffer;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector3f;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.Histogram;
import net.dalnetra.hedra.gl.font.TopBarRenderer;
import net.dalnetra.hedra.gl.render.Camera;
import net.dalnetra.hedra.gl.render.SceneRenderer;

public final class HudPanel extends StatusPanel
{
    public final Rig stats = new Rig();

    public final Quad frame = new Quad();

    public final TextLine digits = new TextLine( 4 );

    private int[] digitBuf = new int[4];

    private int digitCount;

    public final Quad panel = new Quad();

    public final DayNightLight button = DayNightLight.ofWarm();

    /**
     * light comes from StatusPanel, so touch picking considers it alongside this panel's button.
     */
    private final DayNightLight buttons[]= { light, button };

    public final Vector3f touchOverlay = new Vector3f();

    public final Histogram parent;

    public final StatsPanel overlay;

    public final Camera meter;

    public HudPanel( Histogram parent, StatsPanel overlay )
    {
        this.parent = parent;
        this.overlay = overlay;
        meter = new Camera( 0.55F, 0.30F, BoardView.lightDir );
    }

    @Override
    public final DayNightLight selectLight( Vector2d touch, CameraState ctx )
    {
        return DayNightLight.pickFromSet( buttons, touch, ctx );
    }

    public final void clearState()
    {
        stats.clock.reset();
        overlay.animator.reset();
    }

    public final void layout( BoardView board, float progress, CameraState ctx )
    {
        super.update( progress, ctx );
        float em = SceneRenderer.getInstance().topBarRenderer.getScale();
        float px = leftOffset * 0.5F;
        float py = rightOffset * 0.5F - em;

        float qy = py + 0.3F * em;
        float sz = 0.55F * em;
        // px steps left from the right edge (leftOffset / 2), first by a 0.15 em margin and then
        // by the 0.55 em panel.
        px = px - 0.15F * em - sz;
        panel.setFromCorner( px, qy, sz, sz );

        float qx = px - 0.1F * em;
        digitCount = this.parent.getDigitCount();
        int[] digitValues = this.parent.digits;
        // parent.digits is read from index 0 and written in reverse, with 48 turning 0–9 into
        // ASCII '0'–'9'. Digits {3, 2, 1} with count 3 give the text "123".
        for( int i = 0; i < digitCount; i++ ) {
            digitBuf[digitCount - 1 - i] = 48 + digitValues[i];
        }
        // Text space is reserved at 0.38671875 em per digit. A 2-digit count at em 1 therefore
        // starts 0.7734375 left of qx.
        float textX = qx - 0.38671875F * digitCount * em;
        // The frame ends 0.18359375 em to the right of the text start, so it overlaps the text.
        px = textX - ( TopBarRenderer.colorIndigo.aspect * em - 0.18359375F * em );
        frame.setFromCorner( px, py, TopBarRenderer.colorIndigo.aspect * em, em );
        px = px - 0.58F * em;

        stats.state.setFromCorner( px - 0.1F * em, py, 1.0F * em, em );
        // A width of 0.5 × leftOffset − px makes the button reach exactly the panel's right edge.
        button.tintState.setFromCorner( px, py, 0.5F * leftOffset - px, em );

        touchOverlay.set( 0.6F * panel.x, 0.6F * panel.y, 3.0F );

        float[] lightPos = meter.posLightPos;
        lightPos[0] = panel.x + (float) board.velocity.x;
        lightPos[1] = panel.y + (float) board.velocity.y;
        lightPos[2] = 1.0F;

        button.update( ctx );
        stats.update( ctx );
        overlay.render( progress, ctx );

        // Laid out after button.update so that scaleX and scaleY read this frame's state.
        digits.layout( button.scaleX( textX ), button.scaleY( py ), digitBuf, digitCount, em * button.getBlend() );
        button.getTint();
        frame.clipTo( button );
        panel.clipTo( button );
    }

    public final void tick( boolean active, long nowNs )
    {
        stats.clock.advanceTo( active, nowNs );
        // Both animations take the same flag and time, so the stats rig and the overlay fade in
        // step.
        overlay.animator.advanceTo( active, nowNs );
    }

    public final boolean isStatsHidden()
    {
        // Turns true the moment tick(false) runs, before the fade finishes, because Clock.isHidden
        // reads the target.
        return stats.clock.isHidden();
    }

    /**
     * Lower edge of the top bar row, measured from the panel's lower screen edge in the same
     * units as BoardView's projected board edge (the panel frame is centred, so half of
     * rightOffset is added). Valid after layout.
     */
    public final float getLevelY()
    {
        return 0.5F * rightOffset + button.tintState.getBottom();
    }
}
