package unnamed;

/** Menu control 1015: Control's own fill, border and image only (as ImageControl). */
public final class ProgressControl extends ImageControl
{
	/**
	 * Adds no state or behaviour of its own to ImageControl.
	 */
	public ProgressControl(int id)
	{
		super(id);
	}
}
