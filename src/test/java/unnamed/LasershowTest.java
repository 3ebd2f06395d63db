/*
 * Checks the start-up splash, its end either after about five seconds or on a key press, and the
 * laser show's animation and frame cycling, all on the one MIDlet that Emulator starts. The tests
 * share that display and run in name order, so each one relies on the state the one before it
 * leaves. test1 must see the splash before its timer fires, test2 times it from Emulator.started,
 * and test3 brings the splash back with startApp before ending it by key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.syrafen.lasershow.Lasershow;

/**
 * The splash, its end by time or key, and the laser show.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LasershowTest {

  private static Lasershow midlet;

  private static AppDisplay display;

  @BeforeClass
  public static void start() throws Exception {
    midlet = Emulator.start();
    display = AppDisplay.instance;
  }

  /**
   * An empty screen used to take the display away from the splash or the laser show, so a later
   * check can tell whether anything switched it back.
   */
  static Screen blank() {
    return new Screen() {
      protected void paintScreen(Graphics g) {
      }
    };
  }

  /**
   * Polls every 20 ms until the display shows a LaserDisplay or the time runs out, then reports
   * whether it does; false means the splash never gave way.
   */
  static boolean waitForLaser(long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (!(display.screen instanceof LaserDisplay) && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }
    return display.screen instanceof LaserDisplay;
  }

  @Test
  public void test1StartShowsTheSplash() throws Exception {
    assertSame(display, Display.getDisplay(midlet).getCurrent());
    assertTrue(display.screen instanceof SplashScreen);
    Emulator.settle();
    int[] pixels = Emulator.paint();
    assertEquals(0, pixels[0]);
    assertEquals(0x3070B0, pixels[display.height / 2 * display.width + display.width / 2]);
  }

  @Test
  public void test2SplashEndsAfterFiveSeconds() throws Exception {
    // Sleeps until 4.5 s after the host started the MIDlet, or not at all if that moment has
    // passed, so the splash must still show just before five seconds and the laser show must
    // follow within the next 2.5 s.
    Thread.sleep(Math.max(0, Emulator.started + 4500 - System.currentTimeMillis()));
    assertTrue(display.screen instanceof SplashScreen);
    assertTrue(waitForLaser(2500));
  }

  @Test
  public void test3KeyEndsSplashAndStopsTimer() throws Exception {
    // Brings the splash back, so the key press below is what ends it.
    midlet.startApp();
    assertTrue(display.screen instanceof SplashScreen);
    Emulator.press(Canvas.KEY_NUM5);
    assertTrue(display.screen instanceof LaserDisplay);
    // with the timer stopped, nothing shows the laser show again after 5 s
    Screen other = blank();
    display.setScreen(other);
    Thread.sleep(5500);
    assertSame(other, display.screen);
  }

  @Test
  public void test4LaserShowAnimatesAndCycles() throws Exception {
    midlet.showScreen(0);
    LaserDisplay laser = (LaserDisplay) display.screen;
    int frame = laser.frame;
    // The frame counter advances on its own while the show is displayed; 200 ms gives it time to
    // move.
    Thread.sleep(200);
    assertNotEquals(frame, laser.frame);
    // paint the show off screen while the display shows another screen
    display.setScreen(blank());
    Emulator.settle();
    Image image = Image.createImage(display.width, display.height);
    Graphics g = image.getGraphics();
    laser.paintScreen(g);
    laser.paintScreen(g);
    // Setting frame directly picks a point in the cycle: at 50 some pixels must be lit, while at
    // 3001 painting must wrap the counter back below 3 and leave no lit pixel in the image.
    laser.frame = 50;
    laser.paintScreen(g);
    assertTrue(countLit(image) > 0);
    laser.frame = 3001;
    laser.paintScreen(g);
    assertTrue(laser.frame < 3);
    assertEquals(0, countLit(image));
  }

  /**
   * Counts the pixels that are not black once alpha is masked off.
   */
  private static int countLit(Image image) {
    int[] pixels = new int[image.getWidth() * image.getHeight()];
    image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
    int lit = 0;
    for (int i = 0; i < pixels.length; i++) {
      if ((pixels[i] & 0xFFFFFF) != 0) {
        lit++;
      }
    }
    return lit;
  }
}
