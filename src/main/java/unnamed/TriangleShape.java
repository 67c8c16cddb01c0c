/*
 * A filled and/or outlined polygon shape that reads its vertex arrays after the base fields. Each
 * draw rotates and scales every vertex around the pivot into reused screen buffers, offsets it by
 * x and y, then fills when fillMode is 1 and outlines when a line colour is set. A colour of -1
 * skips that pass.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TriangleShape extends BaseShape
{

	private int fillMode;

	private int[] screenX;

	private int[] screenY;

	private int[] pointsX;

	private int[] pointsY;
	
	public TriangleShape(int id)
	{
		super(id);
	}
	
	public final BaseShape copy()
	{
		TriangleShape shape = new TriangleShape(-1);
		copyInto(shape);
		
		shape.fillMode = fillMode;
		// The copy shares these vertex arrays rather than duplicating them.
		shape.pointsX = pointsX;
		shape.pointsY = pointsY;
		return shape;
	}
	
	public final void draw(Graphics g, int x, int y, int rotation, int scale, int pivotX, int pivotY, Animation anim)
	{
		// The screen buffers are reallocated only when the vertex count changes.
		if (screenX == null || screenX.length != pointsX.length)
			screenX = new int[pointsX.length];
		
		if (screenY == null || screenY.length != pointsY.length)
			screenY = new int[pointsY.length];
		
		for (int i = 0; i < pointsX.length; i++)
		{
			// Each vertex goes through the shared DrawUtils.tmpPoint, which is overwritten for
			// every vertex.
			DrawUtils.tmpPoint.set(pointsX[i], pointsY[i]);
			Point point = DrawUtils.tmpPoint;
			DrawUtils.rotateAround(point, pivotX, pivotY, rotation, scale, this);
			screenX[i] = point.x + x;
			screenY[i] = point.y + y;
		}
		
		// Fill mode 1 draws a solid polygon
		if (fillMode == 1 && getFillColor() != -1)
		{
			g.setColor(DrawUtils.toRgb24(getFillColor()));
			DrawUtils.fillPolygon(g, screenX, screenY);
		}
		

		if(getLineColor() != -1)
		{
			g.setColor(DrawUtils.toRgb24(getLineColor()));
			DrawUtils.drawPolygon(g, screenX, screenY, getStroke());
		}
	}
	
	public final String toString()
	{
		return "Traingle: " + getId();
	}

	/**
	 * After the base fields come a one-byte fill mode and then the x and y vertex arrays.
	 */
	public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException
	{
		super.readFrom(in);
		fillMode = IoUtil.readInt(in, 1);
		ObjectFactory.getInstance();
		pointsX = (int[]) Deserializer.read(in, null);
		ObjectFactory.getInstance();
		pointsY = (int[]) Deserializer.read(in, null);
		in.close();
		return null;
	}

}
