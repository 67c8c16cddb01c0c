package unnamed;

/** A probe point beside the car, yOffset from its centre. */
public final class TrafficCar
{

	final int yOffset;

	public TrafficCar(int yOffset)
	{
		this.yOffset = yOffset;
	}
}
