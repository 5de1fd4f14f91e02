package net.dalnetra.hedra.gl.render;

import net.dalnetra.hedra.gl.blend.GlUtil;

/**
 * One linked GL program, handed to a ProgramBinder for its location lookups. Both lookups throw
 * when the name is not active.
 */
public final class LinkedProgram {
    private final int programId;
    private final String name;

    public LinkedProgram(int programId, String name) {
        this.programId = programId;
        this.name = name;
    }

    public int getUniformLocation(String uniform) {
        return GlUtil.uniformLocation(programId, uniform, name);
    }

    public int getAttribLocation(String attrib) {
        return GlUtil.attribLocation(programId, attrib, name);
    }
}
