package unnamed;

/** Zombie (level type 20, standing) drawn with GameLevel.zombieBat. */
public final class FrameComponent extends DamageableEntity
{

	public FrameComponent(int speed, int health)
	{
		super(speed, health);
	}

	protected GameCanvas getSheet()
	{
		return GameLevel.getInstance().zombieBat;
	}

	protected int getAnimation()
	{
		// Type 20 always plays animation 1 of this sheet.
		return 1;
	}
}
