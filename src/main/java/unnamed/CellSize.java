package unnamed;

/** A remembered design position of one child (LinearLayout). */
public final class CellSize
{
	private int x;
	private int y;

	public final int getX()
	{
		return x;
	}

	public final void setX(int x)
	{
		this.x = x;
	}

	public final int getY()
	{
		return y;
	}

	public final void setY(int y)
	{
		this.y = y;
	}
}
