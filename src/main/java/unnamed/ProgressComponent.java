package unnamed;

/** Zombie (level type 15) drawn with GameLevel.zombieBat. */
public final class ProgressComponent extends DamageableEntity
{

	public ProgressComponent(int speed, int health)
	{
		super(speed, health);
	}

	/**
	 * The sheet is looked up on each call, not kept.
	 */
	protected GameCanvas getSheet()
	{
		return GameLevel.getInstance().zombieBat;
	}
}
