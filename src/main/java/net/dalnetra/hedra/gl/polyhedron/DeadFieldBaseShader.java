/*
 * Resolves locations for the dead-field base program: base lighting uniforms, samplers with the
 * normal texture on unit 1, and the faceNormal and faceTangentX attributes.
 */
package net.dalnetra.hedra.gl.polyhedron;

import net.dalnetra.hedra.gl.loader.VertexShader;
import net.dalnetra.hedra.gl.render.LinkedProgram;

/**
 * Dead-field variant of the base pass.
 */
final class DeadFieldBaseShader extends FaceShaderProgram {
    final PolyhedronRenderer owner;

    DeadFieldBaseShader(PolyhedronRenderer owner, VertexShader vertex,
                        String fragment, String name) {
        super(vertex, fragment, name);
        this.owner = owner;
    }

    @Override
    public final void bindLocations(LinkedProgram program) {
        // Unit 1 is where render binds the dead-field normal-base textures.
        super.setupPass(program, 1);
        super.resolveFaceUniforms(program);
    }
}
