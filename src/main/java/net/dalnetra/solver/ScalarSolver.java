/*
 * Adapts Solver to single numbers: each call loads the value into one shared ScalarVector and
 * passes it to reset or schedule, where assign copies it into the solver's own vectors.
 */
package net.dalnetra.solver;

import net.dalnetra.geometry.ScalarVector;
import net.dalnetra.geometry.ScalarVectorFactory;

public final class ScalarSolver extends Solver {
	private ScalarVector scalar = new ScalarVector();

    public ScalarSolver() {
    	super(new ScalarVectorFactory());
    }

    public ScalarSolver(Integrator someIntegrator) {
    	super(new ScalarVectorFactory(), someIntegrator);
    }

    public final void resetValue(double value) {
    	scalar.value = value;
    	reset(scalar);
    }

    public final void scheduleValue(double value, long targetTime) {
    	scalar.value = value;
    	schedule(scalar, targetTime);
    }

    /**
     * Reads the solver's current position, not its target.
     */
    public final double getValue() {
    	return ((ScalarVector) states.position).value;
    }
}
