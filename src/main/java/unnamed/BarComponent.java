package unnamed;

/** Zombie (level type 16, the big one that blocks) drawn with GameLevel.zombieBig. */
public final class BarComponent extends BlockingControl
{

	public BarComponent(int speed, int health)
	{
		super(speed, health);
	}

	/**
	 * Read on every call, so it follows GameLevel's current zombieBig.
	 */
	protected GameCanvas getSheet()
	{
		return GameLevel.getInstance().zombieBig;
	}
}
