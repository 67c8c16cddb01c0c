package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/** Static helpers: record store, keys, hit tests and fixed-point maths. */
public final class Collision {
    /** The game is drawn turned by 90 degrees (set by GameConfig.applyScale). */
    public static boolean rotated;
    /** Steering keys are 2/8 instead of 4/6 (the keypad turned with the screen). */
    public static boolean alternateControls;
    public static boolean softKeyFlag;

    /** The device's soft key and select key codes (GameBootstrap sets them). */
    static int leftSoftKey;
    static int rightSoftKey;
    static int selectKey;

    /** sin of 0..90 degrees, 14-bit fixed point. */
    private static final int[] SIN = new int[91];
    private static final Random RANDOM = new Random();

    static {
        for (int i = 0; i <= 90; i++) {
            // Adding 0.5 rounds to the nearest value, so SIN[30] is 8192 (0.5) and SIN[90] is
            // 16384.
            SIN[i] = (int) (Math.sin(Math.toRadians(i)) * 16384 + 0.5);
        }
    }

    /** The content of the record store of that name, or null when it is absent. */
    public static byte[] readRecord(String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            // Only record 1 is used. A missing store or any other failure is swallowed, and the
            // method returns null.
            if (store.getNumRecords() > 0) {
                return store.getRecord(1);
            }
        } catch (Exception e) {
        } finally {
            close(store);
        }
        return null;
    }

    /** Replaces the content of the record store of that name. */
    public static void writeRecord(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            // The store holds a single record at id 1. It is overwritten when present; the first
            // addRecord in a new store creates id 1. data must not be null.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            // Failures are printed, not thrown, so the caller cannot tell whether the write
            // happened.
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    /**
     * A null store is skipped, and errors while closing are ignored.
     */
    private static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    public static boolean isLeftSoftKey(int keyCode) {
        return keyCode == leftSoftKey;
    }

    public static boolean isRightSoftKey(int keyCode) {
        return keyCode == rightSoftKey;
    }

    public static boolean isSelectKey(int keyCode) {
        // KEY_NUM5 always counts as select, in addition to the device's own key.
        return keyCode == selectKey || keyCode == Canvas.KEY_NUM5;
    }

    public static boolean isSelectKey(int keyCode, int action) {
        return isSelectKey(keyCode) || action == Canvas.FIRE;
    }

    /* Directions as the player sees them: with the screen turned, the keys turn with it. */
    public static boolean isLeftZone(int keyCode, int action) {
        // When rotated, up or 2 means left to the player, because the keypad turns with the
        // picture.
        return rotated ? action == Canvas.UP || keyCode == Canvas.KEY_NUM2 : action == Canvas.LEFT || keyCode == Canvas.KEY_NUM4;
    }

    public static boolean isRightZone(int keyCode, int action) {
        return rotated ? action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8 : action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6;
    }

    public static boolean isUpPressed(int keyCode, int action) {
        return rotated ? action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6 : action == Canvas.UP || keyCode == Canvas.KEY_NUM2;
    }

    public static boolean isDownPressed(int keyCode, int action) {
        return rotated ? action == Canvas.LEFT || keyCode == Canvas.KEY_NUM4 : action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8;
    }

    /** Point (px, py) inside the rectangle (x, y, w, h). */
    public static boolean isInside(int x, int y, int w, int h, int px, int py) {
        // Right and bottom edges are exclusive. (0, 0, 10, 10) holds (9, 9) but not (10, 10).
        return px >= x && py >= y && px < x + w && py < y + h;
    }

    /** The rectangles (x1, y1, w1, h1) and (x2, y2, w2, h2) overlap. */
    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Strict comparisons, so rectangles that only touch edges do not intersect.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** (x2, y2) lies within range of (x1, y1). */
    public static boolean inRange(int x1, int y1, int range, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // Squared distances avoid a square root, and the border counts as in range. Squares
        // overflow int past about 46340.
        return dx * dx + dy * dy <= range * range;
    }

    /** value plus percent of it. */
    public static int scale(int value, int percent) {
        // Integer division truncates toward zero. scale(50, 15) is 57, and a negative percent
        // shrinks the value.
        return value + value * percent / 100;
    }

    /** sin of degrees, 14-bit fixed point (16384 = 1). */
    public static int sin(int degrees) {
        // Java's % keeps the sign of the operand, so negatives are lifted into 0..359. -30 becomes
        // 330.
        degrees %= 360;
        if (degrees < 0) {
            degrees += 360;
        }
        if (degrees <= 90) {
            return SIN[degrees];
        } else if (degrees <= 180) {
            // Other quadrants mirror the 0..90 table: sin(150) = SIN[30], sin(210) = -SIN[30].
            return SIN[180 - degrees];
        } else if (degrees <= 270) {
            return -SIN[degrees - 180];
        }
        return -SIN[360 - degrees];
    }

    /** cos of degrees, 14-bit fixed point. */
    public static int cos(int degrees) {
        // cos(0) = sin(90) = 16384.
        return sin(degrees + 90);
    }

    /** Direction from (x1, y1) to (x2, y2) in degrees 0..359, y growing downwards. */
    public static int angleBetween(int x1, int y1, int x2, int y2) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int a = 0;
        // SIN[90 - a] is cos a, so the loop stops at the first whole degree where tan a reaches
        // dy/dx. With dx = dy it stops at 45, and it never runs more than 90 steps.
        while (a < 90 && SIN[a] * dx < SIN[90 - a] * dy) {
            a++;
        }
        if (x2 < x1) {
            a = 180 - a;
        }
        // Since y grows downward, straight up from (0, 0) to (0, -10) gives a = 90, then 270.
        if (y2 < y1) {
            a = 360 - a;
        }
        return a % 360;
    }

    /** One step from current towards target on a ring of length slots, the short way round. */
    public static int stepToward(int current, int target, int length) {
        if (current == target) {
            return current;
        }
        // An exactly opposite target steps forward. With length 8, 7 toward 1 wraps to 0, and 1
        // toward 6 steps back to 0.
        int forward = (target - current + length) % length;
        return (forward <= length >> 1 ? current + 1 : current - 1 + length) % length;
    }

    /** A random int from min to max inclusive. */
    public static int random(int min, int max) {
        // max must not be below min. The remainder lies strictly between -(max - min + 1) and max
        // - min + 1, so its absolute value stays in 0..max - min.
        return min + Math.abs(RANDOM.nextInt() % (max - min + 1));
    }

    /** A bar of width w centred on x, h above y, filled in proportion to value / max. */
    public static void drawProgressBar(Graphics g, int x, int y, int w, int h, int value, int max) {
        // Nothing is drawn for a value or max of zero or less, and value is capped at max. The bar
        // is always 3 px tall; h only lifts it.
        if (value <= 0 || max <= 0) {
            return;
        }
        x -= w >> 1;
        y -= h;
        g.setColor(0);
        g.fillRect(x, y, w, 3);
        g.setColor(0xFF00);
        // w 20, value 5, max 10 gives 10 px of green.
        g.fillRect(x, y, Math.min(value, max) * w / max, 3);
    }
}
