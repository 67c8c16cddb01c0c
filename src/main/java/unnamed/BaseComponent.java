package unnamed;

public abstract class BaseComponent implements Playable
{
	Control control;
	private boolean visible;
	private boolean initialized = false;
	int originX;
	int originY;
	int width;        // Size
	int height;
	private int padding;
	private boolean pending = false;

	public final void setOwner(Control control)
	{
		this.control = control;
	}

	public final boolean isDone()
	{
		return visible;
	}

	public final boolean stop()
	{
		if (!initialized || control == null || !pending) return false;

		// Apply saved position
		control.setX(originX);
		control.setY(originY);
		control.setAnchor(padding);

		// Mark as no longer dirty
		pending = false;
		return true;
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;

		if (visible && !(this instanceof Widget))
		{
			stop();
		}

		if (visible && control != null && control.getListener() != null)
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
		setVisible(false);

		originX = control.getX();
		originY = control.getY();

		width = IoUtil.getPreferredWidth(control);
		height = IoUtil.getPreferredHeight(control);

		padding = control.getAnchor();

		initialized = true;
		pending = true;
	}

	public void reset()
	{
	}

	public final void update()
	{
		if (visible) return;
		onUpdate();
	}

	public abstract void onUpdate();
}
