package net.dalnetra.hedra.gl.levelgrid;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.gl.blend.GlUtil;

public final class GlyphQuad {
	public final float advance;
	public final FloatBuffer quadVertices;
	public final FloatBuffer uvBuffer;
	public float fadeAmount;

	public GlyphQuad(int width) {
		this.quadVertices = GlUtil.newFloatBuffer(8);
		// The UV right edge is width / 460, and advance is (width - 188) / 460. For example, 395
		// gives 0.45.
		float right = width / 460.0f;
		this.advance = right - 0.40869564f;
		this.uvBuffer = GlUtil.quadBuffer(0, 0, right, 1);
	}
}
