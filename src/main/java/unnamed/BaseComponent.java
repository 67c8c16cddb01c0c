package unnamed;

public abstract class BaseComponent implements Playable
{
	Control owner;
	private boolean visible;
	private boolean initialized = false;
	int originX;
	int originY;
	int width;        // Size
	int height;
	private int padding;
	private boolean pending = false;

	public final void setOwner(Control owner)
	{
		this.owner = owner;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	public final boolean applyPending()
	{
		if (!initialized || owner == null || !pending) return false;

		// Apply saved position
		owner.setX(originX);
		owner.setY(originY);
		owner.setAnchor(padding);

		// Mark as no longer dirty
		pending = false;
		return true;
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;

		if (visible && !(this instanceof Widget))
		{
			applyPending();
		}

		if (visible && owner != null && owner.getListener() != null)
		{
			if (this instanceof Widget)
			{
				owner.getListener().onEvent(new ChangeEvent(6, owner, null));
			}
			else
			{
				owner.getListener().onEvent(new ChangeEvent(5, owner, null));
			}
		}
	}

	public void init()
	{
		setVisible(false);

		originX = owner.getX();
		originY = owner.getY();

		width = IoUtil.getControlWidth(owner);
		height = IoUtil.getControlHeight(owner);

		padding = owner.getAnchor();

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
