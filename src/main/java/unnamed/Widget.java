package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Base for laid-out items. needsLayout is true once layoutContent has run and false when the
 * layout must be redone.
 */
public abstract class Widget implements TickListener {
	/**
	 * List of shared widget commands.
	 */
	private static final ItemList commandList = new ItemList();

	/** Layout flags taken from the style */
	protected int flags;

	/** Default Command */
	protected LabeledCommand defaultCommand;

	/**
	 * Set once the layout has been computed; cleared by invalidate().
	 */
	boolean needsLayout;

	/** Background properties */
	public LayerPainter background;

	/** Border properties */
	protected Insets insets;

	/** Style properties */
	protected ItemListener style;

	/** Preferred Width */
	public int prefWidth;

	/** Preferred Height */
	public int prefHeight;

	// Style properties
	protected int spacingLeft;

	protected int spacingTop;

	protected int spacingRight;

	protected int spacingBottom;

	protected int paddingLeft;

	protected int paddingRight;

	protected int borderLeft;

	protected int borderTop;

	protected int borderRight;

	protected int borderBottom;

	protected int minWidth;

	protected int minHeight;

	/** Width of the area painted by the background */
	protected int contentWidth;

	protected int contentHeight;

	/**
	 * Item visibility state. 0 means hidden.
	 */
	public int visibility;

	/**
	 * If attached to a screen, it points to that screen.
	 */
	protected KeyUtil parentScreen;

	/**
	 * Indicates whether the current ItemStyle has been applied.
	 */
	protected boolean styleApplied;

	/**
	 * Points to a parent item, if set.
	 */
	protected Widget parent;

	/** Commands attached to this item */
	protected ItemList commands;

	/**
	 * Set when the layout flags request horizontal fill.
	 */
	protected boolean fillHorizontal;

	/**
	 * Indicates items which can use extra widths
	 */
	protected boolean expandWidth;

	/**
	 * Indicates whether the item is right - aligned.
	 */
	protected boolean alignRight;

	public int positionX;

	public int positionY;

	/**
	 * Offset of the content from the item origin.
	 */
	protected int offsetX;

	protected int offsetY;

	protected int uninitialized = -9999;

	protected int cachedX;

	protected int cachedY;

	protected int cachedHeight;

	/** Set while the focus style is applied */
	public boolean attached;

	/**
	 * Style used for the label
	 */
	private ItemListener labelStyle = StyleConstants.DEFAULT;

	// ---------------------------------------
	//  Title Label
	// ---------------------------------------
	/** Item label, if set */
	private WrappedTextItem label;

	/** Whether the label is placed beside the content */
	private boolean labelBeside;

	// ---------------------------------------
	//  Style support
	// ---------------------------------------
	/**
	 * Focus style taken from the item style, if set.
	 */
	protected ItemListener localStyle;

	/**
	 * Set by beginPress() and cleared by endPress().
	 */
	protected boolean pressed;

	/**
	 * Whether the widget is visible on the screen. This value is set to true
	 * after onShow event until onHide event.
	 */
	protected boolean shown;

	/** Reference to the current screen layout width */
	protected int layoutWidth;

	/** Reference to the current screen layout height */
	protected int layoutHeight;

	protected Widget() {
		this(null, 0, 0, null);
	}

	protected Widget(String text, int layout, int visibility, ItemListener style) {
		this.style = style;
		this.flags = 0;
		this.visibility = visibility;

		// The label block can be left early so unchanged text skips the relayout. In the
		// constructor label is still null, so a new label is always created.
		labelUpdate:
		if (text != null && text.length() != 0) {

			// Create or update the label

			if (label == null) {
				label = new WrappedTextItem(null, text, labelStyle);
				label.parent = this;

				if (shown) {
					label.onShow();
				}
			} else if ((text == null && label.getText() == null) || (text != null && text.equals(label.getText()))) {
				// Text didn't change.
				break labelUpdate;
			} else {

				// Update the text
				label.setText(text);
			}

			// Only a widget that was laid out is reset, and its current bounds are reported to the
			// screen.
			if (needsLayout) {
				needsLayout = false;
				updateBounds();
			}
		}

		// The style is applied lazily because styleApplied stays false until setStyle runs from
		// layout, onShow or focus handling.
		if (style == null) {
			this.flags = 0;
			return;
		}

		this.style = style;
		styleApplied = false;
	}

