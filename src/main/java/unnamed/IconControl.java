package unnamed;

import javax.microedition.lcdui.Graphics;

/** Menu control 1001: Control's own fill, border and image only (no body of its own). */
public final class IconControl extends Control
{
	public IconControl(int id)
	{
		super(id);
	}

	public final void paintContent(Graphics g)
	{
	}
}
