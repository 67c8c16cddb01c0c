package unnamed;

/** Zombie (level type 10) drawn with GameLevel.zombieAllDirection. */
public final class PanelComponent extends DamageableEntity
{

	public PanelComponent(int speed, int health)
	{
		super(speed, health);
	}

	/**
	 * The sheet is looked up on each call, not kept.
	 */
	protected GameCanvas getSheet()
	{
		return GameLevel.getInstance().zombieAllDirection;
	}
}
