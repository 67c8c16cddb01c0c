package unnamed;

import java.io.ByteArrayInputStream;

/** Control effect 1011 (no body): finishes at once. */
public final class TextPainter extends BaseComponent
{
	public final void onUpdate()
	{
		setVisible(true);
	}

	public final ByteArrayInputStream readFrom(ByteArrayInputStream in)
	{
		return in;
	}
}
