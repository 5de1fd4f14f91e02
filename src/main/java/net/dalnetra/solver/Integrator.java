/*
 * Runs one step that moves solver states toward target over elapsed dt.
 */
package net.dalnetra.solver;

import net.dalnetra.geometry.Vector;

public interface Integrator {
    void integrate(SolverStates stateOut, Vector target, long dt);
}
