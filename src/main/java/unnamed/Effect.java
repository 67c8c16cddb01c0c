package unnamed;

import javax.microedition.lcdui.Graphics;

/** A short-lived effect GameLevel draws above the road objects (GameLevel.addEffect). */
public interface Effect
{

	void update();

	/**
	 * Once this is true, the effect has ended and can be dropped.
	 */
	boolean isFinished();

	void draw(Graphics g);
}
