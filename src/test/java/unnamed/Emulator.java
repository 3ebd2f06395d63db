package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.syrafen.lasershow.Lasershow;

/**
 * Starts the Lasershow MIDlet once in a headless MicroEmulator and drives its display.
 */
final class Emulator {

  static Lasershow midlet;

  /**
   * When the host had started the MIDlet.
   */
  static long started;

  /**
   * The MIDlet's display, kept from the start, since the host forgets it once the MIDlet ends.
   */
  private static Display display;

  private static DisplayAccess access;

  private Emulator() {
  }

  /**
   * Starts the MIDlet, if not yet, and waits until its display has started up and shows a screen.
   */
  static synchronized Lasershow start() throws Exception {
    if (midlet == null) {
      Headless.main(new String[] { "--appclassloader", "system", Lasershow.class.getName() });
      midlet = (Lasershow) MIDletBridge.getCurrentMIDlet();
      started = System.currentTimeMillis();
      display = Display.getDisplay(midlet);
      access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
      long end = System.currentTimeMillis() + 10000;
      while (!(AppDisplay.instance != null && AppDisplay.instance.flags.isSet(25)
          && AppDisplay.instance.screen != null)) {
        if (System.currentTimeMillis() > end) {
          throw new AssertionError("the display did not start");
        }
        Thread.sleep(20);
      }
    }
    return midlet;
  }

  /**
   * Presses and releases a key as the emulator's keypad does, and waits until both are handled.
   */
  static void press(int keyCode) throws InterruptedException {
    access.keyPressed(keyCode);
    access.keyReleased(keyCode);
    settle();
  }

  /**
   * Waits until the events queued so far are handled, 2 seconds at most.
   */
  static void settle() throws InterruptedException {
    final Object done = new Object();
    final boolean[] ran = new boolean[1];
    synchronized (done) {
      display.callSerially(new Runnable() {
        public void run() {
          synchronized (done) {
            ran[0] = true;
            done.notifyAll();
          }
        }
      });
      if (!ran[0]) {
        // a MIDlet that has ended handles no more events
        done.wait(2000);
      }
    }
  }

  /**
   * Paints the display as it is now and returns its pixels, row by row, without alpha.
   */
  static int[] paint() {
    AppDisplay display = AppDisplay.instance;
    Image image = Image.createImage(display.width, display.height);
    Graphics g = image.getGraphics();
    display.paint(g);
    int[] pixels = new int[display.width * display.height];
    image.getRGB(pixels, 0, display.width, 0, 0, display.width, display.height);
    for (int i = 0; i < pixels.length; i++) {
      pixels[i] &= 0xFFFFFF;
    }
    return pixels;
  }
}
