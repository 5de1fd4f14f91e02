package net.dalnetra.hedra.gl.loader;

import android.os.SystemClock;

import net.dalnetra.hedra.gl.GLTexUtils;

/**
 * Reads texture files into two slots in turn while the GL thread uploads them through
 * nextFilledSlot. A slot with ready set is free for this thread.
 */
final class TextureLoader extends Thread {
  final ResourceLoader loader;

  boolean cancelled = false;
  private LoadSlot[] slots;
  private int slotIndex;
  private int currentSlot;

  private static final int LOAD_SLOTS = 2;

  public TextureLoader(ResourceLoader loader) {
    super("TexLoading");
    this.loader = loader;

    slots = new LoadSlot[LOAD_SLOTS];
    slotIndex = 0;
    currentSlot = 0;
    for (int k = 0; k < slots.length; k++) {
      slots[k] = new LoadSlot(loader, k);
    }
    initSlots();
  }

  /**
   * Woken by step()'s notifyAll. An interrupt ends the wait only when cancelled is set.
   */
  private synchronized void waitForSlot(LoadSlot slot) {
    while (!slot.ready) {
      try {
        wait();
      } catch (InterruptedException e) {
        if (cancelled) {
          return;
        }
      }
    }
  }

  /**
   * Runs in the constructor and after cancel()'s join, releasing each slot's data and marking it
   * free.
   */
  public final void initSlots() {
    for (int i = 0; i < slots.length; i++) {
      GLTexUtils.freeSlot(loader, i);
      slots[i].ready = true;
      slots[i].texture = null;
    }
  }

  // Returns the next slot filled by this thread, or null if it is still free.
  public synchronized final LoadSlot nextFilledSlot() {
    // Walks the slots in the same order as run(), so textures reach GL in list order.
    LoadSlot ptr = slots[currentSlot];
    if (ptr.ready) {
      ptr = null;
    } else {
      currentSlot = (currentSlot + 1) % slots.length;
    }
    return ptr;
  }

  @Override
  public final void run() {
    SystemClock.uptimeMillis();

    for (int k = 0, n = loader.textures.size();
         !cancelled && k < n;
         k++) {
      LoadSlot slot = slots[slotIndex];
      waitForSlot(slot);
      if (cancelled) {
        break;
      }

      slot.texture = loader.textures.get(k);
      loader.addTotal(slot.texture.getSize(loader.lowMemory));

      slot.texture.loadPath(loader, slot.index, loader.lowMemory);
      // Cleared only after loadPath returns, so the GL thread never takes a half-read slot.
      slot.ready = false;

      if (cancelled) break;

      slotIndex = (slotIndex + 1) % slots.length;
      Thread.yield();
    }

    SystemClock.uptimeMillis();
    // Set also after a cancel.
    loader.texturesLoaded = true;
  }
}
