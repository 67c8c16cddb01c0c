/*
 * Shows the lose screen. load builds the menu and images, and resetSlide must then run before
 * painting starts. Each paintSlide call lowers a red overlay by a tenth of the screen height until
 * it reaches the menu pane's height. The lose message then plays, and the menu is painted only
 * after the message has finished. Input is passed straight to the loaded menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoseSlideAnimation
{
	private ItemContainer menu;
	
	private Animation loseMessage;

	private static final int slideStep = GameConfig.screenHeight / 10;
	// Position of menu
	private int slideY;
	//Destination for slide-down
	private int slideTarget;
	// Whether the slide has finished
	private boolean slideDone = false;

	/**
	 * Depends on load having set menu. Widget 6 receives the coin count, and the height of widget
	 * 1 becomes the slide target.
	 */
	public final void resetSlide()
	{
		// Reset position of menu
		slideDone = false;
		slideY = 0;

		MenuText coinsLabel = (MenuText) IoUtil.findWidget(this.menu, 6);
		coinsLabel.setText(GameConfig.coins + "");

		ItemContainer pane = (ItemContainer) IoUtil.findWidget(this.menu, 1);
		// Take menu height
		slideTarget = pane.getContentHeight();

		// Rearrange layout
		IoUtil.refresh(this.menu);
	}

	public final void load()
	{
		// Slots 0 to 4 of the image cache are filled for the menu to use. release clears the whole
		// cache.
		GameConfig.bloodImage.load();

		ImageCache.getInstance().put(0, GameConfig.textFont);
		ImageCache.getInstance().put(0, GameConfig.buttonImage.getImage());
		ImageCache.getInstance().put(1, GameConfig.buttonSelectedImage.getImage());
		ImageCache.getInstance().put(2, MainGameCanvas.getInstance().loadImage("i_replay.png"));
		ImageCache.getInstance().put(3, MainGameCanvas.getInstance().loadImage("i_home.png"));
		ImageCache.getInstance().put(4, GameConfig.coinImage.getImage());

		try
		{
			loseMessage = null;
			loseMessage = GameLevel.getPowersEffect().getCopy(23);
			loseMessage.reset();
			 menu = IoUtil.loadMenu(GameCanvas.loadResource("/menulose.menuex"),240,320,GameConfig.screenWidth,GameConfig.screenHeight,false);
			this.menu.setListener(new ScreenKeyHandler(this));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void release()
	{
		GameConfig.bloodImage.release();

		this.menu.clearReferences();
		ImageCache.getInstance().clear();
	}


	public final void paintSlide(Graphics g)
	{
		// Draw background overlay
		g.setColor(0x790005);
		g.fillRect(0, 0, GameConfig.screenWidth, this.slideY);
		g.drawImage(GameConfig.bloodImage.getImage(), 0, this.slideY, 0);

		// The overlay grows by one step per frame and can overshoot once. With step 32 and target
		// 100 it goes 0, 32, 64, 96, 128 and is then set to 100, which marks the slide done.
		if (this.slideY < this.slideTarget)
			this.slideY += slideStep;
		else
		{
			this.slideY = this.slideTarget;
			this.slideDone = true;
		}

		if (this.slideDone)
		{
			this.loseMessage.drawAndAdvance(g, GameConfig.screenWidth >> 1, GameConfig.screenHeight >> 1, false);
			if(this.loseMessage.isFinished())
				this.menu.paint(g);
		}

	}

	public final void onPointerPressed(int x, int y)
	{
		this.menu.handlePointerReleased(x, y);
	}

	public final void onPointerReleased(int x, int y)
	{
		this.menu.handlePointerPressed(x, y);
	}

	public final void onPointerDragged(int x, int y)
	{
		this.menu.handlePointerDragged(x, y);
	}


	public final void onKeyPressed(int keyCode, int action)
	{
		this.menu.handleKey(keyCode, action);
	}

}
