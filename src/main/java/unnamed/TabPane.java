package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TabPane extends Container
{
	TabBar tabBar = new TabBar();
	Settings menuLayer;

	public TabPane(int index) {super(index);}

	public final void setListener(EventDispatcher listener)
	{
		super.setListener(listener);
		menuLayer.setListener(listener);
	}

	public final void init()
	{
		super.init();
		menuLayer.init();
	}

	public final void layout()
	{
		super.layout();
		tabBar.layout();

		menuLayer.setWidthMode(2);
		menuLayer.setHeightMode(2);
		menuLayer.setWidth(getWidth());

		int contentY = tabBar.getHeight();
		menuLayer.setHeight(getHeight() - contentY);
		menuLayer.setPosition(0, contentY);

		menuLayer.layout();
	}

	public final int getChildCount()
	{
		return 1;
	}

	public final Control getChild(int index)
	{
		if (index == 0) return menuLayer;
		throw new InvalidIndexException();
	}

	public final int getScrollX()
	{
		return 0;
	}

	public final int getScrollY()
	{
		return 0;
	}

	public final int indexOf(Control control)
	{
		if (control.equals(menuLayer)) return 0;
		throw new InvalidIndexException();
	}

	public final void setSelected(int index, boolean value)
	{
	}

	public final void reset()
	{
		menuLayer.reset();
	}

	public final void paintContent(Graphics g)
	{
		tabBar.paint(g, false);
		menuLayer.paint(g);
	}

	public final ByteArrayInputStream readState(ByteArrayInputStream is) throws IOException
	{
		super.readState(is);

		tabBar.setText(GraphicsUtil.readString(is));
		tabBar.setFontId(GraphicsUtil.readInt(is, 1));
		tabBar.setFont(ImageCache.getInstance().getFont(tabBar.getFontId()));
		tabBar.setTextAlign(GraphicsUtil.readInt(is, 1));
		tabBar.setTextColor(GraphicsUtil.readInt(is, 1));
		tabBar.setSelectedTextColor(GraphicsUtil.readInt(is, 1));
		tabBar.setShowBorder(GraphicsUtil.readBoolean(is));
		tabBar.setShowBackground(GraphicsUtil.readBoolean(is));
		tabBar.setStretchX(GraphicsUtil.readBoolean(is));
		tabBar.setStretchY(GraphicsUtil.readBoolean(is));
		tabBar.setClipContent(GraphicsUtil.readBoolean(is));
		tabBar.setSelectable(GraphicsUtil.readBoolean(is));
		tabBar.setTopLeftImageId(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setTopLeftImage(ImageCache.getInstance().getImage(tabBar.getTopLeftImageId()));
		tabBar.setTopImageId(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setTopImage(ImageCache.getInstance().getImage(tabBar.getTopImageId()));
		tabBar.setTopRightImageId(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setTopRightImage(ImageCache.getInstance().getImage(tabBar.getTopRightImageId()));
		tabBar.setLeftImageId(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setLeftImage(ImageCache.getInstance().getImage(tabBar.getLeftImageId()));
		tabBar.setRightImageId(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setRightImage(ImageCache.getInstance().getImage(tabBar.getRightImageId()));
		tabBar.setBottomLeftImageId(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setBottomLeftImage(ImageCache.getInstance().getImage(tabBar.getBottomLeftImageId()));
		tabBar.setBottomImageId(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setBottomImage(ImageCache.getInstance().getImage(tabBar.getBottomImageId()));
		tabBar.setBottomRightImageId(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setBottomRightImage(ImageCache.getInstance().getImage(tabBar.getBottomRightImageId()));
		tabBar.setBackgroundColor(GraphicsUtil.readInt(is, 1));
		tabBar.setBackgroundImageId(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setBorderColor(GraphicsUtil.readInt(is, 1));
		tabBar.setSelectedColor(GraphicsUtil.readInt(is, 1));
		tabBar.setTabWidth(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setTabHeight(GraphicsUtil.readUnsignedInt(is, 2));
		tabBar.setTextOffsetX(GraphicsUtil.readInt(is, 2));
		tabBar.setTextOffsetY(GraphicsUtil.readInt(is, 2));
		GraphicsUtil.readBytes(is);
		GraphicsUtil.readBytes(is);

		TypeRegistry.getInstance();
		menuLayer = (Settings) Serializer.read(is, TypeRegistry.getInstance());
		menuLayer.setParent(this);
		return is;
	}

	public final String toString()
	{
		return "TabPane: " + getId();
	}
}
