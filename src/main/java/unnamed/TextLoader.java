package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class TextLoader {

  
public final void loadStrings (Vector vStrings, String loc, int id)
	{
		InputStream stream = TextLoader.class.getResourceAsStream("/" + loc);
		DataInputStream dis = new DataInputStream(stream);
		try
		{ 
			short t, s;
			int ni;
			// byte arrays needed later
			int i = 0;
			byteBuffer = new byte[2];
			stringBuffer = new StringBuffer();
			// number of languages in the file
			byte byLanguages = (byte) readInt(dis, 1);
			t = (short) (ni = readInt(dis, 2));
			// number of text Id's(or strings) in a language pack
			if (byLanguages == 0 || t == 0)
			{
				throw new Exception("no languages or text id's are present in the file");
			}
			byte[] bLen = new byte [byLanguages];
			// store lengths of each language
			for (i = 0; i < byLanguages; i ++)
			{ 
				bLen [i] = (byte) readInt(dis, 1);
			}
			String s1 = null;
			String[] sArr = new String[byLanguages];
			for (i = 0; i < byLanguages; i ++)
			{ 
				
				s1 = readString(dis, bLen [i] & 0xFF);
				sArr[i] = s1;
			}
			
			byte lang = (byte) id;
			long[] l = new long [byLanguages];
			for (i = 0; i < l.length; i ++)
			{ 
				l [i] = readLong(dis);
			}
			
			if (lang != 0 )
			{
				dis.skipBytes((ni * lang) << 1);
			}
			short[] s2 = new short [(int) (s = (short) ni)];
			for (i = 0; i < s; i ++)
			{ 
				s2 [i] = (short) readInt(dis, 2);
			}
			
			Integer len = null;
			if (!((len = new Integer((int) ((t * byLanguages) << 1) - (ni * lang << 1) - (t << 1))).intValue() <= 0))
			{ 
				dis.skipBytes(len.intValue());
			}
			if (l[lang] > 0)
			{
				dis.skipBytes((int) l[lang]);
			}
			for (int j = 0; j < t; j++)
			{    
				vStrings.addElement(readString(dis, 0xFFFF & (int) s2 [j]));
			}
			
			
			
			// release the buffers (the streams are closed below, also when a read fails)
			stringBuffer = null;
			byteBuffer = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// the caller must not go on with no strings or only a part of them
			throw new RuntimeException("cannot load " + loc + ": " + e);
		}
		finally
		{
			try
			{
				stream.close();
				dis.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	private String readString(DataInputStream dis, int length) throws IOException
	{
		if (stringBuffer.length() > 0)
		{
			stringBuffer.delete(0, stringBuffer.length());
		}
		for (int i = 0; i < length; i += 2)
		{
			dis.readFully(byteBuffer);
			stringBuffer.append((char) (((0xFF & byteBuffer [1]) << 8) + (0xFF & byteBuffer [0])));
		}
		
		return stringBuffer.toString();
	}
	
	private static int readInt (InputStream dis, int numBytes) throws IOException
	{
		int i = 0;
	    for (int j = 0; j < numBytes; j++)
		{
			i += ((0xFF & dis.read()) << (j << 3));
		}
			return (int) i;
	}
	
	private static long readLong (InputStream dis) throws IOException
	{
		int i = 0 ;
		long l = 0;
		for (i = 0; i < 8; i++) // long is 8 bytes precisely
		{
			l += ((0xFF & dis.read()) << (i << 3));
		}
		
		
			return l;
	}
 private byte[] byteBuffer;
 private StringBuffer stringBuffer;
 
}
