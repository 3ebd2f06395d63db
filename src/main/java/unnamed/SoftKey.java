package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A soft key of the command bar: its label is its text; an image, when set, is drawn instead.
 */
final class SoftKey extends WrappedTextItem {

  private Image image;

  SoftKey(Widget bar) {
    super(null, null, 1, StyleConstants.DEFAULT);
    this.parent = bar;
  }

  final void setLabel(String label) {
    setText(label);
  }

  final void setImage(Image image) {
    this.image = image;
  }

  public final void paintContent(int x, int y, int left, int right, Graphics g) {
    if (this.image != null) {
      g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
    } else {
      super.paintContent(x, y, left, right, g);
    }
  }
}
