/*
 * Lays out an animated menu: a front rect, three tappable blocks with text labels, their caption
 * quads, and a Dial of extra bars. Each update derives sizes from the camera zoom through
 * two-entry tables. It lays out one pose for the screen as given and one with width and height
 * swapped, then blends them by ctx.getBlend into mainPose and the block rects. It then clips the
 * captions to their blocks, steps the ratio springs, and requests a frame while any spring still
 * moves. Once shadowShift reaches 1, blocks and rows stop updating and the front settles at its
 * centred height.
 */
package net.dalnetra.hedra.buffer;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector2f;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.core.FrameListener;
import net.dalnetra.hedra.core.SolarAnimator;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.font.LabelLayout;
import net.dalnetra.hedra.gl.font.MenuRenderer;
import net.dalnetra.solver.ScalarSolver;
import net.dalnetra.solver.SpringIntegrator;

public final class Simulation extends Interpolator implements FrameListener
{
    /**
     * The tables are read only through interpolate, keyed by the camera zoom.
     */
    private static final float[] sizeTable = { 4.0F, 2.8F };

    private static final float[] speedTable = { 2.4F, 1.5F };

    private static final float[] widthTable = { 0.65F, 0.65F };

    private static final float[] heightTable = { 0.55F, 0.4F };

    private static final float[] offsetTable = { 0.8F, 0.6F };

    /**
     * baseState is copied into scratchState on every layoutPose call, so adjustments never
     * accumulate. scratchState is static and shared by all instances.
     */
    private static final Rect baseState = new Rect( 0.0F, 0.8F, 0.85F );

    private static final Rect scratchState = new Rect();

    private static final float[] limitTable = { 1.22F, 0.75F };

    /**
     * maxExtent is the widest caption row in height units: the front caption at 1.4 heights, or
     * either two-part row. It sets a floor for scaledSize.
     */
    private static final float maxExtent = Math.max( Math.max( MenuRenderer.startColor.aspect * 1.4F,
        ( MenuRenderer.midColor.aspect + MenuRenderer.endColor.aspect ) * 1.0F ),
        ( MenuRenderer.highlightColor.aspect + MenuRenderer.shadowColor.aspect ) * 1.0F );

    private float scale;

    public final Cursor camera = new Cursor();

    private Pose frameOne = new Pose( this );

    private Pose frameTwo = new Pose( this );

    public final Pose mainPose = new Pose( this );

    public final DayNightLight blockA = DayNightLight.ofDefault();

    public final DayNightLight blockB = DayNightLight.ofDefault();

    public final DayNightLight blockC = DayNightLight.ofDefault();

    public final LabelLayout bodyA = new LabelLayout();

    public final LabelLayout bodyB = new LabelLayout();

    public final LabelLayout bodyC = new LabelLayout();

    public final DayNightLight[] blocks = { blockA, blockB, blockC };

    /**
     * Four springs, each with stiffness and damping scaled by its factor. ratioA always advances;
     * the other three advance only while shadowShift < 1.
     */
    public final ScalarSolver ratioA = createRatio( 0.77D );

    public final ScalarSolver ratioB = createRatio( 1.2249999999999999D );

    public final ScalarSolver ratioC = createRatio( 1.071875D );

    public final ScalarSolver ratioD = createRatio( 0.9378906249999999D );

    private ScalarSolver[] ratioList = { ratioA, ratioB, ratioC, ratioD };

    private ScalarSolver[] ratioTail = { ratioB, ratioC, ratioD };

    public final Dial motor = new Dial();

    public Simulation()
    {
        super( false );
    }

    // -----------------------------------------------------------------------
    // Static helper methods
    // -----------------------------------------------------------------------

    /**
     * Linear blend between the two table entries for keys from 0.1 to 0.2,
     * clamped to the first or second entry outside that range.
     */
    private static float interpolate( float[] table, float key )
    {
        float result;
        if( key <= 0.1F ) {
            result = table[0];
        } else if( key >= 0.2F ) {
            result = table[1];
        } else {
            // A key of 0.15 gives t = 0.5, so sizeTable yields (4 + 2.8) / 2 = 3.4.
            float t = ( key - 0.1F ) / 0.1F;
            result = table[0] * ( 1.0F - t ) + table[1] * t;
        }
        return result;
    }

