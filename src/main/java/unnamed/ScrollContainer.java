package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of widgets, one of them selected and shown in its focus style. Up and down move
 * the selection, other keys go to the selected entry. When the entries are taller than the height
 * set, the list scrolls by scrollOffset to keep the selected entry in view.
 */
public final class ScrollContainer extends Widget {

  /**
   * Vertical offset of the entries, 0 or negative.
   */
  public int scrollOffset;

  public int selectedIndex = -1;

  /**
   * The number of entries laid out.
   */
  public int visibleCount;

  private final ItemList children = new ItemList();

  /**
   * Height that the list may take, 0 for any.
   */
  private int maxHeight;

  /**
   * Style of the selected entry from before it was selected.
   */
  private ItemListener selectedStyle;

  ScrollContainer(ItemListener style) {
    super(null, 0, 1, style);
  }

  final void addItem(Widget item) {
    insertItem(this.children.size, item);
  }

  final void insertItem(int index, Widget item) {
    item.parent = this;
    this.children.insert(index, item);
    if (this.selectedIndex >= index && this.selectedIndex != -1) {
      this.selectedIndex++;
    }
    invalidate();
  }

  final void removeItem(int index) {
    ((Widget) this.children.removeAt(index)).parent = null;
    if (this.selectedIndex > index) {
      this.selectedIndex--;
    }
    invalidate();
  }

  final Widget getItem(int index) {
    return (Widget) this.children.get(index);
  }

  final Widget getSelectedItem() {
    return this.selectedIndex == -1 ? null : getItem(this.selectedIndex);
  }

  /**
   * Selects the entry at index, or none for -1; the entry selected before gets its style back.
   */
  final void setSelectedIndex(int index) {
    if (this.selectedIndex != -1) {
      getSelectedItem().resetStyle(this.selectedStyle);
    }
    this.selectedIndex = index;
    if (index != -1) {
      this.selectedStyle = getItem(index).setFocusStyle(null, 0);
    }
    invalidate();
  }

  final void setHeight(int height) {
    this.maxHeight = height;
  }

  protected final void layoutChildren(int parentWidth, int width, int height) {
    int y = 0;
    for (int i = 0; i < this.children.size; i++) {
      Widget item = getItem(i);
      item.positionX = 0;
      item.positionY = y;
      y += item.measureHeight(width, width, height);
    }
    this.visibleCount = this.children.size;
    this.minWidth = width;
    this.minHeight = (this.maxHeight > 0 && y > this.maxHeight) ? this.maxHeight : y;
    // keep the selected entry between the top and the bottom of the list
    Widget selected = getSelectedItem();
    if (selected == null || y <= this.minHeight) {
      this.scrollOffset = 0;
    } else if (selected.positionY + this.scrollOffset < 0) {
      this.scrollOffset = -selected.positionY;
    } else if (selected.positionY + selected.prefHeight + this.scrollOffset > this.minHeight) {
      this.scrollOffset = this.minHeight - selected.positionY - selected.prefHeight;
    }
  }

  protected final void paintContent(int x, int y, int left, int right, Graphics g) {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    g.clipRect(left, y, right - left, this.minHeight);
    for (int i = 0; i < this.children.size; i++) {
      Widget item = getItem(i);
      item.paint(x + item.positionX, y + item.positionY + this.scrollOffset, left, right, g);
    }
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  protected final boolean keyPressed(int keyCode, int action) {
    if (action == Canvas.UP || action == Canvas.DOWN) {
      int index = this.selectedIndex + (action == Canvas.UP ? -1 : 1);
      if (index >= 0 && index < this.children.size) {
        setSelectedIndex(index);
      }
      return true;
    }
    Widget selected = getSelectedItem();
    return selected != null && selected.keyPressed(keyCode, action);
  }

  /**
   * Up and down have moved the selection on their press already.
   */
  protected final boolean keyReleased(int keyCode, int action) {
    if (action == Canvas.UP || action == Canvas.DOWN) {
      return true;
    }
    Widget selected = getSelectedItem();
    return selected != null && selected.keyReleased(keyCode, action);
  }

  protected final void onShow() {
    super.onShow();
    for (int i = 0; i < this.children.size; i++) {
      getItem(i).onShow();
    }
  }

  protected final void onHide() {
    super.onHide();
    for (int i = 0; i < this.children.size; i++) {
      getItem(i).onHide();
    }
  }

  public final void onTick(long time, DirtyRegion area) {
    super.onTick(time, area);
    for (int i = 0; i < this.children.size; i++) {
      getItem(i).onTick(time, area);
    }
  }
}
