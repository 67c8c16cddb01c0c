/*
 * Handles type 0 menu events by source id, changes the game state, and releases the menu in each
 * handled case. Id 4 goes to state 21. Id 5 stops sound, may advance the level, and goes to state
 * 22 or 15 depending on coins. Id 3 goes to state 14. Any other id or event type is ignored.
 */
package unnamed;

final class MenuListener implements Listener {

    private final MainMenu menu;

    MenuListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onEvent(ChangeEvent event) {
        if (event.getType() == 0) {
            switch (event.getSource().getId()) {
                case 4:
                    MainGameCanvas.getInstance().stepIndex = 0;
                    MainGameCanvas.getInstance().setGameState(21);
                    menu.release();
                    break;
                case 5:
                    SoundManager.getInstance().stop();

                    // The level moves forward only from state 9, and only while the next level is
                    // below PagerView.unlocked. At level 4 with 6 unlocked it becomes 5; with 5
                    // unlocked it stays at 4.
                    if (MainGameCanvas.getInstance().getGameState() == 9) {
                        if (GameConfig.currentLevel + 1 < PagerView.unlocked) {
                            GameConfig.currentLevel++;
                        }
                    }

                    // With at least 400 coins the level is unloaded before the game enters state
                    // 22. Otherwise it goes to state 15 and the level stays loaded.
                    if (GameConfig.coins >= 400) {
                        GameLevel.getInstance().unloadLevel();
                        MainGameCanvas.getInstance().setGameState(22);
                    } else {
                        MainGameCanvas.getInstance().setGameState(15);
                    }

                    MainGameCanvas.getInstance().stepIndex = 0;
                    // The menu is released last, after the new state and step index are set.
                    menu.release();
                    break;
                case 3:
                    MainGameCanvas.getInstance().setGameState(14);
                    menu.release();
                    break;
                default:
                    break;
            }
        }
    }
}
