package unnamed;

public final class RefreshThread extends Thread {

  /**
   * Optional listeners that receive every tick after the current screen. The list ends at the first empty slot.
   */
  private static ItemList listeners;

  /**
   * Tick loop. About every 50 millis it forwards a tick to the current screen and to the registered listeners, then
   * marks the collected dirty region on the screen and services pending repaints.
   */
  public final void run() {
    // Sleep length for the next pass; starts at one full 50 ms frame.
    long sleeptime = 50;
    long currentTime;
    KeyUtil activeScreen;
    DirtyRegion scratchDirty = new DirtyRegion();
    while (true) {
      try {
        Thread.sleep(sleeptime);
        activeScreen = StyleConstants.currentScreen;
        if (activeScreen == null) {
          // With no screen, poll less often until one is set.
          sleeptime = 300;
          continue;
        }
        currentTime = System.currentTimeMillis();
        // a screen unused for three minutes gets no ticks
        if ((currentTime - activeScreen.lastUsed) < 180000L) {
          activeScreen.onTick(currentTime, scratchDirty);

          // also dispatch to the listeners, up to the first empty slot
          if (listeners != null) {
            Object[] items = listeners.items;
            TickListener listener;
            for (int i = 0; i < items.length && (listener = (TickListener) items[i]) != null; i++) {
              listener.onTick(currentTime, scratchDirty);
            }
          }

          if (scratchDirty.dirty) {
            // An axis still at its sentinel falls back to 0. Example: minX 10, maxX 30 gives x 10
            // and width 30 - 10 + 1 = 21.
            final int destX = scratchDirty.minX == Integer.MAX_VALUE ? 0 : scratchDirty.minX;
            final int destY = scratchDirty.minY == Integer.MAX_VALUE ? 0 : scratchDirty.minY;
            final int destWidth = scratchDirty.maxX == Integer.MIN_VALUE ? 0 : scratchDirty.maxX - scratchDirty.minX;
            final int destHeight = scratchDirty.maxY == Integer.MIN_VALUE ? 0 : scratchDirty.maxY - scratchDirty.minY;
            activeScreen.invalidateRegion(destX, destY, destWidth + 1, destHeight + 1);
            // Reset to the sentinels so the next pass starts an empty box; the same region object
            // is reused each pass.
            scratchDirty.minX = Integer.MAX_VALUE;
            scratchDirty.minY = Integer.MAX_VALUE;
            scratchDirty.maxX = Integer.MIN_VALUE;
            scratchDirty.maxY = Integer.MIN_VALUE;
            scratchDirty.dirty = false;
            // direct repaint
            AppDisplay.instance.serviceRepaints();
          }
        }

        // sleep for the rest of the 50 ms frame
        long timeSpent = System.currentTimeMillis() - currentTime;
        // Example: a 15 ms pass sleeps 35 ms; from 40 ms on it still sleeps 10 ms so other threads
        // get time.
        if (timeSpent < 40) {
          sleeptime = 50 - timeSpent;
        } else {
          sleeptime = 10;
        }
      } catch (InterruptedException e) {
      } catch (Throwable e) {
        // never allow the loop to die by exceptions
      }
    }
  }

}
