/*
 * Holds the animations that the ObjectFactory deserializes from a stream, and hands out each one,
 * or a copy of it, by index.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ItemList implements Playable
{
    // Collection of animations
    private Vector items;

    public ItemList()
    {
        items = new Vector();
    }

    public final int size()
    {
        return items.size();
    }

    public final Animation get(int index) {
        return (Animation)items.elementAt(index);
    }

    public final Animation getCopy(int index) {
        // A copy lets a caller reset and advance its own playback without changing the shared
        // entry that other users read.
        return get(index).copy();
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream is)
        throws IOException
    {
        // Read list of animations
        items = (Vector) Deserializer.read(is, ObjectFactory.getInstance() );
        
        is.close();

        return null;
    }
}
