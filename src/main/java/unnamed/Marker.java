package unnamed;

/** A custom level type (zombie, ally, power-up), numbered by its kind; painted above the car. */
public abstract class Marker extends SceneElement
{

	private int type;

	public Marker()
	{
		// Every custom type starts out interactive.
		this.interactive = true;
	}

	public final int getType()
	{
		return this.type;
	}

	public final void setType(final int type)
	{
		this.type = type;
	}

	/** Custom types are found and told apart by their kind number. */
	public int getId()
	{
		// Equal kinds share an id, so any two custom types of the same kind compare alike by id.
		return this.type;
	}
}
