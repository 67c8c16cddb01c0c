/*
 * Singleton that turns a serialized class id into a new menu object. Ids 1000 to 1018 each map to
 * one widget or layout type, and widgets receive the object id. Id 1004 throws, and any unknown id
 * returns null.
 */
package unnamed;

public final class MenuObjectFactory extends Deserializer
{
	private static MenuObjectFactory instance = null;

	private MenuObjectFactory()
	{
	}

	/**
	 * Created on first use.
	 */
	public static MenuObjectFactory getInstance()
	{
		if(instance == null)
			instance = new MenuObjectFactory();

		return instance;
	}

	public final Playable create(int classId, int objectId, int userData)
	{
		switch (classId)
		{
			case 1000:
				return new MenuText(objectId);
			case 1001:
				return new IconControl(objectId);
			case 1002:
				return new LabelControl(objectId);
			case 1003:
				return new DummyControl(objectId);
			case 1004:
				throw new RuntimeException("You forgot to add custom object declreations in MenuSerilize");

			case 1005:
				return new ItemContainer(objectId);
			case 1006:
				// Layout and helper types take no object id.
				return new GridLayout();
			case 1007:
				return new LinearLayout2();
			case 1008:
				return new LinearLayout();
			case 1009:
				return new LayoutAnchor();
			case 1010:
				return new SpacerControl();
			case 1011:
				return new TextPainter();
			case 1012:
				return new Scroller();
				
			case 1013:
				return new MenuComponent(objectId);
			case 1014:
				return new ImageControl(objectId);
			case 1015:
				return new ProgressControl(objectId);
			case 1016:
				return new TabControl(objectId);
			case 1017:
				return new TabPane(objectId);
			case 1018:
				return new GridLayout2();
		}

		return null;
	}

}
