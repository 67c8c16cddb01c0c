package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TimeFrame extends BaseShape {
    private int elementIndex;
    private int layerIndex;
    private int offsetX;
    private int offsetY;
    private int widthDelta;
    private int heightDelta;

    public TimeFrame(int setting) {
        super(setting);
    }

    public final BaseShape copy() {
        TimeFrame copy = new TimeFrame(-1);
        copyInto(copy);
        copy.elementIndex = elementIndex;
        copy.layerIndex = layerIndex;
        copy.offsetX = offsetX;
        copy.offsetY = offsetY;
        copy.widthDelta = widthDelta;
        copy.heightDelta = heightDelta;
        return copy;
    }

    public final void draw(Graphics g, int x, int y, int rotation, int scale, int pivotX, int pivotY, Animation anim) {
        Point point = DrawUtils.tmpPoint;
        DrawUtils.tmpPoint.set(getX(), getY());
        DrawUtils.rotateAround(point, pivotX, pivotY, rotation, scale, this);
        if ((anim != null) && (layerIndex < anim.getLayers().size()) && (layerIndex >= 0) && (elementIndex >= 0)) {
            LayerSet layer = (LayerSet) anim.getLayers().elementAt(layerIndex);
            SpriteGroup element = layer.getById(elementIndex);
            if (element != null) {
                int drawX = x + point.x;
                int drawY = y + point.y;
                element.paintRegion(g, drawX, drawY, true, offsetX + rotation, offsetY + scale, widthDelta + pivotX, heightDelta + pivotY, anim, true);

            }
        }
    }


    public final String toString() {
        return "TimeFrame: " + getExtentY();
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        super.readFrom(stream);
        elementIndex = IoUtil.readUnsignedInt(stream, 1);
        layerIndex = IoUtil.readUnsignedInt(stream, 1);
        offsetX = IoUtil.readUnsignedInt(stream, 2);
        offsetY = IoUtil.readUnsignedInt(stream, 2);
        widthDelta = IoUtil.readUnsignedInt(stream, 2);
        heightDelta = IoUtil.readUnsignedInt(stream, 2);
        stream.close();
        return null;
    }
}
