/*
 * Abstract base for drawable shapes that holds the position, colours, stroke and visibility shared
 * by every shape. Subclasses implement copy and draw. A copy is made by creating a new instance
 * and passing it to copyInto, which fills the common fields before the subclass adds its own.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class BaseShape implements Playable
{
	
	private int y;
	private int x;
	private int id;
	private int lineColor;
	private int fillColor;
	private int stroke = 1;

	private int rotation;
	
	private boolean visible = true;

	public BaseShape(int id)
	{
		this.id = id;
	}
	
	public abstract BaseShape copy();
	
	/**
	 * Copies every base field, id and rotation included, so a subclass copy only has to add its
	 * own fields.
	 */
	public final void copyInto(BaseShape shape)
	{
		shape.id = id;
		shape.x = x;
		shape.y = y;
		shape.lineColor = lineColor;
		shape.fillColor = fillColor;
		shape.rotation = rotation;
		shape.visible = visible;
		shape.stroke = stroke;
	}
	
	/**
	 * Returns zero unless a subclass overrides it.
	 */
	public int getExtentX()
	{
		return 0;
	}
	
	public int getExtentY()
	{
		return 0;
	}
	
	public final boolean isVisible()
	{
		return visible;
	}

	public final int getId()
	{
		return id;
	}
	
	public final int getX()
	{
		return x;
	}
	
	public final int getY()
	{
		return y;
	}
	
	public final int getFillColor()
	{
		return fillColor;
	}
	
	public final int getLineColor()
	{
		return lineColor;
	}
	
	public final int getStroke()
	{
		return stroke;
	}

	public abstract void draw(Graphics g, int x, int y, int rotation, int scale, int pivotX, int pivotY, Animation anim);

	/**
	 * Reads, in order, a two-byte x and y, the line and fill colours, a one-byte stroke and the
	 * visibility flag. The id and rotation are not read here. Subclasses call this first and then
	 * read their own data from the same stream.
	 */
	public ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException
	{
		x = IoUtil.readInt(in, 2);
		y = IoUtil.readInt(in, 2);
		lineColor = IoUtil.readColor(in);
		fillColor = IoUtil.readColor(in);
		stroke  = IoUtil.readInt(in, 1);
		visible = IoUtil.readBoolean(in);
		in.close();
		return null;
	}
	
}
