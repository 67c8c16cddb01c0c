package unnamed;

/** Zombie (level type 19, the runner) drawn with GameLevel.zombieAllDirection. */
public final class CounterComponent extends DamageableEntity
{

	public CounterComponent(int speed, int health)
	{
		super(speed, health);
	}

	protected GameCanvas getSheet()
	{
		return GameLevel.getInstance().zombieAllDirection;
	}

	protected int getAnimation()
	{
		// Always animation 1 of zombieAllDirection, whatever the zombie is doing.
		return 1;
	}
}