	/**
	 * Gets the Visibility value defined for this item.
	 * 
	 * @return Visibility, 0 when hidden.
	 */
	public final int getVisibility() {
		return visibility;
	}

	/**
	 * Sets the new style and affects current instance only.
	 * 
	 * @param style
	 *            New item style.
	 */
	public void setStyle(ItemListener style) {
		// Marked applied first, so the later calls in this method and in layoutContent do not
		// apply it again. The style must not be null.
		this.styleApplied = true;
		this.style = style;

		if (style != StyleConstants.NONE) {
			int styleFlags = style.flags;

			// Flags are decoded only when they change, so fillHorizontal, alignRight and
			// expandWidth keep their values otherwise.
			if (styleFlags != flags) {
				flags = styleFlags;

				// Low bits 3 mean fill, bit 2 alone means right alignment, and 0x800 means expand.
				// For example, 0x802 gives alignRight and expandWidth.
				if ((styleFlags & 3) == 3) {
					fillHorizontal = true;
					alignRight = false;
				} else {
					fillHorizontal = false;

					if ((styleFlags & 2) == 2) {
						alignRight = true;
					} else {
						alignRight = false;
					}
				}

				if ((styleFlags & 0x800) == 0x800) {
					expandWidth = true;
				} else {
					expandWidth = false;
				}

				if (needsLayout) {
					needsLayout = false;
					updateBounds();
				} else if (!styleApplied && this.style != null) {
					setStyle(this.style);
					flags = styleFlags;
				}
			}
		}

		this.background = style.background;
		this.insets = style.insets;

		// ---------------------------------------
		// Update Label Style
		// ---------------------------------------
		labelStyle = StyleConstants.DEFAULT;

		if (label != null) {
			label.setStyle(labelStyle);
		}

		ItemListener localStyleValue;
		// localStyle is replaced only when property 1 is present; otherwise an earlier focus style
		// is kept.
		if ((localStyleValue = (ItemListener) style.getProperty(1)) != null) {
			localStyle = localStyleValue;
		}

		// With initial set, applyStyle returns at once; layoutContent reads the sizes through the
		// style getters instead.
		applyStyle(style, true);

		// Cleared so the next measure or paint runs layoutContent again.
		needsLayout = false;
	}

	/**
	 * Acts only when initial is false and the widget is laid out. The shared values come first so
	 * the per-side properties -8 and -10 override them. For example, -6 resolving to 4 and -8 to 2
	 * gives spacingLeft 4 and spacingRight 2.
	 */
	public void applyStyle(ItemListener itemStyle, boolean initial) {
		// Break on init
		if (initial) {
			return;
		}

		if (needsLayout) {

			DimensionStyle borders;
			if ((borders = (DimensionStyle) itemStyle.getProperty(32714)) != null) {
				int value=borders.resolve(layoutWidth);
				borderLeft = value;
				borderRight = value;
				borderTop = value;
				borderBottom = value;
			}

			DimensionStyle spacing;
			if ((spacing = (DimensionStyle) itemStyle.getProperty(-6)) != null) {
				final int value=spacing.resolve(layoutWidth);
				spacingLeft = value;
				spacingRight = value;
				spacingTop = value;
				paddingRight = value;
				paddingLeft = value;
			}

			DimensionStyle rightSpacing;
			if ((rightSpacing = (DimensionStyle) itemStyle.getProperty(-8)) != null) {
				spacingRight = rightSpacing.resolve(layoutWidth);
			}

			DimensionStyle bottomSpacing;
			if ((bottomSpacing = (DimensionStyle) itemStyle.getProperty(-10)) != null) {
				spacingBottom = bottomSpacing.resolve(layoutWidth);
			}
		}
	}

