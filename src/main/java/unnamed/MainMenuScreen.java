/*
 * Main menu with a scrolling splash intro. init loads the splash and background images, fills
 * ImageCache ids 0 to 9 for the menu file, and builds the menu with a SoftKeyHandler. reset
 * restarts the scroll. paint slides the first splash up by scrollStep each frame, revealing the
 * second splash beneath it, and shows the menu only once the scroll has ended. release frees the
 * images and clears the cache, so init must run again before the menu is used.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen
{
	ItemContainer menu;
	private int scrollStep;
	private boolean scrollDone;
	private int scrollY;

	public final void init()
	{
		GameConfig.splash1Image.load();
		GameConfig.splash2Image.load();
		GameConfig.menuBgImage.load();

		// Images go into the cache before the menu file is parsed, so the menu can find them by
		// these ids.
		ImageCache.getInstance().put(0, MainGameCanvas.loadImage("play.png"));
		ImageCache.getInstance().put(1, MainGameCanvas.loadImage("play_s.png"));
		ImageCache.getInstance().put(2, GameConfig.buttonImage.getImage());
		ImageCache.getInstance().put(3, GameConfig.buttonSelectedImage.getImage());
		ImageCache.getInstance().put(4, MainGameCanvas.loadImage("i_challengs.png"));
		ImageCache.getInstance().put(5, MainGameCanvas.loadImage("i_sound.png"));
		ImageCache.getInstance().put(6, MainGameCanvas.loadImage("i_sound_off.png"));
		ImageCache.getInstance().put(7, MainGameCanvas.loadImage("i_exit.png"));
		ImageCache.getInstance().put(8, MainGameCanvas.loadImage("i_info.png"));
		ImageCache.getInstance().put(9, GameConfig.splash2Image.getImage());

		try
		{
			menu = IoUtil.loadMenu(GameCanvas.loadResource("/menumain.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);
			((MenuComponent) IoUtil.findWidget(menu, 7)).setToggled(SoundManager.getInstance().isMuted());

			// Widget 9 is hidden for any language index other than 0.
			if (MainGameCanvas.getInstance().languageMenu.getLangIndex() != 0)
			{
				IoUtil.findWidget(menu, 9).setVisible(false);
			}

			menu.setListener(new SoftKeyHandler(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void reset()
	{
		scrollDone = false;
		scrollY = 0;
		// The scroll covers splash1's height in steps of a fifth: a 200-pixel splash gives a step
		// of 40 and ends after five paints, while a height of 203 also gives 40 and needs a sixth.
		scrollStep = GameConfig.splash1Image.getImage().getHeight() / 5;
		IoUtil.refresh(menu);
	}

	public final void release()
	{
		GameConfig.splash1Image.release();

		GameConfig.splash2Image.release();

		GameConfig.menuBgImage.release();

		menu.clearReferences();
		// The whole cache is cleared, including the ids filled by init.
		ImageCache.getInstance().clear();
	}

	public final void paint(Graphics g)
	{
		g.drawImage(GameConfig.menuBgImage.getImage(), 0, 0, 0);

		// Once the scroll is done, splash2 sits at the top, centred horizontally, with the menu
		// over it.
		if (scrollDone)
		{
			g.drawImage(GameConfig.splash2Image.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.splash2Image.getImage().getWidth() >> 1), 0, 0);
			menu.paint(g);
			return;
		}

		// The paint that ends the scroll draws splash2 only; the menu appears from the next paint.
		if (scrollY <= -GameConfig.splash1Image.getImage().getHeight())
		{
			scrollDone = true;
			g.drawImage(GameConfig.splash2Image.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.splash2Image.getImage().getWidth() >> 1), scrollY + GameConfig.splash1Image.getImage().getHeight(), 0);
			return;
		}

		// splash2 is drawn directly below splash1, so both move up together.
		g.drawImage(GameConfig.splash1Image.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.splash1Image.getImage().getWidth() >> 1), scrollY, 0);
		g.drawImage(GameConfig.splash2Image.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.splash2Image.getImage().getWidth() >> 1), scrollY + GameConfig.splash1Image.getImage().getHeight(), 0);
		scrollY -= scrollStep;
	}

	public final void pointerPressed(int x, int y)
	{
		menu.handlePointerReleased(x, y);
	}

	public final void pointerReleased(int x, int y)
	{
		menu.handlePointerPressed(x, y);
	}

	public final void pointerDragged(int x, int y)
	{
		menu.handlePointerDragged(x, y);
	}

	public final void keyPressed(int keyCode, int action)
	{
		// The menu sees every key first, then soft keys act.
		menu.handleKey(keyCode, action);

		if (Collision.softKeyFlag)
		{
			// The left soft key calls checkLiked; the right soft key goes to state 5 only when the
			// language index is 0.
			if (Collision.isLeftSoftKey(keyCode))
			{
				MainGameCanvas.getInstance().checkLiked();
			}
			else if (Collision.isRightSoftKey(keyCode))
			{
				if (MainGameCanvas.getInstance().languageMenu.getLangIndex() == 0)
				{
					MainGameCanvas.getInstance().setGameState(5);
				}
			}
		}
		else
		{
			if (Collision.isLeftSoftKey(keyCode))
			{
				MainGameCanvas.getInstance().checkLiked();
				return;
			}

			if (Collision.isRightSoftKey(keyCode))
			{
				if (MainGameCanvas.getInstance().languageMenu.getLangIndex() == 0)
				{
					MainGameCanvas.getInstance().setGameState(5);
				}
			}
		}
	}
}
