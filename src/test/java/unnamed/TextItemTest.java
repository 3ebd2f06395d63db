/*
 * Checks how WrappedTextItem measures and paints multi-line text and how ShapeRenderer wraps and
 * truncates strings. Every expected width comes from the emulator's default font through
 * stringWidth, so no pixel count is fixed. Paint tests draw in red on a fresh image and read back
 * the bounding box of the red pixels. Layout tests compare preferred width and height against
 * whole multiples of the font height.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextItemTest {

  private static Font font;

  @BeforeClass
  public static void start() throws Exception {
    Emulator.start();
    font = Font.getDefaultFont();
  }

  private static int w(String s) {
    return font.stringWidth(s);
  }

  /** Bounds {minX, minY, maxX, maxY} of the red pixels of "Hi\nHi" painted between edges 10 and 190. */
  private static int[] paintRed(int flags) {
    // The flags chosen by each caller pick the alignment that the assertions then check.
    ItemListener style = new ItemListener(0xFF0000);
    style.flags = flags;
    Image image = Image.createImage(200, 40);
    new WrappedTextItem(null, "Hi\nHi", 1, style).paint(10, 5, 10, 190, image.getGraphics());
    int[] px = new int[200 * 40];
    image.getRGB(px, 0, 200, 0, 0, 200, 40);
    // The box starts inverted, with its minimum at the image size and its maximum at -1, so the
    // first red pixel sets all four; with no red pixel it stays {200, 40, -1, -1}.
    int[] box = { 200, 40, -1, -1 };
    for (int i = 0; i < px.length; i++) {
      if ((px[i] & 0xFFFFFF) == 0xFF0000) {
        // Pixel index i lies in column i % 200 and row i / 200, since the image is 200 wide.
        box[0] = Math.min(box[0], i % 200);
        box[1] = Math.min(box[1], i / 200);
        box[2] = Math.max(box[2], i % 200);
        box[3] = Math.max(box[3], i / 200);
      }
    }
    return box;
  }

  private static void assertSpan(int[] box, int from, int to) {
    // from is inclusive and to is exclusive for the rightmost red column.
    assertTrue(box[0] + ".." + box[2], box[0] >= from && box[2] < to);
  }

  @Test
  public void paintsLinesInStyleColourAndAlignment() {
    int h = font.getHeight(), hi = w("Hi");
    int[] left = paintRed(0);
    assertSpan(left, 10, 10 + hi);
    // The second "Hi" must reach below the first line's height, but not past two lines.
    assertTrue(left[1] >= 5 && left[3] >= 5 + h && left[3] < 5 + 2 * h);
    // With flags 2 the red must lie within one "Hi" width before 190; with flags 3 it must lie
    // around the centre 100, with a pixel of slack on each side for odd widths.
    assertSpan(paintRed(2), 190 - hi, 190);
    assertSpan(paintRed(3), 100 - hi / 2 - 1, 100 + hi / 2 + 1);
  }

  private static WrappedTextItem measured(String text, int firstLineWidth, int width) {
    // No label and no style; the third argument to measureWidth is held at 100 throughout.
    WrappedTextItem item = new WrappedTextItem(null, text, 1, null);
    item.measureWidth(firstLineWidth, width, 100);
    return item;
  }

  @Test
  public void laysTextOutInLinesForTheWidth() {
    int h = font.getHeight();
    WrappedTextItem item = measured("one two three", 1000, 1000);
    assertEquals(w("one two three"), item.prefWidth);
    assertEquals(h, item.prefHeight);
    // "\r\n" counts as a single break, and the preferred width is that of the widest line, "cdef".
    item = measured("ab\ncdef\r\ng", 1000, 1000);
    assertEquals(w("cdef"), item.prefWidth);
    assertEquals(3 * h, item.prefHeight);
    // The empty line between two newlines still takes a full line height.
    assertEquals(3 * h, measured("a\n\nb", 1000, 1000).prefHeight);
    // A first line just wider than "one " pushes "two three" onto a second line, where the width
    // of 1000 holds it.
    item = measured("one two three", w("one ") + 1, 1000);
    assertEquals(w("two three"), item.prefWidth);
    assertEquals(2 * h, item.prefHeight);
    // Narrow later lines do not matter when the first line holds all the text.
    assertEquals(h, measured("one two three", 1000, w("one ") + 1).prefHeight);
    // the label stands beside the text
    assertTrue(new WrappedTextItem("Name", "Hi", null).measureWidth(1000, 1000, 100) >= w("NameHi"));
  }

  /**
   * Runs wrapText into the given list and joins its items with '|', so items already in the list
   * come first.
   */
  private static String wrap(ItemList list, String text, int width, int lineWidth, int maxLines) {
    ShapeRenderer.wrapText(text, font, width, lineWidth, list, maxLines);
    StringBuffer lines = new StringBuffer();
    for (int i = 0; i < list.size; i++) {
      lines.append(i == 0 ? "" : "|").append(list.items[i]);
    }
    return lines.toString();
  }

  @Test
  public void wrapTextBreaksAtNewlineLastSpaceOrMidWord() {
    assertEquals("ab|cd", wrap(new ItemList(), "ab\ncd", 1000, 1000, 9));
    assertEquals("a||b", wrap(new ItemList(), "a\n\nb", 1000, 1000, 9));
    // "aaaa" fills the first line; "Wiii" has no space and is wider than w("Wii") + 1, so it
    // breaks mid-word into "Wii" and "i".
    assertEquals("aaaa|Wii|i", wrap(new ItemList(), "aaaa Wiii", w("aaaa") + 1, w("Wii") + 1, 9));
    assertEquals("one|two three|four",
        wrap(new ItemList(), "one two three four", w("one ") + 1, w("two three ") + 1, 9));
    assertEquals("abcd|efgh", wrap(new ItemList(), "abcdefgh", w("abcd") + 1, 1000, 9));
    // maxLines 2 stops after two lines and drops "c" and "d".
    assertEquals("a|b", wrap(new ItemList(), "a\nb\nc\nd", 1000, 1000, 2));
    ItemList list = new ItemList();
    list.add("x");
    // The "x" already in the list counts toward maxLines 2, so only one more line, "abcd", is
    // added.
    assertEquals("x|abcd", wrap(list, "abcdabcdabcd", w("abcd") + 1, w("abcd") + 1, 2));
  }

  @Test
  public void truncateTextCutsUntilTextAndTruncFit() {
    int width = w("abc") + w("...");
    // The width fits "abc..." exactly, so one pixel less costs a character; when even "..." is too
    // wide, the marker itself is cut down until it fits.
    assertEquals("abc...", ShapeRenderer.truncateText("abcdef", font, width, "..."));
    assertEquals("ab...", ShapeRenderer.truncateText("abcdef", font, width - 1, "..."));
    assertEquals("..", ShapeRenderer.truncateText("abcdef", font, w(".."), "..."));
  }
}
