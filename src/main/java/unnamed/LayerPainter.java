package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Drawing hook; layer starts at 0 for every instance.
 */
public abstract class LayerPainter {

  public int layer;

  {
    this.layer = 0;
  }

  /**
   * Override this method to implement custom drawing routines.
   */
  public abstract void draw(int x, int y, int width, int height, Graphics g);

}
