package net.dalnetra.hedra.gl.blend;

import net.dalnetra.geometry.ItemFactory;
import net.dalnetra.geometry.VectorN;
import net.dalnetra.solver.Integrator;
import net.dalnetra.solver.Solver;

/**
 * Mixes the palette inks, weighted by an animated solver state, into one RGBA
 * color plus a separately encoded depth value.
 */
public final class ToneMapper {

    /** x^1.33 curve used to encode the depth value. */
    private static final GammaTable gammaTable = new GammaTable();

    /**
     * Shared by the solvers of every ToneMapper, and sized so each solver position has one
     * component per palette ink.
     */
    private static final ItemFactory sums = new ItemFactory(ColorPalette.paletteSize);

    /** Luminance of each palette ink, precomputed for shade(). */
    private static final float[] linearWeights = new float[ColorPalette.paletteSize];
    static {
        for (int k = 0; k < ColorPalette.paletteSize; k++)
            linearWeights[k] = ColorMath.luminance(ColorPalette.palette[k]);
    }

    /**
     * Pre-allocated scratch vector for submit(), reused to avoid allocations.
     */
    private static final VectorN scratch = new VectorN(ColorPalette.paletteSize);

    /** Reusable buffer for the RGB accumulation in shade(). */
    private static final float[] rgbAccum = new float[3];
    
    /** Whether the output needs to be written again.
     *  Set by reset, submit and update; cleared by shade. */
    public boolean dirty = true;

    /** Solver animating the ink weights. */
    private Solver pipeline;

    /**
     * Creates a tone mapper whose solver is driven by the given integrator.
     */
    public ToneMapper(Integrator driver) {
        pipeline = new Solver(sums, driver);
    }

    /**
     * Fills scratch with the one-hot weights of ink at (all zero when at is negative).
     */
    private static VectorN fillScratch(int at) {
        // The vector is static, so every instance refills the same one. Clearing first leaves
        // weight only on the chosen ink.
        scratch.clear();
        if (at >= 0)
            scratch.setUnit(at);
        return scratch;
    }

    /**
     * Stops the solver and marks the output dirty.
     */
    public final void reset() {
        dirty = true;
        pipeline.stop();
    }

    /**
     * Moves the weights towards ink at (none when at is negative): at once when
     * time is negative, otherwise scheduled with time.
     */
    public final void submit(int at, long time) {
        // A negative delay jumps the solver straight to the target weights instead of scheduling a
        // transition.
        if (time < 0)
            pipeline.reset(fillScratch(at));
        else
            pipeline.schedule(fillScratch(at), time);
        dirty = true;
    }

    /**
     * Writes the current mix as RGBA into color at colorStart and the encoded
     * depth into color[depthOff], then clears the dirty flag.
     */
    public final void shade(float[] color, int colorStart, int depthOff) {
        // Components are read by palette index, so the solver position must hold at least
        // paletteSize values.
        double[] weights = ((VectorN) pipeline.getPosition()).getComponents();
        
        int n = ColorPalette.paletteSize;
        float[][] pal = ColorPalette.palette;

        // accumulate total weight, weighted ink luminance and weighted color
        for (int i = 0; i < 3; i++)
            rgbAccum[i] = 0;
        float sum = 0;
        float lumPow = 0;
        for (int k = 0; k < n; k++) {
            float w = (float) weights[k];
            sum += w;
            lumPow += linearWeights[k] * w;
            float[] ink = pal[k];
            for (int i = 0; i < 3; i++) {
                rgbAccum[i] += ink[i] * w;
            }
        }
        
        // Total weight is clamped to [0,1] here because it feeds both the brightness cap and the
        // depth value.
        if (sum > 1) sum = 1;
        else if (sum < 0) sum = 0;
        
        // clamp the mixed color
        for (int i = 0; i < 3; i++) {
            float s = rgbAccum[i];
            if (s >= 1) s = 1;
            else if (s < 0) s = 0;
            rgbAccum[i] = s;
        }
        float lum = ColorMath.luminance(rgbAccum);
        // With a black mix (lum 0) the scale stays 1, so depth equals the total weight.
        float scale = 1;
        if (lum > 0) {
            // scale the mix so its luminance matches the weighted ink luminance,
            // capped by 1 + 0.466 * total weight
            float target = ColorMath.encodeSrgb(lumPow / lum);
            // Example: total weight 1 caps the scale at 1.466. A luminance ratio of 2 gives target
            // 2^(1/2.2) ≈ 1.37, which is below the cap and so is used.
            scale = 1 + 0.466f * sum;
            if (!(target > scale))
                scale = target;
            
            for (int i = 0; i < 3; i++) {
                rgbAccum[i] *= scale;
            }
        }

        // Scaling can push channels past 1, so they are clamped again before output.
        for (int i = 0; i < 3; i++) {
            float s = rgbAccum[i];
            if (s > 1) s = 1;
            else if (s < 0) s = 0;
            color[colorStart + i] = s;
        }
        color[colorStart + 3] = 1; // color is always opaque
        
        // Depth carries the same scale, so it can reach 1.466. Values of 1 and above bypass the
        // curve and are written as 1.
        float depth = sum * scale;
        if (depth >= 1)
            // encode full value
            color[depthOff] = 1;
        else
            color[depthOff] = gammaTable.encode(depth);

        dirty = false;
    }

    /**
     * Advances the solver to t while it is active, marking the output dirty;
     * returns the solver's step result, or false when it is inactive.
     */
    public final boolean update(long t) {
        boolean changed;

        if (pipeline.isActive()) {
            dirty = true;
            changed = pipeline.step(t);
        }
        else
            changed = false;
        
        return changed;
    }

}
