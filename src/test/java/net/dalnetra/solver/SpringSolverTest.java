/*
 * Unit tests for ScalarSolver with the medium ColorPalette profile: a spring scheduled from 0 to 1
 * must settle exactly on 1, and a step to an earlier time must not move the value.
 */
package net.dalnetra.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.dalnetra.hedra.gl.blend.ColorPalette;

import org.junit.Test;

public class SpringSolverTest {

    @Test
    public void springSettlesExactlyOnItsTarget() {
        ScalarSolver solver = new ScalarSolver(ColorPalette.mediumProfile);
        solver.resetValue(0);
        solver.scheduleValue(1, 1000);
        assertTrue(solver.isActive());

        long time = 1000;
        int frames = 0;
        // Steps 16 ms per frame starting at 1016 while step reports motion; the frame cap turns a
        // spring that never settles into a failure instead of a hang.
        while (solver.step(time += 16)) {
            assertTrue("spring never settles", ++frames < 1000);
        }
        // Zero tolerance demands the exact target, not an approximation.
        assertEquals(1.0, solver.getValue(), 0.0);
        assertFalse(solver.isActive());
    }

    @Test
    public void stepAtAnEarlierTimeLeavesTheValue() {
        ScalarSolver solver = new ScalarSolver(ColorPalette.mediumProfile);
        solver.resetValue(0);
        solver.scheduleValue(1, 1000);
        // 100 ms after the scheduled start, the value must be strictly between start and target.
        solver.step(1100);
        double value = solver.getValue();
        assertTrue(value > 0 && value < 1);
        solver.step(1050);
        assertEquals(value, solver.getValue(), 0.0);
    }
}
