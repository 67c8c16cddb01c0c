package unnamed;

import javax.microedition.lcdui.Graphics;

/** One zigzag piece of a lightning bolt (PathPlanner): its end is thrown sideways by up to the bolt's jitter. */
final class PathSegment
{

	private int x1;
	private int y1;
	private int x2;
	private int y2;

	PathSegment(PathPlanner owner, int x1, int y1, int x2, int y2)
	{
		int jitter = PathPlanner.getJitter();
		this.x1 = x1;
		this.y1 = y1;
		// Only the end is thrown sideways; the start stays as given.
		this.x2 = x2 + Collision.random(-jitter, jitter);
		this.y2 = y2 + Collision.random(-jitter, jitter);
	}

	public final void paint(Graphics g)
	{
		// Two blue lines one pixel either side, then a white one over the middle, make a
		// three-pixel glow.
		g.setColor(0x66CCFF);
		g.drawLine(this.x1 - 1, this.y1, this.x2 - 1, this.y2);
		g.drawLine(this.x1 + 1, this.y1, this.x2 + 1, this.y2);
		g.setColor(0xFFFFFF);
		g.drawLine(this.x1, this.y1, this.x2, this.y2);
	}

	public final int getEndX()
	{
		return this.x2;
	}

	public final int getEndY()
	{
		return this.y2;
	}
}
