package unnamed;

/**
 * An entry of the command menu that shows its command's label. FIRE released on it closes the
 * menu and fires the command on the screen.
 */
final class MenuItem extends WrappedTextItem {

  final LabeledCommand command;

  private final CommandMenu menu;

  MenuItem(LabeledCommand command, CommandMenu menu, ItemListener style) {
    super(null, command.getLabel(), 1, style);
    this.command = command;
    this.menu = menu;
  }

  final String getLabelText() {
    return getText();
  }

  protected final boolean keyReleased(int keyCode, int action) {
    super.keyReleased(keyCode, action);
    if (!KeyUtil.isFire(keyCode, action)) {
      return false;
    }
    this.menu.setMenuOpen(false);
    this.menu.findScreen().dispatchCommand(this.command);
    return true;
  }
}
