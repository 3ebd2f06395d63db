/*
 * A second Canvas subclass with an empty paint method that draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class EmptyCanvasAlt extends Canvas {

  protected final void paint(Graphics g) {
  }
}
