/*
 * Lays out and draws a four-line text banner, blending between two layouts as the screen's aspect
 * orientation changes. The constructor builds the label codes, appending the installed version
 * name to the second label, and measures each label at unit size. applyFrame computes one layout
 * per axis with layoutBanner, interpolates the two rectangle sets by the camera blend and lays
 * each TextLine into its mixed rectangle. It then draws every field once through FontMap.drawBlock
 * and twice more per label, once per stroke, with per-label colors.
 */
package net.dalnetra.hedra.scene;

import android.content.Context;
import android.content.pm.PackageManager;

import net.dalnetra.hedra.AppModuleRegistry;
import net.dalnetra.hedra.buffer.Rect;
import net.dalnetra.hedra.buffer.TextLine;
import net.dalnetra.hedra.core.CameraState;
import net.dalnetra.hedra.gl.font.FontMap;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

/**
 * Layer drawing four text labels: a title, the version, a credit line and a name.
 */
public final class BannerLayer extends TimedState {

    private static int instances = 0;

    //anchor rectangle of the banner
    private static final Rect baseRect =
            new Rect(0.f, 3.f / 4, 3.f / 5);

    /**
     * Two RGB rows per set; the first and last labels use these sets (see colorSets), and the two
     * middle labels use the alternates.
     */
    public static final float[][] onColors = {
            {0.3f, 0.3f, 0.3f},
            {1.f, 1.f, 0.9f}
    };

    public static final float[][] offColors = {
            {0.25f, 0.25f, 0.25f},
            {0.6f, 0.6f, 0.55f}
    };

    private static final float[][] altOnColors = {
            {0.3f, 0.3f, 0.3f},
            {0.95f, 0.95f, 0.85f}
    };
    private static final float[][] altOffColors = {
            {0.25f, 0.25f, 0.25f},
            {0.55f, 0.55f, 0.5f}
    };

    /**
     * Indexed by label position, so colorSets[i] and offColorSets[i] pair with textStrings[i];
     * each holds four entries to match the four labels.
     */
    private static final float[][][] colorSets = {
            onColors, altOnColors, altOnColors, onColors
    };

    private static final float[][][] offColorSets = {
            offColors, altOffColors, altOffColors, offColors
    };

    /**
     * Label texts; the version name is appended to the second one.
     */
    private static int[][] labels = {
            AppModuleRegistry.charCodes,
            new int[]{
                    0x0076, 0x0065, 0x0072, 0x0073, 0x0069, 0x006f, 0x006e, 0x0020
            },
            new int[]{
                    0x0063, 0x0072, 0x0065, 0x0061, 0x0074, 0x0065, 0x0064,
                    0x0020, 0x0062, 0x0079
            },
            new int[]{
                    0x0041, 0x006c, 0x0065, 0x0078, 0x0020,
                    0x0045, 0x0078, 0x0061, 0x006d, 0x0070, 0x006c, 0x0065
            }
    };

    /**
     * Label texts and their widths at unit size.
     */
    private final int[][] textStrings;
    private final float[] stringWidths;
    private ModelMatrix string = new ModelMatrix();

    /**
     * Width of the longest label.
      */
    private final float maxWidth;

    /**
     * One TextLine and three rectangles per label: destRect for the width-by-height layout,
     * destRectAlt for the swapped-axis layout and mixedRect for their blend.
     */
    private final TextLine[] fields;
    private final Rect[] destRect;
    private final Rect[] destRectAlt;
    private final Rect[] mixedRect;

    /**
     * Stacks the four labels downward from an anchor, each line's y lying half the sum of its own
     * and the previous line's height, plus a gap, below the previous one; all sizes scale by
     * destScale so that the whole banner (totalHeight) and the widest label (maxWidth) fit.
     */
    private void layoutBanner(float width, float height, float totalHeight,
                              float padding, float spacing, float zoom, Rect[] destRects) {

        float destScale = baseRect.fitScale(width, height, maxWidth, totalHeight, 1.0f, zoom, 0.8f);
        float anchorX = baseRect.x * width;
        // anchorY sits half the scaled banner height above the anchor rectangle's y, so the stack
        // is centred on it.
        float anchorY = totalHeight * destScale * 0.5f
                + baseRect.y * height;

        //line heights of the four labels
        float firstScale = 1.15f * destScale;
        // Line heights relative to destScale; 1.15, 0.9, 0.9 and 1.0 match the terms summed into
        // pointSize in applyFrame.
        float lineScale = 0.9f * destScale;
        float lastScale = 1.0f * destScale;
        float gap = padding * destScale;

        float firstY = anchorY - 0.5f * firstScale;
        destRects[0].setBounds(anchorX, firstY,
                stringWidths[0] * firstScale, firstScale);

        float secondY = firstY - ((firstScale + lineScale) * 0.5f + gap);
        destRects[1].setBounds(anchorX, secondY,
                stringWidths[1] * lineScale, lineScale);

        // The third line uses spacing instead of the padding gap, and the full lineScale because
        // both neighbours share that height.
        float thirdY = secondY - (destScale * spacing + lineScale);
        destRects[2].setBounds(anchorX, thirdY,
                stringWidths[2] * lineScale, lineScale);

        destRects[3].setBounds(anchorX, thirdY - ((lineScale + lastScale) * 0.5f + gap),
                stringWidths[3] * lastScale, lastScale);
    }

