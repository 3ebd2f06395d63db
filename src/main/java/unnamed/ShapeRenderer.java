/*
 * Draws small outline shapes centred in an areaWidth by areaHeight box, a three-pixel-wide line
 * that creeps one pixel per call from a fixed start towards a moving target, and, as static
 * helpers, text wrapped into lines or cut to a width. The line keeps its state in
 * currentX/currentY, targetX/targetY and the trail ring. Each drawTrail call steps the end point,
 * paints the new line and blacks out an old one. The shape methods read only the area size and
 * their arguments.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ShapeRenderer {

    private int areaWidth;
    private int areaHeight;
    private int startX;
    private int startY;
    private int currentX;
    private int currentY;
    private int targetX;
    private int targetY;
    /**
     * trailIndex picks the trail row blacked out on the next drawTrail call; trailStep is the row
     * last written.
     */
    private int trailIndex;
    private int trailStep;
    // previous line end points, rows 1..4 used as a ring buffer
    private int[][] trail;

    public ShapeRenderer( final int areaWidth, final int areaHeight,
                          final int startX, final int startY,
                          final int currentX, final int currentY,
                          final int targetX, final int targetY ) {
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        this.startX = startX;
        this.startY = startY;
        this.currentX = currentX;
        this.currentY = currentY;
        this.targetX = targetX;
        this.targetY = targetY;

        // Columns 1 and 2 of rows 1 to 4 hold end points; row 0 is read only on the first
        // drawTrail call, while trailIndex is still 0.
        trail = new int[ 5 ][ 5 ];
    }

    /**
     * The box is 10 + 2*gap wide with its top left at (areaWidth/2 - gap, areaHeight/2 - gap), so a
     * larger gap grows the circle around the same centre.
     */
    public final void drawDot(final Graphics g, final int red, final int green,
            final int blue, final int gap ) {
        g.setColor( red, green, blue );
        g.drawArc( (areaWidth/2) - gap, (areaHeight/2) - gap,
                    10 + ( gap<<1 ), 10 + ( gap<<1 ), 0, 360 );
    }

    public final void drawTrail( final Graphics g, final int red, final int green,
            final int blue, int x, int y ) {
        // Each axis moves one pixel towards the target per call, so the end point runs diagonally
        // until one coordinate matches: from (0, 0) towards (3, 1) it passes (1, 1), (2, 1) and
        // (3, 1).
        if (currentX != targetX) {
            if( currentX <= targetX ) {
                currentX++;
            }
            if( currentX > targetX ) {
                currentX--;
            }
        }
        if (currentY != targetY) {
            if( currentY <= targetY ) {
                currentY++;
            }
            if( currentY > targetY ) {
                currentY--;
            }
        }
        // The black lines repaint the line drawn four calls earlier, so at most four coloured
        // lines stay on screen; until the ring fills, that old end point is still (0, 0). Three
        // lines one pixel apart make the stroke three pixels wide.
        g.setColor( 0, 0, 0 );
        g.drawLine( startX, startY, trail[ trailIndex ][ 1 ],
                    trail[ trailIndex ][ 2 ] );
        g.drawLine( startX + 1, startY, trail[ trailIndex ][ 1 ] + 1,
                    trail[ trailIndex ][ 2 ] );
        g.drawLine( startX + 2, startY, trail[ trailIndex ][ 1 ] + 2,
                    trail[ trailIndex ][ 2 ] );
        g.setColor( red, green, blue );
        g.drawLine( startX, startY, currentX, currentY );
        g.drawLine( startX + 1, startY, currentX + 1, currentY );
        g.drawLine( startX + 2, startY, currentX + 2, currentY );
        // trailStep wraps from 4 to 0 and is then raised, so it runs 1, 2, 3, 4, 1 and row 0 is
        // never written.
        if( trailStep == 4 ) {
            trailStep = 0;
        }
        trailStep = trailStep + 1;
        trail[ trailStep ][ 1 ] = currentX;
        trail[ trailStep ][ 2 ] = currentY;
        // trailIndex moves to the row after the one just written, which holds the oldest stored
        // end point.
        switch( trailStep ) {
        case 1:
            trailIndex = 2;
            break;
        case 2:
            trailIndex = 3;
            break;
        case 3:
            trailIndex = 4;
            break;
        case 4:
            trailIndex = 1;
            break;
        }
        // x and y become the next target only once the current one is reached; on other calls they
        // are ignored.
        if( (currentX == targetX) & (currentY == targetY) ) {
            targetX = x;
            targetY = y;
        }
    }

    public final void drawSquare( final Graphics g, final int red, final int green,
            final int blue, final int gap ) {
        g.setColor( red, green, blue );
        // Same box as drawDot: with areaWidth 100 and gap 5 the left edge is 45 and the side 20.
        g.drawRect( (areaWidth/2) - gap, (areaHeight/2) - gap, 10 + ( gap<<1 ),
                10 + ( gap<<1 ) );
    }

    public final void drawRoundSquare
    ( final Graphics g, final int red, final int green,
            final int blue, final int gap ) {
        g.setColor( red, green, blue );
        // The corner arcs are gap wide and three times gap high, so a gap of 0 gives square
        // corners.
        g.drawRoundRect( (areaWidth/2) - gap,
                         (areaHeight/2) - gap,
                         10 + ( gap<<1 ), 10 + ( gap<<1 ), gap,
                         gap*3 );
    }

    public final void drawHalfDot( final Graphics g, final int red, final int green,
            final int blue, final int gap ) {
        g.setColor( red, green, blue );
        // The arc box is 2*gap wide and gap high with its bottom on areaHeight, and the sweep from
        // 0 degrees is 2*gap degrees, so a gap of 10 draws a 20-degree arc.
        g.drawArc( (areaWidth/2) - gap, areaHeight - gap, gap<<1, gap, 0,
                            gap<<1 );
    }

    /**
     * Leaves every field at its default, with trail null.
     */
    public ShapeRenderer() {}

    /**
     * Appends lines of str to list until list.size reaches maxLines, counting items already there;
     * the first line uses width and each later line uses lineWidth. Lines break at a newline, at
     * the last space or tab before the overflow, or mid-word when there is none. For example, with
     * 10-pixel characters, width 50 and "ab cdef", the overflow at d cuts at the space, giving
     * "ab" and "cdef".
     */
    public static void wrapText( String str, Font font, int width,
            int lineWidth, ItemList list, int maxLines ) {
        int toLine = maxLines - 1;
        char[] chars = str.toCharArray();
        int startIndex = 0;
        int wordBreak = -1, wordBreak_width = 0;
        int width_running = 0;
        String word;
        // width_running already includes chars[i], so a line breaks when a character reaches the
        // width, not only when it passes it.
        for (int i = 0; i < chars.length && list.size < maxLines; i++) {
            int charWidth = font.charWidth( chars[ i ] );
            width_running += charWidth;
            if (chars[ i ] == '\n') {
                word = new String( chars, startIndex, i - startIndex );
                list.add( word );
                wordBreak = -1;
                startIndex = i + 1;
                width_running = 0;
                width = lineWidth;
            } else if (width_running >= width
                    && i > 0) {
                // On the last allowed line, the text before the overflowing character is added and
                // the rest of str is dropped.
                if (list.size == toLine) {
                    list.add( new String( chars, startIndex, i - startIndex ) );
                    break;
                }
                if (chars[ i ] != ' ' && chars[ i ] != '\t') {
                    if (wordBreak == -1) {
                        list.add( new String( chars, startIndex, i - startIndex ) );
                        startIndex = i;
                        width_running = font.charWidth( chars[ i ] );
                    } else {
                        // Breaking at the last space keeps the characters after it: their width,
                        // width_running minus the width up to the space, carries to the new line.
                        width_running -= wordBreak_width;
                        list.add( new String( chars, startIndex, wordBreak
                                - startIndex ) );
                        startIndex = wordBreak + 1;
                        wordBreak = -1;
                    }
                } else {
                    // When the overflowing character is itself a space or tab, the text before it
                    // becomes a line, unless an earlier break exists and subWord measures wider
                    // than the running width; then the line ends at that earlier break and i steps
                    // back one.
                    String subWord = new String( chars, startIndex, i
                            - startIndex );
                    if (wordBreak != -1
                            && font.stringWidth( subWord ) > width_running) {
                        if (i > startIndex + 1) {
                            i--;
                        }
                        list.add( new String( chars, startIndex, wordBreak
                                - startIndex ) );
                        startIndex = wordBreak;
                        width_running -= wordBreak_width;
                        wordBreak = i;
                        wordBreak_width = width_running;
                    } else {
                        list.add( subWord );
                        startIndex = i + 1;
                        width_running = 0;
                        wordBreak = -1;
                    }
                }
                // Every break switches to lineWidth for the lines that follow.
                width = lineWidth;
            } else if (chars[ i ] == ' ' || chars[ i ] == '\t') {
                wordBreak = i;
                wordBreak_width = width_running;
            }
        }
        // Whatever follows the last break becomes the final line if there is room, so an empty str
        // adds one empty line.
        if (list.size < maxLines) {
            list.add( new String( chars, startIndex, ( chars.length - startIndex ) ) );
        }
    }


    /**
     * Shortens str one character at a time until its width plus trunc's fits, then appends trunc,
     * so trunc is added even when str already fits. For example, with "Hello" 30 wide, trunc 8
     * wide and width 32, 38 is too wide, and "Hell" at 24 + 8 fits, giving "Hell" followed by
     * trunc.
     */
    public static String truncateText( String str, Font font, int width, String trunc ) {
        String txt = "";
        try {
            txt = str;
            int dotsWidth = font.stringWidth( trunc );
            int width_ = font.stringWidth( txt ) + dotsWidth;
            // A width narrower than trunc itself leaves only as much of trunc as fits.
            if ( width < dotsWidth ) {
                txt = trunc;
                dotsWidth = font.stringWidth( txt );
                while ( dotsWidth > width ) {
                    txt = txt.substring( 0, txt.length()-1 );
                    dotsWidth = font.stringWidth( txt );
                }
            }else {
                while ( width_ > width ) {
                    txt = txt.substring( 0, txt.length() - 1 );
                    width_ = font.stringWidth( txt ) + dotsWidth;
                }
                txt += trunc;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            txt = "";
        }

        return txt;
    }
}
