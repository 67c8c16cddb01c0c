/*
 * Moves a point along a segment in 8-bit fixed point. set works out the step per pixel from the
 * length in whole pixels, and step adds that dist times. The end point is set exactly, so rounding
 * never leaves the point short of it.
 */
package unnamed;

/** A straight path walked in steps: position in 1/256 pixels from (x1,y1) to (x2,y2). */
public final class PathLine
{

	private int x;
	private int y;
	private int endX;
	private int endY;
	private int dx;
	private int dy;
	private int length;
	private int walked;

	public final void set(int x1, int y1, int x2, int y2)
	{
		this.x = x1 << 8;
		this.y = y1 << 8;
		this.endX = x2;
		this.endY = y2;
		// The length is truncated to whole pixels; for (0,0) to (3,4) it is 5, so dx = 768/5 = 153
		// and dy = 1024/5 = 204.
		this.length = (int)Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		this.dx = this.length == 0 ? 0 : ((x2 - x1) << 8) / this.length;
		this.dy = this.length == 0 ? 0 : ((y2 - y1) << 8) / this.length;
		this.walked = 0;
	}

	/** Moves dist pixels on, stopping at the end. */
	public final void step(int dist)
	{
		// A step that reaches the length jumps straight to the exact end point.
		if (this.walked + dist >= this.length)
		{
			this.walked = this.length;
			this.x = this.endX << 8;
			this.y = this.endY << 8;
			return;
		}
		this.walked += dist;
		this.x += this.dx * dist;
		this.y += this.dy * dist;
	}

	public final boolean isFinished()
	{
		return this.walked >= this.length;
	}

	public final int getX()
	{
		return this.x >> 8;
	}

	public final int getY()
	{
		return this.y >> 8;
	}

	public final int getEndX()
	{
		return this.endX;
	}

	public final int getEndY()
	{
		return this.endY;
	}
}
