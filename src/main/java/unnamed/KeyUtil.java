package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The toolkit's screen: a Canvas with a soft-key bar (CommandMenu) along its bottom. The bar gets
 * each key press and release before the screen, and the commands of a focused widget.
 */
public abstract class KeyUtil extends Canvas {

  /**
   * The current width and height of the canvas.
   */
  public int width;

  public int height;

  /**
   * Time of the last key input.
   */
  public long lastUsed = System.currentTimeMillis();

  /**
   * The soft-key bar.
   */
  final CommandMenu commandMenu;

  /**
   * The focused widget whose commands are on the bar, and those commands.
   */
  private Widget focusedItem;

  private final ItemList itemCommands = new ItemList();

  KeyUtil() {
    this.commandMenu = new CommandMenu();
    this.commandMenu.parentScreen = this;
  }

  /**
   * The height of the title area above the content; the canvas draws none.
   */
  public int getHeaderHeight() {
    return 0;
  }

  /**
   * The select soft key (right), the cancel soft key (left) and FIRE.
   */
  static boolean isSelectKey(int keyCode, int action) {
    return keyCode == -7;
  }

  static boolean isCancelKey(int keyCode, int action) {
    return keyCode == -6;
  }

  static boolean isFire(int keyCode, int action) {
    return action == FIRE;
  }

  public void addCommand(LabeledCommand command) {
    this.commandMenu.addCommand(command, StyleConstants.DEFAULT);
    repaint();
  }

  public void removeCommand(LabeledCommand command) {
    this.commandMenu.removeCommand(command);
    repaint();
  }

  /**
   * Fires a command to the screen's command handler.
   */
  public abstract void dispatchCommand(LabeledCommand command);

  /**
   * Puts the commands of a focused widget on the bar, in place of those of the widget before.
   */
  void setItemCommands(ItemList commands, Widget item) {
    detach(this.focusedItem);
    this.focusedItem = item;
    for (int i = 0; i < commands.size; i++) {
      this.itemCommands.add(commands.items[i]);
      addCommand((LabeledCommand) commands.items[i]);
    }
  }

  /**
   * Takes the commands of item off the bar when they are on it.
   */
  void detach(Widget item) {
    if (item != null && item == this.focusedItem) {
      while (this.itemCommands.size > 0) {
        removeCommand((LabeledCommand) this.itemCommands.removeAt(0));
      }
      this.focusedItem = null;
    }
  }

  /**
   * Repaints an area of the canvas.
   */
  void invalidateRegion(int x, int y, int width, int height) {
    repaint(x, y, width, height);
  }

  /**
   * Repaints the whole canvas.
   */
  void flush() {
    repaint();
  }

  /**
   * The layout of a widget changed; the next paint lays it out again.
   */
  void invalidateLayout() {
    repaint();
  }

  /**
   * Ticks the widgets of the screen.
   */
  void onTick(long time, DirtyRegion area) {
    this.commandMenu.onTick(time, area);
  }

  /**
   * Lays the bar out along the bottom and paints it.
   */
  final void paintBar(Graphics g) {
    CommandMenu bar = this.commandMenu;
    bar.positionY = this.height - bar.measureHeight(this.width, this.width, this.height);
    bar.paint(0, bar.positionY, 0, this.width, g);
  }

  /**
   * Gives a key press or release to the bar while it shows, and a release the bar leaves to the
   * focused widget. Returns whether one of them took the key.
   */
  final boolean takeKey(int keyCode, boolean press) {
    Input.awaitInput();
    this.lastUsed = System.currentTimeMillis();
    if (this.commandMenu.prefHeight == 0) {
      return false;
    }
    int action = getGameAction(keyCode);
    boolean taken = press ? this.commandMenu.keyPressed(keyCode, action)
        : this.commandMenu.keyReleased(keyCode, action);
    if (!taken && !press && this.focusedItem != null) {
      taken = this.focusedItem.keyReleased(keyCode, action);
    }
    repaint();
    return taken;
  }
}