    /**
     * Lays out one pose (front, left/right row, bottom row) for the given
     * screen dimensions and layout parameters.
     */
    private void layoutPose( float screenW, float screenH, float scaledSize, float totalLen,
            float topLen, float frontEndScale, float frontGap, float rowGap, float zoom, Pose dest,
            float phase, float scaleBase )
    {
        // Each pose starts from the fixed base box.
        scratchState.x = baseState.x;
        scratchState.y = baseState.y;
        scratchState.width = baseState.width;
        scratchState.height = baseState.height;

        // thresh = 2.25 × scaleBase, the room reserved for the dial, which receives the same
        // scaleBase as its size unit. With scaleBase 0.1, thresh is 0.225.
        float thresh = 0.35F * scaleBase + scaleBase + 0.9F * scaleBase;

        // With screenW < screenH, the box shrinks vertically when the free band is under thresh.
        // For example, screenH 2 gives rightGap 0.15 and shortfall 0.0375, so height drops by
        // 0.054375 and y rises by 0.0103125. Otherwise the box narrows until the right-hand free
        // space reaches 2 × thresh.
        if( screenW < screenH ) {
            float rightGap = ( screenH * 0.5F ) * ( 1.0F - scratchState.height );
            if( rightGap < thresh ) {
                float shortfall = ( thresh - rightGap ) / screenH;
                scratchState.height -= 1.45F * shortfall;
                scratchState.y += shortfall * 0.275F;
            }
        } else {
            float rightGap = ( 1.0F - scratchState.width ) * screenW;
            float minGap = ( thresh + thresh ) * 0.5F * 2.0F;
            if( rightGap < minGap ) {
                scratchState.width -= ( minGap - rightGap ) / screenW;
            }
        }

        float sizeFactor = 1.4F;
        float fitScale = scratchState.fitScale( screenW, screenH, scaledSize, totalLen, sizeFactor, zoom, 1.0F );
        float invProgress = 1.0F - progress;
        // size falls to 20% of the fitted scale as progress goes from 0 to 1.
        float size = fitScale * ( progress * 0.2F + invProgress );

        Vector2f blockPos = applyOffset( screenW, screenH, scratchState, true );
        float cx = blockPos.x;
        float cy = blockPos.y;

        float midThickness = size * topLen;
        // Blends from midThickness at progress 0 to frontEndScale × midThickness at progress 1.
        float totalThickness = ( invProgress + progress * frontEndScale ) * midThickness;

        // thirdH centres the front on cy. secondH places the front's middle half a midThickness
        // below the top of the column, which is size × totalLen tall.
        float thirdH = 0.5F * totalThickness + cy;
        float secondH = size * totalLen * 0.5F + cy - 0.5F * midThickness;
        // 2.1880343 is the front's width-to-height ratio, the same one update uses for scaledSize.
        dest.front.setBounds( cx, secondH, 2.1880343F * totalThickness, totalThickness );

        float cellY = secondH - ( 0.5F * midThickness + size * frontGap );

        // Rows are laid out only while phase < 1. At phase 1 the front jumps to thirdH, and the
        // rows keep their previous bounds.
        if( phase < 1.0F )
        {
            float my = size * rowGap;
            float hh = sizeFactor * size;

            // Rows stack downward from cellY: the front caption (1.4 × size tall), the left/right
            // row, then the bottom row, with rowGap × size between them.
            float eqX = cellY - 0.5F * hh;
            dest.frontTmp.setBounds( cx, eqX, hh * MenuRenderer.startColor.aspect, hh );

            float eqW = size * 1.0F;
            float rowY = eqX - ( hh * 0.5F + my ) - ( 0.5F * eqW );

            float h1 = eqW * MenuRenderer.midColor.aspect;
            float h2 = eqW * MenuRenderer.endColor.aspect;
            // Bounds are centre-based, so left's right edge and right's left edge both fall at cx
            // + (h1 − h2)/2. The pair abuts with total width h1 + h2, matching leftTmp.
            dest.left.setBounds( cx - 0.5F * h2, rowY, h1, eqW );
            dest.right.setBounds( cx + 0.5F * h1, rowY, h2, eqW );
            dest.leftTmp.setBounds( cx, rowY, h1 + h2, eqW );

            float pipRowY = rowY - ( my + 0.5F * eqW ) - ( 0.5F * eqW );
            float ll = eqW * MenuRenderer.highlightColor.aspect;
            float cc = eqW * MenuRenderer.shadowColor.aspect;
            dest.bottomLeft.setBounds( cx - 0.5F * cc, pipRowY, ll, eqW );
            dest.bottomRight.setBounds( cx + 0.5F * ll, pipRowY, cc, eqW );
            dest.bottomTmp.setBounds( cx, pipRowY, ll + cc, eqW );

            // The front's y eases toward thirdH by phase squared. At phase 0.5 it has moved a
            // quarter of the way.
            float xi = phase * phase;
            dest.front.y = ( xi * thirdH ) + ( ( 1.0F - xi ) * dest.front.y );
        } else {
            dest.front.y = thirdH;
        }
    }

