/*
 * Static screen size, position, version and mode flags, readable and writable from anywhere.
 */
package unnamed;

public final class Env
{
	public static int screenWidth;
	public static int screenHeight;
	public static int absoluteX;
	public static int absoluteY;
	public static int version;
	public static boolean animationsEnabled;
	public static boolean touchMode;
	public static boolean inputLocked;
}