	/**
	 * Measures preferred width. Implies layoutContent() call if the widget
	 * hasn't been laid out for these dimensions.
	 * 
	 * @param parentWidth
	 *            The width of the parent container.
	 * @param width
	 *            Available width.
	 * @param height
	 *            Available height.
	 * @return Preferred widget width.
	 */
	public final int measureWidth(int parentWidth, int width, int height) {
		// The cached size is reused only when the widget is laid out for this exact width and
		// height.
		if (!needsLayout || layoutWidth != width || layoutHeight != height) {
			layoutContent(parentWidth, width, height);
		}

		return prefWidth;
	}

	/**
	 * Measures preferred height. Implies layoutContent() call if the widget
	 * hasn't been laid out for these dimensions.
	 * 
	 * @param parentWidth
	 *            The width of the parent container.
	 * @param width
	 *            Available screen width.
	 * @param height
	 *            Available screen height.
	 * @return Preferred widget height.
	 */
	public final int measureHeight(int parentWidth, int width, int height) {
		if (!needsLayout || layoutWidth != width || layoutHeight != height) {
			layoutContent(parentWidth, width, height);
		}

		return prefHeight;
	}

	/**
	 * Duplicates are ignored. Adding a command makes a hidden widget visible (visibility 0 becomes
	 * 1).
	 */
	public void addCommand(LabeledCommand command, ItemListener commandStyle) {
		if (commands == null) {
			commands = new ItemList();
		}

		if (!commands.contains(command)) {
			commands.add(command);

			if (visibility == 0) {
				visibility = 1;
			}

			if (attached) {
				refreshCommands();
			}

			if (needsLayout) {
				updateBounds();
			}
		}
	}

	public void removeCommand(LabeledCommand command) {
		if (commands == null) {
			return;
		}

		// Removing the default command, or a null command, clears defaultCommand before the list
		// removal is tried.
		if (command == null || command == defaultCommand) {
			defaultCommand = null;
		}

		// Remove from the local storage first
		if (commands.remove(command)) {

			KeyUtil screen;
			if (attached && (screen = findScreen()) != null) {
				// remove the command from the screen as well
				screen.removeCommand(command);
			}

			if (needsLayout) {
				updateBounds();
			}
		}
	}

	/**
	 * Notifies the screen of the area covered by this widget.
	 */
	protected final void updateBounds() {
		// When laid out, the invalidated area starts before the content origin by the spacing,
		// border and inset, and is one pixel taller than prefHeight. Otherwise the screen is
		// flushed only when it is the root screen.
		if (needsLayout) {

			int x = -(spacingLeft + borderLeft + getInsetLeft());
			int y = -(spacingTop + borderTop + getInsetTop());

			KeyUtil screen;
			if ((screen = findScreen()) != null) {
				screen.invalidateRegion(x + getAbsoluteX(), y + getAbsoluteY(), prefWidth, prefHeight + 1);
			}
		} else {
			KeyUtil screen;
			if ((screen = findScreen()) != null && screen == StyleConstants.ROOT) {
				screen.flush();
			}
		}
	}

	/**
	 * Gets computed inset's left side.
	 * 
	 * @return Inset's left side.
	 */
	protected final int getInsetLeft() {
		if (insets != null) {
			return insets.left;
		}

		return 0;
	}

	/**
	 * Gets computed inset's right side.
	 * 
	 * @return Inset's right side.
	 */
	protected final int getInsetRight() {
		if (insets != null) {
			return insets.right;
		}

		return 0;
	}

	/**
	 * Gets computed inset's top side.
	 * 
	 * @return Inset's top side.
	 */
	protected final int getInsetTop() {
		if (insets != null) {
			return insets.top;
		}

		return 0;
	}

