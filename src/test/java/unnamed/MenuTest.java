package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

// Menus read through the real loader (IoUtil.loadMenu on the shipped .menuex files, 240x320 design on a
// 240x320 screen) and driven as the screens drive them: a physical touch press goes to handlePointerReleased,
// the release to handlePointerPressed, keys arrive as game actions of the design orientation.
public class MenuTest {
    private final Vector events = new Vector();   // "type:id" of the leaf controls' type 0 and 4 events
    private Graphics screen;

    // The game runs in this JVM and its menus share the event queue: park it where it paints no menu.
    @Before
    public void parkGame() throws InterruptedException {
        MainGameCanvas canvas = Emulator.start();
        for (int i = 0; i < 150 && canvas.getGameState() < 2; i++) Thread.sleep(100);
        Thread.sleep(200);
        canvas.setGameState2(4);
        Env.touchMode = false;
        screen = Image.createImage(240, 320).getGraphics();
    }

    @Test
    public void loaderReadsMenusAndAnimationLibrary() throws IOException {
        // design positions and sizes scale to the screen (here twice the design size)
        Control play = IoUtil.findWidget(IoUtil.loadMenu(GameCanvas.loadResource("/menumain.menuex"), 240, 320, 480, 640, false), 4);
        assertEquals(140, IoUtil.getScreenX(play));
        assertEquals(300, IoUtil.getScreenY(play));
        assertEquals(200, play.getWidth());

        ItemContainer menu = load("/menumain.menuex");
        assertSame(menu, IoUtil.findWidget(menu, 0));
        assertNull(IoUtil.findWidget(menu, 1234));
        assertTrue(IoUtil.findWidget(menu, 7) instanceof MenuComponent);
        assertTrue("Play is deferred", IoUtil.findWidget(menu, 4).isBorderless());
        assertFalse("credits act at once", IoUtil.findWidget(menu, 9).isBorderless());
        // every id a screen looks up, of the class it casts to
        assertTrue(IoUtil.findWidget(load("/menuwin.menuex"), 2) instanceof ItemContainer);
        assertTrue(IoUtil.findWidget(load("/menulose.menuex"), 6) instanceof MenuText);
        assertTrue(IoUtil.findWidget(load("/lang_selection.menuex"), 19) instanceof MenuText);
        assertTrue(IoUtil.findWidget(load("/notenoughcoin.menuex"), 4) instanceof MenuText);
        assertTrue(IoUtil.findWidget(load("/shopgunmenu.menuex"), 78) instanceof MenuText);
        assertTrue(IoUtil.findWidget(load("/facebook.menuex"), 3).isBorderless());
        assertTrue(IoUtil.findWidget(load("/menuingame.menuex"), 4) instanceof MenuComponent);
        ItemContainer shop = load("/shopcarmenu.menuex");
        assertTrue(IoUtil.findWidget(shop, 3) instanceof ItemContainer);
        assertTrue(IoUtil.findWidget(shop, 54) instanceof MenuText);

        ItemList library = AnimationLoader.load(GameCanvas.loadResource("/powers_effect.effect"));
        assertTrue(library.getItemValue(19) instanceof Animation);
        assertTrue(DrawUtils.findEntry(library, 2582) instanceof Rectangle);
        assertTrue(DrawUtils.findEntry(library, 2583) instanceof Rectangle);
        assertTrue(DrawUtils.findEntry(library, 1687) != null && DrawUtils.findEntry(library, 2627) != null
                && DrawUtils.findEntry(library, 2473) != null);
        assertNull(DrawUtils.findEntry(library, 1));
    }

    @Test
    public void keysMoveFocusToNearestControlAndFireSendsItsEvent() throws IOException {
        ItemContainer menu = load("/menumain.menuex");
        assertEquals(4, focused(menu).getId());
        key(menu, Canvas.DOWN);                 // into the icon bar, on its first icon
        assertEquals(6, focused(menu).getId());
        key(menu, Canvas.RIGHT);
        key(menu, Canvas.RIGHT);
        assertEquals(8, focused(menu).getId());
        key(menu, Canvas.LEFT);
        assertEquals(7, focused(menu).getId());
        key(menu, Canvas.DOWN);                 // nothing below: the focus stays
        assertEquals(7, focused(menu).getId());
        assertTrue(events.isEmpty());
        key(menu, Canvas.FIRE);
        assertEquals("[4:7]", events.toString());
        key(menu, Canvas.UP);
        assertEquals(4, focused(menu).getId());
    }

    @Test
    public void touchActsOnPressOnceAndDeferredEventNeedsFrames() throws IOException {
        ItemContainer menu = load("/menumain.menuex");
        Control sound = IoUtil.findWidget(menu, 7);
        press(menu, sound, true);                 // sound: an immediate event on the press, none on the release
        assertEquals("[4:7]", events.toString());
        press(menu, sound, false);
        assertEquals("[4:7]", events.toString());
        touch(menu, IoUtil.findWidget(menu, 4));  // Play: queued until the menu is painted
        assertEquals("[4:7]", events.toString());
        assertEquals(1, paintUntil(menu, "0:4"));
        assertEquals("[4:7, 0:4]", events.toString());
        touch(menu, IoUtil.findWidget(menu, 7));  // the menu waits for its screen to change
        paint(menu);
        assertEquals("[4:7, 0:4]", events.toString());
    }

