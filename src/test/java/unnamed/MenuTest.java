package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

// Menus read through the real loader (IoUtil.loadMenu on the shipped .menuex files, 240x320 design on a
// 240x320 screen) and driven as the screens drive them: a physical touch press goes to handlePointerReleased,
// the release to handlePointerPressed, keys arrive as game actions of the design orientation.
public class MenuTest {
    private final Vector events = new Vector();   // "type:id" of the leaf controls' type 0 and 4 events
    private Graphics screen;

    // The game runs in this JVM and its menus share the event queue: hide it (a hidden canvas is not painted)
    // once it has finished starting or loading, and show it again afterwards.
    @BeforeClass
    public static void hideGame() throws InterruptedException {
        MainGameCanvas canvas = Emulator.start();
        // Waits up to 300 x 50 ms, that is 15 s, for loading to end.
        for (int i = 0; i < 300 && isLoading(canvas); i++) Thread.sleep(50);
        // An empty Form replaces the canvas, so the game no longer paints or takes events.
        ZombieRoadrashMidlet.getInstance().getDisplay().setCurrent(new Form(""));
        // Gives the event thread time to switch screens.
        Thread.sleep(100);
    }

    private static boolean isLoading(MainGameCanvas canvas) {
        int state = canvas.getGameState();
        // The loading states: anything below 2, states 14, 15 and 21, and state 16 until stepIndex
        // returns to 0.
        return state < 2 || state == 14 || state == 15 || state == 21 || state == 16 && canvas.stepIndex != 0;
    }

    @AfterClass
    public static void showGame() {
        ZombieRoadrashMidlet.getInstance().getDisplay().setCurrent(MainGameCanvas.getInstance());
    }

    @Before
    public void keyMode() {
        // Static and shared, so it is reset before every test.
        Env.touchMode = false;
        // A fresh 240x320 target for every test.
        screen = Image.createImage(240, 320).getGraphics();
    }

    @Test
    public void loaderReadsMenusAndAnimationLibrary() throws IOException {
        // design positions and sizes scale to the screen (here twice the design size)
        Control play = IoUtil.findWidget(IoUtil.loadMenu(GameCanvas.loadResource("/menumain.menuex"), 240, 320, 480, 640, false), 4);
        // Doubled from the design's x 70, y 150 and width 100.
        assertEquals(140, IoUtil.getScreenX(play));
        assertEquals(300, IoUtil.getScreenY(play));
        assertEquals(200, play.getWidth());

        ItemContainer menu = load("/menumain.menuex");
        // Id 0 is the root container itself.
        assertSame(menu, IoUtil.findWidget(menu, 0));
        assertNull(IoUtil.findWidget(menu, 1234));
        assertTrue(IoUtil.findWidget(menu, 7) instanceof MenuComponent);
        assertTrue("Play is deferred", IoUtil.findWidget(menu, 4).isDeferred());
        assertFalse("credits act at once", IoUtil.findWidget(menu, 9).isDeferred());
        // every id its screen and listener look up, of the class they cast it to (T MenuText, C ItemContainer,
        // M MenuComponent)
        lookups("/menumain.menuex", "M7 4 6 8 9");
        lookups("/menuingame.menuex", "M4 1 3 5");
        lookups("/menuwin.menuex", "T8 C0 C1 C2 3 4 5");
        lookups("/menulose.menuex", "T6 C1 2 3");
        lookups("/facebook.menuex", "2 3");
        lookups("/lang_selection.menuex", "T4 T7 T10 T13 T19 C6 2 5 8 11 17");
        // Ids both shop menus share; the car shop adds its own texts.
        String shop = "T15 T17 T55 T67 T79 T19 T54 T66 T78 C3 C14 7 46 58 70 16 18 42 43";
        lookups("/shopcarmenu.menuex", shop + " T8 T10 T12 T48 T50 T52 T60 T62 T64 T72 T74 T76");
        lookups("/shopgunmenu.menuex", shop);
        lookups("/notenoughcoin.menuex", "T3 T4");

        ItemList library = AnimationLoader.load(GameCanvas.loadResource("/powers_effect.effect"));
        assertTrue(library.getCopy(19) instanceof Animation);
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
        // The focus moves to the nearest control in the key's direction.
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
        // FIRE on the sound control sends type 4 at once.
        assertEquals("[4:7]", events.toString());
        key(menu, Canvas.UP);
        assertEquals(4, focused(menu).getId());
    }

