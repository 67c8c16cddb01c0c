package unnamed;

import java.io.ByteArrayInputStream;

/** Control effect 1010 (no body): finishes at once. */
public class SpacerControl extends BaseComponent
{
	public final void onUpdate()
	{
		// Done on its first update.
		setDone(true);
	}

	/**
	 * No body: nothing is read.
	 */
	public final ByteArrayInputStream readFrom(ByteArrayInputStream in)
	{
		return in;
	}
}
