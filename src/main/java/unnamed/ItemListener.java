package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A widget style: layout flags, background, border, font, colour (its value), spacing, padding and
 * border sizes, and further properties by key (1 the focus style, -6, -8, -10 and 32714 sizes, -17
 * a text colour).
 */
public class ItemListener extends StyleProperty {

  public int flags;

  public LayerPainter background;

  public Insets insets;

  /**
   * The font, or null for the device's default font.
   */
  Font font;

  DimensionStyle spacing;

  DimensionStyle padding;

  DimensionStyle border;

  /**
   * StyleProperty values by Integer key.
   */
  final HashMap properties = new HashMap();

  public ItemListener(int color) {
    super(color);
  }

  public StyleProperty getProperty(int key) {
    return (StyleProperty) this.properties.get(new Integer(key));
  }

  public Font getFont() {
    return this.font;
  }

  public int getColor() {
    return getValue();
  }

  private static int size(DimensionStyle dimension, int width) {
    return dimension == null ? 0 : dimension.resolve(width);
  }

  public int getSpacingLeft(int width) {
    return size(this.spacing, width);
  }

  public int getSpacingRight(int width) {
    return size(this.spacing, width);
  }

  public int getSpacingTop(int width) {
    return size(this.spacing, width);
  }

  public int getSpacingBottom(int width) {
    return size(this.spacing, width);
  }

  public int getPaddingLeft(int width) {
    return size(this.padding, width);
  }

  public int getPaddingRight(int width) {
    return size(this.padding, width);
  }

  public int getBorderTop(int width) {
    return size(this.border, width);
  }

  public int getBorderRight(int width) {
    return size(this.border, width);
  }

  public int getBorderBottom(int width) {
    return size(this.border, width);
  }

  public int getBorderLeft(int width) {
    return size(this.border, width);
  }
}
