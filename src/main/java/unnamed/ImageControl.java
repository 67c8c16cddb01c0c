package unnamed;

import javax.microedition.lcdui.Graphics;

/** Menu control 1014: Control's own fill, border and image only (no body of its own). */
public class ImageControl extends Control
{
	public ImageControl(int id)
	{
		super(id);
	}

	/**
	 * Draws nothing itself; Control paints the fill, border and image.
	 */
	public final void paintContent(Graphics g)
	{
	}
}