    @Test
    public void firstKeyAfterTouchOnlyShowsTheFocus() throws IOException {
        ItemContainer menu = load("/menumain.menuex");
        touch(menu, IoUtil.findWidget(menu, 9));
        for (int i = 0; i < 3; i++) paint(menu);
        assertFalse(IoUtil.findWidget(menu, 9).hasFocus());
        key(menu, Canvas.FIRE);
        assertTrue(IoUtil.findWidget(menu, 9).hasFocus());
        assertEquals("[4:9]", events.toString());
        key(menu, Canvas.FIRE);
        assertEquals("[4:9, 4:9]", events.toString());
    }

    @Test
    public void deferredEventWaitsForEveryCursorEffect() throws IOException {
        ItemContainer menu = load("/menumain.menuex");
        Control play = IoUtil.findWidget(menu, 4);
        play.cursor = new Scroller();           // slides the button out to the right edge
        IoUtil.refresh(menu);
        paint(menu);
        touch(menu, play);
        int frames = paintUntil(menu, "0:4");
        assertTrue("event before the slide ended, frame " + frames, frames > 3);
        assertTrue(play.cursor.isDone());
        assertEquals(240, IoUtil.getScreenX(play));
    }

    @Test
    public void genericReaderReadsEveryValueKind() throws IOException {
        byte[] data = {3, 8, 0,                                  // Vector of 8 values
                0,                                               // null
                1, 1,                                            // Boolean
                2, 2, 0, -2, -1, -1, -1, 0x10, 0x27, 0, 0,       // int[] {-2, 10000}, little-endian
                5, 2, 0, 1, 0,                                   // boolean[]
                6, 2, 0, 1, 0, 5, 0, 0, 0, 0, 0,                 // int[][] {{5}, {}}
                4, (byte) 0xF0, 3, -1, -1, 0, 0, 0, 1,           // object 1008 (LinearLayout) and its body
                3, 0, 0,                                         // empty Vector
                1, 0};                                           // Boolean false
        Vector v = (Vector) Deserializer.read(new ByteArrayInputStream(data), MenuObjectFactory.getInstance());
        assertEquals(8, v.size());
        assertNull(v.elementAt(0));
        assertEquals(Boolean.TRUE, v.elementAt(1));
        int[] ints = (int[]) v.elementAt(2);
        assertEquals(-2, ints[0]);
        assertEquals(10000, ints[1]);
        boolean[] flags = (boolean[]) v.elementAt(3);
        assertTrue(flags[0] && !flags[1]);
        int[][] rows = (int[][]) v.elementAt(4);
        assertEquals(5, rows[0][0]);
        assertEquals(0, rows[1].length);
        assertTrue(v.elementAt(5) instanceof LinearLayout);   // its readFrom returns null
        assertEquals(0, ((Vector) v.elementAt(6)).size());
        assertEquals(Boolean.FALSE, v.elementAt(7));

        ByteArrayInputStream in = new ByteArrayInputStream(new byte[] {-1, -1, -1, -1, 4, 0, -48, -96, -47, -125});
        assertEquals(-1, IoUtil.readInt(in, 2));
        assertEquals(65535, IoUtil.readUnsignedInt(in, 2));
        assertEquals("\u0420\u0443", IoUtil.readString(in));  // UTF-8, as the language names
    }

    private ItemContainer load(String name) throws IOException {
        ItemContainer menu = IoUtil.loadMenu(GameCanvas.loadResource(name), 240, 320, 240, 320, false);
        menu.setListener(new Listener() {
            public void onEvent(ChangeEvent e) {
                if ((e.getType() == 0 || e.getType() == 4) && !(e.getSource() instanceof NodeContainer)) {
                    events.addElement(e.getType() + ":" + e.getSource().getId());
                }
            }
        });
        paint(menu);
        return menu;
    }

    private void paint(ItemContainer menu) {
        menu.paint(screen);
    }

    // paints frames until the event arrives; returns how many it took
    private int paintUntil(ItemContainer menu, String event) {
        for (int frame = 1; frame <= 20; frame++) {
            paint(menu);
            if (events.contains(event)) return frame;
        }
        throw new AssertionError(event + " never arrived: " + events);
    }

    private static void key(ItemContainer menu, int action) {
        menu.handleKey(0, action);
    }

    private static void touch(ItemContainer menu, Control c) {
        press(menu, c, true);
        press(menu, c, false);
    }

    // a physical press (down) or release at the control's centre, under the names the screens use
    private static void press(ItemContainer menu, Control c, boolean down) {
        int x = IoUtil.getScreenX(c) + c.getWidth() / 2;
        int y = IoUtil.getScreenY(c) + c.getHeight() / 2;
        if (down) {
            menu.handlePointerReleased(x, y);
        } else {
            menu.handlePointerPressed(x, y);
        }
    }

    private static Control focused(Control c) {
        while (c instanceof ItemContainer && ((ItemContainer) c).getFocusedItem() != null
                && ((ItemContainer) c).getFocusedItem().hasFocus()) {
            c = ((ItemContainer) c).getFocusedItem();
        }
        return c;
    }
}
