/*
 * Holds a list of sprite groups and paints the one whose id matches the requested frame. Nothing
 * is painted when the set is disabled or no group matches. The groups and the enabled flag are
 * read from a serialized stream, and copy duplicates every group.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LayerSet implements Playable {
    private Vector groups = new Vector();
    private boolean enabled = true;

    public final Vector getGroups() {
        return this.groups;
    }

    /**
     * Calls copy on each group, so the new set gets its own Vector of group copies along with the
     * same enabled flag.
     */
    public final LayerSet copy() {
        LayerSet copy = new LayerSet();

        for (int i = 0; i < this.groups.size(); ++i) {
            SpriteGroup group = (SpriteGroup) this.groups.elementAt(i);
            copy.groups.addElement(group.copy());
        }

        copy.enabled = this.enabled;
        return copy;
    }

    public final void paint(Graphics g, int x, int y, int frame, boolean flipX, Animation anim) {
        if (this.enabled) {
            for (int i = 0; i < this.groups.size(); ++i) {
                SpriteGroup group;
                // Only the first group with a matching id is painted, with visibility checks
                // turned on.
                if ((group = (SpriteGroup) this.groups.elementAt(i)).getId() == frame) {
                    group.paint(g, x, y, true, anim, false);
                    break;
                }
            }

        }
    }

    public final void paintRegion(Graphics g, int x, int y, int frame, boolean flipX, int rotation, int scale, int pivotX, int pivotY, Animation anim) {
        if (this.enabled) {
            for (int i = 0; i < this.groups.size(); ++i) {
                SpriteGroup group;
                if ((group = (SpriteGroup) this.groups.elementAt(i)).getId() == frame) {
                    group.paintRegion(g, x, y, true, rotation, scale, pivotX, pivotY, anim, false);
                    break;
                }
            }

        }
    }

    public final SpriteGroup getById(int id) {
        for (int i = 0; i < this.groups.size(); ++i) {
            SpriteGroup group;
            if ((group = (SpriteGroup) this.groups.elementAt(i)).getId() == id) {
                return group;
            }
        }

        return null;
    }

    /**
     * Reads the groups Vector first, then the enabled flag only when DrawUtils.dataVersion is
     * above 0. Data from version 0 has no flag and is treated as enabled. The read order must
     * match the stream's layout.
     */
    public final ByteArrayInputStream readFrom(ByteArrayInputStream ins) throws IOException {
        this.groups = (Vector) Deserializer.read(ins, ObjectFactory.getInstance());
        if (DrawUtils.dataVersion > 0) {
            this.enabled = ((Boolean) Deserializer.read(ins, ObjectFactory.getInstance())).booleanValue();
        } else {
            this.enabled = true;
        }

        ins.close();
        return null;
    }
}