    @Test
    public void touchActsOnPressOnceAndDeferredEventNeedsFrames() throws IOException {
        ItemContainer menu = load("/menumain.menuex");
        Control sound = IoUtil.findWidget(menu, 7);
        // Under the screens' names, handlePointerReleased takes the physical press.
        press(menu, sound, true);                 // sound: an immediate event on the press, none on the release
        assertEquals("[4:7]", events.toString());
        press(menu, sound, false);
        assertEquals("[4:7]", events.toString());
        touch(menu, IoUtil.findWidget(menu, 4));  // Play: queued until the menu is painted
        assertEquals("[4:7]", events.toString());
        assertEquals(1, paintUntil(menu, "0:4"));
        assertEquals("[4:7, 0:4]", events.toString());
        // After Play's deferred event, the menu ignores touches until its screen changes.
        touch(menu, IoUtil.findWidget(menu, 7));  // the menu waits for its screen to change
        paint(menu);
        assertEquals("[4:7, 0:4]", events.toString());
    }

    @Test
    public void swipeOnShopCarouselSnapsToNextPanel() throws IOException {
        ItemContainer shop = load("/shopcarmenu.menuex");
        ItemContainer carousel = (ItemContainer) IoUtil.findWidget(shop, 3);
        carousel.setSelectionMode(true);
        IoUtil.refresh(shop);
        paint(shop);
        // The physical press, 80 px of drag to the left, then the release; the carousel snaps one
        // 240-wide panel on.
        shop.handlePointerReleased(120, 100);     // press, drag 80 to the left, release
        for (int x = 100; x >= 40; x -= 20) shop.handlePointerDragged(x, 100);
        shop.handlePointerPressed(40, 100);
        for (int i = 0; i < 10; i++) paint(shop);
        assertEquals(240, carousel.getScrollX());
        assertEquals(91, carousel.getFocusedItem().getId());
    }

    @Test
    public void selectionModeCentresTheSelectedIconAndStops() throws IOException {
        ItemContainer menu = load("/menumain.menuex");
        // Centring the second icon gives x = (240 - 40) / 2 = 100.
        ItemContainer bar = (ItemContainer) IoUtil.findWidget(menu, 30);   // 40 wide icons in a 240 wide bar
        bar.setSelectionMode(true);
        key(menu, Canvas.DOWN);
        key(menu, Canvas.RIGHT);                  // selects the second icon
        for (int i = 0; i < 10; i++) paint(menu);
        for (int i = 0; i < 3; i++) {             // centred, and it stays there
            paint(menu);
            assertEquals(100, IoUtil.getScreenX(IoUtil.findWidget(menu, 7)));
            // The flag clears once the bar has stopped, which lets keys through again.
            assertFalse("keys blocked", ItemContainer.autoScrolling);
        }
        assertEquals(7, focused(menu).getId());
        bar.setSelectionMode(false);              // turned off, the bar stays where it is put
        bar.setScrollX(0);
        for (int i = 0; i < 5; i++) paint(menu);
        assertEquals(0, bar.getScrollX());
    }

    @Test
    public void firstKeyAfterTouchOnlyShowsTheFocus() throws IOException {
        ItemContainer menu = load("/menumain.menuex");
        // The touch already sends 4:9; after it no control shows focus.
        touch(menu, IoUtil.findWidget(menu, 9));
        for (int i = 0; i < 3; i++) paint(menu);
        assertFalse(IoUtil.findWidget(menu, 9).hasFocus());
        // The first FIRE only shows the focus again and sends nothing.
        key(menu, Canvas.FIRE);
        assertTrue(IoUtil.findWidget(menu, 9).hasFocus());
        assertEquals("[4:9]", events.toString());
        key(menu, Canvas.FIRE);
        assertEquals("[4:9, 4:9]", events.toString());
    }

