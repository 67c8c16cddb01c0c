/*
 * A level-select screen: a title drawn over the menu background and a paging list of entries. The
 * left soft key returns to state 2. The right soft key, the select key, or a tap on the right
 * label starts the selected level if it is unlocked. Other keys and pointer moves go to the list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen implements Listener2
{

	public PagerView list;
	private Font3 font;
	private String title;

	private static int titleY;
	private int titleHeight;
	private String leftLabel;
	private String rightLabel;
	
	public MenuScreen(String leftLabel, String rightLabel, String title)
	{
		super(leftLabel, rightLabel);
		
		setListener(this);
		// Null labels stay empty, because instanceof is false for null. This keeps the
		// string-width hit boxes below valid.
		this.leftLabel = "";
		this.rightLabel = "";
		if(leftLabel instanceof String)
		{
			this.leftLabel = leftLabel;
		}
		if(rightLabel instanceof String)
		{
			this.rightLabel = rightLabel;
		}
		
		font = GameConfig.textFont;
		this.title = title;
		
		// The title block is four and a half box-image heights tall and is centred vertically.
		// titleY is its top.
		titleHeight = (GameConfig.levelBoxImage.getImage().getHeight() << 2) + (GameConfig.levelBoxImage.getImage().getHeight() >> 1);
		titleY = (GameConfig.screenHeight >> 1) - (titleHeight >> 1);
		
		list = new PagerView(GameConfig.screenWidth, GameConfig.screenHeight);
	}
	
	
	public final void paint(Graphics g)
	{
		g.drawImage(GameConfig.menuBgImage.getImage(), 0, 0, 0);
		GameConfig.textFont.setColor(0);
		// The title is centred horizontally, one font line above the block.
		int curY = titleY - GameConfig.textFont.getHeight();
		GameConfig.textFont.drawString(g, title, (GameConfig.screenWidth >> 1) - (GameConfig.textFont.stringWidth(title) >> 1), curY, 0);
	
		GameConfig.textFont.setColor(1);
		list.paint(g);
		paintSoftKeys(g);
	}

	public final void onKeyPress(int keyCode, int action)
	{
		if (Collision.isLeftSoftKey(keyCode))
			onSoftKey(0);
		else if (Collision.isRightSoftKey(keyCode) || Collision.isSelectKey(keyCode,action))
			onSoftKey(1);
		else
			list.handleKey(keyCode, action);
	}
	
	protected final void onPointerPressed(int x, int y)
	{
		list.onPress(x, y);		
	}
	
	protected final void onPointerDragged(int x, int y)
	{
		list.onDrag(x);
	}
	
	
	protected final void onPointerReleased(int x, int y)
	{	

		// The soft-key hit boxes sit at the bottom corners, as wide as their label and one font
		// line high. The list still receives the release afterwards.
		if(Collision.isInside(0, GameConfig.screenHeight - GameConfig.textFont.getHeight(), GameConfig.textFont.stringWidth(leftLabel), GameConfig.textFont.getHeight(), x, y))
		{
			onSoftKey(0);
		}
		else if(Collision.isInside(GameConfig.screenWidth - GameConfig.textFont.stringWidth(rightLabel), GameConfig.screenHeight - GameConfig.textFont.getHeight(), GameConfig.textFont.stringWidth(rightLabel), GameConfig.textFont.getHeight(), x, y))
		{
			onSoftKey(1);
		}
		
		list.onRelease(x, y);
	}
	
	public final void onSoftKey(int softKey)
	{
		if (softKey == 0)
			MainGameCanvas.getInstance().setGameState(2);
		else if (softKey == 1)
			selectItem();

	}
	
	/**
	 * Entries from PagerView.unlocked upward are ignored. A valid pick sets currentLevel and
	 * enters state 22.
	 */
	public final void selectItem()
	{
		// Only unlocked entries can be started
		if(list.selected < PagerView.unlocked)
		{
			GameConfig.currentLevel = list.selected;
			MainGameCanvas.getInstance().setGameState(22);
		}
	}
}
