package unnamed;

/** A probe point beside the car, yOffset from its centre. */
public final class TrafficCar
{

	public TrafficCar(int yOffset)
	{
	}
}
