/*
 * Abstract control holding child controls. Subclasses supply the children, scroll offsets and
 * selection, and selectById uses them to search the tree.
 */
package unnamed;

public abstract class NodeContainer extends Control {

    public NodeContainer(int id) {
        super(id);
    }

    public abstract int getChildCount();

    public abstract Control getChild(int index);

    public abstract int getScrollX();

    public abstract int getScrollY();

    public abstract int indexOf(Control control);

    public abstract void setSelected(int index, boolean flag);

    public abstract void applyPercentSizes();

    // Selects the child with the given id, searching nested containers; returns the container that holds it.
    public final NodeContainer selectById(int id) {
        // Depth-first in child order, checking a child's id before searching inside it, so with
        // duplicate ids the first hit wins; an empty or unmatched tree returns null.
        for (int index = 0; index < this.getChildCount(); ++index) {
            if (this.getChild(index).getId() == id) {
                this.setSelected(index, false);
                return this;
            }

            if (this.getChild(index) instanceof NodeContainer) {
                NodeContainer found = ((NodeContainer) this.getChild(index)).selectById(id);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

}
