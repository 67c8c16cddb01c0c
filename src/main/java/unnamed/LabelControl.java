package unnamed;

import javax.microedition.lcdui.Graphics;

/** Menu control 1002: Control's own fill, border and image only (no body of its own). */
public final class LabelControl extends Control
{
	public LabelControl(int id)
	{
		super(id);
	}

	public final void paintContent(Graphics g)
	{
	}
}
