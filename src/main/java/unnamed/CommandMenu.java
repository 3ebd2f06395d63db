/*
 * Runs a two-soft-key command bar and its pop-up menu for a screen. addCommand and removeCommand
 * place each command as backCommand, as shownCommand, or in the priority-ordered menu, keeping
 * menuItems, commandSet and menuModel in step, and run updateBounds when a layout is pending.
 * layoutChildren, the paint methods and the key handlers all branch on menuOpen. When closed, the
 * keys show command labels or "Options"; when open, the menu sits above the bar over
 * menuBackground and the keys read "Select" and "Cancel". Outside the menu, a press only marks a
 * soft key as pressed, and the matching release either dispatches a command through
 * parentScreen.dispatchCommand or opens the menu.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Soft-key bar: rightSoftKey shows either shownCommand or the "Options" entry for the menu, and
 * leftSoftKey shows backCommand. Every other command sits in commandSet and menuModel, which
 * are parallel lists: index i in one matches index i in the other, so every add or remove must
 * touch both.
 */
public final class CommandMenu extends Widget
{
    /**
     * Command shown on rightSoftKey when it is the only non-back command; in this class it is set
     * only while commandSet is empty.
     */
    private LabeledCommand shownCommand;
    /**
     * Command bound to leftSoftKey, fired on release of a cancel key while the menu is closed.
     */
    private LabeledCommand backCommand;
    /**
     * When true, layoutChildren, the paint methods and both key handlers work on the open menu
     * instead of the soft-key labels.
     */
    protected boolean menuOpen;
    /**
     * Set true whenever a key handler takes an event; only keyPressed clears it, at its start.
     */
    protected boolean handled;
    /**
     * Top edge of the open menu, set to the header height by layoutChildren and used as the clip
     * top in paintContent.
     */
    private int menuTop;
    /**
     * canScrollDown and canScrollUp are recomputed on each open-menu layout from the selection and
     * the measured menu height.
     */
    private boolean canScrollDown;
    private boolean canScrollUp;
    private LayerPainter menuBackground;
    private final ItemList commandSet;
    private final ScrollContainer menuModel;
    /**
     * Maps every added command, including backCommand and shownCommand, to its MenuItem; unlike
     * commandSet it keeps no order.
     */
    private final HashMap menuItems;
    private final SoftKey rightSoftKey;
    private final SoftKey leftSoftKey;

    CommandMenu()
    {
        super(null, 0, 1, StyleConstants.DEFAULT);
        this.commandSet = new ItemList();
        this.menuModel = new ScrollContainer(StyleConstants.DEFAULT);
        this.menuModel.parent = this;
        this.menuItems = new HashMap();
        this.rightSoftKey = new SoftKey(this);
        // the right soft key keeps to the right edge
        this.rightSoftKey.alignRight = true;
        this.leftSoftKey = new SoftKey(this);
    }

