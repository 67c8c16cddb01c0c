package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** On/off toggle button (1013). Body: image slot shown when off, image slot shown when toggled on (s16 each), both taken when the menu is read. */
public final class MenuComponent extends Control
{
	private Image offImage;
	private Image onImage;

	public MenuComponent(int id)
	{
		super(id);
	}

	public final void setToggled(boolean on)
	{
		setImage(on ? onImage : offImage);
	}

	public final void paintContent(Graphics g)
	{
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException
	{
		super.readFrom(in);
		// Both images are taken from their slots now, off first, then on, each slot a 2-byte
		// value.
		offImage = ImageCache.getInstance().getImage(IoUtil.readInt(in, 2));
		onImage = ImageCache.getInstance().getImage(IoUtil.readInt(in, 2));
		// A toggle always starts shown as off.
		setToggled(false);
		return in;
	}
}
