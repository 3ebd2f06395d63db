package unnamed;

/**
 * A set of bit flags, numbered 0 to 31.
 */
public final class Flags {

  private volatile int bits;

  public final synchronized void set(int flag) {
    this.bits |= 1 << flag;
  }

  public final boolean isSet(int flag) {
    return (this.bits & (1 << flag)) != 0;
  }
}
