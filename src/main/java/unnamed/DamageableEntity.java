/*
 * Base for road enemies that move down by walkSpeed on each collide call and die on contact with
 * the car while grounded. Dead entities draw a blood image; living ones draw the walking animation
 * from a sheet chosen by the subclass. takeDamage sets dead and reports the kill to the level once
 * health reaches zero or below. Size is taken lazily from frame 0 of the sheet, and paint records
 * the last draw position for getCenterX and getCenterY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class DamageableEntity extends Entity
{

	protected int health;
	protected int walkSpeed;
	protected boolean dead = false;
	private boolean flagged = false;
	protected int width;
	protected int height;

	protected Animation sprite;

	public DamageableEntity(int walkSpeed, int health)
	{
		this.walkSpeed = walkSpeed;

		this.health = health;

		try
		{

			this.sprite = GameLevel.getPowersEffect().getCopy(27);
			this.sprite.reset();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected final void moveBy(Element element)
	{
		element.setY(element.getY() + walkSpeed);
	}

	public final int getHealth()
	{
		return health;
	}

	public void takeDamage(int amount)
	{
		this.health -= amount;

		// Every call that leaves health at zero or below calls onZombieKilled.
		if (health <= 0)
		{
			this.dead = true;
			GameLevel.getInstance().onZombieKilled();
		}
	}

	public final boolean isDead()
	{
		return dead;
	}


	public final boolean isFlagged()
	{
		return flagged;
	}

	public final void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}


	public int getHeight()
	{
		return this.height;
	}

	public int getWidth()
	{
		return this.width;
	}

	public final boolean isKilled()
	{
		return this.dead;
	}

	private FrameAnimation walk;
	private int drawX;
	private int drawY;
	protected int ticks;

	/** The zombie sheet this kind is drawn with (GameLevel loads them). */
	protected abstract GameCanvas getSheet();

	/** The animation of the sheet, frame 0 of which gives the size. */
	protected int getAnimation()
	{
		return 0;
	}

	private void measure()
	{
		// A width of 0 means not yet measured, so the size is taken once and kept afterwards.
		if (this.width == 0 && getSheet() != null)
		{
			this.width = getSheet().getFrameWidth(0);
			this.height = getSheet().getFrameHeight(0);
		}
	}

	public void paint(Graphics g, int x, int y)
	{
		this.drawX = x;
		this.drawY = y;
		measure();
		if (this.dead)
		{
			g.drawImage(GameConfig.blood1Image.getImage(), x, y, 0);
			return;
		}
		// Clamped to the sheet's last animation: asking for animation 3 on a sheet with 2
		// animations draws animation 1.
		int anim = Math.min(getAnimation(), getSheet().getAnimationCount() - 1);
		// A new FrameAnimation is built only when the animation id changes, so playback keeps its
		// frame between paints.
		if (this.walk == null || this.walk.getAnimationId() != anim)
		{
			this.walk = new FrameAnimation(getSheet(), anim);
		}
		if (this.sprite != null)
		{
			// The effect is anchored at the entity's bottom centre.
			this.sprite.drawAndAdvance(g, x + (this.width >> 1), y + this.height, true);
		}
		this.walk.draw(g, x, y, 0, true);
	}

	/** Walks down the road; run over when the car touches it. */
	public Element collide(int px, int py, int pw, int ph, Element self)
	{
		if (this.dead)
		{
			return null;
		}
		// Counts collide calls made while alive.
		++this.ticks;
		measure();
		moveBy(self);
		// Contact counts only when grounded and Entity's own collide returns non-null; returning
		// self reports the hit to the caller.
		if (!GameConfig.airborne && super.collide(px, py, pw, ph, self) != null)
		{
			onContact();
			return self;
		}
		return null;
	}

	protected void onContact()
	{
		// By default contact removes all remaining health, which kills at once.
		takeDamage(this.health);
	}

	/** Screen centre where it was last drawn. */
	public final int getCenterX()
	{
		return this.drawX + (this.width >> 1);
	}

	public final int getCenterY()
	{
		return this.drawY + (this.height >> 1);
	}
}
