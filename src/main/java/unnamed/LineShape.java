/*
 * Draws a line whose start is the base shape's position and whose end is stored here, defaulting
 * to 50, 25. Drawing rotates and scales both ends around the given pivot, adds the offsets and
 * draws a line of stroke thickness in the line colour. readFrom reads the base fields, then two
 * 2-byte end coordinates.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class LineShape extends BaseShape {
    private int endX = 50;
    private int endY = 25;

    public LineShape(final int id) {
        super(id);
    }

    @Override
    public final BaseShape copy() {
        final LineShape line = new LineShape(-1);
        this.copyInto(line);
        line.endX = this.endX;
        line.endY = this.endY;
        return line;
    }

    @Override
    public final void draw(final Graphics graphics, final int xOffset, final int yOffset, final int rotation, final int scale, final int pivotX, final int pivotY, final Animation anim) {
        // A line colour of -1 means nothing is drawn.
        if (this.getLineColor() != -1) {
            graphics.setColor(DrawUtils.toRgb24(this.getLineColor()));
            final Point point = DrawUtils.tmpPoint;
            point.set(this.getX(), this.getY());
            DrawUtils.rotateAround(point, pivotX, pivotY, rotation, scale, this);
            // The shared temporary point is reused for the end point, so the transformed start is
            // copied out first; otherwise the second rotateAround call would overwrite it.
            final int startX = point.x;
            final int startY = point.y;
            point.set(this.endX, this.endY);
            DrawUtils.rotateAround(point, pivotX, pivotY, rotation, scale, this);
            DrawUtils.drawThickLine(graphics, startX + xOffset, startY + yOffset, point.x + xOffset, point.y + yOffset, this.getStroke());
        }
    }

    public final String toString() {
        return "Line: " + this.getId();
    }

    @Override
    public final ByteArrayInputStream readFrom(final ByteArrayInputStream in) throws IOException {
        super.readFrom(in);
        this.endX = IoUtil.readInt(in, 2);
        this.endY = IoUtil.readInt(in, 2);
        in.close();
        return null;
    }
}
