/*
 * A keyframe shape that, when drawn, places one sprite group from an animation layer at its own
 * rotated and scaled position, and passes on extra rotation, scale and pivot deltas. readFrom
 * reads the base shape and then these fields, and copy duplicates them. draw looks up the layer
 * and the group again on every call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TimeFrame extends BaseShape {
    private int groupId;
    private int layerIndex;
    private int rotationDelta;
    private int scaleDelta;
    private int pivotDeltaX;
    private int pivotDeltaY;

    public TimeFrame(int id) {
        super(id);
    }

    public final BaseShape copy() {
        TimeFrame copy = new TimeFrame(-1);
        // copyInto fills the base fields and the own fields are copied after it, so any new field
        // needs a line here too.
        copyInto(copy);
        copy.groupId = groupId;
        copy.layerIndex = layerIndex;
        copy.rotationDelta = rotationDelta;
        copy.scaleDelta = scaleDelta;
        copy.pivotDeltaX = pivotDeltaX;
        copy.pivotDeltaY = pivotDeltaY;
        return copy;
    }

    public final void draw(Graphics g, int x, int y, int rotation, int scale, int pivotX, int pivotY, Animation anim) {
        // tmpPoint is shared scratch space, so its rotated value is used right away within this
        // call.
        Point point = DrawUtils.tmpPoint;
        DrawUtils.tmpPoint.set(getX(), getY());
        DrawUtils.rotateAround(point, pivotX, pivotY, rotation, scale, this);
        // Nothing is drawn without an animation, with a layer index out of range, or with a
        // negative group id.
        if ((anim != null) && (layerIndex < anim.getLayers().size()) && (layerIndex >= 0) && (groupId >= 0)) {
            LayerSet layer = (LayerSet) anim.getLayers().elementAt(layerIndex);
            SpriteGroup group = layer.getById(groupId);
            if (group != null) {
                int drawX = x + point.x;
                int drawY = y + point.y;
                // The deltas are added to the caller's values, so nested frames add up their
                // rotation, scale and pivot.
                group.paintRegion(g, drawX, drawY, true, rotationDelta + rotation, scaleDelta + scale, pivotDeltaX + pivotX, pivotDeltaY + pivotY, anim, true);

            }
        }
    }


    public final String toString() {
        return "TimeFrame: " + getExtentY();
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        super.readFrom(stream);
        // After the base record: 1 byte each for the group id and layer index, then 2 bytes each
        // for the four deltas.
        groupId = IoUtil.readUnsignedInt(stream, 1);
        layerIndex = IoUtil.readUnsignedInt(stream, 1);
        rotationDelta = IoUtil.readUnsignedInt(stream, 2);
        scaleDelta = IoUtil.readUnsignedInt(stream, 2);
        pivotDeltaX = IoUtil.readUnsignedInt(stream, 2);
        pivotDeltaY = IoUtil.readUnsignedInt(stream, 2);
        stream.close();
        return null;
    }
}