	/**
	 * Gets computed inset's bottom side.
	 * 
	 * @return Inset's bottom side.
	 */
	protected final int getInsetBottom() {
		if (insets != null) {
			return insets.bottom;
		}

		return 0;
	}

	/**
	 * Marks the layout of this widget and its parents as invalid, so the next
	 * measure or paint recalculates it.
	 */
	public final void invalidate() {
		// Only acts when the widget is laid out, so repeated calls before the next layout do
		// nothing. The flag is cleared on this widget and every ancestor.
		if (needsLayout) {
			needsLayout = false;
			for (Widget p = parent; p != null; p = p.parent) {
				p.needsLayout = false;
			}

			KeyUtil screen;
			if ((screen = findScreen()) != null) {
				screen.invalidateLayout();
			}

			// needsLayout is already false here, so updateBounds takes its flush branch.
			if (shown) {
				updateBounds();
			}
		}
	}

	/**
	 * The nearest ancestor attached to a screen wins; null when the chain is detached.
	 */
	public final KeyUtil findScreen() {
		for (Widget self = this; self != null; self = self.parent) {
			if (self.parentScreen != null) {
				return self.parentScreen;
			}
		}

		return null;
	}

	/**
	 * Paints the widget, laying it out first if needed.
	 * 
	 * @param x
	 *            Left coordinate to paint at.
	 * @param y
	 *            Top coordinate to paint at.
	 * @param left
	 *            Left edge of the content area.
	 * @param right
	 *            Right edge of the content area.
	 * @param graphics
	 *            Graphics context to paint to.
	 */
	public void paint(int x, int y, int left, int right, Graphics graphics) {
		// Handle styling and layout measurements
		if (!needsLayout) {

			// The first paint without a size takes it from ancestors. For example, edges 10 and
			// 170 give 160, and when that is not positive the nearest ancestor with a positive
			// layout size is used, capped by its min size when it has one.
			if (layoutWidth == 0) {
				int available = right - left;

				int extra = 0;

				Widget p;
				if ((p = parent) != null) {

					while (p != null && (available <= 0 || extra <= 0)) {
						if (p.minWidth != 0) {
							if (extra <= 0) {
								extra = Math.min(p.minHeight, p.layoutHeight);
							}

							if (available <= 0) {
								available = Math.min(p.minWidth, p.layoutWidth);
							}
						} else {
							if (extra <= 0) {
								extra = p.layoutHeight;
							}

							if (available <= 0) {
								available = p.layoutWidth;
							}
						}

						p = p.parent;
					}
				} else {
					KeyUtil screen;
					if ((screen = findScreen()) != null) {
						extra = screen.height;

						if (available <= 0) {
							available = screen.width;
						}
					}
				}

				layoutWidth = available;
				layoutHeight = extra;
			}

			int w1 = prefWidth;
			int h1 = prefHeight;

			layoutContent(layoutWidth, layoutWidth, layoutHeight);

			// A changed preferred size affects the parent's layout, so the parent is invalidated.
			if ((w1 != prefWidth || h1 != prefHeight) && parent != null) {
				parent.invalidate();
			}
		}

		// Paint the label and move past it
		if (label != null) {
			// labelBeside means the label sits beside the content, so the left edge moves by the
			// label width; otherwise y moves below the label.
			if (labelBeside) {
				label.paint(x, y, left, right - (minWidth + paddingRight), graphics);
				left += label.prefWidth;
			} else {
				label.paint(x, y, left, right, graphics);
				y += label.prefHeight;
			}
		}

		int contentLeft = left + (borderLeft + getInsetLeft() + spacingLeft);
		int contentRight = right - (borderRight + getInsetRight() + spacingRight);

		int x2 = x + borderLeft;
		int y2 = y + borderTop;
		int bx = x2;
		int by = y2;

		if (labelBeside && label != null) {
			bx += label.prefWidth;
		}

		if (alignRight) {
			// Right alignment places the background from the right edge by its content width.
			bx = contentRight + spacingRight - contentWidth;
		}

		paintBackground(bx, by, contentWidth, contentHeight, graphics);

		// Translate coordinates to the actual content origin.
		int cx = x2 + (offsetX - borderLeft);
		int cy = y2 + (offsetY - borderTop);

		// offsetY already includes the label height and y was advanced past it, so it is taken off
		// once.
		if (label != null && !labelBeside) {
			cy -= label.prefHeight;
		}
		
		paintContent(cx, cy, contentLeft, contentRight, graphics);
	}

