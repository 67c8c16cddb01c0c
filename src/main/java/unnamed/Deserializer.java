/*
 * Reads one tagged value from a byte stream. A one-byte tag chooses a boolean, an int array, a
 * nested vector, a factory-made Playable, a boolean array or a ragged int matrix. Lengths are
 * two-byte unsigned counts and ints take four bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class Deserializer
{
	/**
	 * Returns the object for a class id, or null when unknown, which read turns into an
	 * IOException.
	 */
	public abstract Playable create(int classId, int objectId, int userData);

	public static Object read(ByteArrayInputStream in, Deserializer factory) throws IOException
	{
		int tag = IoUtil.readUnsignedInt(in, 1);
		switch (tag)
		{
			case 1:
				return new Boolean(IoUtil.readBoolean(in));
			case 2:
			{
				int[] values = new int[IoUtil.readUnsignedInt(in, 2)];
				for (int i = 0; i < values.length; i++)
					values[i] = IoUtil.readInt(in, 4);
				return values;
			}
			case 3:
			{
				int n = IoUtil.readUnsignedInt(in, 2);
				Vector v = new Vector(n);
				// Recursive: each element is itself a tagged value, read with the same factory.
				for (int i = 0; i < n; i++)
					v.addElement(read(in, factory));
				return v;
			}
			case 4:
			{
				int classId = IoUtil.readUnsignedInt(in, 2);
				int objectId = IoUtil.readInt(in, 2);
				int userData = IoUtil.readInt(in, 2);
				Playable p = factory.create(classId, objectId, userData);
				if (p == null)
					throw new IOException("unknown class " + classId);
				// The Playable reads its own fields straight after the header.
				p.readFrom(in);
				return p;
			}
			case 5:
			{
				boolean[] flags = new boolean[IoUtil.readUnsignedInt(in, 2)];
				for (int i = 0; i < flags.length; i++)
					flags[i] = IoUtil.readBoolean(in);
				return flags;
			}
			case 6:
			{
				int[][] rows = new int[IoUtil.readUnsignedInt(in, 2)][];
				for (int i = 0; i < rows.length; i++)
				{
					rows[i] = new int[IoUtil.readUnsignedInt(in, 2)];
					for (int j = 0; j < rows[i].length; j++)
						rows[i][j] = IoUtil.readInt(in, 4);
				}
				return rows;
			}
		}
		// An unknown tag returns null after consuming only the tag byte.
		return null;
	}
}
