/*
 * A text box shape that reads its settings from a stream, sizes itself from its font and padding,
 * and draws an optional fill, an optional border and the text. readFrom first lets the base shape
 * read its own data, then reads the font id, background mode, text, alignment and padding in that
 * order. The font object is looked up in ImageCache by id while reading, so the cache must already
 * hold it. copy duplicates every field, but the copy shares the same font and text references.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class EGFont extends BaseShape
{
    // Define font display configuration
    private int backgroundMode;

    // Define font ID
    private int fontId = -1;

    // Define displayed text
    private String text;

    // Define the font used
    private Font3 font;

    // Define text alignment
    private int alignment = 0;

    // Define text padding
    private int padding;

    public EGFont(int id)
    {
        super( id );
    }

    public final BaseShape copy()
    {
        // The copy gets id -1, and copyInto carries over the base shape fields such as position
        // and colours before the text fields are set.
        EGFont item = new EGFont(-1);
        this.copyInto(item);
        item.backgroundMode = this.backgroundMode;
        item.fontId = this.fontId;
        item.text = this.text;
        item.font = this.font;
        item.alignment = this.alignment;
        item.padding = this.padding;
        return item;
    }

    /**
     * @return the extentY
     */
    public final int getExtentY()
    {
        if (font != null && text != null)
        {
            // Padding is added on both the top and bottom edges, so a font height of 12 with
            // padding 3 gives an extent of 12 + 6 = 18.
            return font.getHeight() + (padding << 1);
        }
        // Without a font or text there is nothing to measure, so a fixed 50 by 50 box is reported.
        // Fill and border are then still drawn at that size.
        return 50;
    }

    /**
     * @return the extentX
     */
    public final int getExtentX()
    {
        if (font != null && text != null)
        {
            return font.stringWidth(text) + (padding << 1);
        }
        return 50;
    }

    public final void draw(Graphics g, int x, int y, int rotation, int scale, int pivotX, int pivotY, Animation anim)
    {
        Point p = DrawUtils.tmpPoint;

        p.set(getX(), getY());
        // The shape's own position is turned around the pivot with the given rotation and scale.
        // The result lives in the shared DrawUtils.tmpPoint, so it is read right away for all
        // three drawing steps.
        DrawUtils.rotateAround(p, pivotX, pivotY, rotation, scale, this);

        // The background is filled only in mode 1, and a fill colour of -1 skips it. The rectangle
        // uses the padded extents, so it covers the text plus its padding.
        if (backgroundMode == 1 && getFillColor() != -1)
        {
            g.setColor(DrawUtils.toRgb24(getFillColor()));
            g.fillRect(x + p.x, y + p.y, getExtentX(), getExtentY());
        }
        // Draw border
        if (getLineColor() != -1)
        {
            g.setColor(DrawUtils.toRgb24(getLineColor()));
            DrawUtils.drawThickRect(g, x + p.x, y + p.y, getExtentX(), getExtentY(), getStroke());
        }
        // If font, text are set then draw it
        if (font != null && text != null)
        {
            font.setAlignment(alignment);
            // The text is inset by the padding from the box corner, which matches the padding
            // added to both extents.
            font.drawString(g, this.text, x + p.x + this.padding, y + p.y + this.padding, 0);
        }
    }

    public final String toString()
    {
        return "EGFont: " + getId();
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream is)
        throws IOException
    {
        super.readFrom(is);

        // Read font ID
        this.fontId = IoUtil.readInt(is, 1);
        // The font is resolved once, here, rather than at draw time, so a later change to the
        // cache entry does not reach this shape.
        this.font = ImageCache.getInstance().getFont(this.fontId);

        this.backgroundMode = IoUtil.readUnsignedInt(is, 1);

        // Read text
        this.text = IoUtil.readString(is);

        this.alignment = IoUtil.readUnsignedInt(is, 1);

        // Read padding
        this.padding = IoUtil.readUnsignedInt(is, 1);

        // The stream is closed after the last field and null is returned. Callers get no remaining
        // stream back from this reader.
        is.close();

        return null;
    }
}
