/*
 * Resolves locations for the field bump program through setupShinePass with the normal sampler on
 * unit 2, leaving the face attributes unresolved.
 */
package net.dalnetra.hedra.gl.polyhedron;

import net.dalnetra.hedra.gl.loader.VertexShader;
import net.dalnetra.hedra.gl.render.LinkedProgram;

/**
 * Bump-only variant paired with {@link FieldBaseShader}.
 */
final class FieldBumpShader extends FaceShaderProgram {
    final PolyhedronRenderer owner;

    FieldBumpShader(PolyhedronRenderer owner, VertexShader vertex,
                    String fragment, String name) {
        super(vertex, fragment, name);
        this.owner = owner;
    }

    @Override
    public final void bindLocations(LinkedProgram program) {
        // Unit 2 is where render binds the fieldNormalBump textures.
        super.setupShinePass(program, 2);
    }
}
