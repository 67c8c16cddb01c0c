package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/** On/off toggle button (1013). Body: image slot shown when off, image slot shown when toggled on (s16 each). */
public final class MenuComponent extends Control
{
	private int offImageId = -1;
	private int onImageId = -1;

	public MenuComponent(int id)
	{
		super(id);
	}

	public final void setToggled(boolean on)
	{
		setImage(ImageCache.getInstance().getImage(on ? onImageId : offImageId));
	}

	public final void paintContent(Graphics g)
	{
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException
	{
		super.readFrom(in);
		offImageId = IoUtil.readInt(in, 2);
		onImageId = IoUtil.readInt(in, 2);
		setToggled(false);
		return in;
	}
}
