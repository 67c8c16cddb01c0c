/*
 * Handles type-0 events from the screen's controls. Source 3 switches the game state to 14; source
 * 2 zeroes MainGameCanvas.stepIndex and switches to 21. Both then release the screen, and other
 * sources do nothing.
 */
package unnamed;

final class ScreenKeyHandler implements Listener {

    private final LoseSlideAnimation screen;

    ScreenKeyHandler(LoseSlideAnimation levelScreen) {
        screen = levelScreen;
    }

    public final void onEvent(ChangeEvent event) {
        if (event.getType() == 0) {
            switch (event.getSource().getId()) {
                case 3:
                    MainGameCanvas.getInstance().setGameState(14);
                    screen.release();
                    break;
                case 2:
                    MainGameCanvas.getInstance().stepIndex = 0;
                    MainGameCanvas.getInstance().setGameState(21);
                    screen.release();
                    return;
            }

        }
    }

}
