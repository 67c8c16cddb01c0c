package unnamed;

/** The player's car: position and size (carX, carY = centre), its health and the gun's reload time. */
public abstract class MemoryMonitor
{

	/** The car in use (0 basic, 1 jeep, 2 hummer, 3 truck). */
	public static int carIndex;
	/** Frames since the last shot (the ring over the car shows the reload). */
	public static int elapsedTime;
	/**
	 * Static: one health for the car, shared by all instances.
	 */
	private static int health;

	protected int carX;
	protected int carY;
	protected int carWidth;
	protected int carHeight;
	/** Set while a zombie hangs on the bonnet. */
	public boolean blocked;

	public MemoryMonitor(int carIndex)
	{
		// Writes the static car index, so the last car constructed wins.
		MemoryMonitor.carIndex = carIndex;
	}

	public void init()
	{
		// Refills health and the reload, so a new level starts full and can fire at once.
		health = MemoryStats.getMaxHealth();
		elapsedTime = MemoryStats.getReloadFrames();
		this.blocked = false;
	}

	/** How far below the screen's middle the car drives. */
	public final int getPositionOffset()
	{
		return GameConfig.screenHeight >> 2;
	}

	/** Moves the car up (negative) or down. */
	public final void shift(int dy)
	{
		this.carY += dy;
	}

	/** The car's bottom edge; negative once it has left the top of the screen. */
	public final int getOffset()
	{
		// carY is the centre, so carY 100 with height 40 gives a bottom edge of 120.
		return this.carY + (this.carHeight >> 1);
	}

	public final int getX()
	{
		// carX is the centre, so carX 120 with width 30 gives a left edge of 105.
		return this.carX - (this.carWidth >> 1);
	}

	public final int getY()
	{
		return this.carY - (this.carHeight >> 1);
	}

	public final int getWidth()
	{
		return this.carWidth;
	}

	public final int getHeight()
	{
		return this.carHeight;
	}

	public final int[] getBounds()
	{
		return new int[] { getX(), getY(), this.carWidth, this.carHeight };
	}

	public static int getHealth()
	{
		return health;
	}

	/** Adds delta (negative = damage) to the car's health. */
	public static void adjust(int delta)
	{
		// No clamping: health can drop below zero or rise above the maximum.
		health += delta;
	}

	/** The player picked this car: the next level drives it. */
	public static void setCarIndex(int car)
	{
		carIndex = car;
		MemoryStats.loadCarStats(car);
	}
}
