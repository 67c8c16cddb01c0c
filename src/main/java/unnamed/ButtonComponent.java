package unnamed;

/** Zombie (level type 17) drawn with GameLevel.zombieCarThrower. */
public final class ButtonComponent extends DamageableEntity
{

	public ButtonComponent(int speed, int health)
	{
		super(speed, health);
	}

	protected GameCanvas getSheet()
	{
		return GameLevel.getInstance().zombieCarThrower;
	}
}
