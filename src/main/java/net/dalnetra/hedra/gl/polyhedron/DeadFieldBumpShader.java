/*
 * Resolves locations for the dead-field bump program: base lighting uniforms and samplers with the
 * normal texture on unit 2, without the face attributes the base variant adds.
 */
package net.dalnetra.hedra.gl.polyhedron;

import net.dalnetra.hedra.gl.loader.VertexShader;
import net.dalnetra.hedra.gl.render.LinkedProgram;

/**
 * Dead-field variant of the bump pass.
 */
final class DeadFieldBumpShader extends FaceShaderProgram {
    final PolyhedronRenderer owner;

    DeadFieldBumpShader(PolyhedronRenderer owner, VertexShader vertex,
                        String fragment, String name) {
        super(vertex, fragment, name);
        this.owner = owner;
    }

    @Override
    public final void bindLocations(LinkedProgram program) {
        // Unit 2 receives the deadFieldNormalBump textures in render.
        super.setupPass(program, 2);
    }
}
