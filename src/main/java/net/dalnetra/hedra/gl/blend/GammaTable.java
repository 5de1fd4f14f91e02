package net.dalnetra.hedra.gl.blend;

/**
 * Lookup table for x^1.33 over [0,1], linearly interpolated between entries.
 */
public final class GammaTable {

    /** Gamma exponent. */
    private final double GAMMA = 1.33;

    /** Number of table entries. */
    private final int size = 100;
    private final float[] table = new float[size];
    private final float maxIndex = size - 1f;

    /**
     * Builds the curve: v ** GAMMA at even steps across [0,1].
     */
    public GammaTable() {
    	// Entry k holds (k/99)^1.33, so the first entry is 0 and the last is 1.
    	for (int k=0; k < size; k++)
    		table[k] = (float)Math.pow(k / maxIndex, GAMMA);
    }

    /**
     * Returns stored ** GAMMA, interpolating linearly between adjacent table
     * entries; values outside the table range use the curve directly.
     */
    public final float encode(float stored) {
    	final float ix = maxIndex * stored;
    	final int x = (int)ix;
    	
    	float result = 0;
    	
    	// Only stored >= 1 (x >= 99) and negative indices fall back to Math.pow. For example, 0.5
    	// gives ix 49.5, which averages entries 49 and 50.
    	if (x < 0 || size <= x + 1) {
    		// out of table range - directly encode curve: f(x) = x ** gamma:
    		result = (float)Math.pow(stored, GAMMA);
    		
    	} else {
    		final float alpha = ix - x;
    		result = ((1 - alpha) * table[x]) + (alpha * table[x + 1]);
    	}
    	
        return result;
    }
}
