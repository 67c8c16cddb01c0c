/*
 * Event record holding a type code and the Control that raised it.
 */
package unnamed;

public final class ChangeEvent
{
	private final int type;
	public final Control source;

	public ChangeEvent(int type, Control source, Object data)
	{
		this.type = type;
		this.source = source;
	}

	public final int getType()
	{
		return type;
	}

	public final Control getSource()
	{
		return source;
	}
}
