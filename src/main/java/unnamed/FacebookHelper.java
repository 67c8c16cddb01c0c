/*
 * Shows a like-prompt menu and handles its two outcomes; both write a count to the "liked" record
 * and then shut the MIDlet down. showMenu caches its four images at ids 0 to 3 before the menu
 * file is parsed, so the parsed menu can look them up by id.
 */
package unnamed;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

import javax.microedition.io.ConnectionNotFoundException;

public final class FacebookHelper
{
	public static ItemContainer menu;
	public static int exitCount = 0;

	public static void showMenu()
	{
		GameConfig.facebookLikeImage.load();
		GameConfig.cancelImage.load();
		GameConfig.likeImage.load();
		GameConfig.cancelSelectionImage.load();

		ImageCache.getInstance().put(0, GameConfig.facebookLikeImage.getImage());
		ImageCache.getInstance().put(1, GameConfig.cancelImage.getImage());
		ImageCache.getInstance().put(2, GameConfig.likeImage.getImage());
		ImageCache.getInstance().put(3, GameConfig.cancelSelectionImage.getImage());

		try
		{
			menu = IoUtil.loadMenu(GameCanvas.loadResource(
					"/facebook.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		menu.setListener(new FacebookListener());
		// The game state switches only after the menu and its listener are set up.
		MainGameCanvas.getInstance().setGameState(19);
	}

	public static void openFacebook()
	{
		// Liking stores 20; declining adds one to the current count before storing it.
		exitCount = 20;
		Collision.writeRecord("liked", Integer.toString(exitCount).getBytes());
		try
		{
			ZombieRoadrashMidlet.getInstance().platformRequest("http://m.facebook.com/examplestudio");
		}
		catch (ConnectionNotFoundException e)
		{
			e.printStackTrace();
		}
		// The app is destroyed whether or not the platform request succeeded.
		ZombieRoadrashMidlet.getInstance().destroyApp(true);
	}

	public static void exitWithoutLike()
	{
		exitCount++;
		Collision.writeRecord("liked", (exitCount + "").getBytes());
		ZombieRoadrashMidlet.getInstance().destroyApp(true);
	}
}