    @Test
    public void deferredEventWaitsForEveryExitEffect() throws IOException {
        ItemContainer menu = load("/menumain.menuex");
        Control play = IoUtil.findWidget(menu, 4);
        play.exitEffect = new Scroller();           // slides the button out to the right edge
        IoUtil.refresh(menu);
        paint(menu);
        touch(menu, play);
        int frames = paintUntil(menu, "0:4");
        // Play's event waits for its slide to finish, which takes more than 3 frames.
        assertTrue("event before the slide ended, frame " + frames, frames > 3);
        assertTrue(play.exitEffect.isDone());
        // The slide ends at the right edge, x 240.
        assertEquals(240, IoUtil.getScreenX(play));
    }

    @Test
    public void slideDownEndsBelowTheScreen() throws IOException {
        ItemContainer menu = load("/menumain.menuex");
        Control play = IoUtil.findWidget(menu, 4);
        Scroller slide = new Scroller();
        slide.readFrom(new ByteArrayInputStream(new byte[] {2, 0, 5, 0, 0, 0, 0, 0}));   // down, in 5 ticks, to the screen edge
        play.exitEffect = slide;
        IoUtil.refresh(menu);
        paint(menu);
        touch(menu, play);
        paintUntil(menu, "0:4");
        assertTrue("stopped at " + IoUtil.getScreenY(play), IoUtil.getScreenY(play) >= 320);
    }

    @Test
    public void gridAndLinearLayoutsPlaceEveryChild() throws IOException {
        ItemContainer bar = (ItemContainer) IoUtil.findWidget(load("/menumain.menuex"), 30);   // 4 icons, 240 x 80
        GridLayout grid = new GridLayout();       // 2 x 1 cells, the second flagged off, the first centred
        grid.readFrom(new ByteArrayInputStream(new byte[] {2, 1, 0, 0, 5, 2, 0, 1, 0, 6, 1, 0, 2, 0, 1, 0, 0, 0, 1, 0, 0, 0}));
        grid.layout(bar);                     // the icons without a free cell go to the last one
        // Two 120-wide cells, with the 40-wide icon centred at (120 - 40) / 2 = 40; icon 3
        // overflows into the second cell at 120 + 40 = 160.
        assertEquals(40, bar.getChild(0).getX());
        assertEquals(160, bar.getChild(3).getX());
        grid.readFrom(new ByteArrayInputStream(new byte[] {2, 1, 6, 1, 0, 2, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0}));
        grid.layout(bar);                     // read again, the two cells merged into one
        // One 240 x 80 cell: x = (240 - 40) / 2 = 100 and y = (80 - 40) / 2 = 20.
        assertEquals(100, bar.getChild(0).getX());
        assertEquals(20, bar.getChild(0).getY());

        TabPane page = new TabPane(60);           // a container of one child: its page body
        page.body = (ItemContainer) IoUtil.findWidget(load("/notenoughcoin.menuex"), 1);   // 220 x 150
        page.setWidth(240);
        page.setHeight(320);
        for (byte orientation = 0; orientation < 2; orientation++) {   // centred, equal distribution
            LinearLayout2 line = new LinearLayout2();
            line.readFrom(new ByteArrayInputStream(new byte[] {orientation, 2, 2, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0}));
            page.body.setPosition(0, 0);
            line.layout(page);
            // Centred: (240 - 220) / 2 = 10 and (320 - 150) / 2 = 85, the same in both
            // orientations.
            assertEquals(10, page.body.getX());
            assertEquals(85, page.body.getY());
        }
    }

