/*
 * Tests the Widget base through Box, a small subclass with a fixed 20-by-10 content size that
 * records where its content is painted. The checks cover how key presses reach the commands of the
 * focused widget and its parent, and how measuring adds spacing, border and insets around the
 * content. They also cover placing a label beside or above the content, where paint puts the
 * background, insets and content, and how invalidate forces a fresh layout. The command test
 * installs a handler on the shared AppDisplay that records fired labels, and removes it in a
 * finally block.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class WidgetTest {

  /**
   * layoutChildren reads the width field only when a layout runs, so a later change to width shows
   * up only after the layout is redone.
   */
  static class Box extends Widget {
    int width = 20;
    int contentX;
    int contentY;

    Box(String label, ItemListener style) {
      super(label, 0, 1, style);
    }

    /**
     * Fixes the content at width by 10, whatever space is offered.
     */
    protected void layoutChildren(int firstWidth, int width, int height) {
      minWidth = this.width;
      minHeight = 10;
    }

    protected void paintContent(int x, int y, int left, int right, Graphics g) {
      contentX = x;
      contentY = y;
    }
  }

  private static final List<String> fired = new ArrayList<String>();

  @BeforeClass
  public static void start() throws Exception {
    Emulator.start();
  }

  /**
   * Builds a style whose insets are drawn in red, so paint tests can find them among the other
   * layers.
   */
  private static ItemListener style(int spacing, int border, int inset) {
    ItemListener style = new ItemListener(0);
    style.spacing = new DimensionStyle(spacing, false);
    style.border = new DimensionStyle(border, true);
    style.insets = new Insets(inset, inset, inset, inset, 0xFF0000);
    return style;
  }

  /**
   * The box is tied to the AppDisplay so that its commands can reach the display's command bar.
   */
  private static Box attached(LabeledCommand... commands) {
    Box box = new Box(null, null);
    box.parentScreen = AppDisplay.instance;
    for (int i = 0; i < commands.length; i++) {
      box.addCommand(commands[i], null);
    }
    return box;
  }

  private static LabeledCommand cmd(String label, int type, int priority) {
    return new LabeledCommand(label, type, priority);
  }

  /**
   * Clears the record, presses the key through the emulator and returns the labels fired, in
   * order, for example "[Back]".
   */
  private static String press(int key) throws InterruptedException {
    fired.clear();
    Emulator.press(key);
    return fired.toString();
  }

  @Test
  public void focusedCommandsWithParentsGoToTheBarUntilReset() throws Exception {
    AppDisplay.instance.setCommandHandler(new CommandListener() {
      public void onCommand(LabeledCommand cmd) {
        fired.add(cmd.getLabel());
      }
    });
    try {
      Box parent = attached(cmd("Play", Command.SCREEN, 1));
      Box child = attached(cmd("Back", Command.BACK, 1));
      child.parent = parent;
      child.setFocusStyle(null, 0);
      Emulator.paint();
      // With the child focused, key -6 fires the child's Back and key -7 fires its parent's Play.
      assertEquals("[Back]", press(-6));
      assertEquals("[Play]", press(-7));
      child.resetStyle(null);
      Emulator.paint();
      // Once its style is reset, the child no longer supplies commands, so neither key fires
      // anything.
      assertEquals("[]", press(-6));
      assertEquals("[]", press(-7));
      // Of the three CANCEL commands, with priorities 5, 2 and 3, the lowest number, "Cancel",
      // should win; Back and Halt are passed over despite their lower priorities.
      Box cancels = attached(cmd("Later", Command.CANCEL, 5), cmd("Cancel", Command.CANCEL, 2),
          cmd("Back", Command.BACK, 1), cmd("Halt", Command.STOP, 0), cmd("Quit", Command.CANCEL, 3));
      // the clear key reaches the focused widget, which fires its first CANCEL by priority
      cancels.setFocusStyle(null, 0);
      Emulator.paint();
      assertEquals("[Cancel]", press(-8));
      cancels.resetStyle(null);
    } finally {
      // Without this, the recording handler would stay on the shared display for the other tests.
      AppDisplay.instance.setCommandHandler(null);
    }
  }

  @Test
  public void measureSumsSpacingBordersAndInsets() {
    Box box = new Box(null, style(2, 10, 1));
    // Width 20 + 2 × (2 + 10 + 1) = 46, and height 10 + 2 × 13 = 36.
    assertEquals(20 + 2 * (2 + 10 + 1), box.measureWidth(100, 100, 50));
    assertEquals(10 + 2 * (2 + 10 + 1), box.prefHeight);
    // At width 200 the expected border contribution is 20 per side rather than 10, giving 10 + 2 ×
    // (2 + 20 + 1) = 56.
    assertEquals(10 + 2 * (2 + 20 + 1), new Box(null, style(2, 10, 1)).measureHeight(200, 200, 50));
  }

  @Test
  public void labelBesideContentWhenItFitsElseAbove() {
    Font font = Font.getDefaultFont();
    // The label adds 4 to its text width and 4 to the font height.
    int labelWidth = font.stringWidth("Name") + 4, labelHeight = font.getHeight() + 4;
    Box box = new Box("Name", null);
    // At 200 the label fits beside the 20-wide content, so the widths add and the taller part sets
    // the height.
    assertEquals(20 + labelWidth, box.measureWidth(200, 200, 100));
    assertEquals(Math.max(10, labelHeight), box.prefHeight);
    box = new Box("Name", null);
    // At labelWidth + 10 the label cannot share a line with the content, so it goes above: the
    // width is the larger of the two and the heights add.
    assertEquals(Math.max(20, labelWidth), box.measureWidth(labelWidth + 10, labelWidth + 10, 100));
    assertEquals(10 + labelHeight, box.prefHeight);
    ItemListener above = new ItemListener(0);
    // Flag 0x100 puts the label above even when there is room beside the content.
    above.flags = 0x100;
    box = new Box("Name", above);
    assertEquals(Math.max(20, labelWidth), box.measureWidth(200, 200, 100));
    assertEquals(10 + labelHeight, box.prefHeight);
  }

  @Test
  public void paintDrawsBackgroundInsideInsetsAndBorder() {
    ItemListener style = style(2, 3, 1);
    style.background = new Overlay(0xFF00FF00);
    Box box = new Box(null, style);
    Image image = Image.createImage(100, 60);
    // Painted at x = 10 and y = 10, so the content should start at 10 + 2 + 3 + 1 = 16 on each
    // axis.
    box.paint(10, 10, 10, 110, image.getGraphics());
    int[] row = new int[100];
    image.getRGB(row, 0, 100, 0, 20, 100, 1);
    int[] column = new int[60];
    image.getRGB(column, 0, 1, 20, 0, 1, 60);
    int white = 0xFFFFFF, red = 0xFF0000, green = 0x00FF00;
    // From outside in: white where nothing is drawn, the red inset edge, then the green
    // background, mirrored on the far side.
    int[] expected = { white, red, green, green, red, white };
    int[] across = { row[12], row[13], row[14], row[37], row[38], row[39] };
    // Column 20 is read down at the same offsets, so both axes must show the same layering.
    int[] down = { column[12], column[13], column[14], column[27], column[28], column[29] };
    for (int i = 0; i < 6; i++) {
      across[i] &= 0xFFFFFF;
      down[i] &= 0xFFFFFF;
    }
    assertArrayEquals(expected, across);
    assertArrayEquals(expected, down);
    assertArrayEquals(new int[] { 16, 16 }, new int[] { box.contentX, box.contentY });
  }

  @Test
  public void invalidateClearsLayoutUpTheParentChain() {
    Box parent = attached();
    Box child = new Box(null, null);
    child.parent = parent;
    parent.measureWidth(100, 100, 100);
    assertEquals(20, child.measureWidth(100, 100, 100));
    // Without invalidate, measuring reuses the earlier layout and still reports 20.
    child.width = 30;
    assertEquals(20, child.measureWidth(100, 100, 100));
    // After invalidate, neither the child nor its parent reports needsLayout, and the next measure
    // picks up the new width of 30.
    child.invalidate();
    assertFalse(child.needsLayout);
    assertFalse(parent.needsLayout);
    assertEquals(30, child.measureWidth(100, 100, 100));
  }
}
