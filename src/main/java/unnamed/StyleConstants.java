package unnamed;

/**
 * The toolkit's shared styles, and the display and screens it runs on.
 */
public final class StyleConstants {

  /**
   * No flags, background or sizes; black text.
   */
  public static final ItemListener NONE = new ItemListener(0x000000);

  /**
   * White text on a dark grey background with 2 pixels of spacing; FOCUSED is its focus style.
   */
  public static final ItemListener DEFAULT = new ItemListener(0xFFFFFF);

  /**
   * A selected entry: white text on blue, as wide as its container.
   */
  public static final ItemListener FOCUSED = new ItemListener(0xFFFFFF);

  /**
   * The root screen, the screen that gets the refresh ticks, and the application's display.
   */
  public static KeyUtil ROOT;

  public static KeyUtil currentScreen;

  public static AppDisplay appDisplay;

  static {
    DEFAULT.background = new Overlay(0xFF202020);
    DEFAULT.spacing = new DimensionStyle(2, false);
    DEFAULT.properties.put(new Integer(1), FOCUSED);
    FOCUSED.background = new Overlay(0xFF3060C0);
    FOCUSED.spacing = DEFAULT.spacing;
    FOCUSED.flags = 0x800;
  }

  private StyleConstants() {
  }
}
