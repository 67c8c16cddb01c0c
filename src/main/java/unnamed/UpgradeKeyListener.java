/*
 * Handles gun shop menu events. Event type 0 on ids 42 and 43 switches the game state and releases
 * the shop. Event type 4 either scrolls the item list in widget 3 or acts on a gun slot. A slot's
 * char from GunShop.gunAt decides the action: '0' with enough coins buys it, deducting the price,
 * setting effectActive and selecting it; '1' selects it without cost; '0' without enough coins
 * opens the shop dialog.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

final class UpgradeKeyListener implements Listener
{

	private final GunShop owner;

	UpgradeKeyListener(GunShop owner)
	{
		this.owner = owner;
	}

	public final void onEvent(ChangeEvent event)
	{
		if (event.getType() == 0)
		{
			switch (event.getSource().getId())
			{
			case 42:
				// The state is switched before the shop releases its resources.
				MainGameCanvas.getInstance().setGameState(22);
				owner.release();
				return;
			case 43:
				MainGameCanvas.getInstance().setGameState(15);
				owner.release();
				return;
			}
		}
		else if (event.getType() == 4)
		{
			switch (event.getSource().getId())
			{
			// Ids 16 and 18 pass LEFT or RIGHT to widget 3 as both key code and game action.
			case 16:
				((ItemContainer)
				IoUtil.findWidget(GunShop.getMenu(owner), 3))
				.handleKey(Canvas.LEFT, Canvas.LEFT);
				break;
			case 18:
				((ItemContainer)
				IoUtil.findWidget(GunShop.getMenu(owner), 3))
				.handleKey(Canvas.RIGHT, Canvas.RIGHT);
				break;
			case 54:
				// Slot 1 costs 400 coins: with 450 coins it is bought and 50 remain, while with
				// 300 the dialog opens instead.
				if (GunShop.gunAt(1) == '0' && GameConfig.coins >= 400)
				{
					owner.selectGun(1, '2');
					GameConfig.gunIndex = 1;
					owner.effectActive = true;
					GameConfig.coins -= 400;
				}
				else if (GunShop.gunAt(1) == '1')
				{
					owner.selectGun(1, '2');
					GameConfig.gunIndex = 1;
				}
				else if (GunShop.gunAt(1) == '0' && GameConfig.coins < 400)
				{
					GunShop.setDialogOpen(owner, true);
					owner.show();
				}
				break;
			case 66:
				// Slot 2 costs 1500 coins; any slot state other than '0' or '1' leaves everything
				// unchanged.
				if (GunShop.gunAt(2) == '0' && GameConfig.coins >= 1500)
				{
					GameConfig.coins -= 1500;
					owner.effectActive = true;
					owner.selectGun(2, '2');
					GameConfig.gunIndex = 2;
				}
				else if (GunShop.gunAt(2) == '1')
				{
					owner.selectGun(2, '2');
					GameConfig.gunIndex = 2;
				}
				else if (GunShop.gunAt(2) == '0' && GameConfig.coins < 1500)
				{
					GunShop.setDialogOpen(owner, true);
					owner.show();
				}
				break;
			case 19:
				// Slot 0 has no price and is selected only when its state is '1'.
				if (GunShop.gunAt(0) == '1')
				{
					owner.selectGun(0, '2');
					GameConfig.gunIndex = 0;
				}
				break;
			case 78:
				// Slot 3 costs 2000 coins and follows the same three cases as slots 1 and 2.
				if (GunShop.gunAt(3) == '0' && GameConfig.coins >= 2000)
				{
					GameConfig.coins -= 2000;
					owner.effectActive = true;
					owner.selectGun(3, '2');
					GameConfig.gunIndex = 3;
				}
				else if (GunShop.gunAt(3) == '1')
				{
					owner.selectGun(3, '2');
					GameConfig.gunIndex = 3;
				}
				else if (GunShop.gunAt(3) == '0' && GameConfig.coins < 2000)
				{
					GunShop.setDialogOpen(owner, true);
					owner.show();
				}
			}
		}
	}
}
