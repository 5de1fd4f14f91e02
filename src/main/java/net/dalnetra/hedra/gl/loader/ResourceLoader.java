/*
 * Runs staged loading of shaders, textures and other items, split between the GL thread and two
 * helper threads, and reports smoothed progress. Items are registered before start, which sums
 * their weights into totalLoad and launches the TextureLoader. After that, each step call on the
 * GL thread does one unit of work. Once textures and late items are done, a PoolCreator fills
 * ObjectPool. Progress counters are shared across threads through the synchronized addTotal,
 * addLoaded and getProgress.
 */
package net.dalnetra.hedra.gl.loader;

import android.os.SystemClock;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import net.dalnetra.hedra.gl.blend.GlUtil;
import net.dalnetra.hedra.gl.render.Color2DRenderer;
import net.dalnetra.hedra.gl.render.ModelMatrix;
import net.dalnetra.hedra.gl.render.SceneRenderer;

public final class ResourceLoader {
  private final ArrayList<ShaderProgram> programs = new ArrayList<>(50);
  final ArrayList<Texture> textures = new ArrayList<>(500);
  private final ArrayList<Loadable> preloadItems = new ArrayList<>(10);
  private final ArrayList<Loadable> lateItems = new ArrayList<>(10);
  private final ArrayList<Loadable> finalItems = new ArrayList<>(10);

  private static final FloatBuffer quadVertices = GlUtil.quadBuffer(0, 0, 1, 1);

  private boolean started = false;
  private boolean cancelled = false;
  /**
   * Guards thread creation in start and step against a concurrent cancel, so no thread is launched
   * after cancel has run.
   */
  private Object lock = new Object();

  /**
   * totalLoad is the fixed denominator set in start; totalWork grows as items begin and caps the
   * shown progress; loadedCount is work finished this run, while loadedSum also counts prior work
   * for the rate.
   */
  private int totalLoad;
  private int totalWork;
  private int loadedCount;
  private int loadedSum;
  private long startTime;

  private float progress;
  private float rate;
  private long lastTime;

  private int shaderIndex;
  private int objectIndex;
  private int extraIndex;
  private int lastShaderIndex;

  private TextureLoader loadingThread;
  private PoolCreator poolThread;

  boolean texturesLoaded = false;
  private boolean glReady = false;
  boolean objectsCreated = false;
  private int readyFrames = 0;

  final boolean lowMemory;

  private static ModelMatrix clearColor = new ModelMatrix();

  public ResourceLoader(boolean lowMemory) {
    this.lowMemory = lowMemory;
  }

  synchronized void addTotal(int amount) {
    this.totalWork += amount;
  }

  /**
   * Rate is all work, prior included, over all time since startTime: with 400 prior in 2000 ms,
   * loading 100 more at 500 ms gives 500 / 2500 = 0.2 per ms.
   */
  synchronized void addLoaded(int amount) {
    this.loadedCount += amount;
    this.loadedSum += amount;
    final long elapsed = SystemClock.uptimeMillis() - startTime;
    this.rate = elapsed > 0 ? (float) loadedSum / elapsed : 0;
  }

  private void loadItem(Loadable item) {
    int size = item.getSize();
    addTotal(size);
    item.upload(lowMemory);
    addLoaded(size);
  }

  private void checkNotStarted() {
    if (started) throw new RuntimeException("Cannot register!");
  }

  public final Texture createTexture(
      String path,
      int size,
      boolean smallAvailable) {
    Texture ptr = new Texture(path, size, smallAvailable);
    addTexture(ptr);
    return ptr;
  }

  /**
   * priorMillis is the milliseconds and priorWork the work already done before, which seed the
   * rate: 400 units in 2000 ms give 0.2 per ms.
   */
  public final void start(long priorMillis, int priorWork) {
    if (started) throw new RuntimeException("Cannot start loading!");
    started = true;

    // Pool weight is counted here because PoolCreator charges it later; final items are not
    // counted.
    totalLoad = ObjectPool.poolWeight;

    for (ShaderProgram ptr : programs) {
      totalLoad += ptr.weight;
    }
    for (Texture ptr : textures) {
      totalLoad += ptr.getSize(lowMemory);
    }
    for (Loadable ptr : preloadItems) {
      totalLoad += ptr.getSize();
    }
    for (Loadable ptr : lateItems) {
      totalLoad += ptr.getSize();
    }

    long now = SystemClock.uptimeMillis();

    this.totalWork = 0;
    this.loadedCount = 0;
    this.progress = 0;
    this.lastTime = now;
    // Shifting startTime back by priorMillis keeps later rate updates continuous with the seeded
    // rate.
    this.startTime = now - priorMillis;
    this.loadedSum = priorWork;
    this.rate = priorMillis > 0 ? (float) priorWork / priorMillis : 0;

    synchronized (lock) {
      if (!cancelled) {
        loadingThread = new TextureLoader(this);
        loadingThread.start();
      }
    }

    shaderIndex = 0;
    // -1 lets step add the first program's weight to totalWork on its first visit.
    lastShaderIndex = -1;
    objectIndex = 0;
    extraIndex = 0;
  }

