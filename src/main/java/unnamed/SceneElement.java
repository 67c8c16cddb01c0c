package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The type and behaviour of placed level objects (one per type-table entry; custom types get one per object).
 * Record after the u8 kind (little-endian): u16 id, s16 width, s16 height (design pixels), u8 interactive,
 * u8 breakable, then the kind's own fields.
 */
public abstract class SceneElement
{

	/** Whether the player can touch it (collide is called). */
	public boolean interactive;
	/** Breakable: the cutter and the missiles destroy it. */
	public boolean breakable;
	protected int id;
	protected int width;
	protected int height;
	/**
	 * Objects start active; prepare makes them active again for reuse.
	 */
	private boolean active = true;

	public void readFrom(final InputStream in) throws IOException
	{
		// Read order must match the record: id is unsigned, width and height are signed.
		this.id = IoUtil.readUnsignedInt(in, 2);
		// Design sizes become screen sizes by the horizontal and vertical scale percentages.
		this.width = SceneManager.scaleByPercent(IoUtil.readInt(in, 2), GameConfig.scaleX);
		this.height = SceneManager.scaleByPercent(IoUtil.readInt(in, 2), GameConfig.scaleY);
		this.interactive = IoUtil.readBoolean(in);
		this.breakable = IoUtil.readBoolean(in);
	}

	/** Makes the type ready for (re)use. */
	public void prepare()
	{
		this.active = true;
	}

	public int getId()
	{
		return this.id;
	}

	public boolean isDrawable()
	{
		return this.active;
	}

	public void setActive(final boolean active)
	{
		this.active = active;
	}

	/** How far above the screen an object of this type is already taken into play. */
	public int getExtentY()
	{
		// By default an object comes into play as soon as it is within its own height of the
		// screen top.
		return getHeight();
	}

	/** Where an object linked to one of this type starts, from that one's x. */
	public int getLinkOffsetX()
	{
		return getWidth();
	}

	public int getWidth()
	{
		return this.width;
	}

	public int getHeight()
	{
		return this.height;
	}

	/** Called every frame for an interactive object; returns self when the player (px,py,pw,ph) touches it. */
	public Element collide(final int px, final int py, final int pw, final int ph, final Element self)
	{
		// The object's box is its position plus offset, with the type's size.
		if (Collision.intersects(self.getX() + self.getOffsetX(), self.getY() + self.getOffsetY(), getWidth(), getHeight(), px, py, pw, ph))
		{
			return self;
		}
		return null;
	}

	public void paint(final Graphics g, final int x, final int y)
	{
	}
}
