/*
 * Streams a level's scene items into a live display list as the view scrolls, updates them for
 * culling and player hits, and paints them in two passes. load reads a shared table of element
 * types, skips to the requested level's byte block and primes the first pending item. Each update
 * then places pending items once they come into range, walks the display list to drop items that
 * have left the screen, and reports hits and level completion to the GameLevel listener.
 * paintWorld draws the non-Marker entries and paintOverlay the Marker entries, both shifted by the
 * offsets the last update stored, so update should run before painting in a frame.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SceneManager
{

	/**
	 * Single shared instance, created on first getInstance call; the paint methods read offsets
	 * through it rather than through this.
	 */
	private static SceneManager instance;
	/**
	 * Element type table filled by load and searched by findElementById; it is emptied at the
	 * start of every load.
	 */
	private Vector elements;
	/**
	 * Placed items that are live in the scene; update adds and removes entries, painting draws
	 * them, and loadNextItem searches it for linked items.
	 */
	private Vector displayList;
	private Vector pendingAdds;
	private Vector pendingRemovals;
	private ByteArrayInputStream dataStream;
	/**
	 * Next item read from the level block but not yet placed; null once all itemCount items have
	 * been read.
	 */
	private Element currentItem;
	private int itemCount;
	/**
	 * Number of items read so far from the level block, compared with itemCount for both loading
	 * and level completion.
	 */
	private int itemIndex;
	private static boolean collisionEnabled = true;
	private GameLevel listener;
	private int offsetX;
	private int offsetY;
	/**
	 * Read from the head of the stream on every load; when true, loaded items may take their
	 * horizontal offset from a linked item already on screen.
	 */
	public static boolean hasExtendedData = false;
	/**
	 * Percent handed to scaleBy for every item loaded afterwards; static, so it carries over
	 * between loads.
	 */
	private static int scalePercent;

	public SceneManager()
	{
		this.elements = new Vector();
		this.displayList = new Vector();
		this.pendingAdds = new Vector();
		this.pendingRemovals = new Vector();
		this.itemCount = 0;
		this.itemIndex = 0;
	}

	public static SceneManager getInstance()
	{
		if (SceneManager.instance == null)
		{
			SceneManager.instance = new SceneManager();
		}
		return SceneManager.instance;
	}

	public final void setListener(final GameLevel listener)
	{
		this.listener = listener;
	}

	public final int getOffsetX()
	{
		return this.offsetX;
	}

	/**
	 * Adds percent of value with integer division, e.g. value 200 and percent 10 give 220, while
	 * 15 and 10 give 15 + 150 / 100 = 16.
	 */
	public static int scaleByPercent(final int value, final int percent)
	{
		return value + value * percent / 100;
	}

	public final Vector getDisplayList()
	{
		return this.displayList;
	}

	public final void paintWorld(final Graphics graphics)
	{
		// Marker entries are skipped here and drawn by paintOverlay, so world items always sit
		// underneath them.
		for (int size = this.displayList.size(), i = 0; i < size; ++i)
		{
			final Element element;
			if (!((element = (Element)this.displayList.elementAt(i)).getElement() instanceof Marker))
			{
				element.scroll(-getInstance().offsetX, getInstance().offsetY);
				if (element.getElement() instanceof GroupElement)
				{
					// Child positions are zeroed before painting; updateItem sets them again from
					// the group's position on the next update.
					final Vector children = ((GroupElement)element.getElement()).getChildren();
					for (int i2 = 0; i2 < children.size(); ++i2)
					{
						final Element child;
						(child = (Element)children.elementAt(i2)).setX(0);
						child.setY(0);
					}
				}
				if (element.getElement().isDrawable())
				{
					element.paint(graphics);
				}
			}
		}
	}

	public final void paintOverlay(final Graphics graphics)
	{
		for (int size = this.displayList.size(), i = 0; i < size; ++i)
		{
			final Element element;
			if ((element = (Element)this.displayList.elementAt(i)).getElement() instanceof Marker)
			{
				element.scroll(-getInstance().offsetX, getInstance().offsetY);
				if (element.getElement() instanceof GroupElement)
				{
					final Vector children = ((GroupElement)element.getElement()).getChildren();
					for (int i2 = 0; i2 < children.size(); ++i2)
					{
						final Element child;
						(child = (Element)children.elementAt(i2)).setX(0);
						child.setY(0);
					}
				}
				if (element.getElement().isDrawable())
				{
					element.paint(graphics);
				}
			}
		}
	}

	/**
	 * Places an item: resource elements are swapped for whatever ComponentFactory builds for their
	 * type, groups get the same swap for their children, and the listener is told last so it sees
	 * the final element.
	 */
	private void addItem(Element element)
	{
		this.displayList.addElement(element);
		if (element.getElement() instanceof ResourceElement)
		{
			final Marker marker;
			// A null from the factory leaves the original resource element in place; the type is
			// copied so the replacement keeps the code read from the file.
			if ((marker = ComponentFactory.create(((Marker)element.getElement()).getType())) != null)
			{
				marker.setType(((Marker)element.getElement()).getType());
				element.setElement(marker);
			}
		}
		if (element.getElement() instanceof GroupElement)
		{
			final GroupElement groupElement = ((GroupElement)element.getElement()).copy();
			element.setElement(groupElement);
			final Vector children = groupElement.getChildren();
			for (int i = 0; i < children.size(); ++i)
			{
				final Element child;
				if ((child = (Element)children.elementAt(i)).getElement() instanceof ResourceElement)
				{
					final Marker marker2;
					if ((marker2 = ComponentFactory.create(((Marker)child.getElement()).getType())) != null)
					{
						marker2.setType(((Marker)child.getElement()).getType());
						child.setElement(marker2);
					}
				}
				else if (groupElement.isReversed() && child.getElement() instanceof Marker)
				{
					// reversed groups get their own fresh copy of each marker child
					final Element copy;
					(copy = child.copy()).reset();
					// Removing and inserting at the same index keeps the child order and the loop
					// position unchanged.
					children.removeElementAt(i);
					children.insertElementAt(copy, i);
					final Marker marker3;
					if ((marker3 = ComponentFactory.create(((Marker)copy.getElement()).getType())) != null)
					{
						marker3.setType(((Marker)copy.getElement()).getType());
						copy.setElement(marker3);
					}
				}
			}
			groupElement.layoutStart();
			groupElement.layoutEnd();
			((GroupElement)element.getElement()).prepareChildren();
		}
		// Clearing done lets this item report a collision again.
		element.setDone(false);
		if (this.listener != null)
		{
			this.listener.onItemAdded(element);
		}
	}

	/**
	 * offsetX is always reset to 0 here, so only the vertical scroll shifts painting.
	 */
	public final void update(final int scrollX, final int scrollY, final int screenWidth, final int screenHeight, final int playerX, final int playerY, final int playerWidth, final int playerHeight)
	{
		this.offsetX = 0;
		this.offsetY = scrollY;
		if (SceneManager.collisionEnabled)
		{
			// Items are placed in file order and placement stops at the first one not yet in
			// range, so a later in-range item waits behind it.
			if (this.currentItem != null && inRange(scrollY, this.currentItem))
			{
				this.addItem(this.currentItem);
				boolean more = this.loadNextItem();
				while (more && inRange(scrollY, this.currentItem))
				{
					this.addItem(this.currentItem);
					more = this.loadNextItem();
				}
			}
			for (int i = 0; i < this.displayList.size(); ++i)
			{
				// A result of -1 means the entry was taken out of the list, so the index steps
				// back to avoid skipping the entry that moved into its slot.
				if (this.updateItem((Element)this.displayList.elementAt(i), 0, scrollY, screenWidth, screenHeight, playerX, playerY, playerWidth, playerHeight) < 0)
				{
					--i;
				}
			}
		}
		while (this.pendingAdds.size() > 0)
		{
			final Element element = (Element)this.pendingAdds.elementAt(0);
			this.displayList.addElement(element);
			this.pendingAdds.removeElementAt(0);
		}
		// Entries with an owner are only deactivated; entries without one leave the display list.
		while (this.pendingRemovals.size() > 0)
		{
			final Element removed;
			if ((removed = (Element)this.pendingRemovals.elementAt(0)).getOwner() != null)
			{
				removed.getElement().setActive(false);
			}
			else
			{
				this.displayList.removeElement(removed);
			}
			this.pendingRemovals.removeElementAt(0);
		}
	}

	/**
	 * Returns -1 when this item or any child was culled, 1 otherwise; update uses that to adjust
	 * its loop index.
	 */
	private int updateItem(final Element element, int excess, final int scrollY, final int screenWidth, final int screenHeight, final int playerX, final int playerY, final int playerWidth, final int playerHeight)
	{
		if (element.getElement() instanceof GroupElement && cullOutside(screenWidth, screenHeight, element))
		{
			for (int i = 0; i < this.displayList.size(); ++i)
			{
				if (this.displayList.elementAt(i).equals(element))
				{
					this.displayList.removeElementAt(i);
				}
				// The level ends when the last items have been read and the list is empty, e.g.
				// with itemCount 10, once itemIndex reaches 9.
				if (this.itemIndex >= this.itemCount - 1 && this.displayList.size() == 0)
				{
					this.listener.onLevelCompleted();
				}
			}
			return -1;
		}
		if (element.getElement() instanceof GroupElement)
		{
			final GroupElement groupElement;
			for (int size = (groupElement = (GroupElement)element.getElement()).getChildren().size(), i = 0; i < size; ++i)
			{
				final Element child = (Element)groupElement.getChildren().elementAt(i);
				if (element.getElement() instanceof GroupElement)
				{
					child.setX(element.getX() + element.getOffsetX());
					child.setY(element.getY() + element.getOffsetY());
				}
				// A culled child ends the walk of the remaining children and the -1 is passed
				// straight up.
				if (this.updateItem(child, excess, scrollY, screenWidth, screenHeight, playerX, playerY, playerWidth, playerHeight) < 0)
				{
					return -1;
				}
			}
		}
		else
		{
			if (cullOutside(screenWidth, screenHeight, element))
			{
				// Owned entries are kept in the list even when off screen.
				if (element.getOwner() != null)
				{
					return 1;
				}
				for (int i = 0; i < this.displayList.size(); ++i)
				{
					if (this.displayList.elementAt(i).equals(element))
					{
						this.displayList.removeElementAt(i);
					}
				}
				element.setDone(false);
				if (element.getElement() instanceof GroupElement)
				{
					((GroupElement)element.getElement()).prepareChildren();
				}
				if (this.itemIndex >= this.itemCount - 1 && this.displayList.size() == 0)
				{
					this.listener.onLevelCompleted();
				}
				return -1;
			}

			// Only a visible, interactive item with a player box of positive size is tested for
			// collision.
			if (playerWidth > 0 && playerHeight > 0 && element.getElement().interactive && element.getElement().isDrawable())
			{
				final Element hit;
				if ((hit = element.getElement().collide(playerX, playerY, playerWidth, playerHeight, element)) != null && !hit.isDone() && this.listener != null)
				{
					// Marking the hit done means the listener gets one call per hit until done is
					// cleared again.
					hit.setDone(true);
					this.listener.handleSpriteCollision(hit);
				}
			}
		}
		return 1;
	}

	/**
	 * Culls anything past the bottom or outside the horizontal range, e.g. with screenWidth 240, x
	 * plus offsetX of 250 or -1 is culled, but the top edge is not tested; culled elements get
	 * prepare() before returning true.
	 */
	private static boolean cullOutside(final int screenWidth, final int screenHeight, final Element element)
	{
		if (element.getY() + element.getOffsetY() <= screenHeight && element.getX() + element.getOffsetX() <= screenWidth && element.getX() + element.getOffsetX() >= 0)
		{
			return false;
		}
		element.getElement().prepare();
		return true;
	}

	/**
	 * True once the item's bottom edge, y plus offsetY plus the element's vertical extent, has
	 * reached -scrollY.
	 */
	private static boolean inRange(final int scrollY, final Element element)
	{
		if (element.getY() + element.getOffsetY() + element.getElement().getExtentY() >= -scrollY)
		{
			return true;
		}
		return false;
	}

	public final void load(final int level, final InputStream inputStream) throws IOException
	{
		this.elements.removeAllElements();
		this.displayList.removeAllElements();
		this.itemIndex = 0;
		this.itemCount = 0;
		SceneManager.hasExtendedData = IoUtil.readBoolean(inputStream);
		// The table count is 2 bytes and each type code 1 byte; codes 0, 1, 2, 4 and 5 pick a
		// class, and any other code falls to ResourceElement below.
		for (int typeCount = IoUtil.readUnsignedInt(inputStream, 2), i = 0; i < typeCount; ++i)
		{
			final int type = IoUtil.readUnsignedInt(inputStream, 1);
			SceneElement sceneElement = null;
			switch (type)
			{
				case 0:
					sceneElement = new SpriteElement();
					break;
				case 1:
					sceneElement = new TextElement();
					break;
				case 2:
					sceneElement = new BoxElement();
					break;
				case 4:
					sceneElement = new GroupElement();
					break;
				case 5:
					sceneElement = new ClipElement();
					break;
			}
			if (sceneElement == null)
			{
				sceneElement = new ResourceElement();
			}
			if (sceneElement instanceof Marker)
			{
				((Marker)sceneElement).setType(type);
			}
			sceneElement.readFrom(inputStream);
			this.elements.addElement(sceneElement);
		}
		for (int i = 0; i < this.elements.size(); ++i)
		{
			((SceneElement)this.elements.elementAt(i)).prepare();
		}
		// table of block sizes; the blocks before the requested one are skipped
		final int[] blockSizes = new int[IoUtil.readUnsignedInt(inputStream, 2)];
		// The block count is 2 bytes and each size 4 bytes.
		for (int j = 0; j < blockSizes.length; ++j)
		{
			blockSizes[j] = IoUtil.readUnsignedInt(inputStream, 4);
		}
		// Blocks are stored back to back, so for level 2 the bytes of blocks 0 and 1 are read and
		// dropped.
		for (int k = 0; k < level; ++k)
		{
			new DataInputStream(inputStream).readFully(new byte[blockSizes[k]]);
		}
		// level must be below the block count or this indexing throws.
		final byte[] block = new byte[blockSizes[level]];
		new DataInputStream(inputStream).readFully(block);
		this.dataStream = new ByteArrayInputStream(block);
		// The level block starts with a 2-byte item count.
		this.itemCount = IoUtil.readUnsignedInt(this.dataStream, 2);
		this.loadNextItem();
		// The source stream is closed here; later items are read only from the in-memory copy of
		// the block.
		inputStream.close();
		System.gc();
	}

	/**
	 * Returns true after reading one more item from the level block; returns false when itemCount
	 * is reached (also setting currentItem to null) or when reading throws.
	 */
	private boolean loadNextItem()
	{
		try
		{
			if (this.itemIndex < this.itemCount)
			{
				++this.itemIndex;
				(this.currentItem = new Element()).readFrom(this.dataStream);
				if (this.currentItem.getElement() instanceof GroupElement)
				{
					((GroupElement)this.currentItem.getElement()).layoutStart();
					((GroupElement)this.currentItem.getElement()).layoutEnd();
				}
				// Scaling runs after group layout, and groups are scaled a second time through
				// their own scaleBy.
				this.currentItem.scaleBy(scalePercent);
				if (this.currentItem.getElement() instanceof GroupElement)
				{
					((GroupElement)this.currentItem.getElement()).scaleBy(scalePercent);
				}
				if (SceneManager.hasExtendedData)
				{
					Element linked = null;
					if (this.currentItem.hasLink())
					{
						final int id = this.currentItem.getId();
						for (int i = 0; i < this.displayList.size(); ++i)
						{
							final Element other = (Element)this.displayList.elementAt(i);
							if (id == other.getId())
							{
								linked = other;
								break;
							}
						}
						if (linked != null)
						{
							// The first placed item with a matching id sets the horizontal offset;
							// with no match the offset is left as read.
							this.currentItem.setOffsetX(linked.getX() + linked.getElement().getLinkOffsetX());
						}
					}
				}
				// Sets y plus offsetY to GameConfig.screenHeight, so each new item starts at the
				// bottom edge of the screen.
				this.currentItem.setOffsetY(GameConfig.screenHeight - this.currentItem.getY());
				return true;
			}
			this.currentItem = null;
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public final Vector getElements()
	{
		return this.elements;
	}

	/**
	 * Linear search of the type table; returns the first element with the id, or null when none
	 * matches.
	 */
	public final SceneElement findElementById(final int id)
	{
		for (int i = 0; i < this.elements.size(); ++i)
		{
			final SceneElement sceneElement;
			if ((sceneElement = (SceneElement)this.elements.elementAt(i)).getId() == id)
			{
				return sceneElement;
			}
		}
		return null;
	}

	public static void setScalePercent(final int scalePercent)
	{
		SceneManager.scalePercent = scalePercent;
	}
}