    /**
     * Null commands, and commands already in the bar or the menu, are ignored. Types BACK, CANCEL
     * and EXIT compete for backCommand. Any other command goes to rightSoftKey when that slot and
     * the menu are both empty, and into the menu otherwise.
     */
    public final void addCommand(LabeledCommand command, ItemListener cl)
    {
        // A null command returns here whenever either slot is empty, and is skipped by the next
        // test otherwise.
        if (command == this.shownCommand || command == this.backCommand)
        {
            return;
        }
        if (command != null && !this.commandSet.contains(command))
        {
            int cmdType;
            // Every new command gets a MenuItem in menuItems, even one that ends on a soft key,
            // because layoutChildren reads the backCommand label through it.
            MenuItem menuItem = new MenuItem(command, this, cl);
            this.menuItems.put(command, menuItem);
            if ((cmdType = command.getCommandType()) == Command.BACK || cmdType == Command.CANCEL
                || cmdType == Command.EXIT)
            {
                if (this.backCommand == null)
                {
                    this.backCommand = command;
                    // The first back-type command takes the empty left slot whatever its priority,
                    // and the key's image is cleared so the label shows.
                    this.leftSoftKey.setImage(null);
                    this.leftSoftKey.setLabel(command.getLabel());
                    // When a layout is pending, the flag is cleared and updateBounds runs at once;
                    // the same step closes the other paths below.
                    if ( needsLayout )
                    {
                        setNeedsLayout(false);
                        updateBounds();
                    }
                    return;
                }
                // A smaller getPriority value wins. The displaced default carries on down this
                // method with its own MenuItem, so it ends up on rightSoftKey or in the menu and is
                // not lost.
                if (this.backCommand.getPriority() > command.getPriority())
                {
                    LabeledCommand swapCommand = this.backCommand;
                    this.backCommand = command;
                    this.leftSoftKey.setLabel(command.getLabel());
                    command = swapCommand;
                    menuItem = (MenuItem) this.menuItems.get(command);
                }
            }
            // A second command turns rightSoftKey into the menu. The command shown there is
            // appended to the end of both lists, then the new command is placed by priority
            // below. For example, with A on rightSoftKey, adding B gives a two-entry menu and
            // clears shownCommand.
            if (this.shownCommand != null)
            {
                MenuItem menuItem2 = (MenuItem) this.menuItems.get(this.shownCommand);
                this.commandSet.add(this.shownCommand);
                this.menuModel.addItem(menuItem2);
                this.shownCommand = null;
            }
            else if (this.commandSet.size == 0)
            {
                // With no menu, the command takes rightSoftKey directly and stays out of
                // commandSet and menuModel.
                this.shownCommand = command;
                this.rightSoftKey.setLabel(command.getLabel());
                if ( needsLayout )
                {
                    setNeedsLayout(false);
                    updateBounds();
                }
                return;
            }
            // insertItem keeps the menu in ascending getPriority order: with entries of priority 1
            // and 3, a command of priority 2 lands at index 1.
            this.insertItem(menuItem);
            if ( needsLayout )
            {
                setNeedsLayout(false);
                updateBounds();
            }
        }
    }

    /**
     * Throws IllegalArgumentException on null. A removed backCommand is refilled, first from
     * shownCommand (types BACK and CANCEL only) and otherwise from the menu.
     */
    public final void removeCommand(LabeledCommand command)
    {
        if (command == null)
        {
            throw new IllegalArgumentException();
        }
        // The mapping goes first, so a command found nowhere else only loses its menuItems entry.
        this.menuItems.remove(command);
        int commandIndex;
        if (command == this.shownCommand)
        {
            this.shownCommand = null;
            if (needsLayout)
            {
                setNeedsLayout(false);
                updateBounds();
            }
        }
        if (command == this.backCommand)
        {
            this.backCommand = null;
            // shownCommand exists only while the menu is empty, so there is nothing to refill from
            // or remove, and the method ends here; a shownCommand of another type stays on
            // rightSoftKey and leaves the left slot empty.
            if (this.shownCommand != null)
            {
                if (this.shownCommand.getCommandType() == Command.BACK ||
                    this.shownCommand.getCommandType() == Command.CANCEL)
                {
                    this.backCommand = this.shownCommand;
                    this.leftSoftKey.setLabel(this.shownCommand.getLabel());
                    this.shownCommand = null;
                }
                if ( needsLayout )
                {
                    setNeedsLayout(false);
                    updateBounds();
                }
                return;
            }
            // Otherwise the menu's back-like entry with the smallest priority value moves to
            // leftSoftKey; unlike addCommand, type STOP counts here.
            if ((commandIndex = (this.findHighestPriorityIndex(true))) != -1)
            {
                // A selection on the row about to go is cleared first, so menuModel is not left
                // selecting it.
                if (commandIndex == this.menuModel.selectedIndex)
                {
                    this.menuModel.setSelectedIndex(-1);
                }
                // Both parallel lists drop the same index together.
                this.backCommand = (LabeledCommand) (this.commandSet.removeAt(commandIndex));
                this.menuModel.removeItem(commandIndex);
                this.leftSoftKey.setLabel(this.backCommand.getLabel());
            }
        }
        // The removed command also leaves the menu if it is there, found by a fresh index lookup
        // after any refill above.
        if ((commandIndex = (this.commandSet.indexOf(command))) != -1)
        {
            if (commandIndex == this.menuModel.selectedIndex)
            {
                this.menuModel.setSelectedIndex(-1);
            }
            this.commandSet.removeAt(commandIndex);
            this.menuModel.removeItem(commandIndex);
        }
        // A menu left with exactly one entry collapses back onto rightSoftKey as shownCommand.
        if (this.commandSet.size == 1)
        {
            LabeledCommand lastCommand = (LabeledCommand) ( this.commandSet
                .removeAt(0) );
            // Selection is cleared before index 0 goes, since the one remaining row may be the
            // selected one.
            this.menuModel
                .setSelectedIndex(-1);
            this.menuModel
                .removeItem(0);

            this.shownCommand = lastCommand;
            this.rightSoftKey.setLabel(
                lastCommand.getLabel());
        }
        if ( this.isNeedsLayout() )
        {
            setNeedsLayout(false);
            updateBounds();
        }
    }

