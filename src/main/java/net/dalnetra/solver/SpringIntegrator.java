package net.dalnetra.solver;

import net.dalnetra.geometry.Vector;

/**
 * Spring motion Integrator. Motion is controlled by the masses you give to it.
 * 
 */
public final class SpringIntegrator implements Integrator {
    private final double massA;
    private final double invMassA;

    private final double halfInvMassA;

    private final double massB;
    private final double invMassB;
    private final double halfInvMassB;

    private final double reducedMass;

    private final Double limit;

    private final double tolerance;
    private final double toleranceSq;

    /**
     * creates a new SpringIntegrator.
     * @param massA the first mass, which also bounds acceleration and drag.
     * @param massB the second mass, used in the spring term.
     * @param epsilon the distance and speed below which the motion counts as settled.
     */
    public SpringIntegrator(double massA, double massB, double epsilon) {
    	this.massA = massA;
    	// A mass of zero makes this inverse infinite.
    	invMassA = 1 / massA;

    	halfInvMassA = invMassA * 0.5;

    	this.massB = massB;
    	invMassB = 1 / massB;

    	halfInvMassB = invMassB * 0.5;

    	// For example, masses 2 and 2 give 4 / (2 * 4) = 0.5.
    	reducedMass = (massA * massB) / (2 * (massA + massB));

    	limit = null;

    	tolerance = epsilon;
    	toleranceSq = tolerance * tolerance;
    }

    public final void integrate(SolverStates states, Vector target, long dt) {
    	// The first mass is the acceleration bound, both for maxAccel and for the clamp on accel.
    	final double tdA = massA;
    	if (dt > 0) {
    		Vector forceVect = states.force;
    		Vector cVel = states.velocity;
    		Vector cPos = states.position;

    		final double disSq = cPos.distanceSquared(target);
    		// Both distance and speed must be under epsilon. Snapping exactly is what lets Solver
    		// see the motion as finished.
    		if (disSq < toleranceSq && cVel.lengthSquared() < toleranceSq) {
    			// we are within a small epsilon of the solution.
    			cPos.assign(target);
    			cVel.zero();

    			return;
    		}

    		// dt is taken as milliseconds, so 16 gives 0.016 seconds.
    		final double time = 0.001 * dt;
    		final double timeSq = time * time;
    		final double halfTime = 0.5 * time;

    		// forceVect = target minus position, the stretch of the spring.
    		((Vector) forceVect.assign(target)).subtract(cPos);

    		// velVect = orthogonal to the spring vector.
    		Vector velVect = states.scratch;
    		velVect.assign(cVel);

    		// cVel keeps only the part along the spring, and velVect is left with the sideways
    		// rest. Projecting onto a zero spring vector clears cVel.
    		cVel.project(forceVect);
    		velVect.subtract(cVel);

    		final double length = cVel.length();

    		// speed along the spring, negative when moving away from the target.
    		double signedSpeed;
    		if (cVel.dot(forceVect) < 0) {
    			signedSpeed = -length;
    		} else {
    			signedSpeed = length;
    		}

    		final double vLength = velVect.length();
    		final double vLengthInv = 1 / vLength;
    		final double maxAccel = tdA * time;

    		double lDrag = 0;
    		Vector velCompensated = states.scratch2;

    		// Sideways speed above maxAccel is reduced by maxAccel. For example, 5 with maxAccel 2
    		// leaves 3. At or below maxAccel, or below tolerance, it is dropped entirely.
    		if (!(vLength < tolerance) && !(vLength <= maxAccel)) {
    			lDrag = vLength - maxAccel;
    			((Vector) velCompensated.assign(velVect)).scale(lDrag * vLengthInv);
    		}
    		else {
    			velCompensated.zero();
    		}

    		final double dis = Math.sqrt(disSq);

    		boolean accelAccepted;
    		// When accelAccepted is true, the spring term is skipped and only sideways drag is
    		// applied.
    		if (limit == null || !(limit < signedSpeed)) {
    			final double endPos = invMassA * signedSpeed + time;

    			final double startVel = signedSpeed * signedSpeed * halfInvMassA + dis;

    			final double trip = limit != null ? limit * (invMassA + invMassB) : 0;
    			if (limit != null && trip <= endPos) {
    				final double tLimit = limit;
    				accelAccepted = (endPos - trip) * tLimit
    						+ tLimit * tLimit * (halfInvMassA + halfInvMassB) >= startVel;
    			} else {
    				accelAccepted = endPos * (reducedMass * endPos) >= startVel;
    			}
    		} else {
    			accelAccepted = false;
    		}

    		if (accelAccepted) {
    			 // we are just drag...
    			 if (vLength < tolerance) {
    				 cPos.assign(target) ;
    				 cVel.zero();
    			 }
    			 else {
    				 // Equals the mean of the old and new sideways velocity times time, so the
    				 // position moves by the average speed over the step.
    				 final double scale =
    					 (vLength + lDrag) * vLengthInv * halfTime;

                     ((Vector) cVel.assign(velVect)).scale(scale);
                     cPos.add(cVel);

                     // The along-spring velocity is discarded, and only the reduced sideways part
                     // carries over.
                     cVel.assign(velCompensated);
    	 		 }
    		 }
    		 else {
    			 // apply the spring and drag forces.
    			 velCompensated.add(cVel);

    			 // solve the quadratic for the acceleration along the spring.
    			 final double signTime = signedSpeed * time;
    			 final double linear = 2 * signTime + massB * timeSq;

    			 final double discriminant = linear * linear
    					 - (signedSpeed * signedSpeed + (signTime + -dis) * (2 * massB)) * (4 * timeSq);

    			 double accel;
    			 // A negative or NaN discriminant, or a root below -tdA, gives -tdA. Roots above
    			 // tdA are capped, so the acceleration stays within plus or minus the first mass.
    			 if (!(discriminant >= 0)
    					 || (accel = (Math.sqrt(discriminant) + -linear) / (timeSq * 2)) < -tdA) {
    				 accel = -tdA;
    			 }
    			 else if (accel > tdA) {
    				 accel = tdA;
    			}

    			// accelerate along the spring.
    			 if (dis > 0) {
    				// Turns the spring vector into a unit direction times the velocity change
    				// accel * time. At zero distance, no push is added.
    				forceVect.scale(accel * time / dis);
    				velCompensated.add(forceVect);
    			 }

    			// clamp to limit if defined.
    			if (limit != null) {
    				double tLimit = limit;

                    final double vel = velCompensated.length();
                    final boolean clamp = vel > 0 && vel > tLimit;

                    if (clamp) {
                        velCompensated.scale(tLimit / vel);
                	}
                }

    			((Vector) cVel.add(velCompensated)).scale(halfTime);
    			cPos.add(cVel);

    			cVel.assign(velCompensated);
    		}
    	}
	}
}
