package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A border: its four sides are filled in one colour, each as wide as its inset.
 */
public final class Insets {

  public final int top;

  public final int right;

  public final int bottom;

  public final int left;

  private final int color;

  public Insets(int top, int right, int bottom, int left, int color) {
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.left = left;
    this.color = color;
  }

  public final void draw(int x, int y, int width, int height, Graphics g) {
    g.setColor(this.color);
    g.fillRect(x, y, this.left, height);
    g.fillRect(x + width - this.right, y, this.right, height);
    g.fillRect(x, y, width, this.top);
    g.fillRect(x, y + height - this.bottom, width, this.bottom);
  }
}
