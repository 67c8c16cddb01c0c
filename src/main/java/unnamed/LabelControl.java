package unnamed;

/** Menu control 1002: Control's own fill, border and image only (as ImageControl). */
public final class LabelControl extends ImageControl
{
	/**
	 * Only the id differs; painting comes from ImageControl.
	 */
	public LabelControl(int id)
	{
		super(id);
	}
}
