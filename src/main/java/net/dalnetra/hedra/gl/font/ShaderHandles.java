package net.dalnetra.hedra.gl.font;

import net.dalnetra.hedra.gl.loader.ProgramBinder;
import net.dalnetra.hedra.gl.render.LinkedProgram;

// Cached shader handles for the text program.
final class ShaderHandles implements ProgramBinder {
    final TextProgram owner;
    /**
     * Fixed at construction. When false, borderAlphaLoc is never queried and stays 0, so callers
     * check hasBorder before using it.
     */
    boolean hasBorder;
    int mvpLoc;
    int posLoc;
    int texCoordLoc;
    int texLoc;
    int upColorLoc;
    int downColorLoc;
    int alphaLoc;
    int borderAlphaLoc;

    // Binds handles for a text shader, with optional border uniforms.
    public ShaderHandles(TextProgram owner, boolean hasBorder) {
        this.owner = owner;
        this.hasBorder = hasBorder;
    }

    // Stores uniform and attribute locations from the linked program.
    @Override
    public final void bindLocations (LinkedProgram program) {
        // These names must match the uniforms and attributes declared in the shader sources.
        this.mvpLoc = program.getUniformLocation("mvpMatrix");
        this.posLoc = program.getAttribLocation("pos");
        this.texCoordLoc = program.getAttribLocation("texCoord");
        this.texLoc = program.getUniformLocation("tex");
        this.upColorLoc = program.getUniformLocation("upColor");
        this.downColorLoc = program.getUniformLocation("downColor");
        this.alphaLoc = program.getUniformLocation("alpha");
        if (this.hasBorder) {
            this.borderAlphaLoc = program.getUniformLocation("borderAlpha");
        }
    }
}
