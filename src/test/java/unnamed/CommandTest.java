package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.syrafen.lasershow.Lasershow;

/**
 * A fired command goes to the command handler, else to the shown Screen when it is a
 * CommandListener; the laser show ignores commands and exits on null.
 */
public class CommandTest {

  @Test
  public void commandsReachTheShownScreen() throws Exception {
    Lasershow midlet = Emulator.start();
    AppDisplay display = AppDisplay.instance;
    LabeledCommand play = new LabeledCommand("Play", Command.SCREEN, 1);

    CommandBarTest.Probe handler = new CommandBarTest.Probe();
    display.setCommandHandler(handler);
    display.dispatchCommand(play);
    assertSame(play, handler.fired.get(0));

    CommandBarTest.Probe screen = new CommandBarTest.Probe();
    screen.addCommand(play);
    display.setScreen(screen);
    display.dispatchCommand(play);
    assertSame(play, screen.fired.get(0));
    assertEquals(1, handler.fired.size);

    midlet.showScreen(0);
    display.dispatchCommand(play);
    assertSame(midlet, MIDletBridge.getCurrentMIDlet());
    display.dispatchCommand(null);
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }
}
