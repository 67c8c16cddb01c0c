package unnamed;

/** Zombie (level type 12) drawn with GameLevel.zombieDog. */
public final class ImageComponent extends DamageableEntity
{

	public ImageComponent(int speed, int health)
	{
		super(speed, health);
	}

	protected GameCanvas getSheet()
	{
		// getAnimation is not overridden here, unlike FrameComponent.
		return GameLevel.getInstance().zombieDog;
	}
}
