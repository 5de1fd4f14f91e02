/*
 * Runs the app's GL thread as a GLSurfaceView.Renderer. onSurfaceCreated builds a new Scene and
 * decides low-memory mode. It then compiles the 2D programs directly and queues every other
 * renderer's programs, textures and buffers on one ResourceLoader before starting it.
 * onSurfaceChanged rebuilds projection, scale and layout only when the size really changes.
 * onDrawFrame updates the scene, clears the buffers while transitions are active, and passes the
 * camera to the transitions. The renderer objects are created once in the constructor and reused
 * across surface recreations, while the Scene is replaced on each one.
 */
package net.dalnetra.hedra.gl.render;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.dalnetra.hedra.HedraActivity;
import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.gl.HedraView;
import net.dalnetra.hedra.gl.geometry.VertexBuffers;
import net.dalnetra.hedra.gl.loader.Loadable;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.loader.Texture;
import net.dalnetra.hedra.gl.font.FontMap;
import net.dalnetra.hedra.gl.font.MainBackgroundRenderer;
import net.dalnetra.hedra.gl.font.ProgressBarRenderer;
import net.dalnetra.hedra.gl.font.StatsRenderer;
import net.dalnetra.hedra.gl.font.TextProgram;
import net.dalnetra.hedra.gl.font.TopBarRenderer;
import net.dalnetra.hedra.gl.polyhedron.EdgeRenderer;
import net.dalnetra.hedra.gl.polyhedron.LevelBackgrounds;
import net.dalnetra.hedra.gl.polyhedron.PolyhedronRenderer;
import net.dalnetra.hedra.gl.polyhedron.SelectorLayer;
import net.dalnetra.hedra.gl.levelgrid.GridCellPainter;
import net.dalnetra.hedra.gl.levelgrid.LevelResultRenderer;
import net.dalnetra.hedra.gl.mote.MoteRenderer;
import net.dalnetra.hedra.input.RotationSensor;

public final class SceneRenderer implements GLSurfaceView.Renderer {
    /**
     * Null until onSurfaceCreated runs, so getEngine returns null before then. Each surface
     * creation replaces it with a new Scene.
     */
    Scene engine;
    private HedraActivity activity;
    private RotationSensor rotationSensor;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Count completed onSurfaceCreated calls and real size changes in onSurfaceChanged.
     */
    private int createdCount = 0;
    private int changedCount = 0;

    /**
     * Guards pendingFrames, which both requestFrames and onDrawFrame change.
     */
    private Object lock = new Object();
    private boolean lowMemory;
    private int pendingFrames;
    /**
     * Queued as a preload item in every onSurfaceCreated. The same instance is reused across
     * surface recreations.
     */
    private Loadable frameCallback = new SceneRedrawCallback(this);

    public final ScreenTexture screenTexture;
    public final VertexBuffers vertexBuffers;
    public final LogoRenderer logoRenderer;
    public final Color2DRenderer color2DRenderer;
    public final LitSpriteRenderer litSpriteRenderer;
    public final ChannelProgram channelProgram;
    public final MenuRenderer loadingRenderer;
    public final FontMap fontMap;
    public final net.dalnetra.hedra.gl.font.MenuRenderer menuRenderer;
    public final TextProgram textProgram;
    public final MainBackgroundRenderer mainBackgroundRenderer;
    public final TopBarRenderer topBarRenderer;
    public final StatsRenderer statsRenderer;
    public final ProgressBarRenderer progressBarRenderer;
    public final GridCellPainter gridCellPainter;
    public final LevelResultRenderer levelResultRenderer;
    public final LevelBackgrounds backgroundTextures;
    public final PolyhedronRenderer polyhedronRenderer;
    public final SelectorLayer selectorLayer;
    public final MoteRenderer moteRenderer;
    public final EdgeRenderer edgeRenderer;

    /**
     * Holds the most recently constructed renderer. getInstance returns null before the first
     * construction.
     */
    private static SceneRenderer instance = null;
    public static final Viewport overrideViewport = null;

    public static SceneRenderer getInstance() {
        return instance;
    }

