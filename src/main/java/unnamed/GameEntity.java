package unnamed;

/** A custom type that moves on the road by itself. */
public abstract class GameEntity extends Marker
{

	/** Pixels per frame down the road. */
	protected int speed;
}
