package unnamed;

import javax.microedition.lcdui.Graphics;

/** A running power-up effect (ScreenSwitcher runs them). */
public interface Drawable
{

	void paint(Graphics g);

	/**
	 * update advances one step; paint draws the current state.
	 */
	void update();

	/**
	 * Once this is true, the effect has ended and can be dropped.
	 */
	boolean isFinished();
}
