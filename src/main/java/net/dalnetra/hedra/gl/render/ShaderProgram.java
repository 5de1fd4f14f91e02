/*
 * Per-program record for Color2DRenderer. The flags and name are fixed at construction;
 * createPrograms later fills programId and the locations, looking up only those the flags select.
 */
package net.dalnetra.hedra.gl.render;

final class ShaderProgram {
    final Color2DRenderer owner;
    final boolean usesTexture;
    final boolean usesAlpha;
    final String name;

    int programId;
    int mvpMatrixLoc;
    int posLoc;
    int texCoordLoc;
    int texLoc;
    int alphaLoc;

    ShaderProgram(
            final Color2DRenderer owner,
            final boolean usesTexture,
            final boolean usesAlpha,
            final String name
    ) {
        this.owner = owner;
        this.usesTexture = usesTexture;
        this.usesAlpha = usesAlpha;
        this.name = name;
    }
}
