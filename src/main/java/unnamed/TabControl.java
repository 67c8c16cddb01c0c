/*
 * A tabbed container: each entry in items is a TabPane that pairs a header bar with a body
 * container, and only the selected body is painted and receives input. Focus sits either on the
 * header row, where LEFT and RIGHT cycle tabs and DOWN enters the body, or inside the selected
 * body, where unconsumed UP, LEFT and RIGHT move it back to the headers. A pointer press on a
 * header only marks it, and the tab switches on release. layoutSize measures the headers, places
 * them by alignment and gap, and sizes every body below the header row.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TabControl extends NodeContainer {
    private Vector items;            // tab panes
    private int selectedIndex;       // tab selected
    /**
     * Index of the header drawn highlighted while the header row has focus; selectTab resets it to
     * the selection.
     */
    private int hoverIndex;
    /**
     * True while key input goes to the header row rather than to the selected body.
     */
    private boolean headerFocused;
    /**
     * Height of the tallest header, used as the top offset of every body.
     */
    private int headerHeight;

    private int alignment;
    private int startX;
    private int tabGap;

    public TabControl(int id) {
        super(id);

        items = new Vector();
        selectedIndex = 0;
        headerFocused = false;
        headerHeight = 0;
        alignment = 2;

        hoverIndex = 0;
    }

    /**
     * The listener is passed to each tab pane as well, so children report to the same listener.
     */
    public void setListener(Listener listener) {
        super.setListener(listener);        // call super method

        for(int i=0; i<items.size(); i++) {
            Control item = (Control) items.elementAt(i);
            item.setListener(listener);     // set tab item listener
        }
    }

    public void init() {
        super.init();
        
        for(int i=0; i<items.size(); i++)
            ((TabPane) items.elementAt(i)).init();
    }

    public int getChildCount() {
        return items.size();
    }

    public Control getChild(int index) {
        return (Control) items.elementAt(index);
    }

    public int getScrollX() {
        return 0;
    }

    public int getScrollY() {
        return 0;
    }

    public int indexOf(Control item) {
        return items.indexOf(item);
    }

    /**
     * notify is not used here; selection always goes through selectTab.
     */
    public void setSelected(int index, boolean notify) {
        selectTab(index);
    }

    private ItemContainer getSelectedTab() {
        if(selectedIndex != -1 && selectedIndex < items.size())
            return getTab(selectedIndex);

        return null;
    }

    private ItemContainer getTab(int index) {
        return ((TabPane) items.elementAt(index)).body;
    }

    private TabBar getTabHeader(int index) {
        return ((TabPane) items.elementAt(index)).header;
    }

    /**
     * Paints the selected body first, then the unselected headers, then the selected header last
     * so it draws over its neighbours.
     */
    public void paintContent(Graphics g) {
        if(selectedIndex != -1 && selectedIndex < items.size())
            getTab(selectedIndex).paint(g);

        for(int i=0; i<items.size(); i++) {
            TabBar header = getTabHeader(i);
            if(selectedIndex != i) header.paint(g, i == hoverIndex && headerFocused && hasFocus());
        }

        if(selectedIndex != -1 && selectedIndex < items.size()) {
            TabBar header = getTabHeader(selectedIndex);
            header.paint(g, selectedIndex == hoverIndex && headerFocused && hasFocus());
        }
    }

    public boolean handleKey(int keyCode, int gameAction) {
        // Header-row branch: DOWN moves focus into the body, and LEFT and RIGHT wrap around, so
        // LEFT at index 0 of three tabs goes to 2. Any other action leaves the index unchanged and
        // falls through to return false.
        if (headerFocused && items.size() > 0) {
            int index = selectedIndex;

            if(gameAction == Canvas.DOWN && selectedIndex != -1) {
                headerFocused = false;
                getTab(selectedIndex).setFocused(true);
                return true;
            }

            if(gameAction == Canvas.LEFT) {
                index--;
                if(index < 0) index = items.size()-1;
            }
            else if(gameAction == Canvas.RIGHT) {
                index++;
                if(index > items.size()-1) index = 0;
            }

            if(selectedIndex != index) {
                selectTab(index);
                return true;
            }
        }
        else if(selectedIndex != -1 && selectedIndex < items.size()) {
            // Body branch: the body sees the key first, and only keys it does not consume are
            // handled here.
            ItemContainer tab = getTab(selectedIndex);
            boolean consumed = tab.handleKey(keyCode, gameAction);
            if (!consumed && gameAction == Canvas.UP) {
                consumed = true;
                getTab(selectedIndex).setFocused(false);
                headerFocused = true;
            } else if (!consumed && (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT)) {
                // With a single tab, an unconsumed LEFT or RIGHT stays unconsumed.
                consumed = items.size() > 1;

                if (consumed) {
                    headerFocused = true;

                    // Moves body focus to the neighbour, but the recursive call below runs the
                    // header branch, whose selectTab unfocuses the new body again. At an edge no
                    // focus moves and the header branch wraps, so RIGHT on the last tab selects
                    // tab 0.
                    if ((gameAction == Canvas.LEFT && selectedIndex > 0) || (gameAction == Canvas.RIGHT && selectedIndex < items.size()-1)) {
                        getTab(selectedIndex).setFocused(false);    // disable last tab
                        if (gameAction == Canvas.LEFT) getTab(selectedIndex-1).setFocused(true);
                        else getTab(selectedIndex+1).setFocused(true);
                    }

                    // headerFocused is now true, so this call takes the header branch and performs
                    // the switch.
                    return handleKey(keyCode, gameAction);
                }
            }

            return consumed;
        }

        return false;
    }

    public boolean handlePointerReleased(int pointerX, int pointerY) {
        // Pointer coordinates become relative to this control, and the same values are passed
        // unchanged to the body.
        pointerX -= getX(); 
        pointerY -= getY();

        if(IoUtil.contains(0, 0, getWidth(), headerHeight, pointerX, pointerY)) {
            for(int i=0; i<items.size(); i++) {
                TabBar header = getTabHeader(i);
                // Releasing on the already selected header, or while ItemContainer.dragging is
                // set, changes nothing and returns false.
                if(i != selectedIndex && IoUtil.contains(header.getX(), 0, header.getWidth(), headerHeight, pointerX, pointerY) && !ItemContainer.dragging) {
                    selectTab(i);    // switch tabs
                    
                    return true;
                }
            }
        }
        else if(IoUtil.contains(0, headerHeight, getWidth(), getHeight()-headerHeight, pointerX, pointerY)) {
            if(selectedIndex != -1 && selectedIndex < items.size()) {
                headerFocused = false;

                ItemContainer tab = getTab(selectedIndex);
                boolean consumed = tab.handlePointerReleased(pointerX, pointerY);

                return consumed;
            }
        }

        return false;
    }

    public boolean handlePointerDragged(int pointerX, int pointerY) {
        pointerX -= getX();
        pointerY -= getY();

        if(!IoUtil.contains(0, 0, getWidth(), headerHeight, pointerX, pointerY)
                && IoUtil.contains(0, headerHeight, getWidth(), getHeight()-headerHeight, pointerX, pointerY)) {
            if(selectedIndex != -1 && selectedIndex < items.size()) {
                ItemContainer tab = getTab(selectedIndex);
                boolean consumed = tab.handlePointerDragged(pointerX, pointerY);

                return consumed;
            }
        }

        return false;
    }

    public boolean handlePointerPressed(int pointerX, int pointerY) {
        pointerX -= getX();
        pointerY -= getY();

        // A press on a header only highlights it and focuses the header row; the selection changes
        // on release.
        if(IoUtil.contains(0, 0, getWidth(), headerHeight, pointerX, pointerY)) {
            for(int i=0; i<items.size(); i++) {
                TabBar header = getTabHeader(i);
                
                if(IoUtil.contains(header.getX(), 0, header.getWidth(), headerHeight, pointerX, pointerY)) {
                    hoverIndex = i;
                    headerFocused = true;
                    
                    return true;
                }
            }
        }
        else if(IoUtil.contains(0, headerHeight, getWidth(), getHeight()-headerHeight, pointerX, pointerY)) {
            headerFocused = false;

            if(selectedIndex != -1 && selectedIndex < items.size()) {
                ItemContainer tab = getTab(selectedIndex);
                boolean consumed = tab.handlePointerPressed(pointerX, pointerY);

                return consumed;
            }
        }

        return false;
    }

    /**
     * Updates every header's selected state, leaves the new body unfocused and moves the highlight
     * to it.
     */
    private void selectTab(int index) {
        selectedIndex = index;

        for(int i=0; i<items.size(); i++) {
            TabBar header = getTabHeader(i);

            if(index == i) header.setSelected(true);
            else header.setSelected(false);
        }   // switch tabs
        
        if(selectedIndex != -1 && selectedIndex < items.size())
            getTab(selectedIndex).setFocused(false);    // body starts disabled

        hoverIndex = selectedIndex;
    }

    /**
     * The body gets focus only when this control gains focus while the header row is not focused.
     */
    public void setFocused(boolean enabled) {
        super.setFocused(enabled);
        if(getSelectedTab() == null) return;

        if(enabled && !headerFocused) getSelectedTab().setFocused(true);
        else getSelectedTab().setFocused(false);
    }

    /**
     * Unselected bodies are laid out before the selected one, which is then re-selected to refresh
     * header states; afterwards, key input always starts on the header row.
     */
    public void layout() {
        super.layout();

        for(int i=0; i<items.size(); i++) {
            Control tab = getTab(i);
            
            if(i != selectedIndex) tab.layout();
        }

        if(items.size() > 0 && selectedIndex != -1) {
            getTab(selectedIndex).layout(); // layout body now
            selectTab(selectedIndex);               // select the desired tab
        }

        headerFocused = true;
    }

    public void releaseFocus() {
        super.releaseFocus();

        for(int i=0; i<items.size(); i++) {
            Control tab = getTab(i);
            if(i != selectedIndex) tab.releaseFocus();
        }

        if(selectedIndex != -1 && selectedIndex < items.size())
            getTab(selectedIndex).releaseFocus();
    }

    /**
     * headerHeight is only raised here, never reset, so it keeps the tallest height seen across
     * calls. For example, width 240, headers 60 and 80 wide and tabGap 10 give contentWidth 150
     * and a centered startX of 45.
     */
    public void layoutSize() {
        super.layoutSize();

        int contentWidth = 0;

        for(int i=0; i<items.size(); i++) {
            TabBar header = getTabHeader(i);
            header.measure();

            if(headerHeight < header.getHeight()) headerHeight = header.getHeight();
            contentWidth += header.getWidth();
        }

        if(items.size() > 0) contentWidth += tabGap * (items.size()-1);

        // 2 centers the headers, 0 aligns them left, anything else right
        if(alignment == 2) startX = (getWidth()-contentWidth)>>1;
        else if(alignment == 0) startX = 0;
        else startX = getWidth()-contentWidth;

        // Each body fills the full width and the height below the header row, and is placed at y =
        // headerHeight.
        for(int i=0; i<items.size(); i++) {
            Control tab = getTab(i);

            tab.setWidthMode(2);
            tab.setHeightMode(2);
            tab.setWidth(getWidth());
            tab.setHeight(getHeight()-headerHeight);

            tab.layoutSize();
            tab.setPosition(0, headerHeight);
        }

        for(int i=0; i<items.size(); i++) {
            TabBar header = getTabHeader(i);
            header.setX(getTabX(i));
            // Headers are bottom-aligned in the header row: a 20-high header in a 30-high row sits
            // at y 10.
            header.setY(headerHeight-header.getHeight());
        }
    }

    /**
     * Adds the widths of earlier headers plus one gap per earlier tab: with startX 45, a first
     * header 60 wide and a gap of 10, index 1 starts at 115.
     */
    private int getTabX(int index) {
        int x = startX;

        for(int i=0; i<index; i++)
            x += getTabHeader(i).getWidth();

        if(index > 0) x += tabGap * index;
        return x;
    }

    public void applyPercentSizes() {
        for(int i=0; i<items.size(); i++)
            getTab(i).applyPercentSizes();
    }

    public String toString() {
        return "TabControl: " + getId();
    }

    public ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
        super.readFrom(in);

        // Replaces any existing panes with the deserialized vector, and each pane gets this
        // control as its parent.
        items = (Vector) Deserializer.read(in, MenuObjectFactory.getInstance());

        for(int i=0; i<items.size(); i++) {
            TabPane tab = (TabPane) items.elementAt(i);
            tab.setParent(this);
        }

        // Read as a signed byte so that -1 means no selection; the remaining reads must keep this
        // order and these widths.
        selectedIndex = IoUtil.readInt(in, 1);
        
        alignment = IoUtil.readUnsignedInt(in, 1);
        tabGap = IoUtil.readInt(in, 2);
        
        return in;
    }
}
