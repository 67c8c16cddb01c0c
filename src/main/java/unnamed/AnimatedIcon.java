/*
 * Draws a pickup icon centred inside a frame image, with a looping idle effect around it. Once the
 * player's bounds touch it while grounded, it switches to a one-shot pickup effect. collide drives
 * the states: a grounded touch sets pickedUp, then paint plays the pickup effect and sets done
 * when it finishes. After that, collide returns the element itself instead of null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedIcon extends Entity
{

	/**
	 * Set by paint when the pickup effect has played through; from then on collide returns self.
	 */
	private boolean done = false;
	private ImageLoader frameImage;
	private ImageLoader iconImage;
	private Animation idleEffect;
	private boolean pickedUp = false;
	private Animation pickupEffect;

	public AnimatedIcon(ImageLoader iconImage)
	{
		this.iconImage = iconImage;

		frameImage = GameConfig.powerupIcon;


		try
		{
			// Each icon gets its own copies, so its effects advance their own frames rather than
			// the shared effect's.
			this.idleEffect = GameLevel.getPowersEffect().getCopy(12);
			this.idleEffect.reset();
			this.pickupEffect = GameLevel.getPowersEffect().getCopy(18);
			this.pickupEffect.reset();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public final void update()
	{
		// nothing to update, animation is handled in paint()
	}

	public final void paint(Graphics g, int x, int y)
	{
		if (pickedUp)
		{
			// The effect is centred on the frame: a 40x40 frame drawn at (100,200) centres it at
			// (120,220).
			pickupEffect.drawAndAdvance(g, x + (frameImage.getImage().getWidth() >> 1), y + (frameImage.getImage().getHeight() >> 1), false);

			if (pickupEffect.isFinished())
			{
				done = true;
			}
			return;
		}

		g.drawImage(frameImage.getImage(), x, y, 0);
		g.drawImage(iconImage.getImage(), x + (frameImage.getImage().getWidth() >> 1) - (iconImage.getImage().getWidth() >> 1), y + (frameImage.getImage().getHeight() >> 1) - (iconImage.getImage().getHeight() >> 1), 0);
		idleEffect.drawAndAdvance(g, x + (frameImage.getImage().getWidth() >> 1), y + (frameImage.getImage().getHeight() >> 1), true);
	}

	public final int getHeight()
	{
		return frameImage.getImage().getHeight();
	}

	public final int getWidth()
	{
		return frameImage.getImage().getWidth();
	}

	public final Element collide(int px, int py, int pw, int ph, Element self)
	{
		// While airborne no pickup can happen and collide returns null before any movement.
		if (GameConfig.airborne) return null;
		if (done) return self;

		if (pickedUp)
		{
			// Each collide call after pickup shifts the element up by the current forward speed.
			self.setY(self.getY() - GameConfig.getForwardSpeed());
		}

		boolean isIntersect = Collision.intersects(GameLevel.getInstance().getPlayer().getBounds()[0], GameLevel.getInstance().getPlayer().getBounds()[1], GameLevel.getInstance().getPlayer().getBounds()[2], GameLevel.getInstance().getPlayer().getBounds()[3], self.getX() + self.getOffsetX(), self.getY() + self.getOffsetY(), getWidth(), getHeight());

		if (isIntersect)
		{
			try
			{

				pickedUp = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
}
