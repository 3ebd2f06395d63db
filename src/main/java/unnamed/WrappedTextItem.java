package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text widget; layoutChildren splits the text into lines and paintContent draws them.
 */
public class WrappedTextItem extends Widget {

  /**
   * The text, or NULL.
   */
  private String text;

  private String[] lines;

  private int color;

  protected Font font;

  public WrappedTextItem(String label, String text, ItemListener style) {
    this(label, text, 0, style);
  }

  public WrappedTextItem(String label, String text, int paintMode, ItemListener style) {
    super(label, 0, paintMode, style);
    this.text = text;
  }

  /**
   * Returns the text of this item.
   * 
   * @return the text
   */
  public final String getText() {
    return this.text;
  }

  /**
   * Resets the text of this item.
   * 
   * @param value the new text. can be NULL to remove it.
   */
  public final void setText(String value) {
    // Compared by reference, so an equal but distinct string still triggers a new layout. Null
    // drops the lines at once so no stale text is painted.
    if (value != this.text) {
      this.text = value;
      if (value == null) {
        this.lines = null;
      }
      invalidate();
    }
  }

  /**
   * The style font wins, then the device default; the result is cached in font.
   */
  private Font getFont() {
    if (this.font == null) {
      if (this.style != null) {
        this.font = this.style.getFont();
      }
      if (this.font == null) {
        this.font = Font.getDefaultFont();
      }
    }
    return this.font;
  }

  public void paintContent(int clipX, int clipY, int left, int right, Graphics g) {
    if (this.lines != null) {
      g.setFont(this.font);
      g.setColor(this.color);
      int lineY = clipY;
      // Line pitch is font height plus spacingTop. Example: height 16, spacingTop 2 gives 18 px.
      int lineHeight = getFont().getHeight() + this.spacingTop;
      int lineX = clipX; // left alignment value
      int lineMode = Graphics.LEFT;

      if (this.alignRight) {
        lineX = right;
        lineMode = Graphics.RIGHT;
      } else if (this.fillHorizontal) {
        // center between left and right
        lineX = left + (right - left) / 2;
        // Example: left 10, right 110 gives a center at 60.
        lineMode = Graphics.HCENTER;
      }

      int flags = lineMode | Graphics.TOP;
      for (int i = 0; i < this.lines.length; i++) {
        String line = this.lines[i];
        g.drawString(line, lineX, lineY, flags);
        lineY += lineHeight;
      }

    }
  }

  /**
   * Fills lines, minWidth and minHeight; null text yields a zero size and no lines.
   */
  protected void layoutChildren(int firstLineWidth, int lineWidth, int height) {
    if (this.text != null) {
      if (this.font == null) {
        this.font = Font.getDefaultFont();
      }
    }

    if (this.text == null) {
      this.minHeight = 0;
      this.minWidth = 0;
      this.lines = null;
      return;
    }

    final String str = this.text;
    final Font f = this.font;
    // the first line may have its own width, the following lines use lineW
    int w = firstLineWidth;
    final int lineW = lineWidth;
    final String[] lines;
    // Without usable width the whole text stays on one line.
    if (w <= 0 || lineW <= 0) {
      // there is no space to fit anything in!
      lines = new String[] { str };
    } else {
      // Step 1: identify all newlines and break by them
      boolean useNativeNewlines = str.indexOf('\n') != -1;

      // needed for one-line check and optimization
      int stringWidth = f.stringWidth(str);
      // Fast path: no newline and the text fits the first line width.
      if ((stringWidth <= w) && (!useNativeNewlines)) {
        lines = new String[] { str };
      } else {

        // else wrap line by line and break by \n at first
        ItemList collection = new ItemList();

        if (useNativeNewlines) {
          int encounteredBreaks = 0; // only add an empty string when at least two breaks
          char[] chardata = str.toCharArray();
          int start = 0;
          char lastChar = ' ';
          for (int i = 0; i < chardata.length; i++) {
            lastChar = chardata[i];

            // A "\r\n" pair counts as one break; the following '\n' is skipped below.
            boolean skipNext = (lastChar == '\r' && ((i < chardata.length - 1) && (chardata[i + 1] == '\n')));
            if ((lastChar == '\n') || (i == chardata.length - 1) || skipNext) {
              encounteredBreaks++;
              // wrap until this newline
              final String substring;
              if (i == chardata.length - 1 && lastChar != '\n') {
                // last char, when it is no newline
                substring = new String(chardata, start, i + 1 - start);
              } else {
                // newline
                substring = new String(chardata, start, i - start); // exclude line-end (newline IS removed)
              }

              int length = f.stringWidth(substring);
              if (length <= w) {
                collection.add(substring);
                if (collection.size == Integer.MAX_VALUE) {
                  break;
                }
              } else {
                // too long, needs wrapping with wrapping text
                ShapeRenderer.wrapText(substring, f, w, lineW, collection, Integer.MAX_VALUE);
              }
              // move beyond the newline
              if (skipNext) {
                i++;
              }
              start = i + 1;
              // Only the first line uses firstLineWidth; every later line uses lineW.
              w = lineW;
            }
          }
          // a trailing newline adds an empty last line
          if ((encounteredBreaks > 1) && (lastChar == '\n')) {
            if (collection.size != Integer.MAX_VALUE) {
              collection.add("");
            }
          }
        } else {
          ShapeRenderer.wrapText(str, f, w, lineW, collection, Integer.MAX_VALUE);
        }

        // truncate, if too long!
        if (collection.size >= Integer.MAX_VALUE) {
          // three dots to indicate
          String lastString = (String) collection.get(Integer.MAX_VALUE - 1);
          lastString = ShapeRenderer.truncateText(lastString, f, w, "...");
          int lastIndex = Integer.MAX_VALUE - 1;
          if (lastIndex < 0 || lastIndex >= collection.size) {
            throw new IndexOutOfBoundsException("the index [" + lastIndex
                + "] is not valid for this list with the size [" + collection.size + "].");
          }
          collection.items[lastIndex] = lastString; // replace last line with truncated version

          // also remove anything else that does not fit into it
          while (collection.size > Integer.MAX_VALUE) {
            collection.remove(collection.size - 1);
          }
        }

        // convert into an array
        lines = (String[]) collection.toArray(new String[collection.size]);
      }
    }

    this.lines = lines;
    int largestWidth = 0;
    // Spacing sits between lines, not after the last. Example: 3 lines, height 16, spacing 2 gives
    // 3 * 18 - 2 = 52.
    this.minHeight = lines.length * (getFont().getHeight() + this.spacingTop) - this.spacingTop;
    for (int i = 0; i < lines.length; i++) {
      String lineText = lines[i];
      int length = getFont().stringWidth(lineText);
      if (length > largestWidth) {
        largestWidth = length;
      }
    }
    this.minWidth = largestWidth;
  }

  public void setStyle(ItemListener style) {
    super.setStyle(style);
  }

  public void applyStyle(ItemListener style, boolean initial) {
    super.applyStyle(style, initial);
    // Style color and font are taken only when initial is true; property -17
    // overrides the color either way.
    if (initial) {
      this.color = style.getColor();
      this.font = style.getFont();
    }

    // Item-specific values are possible too
    StyleProperty itemColor;
    if ((itemColor = style.getProperty(-17)) != null) {
      this.color = itemColor.getValue();
    }
  }

}
