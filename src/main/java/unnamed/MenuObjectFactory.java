package unnamed;

public final class MenuObjectFactory extends Deserializer
{
	private static MenuObjectFactory instance = null;

	private MenuObjectFactory()
	{
	}

	public static MenuObjectFactory getInstance()
	{
		if(instance == null)
			instance = new MenuObjectFactory();

		return instance;
	}

	public final Playable create(int id, int objId, int userId)
	{
		switch (id)
		{
			case 1000:
				return new MenuText(objId);
			case 1001:
				return new IconControl(objId);
			case 1002:
				return new LabelControl(objId);
			case 1003:
				return new DummyControl(objId);
			case 1004:
				throw new RuntimeException("You forgot to add custom object declreations in MenuSerilize");

			case 1005:
				return new ItemContainer(objId);
			case 1006:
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
				return new MenuComponent(objId);
			case 1014:
				return new ImageControl(objId);
			case 1015:
				return new ProgressControl(objId);
			case 1016:
				return new TabControl(objId);
			case 1017:
				return new TabPane(objId);
			case 1018:
				return new GridLayout2();
		}

		return null;
	}

}
