package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Kind 4: objects placed together. Own record: u8 reversed (each placed copy gets fresh custom children),
 * u16 child count, then the children as Element records (x, y relative to the group, y upward).
 */
public final class GroupElement extends SceneElement
{

	private Vector children = new Vector();
	private boolean reversed;
	/**
	 * An Element wrapping this group, set as each child's owner so children reach the group
	 * through it.
	 */
	private Element holder;

	public void readFrom(final InputStream in) throws IOException
	{
		super.readFrom(in);
		this.reversed = IoUtil.readBoolean(in);
		// The holder must exist before the children are read so each can be given it as owner.
		this.holder = new Element();
		this.holder.setElement(this);
		for (int n = IoUtil.readUnsignedInt(in, 2), i = 0; i < n; ++i)
		{
			final Element child = new Element().readFrom(in);
			child.setOwner(this.holder);
			this.children.addElement(child);
		}
	}

	public final Vector getChildren()
	{
		return this.children;
	}

	public final boolean isReversed()
	{
		return this.reversed;
	}

	/** A copy for one placed group, with its own children. */
	public final GroupElement copy()
	{
		final GroupElement copy = new GroupElement();
		copy.id = this.id;
		copy.width = this.width;
		copy.height = this.height;
		copy.interactive = this.interactive;
		copy.breakable = this.breakable;
		copy.reversed = this.reversed;
		// The copy gets its own holder, so its children are owned by the copy and not by the
		// original.
		copy.holder = new Element();
		copy.holder.setElement(copy);
		for (int i = 0; i < this.children.size(); ++i)
		{
			// Each child is copied and re-owned. Copies therefore never share child Elements with
			// this group.
			final Element child = ((Element)this.children.elementAt(i)).copy();
			child.setOwner(copy.holder);
			copy.children.addElement(child);
		}
		return copy;
	}

	/** Turns the children's file y (upward) into a downward offset inside the group. */
	public final void layoutStart()
	{
		for (int i = 0; i < this.children.size(); ++i)
		{
			final Element child = (Element)this.children.elementAt(i);
			// A zero y is left as is. Others get the negated y as offset, e.g. file y 40 gives
			// offset -40.
			if (child.getY() != 0)
			{
				child.setOffsetY(-child.getY());
			}
		}
	}

	/** Grows the group's size to hold its children. */
	public final void layoutEnd()
	{
		for (int i = 0; i < this.children.size(); ++i)
		{
			final Element child = (Element)this.children.elementAt(i);
			// Size only grows, never shrinks. Run after layoutStart so the offsets are already
			// set.
			this.width = Math.max(this.width, child.getOffsetX() + child.getElement().getWidth());
			this.height = Math.max(this.height, child.getOffsetY() + child.getElement().getHeight());
		}
	}

	/** Scales the children's placement like the group's. */
	public final void scaleBy(final int percent)
	{
		for (int i = 0; i < this.children.size(); ++i)
		{
			((Element)this.children.elementAt(i)).scaleBy(percent);
		}
	}

	/** Puts the children back in play (hidden ones shown again). */
	public final void prepareChildren()
	{
		for (int i = 0; i < this.children.size(); ++i)
		{
			((Element)this.children.elementAt(i)).getElement().prepare();
		}
	}
}
