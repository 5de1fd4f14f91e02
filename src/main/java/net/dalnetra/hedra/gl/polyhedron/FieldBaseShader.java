/*
 * Resolves locations for the field base program: base and shine uniforms without
 * crackShineIntensity, samplers with the normal texture on unit 1, and the face tangent-frame
 * attributes.
 */
package net.dalnetra.hedra.gl.polyhedron;

import net.dalnetra.hedra.gl.loader.VertexShader;
import net.dalnetra.hedra.gl.render.LinkedProgram;

/**
 * Field variant of the base pass, paired with {@link FieldBumpShader}.
 */
final class FieldBaseShader extends FaceShaderProgram {
    final PolyhedronRenderer owner;

    FieldBaseShader(PolyhedronRenderer owner, VertexShader vertex,
                    String fragment, String name) {
        super(vertex, fragment, name);
        this.owner = owner;
    }

    @Override
    public final void bindLocations(LinkedProgram program) {
        // Unit 1 is where render binds the fieldNormalBase textures.
        super.setupShinePass(program, 1);
        super.resolveFaceUniforms(program);
    }
}
