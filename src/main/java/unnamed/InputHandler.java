package unnamed;

// Handles click and key events for the car shop menu
final class InputHandler implements Listener {
    private final CarShop game;

    InputHandler(CarShop game) {
        this.game = game;
    }

    public final void onEvent(ChangeEvent e) {
        if (e.getType() == 0) {
            switch (e.getSource().getId()) {
                case 42:
                    MainGameCanvas.getInstance().setGameState(14);
                    this.game.release();
                    break;
                case 43:
                    MainGameCanvas.getInstance().setGameState(23);
                    this.game.release();
                    break;
            }
            
            return;
        }
        if (e.getType() == 4) {
			ItemContainer carItem;
			switch (e.getSource().getId()) {
				case 16:
					carItem = (ItemContainer) IoUtil.findWidget(CarShop.getMenu(game), 3);
					carItem.handleKey(2, 2);
					break;
				case 18:
					carItem = (ItemContainer) IoUtil.findWidget(CarShop.getMenu(game), 3);
					carItem.handleKey(5, 5);
					break;
				case 19:
					// car 0
					if (CarShop.carAt(0) == '1') {
						game.selectCar(0, '2');
						MemoryMonitor.setCarIndex(0);
					}
					break;
				case 54:
					// car 1 ($1000)
					if (CarShop.carAt(1) == '0' && GameConfig.coins >= 1000) {
						game.selectCar(1, '2');
						MemoryMonitor.setCarIndex(1);
						game.effectActive = true;
						GameConfig.coins -= 1000;
					} else if (CarShop.carAt(1) == '1') {
						game.selectCar(1, '2');
						MemoryMonitor.setCarIndex(1);
					} else if (CarShop.carAt(1) == '0' && GameConfig.coins < 1000) {
						CarShop.setDialogOpen(game, true);
						game.refresh();
					}
					break;
				case 66:
					// car 2 ($2000)
					if (CarShop.carAt(2) == '0' && GameConfig.coins >= 2000) {
						game.selectCar(2, '2');
						MemoryMonitor.setCarIndex(2);
						game.effectActive = true;
						GameConfig.coins -= 2000;
					} else if (CarShop.carAt(2) == '1') {
						game.selectCar(2, '2');
						MemoryMonitor.setCarIndex(2);
					} else if (CarShop.carAt(2) == '0' && GameConfig.coins < 2000) {
						CarShop.setDialogOpen(game, true);
						game.refresh();
					}
					break;
				case 78:
					// car 3 ($3000)
					if (CarShop.carAt(3) == '0' && GameConfig.coins >= 3000) {
						game.selectCar(3, '2');
						MemoryMonitor.setCarIndex(3);
						game.effectActive = true;
						GameConfig.coins -= 3000;
					} else if (CarShop.carAt(3) == '1') {
						game.selectCar(3, '2');
						MemoryMonitor.setCarIndex(3);
					} else if (CarShop.carAt(3) == '0' && GameConfig.coins < 3000) {
						CarShop.setDialogOpen(game, true);
						game.refresh();
					}
					break;
			}
			return;
        }
    }
}
