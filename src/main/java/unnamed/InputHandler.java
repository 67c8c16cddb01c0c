/*
 * Reacts to events from the car shop menu by event type and source widget id. Type 0 events from
 * two widgets change the game state and then release the shop. Type 4 events either move the
 * carousel widget left or right, or handle one of four car slots by its status character and the
 * coin count in GameConfig. Other types and ids are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

// Handles click and key events for the car shop menu
final class InputHandler implements Listener {
    private final CarShop shop;

    InputHandler(CarShop shop) {
        this.shop = shop;
    }

    public final void onEvent(ChangeEvent e) {
        // Sets the new state before releasing the shop.
        if (e.getType() == 0) {
            switch (e.getSource().getId()) {
                case 42:
                    MainGameCanvas.getInstance().setGameState(14);
                    this.shop.release();
                    break;
                case 43:
                    MainGameCanvas.getInstance().setGameState(23);
                    this.shop.release();
                    break;
            }
            
            return;
        }
        if (e.getType() == 4) {
			ItemContainer carousel;
			switch (e.getSource().getId()) {
				case 16:
					// The carousel is looked up as widget 3 on each press.
					carousel = (ItemContainer) IoUtil.findWidget(CarShop.getMenu(shop), 3);
					carousel.handleKey(Canvas.LEFT, Canvas.LEFT);
					break;
				case 18:
					carousel = (ItemContainer) IoUtil.findWidget(CarShop.getMenu(shop), 3);
					carousel.handleKey(Canvas.RIGHT, Canvas.RIGHT);
					break;
				case 19:
					// car 0
					if (CarShop.carAt(0) == '1') {
						shop.selectCar(0, '2');
						MemoryMonitor.setCarIndex(0);
					}
					break;
				case 54:
					// car 1 ($1000)
					if (CarShop.carAt(1) == '0' && GameConfig.coins >= 1000) {
						shop.selectCar(1, '2');
						MemoryMonitor.setCarIndex(1);
						shop.effectActive = true;
						GameConfig.coins -= 1000;
					} else if (CarShop.carAt(1) == '1') {
						shop.selectCar(1, '2');
						MemoryMonitor.setCarIndex(1);
					} else if (CarShop.carAt(1) == '0' && GameConfig.coins < 1000) {
						CarShop.setDialogOpen(shop, true);
						shop.refresh();
					}
					break;
				case 66:
					// car 2 ($2000)
					if (CarShop.carAt(2) == '0' && GameConfig.coins >= 2000) {
						shop.selectCar(2, '2');
						MemoryMonitor.setCarIndex(2);
						shop.effectActive = true;
						GameConfig.coins -= 2000;
					} else if (CarShop.carAt(2) == '1') {
						shop.selectCar(2, '2');
						MemoryMonitor.setCarIndex(2);
					} else if (CarShop.carAt(2) == '0' && GameConfig.coins < 2000) {
						CarShop.setDialogOpen(shop, true);
						shop.refresh();
					}
					break;
				case 78:
					// car 3 ($3000)
					if (CarShop.carAt(3) == '0' && GameConfig.coins >= 3000) {
						shop.selectCar(3, '2');
						MemoryMonitor.setCarIndex(3);
						shop.effectActive = true;
						GameConfig.coins -= 3000;
					} else if (CarShop.carAt(3) == '1') {
						shop.selectCar(3, '2');
						MemoryMonitor.setCarIndex(3);
					} else if (CarShop.carAt(3) == '0' && GameConfig.coins < 3000) {
						CarShop.setDialogOpen(shop, true);
						shop.refresh();
					}
					break;
			}
			return;
        }
    }
}
