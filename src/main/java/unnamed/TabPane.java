package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TabPane extends NodeContainer
{
	TabBar tabBar = new TabBar();
	ItemContainer menuLayer;

	public TabPane(int index) {super(index);}

	public final void setListener(Listener listener)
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
		tabBar.measure();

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

	public final void applyPercentSizes()
	{
		menuLayer.applyPercentSizes();
	}

	public final void paintContent(Graphics g)
	{
		tabBar.paint(g, false);
		menuLayer.paint(g);
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException
	{
		super.readFrom(is);

		tabBar.setText(IoUtil.readString(is));
		tabBar.setFontId(IoUtil.readInt(is, 1));
		tabBar.setFont(ImageCache.getInstance().getFont(tabBar.getFontId()));
		tabBar.setTextAlign(IoUtil.readInt(is, 1));
		tabBar.setTextColor(IoUtil.readInt(is, 1));
		tabBar.setSelectedTextColor(IoUtil.readInt(is, 1));
		tabBar.setShowBorder(IoUtil.readBoolean(is));
		tabBar.setShowBackground(IoUtil.readBoolean(is));
		tabBar.setStretchX(IoUtil.readBoolean(is));
		tabBar.setStretchY(IoUtil.readBoolean(is));
		tabBar.setClipContent(IoUtil.readBoolean(is));
		tabBar.setSelectable(IoUtil.readBoolean(is));
		tabBar.setTopLeftImageId(IoUtil.readUnsignedInt(is, 2));
		tabBar.setTopLeftImage(ImageCache.getInstance().getImage(tabBar.getTopLeftImageId()));
		tabBar.setTopImageId(IoUtil.readUnsignedInt(is, 2));
		tabBar.setTopImage(ImageCache.getInstance().getImage(tabBar.getTopImageId()));
		tabBar.setTopRightImageId(IoUtil.readUnsignedInt(is, 2));
		tabBar.setTopRightImage(ImageCache.getInstance().getImage(tabBar.getTopRightImageId()));
		tabBar.setLeftImageId(IoUtil.readUnsignedInt(is, 2));
		tabBar.setLeftImage(ImageCache.getInstance().getImage(tabBar.getLeftImageId()));
		tabBar.setRightImageId(IoUtil.readUnsignedInt(is, 2));
		tabBar.setRightImage(ImageCache.getInstance().getImage(tabBar.getRightImageId()));
		tabBar.setBottomLeftImageId(IoUtil.readUnsignedInt(is, 2));
		tabBar.setBottomLeftImage(ImageCache.getInstance().getImage(tabBar.getBottomLeftImageId()));
		tabBar.setBottomImageId(IoUtil.readUnsignedInt(is, 2));
		tabBar.setBottomImage(ImageCache.getInstance().getImage(tabBar.getBottomImageId()));
		tabBar.setBottomRightImageId(IoUtil.readUnsignedInt(is, 2));
		tabBar.setBottomRightImage(ImageCache.getInstance().getImage(tabBar.getBottomRightImageId()));
		tabBar.setBackgroundColor(IoUtil.readInt(is, 1));
		tabBar.setBackgroundImageId(IoUtil.readUnsignedInt(is, 2));
		tabBar.setBorderColor(IoUtil.readInt(is, 1));
		tabBar.setSelectedColor(IoUtil.readInt(is, 1));
		tabBar.setTabWidth(IoUtil.readUnsignedInt(is, 2));
		tabBar.setTabHeight(IoUtil.readUnsignedInt(is, 2));
		tabBar.setTextOffsetX(IoUtil.readInt(is, 2));
		tabBar.setTextOffsetY(IoUtil.readInt(is, 2));
		IoUtil.readBytes(is);
		IoUtil.readBytes(is);

		MenuObjectFactory.getInstance();
		menuLayer = (ItemContainer) Deserializer.read(is, MenuObjectFactory.getInstance());
		menuLayer.setParent(this);
		return is;
	}

	public final String toString()
	{
		return "TabPane: " + getId();
	}
}
