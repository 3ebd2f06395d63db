package unnamed;

/**
 * Defers key input: input that arrives within the given time after deferInput waits until that
 * time is over and is then handled.
 */
final class Input {

  private static long deferredUntil;

  private Input() {
  }

  static void deferInput(int millis) {
    deferredUntil = System.currentTimeMillis() + millis;
  }

  /**
   * Called as key input arrives; returns once the deferred time is over.
   */
  static void awaitInput() {
    long wait = deferredUntil - System.currentTimeMillis();
    if (wait > 0) {
      try {
        Thread.sleep(wait);
      } catch (InterruptedException e) {
        // handle the input now
      }
    }
  }
}
