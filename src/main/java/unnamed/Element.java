package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One placed level object. Its type (what it is and how it behaves) is the SceneElement from getElement().
 * Screen position = getX() + getOffsetX(), getY() + getOffsetY(): the offsets are the placement, x and y the
 * scroll (set by SceneManager) plus the object's own motion.
 * Record (little-endian): u16 type id, s16 x, s16 y (distance along the road, upward), u16 id, u8 link.
 */
public class Element
{

	private SceneElement element;
	private int x;
	private int y;
	private int offsetX;
	private int offsetY;
	private int id;
	private boolean link;
	private boolean done;
	private int scrollX;
	private int scrollY;
	private Element owner;

	/**
	 * The file's x becomes offsetX, while the file's y lands in y until setOffsetY moves it into
	 * the offset.
	 */
	public final Element readFrom(final InputStream in) throws IOException
	{
		this.element = SceneManager.getInstance().findElementById(IoUtil.readUnsignedInt(in, 2));
		this.offsetX = IoUtil.readInt(in, 2);
		this.y = IoUtil.readInt(in, 2);
		this.id = IoUtil.readUnsignedInt(in, 2);
		this.link = IoUtil.readBoolean(in);
		return this;
	}

	/**
	 * The copy shares the SceneElement but starts with done false and zero scroll, so call reset
	 * before scroll.
	 */
	public final Element copy()
	{
		final Element copy = new Element();
		copy.element = this.element;
		copy.x = this.x;
		copy.y = this.y;
		copy.offsetX = this.offsetX;
		copy.offsetY = this.offsetY;
		copy.id = this.id;
		copy.link = this.link;
		copy.owner = this.owner;
		return copy;
	}

	public final void reset()
	{
		this.done = false;
		// Makes the next scroll move relative to the current position. With x 5, reset and then
		// scroll(8, 0) gives x 8.
		this.scrollX = this.x;
		this.scrollY = this.y;
	}

	/** Moves the object with the road: by the change of the scroll since the last call, keeping its own motion. */
	public final void scroll(final int sx, final int sy)
	{
		// The object's own motion is kept: after setX(12) at scroll 8, scroll(10, 0) gives 14.
		this.x += sx - this.scrollX;
		this.y += sy - this.scrollY;
		this.scrollX = sx;
		this.scrollY = sy;
	}

	public final void paint(final Graphics g)
	{
		// For a group, only drawable children are painted, each at the group position plus its own
		// x and offset. The group's element itself is not painted.
		if (this.element instanceof GroupElement)
		{
			final Vector children = ((GroupElement)this.element).getChildren();
			for (int i = 0; i < children.size(); ++i)
			{
				final Element child = (Element)children.elementAt(i);
				if (child.element.isDrawable())
				{
					child.element.paint(g, this.x + this.offsetX + child.x + child.offsetX, this.y + this.offsetY + child.y + child.offsetY);
				}
			}
			return;
		}
		this.element.paint(g, this.x + this.offsetX, this.y + this.offsetY);
	}

	/** Scales the placement by the screen's scale (percent, as SceneManager.scaleByPercent). */
	public final void scaleBy(final int percent)
	{
		// x is not scaled, because it counts scroll and the object's own motion, not placement.
		this.offsetX = SceneManager.scaleByPercent(this.offsetX, percent);
		this.y = SceneManager.scaleByPercent(this.y, percent);
		this.offsetY = SceneManager.scaleByPercent(this.offsetY, percent);
	}

	/** True once the object's collision has been reported (setDone(true)); reported only once. */
	public final boolean isDone()
	{
		return this.done;
	}

	public final void setDone(final boolean done)
	{
		this.done = done;
	}

	public final SceneElement getElement()
	{
		return this.element;
	}

	public final void setElement(final SceneElement element)
	{
		this.element = element;
	}

	public final int getId()
	{
		return this.id;
	}

	public final boolean hasLink()
	{
		return this.link;
	}

	public final int getX()
	{
		return this.x;
	}

	public final int getY()
	{
		return this.y;
	}

	public final void setX(final int x)
	{
		this.x = x;
	}

	public final void setY(final int y)
	{
		this.y = y;
	}

	public final int getOffsetX()
	{
		return this.offsetX;
	}

	public final int getOffsetY()
	{
		return this.offsetY;
	}

	public final void setOffsetX(final int offsetX)
	{
		this.offsetX = offsetX;
	}

	/** Places the object: the y read from the file becomes the offset, and y then counts the scroll from 0. */
	public final void setOffsetY(final int offsetY)
	{
		this.offsetY = offsetY;
		// y restarts at 0, so it counts only scroll and motion from here on.
		this.y = 0;
	}

	/** The group holding this object, or null for a top-level object. */
	public final Element getOwner()
	{
		return this.owner;
	}

	final void setOwner(final Element owner)
	{
		this.owner = owner;
	}

	/** Whether any part of the object is on the screen. */
	public final boolean isVisible()
	{
		// Strict edges: an object whose bottom is exactly at 0 counts as off screen. Sizes come
		// from the element, not from a group's children.
		final int top = this.y + this.offsetY;
		final int left = this.x + this.offsetX;
		return top < GameConfig.screenHeight && top + this.element.getHeight() > 0 && left < GameConfig.screenWidth && left + this.element.getWidth() > 0;
	}

	/** A group's child moves with its group. */
	public final boolean isLocked()
	{
		return this.owner != null;
	}
}