  public final void addPreloadItem(Loadable ptr) {
    checkNotStarted();
    preloadItems.add(ptr);
  }

  public final void addProgram(ShaderProgram ptr) {
    checkNotStarted();
    ptr.reset();
    programs.add(ptr);
  }

  public final void addTexture(Texture ptr) {
    checkNotStarted();
    textures.add(ptr);
  }

  public final boolean isReady() {
    // Needs two step calls after the pool is built: the first uploads the final items, so at least
    // one more step runs after that upload.
    return glReady && objectsCreated && readyFrames >= 2;
  }

  public final void cancel() {
    synchronized (lock) {
      cancelled = true;
      // Interrupting breaks the loader out of waitForSlot; after it exits, the slots are freed and
      // reset. The pool thread is not interrupted and stops at its next cancelled check.
      if (loadingThread != null && loadingThread.isAlive()) {
        loadingThread.cancelled = true;
        loadingThread.interrupt();
        try {
          loadingThread.join();
        } catch (InterruptedException e) {
        }
        loadingThread.initSlots();
      }
      if (poolThread != null && poolThread.isAlive()) {
        poolThread.cancelled = true;
        try {
          poolThread.join();
        } catch (InterruptedException e) {
        }
      }
    }
  }

  public final void addFinalItem(Loadable ptr) {
    checkNotStarted();
    finalItems.add(ptr);
  }

  // Does one piece of loading work on the GL thread per call.
  public final void step() {
    if (!started) {
      throw new RuntimeException("Cannot create next gl object!");
    }

    // Priority per call: a filled texture slot, then shaders, then preload items, then late items
    // once all textures are read, then launching the pool thread.
    if (!glReady) {
      LoadSlot slot = loadingThread.nextFilledSlot();
      if (slot != null) {
        slot.texture.loadFromResource(this, slot.index);

        {
          int texId = slot.texture.getTextureId();
          if (texId != 0) {
            GlUtil.bindTexture2D(0, texId);

            final Color2DRenderer renderer =
                SceneRenderer.getInstance().color2DRenderer;
            clearColor.setTransform(0, 0, 0.1F, 0);
            renderer.drawPlain(clearColor,
                quadVertices,
                GlUtil.unitQuadBuffer,
                0,
                false);
          }
        }

        addLoaded(slot.texture.getSize(lowMemory));
        slot.texture = null;
        slot.ready = true;
        // waitForSlot waits on the TextureLoader monitor, so the notify must hold that same lock.
        synchronized (loadingThread) {
          loadingThread.notifyAll();
        }
      } else if (shaderIndex < programs.size()) {
        ShaderProgram ptr = programs.get(shaderIndex);
        if (lastShaderIndex < shaderIndex) {
          lastShaderIndex = shaderIndex;
          addTotal(ptr.weight);
        }
        // Each program takes three calls: vertex compile, fragment compile, link. A vertex shader
        // shared with an earlier program is already created and is skipped.
        if (!ptr.vertex.isCreated()) {
          ptr.vertex.create();
        } else if (!ptr.fragment.isCreated()) {
          ptr.fragment.create();
        } else {
          ptr.link();
          addLoaded(ptr.weight);
          shaderIndex++;
        }
      } else if (objectIndex < preloadItems.size()) {
        loadItem(preloadItems.get(objectIndex));
        objectIndex++;
      } else if (texturesLoaded) {
        if (extraIndex < lateItems.size()) {
          loadItem(lateItems.get(extraIndex));
          extraIndex++;
        } else {
          glReady = true;
          synchronized (lock) {
            if (!cancelled) {
              poolThread = new PoolCreator(this);
              poolThread.start();
            }
          }
        }
      }
    } else if (objectsCreated) {
      // Final items upload once, on the first step after the pool exists.
      if (readyFrames == 0) {
        for (Loadable ptr : finalItems) {
          ptr.upload(lowMemory);
        }
      }

      ++readyFrames;
    }
  }

  public final synchronized float getProgress() {
    long now = SystemClock.uptimeMillis();
    // Extrapolates at the measured rate, then clamps between finished and started work: at 0.2 per
    // ms, 50 ms adds 10 units before clamping.
    progress += rate * (now - lastTime);
    lastTime = now;

    if (progress < loadedCount) {
      progress = loadedCount;
    }
    if (progress > totalWork) {
      progress = totalWork;
    }
    return progress / totalLoad;
  }
}
