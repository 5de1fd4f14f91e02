package net.dalnetra.hedra.gl.font;

import net.dalnetra.hedra.buffer.SolutionScreen;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

/**
 * The solution popup in a puzzle: the labels of its two buttons, the lower one dimmed, with a note
 * under it, while the level has no solution.
 */
public final class ProgressBarRenderer {
    public final void draw(SolutionScreen screen, CameraState view) {
        float alpha = screen.getEasedProgress();
        if (alpha <= 0.0f) {
            return;
        }
        SceneRenderer renderer = SceneRenderer.getInstance();
        ModelMatrix matrix = screen.transform;
        // Darkens the whole unturned screen quad first.
        matrix.setTransform(0.0f, 0.0f, 1.0f, 0.0f);
        renderer.color2DRenderer.drawBlack(matrix, view.getQuadBuffer(), 0.5f * alpha);

        matrix.setPosition(1.0f, (float) view.getAngle());
        boolean solved = screen.isSolved();
        float lowerAlpha = solved ? alpha : 0.5f * alpha;
        FontMap.drawBlock(matrix, screen.pointsA, 4, alpha, view);
        FontMap.drawBlock(matrix, screen.pointsB, 4, lowerAlpha, view);

        FontMap font = renderer.fontMap;
        for (int pass = 0; pass <= 1; pass++) {
            font.drawGlyphRun(pass, matrix, screen.topLight, screen.pointsA, 4, alpha);
            font.drawGlyphRun(pass, matrix, screen.bottomLight, screen.pointsB, 4, lowerAlpha);
            // pointsC is laid out only while there is no solution.
            if (!solved) {
                font.drawGlyphRun(pass, matrix, screen.bottomLight, screen.pointsC, 4, lowerAlpha);
            }
        }
    }
}