    /**
     * Maps x from 0 to w and y from 0 to h onto clip space, with the origin at bottom left and z
     * from -1 to 1. For example, w 1.78 and h 1 put (0.89, 0.5) at the center of the screen.
     */
    public static void setOrtho(final float[] matrix, final float w, final float h) {
        Matrix.orthoM(matrix, 0, 0.0f, w, 0.0f, h, -1.0f, 1.0f);
    }

    public SceneRenderer(final HedraActivity theActivity, final RotationSensor rotationSensor) {
        super();
        HedraActivity.warmUp();
        SceneRenderer.instance = this;
        this.activity = theActivity;
        this.rotationSensor = rotationSensor;
        this.screenTexture = new ScreenTexture();
        this.vertexBuffers = new VertexBuffers();
        this.logoRenderer = new LogoRenderer();
        this.color2DRenderer = new Color2DRenderer();
        this.litSpriteRenderer = new LitSpriteRenderer();
        this.channelProgram = new ChannelProgram();
        this.loadingRenderer = new MenuRenderer();
        this.fontMap = new FontMap();
        this.menuRenderer = new net.dalnetra.hedra.gl.font.MenuRenderer();
        this.textProgram = new TextProgram();
        this.mainBackgroundRenderer = new MainBackgroundRenderer();
        this.topBarRenderer = new TopBarRenderer();
        this.statsRenderer = new StatsRenderer();
        this.progressBarRenderer = new ProgressBarRenderer();
        this.gridCellPainter = new GridCellPainter();
        this.levelResultRenderer = new LevelResultRenderer();
        this.backgroundTextures = new LevelBackgrounds();
        this.polyhedronRenderer = new PolyhedronRenderer();
        this.selectorLayer = new SelectorLayer();
        this.moteRenderer = new MoteRenderer();
        this.edgeRenderer = new EdgeRenderer();
    }

    /**
     * Both terms of the sum reduce to densityDpi / (2.54 × shorter side in pixels), so the zoom is
     * one over the shorter side in centimeters, with a floor of 0.075. For example, 1080 by 1920
     * pixels at 480 dpi gives 5.715 cm and a zoom near 0.175. A shorter side above about 13.3 cm
     * gets the floor value.
     */
    private void updateScreenScale() {
        final DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        final double invMin = 1.0 / Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        final double widthRatio = displayMetrics.widthPixels * invMin;
        final double heightRatio = invMin * displayMetrics.heightPixels;
        final double cmPerPx = 2.54 / displayMetrics.densityDpi;
        final double widthCm = displayMetrics.widthPixels * cmPerPx;
        final double scale = Math.max((heightRatio / (cmPerPx * displayMetrics.heightPixels) + widthRatio / widthCm) * 0.5, 0.075);
        this.engine.getCamera().setZoom(scale);
    }

