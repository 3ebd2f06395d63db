/*
 * Exercises the soft-key bar through the shared display. Each test shows a Probe screen with
 * setScreen and then Emulator.settle, presses keys through Emulator, and checks the commands the
 * Probe records. It also reads screen pixels from Emulator.paint and private CommandMenu fields by
 * reflection. All tests share one AppDisplay, so each test shows its own screen before it checks
 * anything.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Screen commands on the display's soft-key bar, their placement, and the keys.
 */
public class CommandBarTest {

  /**
   * Matches KeyUtil.isCancelKey (-6); the right soft key below matches isSelectKey (-7).
   */
  static final int LEFT_SOFT = -6;

  static final int RIGHT_SOFT = -7;

  /**
   * A white screen that records the commands fired to it.
   */
  static class Probe extends Screen implements CommandListener {

    /**
     * Commands in firing order; the tests index into it to check the nth command fired.
     */
    final ItemList fired = new ItemList();

    /**
     * Fills the whole canvas white, so a pixel at (10, 10) tells screen from bar or menu shading.
     */
    protected void paintScreen(Graphics g) {
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, AppDisplay.instance.width, AppDisplay.instance.height);
    }

    /**
     * Reached through AppDisplay.dispatchCommand, which falls back to the shown Screen because no
     * command handler is set and Probe implements CommandListener.
     */
    public void onCommand(LabeledCommand cmd) {
      this.fired.add(cmd);
    }
  }

  private static AppDisplay display;

  @BeforeClass
  public static void start() throws Exception {
    Emulator.start();
    // Relies on Emulator.start having created AppDisplay.instance; the shown screen and its bar
    // persist from one test to the next.
    display = AppDisplay.instance;
  }

  static Object field(Object owner, String name) throws Exception {
    // getDeclaredField looks only at the object's own class, not its superclasses, so the name
    // must be declared on CommandMenu itself.
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  static LabeledCommand command(String label, int type, int priority) {
    return new LabeledCommand(label, type, priority);
  }

  private static void show(Screen screen) throws InterruptedException {
    display.setScreen(screen);
    Emulator.settle();
  }

  @Test
  public void screenCommandsFollowTheShownScreen() throws Exception {
    Probe probe = new Probe();
    LabeledCommand play = command("Play", Command.SCREEN, 1);
    LabeledCommand help = command("Help", Command.HELP, 2);
    probe.addCommand(play);
    show(probe);
    // With a command on the bar, the screen is expected to take the canvas height; the bare screen
    // below is expected to take the full-screen height instead.
    assertEquals(display.height, probe.getHeight());
    Emulator.press(RIGHT_SOFT);
    assertSame(play, probe.fired.get(0));

    probe.addCommand(help);
    assertEquals(2, ((ItemList) field(display.commandMenu, "commandSet")).size);
    probe.removeCommand(help);
    assertSame(play, field(display.commandMenu, "shownCommand"));

    Probe bare = new Probe();
    show(bare);
    assertNull(field(display.commandMenu, "shownCommand"));
    assertEquals(AppDisplay.screenHeight(), bare.getHeight());
    // The shown screen has no commands, so nothing fires, and the hidden probe's command does not
    // fire either.
    Emulator.press(RIGHT_SOFT);
    assertEquals(1, probe.fired.size);
    assertEquals(0, bare.fired.size);

    show(probe);
    Emulator.press(RIGHT_SOFT);
    assertEquals(2, probe.fired.size);
  }

  @Test
  public void placementByTypeAndPriority() throws Exception {
    // A separate bar, never painted, isolates placement from the shown screen; the null style is
    // passed straight to addCommand.
    CommandMenu bar = new CommandMenu();
    bar.parentScreen = display;
    LabeledCommand back = command("Back", Command.BACK, 2);
    LabeledCommand cancel = command("Cancel", Command.CANCEL, 1);
    LabeledCommand a = command("A", Command.SCREEN, 5);
    LabeledCommand b = command("B", Command.SCREEN, 3);
    LabeledCommand c = command("C", Command.SCREEN, 3);
    ItemList menu = (ItemList) field(bar, "commandSet");

    bar.addCommand(back, null);
    assertSame(back, field(bar, "backCommand"));
    // a smaller priority value takes the left soft key; the one displaced goes to rightSoftKey
    bar.addCommand(cancel, null);
    assertSame(cancel, field(bar, "backCommand"));
    assertSame(back, field(bar, "shownCommand"));
    // a second other command makes the menu, sorted by priority, equal ones in arrival order
    bar.addCommand(a, null);
    bar.addCommand(b, null);
    bar.addCommand(c, null);
    // Adding a twice leaves one entry. The menu sorts by priority: back (2), b (3), c (3), a (5).
    bar.addCommand(a, null);
    assertNull(field(bar, "shownCommand"));
    assertEquals(4, menu.size);
    assertSame(back, menu.get(0));
    assertSame(b, menu.get(1));
    assertSame(c, menu.get(2));
    assertSame(a, menu.get(3));

    // removing the default refills it from the menu
    bar.removeCommand(cancel);
    assertSame(back, field(bar, "backCommand"));
    assertEquals(3, menu.size);
    // a menu left with one entry collapses onto rightSoftKey
    bar.removeCommand(b);
    bar.removeCommand(c);
    assertEquals(0, menu.size);
    assertSame(a, field(bar, "shownCommand"));
    // a default removed is refilled from rightSoftKey when that is a BACK or CANCEL
    bar.removeCommand(back);
    bar.addCommand(cancel, null);
    bar.removeCommand(a);
    LabeledCommand back2 = command("Back2", Command.BACK, 9);
    bar.addCommand(back2, null);
    assertSame(cancel, field(bar, "backCommand"));
    assertSame(back2, field(bar, "shownCommand"));
    bar.removeCommand(cancel);
    assertSame(back2, field(bar, "backCommand"));
    assertNull(field(bar, "shownCommand"));
    // A null command is expected to be rejected, not ignored.
    try {
      bar.removeCommand(null);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void softKeysAndMenuByKeys() throws Exception {
    Probe probe = new Probe();
    LabeledCommand back = command("Back", Command.BACK, 1);
    LabeledCommand play = command("Play", Command.SCREEN, 1);
    LabeledCommand help = command("Help", Command.HELP, 2);
    LabeledCommand save = command("Save", Command.SCREEN, 3);
    probe.addCommand(back);
    probe.addCommand(play);
    show(probe);
    Emulator.press(LEFT_SOFT);
    assertSame(back, probe.fired.get(0));

    probe.addCommand(save);
    probe.addCommand(help);
    Emulator.settle();
    // Pixels are indexed as y * width + x; 0x202020 is the DEFAULT style's background on the bar.
    int[] closed = Emulator.paint();
    int barTop = display.commandMenu.positionY;
    assertEquals(0x202020, closed[(barTop + 1) * display.width + display.width / 2]);
    assertEquals(0xFFFFFF, closed[display.width * 10 + 10]);

    CommandMenu bar = display.commandMenu;
    ScrollContainer menu = (ScrollContainer) field(bar, "menuModel");
    Emulator.press(RIGHT_SOFT);
    assertTrue(bar.menuOpen);
    int[] open = Emulator.paint();
    // the screen above the menu is darkened, the selected entry in the focus colour
    int shade = open[display.width * 10 + 10];
    // A darkened white keeps its blue channel strictly between 0x40 and 0xC0; 0x3060C0 is the
    // FOCUSED background.
    assertTrue(shade != 0xFFFFFF && (shade & 0xFF) > 0x40 && (shade & 0xFF) < 0xC0);
    assertTrue(contains(open, 0x3060C0));
    Emulator.press(-2);
    Emulator.press(-2);
    Emulator.press(-1);
    // Menu entries by priority are Play (1), Help (2) and Save (3); the presses are expected to
    // end on index 1, Help.
    assertEquals(1, menu.selectedIndex);
    // Expected to act as FIRE, closing the menu and firing the selected entry, as MenuItem does.
    Emulator.press(-5);
    assertFalse(bar.menuOpen);
    assertSame(help, probe.fired.get(1));

    Emulator.press(RIGHT_SOFT);
    // Digit 3 picks the third entry, Save.
    Emulator.press(Canvas.KEY_NUM3);
    assertFalse(bar.menuOpen);
    assertSame(save, probe.fired.get(2));

    // a digit past the last entry does nothing; the left soft key closes the menu
    Emulator.press(RIGHT_SOFT);
    // Only three entries exist, so digit 4 leaves the menu open.
    Emulator.press(Canvas.KEY_NUM4);
    assertTrue(bar.menuOpen);
    Emulator.press(LEFT_SOFT);
    assertFalse(bar.menuOpen);
    Emulator.press(RIGHT_SOFT);
    // The first press opens the menu and the second picks the entry under selection, expected here
    // to be Play.
    Emulator.press(RIGHT_SOFT);
    assertSame(play, probe.fired.get(3));
    assertEquals(4, probe.fired.size);
  }

  private static boolean contains(int[] pixels, int color) {
    for (int i = 0; i < pixels.length; i++) {
      if (pixels[i] == color) {
        return true;
      }
    }
    return false;
  }
}
