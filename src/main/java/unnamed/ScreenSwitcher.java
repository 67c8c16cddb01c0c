/*
 * Keeps a list of running effects. update advances each one and drops those that report finished,
 * and paint draws them in the order they were added.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Runs the active power-up effects. */
public final class ScreenSwitcher
{

	private Vector effects = new Vector();

	public final void show(Drawable effect)
	{
		this.effects.addElement(effect);
	}

	/** Drops every effect, and the car states they would have cleared on finishing. */
	public final void reset()
	{
		// The car flags are cleared here because dropped effects never reach their own finish.
		this.effects.removeAllElements();
		GameConfig.shieldActive = false;
		GameConfig.nitroActive = false;
		GameConfig.jetCarActive = false;
		GameConfig.airborne = false;
		GameConfig.cutterActive = false;
	}

	public final void update()
	{
		for (int i = 0; i < this.effects.size(); ++i)
		{
			Drawable effect = (Drawable)this.effects.elementAt(i);
			effect.update();
			if (effect.isFinished())
			{
				// Stepping i back after a removal stops the next effect from being skipped.
				this.effects.removeElementAt(i--);
			}
		}
	}

	public final void paint(Graphics g)
	{
		for (int i = 0; i < this.effects.size(); ++i)
		{
			((Drawable)this.effects.elementAt(i)).paint(g);
		}
	}
}
