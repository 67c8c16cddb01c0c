package unnamed;

/** A zombie the effects cannot kill: on contact it jumps onto the car as an Actor instead of being run over. */
public abstract class SpecialActor extends DamageableEntity
{

	private int count;

	public SpecialActor(int speed, int health)
	{
		super(speed, health);
	}

	/** How many Actors it has put on the car. */
	public final int getCount()
	{
		return this.count;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	protected void onContact()
	{
		// A new Actor goes on the car for this zombie, which is then set inactive.
		GameLevel.getInstance().addActor(new Actor(getSheet(), 1), this);
		setActive(false);
	}
}
