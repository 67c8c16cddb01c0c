package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Rectangle object
 */
public final class Rectangle extends BaseShape {

    /**
     * Width
     */
    private int width = 50;
    /**
     * Height
     */
    private int height = 50;
    /**
     * 1 when the rectangle is filled
     */
    private int filled;

    /**
     * Construct one rectangle via design{@code id}
     *
     * @param id id
     */
    public Rectangle(final int id) {
        super(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final BaseShape copy() {
        final Rectangle r = new Rectangle(-1);
        this.copyInto(r);
        r.filled = this.filled;
        r.width = this.width;
        r.height = this.height;
        return r;
    }

    /**
     * Get a extent on the y-axis
     * @return extent on the y-axis
     */
    public final int getExtentY() {
        return this.height;
    }

    /**
     * Get a extent on the x-axis
     * @return extent on the x-axis
     */
    public final int getExtentX() {
        return this.width;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw(final Graphics g, final int offsetX, final int offsetY, final int rotation, final int scale, final int pivotX, final int pivotY, final Animation animation) {
        // Convert to screen space
        Point converted;
        converted = DrawUtils.tmpPoint;
        converted.set(this.getX(), this.getY());
        // Only the top-left corner is rotated. The size is scaled but not rotated, so the drawn
        // rectangle stays axis-aligned.
        DrawUtils.rotateAround(converted, pivotX, pivotY, rotation, scale, this);

        // Scaled rectangle dimensions
        int sw = DrawUtils.addPercent(this.width, scale);
        int sh = DrawUtils.addPercent(this.height, scale);
        // Fill rectangle
        if (this.filled == 1 && this.getFillColor() != -1) {
            g.setColor(DrawUtils.toRgb24(this.getFillColor()));
            g.fillRect(converted.x + offsetX, converted.y + offsetY, sw, sh);
        }
        // Line rectangle
        if (this.getLineColor() != -1) {
            g.setColor(DrawUtils.toRgb24(this.getLineColor()));
            DrawUtils.drawThickRect(g, converted.x + offsetX, converted.y + offsetY, sw, sh, this.getStroke());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        return "Rect: " + this.getId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ByteArrayInputStream readFrom(final ByteArrayInputStream in) throws IOException {
        super.readFrom(in);
        // After the base fields come a one-byte fill flag, a two-byte width and a two-byte height.
        // The stream is then closed and null returned.
        this.filled = IoUtil.readInt(in, 1);
        this.width = IoUtil.readInt(in, 2);
        this.height = IoUtil.readInt(in, 2);
        in.close();
        return null;
    }
}
