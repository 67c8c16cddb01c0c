/*
 * A polygon shape read from a stream: a fill flag and two parallel vertex arrays after the base
 * fields. draw rotates and scales each vertex about the pivot and adds the offset into reusable
 * screen buffers. It then fills when the flag is 1 and a fill colour is set, and outlines when a
 * line colour is set; a colour of -1 skips that pass.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Polygon object
 */
public final class Polygon extends BaseShape {

    /**
     * 1 when the polygon is filled
     */
    private int filled;
    /**
     * The vertices of {@code x} axis
     */
    private int[] pointsX;
    /**
     * The vertices of {@code y} axis
     */
    private int[] pointsY;

    /**
     * Transformed polygon vertex coordinates{@code x}
     */
    private int[] screenX;
    /**
     * Transformed polygon vertex coordinates{@code y}
     */
    private int[] screenY;

    /**
     * Constructor
     *
     * @param id id
     */
    public Polygon(final int id) {
        super(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final BaseShape copy() {
        // The vertex arrays are assigned, not cloned, so a copy and its source share the same
        // vertex data; the screen buffers are not copied.
        final Polygon p = new Polygon(-1);
        this.copyInto(p);
        p.filled = this.filled;
        p.pointsX = this.pointsX;
        p.pointsY = this.pointsY;
        return p;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void draw(final Graphics g, final int offsetX, final int offsetY, final int rotation, final int scale, final int pivotX, final int pivotY, final Animation animation) {
        // Alloc space for converted point coordinates
        if (this.screenX == null || this.screenX.length != this.pointsX.length) {
            // Screen buffers are kept between draws and reallocated only when the vertex count
            // changes, so a copy allocates its own buffers on its first draw.
            this.screenX = new int[this.pointsX.length];
        }
        if (this.screenY == null || this.screenY.length != this.pointsY.length) {
            this.screenY = new int[this.pointsY.length];
        }
        // Transform every vertex to screen coordinates
        Point converted;
        for (int i = 0; i < this.pointsX.length; ++i) {
            // tmpPoint is a shared scratch point; its coordinates are copied into the buffers
            // before the next vertex overwrites them.
            converted = DrawUtils.tmpPoint;
            converted.set(this.pointsX[i], this.pointsY[i]);
            DrawUtils.rotateAround(converted, pivotX, pivotY, rotation, scale, this);
            this.screenX[i] = converted.x + offsetX;
            this.screenY[i] = converted.y + offsetY;
        }
        // Fill
        if (this.filled == 1 && this.getFillColor() != -1) {
            g.setColor(DrawUtils.toRgb24(this.getFillColor()));
            DrawUtils.fillPolygon(g, this.screenX, this.screenY);
        }
        // Line
        if (this.getLineColor() != -1) {
            g.setColor(DrawUtils.toRgb24(this.getLineColor()));
            DrawUtils.drawPolygon(g, this.screenX, this.screenY, this.getStroke());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        return "Poly: " + this.getId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ByteArrayInputStream readFrom(final ByteArrayInputStream in) throws IOException {
        super.readFrom(in);
        // Field order after the base fields is: filled, read with width 1, then the X array, then
        // the Y array. The stream is closed afterwards and null is returned.
        this.filled = IoUtil.readInt(in, 1);
        ObjectFactory.getInstance();
        this.pointsX = (int[]) Deserializer.read(in, null);
        ObjectFactory.getInstance();
        this.pointsY = (int[]) Deserializer.read(in, null);
        in.close();
        return null;
    }
}
