package net.dalnetra.geometry;

/**
 * A vector with any number of dimensions.
 */
public final class VectorN implements Vector {

	/**
	 * Binary operations loop over this vector's length. A shorter argument throws
	 * ArrayIndexOutOfBoundsException, and extra components of a longer one are ignored.
	 */
	public Object add(Object vectorToAdd) {
		VectorN other = (VectorN) vectorToAdd;
		int length = components.length;
		
		for (int i = 0; i < length; ++i) {
			components[i] += other.components[i];
		}

		return this;
	}

	/**
	 * Copies the other vector into this one. It should be the same length.
	 * 
	 * @param dstVect
	 *            The vector to copy from.
	 * @return this vector to chain calculations. */
	private VectorN copyFrom(VectorN dstVect) {
		int length = components.length;
		
		for (int i = 0; i < length; ++i) {
			components[i] = dstVect.components[i];
		}

		return this;
	}

	/**
	 * Dot product. */
	private double dotProduct(VectorN vect2d) {
		double dot = 0;
		int length = components.length;
		
		for (int i = 0; i < length; ++i) {
			dot += components[i] * vect2d.components[i];
		}

		return dot;
	}

	/**
	 * multiply by a scalar. */
	private VectorN scaleBy(double scale) {
		int length = components.length;
		
		for (int i = 0; i < length; ++i) {
			components[i] *= scale;
		}

		return this;
	}

	public Object assign(Object vectorToAssign) {
		return copyFrom((VectorN) vectorToAssign);
	}

	/**
	 * Set the given component to 1.
	 * @param component
	 * @return This vector.
	 */
	public VectorN setUnit(int component) {
		// Other components are left as they are. Call clear first to get a true unit vector.
		components[component] = 1;
		
		return this;
	}

	public boolean isZero() {
		// Stops at the first nonzero component. An empty vector counts as zero.
		boolean zero = true;
		
		int length = components.length;
		for (int i = 0; i < length; ++i) {
			if (components[i] != 0) {
				zero = false;
				break;
			}
		}

		return zero;
	}

	public Object zero() {
		return clear();
	}

	public boolean equalsVector(Object compareToVector) {
		boolean equal = true;
		
		VectorN vect2d = (VectorN) compareToVector;
		int length = components.length;
		for (int i = 0; i < length; ++i) {
			// An exact comparison. 0.0 and -0.0 count as equal, and NaN never does.
			if (components[i] != vect2d.components[i]) {
				equal = false;
				break;
			}
		}

		return equal;
	}

	public double length() {
		return Math.sqrt(lengthSquared());
	}

	public double distanceSquared(Object otherVector) {
		double distance = 0;
		
		VectorN vect2d = (VectorN) otherVector;
		int length = components.length;
		
		for (int i = 0; i < length; ++i) {
			double componentDistance =
				vect2d.components[i] - components[i];

			distance += componentDistance * componentDistance;
		}

		return distance;
	}

	public double lengthSquared() {
		double magSquared = 0;
		
		int length = components.length;
		for (int i = 0; i < length; ++i) {
			magSquared += components[i] * components[i];
		}

		return magSquared;
	}
	
	public Object subtract(Object vectorToSubtract) {
		VectorN other = (VectorN) vectorToSubtract;
		int length = components.length;
		for (int i = 0; i < length; ++i) {
			components[i] -= other.components[i];
		}
		return this;
	}

	/** The array of component values. */
	private double[] components;

	/**
	 * Get the components array itself.
	 * @return this vector's components array.
	 */
	public double[] getComponents() {
		// Returns the live array. Writes to it change this vector.
		return components;
	}

	public double dot(Object vectorToDot) {
		return dotProduct((VectorN) vectorToDot);
	}

	/**
	 * Clear values.
	 * @return This vector.
	 */
	public VectorN clear() {
		int length = components.length;
		
		for (int i = 0; i < length; ++i) {
			components[i] = 0;
		}

		return this;
	}

	/**
	 * Create the vector.
	 * @param numDimensions
	 *            The number of dimensions vector the vector will support.
	 */
	public VectorN(int numDimensions) {
		// Components start at zero. A negative count throws NegativeArraySizeException.
		components = new double[numDimensions];
	}

    /**
     * Project this vector onto another one.
     * Here, "project" means to preserve the component in the direction of the
     * other vector and eliminate the components perpendicular to the other
     * vector.
     * @param vectorToProject Vector to use in the projection.
     * @return This vector.
     */
    public Object project(Object vectorToProject) {
    	VectorN vect2d = (VectorN) vectorToProject;
    	double blensq = vect2d.lengthSquared();

        if (blensq != 0) {
            // The dot product must be taken before copyFrom overwrites this vector. For example,
            // (3, 4) onto (1, 0) gives 3, then (3, 0).
            double dot = dotProduct(vect2d) / blensq;
            copyFrom(vect2d).scaleBy(dot);
        } else {
            // Projecting onto a zero vector clears this vector instead of dividing by zero.
            clear();
        }

        return this;
    }
    
    public Object scale(double scale) {
    	return scaleBy(scale);
    }

    /**
     * return string representation of vector.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Vect[");
        int length = components.length;
        
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sb.append(", ");
            }

            sb.append(components[i]);
        }

        sb.append("]");
        return sb.toString();
    }	
}
