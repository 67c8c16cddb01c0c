/*
 * A shape that draws a single module of a sprite sheet. readFrom reads the sprite index, module
 * index and flip flags, resolving the sprite through ImageCache. Extents come straight from the
 * sheet's module width and height arrays. draw rotates and scales the offset around a pivot before
 * painting the module.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class GModule extends BaseShape
{

	private int spriteIndex = -1;
	private GameCanvas sprite;
	private int moduleIndex = -1;
	private int flipX;
	private int flipY;

	public GModule(int id)
	{
		super(id);
	}

	public final BaseShape copy()
	{
		GModule copy = new GModule(-1);
		copyInto(copy);
		copy.spriteIndex = spriteIndex;
		copy.sprite = sprite;
		copy.moduleIndex = moduleIndex;
		copy.flipX = flipX;
		copy.flipY = flipY;
		return copy;
	}

	public final int getExtentX()
	{
		// No sprite gives a 50-pixel extent, and draw then paints nothing.
		if (sprite == null) return 50;
		// moduleIndex indexes the sheet's arrays directly, so it must lie within the sheet's
		// module count.
		return sprite.moduleWidths[moduleIndex];
	}

	public final int getExtentY()
	{
		if (sprite == null) return 50;
		return sprite.moduleHeights[moduleIndex];
	}

	public final void draw(Graphics g, int baseX, int baseY, int rotation, int scale, int pivotX, int pivotY, Animation anim)
	{
		if (sprite == null) return;

		// Use the shared scratch point to compute the local position
		Point p = DrawUtils.tmpPoint;
		p.set(getX(), getY());

		DrawUtils.rotateAround(p, pivotX, pivotY, rotation, scale, this);

		// Draw the sprite
		sprite.drawModule(g, moduleIndex, baseX + p.x, baseY + p.y, flipX | flipY);
	}

	public final String toString()
	{
		return "GModule: " + getId();
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException
	{
		super.readFrom(is);
		// Read order is sprite (unsigned byte), module, flipX, flipY (signed bytes).
		spriteIndex = IoUtil.readUnsignedInt(is, 1);
		this.sprite = ImageCache.getInstance().getSprite(spriteIndex);

		moduleIndex = IoUtil.readInt(is, 1);
		flipX = IoUtil.readInt(is, 1);
		flipY = IoUtil.readInt(is, 1);

		is.close();
		return null;
	}
}
