/*
 * Keeps one-shot animations at fixed screen points; paint draws and advances each one and drops it
 * once finished.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** One-shot animations played at fixed screen points. */
public final class EffectManager
{

	private Vector effects = new Vector();

	public final void add(int x, int y, Animation animation)
	{
		this.effects.addElement(new ActiveEffect(this, x, y, animation));
	}

	public final void clear()
	{
		this.effects.removeAllElements();
	}

	public final void paint(Graphics g)
	{
		for (int i = 0; i < this.effects.size(); ++i)
		{
			ActiveEffect e = (ActiveEffect)this.effects.elementAt(i);
			e.effect.drawAndAdvance(g, e.posX, e.posY, false);
			if (e.effect.isFinished())
			{
				// i-- makes the loop revisit this index, which now holds the next effect.
				this.effects.removeElementAt(i--);
			}
		}
	}
}
