/*
 * Little-endian readers built on readUnsignedInt, plus a menu loader that records design and
 * screen sizes. getScaleX and getScaleY later read those sizes as 8.8 fixed-point factors. Tree
 * walks follow Control parents and NodeContainer children for ids and screen positions. Small
 * geometry, image and colour helpers complete the class.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Menu/IO helpers: little-endian readers, the .menuex loader, the id finder and screen scaling. */
public final class IoUtil
{
	/**
	 * These defaults hold until loadMenu replaces them, and they are the divisors of the scale
	 * factors.
	 */
	private static int designWidth = 240;
	private static int designHeight = 320;

	public static int readUnsignedInt(InputStream in, int n) throws IOException
	{
		int value = 0;
		for (int i = 0; i < n; i++)
		{
			int b = in.read();
			// A stream that runs short throws instead of returning a partial value.
			if (b < 0)
				throw new IOException("end of data");
			// Byte i lands at bit 8*i, so the bytes 0x34 0x12 give 0x1234.
			value |= b << (i << 3);
		}
		return value;
	}

	public static int readInt(InputStream in, int n) throws IOException
	{
		int value = readUnsignedInt(in, n);
		int shift = 32 - (n << 3);
		// Shifting up and then arithmetically down sign-extends the top read bit. For n=2, 0xFFFE
		// becomes -2.
		return (value << shift) >> shift;
	}

	public static boolean readBoolean(InputStream in) throws IOException
	{
		return readUnsignedInt(in, 1) != 0;
	}

	public static int readColor(InputStream in) throws IOException
	{
		return readInt(in, 4);
	}

	public static byte[] readBytes(InputStream in) throws IOException
	{
		// A u16 length prefix comes first, then that many bytes.
		byte[] data = new byte[readUnsignedInt(in, 2)];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) readUnsignedInt(in, 1);
		return data;
	}

	public static String readString(InputStream in) throws IOException
	{
		return new String(readBytes(in), "UTF-8");
	}

	public static int[][] readIntMatrix(ByteArrayInputStream in) throws IOException
	{
		return (int[][]) Deserializer.read(in, null);
	}

	public static int[] readIntArray(ByteArrayInputStream in) throws IOException
	{
		return (int[]) Deserializer.read(in, null);
	}

	public static boolean[] readBooleanArray(ByteArrayInputStream in) throws IOException
	{
		return (boolean[]) Deserializer.read(in, null);
	}

	public static void skipValue(ByteArrayInputStream in) throws IOException
	{
		// Reads one value with the menu factory, so object values can be built, and drops the
		// result.
		Deserializer.read(in, MenuObjectFactory.getInstance());
	}

	/** Reads a .menuex file (version byte, then the root ItemContainer) and lays it out for the screen. */
	public static ItemContainer loadMenu(byte[] data, int designW, int designH, int screenW, int screenH, boolean unused) throws IOException
	{
		designWidth = designW;
		designHeight = designH;
		Env.screenWidth = screenW;
		Env.screenHeight = screenH;
		Env.animationsEnabled = true;
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		// The version byte is kept in Env before the tree is read.
		Env.version = readUnsignedInt(in, 1);
		ItemContainer root = (ItemContainer) Deserializer.read(in, MenuObjectFactory.getInstance());
		// The root is initialised first, then its layout if it has one, and then refresh rebuilds
		// it.
		root.init();
		if (root.getLayout() != null)
			root.getLayout().init();
		refresh(root);
		return root;
	}

	/** Depth-first search of the control with the given id, the root included; null if none. */
	public static Control findWidget(Control root, int id)
	{
		// A null root returns null, and a root whose id matches is returned before its children
		// are searched.
		if (root == null || root.getId() == id)
			return root;
		if (root instanceof NodeContainer)
		{
			NodeContainer c = (NodeContainer) root;
			for (int i = 0; i < c.getChildCount(); i++)
			{
				Control found = findWidget(c.getChild(i), id);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static void refresh(ItemContainer menu)
	{
		menu.rebuild();
	}

	/** Scale factor (8.8 fixed point) from the design width to the screen width. */
	public static int getScaleX()
	{
		// 256 means 1:1. A 480 screen over a 240 design gives 512, so scale(10, 512) = 20.
		return (Env.screenWidth << 8) / designWidth;
	}

	public static int getScaleY()
	{
		return (Env.screenHeight << 8) / designHeight;
	}

	public static int scale(int value, int factor)
	{
		// Multiplies before shifting by 8 and truncates: scale(7, 384) = 10.
		return value * factor >> 8;
	}

	public static int getDisplayWidth()
	{
		return Env.screenWidth;
	}

	public static int getDisplayHeight()
	{
		return Env.screenHeight;
	}

	public static int resolvePercent(int percent, int total)
	{
		// Integer division truncates, so 33 percent of 10 gives 3.
		return percent * total / 100;
	}

	public static boolean contains(int x, int y, int w, int h, int px, int py)
	{
		return Collision.isInside(x, y, w, h, px, py);
	}

	public static boolean contains(Control c, int px, int py)
	{
		return contains(c.getX(), c.getY(), c.getWidth(), c.getHeight(), px, py);
	}

	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return Collision.intersects(x1, y1, w1, h1, x2, y2, w2, h2);
	}

	public static int distance(int x1, int y1, int x2, int y2)
	{
		int dx = x2 - x1;
		int dy = y2 - y1;
		// The square root is truncated; (0,0) to (3,4) gives 5.
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	/** Absolute screen X of a control (its parents' positions, paddings and scrolling added up). */
	public static int getScreenX(Control c)
	{
		int x = c.getX();
		for (NodeContainer p = c.getParent(); p != null; p = p.getParent())
			x += p.getX() + p.getPaddingLeft() - p.getScrollX();
		return x;
	}

	public static int getScreenY(Control c)
	{
		int y = c.getY();
		for (NodeContainer p = c.getParent(); p != null; p = p.getParent())
			y += p.getY() + p.getPaddingTop() - p.getScrollY();
		return y;
	}

	public static int getPreferredWidth(Control c)
	{
		return c.getWidth();
	}

	public static int getPreferredHeight(Control c)
	{
		return c.getHeight();
	}

	/** Width of a container's content: the right edge of its farthest child. */
	public static int computeWidth(NodeContainer c)
	{
		int w = 0;
		for (int i = 0; i < c.getChildCount(); i++)
			w = Math.max(w, c.getChild(i).getX() + c.getChild(i).getWidth());
		return w;
	}

	public static int computeHeight(NodeContainer c)
	{
		int h = 0;
		for (int i = 0; i < c.getChildCount(); i++)
			h = Math.max(h, c.getChild(i).getY() + c.getChild(i).getHeight());
		return h;
	}

	public static int imageWidth(Image img)
	{
		// A null image counts as size 0.
		return img == null ? 0 : img.getWidth();
	}

	public static int imageHeight(Image img)
	{
		return img == null ? 0 : img.getHeight();
	}

	public static void drawImage(Graphics g, Image img, int x, int y)
	{
		if (img != null)
			g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static int toColor(int color)
	{
		// Drops the top byte and keeps the RGB bits.
		return color & 0xFFFFFF;
	}

	public static NodeContainer rootOf(Control c)
	{
		while (c.getParent() != null)
			c = c.getParent();
		// Climbs to the topmost control. The result is null when that control is not a
		// NodeContainer, including a parentless control that is not one.
		return c instanceof NodeContainer ? (NodeContainer) c : null;
	}
}
