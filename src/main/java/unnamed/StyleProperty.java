package unnamed;

/**
 * A value held by a style under a property key, such as a colour.
 */
public class StyleProperty {

  private final int value;

  public StyleProperty(int value) {
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }
}