    /**
     * Updates a LabelLayout from a DayNightLight's clip rectangle.
     */
    private static void layoutLabel( LabelLayout label, Quad tintState, CameraState ctx )
    {
        label.layout( tintState.clipLeft, tintState.clipBottom, tintState.clipRight, tintState.clipTop, ctx );
    }

    /**
     * Creates a ScalarSolver whose spring constants are scaled by k.
     */
    public static ScalarSolver createRatio( double k )
    {
        // With k = 1 the spring has stiffness 900 and damping 350. ratioB, at 1.225, gets 1102.5
        // and 428.75.
        SpringIntegrator spring = new SpringIntegrator( 900.0D * k, 350.0D * k, 0.1D );
        return new ScalarSolver( spring );
    }


    // -----------------------------------------------------------------------
    // Accessors
    // -----------------------------------------------------------------------

    public final float getScale()
    {
        return scale;
    }


    // -----------------------------------------------------------------------
    // Interaction
    // -----------------------------------------------------------------------

    public final DayNightLight pickBlock( Vector2d vel, CameraState ctx )
    {
        // The three blocks and the dial's bars are searched together, so one hit test covers every
        // tappable element. ActionHandler tells them apart by identity.
        return DayNightLight.pickFromSets( blocks, motor.bars, vel, ctx );
    }


    // -----------------------------------------------------------------------
    // FrameListener implementation
    // -----------------------------------------------------------------------

    @Override
    public final void onTick( double dt )
    {
        // Both tick callbacks act on all four springs, including those update stops advancing
        // after shadowShift reaches 1.
        for( ScalarSolver r : ratioList ) {
            r.resetValue( dt );
        }
    }

    @Override
    public final void onTickTimed( double dt, long nowNs )
    {
        for( ScalarSolver r : ratioList ) {
            SolarAnimator.rotateTo( r, dt, nowNs );
        }
    }


    // -----------------------------------------------------------------------
    // Per-frame update
    // -----------------------------------------------------------------------

