package net.dalnetra.hedra.gl.font;

import java.nio.FloatBuffer;

import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.blend.GlUtil;

// Computes label layout geometry and splits it into slices when needed.
public final class LabelLayout {
    private float lastLeft;
    private float lastBottom;
    private float lastRight;
    private float lastTop;
    private boolean threeSlice;
    public FloatBuffer[] vertices = GlUtil.newFloatBuffers(3);
    public FloatBuffer[] uvs = GlUtil.newFloatBuffers(2);

    // Updates geometry and UVs for a label block.
    public final void layout (float xLeft, float yBottom, float xRight, float yTop, CameraState cameraState) {
        // Geometry is rebuilt only when a bound changes, so a new view width alone does not
        // rebuild it. lastRight and lastTop hold xRight and yTop.
        if (this.lastLeft != xLeft || this.lastBottom != yBottom || this.lastRight != xRight || this.lastTop != yTop) {
            this.lastLeft = xLeft;
            this.lastBottom = yBottom;
            this.lastRight = xRight;
            this.lastTop = yTop;
            // Padding scales with the box height. A height of 10 adds 10.53 on each side and 7.92
            // above and below, giving h = 25.84 and capWidth ≈ 17.67.
            float inset = 1.053f * (yTop - yBottom);
            float baseline = 0.792f * (yTop - yBottom);
            float l = xLeft - inset;
            float b = yBottom - baseline;
            float r = xRight + inset;
            float t = yTop + baseline;
            float width = r - l;
            float h = t - b;
            float capWidth = 0.68396944f * h;
            // Labels narrower than this become two halves, each taking one end of the texture.
            if (width < cameraState.getWidthMix() * 0.2f + (2.0f * capWidth)) {
                float midX = (l + r) * 0.5f;
                // With width 100 and h 25.84: (50 + 17.67) × 65.5 / 6615 ≈ 0.67 of the texture
                // width per half.
                float uvInset = ((((width * 0.5f) + capWidth) * 131.0f) * 0.5f) / (256.0f * h);
                GlUtil.fillQuad(this.vertices[0], l, b, midX, t);
                GlUtil.fillQuad(this.uvs[0], 0.0f, 0.48828125f, 0.0f + uvInset, 1.0f);
                GlUtil.fillQuad(this.vertices[1], midX, b, r, t);
                GlUtil.fillQuad(this.uvs[1], 1.0f - uvInset, 0.48828125f, 1.0f, 1.0f);
                this.threeSlice = false;
                return;
            }
            // This path leaves uvs untouched, since FontMap supplies fixed strips for three
            // slices.
            float innerLeft = l + capWidth;
            float innerRight = (l + width) - capWidth;
            GlUtil.fillQuad(this.vertices[0], l, b, innerLeft, t);
            GlUtil.fillQuad(this.vertices[1], innerLeft, b, innerRight, t);
            GlUtil.fillQuad(this.vertices[2], innerRight, b, r, t);
            this.threeSlice = true;
        }
    }

    // Returns true when the label is rendered as three slices.
    public final boolean isThreeSlice () {
        return this.threeSlice;
    }
}
