/*
 * Shared constants for blending: six RGB colour triples with components between 0 and 1, their
 * count, and three spring integrators. Every field is static, so all users share the same array
 * and integrator objects.
 */
package net.dalnetra.hedra.gl.blend;

import net.dalnetra.solver.Integrator;
import net.dalnetra.solver.SpringIntegrator;

public final class ColorPalette
{
    public static final float[][] palette = new float[][]
            {
                    {
                            1, 0, 0
                    }, {
                    1, 0.8f, 0},
                    {
                            0, 0.7f, 0
                    },
                    {
                            0, 0.8f, 1
                    },
                    {
                            .15f, .15f, 1
                    },
                    {
                            0.7f, 0.25f, 1
                    },
            };

    public static final int paletteSize = palette.length;

    /**
     * The three integrators share the same third argument and differ only in their first two.
     */
    public static final Integrator wideProfile = new SpringIntegrator(60, 11, 0.001953125);
    public static final Integrator mediumProfile = new SpringIntegrator(30, 5, 0.001953125);
    public static final Integrator narrowProfile = new SpringIntegrator(4, 2, 0.001953125);

}
