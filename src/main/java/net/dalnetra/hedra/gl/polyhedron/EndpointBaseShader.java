/*
 * Resolves locations for the endpoint base program: base and shine uniforms, crackShineIntensity,
 * samplers with the normal texture on unit 1, then the face tangent-frame attributes.
 */
package net.dalnetra.hedra.gl.polyhedron;

import net.dalnetra.hedra.gl.loader.VertexShader;
import net.dalnetra.hedra.gl.render.LinkedProgram;

/**
 * Endpoint variant of the base pass.
 */
final class EndpointBaseShader extends FaceShaderProgram {
    final PolyhedronRenderer owner;

    EndpointBaseShader(PolyhedronRenderer owner, VertexShader vertex,
                       String fragment, String name) {
        super(vertex, fragment, name);
        this.owner = owner;
    }

    @Override
    public final void bindLocations(LinkedProgram program) {
        // Unit 1 is where render binds endpointNormalBase textures.
        super.setupBumpPass(program, 1);
        super.resolveFaceUniforms(program);
    }
}
