package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/** Kind 1: a text painted on the road. Own record: string (u16 length + UTF-8), s32 colour. */
public final class TextElement extends SceneElement
{

	private String text;
	private int color;

	public void readFrom(final InputStream in) throws IOException
	{
		// The base record is read first and this kind's string and colour follow it in the stream,
		// so this order must stay as it is.
		super.readFrom(in);
		this.text = IoUtil.readString(in);
		this.color = IoUtil.readColor(in);
	}

	public void paint(final Graphics g, final int x, final int y)
	{
		// The font is a static shared by every text, so its colour is set again on each paint.
		GameConfig.textFont.setColor(this.color);
		GameConfig.textFont.drawString(g, this.text, x, y, 0);
	}
}
