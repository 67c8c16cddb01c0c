package unnamed;

/** Zombie (level type 18, the hanger that jumps onto the bonnet) drawn with GameLevel.zombieBonnetHanger. */
public final class ListComponent extends SpecialActor
{

	public ListComponent(int speed, int health)
	{
		super(speed, health);
	}

	protected GameCanvas getSheet()
	{
		// getAnimation is not overridden here.
		return GameLevel.getInstance().zombieBonnetHanger;
	}
}
