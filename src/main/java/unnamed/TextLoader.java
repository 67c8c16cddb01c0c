/*
 * Reads one language's strings from a binary resource holding several language packs and appends
 * them to the given Vector. The header holds a one-byte language count, a two-byte string count,
 * name lengths, UTF-16 names, and one eight-byte offset per language. Next comes a table of string
 * byte lengths for each language, followed by the string data. readInt and readLong read low bytes
 * first. readString uses the byteBuffer and stringBuffer scratch fields, which exist only while
 * loadStrings runs.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class TextLoader {

  
public final void loadStrings (Vector strings, String file, int language)
	{
		InputStream stream = TextLoader.class.getResourceAsStream("/" + file);
		DataInputStream dis = new DataInputStream(stream);
		try
		{ 
			short t, s;
			int stringCount;
			// byte arrays needed later
			int i = 0;
			byteBuffer = new byte[2];
			stringBuffer = new StringBuffer();
			// number of languages in the file
			byte byLanguages = (byte) readInt(dis, 1);
			t = (short) (stringCount = readInt(dis, 2));
			// number of text Id's(or strings) in a language pack
			if (byLanguages == 0 || t == 0)
			{
				throw new Exception("no languages or text id's are present in the file");
			}
			byte[] nameLengths = new byte [byLanguages];
			// store lengths of each language
			for (i = 0; i < byLanguages; i ++)
			{ 
				nameLengths [i] = (byte) readInt(dis, 1);
			}
			String name = null;
			String[] languageNames = new String[byLanguages];
			for (i = 0; i < byLanguages; i ++)
			{ 
				
				name = readString(dis, nameLengths [i] & 0xFF);
				languageNames[i] = name;
			}
			
			byte lang = (byte) language;
			long[] offsets = new long [byLanguages];
			for (i = 0; i < offsets.length; i ++)
			{ 
				offsets [i] = readLong(dis);
			}
			
			if (lang != 0 )
			{
				// Skips the length tables of earlier languages at two bytes per string: with 100
				// strings, language 2 skips 400 bytes.
				dis.skipBytes((stringCount * lang) << 1);
			}
			short[] lengths = new short [s = (short) stringCount];
			for (i = 0; i < s; i ++)
			{ 
				lengths [i] = (short) readInt(dis, 2);
			}
			
			// These are the length tables after the chosen one: with 3 languages, 100 strings and
			// language 1, 600 - 200 - 200 = 200 bytes.
			int rest = ((t * byLanguages) << 1) - (stringCount * lang << 1) - (t << 1);
			if (rest > 0)
			{ 
				dis.skipBytes(rest);
			}
			if (offsets[lang] > 0)
			{
				// The offset of the chosen language skips its predecessors' string data.
				dis.skipBytes((int) offsets[lang]);
			}
			for (int j = 0; j < t; j++)
			{    
				strings.addElement(readString(dis, 0xFFFF & lengths [j]));
			}
			
			
			
			// release the buffers (the streams are closed below, also when a read fails)
			stringBuffer = null;
			byteBuffer = null;
		}
		catch (Exception e)
		{
			// Any read failure surfaces as a RuntimeException naming the file.
			e.printStackTrace();
			// the caller must not go on with no strings or only a part of them
			throw new RuntimeException("cannot load " + file + ": " + e);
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
			// Each two-byte unit becomes one char, with the first byte as its low half; length
			// counts bytes, not chars.
			stringBuffer.append((char) (((0xFF & byteBuffer [1]) << 8) + (0xFF & byteBuffer [0])));
		}
		
		return stringBuffer.toString();
	}
	
	private static int readInt (InputStream dis, int numBytes) throws IOException
	{
		int i = 0;
	    for (int j = 0; j < numBytes; j++)
		{
			// Low byte first: bytes 0x34 then 0x12 give 0x1234.
			i += ((0xFF & dis.read()) << (j << 3));
		}
			return i;
	}
	
	private static long readLong (InputStream dis) throws IOException
	{
		int i = 0 ;
		long l = 0;
		for (i = 0; i < 8; i++) // long is 8 bytes precisely
		{
			// Adds eight bytes in order, each shifted left by eight bits times its position.
			l += ((0xFF & dis.read()) << (i << 3));
		}
		
		
			return l;
	}
 private byte[] byteBuffer;
 private StringBuffer stringBuffer;
 
}
