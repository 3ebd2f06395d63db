/*
 * Drives the one emulated MIDlet through key presses: '1' must bring up the laser show, '*' must
 * leave the MIDlet running, and '#' must end it, so that it is no longer the current MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.syrafen.lasershow.Lasershow;

/**
 * '#' on the laser show ends the MIDlet.
 */
public class ExitTest {

  @Test
  public void poundOnTheLaserShowExits() throws Exception {
    Lasershow midlet = Emulator.start();
    Emulator.press(Canvas.KEY_NUM1);
    assertTrue(AppDisplay.instance.screen instanceof LaserDisplay);
    Emulator.press(Canvas.KEY_STAR);
    assertSame(midlet, MIDletBridge.getCurrentMIDlet());
    // The check is made only after the key press has settled.
    Emulator.press(Canvas.KEY_POUND);
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }
}
