package net.dalnetra.hedra.gl.blend;

/**
 * Color math shared by ToneMapper: gamma encoding and luminance.
 */
public final class ColorMath {

    /** Luminance weights for red, green and blue. */
    private static final float[] lumaWeights = {0.3f, 0.59f, 0.11f};

    /**
     * Applies gamma 1/2.2; non-positive input maps to 0.
     */
    public static float encodeSrgb(float x) {
        // The exponent is 1/2.2 and undoes the 2.2 linearization in luminance. The guard keeps
        // Math.pow from returning NaN for negative input.
        return x <= 0 ? 0 : (float)Math.pow(x, 0.45454545454545453);
    }

    /**
     * Weighted luminance of the first three components of buf, each linearized
     * with gamma 2.2; non-positive components count as 0.
     */
    public static float luminance(float[] buf) {
        float y = 0;
        for (int k = 0; k < 3; k++) {
            float c = buf[k];
            y += (c <= 0 ? 0 : (float)Math.pow(c, 2.2)) * lumaWeights[k];
        }
        return y;
    }

}
