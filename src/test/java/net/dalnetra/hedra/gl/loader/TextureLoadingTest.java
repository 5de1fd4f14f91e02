package net.dalnetra.hedra.gl.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jamu.hedrarocks.GameLauncher;
import net.dalnetra.hedra.gl.GLTexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The loading screen queues every texture the renderers hold, their placeholder
 * assets exist, and the native library reads, decodes and uploads them (jobs 1, 2).
 */
@RunWith(RobolectricTestRunner.class)
public class TextureLoadingTest {
    private final GameLauncher game = new GameLauncher();

    /**
     * Robolectric's 320 x 470 px display is under 600 px, so the game loads the sm/ copies. Every
     * Texture the renderers hold is queued, except the logo and loading-screen textures, loaded at
     * once on surface creation; each one's asset and, where it has one, its sm/ copy decode.
     */
    @Test
    public void loadingQueuesEveryRendererTextureAndItsAssetsExist() throws Exception {
        game.start();
        ResourceLoader loader = game.scene().getLoader();
        List<Texture> named = new ArrayList<>();
        collect(game.renderer, Collections.newSetFromMap(new IdentityHashMap<>()), named);
        Set<String> notQueued = new TreeSet<>();
        for (Texture t : named) {
            if (!loader.textures.contains(t)) notQueued.add(path(t));
        }
        assertEquals(new TreeSet<>(List.of("menu/loading_bar.png", "menu/loading_bg.png",
                "menu/loading_mask.png", "menu/logo.png")), notQueued);

        Set<Texture> all = new LinkedHashSet<>(named);
        all.addAll(loader.textures);
        List<String> missing = new ArrayList<>();
        for (Texture t : all) {
            for (boolean small : new boolean[] {false, true}) {
                try {
                    t.loadPath(loader, 0, small);
                } catch (RuntimeException e) {
                    missing.add(path(t) + (small ? " (sm copy)" : ""));
                }
            }
        }
        assertEquals(List.of(), missing);
        assertTrue(loader.lowMemory);
        assertTrue(loader.isReady());
        assertEquals("menu", game.screen());
    }

    /** A 720 x 1280 px display with 2 GB of RAM loads the full-size files and reaches the menu. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void largeDisplayWithEnoughMemoryLoadsFullSizeTextures() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        game.start();
        assertFalse(game.scene().getLoader().lowMemory);
        assertTrue(game.scene().getLoader().isReady());
        assertEquals("menu", game.screen());
    }

    /**
     * On the running scene's loader a placeholder reads into a slot and uploads from it; a path
     * with no asset fails in the native read and leaves its slot empty, whose upload fails too.
     * A loader that is not the running scene's makes no native call.
     */
    @Test
    public void nativeLoaderReadsUploadsAndReportsMissingAssets() {
        game.start();
        ResourceLoader loader = game.scene().getLoader();
        Texture digits = new Texture("menu/digits.png", 1, true);
        digits.loadPath(loader, 1, true);
        digits.loadFromResource(loader, 1);
        digits.load(loader);

        Texture none = new Texture("menu/none.png", 1);
        assertGLException("loadAsset error!", () -> none.loadPath(loader, 1, false));
        assertGLException("createTextureLoaded error!", () -> none.loadFromResource(loader, 1));
        assertGLException("createTexture error!", () -> none.load(loader));
        digits.loadPath(loader, 1, false);
        GLTexUtils.freeSlot(loader, 1);
        GLTexUtils.freeSlot(loader, 1);
        assertGLException("createTextureLoaded error!", () -> digits.loadFromResource(loader, 1));

        ResourceLoader stale = new ResourceLoader(false);
        none.loadPath(stale, 1, false);
        none.loadFromResource(stale, 1);
        assertEquals(0, none.getTextureId());
    }

    private static void assertGLException(String message, org.junit.function.ThrowingRunnable call) {
        RuntimeException e = assertThrows(RuntimeException.class, call);
        assertEquals("GLException", e.getClass().getSimpleName());
        assertEquals(message, e.getMessage());
    }

    private static String path(Texture t) throws ReflectiveOperationException {
        Field f = Texture.class.getDeclaredField("path");
        f.setAccessible(true);
        return (String) f.get(t);
    }

    /** Every Texture reachable from o through the fields of gl classes and arrays. */
    private static void collect(Object o, Set<Object> seen, List<Texture> out)
            throws IllegalAccessException {
        if (o == null || !seen.add(o)) return;
        if (o instanceof Texture) {
            out.add((Texture) o);
            return;
        }
        Class<?> c = o.getClass();
        if (c.isArray()) {
            if (!c.getComponentType().isPrimitive()) {
                for (Object e : (Object[]) o) collect(e, seen, out);
            }
            return;
        }
        if (!c.getName().startsWith("net.dalnetra.hedra.gl.")) return;
        for (; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                collect(f.get(o), seen, out);
            }
        }
    }
}
