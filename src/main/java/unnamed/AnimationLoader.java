package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public final class AnimationLoader
{
	static
	{
		new Point();
	}
	
	public static BaseShape findFrame(ItemList list, int id)
	{
		for ( int i = 0; i < list.size(); i++ )
		{
			Animation animation;
			Vector layers = (animation = list.get( i )).getLayers();
			Animation anim;
			Vector layers1 = ( anim = list.get( i )).getLayers();
			int max = 0;
			for (int j = 0; j < layers1.size(); j++) {
                LayerSet layer;
                Vector groups = (layer = (LayerSet) layers1.elementAt(j)).getGroups();
                for (int k = 0; k < groups.size(); k++) {
                    SpriteGroup group;
                    if ((group = (SpriteGroup) groups.elementAt(k)).getId() > max) {
                        max = group.getId();
                    }
                }
            }
            int maxIndex = max;
            for (int f = 0; f <= maxIndex; f++) {
                for (int k = 0; k < layers.size(); k++) {
                    LayerSet layer;
                    SpriteGroup group;
                    if ((group = (layer = (LayerSet) layers.elementAt(k)).getById(f)) != null) {
                        Vector items = group.getItems();
                        for (int m = 0; m < items.size(); m++) {
                            BaseShape shape;
                            if ((shape = (BaseShape) items.elementAt(m)).getId() == id) {
                                return shape;
                            }
                        }
                    }
                }
            }
		}
        return null;
    }

    public static ItemList load(byte[] bytes) throws IOException {
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        DrawUtils.dataVersion = IoUtil.readInt(stream, 1);
        return (ItemList) Deserializer.read(stream, ObjectFactory.getInstance());
    }
}
