package unnamed;

/** The full health of the car in use and the reload frames of the gun in use. */
public final class MemoryStats
{

	private static final int[] HEALTH = { 300, 400, 500, 600 };
	private static final int[] RELOAD = { 12, 10, 8, 6 };
	/**
	 * -1 means no override; the first getMaxHealth then fills it from HEALTH by the car in use.
	 */
	private static int maxHealth = -1;
	private static int reloadFrames = -1;

	/** Full health; -1 reads it from the car in use. */
	public static void setMaxHealth(int value)
	{
		maxHealth = value;
	}

	/** Reload frames; -1 reads them from the gun in use (GameConfig.gunIndex). */
	public static void setReloadFrames(int value)
	{
		reloadFrames = value;
	}

	public static void loadCarStats(int car)
	{
		// car indexes HEALTH, so it must be 0 to 3.
		maxHealth = HEALTH[car];
	}

	public static int getMaxHealth()
	{
		if (maxHealth < 0)
		{
			loadCarStats(MemoryMonitor.carIndex);
		}
		return maxHealth;
	}

	public static int getReloadFrames()
	{
		// Without an override the gun index picks from RELOAD, so it must be 0 to 3.
		return reloadFrames < 0 ? RELOAD[GameConfig.gunIndex] : reloadFrames;
	}
}
