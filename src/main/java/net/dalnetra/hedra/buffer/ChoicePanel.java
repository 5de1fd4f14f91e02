/*
 * Lays out and animates one top-bar row. From the left edge it places a label box, a value box, a
 * coordinate text such as "C12" and a strip of cell quads, one per shape.gridX column. From the
 * right edge it places a tail quad, the slot rig and buttonB. layout runs every frame after the
 * GaitCycle base update. It rebuilds geometry only when the bar size, cell scale or shape
 * reference changes, then updates both lights and clips the quads to them. tick drives the slot
 * clock and host stage with one visibility flag, and reset snaps both back.
 */
package net.dalnetra.hedra.buffer;

import net.dalnetra.geometry.Vector2d;
import net.dalnetra.geometry.Vector3f;
import net.dalnetra.hedra.board.BoardView;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.event.ShapeLayout;
import net.dalnetra.hedra.gl.font.TopBarRenderer;
import net.dalnetra.hedra.gl.render.Camera;
import net.dalnetra.hedra.gl.render.SceneRenderer;

public final class ChoicePanel extends GaitCycle
{
    public boolean visible;

    public final Quad labelBox = new Quad();

    public final Quad valueBox = new Quad();

    public final TextLine digits = new TextLine( 3 );

    /**
     * Holds character codes, not digit values: a column letter followed by one or two ASCII
     * digits.
     */
    private int[] digitBuf = new int[3];

    private int digitCount;

    private ShapeLayout value;

    public final Quad[] cells = { new Quad(), new Quad(), new Quad() };

    public final Rig slot = new Rig();

    public final Quad tail = new Quad();

    public final DayNightLight buttonA = DayNightLight.ofWarm();

    public final DayNightLight buttonB = DayNightLight.ofWarm();

    private final DayNightLight buttonList[]= { buttonA, buttonB };

    private float textWidth;

    public final SolutionScreen host;

    public final Vector3f counter = new Vector3f( 0.0F, 0.0F, 4.0F );

    public final Camera hint;

    /**
     * These fields cache the previous layout's inputs. Their starting values differ from any
     * ordinary size, so the first call builds everything.
     */
    private ShapeLayout lastValue = null;

    private float lastWidth = Float.MIN_VALUE;

    private float lastHeight = Float.MIN_VALUE;

    private float lastOffset = Float.MIN_VALUE;

    public ChoicePanel( SolutionScreen host )
    {
        this.host = host;
        hint = new Camera( 0.425F, 0.425F, BoardView.lightDir );
    }

    public final ShapeLayout getValue()
    {
        return value;
    }

    public final DayNightLight selectLight( Vector2d point, CameraState ctx )
    {
        return DayNightLight.pickFromSet( buttonList, point, ctx );
    }

