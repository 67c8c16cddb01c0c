/*
 * A control that paints nothing. The no-argument constructor gives it id -1, and toString reports
 * its id.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DummyControl extends Control
{

	public DummyControl()
	{
		super(-1);
	}

	public DummyControl(int id)
	{
		super(id);
	}

	public final void paintContent(Graphics g)
	{

	}

	public final String toString()
	{
		return "DummyControl-" + getId();
	}

}
