/*
 * Holds a tab header's style settings and eight frame images; it sizes itself in measure and draws
 * itself in paint at the x and y set from outside. The image slots run top-left, top, top-right,
 * left, right, bottom-left, bottom, bottom-right (0 to 7). Each slot has an id and a loaded image,
 * which are set separately. measure should run after the font, text and images are set, because
 * paint uses the width and height it computes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Header of one tab (TabPane): text in a frame of up to 8 images (corners and edges), measured and painted by TabControl. */
public final class TabBar
{
	private String text = "";
	/**
	 * -1 until a font id is set.
	 */
	private int fontId = -1;
	private Font3 font;
	private int textAlign;
	private int backgroundColor;
	private int borderColor;
	private int selectedColor;
	private int tabWidth;
	private int tabHeight;
	private int textOffsetX;
	private int textOffsetY;
	private boolean showBorder;
	private boolean showBackground;
	private boolean clipContent;
	/**
	 * ids and images are kept in parallel, one index per slot.
	 */
	private final int[] imageIds = new int[8];
	private final Image[] images = new Image[8];
	private boolean selected;
	private int x;
	private int y;
	private int width;
	private int height;

	public final void setText(String text)
	{
		this.text = text;
	}

	public final void setFontId(int id)
	{
		fontId = id;
	}

	public final int getFontId()
	{
		return fontId;
	}

	public final void setFont(Font3 font)
	{
		this.font = font;
	}

	public final void setTextAlign(int value)
	{
		textAlign = value;
	}

	public final void setTextColor(int value)
	{
	}

	public final void setSelectedTextColor(int value)
	{
	}

	public final void setBackgroundColor(int value)
	{
		backgroundColor = value;
	}

	public final void setBackgroundImageId(int value)
	{
	}

	public final void setBorderColor(int value)
	{
		borderColor = value;
	}

	public final void setSelectedColor(int value)
	{
		selectedColor = value;
	}

	public final void setTabWidth(int value)
	{
		tabWidth = value;
	}

	public final void setTabHeight(int value)
	{
		tabHeight = value;
	}

	public final void setTextOffsetX(int value)
	{
		textOffsetX = value;
	}

	public final void setTextOffsetY(int value)
	{
		textOffsetY = value;
	}

	public final void setShowBorder(boolean value)
	{
		showBorder = value;
	}

	public final void setShowBackground(boolean value)
	{
		showBackground = value;
	}

	public final void setStretchX(boolean value)
	{
	}

	public final void setStretchY(boolean value)
	{
	}

	public final void setClipContent(boolean value)
	{
		clipContent = value;
	}

	public final void setSelectable(boolean value)
	{
	}

	public final void setTopLeftImageId(int id)
	{
		imageIds[0] = id;
	}

	public final int getTopLeftImageId()
	{
		return imageIds[0];
	}

	public final void setTopLeftImage(Image image)
	{
		images[0] = image;
	}

	public final void setTopImageId(int id)
	{
		imageIds[1] = id;
	}

	public final int getTopImageId()
	{
		return imageIds[1];
	}

	public final void setTopImage(Image image)
	{
		images[1] = image;
	}

	public final void setTopRightImageId(int id)
	{
		imageIds[2] = id;
	}

	public final int getTopRightImageId()
	{
		return imageIds[2];
	}

	public final void setTopRightImage(Image image)
	{
		images[2] = image;
	}

	public final void setLeftImageId(int id)
	{
		imageIds[3] = id;
	}

	public final int getLeftImageId()
	{
		return imageIds[3];
	}

	public final void setLeftImage(Image image)
	{
		images[3] = image;
	}

	public final void setRightImageId(int id)
	{
		imageIds[4] = id;
	}

	public final int getRightImageId()
	{
		return imageIds[4];
	}

	public final void setRightImage(Image image)
	{
		images[4] = image;
	}

	public final void setBottomLeftImageId(int id)
	{
		imageIds[5] = id;
	}

	public final int getBottomLeftImageId()
	{
		return imageIds[5];
	}

	public final void setBottomLeftImage(Image image)
	{
		images[5] = image;
	}

