package unnamed;

/** Menu control 1001: Control's own fill, border and image only (as ImageControl). */
public final class IconControl extends ImageControl
{
	/**
	 * Only the id differs; painting comes from ImageControl.
	 */
	public IconControl(int id)
	{
		super(id);
	}
}
