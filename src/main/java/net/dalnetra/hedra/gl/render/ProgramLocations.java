/*
 * Stores the uniform and attribute locations of one lit sprite program owned by LitSpriteRenderer.
 * As a ProgramBinder, it receives the LinkedProgram and fills its fields in bindLocations. Which
 * optional locations get fetched depends on hasSpecular and variant, and the fields for inputs
 * that are not fetched keep their default of 0.
 */
package net.dalnetra.hedra.gl.render;

import net.dalnetra.hedra.gl.loader.ProgramBinder;

final class ProgramLocations implements ProgramBinder {
    final LitSpriteRenderer owner;
    /**
     * Fixed at construction and read only by bindLocations to pick the extra uniforms.
     */
    private int variant;

    int mvpMatrixLoc;
    int posLoc;
    int texCoordLoc;
    int colorTextureLoc;
    int normalTextureLoc;
    int specularTextureLoc;
    int posLightPosLoc;
    int eyePosLoc;
    int lightAmbientLoc;
    int dirLightDirLoc;
    int dirLightHalfVectLoc;
    int posLightPowerLoc;
    int dirLightPowerLoc;
    int lightSpecularHardnessLoc;
    int lightSpecularIntensityLoc;
    int alphaLoc;
    int rgbScaleLoc;
    int rgbAddLoc;
    int solvedLoc;
    int lockedAlphaLoc;
    boolean hasSpecular;

    public ProgramLocations(LitSpriteRenderer ownerArg, boolean hasSpecularArg, int variantArg) {
        this.owner = ownerArg;
        this.hasSpecular = hasSpecularArg;
        this.variant = variantArg;
    }

    @Override
    public final void bindLocations(LinkedProgram program) {
        mvpMatrixLoc = program.getUniformLocation("mvpMatrix");
        posLoc = program.getAttribLocation("pos");
        texCoordLoc = program.getAttribLocation("texCoord");
        colorTextureLoc = program.getUniformLocation("colorTexture");
        normalTextureLoc = program.getUniformLocation("normalTexture");

        // Exactly one of specularTexture and lightSpecularIntensity is looked up, chosen by
        // hasSpecular. The other field stays 0, which is also a valid GL location, so callers need
        // to check hasSpecular before using either.
        if (this.hasSpecular) {
            specularTextureLoc = program.getUniformLocation("specularTexture");
        } else {
            lightSpecularIntensityLoc = program.getUniformLocation("lightSpecularIntensity");
        }

        posLightPosLoc = program.getUniformLocation("posLightPos");
        eyePosLoc = program.getUniformLocation("eyePos");
        lightAmbientLoc = program.getUniformLocation("lightAmbient");
        dirLightDirLoc = program.getUniformLocation("dirLightDir");
        dirLightHalfVectLoc = program.getUniformLocation("dirLightHalfVect");
        posLightPowerLoc = program.getUniformLocation("posLightPower");
        dirLightPowerLoc = program.getUniformLocation("dirLightPower");
        lightSpecularHardnessLoc = program.getUniformLocation("lightSpecularHardness");
        alphaLoc = program.getUniformLocation("alpha");

        // Variant 1 adds rgbScale, rgbAdd and solved, variant 2 adds lockedAlpha, and any other
        // value adds neither. As with the specular pair, fields that were not fetched read 0 and
        // belong only to their matching variant.
        if (variant == 1) {
            rgbScaleLoc = program.getUniformLocation("rgbScale");
            rgbAddLoc = program.getUniformLocation("rgbAdd");
            solvedLoc = program.getUniformLocation("solved");
        } else if (variant == 2) {
            lockedAlphaLoc = program.getUniformLocation("lockedAlpha");
        }
    }
}
