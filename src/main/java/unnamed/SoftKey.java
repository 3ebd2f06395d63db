package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A soft key of the command bar: its label is its text.
 */
final class SoftKey extends WrappedTextItem {

  SoftKey(Widget bar) {
    super(null, null, 1, StyleConstants.DEFAULT);
    this.parent = bar;
  }

  final void setLabel(String label) {
    setText(label);
  }

  /**
   * The bar shows text only; its callers clear the image with null.
   */
  final void setImage(Image image) {
  }
}
