package unnamed;

import javax.microedition.lcdui.Graphics;

/** Kind 5: an image repeated downward over the record's height (road lines), clipped to it. */
public final class ClipElement extends SpriteElement
{

	public int getHeight()
	{
		return this.height;
	}

	public void paint(final Graphics g, final int x, final int y)
	{
		final int step = this.image.getImage().getHeight();
		final int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, getWidth(), this.height);
		for (int i = 0; i < this.height; i += step)
		{
			g.drawImage(this.image.getImage(), x, y + i, 0);
		}
		g.setClip(cx, cy, cw, ch);
	}
}
