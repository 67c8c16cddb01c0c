package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedIcon extends Entity
{

	private boolean done = false;
	private ImageLoader normalImage;
	private ImageLoader pressedImage;
	private Animation normalEffect;
	private boolean pressed = false;
	private Animation pressedEffect;

	public AnimatedIcon(ImageLoader pressedImage)
	{
		this.pressedImage = pressedImage;

		normalImage = GameConfig.powerupIcon;


		try
		{
			this.normalEffect = GameLevel.getPowersEffect().getItemValue(12);
			this.normalEffect.reset();
			this.pressedEffect = GameLevel.getPowersEffect().getItemValue(18);
			this.pressedEffect.reset();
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
		if (pressed)
		{
			pressedEffect.drawAndAdvance(g, x + (normalImage.getImage().getWidth() >> 1), y + (normalImage.getImage().getHeight() >> 1), false);

			if (pressedEffect.isFinished())
			{
				done = true;
			}
			return;
		}

		g.drawImage(normalImage.getImage(), x, y, 0);
		g.drawImage(pressedImage.getImage(), x + (normalImage.getImage().getWidth() >> 1) - (pressedImage.getImage().getWidth() >> 1), y + (normalImage.getImage().getHeight() >> 1) - (pressedImage.getImage().getHeight() >> 1), 0);
		normalEffect.drawAndAdvance(g, x + (normalImage.getImage().getWidth() >> 1), y + (normalImage.getImage().getHeight() >> 1), true);
	}

	public final int getHeight()
	{
		return normalImage.getImage().getHeight();
	}

	public final int getWidth()
	{
		return normalImage.getImage().getWidth();
	}

	public final Element spawn(int left, int top, int right, int bottom, Element other)
	{
		if (GameConfig.airborne) return null;
		if (done) return other;

		if (pressed)
		{
			other.setY(other.getY() - GameConfig.getForwardSpeed());
		}

		boolean isIntersect = Collision.intersects(GameLevel.getInstance().getPlayer().getBounds()[0], GameLevel.getInstance().getPlayer().getBounds()[1], GameLevel.getInstance().getPlayer().getBounds()[2], GameLevel.getInstance().getPlayer().getBounds()[3], other.getX() + other.getOffsetX(), other.getY() + other.getOffsetY(), getWidth(), getHeight());

		if (isIntersect)
		{
			try
			{

				pressed = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
}
