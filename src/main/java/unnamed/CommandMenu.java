package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Soft-key bar: softKey1 shows either shownCommand or the "Options" entry for the menu, and
 * softKey2 shows defaultCommand2. Every other command sits in commandSet and menuModel, which
 * are parallel lists: index i in one matches index i in the other, so every add or remove must
 * touch both.
 */
public final class CommandMenu extends Widget
{
    private LabeledCommand shownCommand;
    private LabeledCommand defaultCommand2;
    protected boolean menuOpen;
    protected boolean handled;
    private int menuTop;
    private boolean canScrollDown;
    private boolean canScrollUp;
    private LayerPainter menuBackground;
    private final ItemList commandSet;
    private final ScrollContainer menuModel;
    private final HashMap itemCommand;
    private final SoftKey softKey1;
    private final SoftKey softKey2;

    CommandMenu()
    {
        super(null, 0, 1, StyleConstants.DEFAULT);
        this.commandSet = new ItemList();
        this.menuModel = new ScrollContainer(StyleConstants.DEFAULT);
        this.menuModel.parent = this;
        this.itemCommand = new HashMap();
        this.softKey1 = new SoftKey(this);
        // the right soft key keeps to the right edge
        this.softKey1.alignRight = true;
        this.softKey2 = new SoftKey(this);
    }

    /**
     * Null commands, and commands already in the bar or the menu, are ignored. Types BACK, CANCEL
     * and EXIT compete for defaultCommand2. Any other command goes to softKey1 when that slot and the menu
     * are both empty, and into the menu otherwise.
     */
    public final void addCommand(LabeledCommand command, ItemListener cl)
    {
        if (command == this.shownCommand || command == this.defaultCommand2)
        {
            return;
        }
        if (command != null && !this.commandSet.contains(command))
        {
            int cmdType;
            MenuItem menuItem = new MenuItem(command, this, cl);
            this.itemCommand.put(command, menuItem);
            if ((cmdType = command.getCommandType()) == Command.BACK || cmdType == Command.CANCEL
                || cmdType == Command.EXIT)
            {
                if (this.defaultCommand2 == null)
                {
                    this.defaultCommand2 = command;
                    this.softKey2.setImage(null);
                    this.softKey2.setLabel(command.getLabel());
                    // Layout is redone only when it has been flagged, and the flag is cleared
                    // before updateBounds runs.
                    if ( needsLayout )
                    {
                        setNeedsLayout(false);
                        updateBounds();
                    }
                    return;
                }
                // A smaller getPriority value wins. The displaced default carries on down this
                // method with its own MenuItem, so it ends up on softKey1 or in the menu and is
                // not lost.
                if (this.defaultCommand2.getPriority() > command.getPriority())
                {
                    LabeledCommand swapCommand = this.defaultCommand2;
                    this.defaultCommand2 = command;
                    this.softKey2.setLabel(command.getLabel());
                    command = swapCommand;
                    menuItem = (MenuItem) this.itemCommand.get(command);
                }
            }
            // A second command turns softKey1 into the menu. The command shown there is appended
            // to the end of both lists, then the new command is placed by priority below. For
            // example, with A on softKey1, adding B gives a two-entry menu and clears
            // shownCommand.
            if (this.shownCommand != null)
            {
                MenuItem menuItem2 = (MenuItem) this.itemCommand.get(this.shownCommand);
                this.commandSet.add(this.shownCommand);
                this.menuModel.addItem(menuItem2);
                this.shownCommand = null;
            }
            else if (this.commandSet.size == 0)
            {
                this.shownCommand = command;
                this.softKey1.setLabel(command.getLabel());
                if ( needsLayout )
                {
                    setNeedsLayout(false);
                    updateBounds();
                }
                return;
            }
            this.insertItem(menuItem);
            if ( needsLayout )
            {
                setNeedsLayout(false);
                updateBounds();
            }
        }
    }

