/*
 * A numbered group of shapes that draws each item at an offset, filtered by the group's visibility
 * and each item's own. It can also be copied item by item or read from a serialized stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteGroup implements Playable {
    private int id;
    private Vector items = new Vector();
    private boolean visible = true;

    public final SpriteGroup copy() {
        SpriteGroup copy = new SpriteGroup();
        copy.id = this.id;

        for (int i = 0; i < this.items.size(); ++i) {
            BaseShape item = (BaseShape) this.items.elementAt(i);
            copy.items.addElement(item.copy());
        }

        copy.visible = this.visible;
        return copy;
    }

    /**
     * With checkVisibility false, every item is drawn whatever the flags say. With it true, the
     * group must be visible and only visible items are drawn. Rotation, scale and pivot are all
     * passed as 0.
     */
    public final void paint(Graphics g, int offsetX, int offsetY, boolean checkVisibility, Animation anim, boolean ignoreVisibility) {
        if (!checkVisibility || this.visible) {
            for (int i = 0; i < this.items.size(); ++i) {
                BaseShape item = (BaseShape) this.items.elementAt(i);
                if ((checkVisibility && item.isVisible()) || !checkVisibility) {
                    item.draw(g, offsetX, offsetY, 0, 0, 0, 0, anim);
                }
            }

        }
    }

    public final void paintRegion(Graphics g, int x, int y, boolean checkVisibility, int rotation, int scale, int pivotX, int pivotY, Animation anim, boolean ignoreVisibility) {
        // ignoreVisibility lets a hidden group through, but with checkVisibility true its hidden
        // items are still skipped.
        if (!checkVisibility || this.visible || ignoreVisibility) {
            for (int i = 0; i < this.items.size(); ++i) {
                BaseShape item = (BaseShape) this.items.elementAt(i);
                if ((checkVisibility && item.isVisible()) || !checkVisibility) {
                    item.draw(g, x, y, rotation, scale, pivotX, pivotY, anim);
                }
            }

        }
    }

    public final int getId() {
        return this.id;
    }

    public final Vector getItems() {
        return this.items;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream ins) throws IOException {
        // The id is read with IoUtil.readInt using width 2, then the items, then the visibility
        // flag only when dataVersion is above 0. Version 0 data is treated as visible.
        this.id = IoUtil.readInt(ins, 2);
        this.items = (Vector) Deserializer.read(ins, ObjectFactory.getInstance());
        if (DrawUtils.dataVersion > 0) {
            this.visible = ((Boolean) Deserializer.read(ins, ObjectFactory.getInstance())).booleanValue();
        } else {
            this.visible = true;
        }

        ins.close();
        return null;
    }
}
