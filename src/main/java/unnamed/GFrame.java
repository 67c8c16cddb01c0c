/*
 * A shape that draws one fixed frame of a sprite sheet. readFrom reads the sprite index, frame
 * index and flip flags, and looks the sprite up in ImageCache. draw rotates and scales the shape's
 * offset around a pivot before painting the frame. Its extent is the frame's size, or 50 when no
 * sprite is set.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class GFrame extends BaseShape
{
	private int spriteIndex = -1;
	private GameCanvas sprite;
	private int frameIndex = -1;
	private int flipX;
	private int flipY;

	public GFrame(int id)
	{
		super(id);
	}

	public final BaseShape copy()
	{
		GFrame clone = new GFrame(-1);
		copyInto(clone);
		clone.spriteIndex = spriteIndex;
		clone.sprite = sprite;
		clone.frameIndex = frameIndex;
		clone.flipX = flipX;
		clone.flipY = flipY;
		return clone;
	}

	public final int getExtentX()
	{
		// With no sprite, a 50-pixel extent is reported and draw returns without painting.
		if (sprite == null) return 50;
		return sprite.getFrameWidth(frameIndex);
	}

	public final int getExtentY()
	{
		if (sprite == null) return 50;
		return sprite.getFrameHeight(frameIndex);
	}

	public final void draw(Graphics g, int baseX, int baseY, int rotation, int scale, int pivotX, int pivotY, Animation anim)
	{
		if (sprite == null) return;

		// Use the shared scratch point to compute the local position
		Point p = DrawUtils.tmpPoint;
		p.set(getX(), getY());

		DrawUtils.rotateAround(p, pivotX, pivotY, rotation, scale, this);

		// Draw the sprite
		sprite.drawFrame(g, frameIndex, baseX + p.x, baseY + p.y, flipX | flipY);
	}

	public final String toString()
	{
		return "GFrame: " + getId();
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException
	{
		super.readFrom(is);
		// Field order and widths must match the stream: one unsigned byte for the sprite, then
		// three signed bytes.
		spriteIndex = IoUtil.readUnsignedInt(is, 1);
		// A sprite not yet in ImageCache at read time leaves this shape unable to draw.
		this.sprite = ImageCache.getInstance().getSprite(spriteIndex);

		frameIndex = IoUtil.readInt(is, 1);
		flipX = IoUtil.readInt(is, 1);
		flipY = IoUtil.readInt(is, 1);

		is.close();
		return null;
	}
}
