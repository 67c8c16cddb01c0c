/*
 * Positions each child of a NodeContainer from its first-seen coordinates, scaled by the current X
 * and Y scale factors. The first layout pass records each child's unscaled x and y, keyed by the
 * child's id as a string. Later passes rescale from those stored values instead of the child's
 * current, already-scaled position, so repeated layouts do not compound the scaling. applyX and
 * applyY choose which axes are written.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class LinearLayout implements Layout {

    private Hashtable positions = new Hashtable();
    private boolean applyX = true;
    private boolean applyY = true;

    public final void layout(Control control) {
        if(!(control instanceof NodeContainer)) {
            throw new RuntimeException("Linear layout can be applied only on Container");
        }
        NodeContainer container = (NodeContainer)control;

        int scaleX = IoUtil.getScaleX();
        int scaleY = IoUtil.getScaleY();

        CellSize position;
        for(int i=0; i < container.getChildCount(); i++) {
            Control child = container.getChild(i);
            position = (CellSize)positions.get(child.getId() + "");
            // Children that share an id share one stored position, the one recorded for the first
            // such child seen.
            if(position == null) {
                position = new CellSize();
                position.setX(child.getX());
                position.setY(child.getY());
                positions.put(child.getId() + "", position);
            }

            if(this.applyX) {
                child.setX(IoUtil.scale(position.getX(), scaleX));
            }
            if(this.applyY) {
                child.setY(IoUtil.scale(position.getY(), scaleY));
            }
        }
    }

    public final int measureWidth(NodeContainer container) {
        throw new RuntimeException("Not supported yet.");
    }

    public final int measureHeight(NodeContainer container) {
        throw new RuntimeException("Not supported yet.");
    }

    public final void init() {
    }

    /**
     * Reads applyX, then applyY, as booleans in that order, then closes the stream.
     */
    public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
        applyX = IoUtil.readBoolean(in);
        applyY = IoUtil.readBoolean(in);
        in.close();
        return null;
    }

}
