/*
 * Base for components attached to a Control. init records the control's position, anchor and
 * preferred size, and update runs onUpdate until setDone(true). Finishing puts non-widget controls
 * back at the saved origin and notifies the control's listener. setOwner must be called before
 * init, because init reads from the control.
 */
package unnamed;

public abstract class BaseComponent implements Playable
{
	Control control;
	private boolean done;
	private boolean initialized = false;
	int originX;
	int originY;
	int width;        // Size
	int height;
	private int originAnchor;
	private boolean pending = false;

	public final void setOwner(Control control)
	{
		this.control = control;
	}

	public final boolean isDone()
	{
		return done;
	}

	public final boolean restoreOrigin()
	{
		// Restores at most once per init, because pending is cleared after the first restore.
		if (!initialized || control == null || !pending) return false;

		// Apply saved position
		control.setX(originX);
		control.setY(originY);
		control.setAnchor(originAnchor);

		// Mark as no longer dirty
		pending = false;
		return true;
	}

	public final void setDone(boolean done)
	{
		this.done = done;

		// Widgets keep where they were moved; other components snap back to the origin before the
		// listener hears of it.
		if (done && !(this instanceof Widget))
		{
			restoreOrigin();
		}

		// A finished Widget raises event type 6, any other component raises type 5.
		if (done && control != null && control.getListener() != null)
		{
			if (this instanceof Widget)
			{
				control.getListener().onEvent(new ChangeEvent(6, control, null));
			}
			else
			{
				control.getListener().onEvent(new ChangeEvent(5, control, null));
			}
		}
	}

	public void init()
	{
		setDone(false);

		originX = control.getX();
		originY = control.getY();

		width = IoUtil.getPreferredWidth(control);
		height = IoUtil.getPreferredHeight(control);

		originAnchor = control.getAnchor();

		initialized = true;
		pending = true;
	}

	public void reset()
	{
	}

	public final void update()
	{
		if (done) return;
		onUpdate();
	}

	public abstract void onUpdate();
}
