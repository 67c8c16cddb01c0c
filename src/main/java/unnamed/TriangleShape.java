package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TriangleShape extends BaseShape
{

	private int fillMode;

	private int[] shapeY;

	private int[] shapeX;

	private int[] cellIds;

	private int[] cellTypes;
	
	public TriangleShape(int id)
	{
		super(id);
	}
	
	public final BaseShape copy()
	{
		TriangleShape shape = new TriangleShape(-1);
		copyInto(shape);
		
		shape.fillMode = fillMode;
		shape.cellIds = cellIds;
		shape.cellTypes = cellTypes;
		return shape;
	}
	
	public final void draw(Graphics g, int x, int y, int rotation, int scale, int pivotX, int pivotY, Animation anim)
	{
		if (shapeY == null || shapeY.length != cellIds.length)
			shapeY = new int[cellIds.length];
		
		if (shapeX == null || shapeX.length != cellTypes.length)
			shapeX = new int[cellTypes.length];
		
		for (int i = 0; i < cellIds.length; i++)
		{
			DrawUtils.tmpPoint.set(cellIds[i], cellTypes[i]);
			Point point = DrawUtils.tmpPoint;
			DrawUtils.rotateAround(point, pivotX, pivotY, rotation, scale, this);
			shapeY[i] = point.x + x;
			shapeX[i] = point.y + y;
		}
		
		// Fill mode 1 draws a solid polygon
		if (fillMode == 1 && getFillColor() != -1)
		{
			g.setColor(DrawUtils.toRgb24(getFillColor()));
			DrawUtils.fillPolygon(g, shapeY, shapeX);
		}
		

		if(getLineColor() != -1)
		{
			g.setColor(DrawUtils.toRgb24(getLineColor()));
			DrawUtils.drawPolygon(g, shapeY, shapeX, getStroke());
		}
	}
	
	public final String toString()
	{
		return "Traingle: " + getId();
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException
	{
		super.readFrom(in);
		fillMode = IoUtil.readInt(in, 1);
		ObjectFactory.getInstance();
		cellIds = (int[]) Deserializer.read(in, null);
		ObjectFactory.getInstance();
		cellTypes = (int[]) Deserializer.read(in, null);
		in.close();
		return null;
	}

}
