package unnamed;

public abstract class DamageableEntity extends Entity
{

	protected int health;
	protected int originX;
	protected boolean dead = false;
	private boolean flagged = false;
	protected int width;
	protected int height;

	protected Animation sprite;

	public DamageableEntity(int originX, int health)
	{
		this.originX = originX;

		this.health = health;

		try
		{

			this.sprite = GameLevel.getPowersEffect().getItemValue(27);
			this.sprite.reset();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected final void moveBy(Element element)
	{
		element.setY(element.getY() + originX);
	}

	public final int getHealth()
	{
		return health;
	}

	public void takeDamage(int amount)
	{
		this.health -= amount;

		if (health <= 0)
		{
			this.dead = true;
			GameLevel.getInstance().pause();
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
		this.flagged = true;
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
}