    public final void update( float mapT, float shadowShift, float ambientRatio, CameraState ctx )
    {
        long nowNs = ctx.getTimestamp();

        progress = mapT;
        // scale goes from 1 at shadowShift 0 to 0.9 at shadowShift 1.
        scale = 0.9F * shadowShift + 1.0F - shadowShift;

        float screenW = (float) ctx.getAspectX();
        float screenH = (float) ctx.getAspectY();
        float em = (float) ctx.getZoom();

        // --- Camera positioning with shadow offset lerp ---
        camera.update( 0.0F, 0.0F, 1.0F, ctx );
        // The cursor gets zero offset and scale 1, so it sits at the screen centre plus its angle
        // nudge. interpOffset then blends two tables by the blended angle. At shadowLen 0.5 and em
        // 0.1 it is (0.55 + 0.8)/2 = 0.675, and fontSize is 2.4 × 0.675 = 1.62.
        float shadowLen = (float) ctx.getBlendedAngle();
        float interpOffset = ( 1.0F - shadowLen ) * interpolate( heightTable, em ) + shadowLen * interpolate( offsetTable, em );
        float fontSize = interpolate( speedTable, em ) * interpOffset;

        float topLen = interpolate( sizeTable, em );
        float midThickness = interpolate( widthTable, em );
        float scaledSize = Math.max( topLen * 2.1880343F, maxExtent );
        // totalLen has one term per element of layoutPose's column: front (topLen), gap
        // (fontSize), caption (1.4), gap, row (1), gap, row (1). The values above give 10.37.
        float totalLen = 1.0F + ( topLen + fontSize + 1.4F + interpOffset + 1.0F + interpOffset );
        float minusScaleBase = interpolate( limitTable, em ) * em;
        // Caps scaleBase so that 6.5 × scaleBase stays at 1, since 0.15384616 is 1/6.5. At em 0.2,
        // 0.75 × 0.2 = 0.15 is kept; at em 0.3, 0.225 is capped.
        if( minusScaleBase * 6.4999995F > 1.0F ) {
            minusScaleBase = 0.15384616F;
        }

        float portraitStrength = (float) ctx.getBlend();

        // Each pose is computed only when it has weight. A skipped pose keeps stale bounds but
        // contributes zero to the blend.
        if( portraitStrength < 1.0F ) {
            // Parameters do not match by name: midThickness becomes frontEndScale, fontSize
            // becomes frontGap, interpOffset becomes rowGap, and em becomes zoom.
            layoutPose( screenW, screenH, scaledSize, totalLen, topLen, midThickness,
                fontSize, interpOffset, em, frameOne, shadowShift, minusScaleBase );
        }
        if( portraitStrength > 0.0F ) {
            // The second pose swaps width and height.
            layoutPose( screenH, screenW, scaledSize, totalLen, topLen, midThickness,
                fontSize, interpOffset, em, frameTwo, shadowShift, minusScaleBase );
        }

        float b = portraitStrength;
        float a = 1.0F - b;
        // The front is always blended. Rows, block rects and clipping are blended only while
        // shadowShift < 1, matching layoutPose's phase check.
        mainPose.front.interpolate( frameOne.front, a, frameTwo.front, b );

        if( shadowShift < 1.0F )
        {
            mainPose.left.interpolate( frameOne.left, a, frameTwo.left, b );
            mainPose.right.interpolate( frameOne.right, a, frameTwo.right, b );
            mainPose.bottomLeft.interpolate( frameOne.bottomLeft, a, frameTwo.bottomLeft, b );
            mainPose.bottomRight.interpolate( frameOne.bottomRight, a, frameTwo.bottomRight, b );

            blockA.tintState.interpolate( frameOne.frontTmp, a, frameTwo.frontTmp, b );
            blockB.tintState.interpolate( frameOne.leftTmp, a, frameTwo.leftTmp, b );
            blockC.tintState.interpolate( frameOne.bottomTmp, a, frameTwo.bottomTmp, b );

            // Blocks are updated and tinted before the captions are clipped to them, so clipping
            // uses this frame's state.
            blockA.update( ctx );
            blockB.update( ctx );
            blockC.update( ctx );

            blockA.getTint();
            blockB.getTint();
            blockC.getTint();

            mainPose.left.clipTo( blockB );
            mainPose.right.clipTo( blockB );
            mainPose.bottomLeft.clipTo( blockC );
            mainPose.bottomRight.clipTo( blockC );
        }

        // --- Spring animation ---
        boolean animating = SolarAnimator.advance( ratioA, nowNs );

        // ratioA has already advanced at every phase and its result seeded animating. The
        // remaining springs join only while rows are active.
        if( shadowShift < 1.0F ) {
            for( ScalarSolver r : ratioTail ) {
                if( SolarAnimator.advance( r, nowNs ) ) {
                    animating = true;
                }
            }
        }

        // --- Text layouts ---
        layoutLabel( bodyA, blockA.tintState, ctx );
        // Each label follows its block's clip rectangle every frame, even after shadowShift
        // reaches 1 and the blocks stop updating.
        layoutLabel( bodyB, blockB.tintState, ctx );
        layoutLabel( bodyC, blockC.tintState, ctx );

        // Another frame is requested only while a spring moved.
        if( animating ) {
            HedraView.requestFrame();
        }

        // The dial gets the capped scaleBase as its size unit, shadowShift as its fade and
        // ambientRatio as its orientation input.
        motor.update( minusScaleBase, shadowShift, ambientRatio, ctx );
    }
}
