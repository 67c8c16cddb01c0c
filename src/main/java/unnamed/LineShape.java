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
    public final void draw(final Graphics graphics, final int xOffset, final int yOffset, final int anchorX, final int anchorY, final int screenWidth, final int screenHeight, final Animation frame) {
        if (this.getLineColor() != -1) {
            graphics.setColor(DrawUtils.toRgb24(this.getLineColor()));
            final Point point = DrawUtils.tmpPoint;
            point.set(this.getX(), this.getY());
            DrawUtils.rotateAround(point, screenWidth, screenHeight, anchorX, anchorY, this);
            final int x2 = point.x;
            final int y2 = point.y;
            point.set(this.endX, this.endY);
            DrawUtils.rotateAround(point, screenWidth, screenHeight, anchorX, anchorY, this);
            DrawUtils.drawThickLine(graphics, x2 + xOffset, y2 + yOffset, point.x + xOffset, point.y + yOffset, this.getStroke());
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
