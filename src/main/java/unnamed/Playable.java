/*
 * A type that reads its own data from a byte stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public interface Playable
{
	ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException;
}
