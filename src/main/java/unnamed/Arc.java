/*
 * Holds an elliptical arc's angles, fill mode and size, reads them from a byte stream, and draws
 * the arc as an optional fill under a stroked outline. draw places the shape by rotating its own
 * position about the pivot, adds that to the given offset, then sizes it with the scale
 * percentage.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class Arc extends BaseShape {
    private int startAngle, arcAngle, fillMode, width, height;

    public Arc(int id) {
        super(id);

        startAngle = 0;
        // A start of 0 with a 360-degree sweep draws a full ellipse until readFrom replaces the
        // values.
        arcAngle = 360;
        width = 50;
        height = 50;
    }

    public BaseShape copy() {
        // The copy gets id -1, and copyInto carries over base-class state before the arc fields
        // are copied.
        Arc copy = new Arc(-1);
        copyInto(copy);

        copy.startAngle = startAngle;
        copy.arcAngle = arcAngle;
        copy.fillMode = fillMode;
        copy.width = width; 
        copy.height = height;

        return copy;
    }

    public int getExtentX() {
        return width;
    }

    public int getExtentY() {
        return height;
    }

    public void draw(Graphics g, int x, int y, int rotation, int scale, int pivotX, int pivotY, Animation anim) {
        Point tmpPoint = DrawUtils.tmpPoint;
        tmpPoint.set(getX(), getY());
        DrawUtils.rotateAround(tmpPoint, pivotX, pivotY, rotation, scale, this);

        x += tmpPoint.x;
        y += tmpPoint.y;

        int extendX = DrawUtils.addPercent(width, scale);
        int extendY = DrawUtils.addPercent(height, scale);

        // The fill is painted first so the outline lands on top of it; a color of -1 skips that
        // layer.
        if(fillMode == 1 && getFillColor() != -1) {
            g.setColor(DrawUtils.toRgb24(getFillColor()));
            g.fillArc(x, y, extendX, extendY, startAngle, arcAngle);
        }

        if(getLineColor() != -1) {
            g.setColor(DrawUtils.toRgb24(getLineColor()));
            DrawUtils.drawThickArc(g, x, y, extendX, extendY, startAngle, arcAngle, getStroke());
        }
    }

    public String toString() {
        return "Arc: " + getId();
    }

    public ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
        super.readFrom(in);

        // Field order and widths must match the stream: two signed 2-byte angles, a 1-byte
        // unsigned fill mode, then unsigned 2-byte width and height.
        startAngle = IoUtil.readInt(in, 2);
        arcAngle = IoUtil.readInt(in, 2);
        fillMode = IoUtil.readUnsignedInt(in, 1);
        width = IoUtil.readUnsignedInt(in, 2);
        height = IoUtil.readUnsignedInt(in, 2);

        in.close();

        return null;
    }
}
