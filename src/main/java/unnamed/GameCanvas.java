package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sprite sheet read from a ".GT" file, all numbers little-endian:
 * u8 ImageCache sprite slot (255 = none); u32 length + that many bytes of PNG (the sheet image);
 * u16 modules, each u16 x, y, w, h (a rectangle of the image);
 * u16 frames, each s16 w, h; u8 parts, each u16 module, s16 x, s16 y, u8 flags;
 *   u8 rects, each s16 x, y, w, h; u8 points, each s16 x, y;
 * u16 animations, each u8 length and that many u16 frame ids (one per tick).
 * Frame coordinates are relative to the frame's origin (the point drawFrame places at x, y; each sheet puts
 * it where its callers expect: top-left, centre or bottom-centre). Draw flags: 1 mirror x, 2 mirror y
 * (about the origin).
 */
public final class GameCanvas {
    public int[] moduleWidths, moduleHeights;
    private int[] moduleX, moduleY;
    private int[] frameWidths, frameHeights;
    private int[][] parts, rects, points, animations;
    private Image image;
    /**
     * 255 means the sheet is not registered in ImageCache, so release leaves the cache alone.
     */
    private int slot = 255;

    /**
     * Returns null when the resource is missing or unreadable. A missing resource gives a null
     * stream, and the exception from reading it lands in the catch.
     */
    public static byte[] loadResource(String path) {
        try {
            InputStream in = GameCanvas.class.getResourceAsStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // The loop stops on -1 at end of stream, and also on a 0-byte read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            System.out.println("missing resource " + path);
            return null;
        }
    }

    /** Reads the sheet; when register is set it is put into ImageCache at the slot the file names. */
    public final void load(byte[] data, boolean register) {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            slot = IoUtil.readUnsignedInt(in, 1);
            int length = IoUtil.readUnsignedInt(in, 4);
            // The PNG starts right after the bytes read so far (data.length - available). With the
            // 1-byte slot and 4-byte length that is offset 5.
            image = Image.createImage(data, data.length - in.available(), length);
            // Skipping the PNG leaves the stream at the module count.
            in.skip(length);
            int n = IoUtil.readUnsignedInt(in, 2);
            moduleX = new int[n];
            moduleY = new int[n];
            moduleWidths = new int[n];
            moduleHeights = new int[n];
            for (int i = 0; i < n; i++) {
                moduleX[i] = IoUtil.readUnsignedInt(in, 2);
                moduleY[i] = IoUtil.readUnsignedInt(in, 2);
                moduleWidths[i] = IoUtil.readUnsignedInt(in, 2);
                moduleHeights[i] = IoUtil.readUnsignedInt(in, 2);
            }
            n = IoUtil.readUnsignedInt(in, 2);
            frameWidths = new int[n];
            frameHeights = new int[n];
            parts = new int[n][];
            rects = new int[n][];
            points = new int[n][];
            for (int i = 0; i < n; i++) {
                frameWidths[i] = IoUtil.readInt(in, 2);
                frameHeights[i] = IoUtil.readInt(in, 2);
                // Parts are stored flat, four ints each: module, x, y, flags.
                parts[i] = new int[IoUtil.readUnsignedInt(in, 1) * 4];
                for (int j = 0; j < parts[i].length; j += 4) {
                    parts[i][j] = IoUtil.readUnsignedInt(in, 2);
                    parts[i][j + 1] = IoUtil.readInt(in, 2);
                    parts[i][j + 2] = IoUtil.readInt(in, 2);
                    parts[i][j + 3] = IoUtil.readUnsignedInt(in, 1);
                }
                // Rects are stored flat, four values each; points two each.
                rects[i] = readShorts(in, 4);
                points[i] = readShorts(in, 2);
            }
            animations = new int[IoUtil.readUnsignedInt(in, 2)][];
            for (int i = 0; i < animations.length; i++) {
                animations[i] = new int[IoUtil.readUnsignedInt(in, 1)];
                for (int j = 0; j < animations[i].length; j++) {
                    animations[i][j] = IoUtil.readUnsignedInt(in, 2);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A sheet loaded without register keeps no slot, so release never clears a slot it does
        // not own.
        if (!register) {
            slot = 255;
        }
        if (slot != 255) {
            ImageCache.getInstance().put(slot, this);
        }
    }

    private static int[] readShorts(ByteArrayInputStream in, int group) throws IOException {
        int[] values = new int[IoUtil.readUnsignedInt(in, 1) * group];
        for (int i = 0; i < values.length; i++) {
            values[i] = IoUtil.readInt(in, 2);
        }
        return values;
    }

    public final void release() {
        if (slot != 255) {
            // A null sheet removes the slot's entry in ImageCache.
            ImageCache.getInstance().put(slot, (GameCanvas) null);
        }
        image = null;
    }

    public final int getFrameWidth(int frame) {
        return frameWidths[frame];
    }

    public final int getFrameHeight(int frame) {
        return frameHeights[frame];
    }

    public final int getAnimationCount() {
        return animations.length;
    }

    public final int getAnimationLength(int anim) {
        return animations[anim].length;
    }

    public final int getAnimationFrame(int anim, int index) {
        return animations[anim][index];
    }

    public final void drawAnimationFrame(Graphics g, int anim, int index, int x, int y, int flags) {
        drawFrame(g, animations[anim][index], x, y, flags);
    }

    public final void drawFrame(Graphics g, int frame, int x, int y, int flags) {
        int[] p = parts[frame];
        for (int i = 0; i < p.length; i += 4) {
            int module = p[i];
            int px = p[i + 1];
            int py = p[i + 2];
            if ((flags & 1) != 0) {
                // Mirrors the part about the frame's origin. A part at px 3 with module width 10
                // spans 3..13 and moves to -13..-3.
                px = -px - moduleWidths[module];
            }
            if ((flags & 2) != 0) {
                py = -py - moduleHeights[module];
            }
            // XOR with the part's flags: a part already mirrored in the file is unmirrored when
            // the frame is mirrored the same way.
            drawModule(g, module, x + px, y + py, p[i + 3] ^ flags);
        }
    }

    public final void drawModule(Graphics g, int module, int x, int y, int flags) {
        int transform = Sprite.TRANS_NONE;
        // Flags 1 mirror x. Flags 2 mirror y (mirror plus 180° rotation). Flags 3 do both, which
        // is a plain 180° rotation.
        if ((flags & 3) == 1) {
            transform = Sprite.TRANS_MIRROR;
        } else if ((flags & 3) == 2) {
            transform = Sprite.TRANS_MIRROR_ROT180;
        } else if ((flags & 3) == 3) {
            transform = Sprite.TRANS_ROT180;
        }
        g.drawRegion(image, moduleX[module], moduleY[module], moduleWidths[module], moduleHeights[module], transform, x, y,
                Graphics.TOP | Graphics.LEFT);
    }

    /** Rectangle rect of the frame as {x, y, w, h}, into out (a new array when null). */
    public final int[] readBounds(int frame, int[] out, int rect) {
        if (out == null) {
            out = new int[4];
        }
        // Rect r starts at r * 4 in the flat array; out must hold at least 4.
        System.arraycopy(rects[frame], rect * 4, out, 0, 4);
        return out;
    }

    /** Reference point of the frame as {x, y}, into out (a new array when null). */
    public final int[] getPoint(int frame, int[] out, int point) {
        if (out == null) {
            out = new int[2];
        }
        // Point p starts at p * 2 in the flat array.
        out[0] = points[frame][point * 2];
        out[1] = points[frame][point * 2 + 1];
        return out;
    }
}
