/*
 * Routes main-menu widget events by event type and source id. A type 0 event from widget 4 starts
 * the game. Type 4 events from widgets 9, 8 and 6 switch state or check likes, and widget 7
 * toggles sound and then shows the muted state on its toggle. Other ids are ignored.
 */
package unnamed;

/**
 * Handles events from the main menu.
 */
final class SoftKeyHandler implements Listener
{
	private final MainMenuScreen owner;

	SoftKeyHandler(MainMenuScreen menu)
	{
		this.owner = menu;
	}

	public final void onEvent(ChangeEvent event)
	{
		if (event.getType() == 0)
		{
			switch (event.getSource().getId())
			{
				case 4:
					// Start game
					MainGameCanvas.getInstance().setGameState(22);
					break;
			}

		}
		else if (event.getType() == 4)
		{
			switch (event.getSource().getId())
			{
				case 9:
					MainGameCanvas.getInstance().setGameState(5);
					break;

				case 8:
					MainGameCanvas.getInstance().checkLiked();
					break;

				case 7:
					// Toggle sound
					SoundManager.getInstance().toggle();
					MenuComponent soundToggle = (MenuComponent) IoUtil.findWidget(this.owner.menu, 7);
					soundToggle.setToggled(SoundManager.getInstance().isMuted());
					break;
					
				case 6:
					MainGameCanvas.getInstance().setGameState(10);
					break;


			}
		}
	}
}
