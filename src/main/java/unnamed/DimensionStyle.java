package unnamed;

/**
 * A size in pixels, or in percent of the available width.
 */
public final class DimensionStyle extends StyleProperty {

  private final boolean percent;

  public DimensionStyle(int value, boolean percent) {
    super(value);
    this.percent = percent;
  }

  /**
   * Gives the size in pixels for the available width. Example: 10 percent of 176 is 17.
   */
  public final int resolve(int width) {
    return this.percent ? width * getValue() / 100 : getValue();
  }
}
