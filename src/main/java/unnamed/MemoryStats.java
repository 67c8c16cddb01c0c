package unnamed;

/** The full health of the car in use and the reload frames of the gun in use. */
public final class MemoryStats
{

	private static final int[] HEALTH = { 300, 400, 500, 600 };
	private static final int[] RELOAD = { 12, 10, 8, 6 };
	private static int total = -1;
	private static int budget = -1;

	/** Full health; -1 reads it from the car in use. */
	public static void setLimit(int limit)
	{
		total = limit;
	}

	/** Reload frames; -1 reads them from the gun in use (GameConfig.gunIndex). */
	public static void setMode(int mode)
	{
		budget = mode;
	}

	public static void loadCarStats(int car)
	{
		total = HEALTH[car];
	}

	public static int getTotal()
	{
		if (total < 0)
		{
			loadCarStats(MemoryMonitor.carIndex);
		}
		return total;
	}

	public static int getMemoryBudget()
	{
		return budget < 0 ? RELOAD[GameConfig.gunIndex] : budget;
	}
}
