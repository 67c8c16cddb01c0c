/*
 * A scrollable container of child controls that sizes and lays them out, paints the visible ones
 * shifted by a scroll offset, and routes key and pointer input to them while moving focus among
 * them. layout() records contentHeight and contentWidth only when the children overflow the
 * container, and those values gate all scrolling, scrollbar drawing and fling motion. A touch
 * reaches handlePointerReleased first, which records the start point or stops a running fling;
 * handlePointerDragged scrolls by the root's drag delta; handlePointerPressed turns a finished
 * drag into a fling velocity. paintContent then advances and decays that velocity on each frame.
 * Many drag, touch-focus and initialisation fields are static, so every ItemContainer in the tree
 * shares them, and most of them are updated only by the root container, the one with no parent.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ItemContainer extends NodeContainer {

   /**
     * The vector of controls held by this object.
     */
    private Vector items = new Vector();
    /**
     * Zero unless the lowest non-floating child's bottom passes the container height, in which
     * case it holds that bottom; code tests contentHeight > getHeight() to decide whether vertical
     * scrolling applies.
     */
    private int contentHeight;
    /**
     * Zero unless the rightmost non-floating child's right edge passes the container width, in
     * which case it holds that edge.
     */
    private int contentWidth;
    /**
     * Shared by all containers: the root's layout and every releaseFocus set it, and it is cleared
     * once a child has been given initial focus during layout.
     */
    private static boolean initialFocusPending = true;
    /**
     * -1 makes layout focus the first focusable, visible child that can take focus; any other
     * value makes restoreFocus select the child with this id.
     */
    private int focusId = -1;
    /**
     * focusIndex indexes items, and -1 means no focused child; topItemIndex and leftItemIndex are
     * the focusable children with the smallest y and x, found by layout, and focusing them scrolls
     * back to the start.
     */
    private int focusIndex = 0, topItemIndex = -1, leftItemIndex = -1;

    /**
     * Pixel offsets of the content; scroll methods keep them within 0 and the content size minus
     * the inner size, while the setters themselves do not clamp.
     */
    private int scrollX, scrollY;
    private ScrollHandler scrollHandler;

    /**
     * Shared pointer state written only by the root: the last pointer position and the change
     * since the previous drag event, which nested containers reuse as their scroll amount.
     */
    private static int dragDeltaY = 0, lastTouchY = 0, dragDeltaX = 0,
            lastTouchX = 0;

    // scrollbar
    private int scrollbarColor = 0;
    /**
     * With scrollMode 1, scrollbars are drawn only while idleTicks is below this count, so they
     * fade after the scroll has been still for that many frames.
     */
    private int scrollbarFadeTicks = 5;
    /**
     * Scrollbar thickness as a percent of the container width (vertical bar) or height (horizontal
     * bar), never less than 2 pixels.
     */
    private int scrollbarPercent = 1;
    /**
     * 0 lets arrow keys scroll 15 pixels before they move focus; 1 lets scrollbars fade and makes
     * focus changes onto NodeContainer children scroll through computeScrollX/Y.
     */
    private int scrollMode = 1;
    /**
     * 2 disables scrolling and scrollbars; 0 draws the bars whenever the content overflows.
     */
    private int scrollPolicy = 0;
    /**
     * Recomputed on each paintBorder call.
     */
    private int scrollBarSize;
    /**
     * Number of frames painted since the scroll offset last changed; paintContent resets it.
     */
    private int idleTicks = 0;

    /**
     * A fixed-layout container counts as a leaf for focus and scroll computations, and it can take
     * focus even with no focusable children.
     */
    private boolean fixedLayout = false;
    /**
     * In selection mode the container behaves as a horizontal carousel: left/right keys and drags
     * choose selectedIndex, and paintContent slides that child to the centre.
     */
    private boolean selectionMode;
    private int selectedIndex;
    /**
     * Shared; LEFT when the last drag moved the pointer leftwards (dragDeltaX > 0), otherwise
     * RIGHT; findVisibleItem uses it to choose which edge strip to test.
     */
    private static int dragDirection = Canvas.LEFT;

    /**
     * Shared touch-focus state: touchFocusShown is set when a touch selects a child,
     * touchFocusExpiring once the view then scrolls or is pressed, and the root clears all child
     * focus touchFocusDelay + 1 frames later.
     */
    private static boolean touchFocusExpiring = false;
    private static boolean touchFocusShown = false;
    private static int touchFocusDelay = 0;
    /**
     * Frames counted by the root while touch focus is expiring; setSelected and clearTouchFocus
     * reset it to 0.
     */
    private int delayCounter = 0;
    /**
     * Shared; layout clears it and paintContent sets it once EventDispatcher reports ready, and
     * key and pointer input is ignored until then.
     */
    private static boolean initialized = false;
    /**
     * Fixed-point pixels per millisecond scaled by 256; each frame adds velocity * 15 >> 7 pixels
     * to the scroll, so a velocity of 128 moves 15 pixels per frame.
     */
    private long flingVelocityX, flingVelocityY;
    /**
     * Starts at -1 so the first paint of an overflowing container sees a change, resets idleTicks
     * and shows the scrollbars.
     */
    private int lastScrollX, lastScrollY;
    /**
     * Time and pointer position at the start of the current touch, used to compute fling velocity.
     */
    private long dragStartTime = -1;
    private int startX, startY;
    /**
     * Shared; set whenever setScrollX or setScrollY changes a value and cleared at the start of
     * pointer press and release handling.
     */
    private static boolean scrollChanged = false;
    /**
     * Shared; the root sets it once a drag passes 12 pixels and clears it in handlePointerPressed;
     * while it is set the carousel does not animate.
     */
    public static boolean dragging = false;
    /**
     * True when the last touch only stopped a running fling; handlePointerPressed then consumes
     * the event without passing it to children.
     */
    private boolean flingStopped = false;
    /**
     * A fling velocity whose magnitude is below this value is dropped to 0 rather than started.
     */
    private int flingStopThreshold = 60;
    /**
     * Subtracted from the fling velocity's magnitude on each frame until it reaches zero.
     */
    private int flingFriction = 15 + 5;
    /** True if an item is being auto scrolled to the the middle of the container, false otherwise. */
    public static boolean autoScrolling = false;

    /**
     * Constructs a new ItemContainer.
     *
     * @param id
     *            The ID to associate with this component.
     */
    public ItemContainer(int id) {
        super(id);
        lastScrollY = lastScrollX = -1;
    }

      /**
     * Sets the id of the child that receives focus when the container
     * is laid out.
     *
     * @param id
     *            The focus id.
     */
    public final void setFocusId(int id) {
        // Takes effect at the next layout that still has initial focus pending.
        focusId = id;
    }

    /**
     * Sizes this container through the superclass and then each direct child; rebuild calls this
     * several times so later sizes can use earlier results.
     */
    public final void layoutSize() {
        super.layoutSize();
        for (int i = 0; i < items.size(); i++) {
            Control c = (Control) items.elementAt(i);
            c.layoutSize();
        }
    }

    /**
     * A non-linear layout measures the children itself; with a LinearLayout or no layout
     * IoUtil.computeHeight is used instead, and vertical padding is added in either case.
     */
    public final int getPreferredHeight() {
        if (!(getLayout() instanceof LinearLayout) && getLayout() != null) {
            return getLayout().measureHeight(this) + getPaddingTop() + getPaddingBottom();
        }
        return IoUtil.computeHeight(this) + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Same choice as getPreferredHeight, using the layout's width measurement or
     * IoUtil.computeWidth, plus horizontal padding.
     */
    public final int getPreferredWidth() {
        if (!(getLayout() instanceof LinearLayout) && getLayout() != null) {
            return getLayout().measureWidth(this) + getPaddingLeft() + getPaddingRight();
        }
        return IoUtil.computeWidth(this) + getPaddingLeft() + getPaddingRight();
    }

    /** Height of the content: the overflowing height when it scrolls, else the container's own height. */
    public final int getContentHeight() {
        return contentHeight > 0 ? contentHeight : getHeight();
    }

    /**
     * Unlike getContentHeight, this returns 0 when the content fits the container width.
     */
    public final int getContentWidth() {
        return contentWidth;
    }

    public final int getWidth() {
        return super.getWidth();
    }

    public final int indexOf(Control c) {
        return items.indexOf(c);
    }

    /**
     * Returns the child Control at the specified index.
     *
     * @param i
     *            The index of the Control whose reference is wanted.
     * @return The Control at the index.
     */
    public final Control getChild(int i) {
        // Returns null for an index at or past the end; a negative index reaches Vector.elementAt,
        // which throws.
        if (items.size() > i) {
            return (Control) items.elementAt(i);
        }
        return null;
    }

    public final int getChildCount() {
        return items.size();
    }

    /**
     * Passes the listener to direct children only; children that are containers pass it on through
     * their own setListener.
     */
    public final void setListener(Listener l) {
        super.setListener(l);
        for (int i = 0; i < items.size(); i++) {
            Control c = (Control) items.elementAt(i);
            c.setListener(l);
        }
    }

    /**
     * Children are initialised before the container's own effects.
     */
    public final void initEffects() {
        for (int i = 0; i < items.size(); i++) {
            Control c = (Control) items.elementAt(i);
            c.initEffects();
        }
        super.initEffects();
    }

    /**
     * The container's own position is restored before its children's positions.
     */
    public final void restorePosition() {
        super.restorePosition();
        for (int i = 0; i < items.size(); i++) {
            Control c = (Control) items.elementAt(i);
            c.restorePosition();
        }
    }

    /**
     * Clears pending events, resets scroll and focus, and restores positions before any measuring,
     * so stale offsets cannot affect the sizes.
     */
    public final void rebuild() {
        EventDispatcher.getInstance().reset();
        releaseFocus();
        this.restorePosition();
        this.layoutSize();
        // Percentage sizes depend on the fixed sizes of siblings, so they are applied after the
        // first size pass.
        this.applyPercentSizes();
        this.layout();
        for (int i = 0; i < items.size(); i++) {
            final Control c = (Control) items.elementAt(i);
            c.layout();
        }
        // Children's layouts may change their sizes, so sizes and percentages are computed again
        // before the final layout places the children and picks focus.
        this.layoutSize();
        this.applyPercentSizes();
        this.layoutSize();
        layout();
        initEffects();
    }

    public final Control getFocusedItem() {
        // Returns null when nothing is focused (focusIndex -1) or when the index is past the end.
        if (focusIndex >= 0 && focusIndex < items.size()) {
            return (Control) items.elementAt(focusIndex);
        }
        return null;
    }

    /**
     * Runs once per frame: it advances any fling, animates the carousel, updates idle and
     * touch-focus counters, lets the root dispatch events, and then paints the children that are
     * on screen.
     */
    public final synchronized void paintContent(final Graphics g) {
        // Fling is applied only along an axis that overflows; hitting either end clamps the scroll
        // and stops the fling at once.
        if (contentWidth > super.getWidth() && flingVelocityX != 0) {
            setScrollX(scrollX + ((int) (flingVelocityX * 15) >> 7));
            if (scrollX < 0) {
                setScrollX(0);
                flingVelocityX = 0;
            } else if (scrollX > contentWidth - super.getWidth()) {
                setScrollX(contentWidth - super.getWidth());
                flingVelocityX = 0;
            } else {
                // slow down
                long newVelocity = 0;
                if (flingVelocityX > 0) {
                    newVelocity = flingVelocityX - flingFriction;
                } else {
                    newVelocity = flingVelocityX + flingFriction;
                }
                if (flingVelocityX > 0 && newVelocity < 0) {
                    flingVelocityX = 0;
                } else if (flingVelocityX > 0 && newVelocity >= 0) {
                    flingVelocityX = newVelocity;
                }
                if (flingVelocityX < 0 && newVelocity > 0) {
                    flingVelocityX = 0;
                } else if (flingVelocityX < 0 && newVelocity <= 0) {
                    flingVelocityX = newVelocity;
                }
            }
        }
        if (contentHeight > getHeight() && flingVelocityY != 0) {
            setScrollY(scrollY + (int) (flingVelocityY * 15 >> 7));
            if (scrollY < 0) {
                setScrollY(0);
                flingVelocityY = 0;
            } else if (scrollY > contentHeight - getHeight()) {
                setScrollY(contentHeight - getHeight());
                flingVelocityY = 0;
            } else {
                // slow down
                long newVelocity = 0;
                if (flingVelocityY > 0) {
                    newVelocity = flingVelocityY - flingFriction;
                } else {
                    newVelocity = flingVelocityY + flingFriction;
                }
                if (flingVelocityY > 0 && newVelocity < 0) {
                    flingVelocityY = 0;
                } else if (flingVelocityY > 0 && newVelocity >= 0) {
                    flingVelocityY = newVelocity;
                }
                if (flingVelocityY < 0 && newVelocity > 0) {
                    flingVelocityY = 0;
                } else if (flingVelocityY < 0 && newVelocity <= 0) {
                    flingVelocityY = newVelocity;
                }
            }
        }
       if (selectionMode && !dragging) {
            // The carousel moves a quarter of the container width per frame toward the selected
            // child.
            final int increment = super.getWidth() * 25 / 100;
            // the selected item is centred when scrollX - its x equals middle
            final int middle = getChild(selectedIndex).getWidth() - super.getWidth() >> 1;
            if (scrollX  - getChild(selectedIndex).getX()< middle) {
                autoScrolling = true;
                scrollX = scrollX + increment;
                // Once a step reaches or passes the target the scroll snaps to it exactly, and the
                // child is selected with pressed true, so setSelected does not scroll again.
                if (scrollX  - getChild(selectedIndex).getX()>= middle) {
                    autoScrolling = false;
                    scrollX = getChild(selectedIndex).getX() + middle;
                    setSelected(selectedIndex, true);
                }
            } else if (scrollX  - getChild(selectedIndex).getX() > middle) {
                autoScrolling = true;
                scrollX = scrollX - increment;
                if (scrollX  - getChild(selectedIndex).getX() <= middle) {
                    autoScrolling = false;
                    scrollX = getChild(selectedIndex).getX() + middle;
                    setSelected(selectedIndex, true);
                }
            }
        }
        // Any change of scroll on an overflowing axis restarts the scrollbar fade.
        if (lastScrollY != scrollY && contentHeight > getHeight()) {
            idleTicks = 0;
            lastScrollY = scrollY;
        }
        if (lastScrollX != scrollX && contentWidth > super.getWidth()) {
            idleTicks = 0;
            lastScrollX = scrollX;
        }
        // Stays false until the dispatcher reports this container ready; the flag is shared, so
        // one ready report enables input for all containers.
        if (!initialized) {
            initialized = EventDispatcher.getInstance().isReady(this);
        }
        // Only the root counts frames; with touchFocusDelay 2 the counter runs 0, 1, 2, 3 and
        // focus is cleared on the fourth frame after expiry began.
        if (Env.touchMode && touchFocusExpiring && getParent() == null) {
            if (delayCounter >= touchFocusDelay + 1) {
                clearTouchFocus();
            } else {
                delayCounter++;
            }
        }
        idleTicks++;
        // Only the root pumps the event dispatcher, once per frame.
        if (getParent() == null) {
            EventDispatcher.getInstance().dispatch(this);
        }
        // Children paint in content coordinates, so the graphics origin and Env.absoluteY are
        // moved by the scroll offset here and restored after the loop.
        g.translate(-scrollX, -scrollY);
        // contentY is the screen y of this container's content origin after scrolling, which the
        // culling test below uses.
        int contentY = Env.absoluteY -= scrollY;
        for (int i = 0; i < items.size(); i++) {
            final Control item = (Control) items.elementAt(i);
            final int itemBottom = contentY + item.getY() + item.getHeight();
            final int itemTop = itemBottom - item.getHeight();
            // A child is skipped when it lies wholly above or below the screen; when clipping, it
            // is also skipped when it lies outside the scrolled viewport, for example a child at y
            // 500 with scrollY 0 and height 300.
            if (itemBottom >= 0 && itemTop <= Env.screenHeight
                    && (!isClipping() || item.getY() + item.getHeight() >= scrollY
                    && item.getY() - scrollY <= getHeight())) {
                item.paint(g);
            }
        }
        g.translate(scrollX, scrollY);
        Env.absoluteY += scrollY;
    }

    /**
     * Paints the scrollbars.
     * @param g
     *            The Graphics context.
     */
    protected final void paintBorder(final Graphics g) {
        // Bars appear only on an overflowing axis with scrollPolicy not 2, and then either always
        // (policy 0) or while idle frames are below the fade count in scrollMode 1.
        if (contentHeight > getHeight()
                && scrollPolicy != 2 && (scrollPolicy == 0
                || (scrollMode == 1 && idleTicks < scrollbarFadeTicks))) {
            int barHeight = 0;
            int ratio = 0;
            scrollBarSize = super.getWidth() * scrollbarPercent / 100;
            if (scrollBarSize < 2) {
                scrollBarSize = 2;
            }
            // Fixed-point math scaled by 2^14: with inner height 102 and content 400, ratio is
            // 10000 * 16384 / 400 = 409600, and the bar height is 409600 >> 14 = 25, the visible
            // fraction of the track.
            ratio = (getInnerHeight() - 2) * 100 << 14;
            ratio /= contentHeight;
            barHeight = ((ratio * (getInnerHeight() - 2)) / 100) >> 14;
            // The bottom of the viewport as a percent of the content, mapped onto the track, minus
            // the bar height gives the bar's top: with scrollY 150 this is 252 → 63% → 63 → 63 -
            // 25 = 38.
            int pos = scrollY + getInnerHeight();
            pos = pos << 6;
            pos = ((100 * pos) / contentHeight) >> 6;
            pos = ((((getInnerHeight() - 1) * pos) << 14) / 100) >> 14;
            pos = pos - barHeight;
            // At scroll 0 the bar is placed at the top edge whatever the rounding gives.
            if (scrollY == 0) {
                pos = 0;
            }
            g.setColor(IoUtil.toColor(scrollbarColor));
            // The vertical bar sits 2 pixels in from the right edge.
            g.fillRect(super.getWidth() - scrollBarSize - 2, pos, scrollBarSize, barHeight);
        }

        // check if a horizontal bar is needed
        if (contentWidth > super.getWidth()
                && scrollPolicy != 2 && (scrollPolicy == 0
                || (scrollMode == 1 && idleTicks < scrollbarFadeTicks))) {
            int barWidth = 0;
            int ratio = 0;
            // The horizontal bar's thickness comes from the container height, and its length and
            // position use the same fixed-point steps as the vertical bar, applied to widths.
            scrollBarSize = getHeight() * scrollbarPercent / 100;
            if (scrollBarSize < 2) {
                scrollBarSize = 2;
            }
            ratio = (getInnerWidth() - 2) * 100 << 14;
            ratio /= contentWidth;
            barWidth = ((ratio * (getInnerWidth() - 2)) / 100) >> 14;
            int pos = scrollX + getInnerWidth();
            pos = pos << 6;
            pos = ((100 * pos) / contentWidth) >> 6;
            pos = ((((getInnerWidth() - 1) * pos) << 14) / 100) >> 14;
            pos = pos - barWidth;
            if (scrollX == 0) {
                pos = 0;
            }
            g.setColor(IoUtil.toColor(scrollbarColor));
            g.fillRect(pos, this.getHeight() - scrollBarSize - 2, barWidth, scrollBarSize);
        }
        // The superclass border is drawn after the scrollbars, over them.
        super.paintBorder(g);
    }

    /**
     * Sets only this container's flag and leaves the children's focus unchanged, unlike
     * setFocused.
     */
    public final void markFocused() {
        focused = true;
    }

    /**
     * Scrolls the contents of the ItemContainer horizontally.
     *
     * @param change
     *            The amount by which to scroll.
     * @return True if the scrolling operation was performed, false otherwise.
     */
    private boolean scrollHorizontally(int change) {
        // Returns true only when the offset actually moved, so key handling falls through to focus
        // navigation once an edge is reached.
        if (scrollPolicy == 2) {
            return false;
        }
        int oldXPos = scrollX;
        if (change > 0) {
            // check if a scroll is possible
            if (scrollX + getInnerWidth() < contentWidth) {
                // With content 500, inner width 200, scrollX 290 and change 15, the result is
                // min(305, 300) = 300.
                setScrollX(Math.min(scrollX + change, contentWidth - getInnerWidth()));
            } else { // resistance
                setScrollX(contentWidth - getInnerWidth());
            }
        } else if (change < 0) {
            // Moving back is clamped at 0.
            if (scrollX > 0) {
                setScrollX(scrollX - Math.abs(change));
            }
            if (scrollX < 0) {
                setScrollX(0);
            }
        }
        // Scrolling while touch focus is shown starts the expiry countdown that the root runs in
        // paintContent.
        if (scrollX != oldXPos) {
            if (Env.touchMode && touchFocusShown) {
                touchFocusExpiring = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Scrolls the contents of the ItemContainer vertically.
     *
     * @param change
     *            The amount by which to scroll.
     * @return True if the scrolling operation was performed, false otherwise.
     */
    private boolean scrollVertically(int change) {
        // Same rules as scrollHorizontally, applied to the vertical offset and content height.
        if (scrollPolicy == 2) {
            return false;
        }
        int oldYPos = scrollY;
        if (change > 0) {
            // check if a scroll is possible
            if (scrollY + getInnerHeight() < contentHeight) {
                setScrollY(Math.min(scrollY + change, contentHeight - getInnerHeight()));
            } else { // resistance
                setScrollY(contentHeight - getInnerHeight());
            }
        } else if (change < 0) {
            if (scrollY > 0) {
                setScrollY(scrollY - Math.abs(change));
            }
            if (scrollY < 0) {
                setScrollY(0);
            }
        }
        if (scrollY != oldYPos) {
            if (Env.touchMode && touchFocusShown) {
                touchFocusExpiring = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles the result of keystrokes.
     *
     * @param keyCode
     *            The code of the key triggering an action.
     * @param gameAction
     *            The action resulting from the keystroke.
     * @return True if the keystroke was consumed, false if the container should
     *         perform the action.
     */
    public final boolean handleKey(final int keyCode, final int gameAction) {
        // a touch leaves no focus shown: the first key after it shows the focus again and does nothing else
        boolean showFocus = Env.touchMode && getParent() == null;
        // Any key leaves touch mode, even a key that is ignored below.
        Env.touchMode = false;
        // Keys are ignored while the dispatcher is busy, before this container is ready, and while
        // the carousel is sliding.
        if (!EventDispatcher.getInstance().isBusy() && initialized && !autoScrolling) {
            if (showFocus) {
                setFocused(true);
                return true;
            }
            // In selection mode left and right only move selectedIndex, kept within the item
            // range, and are consumed even at either end; paintContent animates the result.
            if (selectionMode) {
                switch (gameAction) {
                    case Canvas.LEFT:
                        if (selectedIndex > 0) {
                            selectedIndex--;
                        }
                        return true;
                    case Canvas.RIGHT:
                        if (selectedIndex < items.size() - 1) {
                            selectedIndex++;
                        }
                        return true;
                }
            }
            // In scrollMode 0 an arrow key first scrolls 15 pixels, and it moves focus only when
            // the content is already at that edge.
            if (scrollMode == 0) {
                if (contentHeight > getHeight()) {
                    if (gameAction == Canvas.DOWN) {
                        if (scrollVertically(15)) {
                            return true;
                        }
                    } else if (gameAction == Canvas.UP) {
                        if (scrollVertically(-15)) {
                            return true;
                        }
                    }
                }
                if (contentWidth > super.getWidth()) {
                    if (gameAction == Canvas.LEFT) {
                        if (scrollHorizontally(-15)) {
                            return true;
                        }
                    } else if (gameAction == Canvas.RIGHT) {
                        if (scrollHorizontally(15)) {
                            return true;
                        }
                    }
                }
            }
            // The focused child handles the key first, then the superclass; only keys neither
            // consumes reach navigation.
            if (focusIndex >= 0 && focusIndex < items.size()) {
                Control c = (Control) items.elementAt(focusIndex);
                if (c.handleKey(keyCode, gameAction)) {
                    return true;
                }
            }
            if (super.handleKey(keyCode, gameAction)) {
                return true;
            }
            // Explicit navigation ids on the focused child take priority over geometric search; -1
            // means none is set for that direction.
            int targetId = -1;
            if (focusIndex >= 0 && focusIndex < items.size()) {
                Control c = (Control) items.elementAt(focusIndex);
                if (c.focused) {
                    switch (gameAction) {
                        case Canvas.UP:
                            targetId = c.navUp;
                            break;
                        case Canvas.LEFT:
                            targetId = c.navLeft;
                            break;
                        case Canvas.RIGHT:
                            targetId = c.navRight;
                            break;
                        case Canvas.DOWN:
                            targetId = c.navDown;
                            break;
                    }
                }
            }
            if (targetId != -1) {
                if (targetId == -1) {
                    return false;
                }
                boolean isSuccessfulTransfer = false;
                // After selectById finds the target, the loop climbs its parents and selects each
                // one's index with pressed false, so every container on the path moves focus to it
                // and scrolls to show it.
                unnamed.Control c = selectById(targetId);
                if (c != null) {
                    isSuccessfulTransfer = true;
                }
                if (c != null) {
                    while (c.getParent() != null) {
                        int idx = c.getParent().indexOf(c);
                        c.getParent().setSelected(idx, false);
                        c = c.getParent();
                    }
                }
                return isSuccessfulTransfer;
            }
            // Geometric navigation measures from the edge of the current child that faces the
            // key's direction and picks the nearest child whose centre lies strictly past that
            // point.
            Control current = null;
            int direction = -1;
            int nearest = -1;
            if (focusIndex >= 0 && focusIndex < items.size()) {

                current = (Control) items.elementAt(focusIndex);
                direction = gameAction;

                // Reference points: top-centre for UP, left-middle for LEFT, right-middle for
                // RIGHT, bottom-centre for DOWN; for a child at (0, 0) sized 100 x 40, DOWN
                // measures from (50, 40).
                int x = current.getX();
                int y = current.getY();

                // add the control width/height depending on
                // traversal direction
                switch (direction) {
                    case Canvas.UP:
                        x += (current.getWidth() >> 1);
                        break;
                    case Canvas.LEFT:
                        y += (current.getHeight() >> 1);
                        break;
                    case Canvas.RIGHT:
                        y += (current.getHeight() >> 1);
                        x += current.getWidth();
                        break;
                    case Canvas.DOWN:
                        y += current.getHeight();
                        x += (current.getWidth() >> 1);
                        break;
                }

                int shortestDistance = Integer.MAX_VALUE;
                for (int i = 0; i < items.size(); i++) {
                    Control item = (Control) items.elementAt(i);
                    boolean validFocusItem = ItemContainer.canTakeFocus(item) ? true : false;
                    if (item.visible && item.focusable && validFocusItem) {
                        int itemX = item.getX() + (item.getWidth() >> 1);
                        int itemY = item.getY() + (item.getHeight() >> 1);
                        // With that DOWN reference, a child centred at (50, 70) is a candidate and
                        // one centred at (50, 30) is not, so the current child, whose centre lies
                        // behind its own edge, is never chosen.
                        if ((direction == Canvas.UP && itemY < y)
                                || (direction == Canvas.DOWN && itemY > y)
                                || (direction == Canvas.LEFT && itemX < x)
                                || (direction == Canvas.RIGHT && itemX > x)) {
                            int distance = IoUtil.distance(itemX, itemY, x, y);
                            if (distance < shortestDistance) {
                                nearest = i;
                                shortestDistance = distance;
                            }
                        }
                    }
                }
            }
            // With no candidate the view jumps to the start or end along the key's axis and the
            // key is returned unconsumed, so an enclosing container can move focus instead.
            if (nearest != -1 && nearest != focusIndex) {
                setSelected(nearest, false);
                return true;
            } else {
                boolean capture = false;
                if (contentHeight > getHeight()) {
                    if (gameAction == Canvas.UP) {
                        setScrollY(0);
                    } else if (gameAction == Canvas.DOWN) {
                        setScrollY(contentHeight - getInnerHeight());
                    }
                }
                if (contentWidth > super.getWidth()) {
                    if (gameAction == Canvas.LEFT) {
                        setScrollX(0);
                    } else if (gameAction == Canvas.RIGHT) {
                        setScrollX(contentWidth - getInnerWidth());
                    }
                }
                return capture;
            }
        }
        return false;
    }

    /**
     * Does not clamp; callers keep the value in range.
     */
    public final void setScrollX(int scrollX) {
        if (this.scrollX != scrollX) {
            scrollChanged = true;
        }
        this.scrollX = scrollX;
    }

    private void setScrollY(int scrollY) {
        if (this.scrollY != scrollY) {
            scrollChanged = true;
        }
        this.scrollY = scrollY;
    }

    public final void setFocused(boolean focus, boolean pressed) {
        super.setFocused(focus, pressed);
        // If the remembered child is no longer focusable or cannot take focus, the first child in
        // list order that is focusable and can take focus is used; if none qualifies focusIndex
        // stays -1 and nothing is selected.
        if (focus) {
            if (focusIndex >= 0 && focusIndex < items.size()) {
                boolean validFocusItem = false;
                Control focusedItem = (Control) items.elementAt(focusIndex);
                if (ItemContainer.canTakeFocus(focusedItem)) {
                    validFocusItem = true;
                }
                if (!focusedItem.focusable || !validFocusItem) {
                    // focus on another child
                    focusIndex = -1;
                    for (int i = 0; i < items.size(); i++) {
                        Control item = (Control) items.elementAt(i);
                        validFocusItem = ItemContainer.canTakeFocus(item);
                        if (item.focusable && validFocusItem) {
                            focusIndex = i;
                            break;
                        }
                    }
                }
                if (focusIndex != -1) {
                    setSelected(focusIndex, pressed);
                }
            }
        } else if (focusIndex >= 0 && focusIndex < items.size()) {
            // Losing focus unfocuses only the current child; focusIndex is kept, so focus returns
            // to the same child later.
            Control c = (Control) items.elementAt(focusIndex);
            c.setFocused(false);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see unnamed.Control#setFocused(boolean)
     */
    public final void setFocused(boolean focus) {
        this.setFocused(focus, false);
    }

    /**
     * Sets the selected state for the Control at a specified index.
     *
     * @param i The index of the item whose selected state is to be changed.
     * @param pressed true if the selection comes from a pointer press; the view is then not
     *            scrolled to the item.
     */
    public final void setSelected(int i, boolean pressed) {
        // The previous child is unfocused before the new one is focused.
        if (focusIndex >= 0 && focusIndex < items.size()) {
            Control c = (Control) items.elementAt(focusIndex);
            c.setFocused(false, pressed);
        }
        if (i >= 0 && i < items.size()) {
            Control item = (Control) items.elementAt(i);
            // A touch selection first clears every child's focus and starts a new touch-focus
            // timer using the item's press delay; a nested container's focusIndex is set to -1 so
            // it does not show an inner focus.
            if (Env.touchMode) {
                clearTouchFocus();
                touchFocusShown = true;
                delayCounter = 0;
                touchFocusDelay = item.getPressDelay();
                if (item instanceof ItemContainer) {
                    ((ItemContainer) item).focusIndex = -1;
                }
            }
            item.setFocused(true, pressed);
            // This runs before focusIndex is updated, so the listener receives a ChangeEvent only
            // when the focused index actually changes.
            if (focusIndex != i && getListener() != null) {
                // send notification
                getListener().onEvent(new ChangeEvent(1, item, new Integer(i)));
            }
            focusIndex = i;

            // Pointer selections leave the scroll alone; key selections scroll so the item is
            // visible.
            if (!pressed) {
                // In scrollMode 1 a NodeContainer child is scrolled to its innermost focused leaf;
                // other children use adjustScrollY/X, which also pass the request up to enclosing
                // containers.
                if (scrollMode == 1 && items.elementAt(focusIndex) instanceof NodeContainer) {
                    Control child = (Control) items.elementAt(focusIndex);
                    if (contentHeight > getHeight()) {
                        if (focusIndex == topItemIndex) {
                            setScrollY(computeScrollY(child, 0));
                        } else {
                            setScrollY(computeScrollY(child, scrollY));
                        }
                    }
                    if (contentWidth > super.getWidth()) {
                        if (focusIndex == leftItemIndex) {
                            setScrollX(computeScrollX(child, 0));
                            return;
                        }
                        setScrollX(computeScrollX(child, scrollX));
                    }
                } else {
                    adjustScrollY(((Control) items.elementAt(focusIndex)).getY(), ((Control) items.elementAt(focusIndex)).getHeight());
                    adjustScrollX(((Control) items.elementAt(focusIndex)).getX(), ((Control) items.elementAt(focusIndex)).getWidth());
                }
            }
        }
    }

    /**
     * Returns true if the item is not a container, is a container with a fixed layout,
     * or is a container holding at least one focusable item.
     */
    private static boolean canTakeFocus(final Control item) {
        boolean valid = false;
        if (item instanceof ItemContainer) {
            valid = false;
            ItemContainer c = (ItemContainer) item;
            // Only the direct children's focusable flag is checked, one level deep.
            for (int i = 0; i < c.items.size(); i++) {
                Control it = (Control) c.items.elementAt(i);
                if (it.focusable) {
                    valid = true;
                    break;
                }
            }
            if ((c).fixedLayout) {
                valid = true;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Computes the new vertical scroll value for scrolling to an item.
     */
    private int computeScrollY(final Control c, final int scrollY) {
        // A leaf, or a fixed-layout container, is brought fully into view: its bottom if that
        // reaches the viewport's bottom edge, otherwise its top if it lies above the viewport.
        int newScrollValue = 0;
        // the focused item is not another container
        if (!(c instanceof ItemContainer && !((ItemContainer) c).fixedLayout)) {
            if (c.getY() + c.getHeight() >= getHeight() + scrollY) {
                newScrollValue = c.getY() + c.getHeight() - getHeight();
            } else if (c.getY() < scrollY) {
                newScrollValue = c.getY();
            }
        } else { // find the focused leaf and get it's Y value
            Control nestedLeaf = c;
            int leafOffsetY = 0;
            // Walks the chain of focused items, summing their y offsets to place the leaf in this
            // container's coordinates; a nested container with no focused item becomes the target
            // itself, because its offset is removed here and added back below.
            while (nestedLeaf instanceof ItemContainer && !((ItemContainer) nestedLeaf).fixedLayout) {
                leafOffsetY = leafOffsetY + nestedLeaf.getY();
                Control next = ((ItemContainer) nestedLeaf).getFocusedItem();
                if (next == null) { // no focused item
                    leafOffsetY -= nestedLeaf.getY();
                    break;
                }
                nestedLeaf = next;
            }
            if (nestedLeaf != null) {
                // With a child container at y 300 whose focused leaf is at y 50 with height 40, a
                // viewport 200 high and scrollY 0, the leaf's bottom is at 390, so the new scroll
                // is 190.
                if (leafOffsetY + nestedLeaf.getY() + nestedLeaf.getHeight() >= getHeight() + scrollY) {
                    newScrollValue = leafOffsetY + nestedLeaf.getY() + nestedLeaf.getHeight() - getHeight();
                } else if (leafOffsetY + nestedLeaf.getY() < scrollY) {
                    newScrollValue = leafOffsetY + nestedLeaf.getY();
                }
            }
        }
        // A result of 0 returns the passed scroll unchanged; callers pass 0 for the topmost
        // focusable item, so that case still resolves to 0.
        return (newScrollValue == 0) ? scrollY : newScrollValue;
    }

    /**
     * Computes the new horizontal scroll value for scrolling to an item.
     */
    private int computeScrollX(final Control c, final int scrollX) {
        // Horizontal counterpart of computeScrollY, using x offsets and the container width.
        int newScrollValue = 0;
        // the focused item is not another container
        if (!(c instanceof ItemContainer && !((ItemContainer) c).fixedLayout)) {
            if (c.getX() + c.getWidth() >= super.getWidth() + scrollX) {
                newScrollValue = c.getX() + c.getWidth() - super.getWidth();
            } else if (c.getX() < scrollX) {
                newScrollValue = c.getX();
            }
        } else { // find the focused leaf and get it's X value
            Control nestedLeaf = c;
            int leafOffsetX = 0;
            while (nestedLeaf instanceof ItemContainer && !((ItemContainer) nestedLeaf).fixedLayout) {
                leafOffsetX = leafOffsetX + nestedLeaf.getX();
                Control next = ((ItemContainer) nestedLeaf).getFocusedItem();
                if (next == null) { // no focused item
                    leafOffsetX -= nestedLeaf.getX();
                    break;
                }
                nestedLeaf = next;
            }
            if (nestedLeaf != null) {
                if (leafOffsetX + nestedLeaf.getX() + nestedLeaf.getWidth() >= super.getWidth() + scrollX) {
                    newScrollValue = leafOffsetX + nestedLeaf.getX() + nestedLeaf.getWidth() - super.getWidth();
                } else if (leafOffsetX + nestedLeaf.getX() < scrollX) {
                    newScrollValue = leafOffsetX + nestedLeaf.getX();
                }
            }
        }
        return (newScrollValue == 0) ? scrollX : newScrollValue;
    }

    /**
     * Applies the percentage widths and heights of the children, taken from the
     * space left over by the children with a fixed size.
     */
    public final void applyPercentSizes() {
        for (int i = 0; i < items.size(); i++) {
            Control c = (Control) items.elementAt(i);
            // With inner width 300, other fixed-width children 100 wide in total and a 50% child,
            // the child becomes (300 - 100) * 50 / 100 = 100 pixels wide.
            if (c.getWidthPercent() > 0) {
                c.setWidth((this.getInnerWidth()
                        - findEntireFixedWidthSize(c)) * c.getWidthPercent() / 100);
            }
            if (c.getHeightPercent() > 0) {
                c.setHeight(((this.getInnerHeight() - findEntireFixedHeightSize(c))) * c.getHeightPercent() / 100);
            }
            // Nested containers then share out their own space in turn.
            if (c instanceof NodeContainer) {
                ((NodeContainer) c).applyPercentSizes();
            }
        }
    }

    /**
     * Sums the widths of the other children that have no percentage width.
     */
    private int findEntireFixedWidthSize(final Control c) {
        int size = 0;
        for (int i = 0; i < getChildCount(); i++) {
            Control other = getChild(i);
            // Siblings are told apart by id, so any child with the same id as c is left out; a
            // percent of -2 counts as a fixed size.
            if (other.getId() != c.getId() && (other.getWidthPercent() == 0 || other.getWidthPercent() == -2)) {
                size += other.getWidth();
            }
        }
        return size;
    }

    /**
     * Sums the heights of the other children that have no percentage height.
     */
    private int findEntireFixedHeightSize(final Control c) {
        int size = 0;
        for (int i = 0; i < getChildCount(); i++) {
            Control other = getChild(i);
            if (other.getId() != c.getId() && (other.getHeightPercent() == 0 || other.getHeightPercent() == -2)) {
                size += other.getHeight();
            }
        }
        return size;
    }

    /**
     * Focuses the child whose id matches the focus id, descending into nested
     * containers that have a focus id of their own.
     */
    private void restoreFocus() {
        for (int i = 0; i < items.size(); i++) {
            if (getChild(i).getId() == focusId) {
                setSelected(i, false);
                // The nested container picks its own focus by id after it has been selected here.
                if (getChild(i) instanceof ItemContainer
                        && ((ItemContainer) getChild(i)).focusId != -1) {
                    ((ItemContainer) getChild(i)).restoreFocus();
                }
                break;
            }
        }
    }

    /**
     * Returns the horizontal scroll offset.
     *
     * @return The horizontal scroll offset.
     */
    public final int getScrollX() {
        return scrollX;
    }

    /**
     * Returns the vertical scroll offset.
     *
     * @return The vertical scroll offset.
     */
    public final int getScrollY() {
        return scrollY;
    }

    /**
     * Lays out the children, computes the content size and sets the initial focus.
     */
    public final void layout() {
        // Every layout makes all containers ignore input until the dispatcher reports ready again,
        // and it resets the touch-focus state.
        touchFocusExpiring = false;
        touchFocusShown = false;
        initialized = false;
        for (int i = 0; i < items.size(); i++) {
            final Control c = (Control) items.elementAt(i);
            c.layout();
        }
        super.layout();
        // Only the root re-arms initial focus; the flag is shared, so the first suitable child in
        // this pass takes it.
        if (getParent() == null) {
            initialFocusPending = true;
        }
        int maxY = 0;
        int maxX = 0;
        // Content extents are rebuilt from scratch; if the children fit, contentHeight and
        // contentWidth stay 0.
        topItemIndex = -1;
        leftItemIndex = -1;
        contentHeight = 0;
        scrollBarSize = 0;
        contentWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            final Control c = (Control) items.elementAt(i);
            // Ties keep the earlier child, because only a strictly smaller y or x replaces the
            // current pick.
            if ((topItemIndex == -1
                    || ((Control) items.elementAt(i)).getY() < ((Control) items.elementAt(topItemIndex)).getY())
                    && ((Control) items.elementAt(i)).focusable) {
                topItemIndex = i;
            }
            if ((leftItemIndex == -1
                    || ((Control) items.elementAt(i)).getX() < ((Control) items.elementAt(leftItemIndex)).getX())
                    && ((Control) items.elementAt(i)).focusable) {
                leftItemIndex = i;
            }
            // Floating children do not add to the scrollable extent.
            if (c.getY() + c.getHeight() > maxY && !c.isFloating()) {
                maxY = c.getY() + c.getHeight();
            }
            if (c.getX() + c.getWidth() > maxX && !c.isFloating()) {
                maxX = c.getX() + c.getWidth();
            }
            // find the component that should receive focus - if there is one
            if (!Env.touchMode && initialFocusPending) {
                // Children before the first suitable one are unfocused explicitly; with a focusId
                // set, restoreFocus runs once on the first iteration.
                if (focusId == -1) {
                    if (c.focusable && c.visible
                            && ItemContainer.canTakeFocus(c)) {
                        initialFocusPending = false;
                        setSelected(i, false);
                    } else {
                        c.setFocused(false);
                    }
                } else {
                    initialFocusPending = false;
                    restoreFocus();
                }
            }
        }
        // An overflowing layout starts at the top; when the content fits, the old scrollY is left
        // unchanged.
        if (maxY > getHeight()) {
            contentHeight = maxY;
            scrollY = 0;
        }
        if (maxX > super.getWidth()) {
            contentWidth = maxX;
            scrollX = 0;
        }
    }

    /**
     * Resets the scroll position and the state of the children.
     */
    public final void releaseFocus() {
        // Returns to the top-left and re-arms initial focus for the next layout, then resets every
        // child.
        setScrollX(0);
        setScrollY(0);
        initialFocusPending = true;
        super.releaseFocus();
        for (int j = 0; j < items.size(); j++) {
            Control it = (Control) items.elementAt(j);
            it.releaseFocus();
        }
    }

    /**
     * Unfocuses all children and clears the pending touch state.
     */
    private void clearTouchFocus() {
        for (int i = 0; i < items.size(); i++) {
            Control item = (Control) items.elementAt(i);
            item.setFocused(false);
        }
        touchFocusExpiring = false;
        touchFocusShown = false;
        delayCounter = 0;
        touchFocusDelay = 0;
    }

    /**
     * Adjust the scroll index to make sure a scrolled item is completely
     * visible.
     *
     * @param y
     *            The scrolled item's y position.
     * @param height
     *            The scrolled item's height.
     */
    private void adjustScrollY(final int y, final int height) {
        // Here the container does not scroll and contentHeight is normally 0 after layout, so the
        // item's y is simply offset by this container's y: an item at y 30 in a container at y 120
        // asks the parent to show y 150.
        if (contentHeight <= getHeight()) {
            // jump to the parent list container
            if (getParent() != null
                    && getParent() instanceof ItemContainer) {
                ItemContainer list = (ItemContainer) getParent();
                list.adjustScrollY(getY()
                        + (y - contentHeight), height);
            }
        } else {
            // The topmost focusable item scrolls to its own top; otherwise the item's bottom or
            // top edge is brought into view.
            if (focusIndex == topItemIndex) {
                setScrollY(computeScrollY((Control) items.elementAt(focusIndex), 0));
            } else if (y + height >= (getHeight() + scrollY)) {
                setScrollY(y + height - getHeight());
            } else if (y < scrollY) {
                setScrollY(y);
            }
            // The parent then receives the item's position relative to this container's viewport:
            // an item at y 250 with scrollY 100 in a container at y 40 arrives as y 190.
            if (getParent() != null && getParent() instanceof ItemContainer) {
                ItemContainer list = (ItemContainer) getParent();
                // jump to the parent list container
                list.adjustScrollY(getY()
                        + (y - scrollY), height);
            }
        }

    }

    /**
     * Adjust the scroll index to make sure a scrolled item is completely
     * visible.
     *
     * @param x
     *            The scrolled item's x position.
     * @param width
     *            The scrolled item's width.
     */
    private void adjustScrollX(final int x, final int width) {
        // Horizontal counterpart of adjustScrollY, with the same forwarding to the parent.
        if (contentWidth <= super.getWidth()) {
            // jump to the parent list container
            if (getParent() != null
                    && getParent() instanceof ItemContainer) {
                ItemContainer list = (ItemContainer) getParent();
                list.adjustScrollX(getX()
                        + (x - contentWidth), width);
            }
        } else {
            if (focusIndex == leftItemIndex) {
                setScrollX(computeScrollX((Control) items.elementAt(focusIndex), 0));
            } else if (x + width >= (super.getWidth() + scrollX)) {
                setScrollX(x + width - super.getWidth());
            } else if (x < scrollX) {
                setScrollX(x);
            }
            if (getParent() != null && getParent() instanceof ItemContainer) {
                ItemContainer list = (ItemContainer) getParent();
                // jump to the parent list container
                list.adjustScrollX(getX()
                        + (x - scrollX), width);
            }
        }

    }

    /**
     * Returns a String representation of the ItemContainer.
     *
     * @return A String representation of the ItemContainer.
     */
    public final String toString() {
        return "Container- ID: " + getId();
    }

    /**
     * Selects the first item that overlaps the edge region (15% of the width)
     * on the side given by the drag direction.
     */
    private void findVisibleItem() {
        if (!selectionMode) {
            return;
        }
        int selection = -1;
        // Width 200 gives a 30-pixel strip; a leftward drag tests the strip from x 170 to 200, and
        // any other drag tests x 0 to 30, in on-screen coordinates.
        final int range = (super.getWidth() * 15) / 100;
        for (int i = 0; i < items.size(); i++) {
            if (dragDirection == Canvas.LEFT) {
                if (IoUtil.intersects(super.getWidth() - range, 0, range, getHeight(),
                        getChild(i).getX()
                        - scrollX, 0, getChild(i).getWidth(), getHeight())) {
                    selection = i;
                    break;
                }
            } else if (IoUtil.intersects(0, 0, range, getHeight(),
                    getChild(i).getX()
                    - scrollX, 0, getChild(i).getWidth(), getHeight())) {
                selection = i;
                break;
            }
        }
        // When no child touches the strip, the current selectedIndex is kept.
        if (selection != -1) {
            selectedIndex = selection;
        }
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public final boolean handlePointerReleased(int x, int y) {
        // Despite its name, this handler begins a touch: it enters touch mode, records the start
        // time and point, and selects the child under the pointer.
        Env.touchMode = true;
        scrollChanged = false;
        if (!EventDispatcher.getInstance().isBusy() && initialized) {
            // Only the root records the pointer, which becomes the base for the next drag delta.
            if (getParent() == null) {
                lastTouchY = y;
                lastTouchX = x;
            }
            // A touch during a fling only stops it; the event is consumed, and flingStopped makes
            // the following press handler consume its event as well.
            if (flingVelocityX != 0 || flingVelocityY != 0) {
                // a touch stops the running fling
                flingVelocityX = 0;
                flingVelocityY = 0;
                dragStartTime = System.currentTimeMillis();
                startX = x;
                startY = y;
                flingStopped = true;
                return true;
            } else {
                flingVelocityX = 0;
                flingVelocityY = 0;
                dragStartTime = System.currentTimeMillis();
                startX = x;
                startY = y;
                flingStopped = false;
                for (int i = 0; i < items.size(); i++) {
                    final Control c = (Control) items.elementAt(i);
                    // Children are tested in content coordinates: a container at x 10 with left
                    // padding 5 and scrollX 40 maps pointer x 100 to 125.
                    if ((c.focusable || c.acceptsPointer()) && c.visible && IoUtil.contains(c,
                            (x - getX() - getPaddingLeft() + scrollX),
                            (y - getY() - getPaddingTop() + scrollY))) {
                        // An unfocused child is selected with pressed true, so no scroll is
                        // applied, before it receives the event; if it does not handle the event,
                        // later overlapping children are tried.
                        if (!c.focused) {
                            setSelected(i, true);
                        }
                        boolean handled = c.handlePointerReleased((x - getX() - getPaddingLeft() + scrollX),
                                (y - getY() - getPaddingTop() + scrollY));
                        if (handled) {
                            return true;
                        }
                    }
                }
            }
            return super.handlePointerReleased(x, y);
        }
        return false;
    }

    public final synchronized boolean handlePointerPressed(final int x, final int y) {
        // This handler ends a touch: if the pointer was dragging, it turns the movement into a
        // fling, then offers the event to children and the superclass.
        if (!EventDispatcher.getInstance().isBusy() && initialized) {
            if (Env.touchMode && touchFocusShown) {
                touchFocusExpiring = true;
            }
            scrollChanged = false;
            // flingStopped stays set until the release handler's next call without a running fling
            // clears it.
            if (flingStopped) {
                return true;
            }
            if (dragging) {
                long elapsed = System.currentTimeMillis() - dragStartTime;
                if (elapsed > 0 && !selectionMode) {
                    if (contentWidth > super.getWidth()) {
                        // Velocity is displacement * 256 / elapsed ms; moving the pointer 200
                        // pixels left in 400 ms gives 51200 / 400 = 128, a positive value that
                        // scrolls the content forwards.
                        flingVelocityX = ((startX - x) << 1 << 7) / elapsed;
                        // The cap grows with the overflow: 300 pixels of overflow gives 3000 << 7
                        // / 1500 = 256, plus 200, for a cap of 456, with the sign of the velocity.
                        int maxVelocity = ((contentWidth - super.getWidth())
                                * 10 << 7) / 1500 + flingFriction * 10;
                        if (flingVelocityX < 0) {
                            maxVelocity = -maxVelocity;
                        }
                        if (Math.abs(flingVelocityX) > Math.abs(maxVelocity)) {
                            flingVelocityX = maxVelocity;
                        }
                        // Slow flicks below the threshold produce no fling.
                        if (Math.abs(flingVelocityX) < flingStopThreshold) {
                            flingVelocityX = 0;
                            this.findVisibleItem();
                        }
                    }
                    if (contentHeight > getHeight()) {
                        flingVelocityY = ((startY - y) << 1 << 7) / elapsed;
                        int maxVelocity = ((contentHeight - getHeight())
                                * 10 << 7) / 1500 + flingFriction * 10;
                        if (flingVelocityY < 0) {
                            maxVelocity = -maxVelocity;
                        }
                        if (Math.abs(flingVelocityY) > Math.abs(maxVelocity)) {
                            flingVelocityY = maxVelocity;
                        }
                        if (Math.abs(flingVelocityY) < flingStopThreshold) {
                            flingVelocityY = 0;
                        }
                    }
                } else {
                    // In selection mode, or when no time has elapsed, a drag selects the carousel
                    // item at the edge it moved toward instead of flinging.
                    this.findVisibleItem();
                }
                // The end point becomes the new start for any following measurement.
                startX = x;
                startY = y;
            }
            // The first child under the pointer that handles the press consumes it.
            for (int i = 0; i < items.size(); i++) {
                final Control c = (Control) items.elementAt(i);
                if ((c.acceptsPointer() || c.focusable) && c.visible && IoUtil.contains(c,
                        (x - getX() - getPaddingLeft() + scrollX),
                        (y - getY() - getPaddingTop() + scrollY))) {
                    boolean pressed = c.handlePointerPressed((x - getX() - getPaddingLeft() + scrollX),
                            (y - getY() - getPaddingTop() + scrollY));
                    if (pressed) {
                        return true;
                    }
                }
            }
            // The press counts as handled only when the superclass accepts it and a drag was in
            // progress; only the root then clears the shared dragging flag, which ends the drag
            // for every container.
            final boolean handled = super.handlePointerPressed(x, y) && dragging;
            if (dragging && getParent() == null) {
                dragging = false;
            }
            return handled;
        }
        return false;
    }

    public final synchronized boolean handlePointerDragged(final int x, final int y) {
        if (!EventDispatcher.getInstance().isBusy() && initialized) {
            // Only the root computes the delta; a positive delta means the pointer moved up or
            // left, which scrolls the content forwards.
            if (getParent() == null) {
                dragDeltaY = lastTouchY - y;
                dragDeltaX = lastTouchX - x;
                if (dragDeltaX > 0) {
                    dragDirection = Canvas.LEFT;
                } else {
                    dragDirection = Canvas.RIGHT;
                }
                // Movement under 12 pixels on both axes does not start a drag, and the last
                // position is not updated then, so the delta keeps growing from the touch point
                // until it passes the threshold.
                if (!dragging) {
                    if (Math.abs(dragDeltaX) < 12
                            && Math.abs(dragDeltaY)
                            < 12) {
                        return false;
                    }
                    dragging = true;
                }
                lastTouchY = y;
                lastTouchX = x;
            }
            // check if drag event is consumed by a child under the pointer
            for (int i = 0; i < items.size(); i++) {
                // Children under the pointer may consume the drag, for example to scroll a nested
                // container, before this container scrolls.
                final Control c = (Control) items.elementAt(i);
                if ((c.focusable || c.acceptsPointer()) && c.visible && IoUtil.contains(c,
                        (x - getX() - getPaddingLeft() + scrollX),
                        (y - getY()
                        - getPaddingTop() + scrollY))) {

                    if (c.handlePointerDragged((x - getX() - getPaddingLeft() + scrollX),
                            (y - getY() - getPaddingTop() + scrollY))) {
                        return true;
                    }

                }
            }
            // Scrolling uses the shared delta; if the vertical scroll moves, the event returns
            // before horizontal scrolling is tried.
            if (contentHeight > getHeight()) {
                boolean capture = scrollVertically(dragDeltaY);
                if (capture) {
                    return true;
                }
            }
            if (contentWidth > super.getWidth()) { // horizontal scrolling
                boolean capture = scrollHorizontally(dragDeltaX);
                if (capture) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Reads the stored representation of the Item, as well as the
     * attributes of the parent classes.
     *
     * @param input
     *            An InputStream containing the stored representation.
     * @return An InputStream containing the stored representation.
     * @throws IOException
     *             if an I/O error occurs.
     */
    public final ByteArrayInputStream readFrom(final ByteArrayInputStream input) throws IOException {
        // Fields are read in a fixed order after the superclass's fields, and a writer must use
        // the same order: scroll policy, scrollbar colour, size percent, fade ticks, scroll mode,
        // focus id, fixed-layout flag, then the children.
        super.readFrom(input);
        scrollPolicy = IoUtil.readUnsignedInt(input, 1);
        scrollbarColor = IoUtil.readColor(input);
        scrollbarPercent = IoUtil.readUnsignedInt(input, 1);
        scrollbarFadeTicks = IoUtil.readUnsignedInt(input, 1);
        scrollMode = IoUtil.readUnsignedInt(input, 1);
        focusId = IoUtil.readInt(input, 2);
        fixedLayout = IoUtil.readBoolean(input);
        // read in the children
        items = (Vector) Deserializer.read(input,
                MenuObjectFactory.getInstance());
        // The deserialised children replace any previous ones, and each is given this container as
        // its parent, which focus propagation and adjustScrollY/X rely on.
        for (int i = 0; i < items.size(); i++) {
            ((Control) items.elementAt(i)).setParent(this);
        }
        // The stream is closed here, and the method returns null rather than the stream.
        input.close();
        return null;
    }

    /**
     * Initializes the children and resolves their relative anchors against
     * the display size.
     */
    public final void init() {
        // Initialises only the direct children; a child that is a container initialises its own
        // children through its own init.
        super.init();
        for (int i = 0; i < items.size(); i++) {
            Control child = (Control) items.elementAt(i);
            child.init();
            if (child.behaviour != null) {
                LayoutAnchor behaviour = child.behaviour;
                int displayW = IoUtil.getDisplayWidth();
                int displayH = IoUtil.getDisplayHeight();
                // Percentage anchor offsets are turned into pixels using the display width and
                // height, not this container's size.
                if (behaviour.isPercentOffsetX()) {
                    behaviour.setOffsetX(IoUtil.resolvePercent(behaviour.getOffsetX(), displayW));
                }
                if (behaviour.isPercentOffsetY()) {
                    behaviour.setOffsetY(IoUtil.resolvePercent(behaviour.getOffsetY(), displayH));
                }
            }
            if (child.getLayout() != null) {
                child.getLayout().init();
            }
        }
    }

    /**
     * Destroy member variables that are no longer required.
     */
    public final void clearReferences() {
        // Children clear their references before the vector is emptied, which leaves this
        // container with no children.
        super.clearReferences();
        for (int i = 0; i < items.size(); i++) {
            ((Control) items.elementAt(i)).clearReferences();
        }
        items.removeAllElements();
        scrollHandler = null;
    }
}
