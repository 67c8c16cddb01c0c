/*
 * Keeps one scroll offset per layer. load and release handle each layer image together with its
 * optional mask. tick moves each offset by the speed, wrapped at that image's height. paint tiles
 * each image down the screen from its offset and draws the mask over the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The scrolling road background: each layer's image repeated down the screen and moved with the speed. */
public final class LevelController
{

	private LayerSpec[] layers;

	public static LevelController create(LayerSpec[] layers)
	{
		LevelController controller = new LevelController();
		controller.layers = layers;
		return controller;
	}

	public final void load()
	{
		for (int i = 0; i < this.layers.length; ++i)
		{
			this.layers[i].source.image.load();
			if (this.layers[i].source.mask != null)
			{
				this.layers[i].source.mask.load();
			}
		}
	}

	public final void release()
	{
		for (int i = 0; i < this.layers.length; ++i)
		{
			this.layers[i].source.image.release();
			if (this.layers[i].source.mask != null)
			{
				this.layers[i].source.mask.release();
			}
		}
	}

	public final void reset()
	{
		for (int i = 0; i < this.layers.length; ++i)
		{
			this.layers[i].offset = 0;
		}
	}

	/** Scrolls by speed pixels. */
	public final void tick(int speed)
	{
		for (int i = 0; i < this.layers.length; ++i)
		{
			int h = this.layers[i].source.image.getImage().getHeight();
			// Wrapping at the image height keeps the offset below h for non-negative speed. With h
			// 100, offset 90 and speed 15, the new offset is 5.
			this.layers[i].offset = (this.layers[i].offset + speed) % h;
		}
	}

	public final void paint(Graphics g)
	{
		for (int i = 0; i < this.layers.length; ++i)
		{
			paint(g, this.layers[i].source.image.getImage(), this.layers[i].offset);
			if (this.layers[i].source.mask != null)
			{
				paint(g, this.layers[i].source.mask.getImage(), this.layers[i].offset);
			}
		}
	}

	private static void paint(Graphics g, Image image, int offset)
	{
		// The image is centred horizontally.
		int x = (GameConfig.screenWidth - image.getWidth()) >> 1;
		// Starting one image height above the offset fills the top gap, so the tiles meet from
		// above y 0 down to the bottom of the screen.
		for (int y = offset - image.getHeight(); y < GameConfig.screenHeight; y += image.getHeight())
		{
			g.drawImage(image, x, y, 0);
		}
	}
}