    @Test
    public void tabHeadersTakeLeftAndRight() throws Exception {
        TabControl tabs = new TabControl(50);
        tabs.setFocused(true);                    // no tabs yet
        ItemContainer first = (ItemContainer) IoUtil.findWidget(load("/menumain.menuex"), 30);
        ItemContainer second = (ItemContainer) IoUtil.findWidget(load("/menuwin.menuex"), 2);
        Vector panes = new Vector();
        for (int i = 0; i < 2; i++) {
            TabPane pane = new TabPane(51 + i);
            pane.body = i == 0 ? first : second;
            panes.addElement(pane);
        }
        // The tab panes are set through reflection on the private items field.
        Field items = TabControl.class.getDeclaredField("items");
        items.setAccessible(true);
        items.set(tabs, panes);
        tabs.layout();                            // the headers have the focus, the first tab is shown
        assertTrue(tabs.handleKey(0, Canvas.RIGHT));
        assertTrue(tabs.handleKey(0, Canvas.DOWN));
        assertTrue(second.hasFocus());
        assertTrue(tabs.handleKey(0, Canvas.LEFT));   // nothing left of the first icon: back to the headers, first tab
        assertTrue(tabs.handleKey(0, Canvas.DOWN));
        assertTrue(first.hasFocus());

        tabs.setSelected(-1, false);              // no tab selected, as the data may say
        tabs.layout();
        tabs.setFocused(true);
        // With no tab selected there is no body to move DOWN into.
        assertFalse(tabs.handleKey(0, Canvas.DOWN));
        assertTrue(tabs.handleKey(0, Canvas.RIGHT));
    }

    @Test
    public void flagSettersTakeFalse() throws IOException {
        Control play = IoUtil.findWidget(load("/menumain.menuex"), 4);
        play.markLaidOut(true);
        play.markLaidOut(false);
        assertFalse("to be laid out again", play.isLaidOut());

        Indicator star = new Indicator(new MainMenu(), 120);   // a star of the level-won screen
        star.setActive(true);
        star.setEarned(true);
        star.paint(screen);
        // The star counts up once while it is both active and earned.
        assertEquals(1, star.getCount());
        star.setEarned(false);                 // the fill stops
        star.paint(screen);
        assertEquals(1, star.getCount());
        star.setActive(false);
        assertFalse(star.isActive());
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
        // The first two FF bytes read as -1 signed; the next two as 65535 unsigned; then a u16
        // length of 4 and 4 UTF-8 bytes.
        assertEquals(-1, IoUtil.readInt(in, 2));
        assertEquals(65535, IoUtil.readUnsignedInt(in, 2));
        assertEquals("\u0420\u0443", IoUtil.readString(in));  // UTF-8, as the language names
    }

    private void lookups(String name, String ids) throws IOException {
        ItemContainer menu = load(name);
        String[] list = ids.split(" ");
        for (int i = 0; i < list.length; i++) {
            char kind = list[i].charAt(0);
            // A leading letter names the expected class; a bare number only has to exist.
            Control c = IoUtil.findWidget(menu, Integer.parseInt(Character.isDigit(kind) ? list[i] : list[i].substring(1)));
            assertTrue(name + " " + list[i], c != null && (Character.isDigit(kind) || kind == 'T' && c instanceof MenuText
                    || kind == 'C' && c instanceof ItemContainer || kind == 'M' && c instanceof MenuComponent));
        }
    }

    private ItemContainer load(String name) throws IOException {
        ItemContainer menu = IoUtil.loadMenu(GameCanvas.loadResource(name), 240, 320, 240, 320, false);
        menu.setListener(new Listener() {
            public void onEvent(ChangeEvent e) {
                // Containers' events are left out, so only leaf controls are recorded.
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
        // Gives up after 20 frames.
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
        // Aims at the control's centre in screen coordinates.
        int x = IoUtil.getScreenX(c) + c.getWidth() / 2;
        int y = IoUtil.getScreenY(c) + c.getHeight() / 2;
        if (down) {
            menu.handlePointerReleased(x, y);
        } else {
            menu.handlePointerPressed(x, y);
        }
    }

    private static Control focused(Control c) {
        // Descends only while the focused child really has the focus.
        while (c instanceof ItemContainer && ((ItemContainer) c).getFocusedItem() != null
                && ((ItemContainer) c).getFocusedItem().hasFocus()) {
            c = ((ItemContainer) c).getFocusedItem();
        }
        return c;
    }
}
