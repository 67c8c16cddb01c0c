package unnamed;

/** A zombie that now and then stands blocking; hitting it then does not slow the car. */
public abstract class BlockingControl extends DamageableEntity
{

	public BlockingControl(int speed, int health)
	{
		super(speed, health);
	}

	public final boolean isBlocking()
	{
		return (this.ticks / 40 & 1) == 1;
	}

	protected int getAnimation()
	{
		return isBlocking() ? 1 : 0;
	}
}