	public final void setBottomImageId(int id)
	{
		imageIds[6] = id;
	}

	public final int getBottomImageId()
	{
		return imageIds[6];
	}

	public final void setBottomImage(Image image)
	{
		images[6] = image;
	}

	public final void setBottomRightImageId(int id)
	{
		imageIds[7] = id;
	}

	public final int getBottomRightImageId()
	{
		return imageIds[7];
	}

	public final void setBottomRightImage(Image image)
	{
		images[7] = image;
	}

	public final void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public final int getX()
	{
		return x;
	}

	public final void setX(int x)
	{
		this.x = x;
	}

	public final void setY(int y)
	{
		this.y = y;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	/** Size: the fixed tab size where given, else the text size plus the frame images. */
	public final void measure()
	{
		// Only the left and right edges (slots 3, 4) add width, and only the top and bottom edges
		// (slots 1, 6) add height; corners do not count.
		int edgeW = IoUtil.imageWidth(images[3]) + IoUtil.imageWidth(images[4]);
		int edgeH = IoUtil.imageHeight(images[1]) + IoUtil.imageHeight(images[6]);
		// Without a fixed width, the width is the text plus both edge images plus 4 pixels; for
		// example, text 40 with edges of 3 and 3 gives 50. A missing font counts the text as 0.
		width = tabWidth > 0 ? tabWidth : (font == null ? 0 : font.stringWidth(text)) + edgeW + 4;
		// Height works the same way: font height plus top and bottom edge images plus 4, unless
		// tabHeight is above 0.
		height = tabHeight > 0 ? tabHeight : (font == null ? 0 : font.getHeight()) + edgeH + 4;
	}

	public final void paint(Graphics g, boolean highlighted)
	{
		int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		// The tab clips to its own area only when clipContent is set; the caller's clip is
		// restored at the end either way.
		if (clipContent)
			g.clipRect(x, y, width, height);
		// A selected or highlighted tab fills with selectedColor; a colour of -1 means no fill at
		// all.
		int fill = selected || highlighted ? selectedColor : backgroundColor;
		if (showBackground && fill != -1)
		{
			g.setColor(IoUtil.toColor(fill));
			g.fillRect(x, y, width, height);
		}
		IoUtil.drawImage(g, images[0], x, y);
		// Each edge image starts after the corner next to it and is drawn once, not repeated along
		// the side.
		IoUtil.drawImage(g, images[1], x + IoUtil.imageWidth(images[0]), y);
		IoUtil.drawImage(g, images[2], x + width - IoUtil.imageWidth(images[2]), y);
		IoUtil.drawImage(g, images[3], x, y + IoUtil.imageHeight(images[0]));
		// The right edge sits below the top-right corner, and the left edge below the top-left
		// corner.
		IoUtil.drawImage(g, images[4], x + width - IoUtil.imageWidth(images[4]), y + IoUtil.imageHeight(images[2]));
		IoUtil.drawImage(g, images[5], x, y + height - IoUtil.imageHeight(images[5]));
		IoUtil.drawImage(g, images[6], x + IoUtil.imageWidth(images[5]), y + height - IoUtil.imageHeight(images[6]));
		IoUtil.drawImage(g, images[7], x + width - IoUtil.imageWidth(images[7]), y + height - IoUtil.imageHeight(images[7]));
		if (showBorder && borderColor != -1)
		{
			g.setColor(IoUtil.toColor(borderColor));
			// Using width-1 and height-1 keeps the outline inside the tab, because drawRect covers
			// one pixel more than the size it is given.
			g.drawRect(x, y, width - 1, height - 1);
		}
		if (font != null)
		{
			int tw = font.stringWidth(text);
			// Align 0 puts the text 2 pixels from the left; 2 centres it; any other value
			// right-aligns it 2 pixels from the right edge. For example, width 50 with text 40
			// centred gives an offset of 5.
			int tx = textAlign == 0 ? 2 : textAlign == 2 ? width - tw >> 1 : width - tw - 2;
			// The text is centred vertically in the tab, then shifted by the two text offsets.
			font.drawString(g, text, x + tx + textOffsetX, y + (height - font.getHeight() >> 1) + textOffsetY, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}
}
