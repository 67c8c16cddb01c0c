package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class LinearLayout implements Layout {

    private Hashtable sizes = new Hashtable();
    private boolean applyX = true;
    private boolean applyY = true;

    public final void setHandler(Control element) {
        if(!(element instanceof NodeContainer)) {
            throw new RuntimeException("Linear layout can be applied only on Container");
        }
        NodeContainer container = (NodeContainer)element;

        int maxX = IoUtil.getScaleX();
        int maxY = IoUtil.getScaleY();

        CellSize cs;
        for(int i=0; i < container.getChildCount(); i++) {
            Control child = container.getChild(i);
            cs = (CellSize)sizes.get(child.getId() + "");
            if(cs == null) {
                cs = new CellSize();
                cs.setX(child.getX());
                cs.setY(child.getY());
                sizes.put(child.getId() + "", cs);
            }

            if(this.applyX) {
                child.setX(IoUtil.scale(cs.getX(), maxX));
            }
            if(this.applyY) {
                child.setY(IoUtil.scale(cs.getY(), maxY));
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

    public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
        applyX = IoUtil.readBoolean(in);
        applyY = IoUtil.readBoolean(in);
        in.close();
        return null;
    }

}
