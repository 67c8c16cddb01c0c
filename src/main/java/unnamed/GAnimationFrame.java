/*
 * A shape that draws one frame of a sprite animation sequence. readFrom reads the sprite index,
 * frame position, sequence and flip flags, and resolves the sprite through ImageCache. draw
 * rotates and scales the shape's offset around a pivot and then paints the frame. Its extents come
 * from the sheet frame the sequence currently points at.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class GAnimationFrame extends BaseShape
{

	private int spriteIndex = -1;
	private GameCanvas sprite;
	private int frameIndex = 0;
	private int sequence = -1;
	private int flipX;
	private int flipY;

	public GAnimationFrame(int id)
	{
		super(id);
	}

	public final BaseShape copy()
	{
		GAnimationFrame clone = new GAnimationFrame(-1);
		copyInto(clone);

		clone.spriteIndex = spriteIndex;
		clone.sprite = sprite;
		clone.frameIndex = frameIndex;
		clone.sequence = sequence;
		clone.flipX = flipX;
		clone.flipY = flipY;

		return clone;
	}

	public final int getExtentX()
	{
		// Without a sprite the extent is 50 in both directions and draw paints nothing.
		if (this.sprite == null) return 50;

		// The position within the sequence is mapped to a sheet frame index before its size is
		// read.
		int frame = this.sprite.getAnimationFrame(this.sequence, this.frameIndex);
		return this.sprite.getFrameWidth(frame);
	}

	public final int getExtentY()
	{
		if (this.sprite == null) return 50;

		int frame = this.sprite.getAnimationFrame(this.sequence, this.frameIndex);
		return this.sprite.getFrameHeight(frame);
	}

	public final void draw(Graphics g, int baseX, int baseY, int rotation, int scale, int pivotX, int pivotY, Animation anim)
	{
		if (this.sprite == null) return;

		// Use the shared scratch point to compute the local position
		Point p = DrawUtils.tmpPoint;
		p.set(getX(), getY());

		DrawUtils.rotateAround(p, pivotX, pivotY, rotation, scale, this);

		// Draw the sprite frame
		this.sprite.drawAnimationFrame(g, this.sequence, this.frameIndex, baseX + p.x, baseY + p.y, this.flipX | this.flipY);
	}

	public final String toString()
	{
		return "GAnimationFrame: " + getId();
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException
	{
		super.readFrom(is);
		// The sprite index is one unsigned byte; the frame, sequence and flips are one signed byte
		// each, read in this order.
		spriteIndex = IoUtil.readUnsignedInt(is, 1);
		// The sprite must already be in ImageCache when the shape is read.
		this.sprite = ImageCache.getInstance().getSprite(spriteIndex);
		frameIndex = IoUtil.readInt(is, 1);
		sequence = IoUtil.readInt(is, 1);
		flipX = IoUtil.readInt(is, 1);
		flipY = IoUtil.readInt(is, 1);
		is.close();
		return null;
	}
}
