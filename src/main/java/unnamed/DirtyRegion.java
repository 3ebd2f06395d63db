package unnamed;

/**
 * Bounding box of all regions that were marked for repainting.
 */
public final class DirtyRegion {

  int minX;

  int minY;

  int maxX;

  int maxY;

  boolean dirty; // whether any region was included above or not (default: false)

  {
    // Sentinels mark an empty box, so the first include sets all four bounds.
    this.minX = Integer.MAX_VALUE;
    this.minY = Integer.MAX_VALUE;
    this.maxX = Integer.MIN_VALUE;
    this.maxY = Integer.MIN_VALUE;
  }

  /**
   * Expands the region to include the given rectangle.
   * 
   * @param x Horizontal position.
   * @param y Vertical position.
   * @param width Width of the rectangle.
   * @param height Height of the rectangle.
   */
  public final void include(int x, int y, int width, int height) {
    if (x < this.minX) {
      this.minX = x;
    }
    if (y < this.minY) {
      this.minY = y;
    }
    // The max edge lies past the rectangle. Example: x 10, width 20 gives maxX 30.
    if (x + width > this.maxX) {
      this.maxX = x + width;
    }
    if (y + height > this.maxY) {
      this.maxY = y + height;
    }
    this.dirty = true;
  }

}
