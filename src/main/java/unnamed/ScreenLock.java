package unnamed;

public final class ScreenLock {

  /**
   * The lock object.
   */
  private static Object LOCK = new Object();

  /**
   * Only static utility methods allowed.
   */
  private ScreenLock() {
  }

  /**
   * Checks, while holding the lock, whether flag 25 is set on the application's display.
   * 
   * @param value Not used.
   * @return True when the flag is set.
   */
  public static boolean canProceed(final int value) {
    boolean result;
    // LOCK is private, so only calls of this method serialize on it.
    synchronized (LOCK) {
      result = StyleConstants.appDisplay.flags.isSet(25);
    }
    return result;
  }
}
