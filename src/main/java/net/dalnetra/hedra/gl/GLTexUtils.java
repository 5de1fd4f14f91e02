/*
 * Runs native texture and asset operations under locks, and only when the given loader is the one
 * held by the renderer's current scene. Creating a texture from a path shares one lock. Loading,
 * creating and freeing by asset id lock per slot, so work on different slots can overlap. A native
 * result of -1 becomes a GLException. When the loader is not current, nothing runs and the
 * creating calls return 0.
 */
package net.dalnetra.hedra.gl;

import android.content.res.AssetManager;

import net.dalnetra.hedra.HedraActivity;
import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.gl.loader.ResourceLoader;
import net.dalnetra.hedra.gl.render.SceneRenderer;

public class GLTexUtils {
    /**
     * assetId indexes this array, so only ids 0 and 1 are accepted; any other id throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Object[] slotLocks = new Object[2];
    private static Object textureLock = new Object();

    static {
        for (int i = 0; i < slotLocks.length; i++) {
            slotLocks[i] = new Object();
        }
    }

    /**
     * False when there is no renderer or no scene. The loader is compared by identity, so a loader
     * from a replaced scene is ignored.
     */
    private static boolean isCurrentLoader(ResourceLoader loader) {
        SceneRenderer renderer = SceneRenderer.getInstance();
        if (renderer == null)
            return false;
        Scene scene = renderer.getEngine();
        return scene != null && loader == scene.getLoader();
    }

    public static int createTextureLoaded(ResourceLoader loader, int assetId, boolean mipmap) {
        int result = 0;
        // loadAsset and freeSlot take the same slot lock, so operations on one slot never overlap.
        synchronized (slotLocks[assetId]) {
            if (isCurrentLoader(loader)) {
                result = createTextureLoadedNative(assetId, mipmap ? 1 : 0);
                if (result == -1)
                    throw new GLException("createTextureLoaded error!");
            }
        }
        return result;
    }

    public static int createTexture(ResourceLoader loader, String path, boolean mipmap) {
        int result = 0;
        synchronized (textureLock) {
            if (isCurrentLoader(loader)) {
                result = createTextureNative(HedraActivity.assetManager,
                        path, mipmap ? 1 : 0);
                if (result == -1)
                    throw new GLException("createTexture error!");
            }
        }
        return result;
    }

    public static void loadAsset(ResourceLoader loader, String path, int assetId) {
        synchronized (slotLocks[assetId]) {
            if (isCurrentLoader(loader)) {
                int loaded = loadAssetNative(HedraActivity.assetManager, path, assetId);
                if (loaded == -1)
                    throw new GLException("loadAsset error!");
            }
        }
    }

    public static void freeSlot(ResourceLoader loader, int assetId) {
        synchronized (slotLocks[assetId]) {
            if (isCurrentLoader(loader)) {
                freeSlotNative(assetId);
            }
        }
    }

    private static native int createTextureLoadedNative(int assetId, int mipmap);

    private static native int createTextureNative(AssetManager asset, String path, int mipmap);

    private static native int loadAssetNative(AssetManager asset, String path, int assetId);

    private static native void freeSlotNative(int assetId);

}
