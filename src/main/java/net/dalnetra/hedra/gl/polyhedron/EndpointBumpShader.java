/*
 * Resolves locations for the endpoint bump program through setupBumpPass, with the normal sampler
 * on unit 2 and no face attributes.
 */
package net.dalnetra.hedra.gl.polyhedron;

import net.dalnetra.hedra.gl.loader.VertexShader;
import net.dalnetra.hedra.gl.render.LinkedProgram;

/**
 * Endpoint variant of the bump pass.
 */
final class EndpointBumpShader extends FaceShaderProgram {
    final PolyhedronRenderer owner;

    EndpointBumpShader(PolyhedronRenderer owner, VertexShader vertex,
                       String fragment, String name) {
        super(vertex, fragment, name);
        this.owner = owner;
    }

    @Override
    public final void bindLocations(LinkedProgram program) {
        // Unit 2 is where render binds endpointNormalBump textures.
        super.setupBumpPass(program, 2);
    }
}
