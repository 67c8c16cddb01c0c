package unnamed;

/** Zombie (level type 13 and 14, one look each) drawn with GameLevel.zombieDraggerLady. */
public final class LabelComponent extends DamageableEntity
{

	public LabelComponent(int speed, int health)
	{
		super(speed, health);
	}

	protected GameCanvas getSheet()
	{
		return GameLevel.getInstance().zombieDraggerLady;
	}

	protected int getAnimation()
	{
		// Type 13 plays animation 0, type 14 animation 1.
		return getType() - 13;
	}
}