    public final void layout( float mapT, ShapeLayout shape, CameraState ctx )
    {
        super.update( mapT, ctx );
        value = shape;
        float cellSz = SceneRenderer.getInstance().topBarRenderer.getScale();
        float px = -0.5F * leftOffset;
        float py = 0.5F * rightOffset - cellSz;

        // rerender depends only on panel width, cell scale and row y. It gates both the left group
        // and the right-hand tail, slot and buttonB group.
        boolean rerender = leftOffset != lastWidth || cellSz != lastHeight || py != lastOffset;
        lastWidth = leftOffset;
        lastHeight = cellSz;
        lastOffset = py;

        // The shape is compared by reference. A new object rebuilds the left group, but a shape
        // mutated in place keeps the old geometry until a size changes.
        boolean valueChanged = rerender || lastValue != shape;

        if( valueChanged )
        {
            // The left group grows rightward from the panel's left edge (−0.5 × leftOffset). px
            // accumulates each element's width plus its gap.
            float qx = px - 0.1F * cellSz;
            labelBox.setFromCorner( qx, py, cellSz, cellSz );
            px = 0.58F * cellSz + px;
            valueBox.setFromCorner( px, py, TopBarRenderer.colorSky.aspect * cellSz, cellSz );
            px = px + ( TopBarRenderer.colorSky.aspect * cellSz + 0.01171875F * cellSz );

            // Builds a letter for column (65 is 'A') followed by the row number; column 2 and row 12
            // give "C12". Valid for row numbers below 100.
            digitCount = shape.rowNumber > 9 ? 3 : 2;
            digitBuf[0] = 65 + shape.column;
            digitBuf[1] = shape.rowNumber > 9 ? 48 + shape.rowNumber / 10 : 48 + shape.rowNumber % 10;
            digitBuf[2] = 48 + shape.rowNumber % 10;
            digits.layout( px, py, digitBuf, digitCount, cellSz );
            px = px + digits.getWidth();
            // The text's start x is kept so later frames can re-place the text through buttonA
            // without rebuilding.
            textWidth = digits.getX();

            px += 0.15F * cellSz;
            float ps = 0.55F * cellSz;
            qx = px;
            float qy = py + 0.3F * cellSz;
            // Cells are ps = 0.55 × cellSz wide and 0.05 × cellSz apart. With gridX 3 and cellSz
            // 1, the strip spans 3 × 0.55 + 2 × 0.05 = 1.75.
            for( int i = 0; i < shape.gridX; ++i ) {
                if( i > 0 ) {
                    px += 0.05F * cellSz;
                }
                cells[i].setFromCorner( px, qy, ps, ps );
                px += ps;
            }
            // qx becomes the midpoint of the cell strip. The hint camera's light sits there, one
            // cell above the cells and 2 × cellSz deep.
            qx = ( px + qx ) * 0.5F;
            float[] lightPos = hint.posLightPos;
            lightPos[0] = qx;
            lightPos[1] = cells[0].y + cellSz;
            lightPos[2] = 2.0F * cellSz;

            px = px + 0.15F * cellSz;
            // buttonA's hit area runs from the panel's left edge to 0.15 × cellSz past the last
            // cell, so its width is px + 0.5 × leftOffset.
            buttonA.tintState.setFromCorner( -0.5F * leftOffset, py, px + 0.5F * leftOffset, cellSz );
        }

        buttonA.update( ctx );

        // The text is re-laid every frame so it follows buttonA's current scale and blend, even
        // when the geometry was not rebuilt.
        digits.layout( buttonA.scaleX( textWidth ), buttonA.scaleY( py ), digitBuf, digitCount, cellSz * buttonA.getBlend() );
        buttonA.getTint();
        labelBox.clipTo( buttonA );
        valueBox.clipTo( buttonA );
        for( int i = 0; i < shape.gridX; i++ ) {
            cells[i].clipTo( buttonA );
        }
        lastValue = shape;

        boolean active = shape.isActive();
        if( rerender )
        {
            // The right group is built leftward from the panel's right edge: the tail first, then
            // the slot 0.58 × cellSz further left. buttonB covers from the slot to the edge.
            float qx = 0.5F * leftOffset;
            tail.setFromCorner( qx - TopBarRenderer.colorBlue.aspect * cellSz, py, TopBarRenderer.colorBlue.aspect * cellSz, cellSz );
            qx = qx - TopBarRenderer.colorBlue.aspect * cellSz - 0.58F * cellSz;
            slot.state.setFromCorner( qx - 0.1F * cellSz, py, cellSz, cellSz );
            buttonB.tintState.setFromCorner( qx, py, 0.5F * leftOffset - qx, cellSz );
        }

        slot.update( ctx );
        buttonB.update( ctx );
        // host gets the shape's active flag every frame, after the panel's own lights are updated.
        host.update( active, mapT, ctx );
        buttonB.getTint();
        tail.clipTo( buttonB );
    }

    public final void tick( boolean visible, long nowTime )
    {
        // Both animations take the same flag and time, so the slot and the host stage move
        // together.
        slot.clock.advanceTo( visible, nowTime );
        host.stage.advanceTo( visible, nowTime );
    }

    public final void reset()
    {
        this.slot.clock.reset();
        host.stage.reset();
    }
}
