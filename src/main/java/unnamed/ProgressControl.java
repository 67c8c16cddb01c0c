package unnamed;

import javax.microedition.lcdui.Graphics;

/** Menu control 1015: Control's own fill, border and image only (no body of its own). */
public final class ProgressControl extends Control
{
	public ProgressControl(int id)
	{
		super(id);
	}

	public final void paintContent(Graphics g)
	{
	}
}
