/*
 * Turns change events from the in-game menu into actions on the owning canvas. A type-0 event from
 * widget 1 plays sound 3 and switches to state 3. Type-4 events from widgets 3 and 5 switch to
 * states 21 and 14, and widget 4 toggles sound. Events that change state also release the in-game
 * menu; other types and ids are ignored.
 */
package unnamed;

final class ShopEventListener implements Listener {
        private final MainGameCanvas owner;
        
        ShopEventListener(final MainGameCanvas owner) {
            this.owner = owner;
        }
        
        public final void onEvent(final ChangeEvent e) {
            if (e.getType() == 0) {
                switch (e.getSource().getId()) {
                    case 1: {
                        SoundManager.getInstance().play(3);
                        this.owner.setGameState(3);
                        this.owner.releaseIngameMenu();
                        break;
                    }
                }
            }
            else if (e.getType() == 4) {
                switch (e.getSource().getId()) {
                    case 3: {
                        this.owner.setGameState(21);
                        // Switching to state 21 also restarts stepIndex at 0.
                        this.owner.stepIndex = 0;
                        this.owner.releaseIngameMenu();
                        break;
                    }
                    case 4: {
                        // After toggling, widget 4's toggled look is set from the muted flag, so
                        // it shows the new sound state.
                        SoundManager.getInstance().toggle();
                        ((MenuComponent)IoUtil.findWidget(MainGameCanvas.getIngameMenu(this.owner), 4)).setToggled(SoundManager.getInstance().isMuted());
                        break;
                    }
                    case 5: {
                        this.owner.setGameState(14);
                        this.owner.releaseIngameMenu();
                        break;
                    }
                }
            }
        }
    }
