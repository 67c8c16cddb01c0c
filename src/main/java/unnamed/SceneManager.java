package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SceneManager
{

	private static SceneManager instance;
	private Vector elements;
	private Vector displayList;
	private Vector pendingAdds;
	private Vector pendingRemovals;
	private ByteArrayInputStream dataStream;
	private Element currentItem;
	private int itemCount;
	private int itemIndex;
	private static boolean collisionEnabled = true;
	private GameLevel listener;
	private int offsetX;
	private int offsetY;
	public static boolean hasExtendedData = false;
	private static int currentLayer;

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
		for (int size = this.displayList.size(), i = 0; i < size; ++i)
		{
			final Element element;
			if (!((element = (Element)this.displayList.elementAt(i)).getElement() instanceof Marker))
			{
				element.scroll(-getInstance().offsetX, getInstance().offsetY);
				if (element.getElement() instanceof GroupElement)
				{
					final Vector children = ((GroupElement)element.getElement()).getChildren();
					for (int i2 = 0; i2 < children.size(); ++i2)
					{
						final Element element2;
						(element2 = (Element)children.elementAt(i2)).setX(0);
						element2.setY(0);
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
						final Element element2;
						(element2 = (Element)children.elementAt(i2)).setX(0);
						element2.setY(0);
					}
				}
				if (element.getElement().isDrawable())
				{
					element.paint(graphics);
				}
			}
		}
	}

	private void addItem(Element element)
	{
		this.displayList.addElement(element);
		if (element.getElement() instanceof ResourceElement)
		{
			final Marker marker;
			if ((marker = ComponentFactory.create(((Marker)element.getElement()).getType())) != null)
			{
				marker.setType(((Marker)element.getElement()).getType());
				element.setElement(marker);
			}
		}
		if (element.getElement() instanceof GroupElement)
		{
			Object o = null;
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
					children.removeElementAt(i);
					children.insertElementAt(copy, i);
					o = copy;
					final Marker marker3;
					if ((marker3 = ComponentFactory.create(((Marker)copy.getElement()).getType())) != null)
					{
						marker3.setType(((Marker)((Element)o).getElement()).getType());
						((Element)o).setElement(marker3);
					}
				}
			}
			groupElement.layoutStart();
			groupElement.layoutEnd();
			((GroupElement)element.getElement()).release();
		}
		element.setActive(false);
		if (this.listener != null)
		{
			this.listener.onItemAdded(element);
		}
	}

	public final void update(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8)
	{
		this.offsetX = 0;
		this.offsetY = n2;
		if (SceneManager.collisionEnabled)
		{
			if (this.currentItem != null && inRange(n2, this.currentItem))
			{
				this.addItem(this.currentItem);
				boolean necessary = this.loadNextItem();
				while (necessary && inRange(n2, this.currentItem))
				{
					this.addItem(this.currentItem);
					necessary = this.loadNextItem();
				}
			}
			for (int i = 0; i < this.displayList.size(); ++i)
			{
				if (this.updateItem((Element)this.displayList.elementAt(i), 0, n2, n3, n4, n5, n6, n7, n8) < 0)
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
		while (this.pendingRemovals.size() > 0)
		{
			final Element element2;
			if ((element2 = (Element)this.pendingRemovals.elementAt(0)).getOwner() != null)
			{
				element2.getElement().setActive(false);
			}
			else
			{
				this.displayList.removeElement(element2);
			}
			this.pendingRemovals.removeElementAt(0);
		}
	}

	private int updateItem(final Element element, int excess, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7)
	{
		if (element.getElement() instanceof GroupElement && cullOutside(n2, n3, element))
		{
			for (int i = 0; i < this.displayList.size(); ++i)
			{
				if (this.displayList.elementAt(i).equals(element))
				{
					this.displayList.removeElementAt(i);
				}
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
				final Element element2 = (Element)groupElement.getChildren().elementAt(i);
				if (element.getElement() instanceof GroupElement)
				{
					element2.setX(element.getX() + element.getOffsetX());
					element2.setY(element.getY() + element.getOffsetY());
				}
				if (this.updateItem(element2, excess, n, n2, n3, n4, n5, n6, n7) < 0)
				{
					excess = -1;
					return excess;
				}
			}
		}
		else
		{
			if (cullOutside(n2, n3, element))
			{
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
				element.setActive(false);
				if (element.getElement() instanceof GroupElement)
				{
					((GroupElement)element.getElement()).release();
				}
				if (this.itemIndex >= this.itemCount - 1 && this.displayList.size() == 0)
				{
					this.listener.onLevelCompleted();
				}
				return -1;
			}
			final SceneElement element2;

			if (n6 > 0 && n7 > 0 && (element2 = element.getElement()).interactive && element.getElement().isDrawable())
			{
				Object o = null;
				if ((o = element.getElement().spawn(n4, n5, n6, n7, element)) != null && !((Element)o).isDone() && this.listener != null)
				{
					((Element)o).setActive(true);
					this.listener.handleSpriteCollision((Element)o);
				}
			}
		}
		return 1;
	}

	private static boolean cullOutside(final int n, final int n2, final Element element)
	{
		if (element.getY() + element.getOffsetY() <= n2 && element.getX() + element.getOffsetX() <= n && element.getX() + element.getOffsetX() >= 0)
		{
			return false;
		}
		element.getElement().prepare();
		return true;
	}

	private static boolean inRange(final int n, final Element element)
	{
		if (element.getY() + element.getOffsetY() + element.getElement().getExtentX() >= -n)
		{
			return true;
		}
		return false;
	}

	public final void load(final int n, final InputStream inputStream) throws IOException
	{
		this.elements.removeAllElements();
		this.displayList.removeAllElements();
		this.itemIndex = 0;
		this.itemCount = 0;
		SceneManager.hasExtendedData = IoUtil.readBoolean(inputStream);
		for (int unsigned = IoUtil.readUnsignedInt(inputStream, 2), i = 0; i < unsigned; ++i)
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
		final int[] array = new int[IoUtil.readUnsignedInt(inputStream, 2)];
		for (int j = 0; j < array.length; ++j)
		{
			array[j] = IoUtil.readUnsignedInt(inputStream, 4);
		}
		for (int k = 0; k < n; ++k)
		{
			new DataInputStream(inputStream).readFully(new byte[array[k]]);
		}
		final byte[] b = new byte[array[n]];
		new DataInputStream(inputStream).readFully(b);
		this.dataStream = new ByteArrayInputStream(b);
		this.itemCount = IoUtil.readUnsignedInt(this.dataStream, 2);
		this.loadNextItem();
		inputStream.close();
		System.gc();
	}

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
				final int layer = currentLayer;
				final Element currentItem = this.currentItem;
				final int layer2 = layer;
				currentItem.setLayer(layer2);
				if (currentItem.getElement() instanceof GroupElement)
				{
					((GroupElement)currentItem.getElement()).setLayer(layer2);
				}
				if (SceneManager.hasExtendedData)
				{
					Element element = null;
					if (this.currentItem.hasLink())
					{
						final int id = this.currentItem.getId();
						for (int i = 0; i < this.displayList.size(); ++i)
						{
							final Element element2 = (Element)this.displayList.elementAt(i);
							if (id == element2.getId())
							{
								element = element2;
								break;
							}
						}
						if (element != null)
						{
							this.currentItem.setOffsetX(element.getX() + element.getElement().getOffsetY());
						}
					}
				}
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

	public final SceneElement findElementById(final int n)
	{
		for (int i = 0; i < this.elements.size(); ++i)
		{
			final SceneElement sceneElement;
			if ((sceneElement = (SceneElement)this.elements.elementAt(i)).getId() == n)
			{
				return sceneElement;
			}
		}
		return null;
	}

	public static void setCurrentLayer(final int currentLayer)
	{
		SceneManager.currentLayer = currentLayer;
	}
}