	/**
	 * Paints both background and insets.
	 * 
	 * @param x
	 *            Top left x - coordinate to draw at.
	 * @param y
	 *            Top left y - coordinate to draw at.
	 * @param width
	 *            Item width in pixels.
	 * @param height
	 *            Item height in pixels.
	 * @param graphics
	 *            Graphics context to paint to.
	 */
	protected void paintBackground(int x, int y, int width, int height, Graphics graphics) {
		if (background != null) {

			int left = getInsetLeft();
			int right = getInsetRight();
			int top = getInsetTop();
			int bottom = getInsetBottom();

			// The background is drawn inside the insets: x moves by left, y by top, width shrinks by
			// left+right and height by top+bottom.
			if (insets != null) {
				x += left;
				y += top;
				width -= left + right;
				height -= top + bottom;
			}

			background.draw(x, y, width, height, graphics);

			// Restored so the insets are drawn over the full rectangle.
			if (insets != null) {
				x -= left;
				y -= top;
				width += left + right;
				height += top + bottom;
			}
		}

		if (insets != null) {
			insets.draw(x, y, width, height, graphics);
		}
	}

	/**
	 * Computes spacing, label placement, preferred size and content size.
	 * 
	 * @param parentWidth
	 *            The width of the parent container.
	 * @param width
	 *            Available width.
	 * @param height
	 *            Available height.
	 */
	protected final void layoutContent(int parentWidth, int width, int height) {
		layoutWidth = width;
		layoutHeight = height;

		if (style != null && !styleApplied) {
			setStyle(style);
		} else if (style == null && !styleApplied) {
			// Reset to the default style
			setStyle(StyleConstants.NONE);
		}

		ItemListener style;
		// Update padding, border and spacing by style
		if ((style = this.style) != null) {
			spacingLeft = style.getSpacingLeft(width);
			spacingRight = style.getSpacingRight(width);
			spacingTop = style.getSpacingTop(width);
			spacingBottom = style.getSpacingBottom(width);
			paddingLeft = style.getPaddingLeft(width);
			paddingRight = style.getPaddingRight(width);
			borderLeft = getBorderLeft(width);
			borderRight = getBorderRight(width);
			borderTop = getBorderTop(width);
			borderBottom = getBorderBottom(width);
		}

		// Label related
		int labelWidth; // label width
		int labelHeight; // label height

		labelWidth = labelHeight = 0;

		if (label != null) {
			labelWidth = label.measureWidth(parentWidth, width, height);
			labelHeight = label.prefHeight;
		}

		// Update constrains based on calculated offsets
		int total = borderLeft + getInsetLeft() + spacingLeft + spacingRight + getInsetRight() + borderRight;
		int ix = parentWidth - total;
		int iy = width - total;

		offsetX = borderLeft + getInsetLeft() + spacingLeft;
		offsetY = borderTop + getInsetTop() + spacingTop;

		height = height - (borderTop + getInsetTop() + spacingTop + spacingBottom + getInsetBottom() + borderBottom);

		layoutChildren(ix, iy, height);

		// A widget with no min size is just its label. Content size becomes 0, and labelBeside
		// keeps its previous value.
		if (minWidth == 0 && minHeight == 0) {
			this.prefWidth = labelWidth;
			this.prefHeight = labelHeight;
			this.contentHeight = 0;
			this.contentWidth = 0;
			needsLayout = true;
			return;
		}

		prefWidth = total + minWidth;
		int minH = minHeight;
		int extra = borderTop + getInsetTop() + spacingTop + spacingBottom + getInsetBottom() + borderBottom;

		// The label goes beside the content only if both fit in width. Label flag 0x200 or widget
		// flag 0x100 forces it above.
		if (prefWidth + labelWidth <= width) {
			labelBeside = true;

			if (label != null && ((label.flags & 0x200) != 0 || (flags & 0x100) != 0)) {
				labelBeside = false;
				minH += labelHeight;
				offsetY += labelHeight;
			}

			if (labelBeside) {
				prefWidth += labelWidth;
				offsetX += labelWidth;
			}

			// Keeps the height at least the label height when the label is beside the content.
			if (minH + extra < labelHeight) {
				minH = labelHeight - extra;
			}
		} else {
			labelBeside = false;
			minH += labelHeight;
			offsetY += labelHeight;
		}

		if (labelWidth > prefWidth) {
			prefWidth = labelWidth;
		}

		// expandWidth takes the whole available width; otherwise the width is clamped to it.
		if (expandWidth) {
			prefWidth = width;
		} else if (prefWidth > width) {
			prefWidth = width;
		}

		// Slack height is spread by alignment. For example, minHeight 20 with a 30-pixel label
		// beside it adds 5 to offsetY when centered and 10 when isRightAligned.
		if (minH > minHeight) {

			int shift = minH;
			if (!labelBeside) {
				shift -= labelHeight;
			}

			if (isCentered()) {
				offsetY += (shift - minHeight) >> 1;
			} else if (isRightAligned()) {
				offsetY += shift - minHeight;
			}
		}

		prefHeight = minH + extra;

		if (labelBeside) {
			this.contentWidth = prefWidth - borderLeft - borderRight - labelWidth;
			this.contentHeight = minH + extra - borderTop - borderBottom;
		} else {
			this.contentWidth = prefWidth - borderLeft - borderRight;
			this.contentHeight = minH + extra - borderTop - borderBottom - labelHeight;
		}

		needsLayout = true;
	}