    /**
     * Returns the commandSet index with the smallest getPriority value among types BACK, CANCEL,
     * STOP and EXIT, or -1 if there is none. Ties keep the earliest index. Priorities of 1000 or
     * more are never chosen. The scan stops at the first null slot of the backing array.
     */
    private int findHighestPriorityIndex(boolean menu)
    {
        Object[] items = this.commandSet.items;
        int i = 0;
        // For example, BACK 5, EXIT 2 and CANCEL 2 at indices 0, 1 and 2 give 1: index 1 lowers
        // the bound to 2, and index 2 does not go below it.
        int lowestPriority = 1000;
        int index = -1;
        LabeledCommand cmd;
        while ((i < items.length) &&
               ((cmd = (LabeledCommand) items[i]) != null))
        {
            int commandType;
            if ((commandType = cmd.getCommandType()) == Command.BACK ||
                commandType == Command.CANCEL ||
                commandType == Command.STOP ||
                commandType == Command.EXIT)
            {
                if (cmd.getPriority() < lowestPriority)
                {
                    lowestPriority = cmd.getPriority();
                    index = i;
                }
            }
            i++;
        }
        return index;
    }

    /**
     * Lays out whichever state menuOpen selects, then always places both soft keys in halves of
     * width and sets minHeight to the taller key; only an empty closed bar returns early with a
     * zero size.
     */
    protected final void layoutChildren(int parentWidth, int width, int height)
    {
        int spaceLeft, margin;
        Widget softKey;
        if (this.menuOpen)
        {
            // margin and spaceLeft hold the header height and the screen height here, and are
            // reused below for the half width.
            margin = parentScreen.getHeaderHeight();
            spaceLeft = parentScreen.height;
            menuTop = margin;
            this.menuModel.setHeight(spaceLeft - margin);
            int menuHeight = this.menuModel.measureHeight( parentWidth,
                parentWidth, height );
            int below;
            // A menu that would leave less than the header height free above it is shortened by
            // the shortfall. With a screen of 320, a header of 20 and a measured menu of 310,
            // below is 9, so menuHeight drops by 11 to 299.
            if ((below = (spaceLeft - menuHeight - 1)) <
                margin)
            {
                menuHeight -= margin - below;
            }
            // A negative positionY puts the menu menuHeight pixels above this bar's own top, so it
            // rises from the bar.
            this.menuModel.positionY = -menuHeight;
            this.menuModel.positionX = 0;
            this.canScrollUp = this.menuModel.visibleCount != 0 && this.menuModel.selectedIndex != 0;
            this.canScrollDown = ( this.menuModel.visibleCount
                                   + menuHeight ) > ( spaceLeft - margin )
                                 && this.menuModel.selectedIndex != this.commandSet.size - 1;
            // While open, the keys show fixed texts; the closed branch restores the command labels
            // on the next layout.
            this.rightSoftKey.needsLayout = false;
            this.rightSoftKey.setImage( null );
            this.rightSoftKey.setText( "Select" );
            this.leftSoftKey.needsLayout = false;
            this.leftSoftKey.setText( "Cancel" );
        }
        else
        {
            // An empty bar takes no space and skips soft-key placement.
            if ( this.shownCommand == null && this.backCommand == null
                && this.commandSet.size == 0 )
            {
                this.minWidth = 0;
                minHeight = 0;
                return;
            }
            else
            {
                this.leftSoftKey.needsLayout = false;
                if (this.backCommand != null)
                {
                    // The left label comes from backCommand's MenuItem, so backCommand must still
                    // be mapped in menuItems.
                    this.leftSoftKey.setLabel( ((MenuItem) this.menuItems.get(
                        this.backCommand )).getLabelText() );
                }
                else
                {
                    this.leftSoftKey.setLabel( null );
                }
                this.leftSoftKey.setImage( null );
                // With a menu, rightSoftKey reads Options; otherwise it keeps the label addCommand
                // or removeCommand gave it.
                if ( this.commandSet.size > 0 )
                {
                    this.rightSoftKey.needsLayout = false;
                    this.rightSoftKey.setImage( null );
                    this.rightSoftKey.setText( "Options" );
                }
            }
        }
        // Each soft key gets half the width: leftSoftKey the left half, rightSoftKey the right half.
        // For example, with a width of 240 and rightSoftKey prefWidth 80 with fillHorizontal,
        // positionX is 120 + 20 = 140.
        margin = width>>1;
        spaceLeft = margin;
        // Both keys are measured at half width, and the bar is as tall as the taller one.
        minHeight = Math.max(this.leftSoftKey.measureHeight( spaceLeft, spaceLeft, height ),
                this.rightSoftKey.measureHeight( spaceLeft, spaceLeft, height ) );
        softKey = this.rightSoftKey;
        softKey.positionX = spaceLeft;
        if (softKey.prefWidth < spaceLeft)
        {
            if (softKey.fillHorizontal)
            {
                softKey.positionX += (spaceLeft - softKey.prefWidth) / 2;
            }
            else if (softKey.alignRight)
            {
                softKey.positionX += (spaceLeft - softKey.prefWidth);
            }
        }
        softKey = this.leftSoftKey;
        // leftSoftKey starts at the left edge; with neither flag set it stays at 0.
        softKey.positionX = 0;
        if (softKey.prefWidth < spaceLeft)
        {
            if (softKey.fillHorizontal)
            {
                softKey.positionX += (spaceLeft - softKey.prefWidth) / 2;
            }
            else if (softKey.alignRight)
            {
                softKey.positionX += (spaceLeft - softKey.prefWidth);
            }
        }
        // isRightAligned() centres rightSoftKey vertically, isCentered() puts it at the bottom, and
        // anything else puts it at the top.
        if (this.rightSoftKey.isRightAligned())
        {
            // For example, a bar height of 20 and a key prefHeight of 14 give positionY 3.
            this.rightSoftKey.positionY = ((minHeight -
                this.rightSoftKey.prefHeight) >> 1);
        }
        else if (this.rightSoftKey.isCentered())
        {
            this.rightSoftKey.positionY = minHeight -
                this.rightSoftKey.prefHeight;
        }
        else
        {
            this.rightSoftKey.positionY = 0;
        }
        // The bar claims the full width it was given.
        this.minWidth = width;
    }