    /**
     * Falls back to the initial placeholder if the package lookup fails; any character without a
     * glyph in FontMap.GLYPHS, other than a space, becomes '.', so every code can be drawn.
     */
    private static int[] readVersion(Context ctx) {
        String versionName = "...";
        try {
            versionName = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {

        }
        int[] buildText = new int[versionName.length()];
        for(int i = 0; i < buildText.length; ++i) {
            char nextChar = versionName.charAt(i);
            if(nextChar == ' '
                    || (nextChar >= 0
                    && nextChar < FontMap.GLYPHS.length
                    && FontMap.GLYPHS[nextChar] != null)) {
                buildText[i] = nextChar;
            } else {
                buildText[i] = '.';
            }
        }
        return buildText;
    }

    public BannerLayer(Context ctx, TransitionManager parent, SlideState slide) {
        super(parent, slide);

        /*
         * Read version name.
         */
        int[] buildText;
        buildText = readVersion(ctx);

        // Labels 0, 2 and 3 share the static arrays; only label 1 gets a new array.
        this.textStrings = new int[labels.length][];
        textStrings[0] = labels[0];
        textStrings[2] = labels[2];
        textStrings[3] = labels[3];

        //append the version name to the version label
        int[] titleText = labels[1];
        // Concatenates the fixed prefix and the version codes; the combined length sets the
        // TextLine capacity below.
        int[] bannerText = new int[titleText.length + buildText.length];

        int consumer = 0;
        for(int src : titleText)
            bannerText[consumer++] = src;
        for(int src : buildText)
            bannerText[consumer++] = src;

        textStrings[1] = bannerText;

        stringWidths = new float[textStrings.length];
        for(int i = 0; i < stringWidths.length; ++i) {
            stringWidths[i] = TextLine.measure(textStrings[i]);
        }

        //width of the longest label
        float maxLength = 0.f;
        for(float stringWidth : stringWidths) {
            maxLength = Math.max(maxLength, stringWidth);
        }
        // maxWidth feeds fitScale, so the widest label bounds the scale.
        maxWidth = maxLength;

        fields = new TextLine[textStrings.length];
        destRect = new Rect[fields.length];
        destRectAlt = new Rect[fields.length];
        mixedRect = new Rect[fields.length];
        for(int i = 0; i < fields.length; ++i) {
            fields[i] = new TextLine(textStrings[i].length);
            destRect[i] = new Rect();
            destRectAlt[i] = new Rect();
            mixedRect[i] = new Rect();
        }
    }

    @Override
    public final void applyFrame(float seconds, float influence, CameraState camera) {
        float width = (float) camera.getAspectX();
        float height = (float) camera.getAspectY();
        float scale = (float) camera.getZoom();
        float angleBlend = (float) camera.getBlendedAngle();

        //gaps between the labels, and the total banner height
        float scaleGap = 0.05f * angleBlend + 0.f * (1.f - angleBlend);
        float innGap = 0.9f * (1.f - angleBlend) + 1.0f * angleBlend;
        // Sums the line heights and gaps. For example, angleBlend 0 gives scaleGap 0, innGap 0.9
        // and pointSize 4.85, while angleBlend 1 gives 0.05, 1.0 and 5.05.
        float pointSize = 1.f + (1.15f + scaleGap
                + 0.9f + innGap
                + 0.9f
                + scaleGap);

        //layout all views for each axis
        float blend = (float) camera.getBlend();
        // A layout is skipped when its weight is zero, since interpolate then weights its stale
        // rectangles by zero.
        if(blend < 1.f) {
            layoutBanner(width, height, pointSize,
                    scaleGap, innGap, scale, destRect);
        }
        // Swapping width and height lays the banner out for the other orientation.
        if(blend > 0.f) {
            layoutBanner(height, width, pointSize,
                    scaleGap, innGap, scale, destRectAlt);
        }

        float mix = 1.f - blend;
        for(int i = 0; i < mixedRect.length; ++i) {
            mixedRect[i].interpolate(destRect[i], mix,
                    destRectAlt[i], blend);
            fields[i].layoutIntoRect(mixedRect[i],
                    textStrings[i]);
        }

        FontMap output = SceneRenderer.getInstance().fontMap;
        // blend is reused to carry the camera angle into the model matrix.
        blend = (float) camera.getAngle();
        string.setPosition(seconds, blend);

        // damping is (influence² + influence) / 2, so influence 1 gives 1 and 0.5 gives 0.375;
        // drawBlock gets 12 percent of it, 0.045 in that case.
        float damping = influence * influence + influence;

        damping *= 0.5f;
        float damping2 = damping * 0.12f;
        for(TextLine field : fields) {
            FontMap.drawBlock(string, field, instances, damping2,
                    camera);
        }

        // Stroke 0 fades by damping, which trails influence while influence is below 1, and stroke
        // 1 fades by influence itself.
        for(int stroke = 0; stroke <= 1; ++stroke) {
            float gradT = 0 == stroke
                    ? damping
                    : influence;
            for(int i = 0; i < fields.length; ++i) {
                TextLine word = fields[i];

                output.drawFrameAt(stroke, false, string,
                        colorSets[i], offColorSets[i], word, instances, gradT);
            }
        }
    }

}