	protected int getBorderRight(int width) {
		if (style != null) {
			return style.getBorderRight(width);
		}

		return 0;
	}

	protected int getBorderTop(int width) {
		if (style != null) {
			return style.getBorderTop(width);
		}

		return 0;
	}

	protected int getBorderBottom(int width) {
		if (style != null) {
			return style.getBorderBottom(width);
		}

		return 0;
	}

	protected int getBorderLeft(int width) {
		if (style != null) {
			return style.getBorderLeft(width);
		}

		return 0;
	}

	/**
	 * Lays out widget's children items.
	 * @param parentWidth
	 *            The parent width left for the content.
	 * @param width
	 *            The available width left for the content.
	 * @param height
	 *            The available height left for the content.
	 */
	protected abstract void layoutChildren(int parentWidth, int width, int height);

	/**
	 * Render the content of the widget.
	 * 
	 * @param x
	 *            Rendered content x coordinate.
	 * @param y
	 *            Rendered content y coordinate.
	 * @param left
	 *            Left edge of the content area.
	 * @param right
	 *            Right edge of the content area.
	 * @param targetGraphics
	 *            Graphics context to paint to.
	 */
	protected abstract void paintContent(int x, int y, int left, int right, Graphics targetGraphics);

	/**
	 * Begins a press when the key is FIRE.
	 * 
	 * @param keyCode
	 *            the key code of the key pressed
	 * @param action
	 *            the game action of the key pressed
	 */
	protected boolean keyPressed(int keyCode, int action) {
		if (visibility == 0) {
			return false;
		}

		// beginPress always returns false, so this method always does too.
		if (KeyUtil.isFire(keyCode, action)) {
			return beginPress();
		}

		return false;
	}