    protected final void paintBackground(int offsetX, int offsetY, int width, int height, Graphics g)
    {
        // menuBackground covers the screen from the bottom of the header down while the menu is
        // open, and is drawn before the bar's own background.
        if (this.menuOpen && this.menuBackground != null) {
            int screenWidth = parentScreen.width;
            int top = parentScreen
                .getHeaderHeight();
            int bottomAvailable = parentScreen.height;
            this.menuBackground.draw( 0, top, screenWidth, bottomAvailable - top,
                g );
        }
        super.paintBackground( offsetX, offsetY, width, height, g );
    }

    protected final void paintContent(int offsetX, int offsetY, int width,
        int height, Graphics g)
    {
        boolean shouldPaintLeftKey = false;
        boolean shouldPaintRightKey = false;
        // Both keys are painted while open, showing Select and Cancel.
        if ( this.menuOpen )
        {
            shouldPaintLeftKey = true;
            shouldPaintRightKey = true;
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            // The clip runs from menuTop down by the larger of the gap to this bar and the rest of
            // the screen, so the menu can draw above the bar.
            height = Math.max( positionY - this.menuTop,
                parentScreen.height - this.menuTop );
            g.setClip( 0, this.menuTop, parentScreen.width, height );
            this.menuModel.paint( offsetX + this.menuModel.positionX, offsetY
                + this.menuModel.positionY, offsetX + this.menuModel.positionX,
                offsetX + this.menuModel.positionX + this.menuModel.prefWidth, g );
            // The caller's clip is restored so the soft keys drawn next are not cut to the menu
            // area.
            g.setClip( clipX, clipY, clipWidth, clipHeight );
        }
        else
        {
            // The right key carries either shownCommand or, with a menu, Options.
            if ( this.shownCommand != null || this.commandSet.size > 0 )
            {
                shouldPaintRightKey = true;
            }
            if ( this.backCommand != null )
            {
                shouldPaintLeftKey = true;
            }
        }
        if ( shouldPaintRightKey )
        {
            // width is reused as the key's absolute x, passed both as x and as the left bound.
            width = offsetX + this.rightSoftKey.positionX;
            this.rightSoftKey.paint( width, offsetY + this.rightSoftKey.positionY,
                width, width + this.rightSoftKey.prefWidth, g );
        }
        if ( shouldPaintLeftKey )
        {
            width = offsetX + this.leftSoftKey.positionX;
            this.leftSoftKey.paint( width, offsetY + this.leftSoftKey.positionY,
                width, width + this.leftSoftKey.prefWidth, g );
        }
    }

