/*
 * Container with one child. A tab header is drawn at the top and an ItemContainer body fills the
 * rest of the pane. readFrom reads the header's text, font, colours, flags, eight border images, a
 * background image id and the tab sizes. It then reads the body and gives it this pane as parent.
 * layout measures the header first so the body can be placed below it, and the listener, init and
 * percent sizes are all passed on to the body.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TabPane extends NodeContainer
{
	TabBar header = new TabBar();
	ItemContainer body;

	public TabPane(int id) {super(id);}

	public final void setListener(Listener listener)
	{
		super.setListener(listener);
		// body is set only by readFrom, so setListener, init, layout and applyPercentSizes all
		// need readFrom to have run.
		body.setListener(listener);
	}

	public final void init()
	{
		super.init();
		body.init();
	}

	public final void layout()
	{
		super.layout();
		// The header is measured before its height is used to place the body.
		header.measure();

		body.setWidthMode(2);
		body.setHeightMode(2);
		body.setWidth(getWidth());

		// The body fills the pane below the header: a 240x300 pane with a 30-pixel header gives a
		// 240x270 body at (0,30).
		int contentY = header.getHeight();
		body.setHeight(getHeight() - contentY);
		body.setPosition(0, contentY);

		body.layout();
	}

	/**
	 * The header is not a child, so only the body takes part in child traversal.
	 */
	public final int getChildCount()
	{
		return 1;
	}

	public final Control getChild(int index)
	{
		if (index == 0) return body;
		// Any index other than 0 throws InvalidIndexException.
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
		if (control.equals(body)) return 0;
		// Any control other than the body throws InvalidIndexException.
		throw new InvalidIndexException();
	}

	/**
	 * Selection requests are ignored.
	 */
	public final void setSelected(int index, boolean value)
	{
	}

	public final void applyPercentSizes()
	{
		body.applyPercentSizes();
	}

	public final void paintContent(Graphics g)
	{
		// The header is painted before the body, so the body draws over any overlap.
		header.paint(g, false);
		body.paint(g);
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException
	{
		super.readFrom(is);

		// Order and widths must match the stream: one signed byte for the font, alignment and
		// colours, one boolean per flag, and two unsigned bytes for each image id.
		header.setText(IoUtil.readString(is));
		header.setFontId(IoUtil.readInt(is, 1));
		// The font is looked up by id right away, so it must already be in ImageCache.
		header.setFont(ImageCache.getInstance().getFont(header.getFontId()));
		header.setTextAlign(IoUtil.readInt(is, 1));
		header.setTextColor(IoUtil.readInt(is, 1));
		header.setSelectedTextColor(IoUtil.readInt(is, 1));
		header.setShowBorder(IoUtil.readBoolean(is));
		header.setShowBackground(IoUtil.readBoolean(is));
		header.setStretchX(IoUtil.readBoolean(is));
		header.setStretchY(IoUtil.readBoolean(is));
		header.setClipContent(IoUtil.readBoolean(is));
		header.setSelectable(IoUtil.readBoolean(is));
		header.setTopLeftImageId(IoUtil.readUnsignedInt(is, 2));
		header.setTopLeftImage(ImageCache.getInstance().getImage(header.getTopLeftImageId()));
		header.setTopImageId(IoUtil.readUnsignedInt(is, 2));
		header.setTopImage(ImageCache.getInstance().getImage(header.getTopImageId()));
		header.setTopRightImageId(IoUtil.readUnsignedInt(is, 2));
		header.setTopRightImage(ImageCache.getInstance().getImage(header.getTopRightImageId()));
		header.setLeftImageId(IoUtil.readUnsignedInt(is, 2));
		header.setLeftImage(ImageCache.getInstance().getImage(header.getLeftImageId()));
		header.setRightImageId(IoUtil.readUnsignedInt(is, 2));
		header.setRightImage(ImageCache.getInstance().getImage(header.getRightImageId()));
		header.setBottomLeftImageId(IoUtil.readUnsignedInt(is, 2));
		header.setBottomLeftImage(ImageCache.getInstance().getImage(header.getBottomLeftImageId()));
		header.setBottomImageId(IoUtil.readUnsignedInt(is, 2));
		header.setBottomImage(ImageCache.getInstance().getImage(header.getBottomImageId()));
		header.setBottomRightImageId(IoUtil.readUnsignedInt(is, 2));
		header.setBottomRightImage(ImageCache.getInstance().getImage(header.getBottomRightImageId()));
		header.setBackgroundColor(IoUtil.readInt(is, 1));
		// This id is stored, but no image is fetched for it here.
		header.setBackgroundImageId(IoUtil.readUnsignedInt(is, 2));
		header.setBorderColor(IoUtil.readInt(is, 1));
		header.setSelectedColor(IoUtil.readInt(is, 1));
		// Tab sizes are two unsigned bytes each, and the text offsets are two signed bytes.
		header.setTabWidth(IoUtil.readUnsignedInt(is, 2));
		header.setTabHeight(IoUtil.readUnsignedInt(is, 2));
		header.setTextOffsetX(IoUtil.readInt(is, 2));
		header.setTextOffsetY(IoUtil.readInt(is, 2));
		// Two byte blocks are read and discarded to keep the stream aligned for the body.
		IoUtil.readBytes(is);
		IoUtil.readBytes(is);

		// The cast requires the next stored object to be an ItemContainer.
		body = (ItemContainer) Deserializer.read(is, MenuObjectFactory.getInstance());
		body.setParent(this);
		return is;
	}

	public final String toString()
	{
		return "TabPane: " + getId();
	}
}