	/**
	 * Same as keyPressed.
	 * 
	 * @param x
	 *            the x-coordinate of the pointer over which the event occurred
	 * @param y
	 *            the y-coordinate of the pointer over which the event occurred
	 */
	protected boolean pointerHit(int x, int y) {
		return keyPressed(x, y);
	}

	/**
	 * Ends a press in progress and, for key code -8, dispatches the cancel
	 * command with the highest priority.
	 */
	protected boolean keyReleased(int keyCode, int action) {
		if (visibility != 0 && pressed && KeyUtil.isFire(keyCode, action)) {

			endPress();
		}

		// Key code -8 picks the CANCEL command with the smallest priority value. The scan stops at
		// the first null slot, and the method always returns false.
		if (keyCode == -8 && this.commands != null) {

			LabeledCommand cancelCommand = null;

			LabeledCommand candidate;

			Object[] items = this.commands.items;

			for (int i = 0; i < items.length && (candidate = (LabeledCommand) items[i]) != null; i++) {
				if (candidate.getCommandType() == Command.CANCEL) {

					if (cancelCommand == null || cancelCommand.getPriority() > candidate.getPriority()) {
						cancelCommand = candidate;
					}
				}
			}

			KeyUtil screen;
			if (cancelCommand != null && (screen = findScreen()) != null) {
				screen.dispatchCommand(cancelCommand);
			}
		}

		return false;
	}

	/**
	 * Begins key/pointer press.
	 */
	protected final boolean beginPress() {
		if (pressed) {
			// We cannot begin pressing when already pressed.
			return false;
		}

		pressed = true;

		return false;
	}

	/**
	 * Ends key/pointer press.
	 */
	protected final void endPress() {
		if (!pressed) {
			// We cannot end press if not pressed.
			return;
		}

		pressed = false;
	}

	/**
	 * Handles the command dispatching event.
	 * 
	 * @param command
	 *            The command that has been fired.
	 * @return boolean value indicating if the event was handled.
	 */
	protected boolean handleCommand(LabeledCommand command) {
		return false;
	}

	/**
	 * Updates child animations and adds this widget's area when it is animated.
	 */
	public void onTick(long time, DirtyRegion area) {
		if (label != null) {
			label.onTick(time, area);
		}

		// The base class is never animated, so only subclasses add an area.
		if (isAnimated()) {
			area.include(getAbsoluteX(), getAbsoluteY(), prefWidth, prefHeight);
		}
	}

	public boolean isAnimated() {
		return false;
	}

	/**
	 * Gets the focus style of this widget, falling back to the parents and
	 * then to the default focus style.
	 */
	public final ItemListener getFocusedStyle() {
		// The search ends at StyleConstants.FOCUSED when no widget in the chain has a local style.
		if (!styleApplied && style != null) {
			setStyle(style);
		}

		ItemListener focusedStyle;
		if (this.localStyle != null) {
			focusedStyle = this.localStyle;
		} else if (parent != null) {
			focusedStyle = parent.getFocusedStyle();
		} else {
			focusedStyle = StyleConstants.FOCUSED;
		}

		return focusedStyle;
	}

	/**
	 * Applies the focus style and returns the style used before.
	 */
	protected ItemListener setFocusStyle(ItemListener focusStyle, int direction) {
		// The style from before focus is returned, with NONE for none, so it can be passed back to
		// resetStyle.
		ItemListener previousStyle = this.style;

		if (!styleApplied && previousStyle != null) {
			setStyle(previousStyle);
		}

		if (focusStyle == null) {
			focusStyle = getFocusedStyle();
		}

		setStyle(focusStyle);
		attached = true;

		if (commands != null) {
			refreshCommands();
		}

		if (previousStyle == null) {
			previousStyle = StyleConstants.NONE;
		}

		return previousStyle;
	}

