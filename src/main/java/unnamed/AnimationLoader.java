/*
 * Decodes an item list of animations from raw bytes and searches such a list for a shape by id.
 * load reads a one-byte version into a shared static field before deserializing the rest.
 * findFrame then walks each animation's frames in order.
 */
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
	
	/**
	 * Search order is: animations in list order, then frame ids 0 up to the highest, then layers,
	 * then items in the group. The first shape whose id matches is returned, and null means no
	 * match anywhere.
	 */
	public static BaseShape findFrame(ItemList list, int id)
	{
		for ( int i = 0; i < list.size(); i++ )
		{
			Vector layers = list.get( i ).getLayers();
			// The highest group id is found the same way Animation.reset finds its frame count;
			// frame ids that no layer uses are skipped by the null check below.
			int max = 0;
			for (int j = 0; j < layers.size(); j++) {
                Vector groups = ((LayerSet) layers.elementAt(j)).getGroups();
                for (int k = 0; k < groups.size(); k++) {
                    SpriteGroup group;
                    if ((group = (SpriteGroup) groups.elementAt(k)).getId() > max) {
                        max = group.getId();
                    }
                }
            }
            for (int f = 0; f <= max; f++) {
                for (int k = 0; k < layers.size(); k++) {
                    SpriteGroup group;
                    if ((group = ((LayerSet) layers.elementAt(k)).getById(f)) != null) {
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
        // The version is a process-wide static, so each load overwrites the value left by the
        // previous one.
        DrawUtils.dataVersion = IoUtil.readInt(stream, 1);
        return (ItemList) Deserializer.read(stream, ObjectFactory.getInstance());
    }
}
