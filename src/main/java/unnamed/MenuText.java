package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Text label or button (1000): its text, drawn with a font slot (0 in every menu but the language list) and wrapped within the control. Body: font slot (s8), text (string).
 * The font is taken from its slot when the menu is read (as the images are): screens clear the slots while their menu is still shown. */
public final class MenuText extends Control
{
	private Font3 font;
	private String text;

	public MenuText(int id)
	{
		super(id);
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	public final void paintContent(Graphics g)
	{
		if (font == null || text == null)
			return;
		Vector lines = wrap(font, getInnerWidth());
		int lineHeight = font.getHeight();
		// Centres the block vertically; >> binds looser than -, so the whole difference is halved,
		// e.g. (40 - 2 * 12) >> 1 = 8.
		int y = getInnerHeight() - lines.size() * lineHeight >> 1;
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.elementAt(i);
			// Each line is centred on its own width.
			font.drawString(g, line, getInnerWidth() - font.stringWidth(line) >> 1, y, Graphics.TOP | Graphics.LEFT);
			y += lineHeight;
		}
	}

	/** Splits the text into lines at spaces so that each line fits the width (a single long word stays whole). */
	private Vector wrap(Font3 font, int width)
	{
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		// The <= lets empty text, or text ending in a space, still yield a last (empty) word, so
		// there is always at least one line.
		while (start <= text.length())
		{
			int end = text.indexOf(' ', start);
			if (end < 0)
				end = text.length();
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// A word joins the line unless the line already has words and would grow too wide; a
			// first word is kept even when it alone is too wide.
			if (line.length() > 0 && font.stringWidth(joined) > width)
			{
				lines.addElement(line);
				line = word;
			}
			else
			{
				line = joined;
			}
			start = end + 1;
		}
		lines.addElement(line);
		return lines;
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException
	{
		super.readFrom(in);
		// The font slot is one byte, read before the text string.
		font = ImageCache.getInstance().getFont(IoUtil.readInt(in, 1));
		text = IoUtil.readString(in);
		return in;
	}
}