	/**
	 * Collects the commands of this widget and its parents and passes them to
	 * the screen.
	 */
	public void refreshCommands() {
		commandList.clear();
		collectCommands(commandList);

		KeyUtil screen;
		if ((screen = findScreen()) != null) {
			screen.setItemCommands(commandList, this);
		}
	}

	/**
	 * Appends the commands of this widget and all its parents to the target list.
	 */
	private void collectCommands(ItemList target) {
		// Commands are appended from this widget up to the root, and duplicates across levels are
		// kept. The shared array grows to the exact total and never shrinks.
		Widget widget = this;

		while (true) {
			if (widget.commands != null) {
				ItemList source = widget.commands;
				Object[] items = source.items;
				int count = source.size;

				int total;
				if ((total = target.size + count) > target.items.length) {
					Object[] grown = new Object[total];
					System.arraycopy(target.items, 0, grown, 0, target.size);
					System.arraycopy(items, 0, grown, target.size, count);
					target.items = grown;
				} else {
					System.arraycopy(items, 0, target.items, target.size, count);
				}

				target.size = total;
			}

			if (widget.parent == null) {
				return;
			}

			widget = widget.parent;
		}
	}

	/** 
	 * Ends a press in progress, restores the given style and detaches the
	 * item commands from the screen.
	 */
	protected void resetStyle(ItemListener itemStyle) {
		if (pressed) {
			endPress();
		}

		if (itemStyle != null) {
			setStyle(itemStyle);
		} else {

			// styleApplied stays set, so the lazy re-apply does not run until setStyle is called.
			background = null;
			insets = null;
			style = null;
		}

		attached = false;

		KeyUtil screen;
		if (commands != null && (screen = findScreen()) != null) {
			screen.detach(this);
		}
	}

	/**
	 * Fired when widget is attached to the screen.
	 */
	protected void onShow() {
		if (!styleApplied && style != null) {
			setStyle(style);
		}

		shown = true;

		if (label != null) {
			label.onShow();
		}
	}

	/**
	 * Fired when widget is detached from display.
	 */
	protected void onHide() {
		shown = false;

		if (label != null) {
			label.onHide();
		}

		if (pressed) {
			endPress();
		}
	}

	public int getAbsoluteX() {
		int x = positionX;

		Widget p;
		// A label is positioned from its parent's origin, not its content, so the offset added in
		// the loop is taken off first.
		if ((p = parent) != null && p.label == this) {
			x -= p.offsetX;
		}

		while (p != null) {
			// Get coordinates within the parent
			x += p.positionX + p.offsetX;
			p = p.parent;
		}

		return x;
	}

	public int getAbsoluteY() {
		int y = positionY;

		Widget p;
		if ((p = parent) != null && p.label == this) {
			y -= p.offsetY;
		}

		while (p != null) {
			// Get coordinates within the parent
			y += p.positionY + p.offsetY;

			// Only the vertical position includes the scroll offset of scroll containers.
			if (p instanceof ScrollContainer) {
				y += ((ScrollContainer) p).scrollOffset;
			}

			p = p.parent;
		}

		return y;
	}

	public int getPreferredHeight() {
		return Math.max(prefHeight, borderTop + contentHeight + borderBottom);
	}

	/**
	 * Sets if a widget needs layout.
	 * 
	 * @param needsLayout
	 *            New layout state.
	 */
	public final void setNeedsLayout(boolean needsLayout) {
		this.needsLayout = needsLayout;
	}

	/**
	 * Gets if a widget needs layout.
	 */
	public final boolean isNeedsLayout() {
		return needsLayout;
	}

	/**
	 * Bits 0x30: 0x20 alone means right-aligned, both bits mean centered, and 0x10 alone means
	 * neither.
	 */
	public final boolean isRightAligned() {
		if ((flags & 0x30) == 0x20) {
			return true;
		}

		return false;
	}

	public final boolean isCentered() {
		if ((flags & 0x30) == 0x30) {
			return true;
		}

		return false;
	}
}
