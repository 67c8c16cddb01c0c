package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Registry of the images, fonts and sprite sheets that menus and animations name by slot,
 * and the cache of the named images behind ImageLoader.
 */
public final class ImageCache {
    private static ImageCache instance;
    private Hashtable images = new Hashtable();
    private Hashtable fonts = new Hashtable();
    private Hashtable sprites = new Hashtable();
    private Hashtable named = new Hashtable();

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Hashtable rejects null values, so a null value removes the key instead.
     */
    private static void store(Hashtable table, Object key, Object value) {
        if (value == null) {
            table.remove(key);
        } else {
            table.put(key, value);
        }
    }

    public final void put(int slot, Image image) {
        // Integer keys compare by value, so equal slots share one entry.
        store(images, new Integer(slot), image);
    }

    public final void put(int slot, Font3 font) {
        store(fonts, new Integer(slot), font);
    }

    /** Sheets register themselves here when loaded (GameCanvas.load) and leave on release. */
    public final void put(int slot, GameCanvas sheet) {
        store(sprites, new Integer(slot), sheet);
    }

    /** A null image forgets the name. */
    public final void put(String name, Image image) {
        store(named, name, image);
    }

    public final Image getImage(int slot) {
        return (Image) images.get(new Integer(slot));
    }

    public final Font3 getFont(int slot) {
        return (Font3) fonts.get(new Integer(slot));
    }

    public final GameCanvas getSprite(int slot) {
        return (GameCanvas) sprites.get(new Integer(slot));
    }

    public final Image get(String name) {
        return (Image) named.get(name);
    }

    /** Forgets the menu slots (images and fonts); loaded sheets stay until released. */
    public final void clear() {
        // Sheets and named images are kept.
        images.clear();
        fonts.clear();
    }

    /**
     * Loads "/name.png"; a width or height other than -1 replaces that side (nearest-neighbour).
     * The sizes are the device's (320 x 240); when the game draws rotated they are swapped.
     */
    public static Image loadScaled(String name, int width, int height) throws IOException {
        // Sizes are given in device orientation and swapped before use when rotated.
        if (Collision.rotated) {
            int side = width;
            width = height;
            height = side;
        }
        Image image = Image.createImage("/" + name + ".png");
        int w = image.getWidth();
        int h = image.getHeight();
        // When no side changes, the loaded image is returned without copying pixels.
        if ((width == -1 || width == w) && (height == -1 || height == h)) {
            return image;
        }
        int[] src = new int[w * h];
        image.getRGB(src, 0, w, 0, 0, w, h);
        int dw = width == -1 ? w : width;
        int dh = height == -1 ? h : height;
        int[] dst = new int[dw * dh];
        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                // Nearest neighbour: destination (x, y) reads source (x * w / dw, y * h / dh).
                // Width 100 to 50 takes every second column.
                dst[y * dw + x] = src[(y * h / dh) * w + x * w / dw];
            }
        }
        // The alpha channel of the pixels is kept.
        return Image.createRGBImage(dst, dw, dh, true);
    }
}
