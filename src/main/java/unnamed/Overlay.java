package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lays an ARGB colour over what is under it; with alpha 0xFF it paints the colour solid.
 */
public final class Overlay extends LayerPainter {

  private final int argb;

  /**
   * One row of the colour, as wide as the widest area drawn so far.
   */
  private Image row;

  public Overlay(int argb) {
    this.argb = argb;
  }

  public final void draw(int x, int y, int width, int height, Graphics g) {
    if (width <= 0) {
      return;
    }
    if (this.row == null || this.row.getWidth() < width) {
      int[] pixels = new int[width];
      for (int i = 0; i < width; i++) {
        pixels[i] = this.argb;
      }
      this.row = Image.createRGBImage(pixels, width, 1, true);
    }
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    g.clipRect(x, y, width, height);
    for (int i = 0; i < height; i++) {
      g.drawImage(this.row, x, y + i, Graphics.TOP | Graphics.LEFT);
    }
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }
}