    /**
     * Returns total memory in bytes, or -1 when neither source gives a value. On API 16 and later,
     * ActivityManager.MemoryInfo is tried first.
     */
    private long readTotalMemory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            final ActivityManager activityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memInfo);

            // totalMem is looked up reflectively; fall back to /proc/meminfo if it is unavailable
            try {
                return memInfo.getClass().getField("totalMem").getLong(memInfo);
            } catch (final SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException ignored) {
            }
        }

        long bytes = -1L;
        try {
            final BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"));
            final String firstLine = br.readLine();
            // The first line of /proc/meminfo holds a label, a number and a unit, such as
            // "MemTotal: 2048000 kB". tokens[1] is therefore the size in kilobytes, and
            // multiplying by 1024 gives bytes.
            final String[] tokens = firstLine.split("\\s+");
            bytes = Long.valueOf(tokens[1]) * 1024L;
            br.close();
        } catch (IOException ignored) {
        }

        return bytes;
    }

    public final int getSurfaceWidth() {
        return this.surfaceWidth;
    }

    public final int getSurfaceHeight() {
        return this.surfaceHeight;
    }

    public final int getCreatedCount() {
        return this.createdCount;
    }

    public final int getChangedCount() {
        return this.changedCount;
    }

    /**
     * Sets the count rather than adding to it, so repeated calls before a frame still leave two
     * pending. Each of the next two drawn frames consumes one and requests another render.
     */
    public final void requestFrames() {
        synchronized (this.lock) {
            this.pendingFrames = 2;
        }
    }

    public final Scene getEngine() {
        return this.engine;
    }

    @Override
    public final void onDrawFrame(final GL10 gl) {
        if (SceneRenderer.overrideViewport != null) {
            final int width = SceneRenderer.overrideViewport.width;
            final int height = SceneRenderer.overrideViewport.height;
            final double xx = (float) width / Math.min(width, height);
            final double yy = (float) height / Math.min(width, height);
            final double distance = Math.sqrt(xx * xx + yy * yy);
            engine.getCamera().setZoom(distance / SceneRenderer.overrideViewport.scale);
            GLES20.glViewport(0, SceneRenderer.overrideViewport.surfaceHeight - SceneRenderer.overrideViewport.height, SceneRenderer.overrideViewport.width, SceneRenderer.overrideViewport.height);
        }

        // update runs first so that isActive and draw see the updated screen.
        engine.update();

        if (engine.getTransitions().isActive()) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // The buffers are cleared only when the current screen asks for it.
            GLES20.glClear(
                    GLES20.GL_COLOR_BUFFER_BIT |
                            GLES20.GL_DEPTH_BUFFER_BIT
            );
        }

        // This state is set again on every frame.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // The depth test is off with its compare function preset to LESS, so code that enables the
        // test during the frame gets LESS without setting it.
        GLES20.glDepthFunc(GLES20.GL_LESS);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);

        // The transitions get the camera only after the per-frame state above is set, so they
        // start with culling on and the depth test off.
        engine.getTransitions().update(engine.getCamera());

        boolean needFrames = false;

        // The lock is held only for the check and decrement; requestRender is called after it is
        // released.
        synchronized (lock) {
            if (this.pendingFrames > 0) {
                --this.pendingFrames;
                needFrames = true;
            }
        }

        if (needFrames) {
            // Goes through HedraView's static instance, so a HedraView must exist while frames are
            // pending.
            HedraView.getInstance().requestRender();
        }
    }

    @Override
    public final void onSurfaceChanged(
            final GL10 gl,
            final int theSurfaceWidth, final int theSurfaceHeight
    ) {
        HedraActivity.warmUp();
        int width = theSurfaceWidth;
        int height = theSurfaceHeight;

        if (SceneRenderer.overrideViewport != null) {
            SceneRenderer.overrideViewport.surfaceWidth = theSurfaceWidth;
            SceneRenderer.overrideViewport.surfaceHeight = theSurfaceHeight;
            width = SceneRenderer.overrideViewport.width;
            height = SceneRenderer.overrideViewport.height;
        }

        // The stored size is -1 after onSurfaceCreated, so the first call after each surface
        // creation always passes this check. Later calls with an unchanged size skip all layout
        // work.
        if (this.surfaceWidth != width || this.surfaceHeight != height) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;

            this.updateScreenScale();
            // The zoom is recomputed before setPixelSize, and the aspect and zoom are read only
            // after both, so w, h and userScale reflect the new size.
            engine.getCamera().setPixelSize(width, height);
            GLES20.glViewport(0, 0, width, height);

            final float w = (float) engine.getCamera().getAspectX();
            final float h = (float) engine.getCamera().getAspectY();
            final float userScale = (float) engine.getCamera().getZoom();

            this.screenTexture.setSize(width, height);
            this.topBarRenderer.setScale(userScale);

            // The model origin is the center of the orthographic area, at half the camera's aspect
            // extents. For example, aspects 1.78 and 1 put it at (0.89, 0.5).
            ModelMatrix.originX = 0.5f * w;
            ModelMatrix.originY = 0.5f * h;
            setOrtho(ModelMatrix.projectionMatrix, w, h);

            // The HUD is laid out again on every real size change; the scene has no dialog that
            // could hold the layout back.
            engine.board.updateLayout(this.topBarRenderer.getScale(), false, engine.getCamera());
            // The star field is uploaded with the low-memory flag chosen in onSurfaceCreated.
            this.levelResultRenderer.uploadStarField(this.lowMemory);

            ++this.changedCount;
        }
    }

    @Override
    public final void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        HedraActivity.warmUp();
        // Negative sizes force onSurfaceChanged to redo layout even when the new surface has the
        // old dimensions.
        this.surfaceHeight = -1;
        this.surfaceWidth = -1;

        // A new Scene is built on every surface creation and replaces any previous one.
        engine = new Scene(this.activity, this.rotationSensor);
        // Gives the new Scene's camera a zoom before any size change; onSurfaceChanged sets it
        // again.
        this.updateScreenScale();

        boolean isLowMemory;

        final DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        final int minimumDimension = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // A shorter side below 600 pixels counts as low memory without checking memory size.
        // Otherwise total memory below the threshold decides, and a readTotalMemory result of -1
        // also counts as low.
        if (minimumDimension < 600) {
            isLowMemory = true;
        } else {
            final long totalMemory = this.readTotalMemory();
            isLowMemory = totalMemory < 291504128L;
        }
        this.lowMemory = isLowMemory;

        // One loader collects everything queued below, and its low-memory flag matches the one
        // later used for the star field.
        final ResourceLoader resourceLoader = new ResourceLoader(this.lowMemory);
        engine.setLoader(resourceLoader);
        // startFade receives the loader before anything is queued on it.
        engine.getTransitions().startFade(resourceLoader);
        // Color2DRenderer compiles its programs right away, unlike the renderers below, which are
        // handed resourceLoader.
        GLES20.glEnable(GLES20.GL_DITHER);
        this.color2DRenderer.createPrograms();

        // The logo is loaded directly rather than through resourceLoader.
        this.logoRenderer.load();
        // The loading screen textures' load time and textureCount are passed to
        // resourceLoader.start.
        final long beforeLoadingTextures = SystemClock.uptimeMillis();
        this.loadingRenderer.loadTextures(resourceLoader);
        // Elapsed milliseconds from SystemClock.uptimeMillis, which does not count deep sleep.
        final long loadingTextureMillis = SystemClock.uptimeMillis() - beforeLoadingTextures;

        // A renderer string containing "tegra" in any case sets isAdvancedGPU, which only the
        // polyhedron and selector setups receive.
        final String glesRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
        final boolean isAdvancedGPU =
                glesRenderer != null &&
                        glesRenderer.toLowerCase(Locale.ENGLISH).contains("tegra");

        // These three go in as preload items, separate from the textures added later with
        // addTexture.
        resourceLoader.addPreloadItem(this.screenTexture);
        resourceLoader.addPreloadItem(this.vertexBuffers);
        resourceLoader.addPreloadItem(this.frameCallback);

        this.litSpriteRenderer.registerPrograms(resourceLoader);
        this.channelProgram.createPrograms(resourceLoader);

        this.fontMap.queueTextures(resourceLoader);
        this.menuRenderer.loadTextures(resourceLoader);

        this.textProgram.createPrograms(resourceLoader);

        this.mainBackgroundRenderer.queueTextures(resourceLoader);
        this.topBarRenderer.queueTextures(resourceLoader);
        // gridSprite is added here as a single texture, while most other renderers queue their
        // own.
        resourceLoader.addTexture(this.gridCellPainter.gridSprite);
        this.levelResultRenderer.queueTextures(resourceLoader, engine.board);

        this.polyhedronRenderer.initPrograms(resourceLoader, isAdvancedGPU);

        // Exactly five background textures are expected. Any other count ends surface creation
        // with a RuntimeException before the loader is started.
        if (this.backgroundTextures.backgrounds.length != 5) {
            throw new RuntimeException("wrong background textures!");
        }

        for (final Texture tex : this.backgroundTextures.backgrounds) {
            resourceLoader.addTexture(tex);
        }

        this.selectorLayer.queueTextures(resourceLoader, isAdvancedGPU);

        this.moteRenderer.setup(resourceLoader);

        // start runs only after every item is queued, and receives the loading screen's measured
        // time and texture count.
        resourceLoader.start(loadingTextureMillis, this.loadingRenderer.textureCount);
        // Rises only when setup reaches this point, so an exception above leaves the count
        // unchanged.
        ++this.createdCount;
    }
}