    /**
     * Throws IllegalArgumentException on null. A removed defaultCommand2 is refilled, first from
     * shownCommand (types BACK and CANCEL only) and otherwise from the menu.
     */
    public final void removeCommand(LabeledCommand command)
    {
        if (command == null)
        {
            throw new IllegalArgumentException();
        }
        this.itemCommand.remove(command);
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
        if (command == this.defaultCommand2)
        {
            this.defaultCommand2 = null;
            if (this.shownCommand != null)
            {
                if (this.shownCommand.getCommandType() == Command.BACK ||
                    this.shownCommand.getCommandType() == Command.CANCEL)
                {
                    this.defaultCommand2 = this.shownCommand;
                    this.softKey2.setLabel(this.shownCommand.getLabel());
                    this.shownCommand = null;
                }
                if ( needsLayout )
                {
                    setNeedsLayout(false);
                    updateBounds();
                }
                // Returns before the menu steps below.
                return;
            }
            if ((commandIndex = (this.findHighestPriorityIndex(true))) != -1)
            {
                // The selection is cleared first when it points at the entry being removed.
                if (commandIndex == this.menuModel.selectedIndex)
                {
                    this.menuModel.setSelectedIndex(-1);
                }
                this.defaultCommand2 = (LabeledCommand) (this.commandSet.removeAt(commandIndex));
                this.menuModel.removeItem(commandIndex);
                this.softKey2.setLabel(this.defaultCommand2.getLabel());
            }
        }
        if ((commandIndex = (this.commandSet.indexOf(command))) != -1)
        {
            if (commandIndex == this.menuModel.selectedIndex)
            {
                this.menuModel.setSelectedIndex(-1);
            }
            this.commandSet.removeAt(commandIndex);
            this.menuModel.removeItem(commandIndex);
        }
        // A menu left with exactly one entry collapses back onto softKey1 as shownCommand.
        if (this.commandSet.size == 1)
        {
            LabeledCommand lastCommand = (LabeledCommand) ( this.commandSet
                .removeAt(0) );
            this.menuModel
                .setSelectedIndex(-1);
            this.menuModel
                .removeItem(0);

            this.shownCommand = lastCommand;
            this.softKey1.setLabel(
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
     * STOP and EXIT, or -1 if there is none. Ties keep the earliest index. Priorities of 1000 or more are never
     * chosen. The scan stops at the first null slot of the backing array.
     */
    private int findHighestPriorityIndex(boolean menu)
    {
        Object[] items = this.commandSet.items;
        int i = 0;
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

    protected final void layoutChildren(int maxWidth, int width, int width2)
    {
        int spaceLeft, margin;
        Widget menuItem;
        if (this.menuOpen)
        {
            // The open menu spans from below the header to the bottom of the screen.
            margin = parentScreen.getHeaderHeight();
            spaceLeft = parentScreen.height;
            menuTop = margin;
            this.menuModel.setHeight(spaceLeft - margin);
            int menuHeight = this.menuModel.measureHeight( maxWidth,
                maxWidth, width2 );
            int below;
            // The height is reduced so the menu fits in the space below the header. For example,
            // with a screen height of 320, a header of 20 and a measured height of 310, below is
            // 9, so the height drops by 11 to 299.
            if ((below = (spaceLeft - menuHeight - 1)) <
                margin)
            {
                menuHeight -= margin - below;
            }
            // A negative Y places the menu above the bar by its own height.
            this.menuModel.positionY = -menuHeight;
            this.menuModel.positionX = 0;
            // Up is possible when entries are visible and the first is not selected. Down is
            // possible when content plus height exceeds the space and the last is not selected.
            this.canScrollUp = this.menuModel.visibleCount != 0 && this.menuModel.selectedIndex != 0;
            this.canScrollDown = ( this.menuModel.visibleCount
                                   + menuHeight ) > ( spaceLeft - margin )
                                 && this.menuModel.selectedIndex != this.commandSet.size - 1;
            this.softKey1.needsLayout = false;
            this.softKey1.setImage( null );
            this.softKey1.setText( "Select" );
            this.softKey2.needsLayout = false;
            this.softKey2.setText( "Cancel" );
        }
        else
        {
            // With nothing to show, the bar takes no space.
            if ( this.shownCommand == null && this.defaultCommand2 == null
                && this.commandSet.size == 0 )
            {
                this.minWidth = 0;
                minHeight = 0;
                return;
            }
            else
            {
                this.softKey2.needsLayout = false;
                if (this.defaultCommand2 != null)
                {
                    this.softKey2.setLabel( ((MenuItem) this.itemCommand.get(
                        this.defaultCommand2 )).getLabelText() );
                }
                else
                {
                    this.softKey2.setLabel( null );
                }
                this.softKey2.setImage( null );
                if ( this.commandSet.size > 0 )
                {
                    this.softKey1.needsLayout = false;
                    this.softKey1.setImage( null );
                    this.softKey1.setText( "Options" );
                }
            }
        }
        // Each soft key gets half the width: softKey2 the left half, softKey1 the right half. For
        // example, with a width of 240 and softKey1 prefWidth 80 with fillHorizontal, positionX is
        // 120 + 20 = 140.
        margin = width>>1;
        spaceLeft = margin;
        minHeight = Math.max(this.softKey2.measureHeight( spaceLeft, spaceLeft, width2 ),
                this.softKey1.measureHeight( spaceLeft, spaceLeft, width2 ) );
        menuItem = this.softKey1;
        menuItem.positionX = spaceLeft;
        if (menuItem.prefWidth < spaceLeft)
        {
            // fillHorizontal centres the key in its half, and alignRight pushes it to the far
            // edge.
            if (menuItem.fillHorizontal)
            {
                menuItem.positionX += (spaceLeft - menuItem.prefWidth) / 2;
            }
            else if (menuItem.alignRight)
            {
                menuItem.positionX += (spaceLeft - menuItem.prefWidth);
            }
        }
        menuItem = this.softKey2;
        menuItem.positionX = 0;
        if (menuItem.prefWidth < spaceLeft)
        {
            if (menuItem.fillHorizontal)
            {
                menuItem.positionX += (spaceLeft - menuItem.prefWidth) / 2;
            }
            else if (menuItem.alignRight)
            {
                menuItem.positionX += (spaceLeft - menuItem.prefWidth);
            }
        }
        // isRightAligned() centres softKey1 vertically, isCentered() puts it at the bottom, and
        // anything else puts it at the top.
        if (this.softKey1.isRightAligned())
        {
            this.softKey1.positionY = ((minHeight -
                this.softKey1.prefHeight) >> 1);
        }
        else if (this.softKey1.isCentered())
        {
            this.softKey1.positionY = minHeight -
                this.softKey1.prefHeight;
        }
        else
        {
            this.softKey1.positionY = 0;
        }
        this.minWidth = width;
    }

    /**
     * While the menu is open, the screen below the header is covered by menuBackground before the
     * bar paints its own background.
     */
    protected final void paintBackground(int offsetX, int offsetY, int width, int height, Graphics g)
    {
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
        boolean shouldPaintOptions = false;
        boolean shouldPaintKey1 = false;
        if ( this.menuOpen )
        {
            shouldPaintOptions = true;
            shouldPaintKey1 = true;
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            height = Math.max( positionY - this.menuTop,
                parentScreen.height - this.menuTop );
            // The menu is clipped to the area from menuTop down, and the old clip is restored so
            // the soft keys below paint unclipped.
            g.setClip( 0, this.menuTop, parentScreen.width, height );
            this.menuModel.paint( offsetX + this.menuModel.positionX, offsetY
                + this.menuModel.positionY, offsetX + this.menuModel.positionX,
                offsetX + this.menuModel.positionX + this.menuModel.prefWidth, g );
            g.setClip( clipX, clipY, clipWidth, clipHeight );
        }
        else
        {
            // shouldPaintKey1 drives softKey1 and shouldPaintOptions drives softKey2.
            if ( this.shownCommand != null || this.commandSet.size > 0 )
            {
                shouldPaintKey1 = true;
            }
            if ( this.defaultCommand2 != null )
            {
                shouldPaintOptions = true;
            }
        }
        if ( shouldPaintKey1 )
        {
            width = offsetX + this.softKey1.positionX;
            this.softKey1.paint( width, offsetY + this.softKey1.positionY,
                width, width + this.softKey1.prefWidth, g );
        }
        if ( shouldPaintOptions )
        {
            width = offsetX + this.softKey2.positionX;
            this.softKey2.paint( width, offsetY + this.softKey2.positionY,
                width, width + this.softKey2.prefWidth, g );
        }
    }

    /**
     * Acts only on a real change. Opening with an empty menu is ignored.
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
            // Opening always starts on the first entry.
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
                if (this.softKey2 != null)
                {
                    this.softKey2.beginPress();
                }
                this.handled = true;
                Input.deferInput( 25 );
                this.menuModel.keyPressed(0, Canvas.LEFT);
                return true;
            }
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
            return true;
        }
        else if (this.shownCommand != null && KeyUtil.isSelectKey(keyCode, action)
                 && this.softKey1.getVisibility() != 0)
        {
            this.handled = true;
            Input.deferInput( 25 );
            this.softKey1.beginPress();
            return true;
        }
        if (this.defaultCommand2 != null && KeyUtil.isCancelKey(keyCode, action)
            && this.softKey2.getVisibility() != 0)
        {
            this.handled = true;
            Input.deferInput( 25 );
            this.softKey2.beginPress();
            return true;
        }
        // A select press is taken even when softKey1 has no command.
        if (KeyUtil.isSelectKey(keyCode, action))
        {
            this.handled = true;
            if (this.softKey1 != null)
            {
                this.softKey1.beginPress();
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * With the menu open every key is consumed. With it closed, keys this bar does not use go to
     * the superclass.
     */
    protected final boolean keyReleased(int keyCode, int action)
    {
        if (this.menuOpen)
        {
            if (KeyUtil.isSelectKey(keyCode, action))
            {
                this.handled = true;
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
                if (this.softKey2 != null)
                {
                    this.softKey2.endPress();
                }
                this.setMenuOpen(false);
                return true;
            }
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
                 && this.softKey1.getVisibility() != 0)
        {
            this.handled = true;
            this.softKey1.endPress();
            // The shown command is fired after the action is released.
            this.parentScreen.dispatchCommand(this.shownCommand);
            return true;
        }
        if (this.defaultCommand2 != null && KeyUtil.isCancelKey(keyCode, action)
            && this.softKey2.getVisibility() != 0)
        {
            this.handled = true;
            this.softKey2.endPress();
            this.parentScreen.dispatchCommand(this.defaultCommand2);
            return true;
        }
        if (KeyUtil.isSelectKey(keyCode, action))
        {
            this.handled = true;
            if (this.softKey1 != null)
            {
                this.softKey1.endPress();
            }
            // Select opens the menu only if it has entries; otherwise the action falls through to the
            // superclass.
            if (this.commandSet.size > 0)
            {
                this.setMenuOpen(true);
                return true;
            }
        }
        return super.keyReleased(keyCode, action);
    }

    protected final boolean pointerHit(int offsetX, int offsetY)
    {
        return false;
    }

    public final void setStyle(ItemListener style)
    {
        // Created once and kept across later style changes.
        if ( this.menuBackground == null )
        {
            this.menuBackground = new Overlay( 0x88000000 );
        }
        super.setStyle( style );
    }

    public final void onTick(long millis, DirtyRegion r)
    {
        super.onTick(millis, r);
        // The menu animates only while it is open.
        if (this.menuOpen)
        {
            this.menuModel.onTick(millis, r);
        }
    }

    /**
     * Keeps both lists in ascending priority. The new entry goes before the first one with a
     * strictly greater value, so equal priorities keep their arrival order. For example, with [1,
     * 3, 3], a 3 lands at index 3 and a 2 at index 1. An entry already present is left alone.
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
        if (!replaced)
        {
            this.commandSet.add(cmd);
            this.menuModel.addItem(item);
        }
    }


    /**
     * Returns the key found first in itemCommand's bucket order, which follows hashing, not
     * insertion order. With an empty map, cmnds has length 0 and the final read throws
     * ArrayIndexOutOfBoundsException.
     */
    public final LabeledCommand getFirstCommand(int ore)
    {
        Object[] cmnds = new Object[this.itemCommand.size];
        int cmndIndex = 0;
        for (int i = 0; i < this.itemCommand.buckets.length; i++)
        {
            MapEntry e = this.itemCommand.buckets[i];
            while (e != null)
            {
                cmnds[cmndIndex] = e.key;
                cmndIndex++;
                e = e.next;
            }
        }
        return (LabeledCommand) cmnds[ 0 ];
    }

    protected final void onHide()
    {
        super.onHide();
        // Closing on hide makes the next show start with the menu closed.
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
