package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The electric shock's bolts: one PathPlanner per zombie struck, until it dies. */
public final class LightningEffect
{

	private Vector bolts = new Vector();
	/**
	 * Parallel to bolts: targets[i] is the zombie of bolts[i]. They are always added and removed
	 * together.
	 */
	private Vector targets = new Vector();

	public LightningEffect(ItemList effects)
	{
	}

	/** A bolt from (fromX,fromY) to the target at (toX,toY); a target already struck only has its bolt moved. */
	public final void addBolt(int fromX, int fromY, int toX, int toY, DamageableEntity target, ItemList effects)
	{
		// A zombie already struck keeps its single bolt; only the path is replaced.
		int i = this.targets.indexOf(target);
		PathPlanner bolt;
		if (i < 0)
		{
			bolt = new PathPlanner(target, effects.getCopy(4));
			this.bolts.addElement(bolt);
			this.targets.addElement(target);
		}
		else
		{
			bolt = (PathPlanner)this.bolts.elementAt(i);
		}
		bolt.setPath(fromX, fromY, toX, toY);
	}

	public final void update()
	{
		for (int i = 0; i < this.bolts.size(); ++i)
		{
			PathPlanner bolt = (PathPlanner)this.bolts.elementAt(i);
			if (bolt.isDone())
			{
				this.bolts.removeElementAt(i);
				// Stepping i back keeps the next pair, shifted down, from being skipped.
				this.targets.removeElementAt(i--);
			}
			else
			{
				bolt.build();
			}
		}
	}

	public final void paint(Graphics g)
	{
		for (int i = 0; i < this.bolts.size(); ++i)
		{
			((PathPlanner)this.bolts.elementAt(i)).paint(g);
		}
	}
}