    /**
     * Acts only on a real change of state; opening with an empty menu does nothing, and a
     * successful open always starts with the first entry selected.
     */
    protected final void setMenuOpen(boolean open)
    {
        if (!open && this.menuOpen)
        {
            this.menuModel.onHide();
            this.menuOpen = open;
            this.needsLayout = false;
        }
        else if (open && !this.menuOpen)
        {
            if (this.commandSet.size == 0)
            {
                return;
            }
            this.menuOpen = open;
            this.needsLayout = false;
            this.menuModel.setSelectedIndex(0);
            this.menuModel.onShow();
        }
    }

    /**
     * A key press starts a press with beginPress, and the matching keyReleased ends it with
     * endPress. The return value is false only when nothing here took the input.
     */
    protected final boolean keyPressed(int keyCode, int action)
    {
        // handled is reset for each press, so it tells whether this press was taken.
        this.handled = false;
        if (this.menuOpen)
        {
            if (KeyUtil.isSelectKey(keyCode, action))
            {
                this.handled = true;
                Input.deferInput( 25 );
                ((MenuItem) this.menuModel.getSelectedItem())
                    .keyPressed(0, Canvas.FIRE);
                return true;
            }
            else if (KeyUtil.isCancelKey(keyCode, action) || keyCode == -11)
            {
                // A cancel key, or key code -11, marks leftSoftKey pressed and reaches the menu as
                // LEFT.
                if (this.leftSoftKey != null)
                {
                    this.leftSoftKey.beginPress();
                }
                this.handled = true;
                Input.deferInput( 25 );
                this.menuModel.keyPressed(0, Canvas.LEFT);
                return true;
            }
            // Other keys go to the menu first; only keys it declines are tried as digit shortcuts.
            if (this.menuModel.keyPressed(keyCode, action))
            {
                setNeedsLayout(false);
            }
            else if (keyCode >= '1' && keyCode <= '9')
            {
                int itemIndex;
                MenuItem item;
                if ((itemIndex = keyCode - '1') < this.commandSet.size)
                {
                    item = (MenuItem) this.menuModel.getItem(itemIndex);
                    if (item.getVisibility() != 0)
                    {
                        if (!item.attached)
                        {
                            this.menuModel.setSelectedIndex(itemIndex);
                        }
                        return item.keyPressed(0, Canvas.FIRE);
                    }
                }
            }
            // While open, every key that reaches this point reports true, so nothing behind the
            // menu receives it.
            return true;
        }
        else if (this.shownCommand != null && KeyUtil.isSelectKey(keyCode, action)
                 && this.rightSoftKey.getVisibility() != 0)
        {
            this.handled = true;
            Input.deferInput( 25 );
            this.rightSoftKey.beginPress();
            return true;
        }
        // With the menu closed, a cancel key presses leftSoftKey only when there is a backCommand
        // and the key is visible.
        if (this.backCommand != null && KeyUtil.isCancelKey(keyCode, action)
            && this.leftSoftKey.getVisibility() != 0)
        {
            this.handled = true;
            Input.deferInput( 25 );
            this.leftSoftKey.beginPress();
            return true;
        }
        // A select press is taken even when rightSoftKey has no command.
        if (KeyUtil.isSelectKey(keyCode, action))
        {
            this.handled = true;
            if (this.rightSoftKey != null)
            {
                this.rightSoftKey.beginPress();
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Completes what keyPressed began: while open it feeds releases to the menu or its selected
     * item; while closed it dispatches shownCommand or backCommand, or opens the menu.
     */
    protected final boolean keyReleased(int keyCode, int action)
    {
        if (this.menuOpen)
        {
            if (KeyUtil.isSelectKey(keyCode, action))
            {
                this.handled = true;
                // The selected item's FIRE release decides the return value.
                return ((MenuItem) this.menuModel.getSelectedItem()).keyReleased(0, Canvas.FIRE);
            }
            else if (KeyUtil.isCancelKey(keyCode, action) || keyCode == -11)
            {
                this.handled = true;
                int index = this.menuModel.selectedIndex;
                // a cancel that only moved the selection keeps the menu open
                if (this.menuModel.keyReleased(0, Canvas.LEFT)
                    && index == this.menuModel.selectedIndex)
                {
                    return true;
                }
                // Reached when the menu does not take LEFT or its selection changes; the left key
                // is released and the menu closes.
                if (this.leftSoftKey != null)
                {
                    this.leftSoftKey.endPress();
                }
                this.setMenuOpen(false);
                return true;
            }
            // Remaining keys follow keyPressed: the menu first, then 1 to 9 as direct row picks.
            if (this.menuModel.keyReleased(keyCode, action))
            {
                setNeedsLayout(false);
            }
            else if (keyCode >= '1' && keyCode <= '9')
            {
                int itemIndex;
                MenuItem item;
                if ((itemIndex = keyCode - '1') < this.commandSet.size)
                {
                    item = (MenuItem) this.menuModel.getItem(itemIndex);
                    if (item.getVisibility() != 0)
                    {
                        if (!item.attached)
                        {
                            this.menuModel.setSelectedIndex(itemIndex);
                        }
                        return item.keyReleased(0, Canvas.FIRE);
                    }
                }
            }
            return true;
        }
        else if (this.shownCommand != null && KeyUtil.isSelectKey(keyCode, action)
                 && this.rightSoftKey.getVisibility() != 0)
        {
            this.handled = true;
            this.rightSoftKey.endPress();
            // The shown command is fired after the key is released.
            this.parentScreen.dispatchCommand(this.shownCommand);
            return true;
        }
        if (this.backCommand != null && KeyUtil.isCancelKey(keyCode, action)
            && this.leftSoftKey.getVisibility() != 0)
        {
            this.handled = true;
            this.leftSoftKey.endPress();
            // backCommand is likewise fired only on release.
            this.parentScreen.dispatchCommand(this.backCommand);
            return true;
        }
        if (KeyUtil.isSelectKey(keyCode, action))
        {
            this.handled = true;
            if (this.rightSoftKey != null)
            {
                this.rightSoftKey.endPress();
            }
            // A select release with no shownCommand opens the menu when it has entries; with an
            // empty menu it falls through to Widget's handling.
            if (this.commandSet.size > 0)
            {
                this.setMenuOpen(true);
                return true;
            }
        }
        return super.keyReleased(keyCode, action);
    }

    /**
     * Always reports no hit, so the bar takes no pointer input.
     */
    protected final boolean pointerHit(int offsetX, int offsetY)
    {
        return false;
    }

    /**
     * menuBackground is created once, on the first style set, and kept across later calls;
     * paintBackground draws it only while the menu is open.
     */
    public final void setStyle(ItemListener style)
    {
        if ( this.menuBackground == null )
        {
            this.menuBackground = new Overlay( 0x88000000 );
        }
        super.setStyle( style );
    }

    public final void onTick(long millis, DirtyRegion r)
    {
        super.onTick(millis, r);
        // The menu advances on ticks only while it is open.
        if (this.menuOpen)
        {
            this.menuModel.onTick(millis, r);
        }
    }

    /**
     * Keeps commandSet and menuModel sorted by ascending getPriority, adding to both at the same
     * index. A new entry goes before the first entry with a strictly larger value, so it follows
     * any of equal priority: into priorities 1, 2, 2, 5 a priority-2 item goes at index 3. A
     * command already present, or a null item, is ignored.
     */
    private void insertItem(MenuItem item)
    {
        if (item == null)
        {
            return;
        }
        boolean replaced;
        LabeledCommand cmd;
        int priority;
        priority = (cmd = item.command).getPriority();
        if (this.commandSet.size == 0)
        {
            this.commandSet.add(cmd);
            this.menuModel.addItem(item);
            return;
        }
        LabeledCommand[] commands = (LabeledCommand[]) this.commandSet
            .toArray(new LabeledCommand[this.commandSet.size]);
        replaced = false;
        for (int i = 0; i < commands.length; i++)
        {
            LabeledCommand currentCommand;
            if (cmd == (currentCommand = commands[i]))
            {
                return;
            }
            if (currentCommand.getPriority() > priority)
            {
                this.commandSet.insert( i, cmd );
                this.menuModel.insertItem( i, item );
                replaced = true;
                break;
            }
        }
        // No larger priority was found, so the item goes last.
        if (!replaced)
        {
            this.commandSet.add(cmd);
            this.menuModel.addItem(item);
        }
    }


    /**
     * Returns the key found first in menuItems's bucket order, which follows hashing, not
     * insertion order. With an empty map, cmnds has length 0 and the final read throws
     * ArrayIndexOutOfBoundsException.
     */
    public final LabeledCommand getFirstCommand(int ore)
    {
        // Each bucket's chain is followed through next, so every key lands in cmnds in bucket
        // order.
        Object[] cmnds = new Object[this.menuItems.size];
        int cmndIndex = 0;
        for (int i = 0; i < this.menuItems.buckets.length; i++)
        {
            MapEntry e = this.menuItems.buckets[i];
            while (e != null)
            {
                cmnds[cmndIndex] = e.key;
                cmndIndex++;
                e = e.next;
            }
        }
        return (LabeledCommand) cmnds[ 0 ];
    }

    /**
     * Hiding the bar closes an open menu, which also runs the menu's onHide through setMenuOpen.
     */
    protected final void onHide()
    {
        super.onHide();
        if (this.menuOpen)
        {
            this.setMenuOpen(false);
        }
    }
    protected final void onShow()
    {
        super.onShow();
    }
}
