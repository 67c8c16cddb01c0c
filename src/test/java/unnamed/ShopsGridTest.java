/*
 * Drives the level grid and both shops through the emulator's buttons and screen touches, then
 * checks the game state, the current level, the coins and the saved records after each step. Each
 * test seeds the records it reads and reaches the main menu through Screens. tapLevel finds a grid
 * cell's position from the grid's private layout fields, and tapItem scrolls a shop's carousel
 * until the wanted item is on screen before touching it. The gun-shop test ends by hiding the
 * canvas and painting frames itself to time the rifle's shots.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.device.impl.ButtonName;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

// The level grid, the car shop and the gun shop, entered and left as MainGameCanvas joins them.
public class ShopsGridTest {

    // a touch on level cell i of the grid's current page (3 x 2 cells)
    private static void tapLevel(PagerView grid, int i) throws Exception {
        // Cell pitch: a box image's size plus the gap between cells.
        int w = GameConfig.levelBoxImage.getImage().getWidth() + ((Integer) Screens.field(grid, "gapX")).intValue();
        int h = GameConfig.levelBoxImage.getImage().getHeight() + ((Integer) Screens.field(grid, "gapY")).intValue();
        // i % 6 keeps the index within one page of six; % 3 gives the column and / 3 the row. For
        // i = 4 that is column 1, row 1, so x = originX + w + 5 and y = originY + h + 5. The 5
        // lands inside the cell rather than on its edge.
        int x = ((Integer) Screens.field(PagerView.class, "originX")).intValue() + (i % 6 % 3) * w + 5;
        int y = ((Integer) Screens.field(PagerView.class, "originY")).intValue() + (i % 6 / 3) * h + 5;
        Screens.tap(x, y);
    }

    // the arrows bring the item holding the control into the shop's carousel (one tap slides one item), then a touch on it
    private static void tapItem(ItemContainer shop, int id) throws Exception {
        // Widget 3 is the carousel; its width bounds the visible item positions.
        ItemContainer carousel = (ItemContainer) IoUtil.findWidget(shop, 3);
        Control control = IoUtil.findWidget(shop, id);
        // At most four arrow taps, and only while the control's screen x lies outside 0 to the
        // carousel's width.
        for (int k = 0; k < 4 && (IoUtil.getScreenX(control) < 0 || IoUtil.getScreenX(control) >= carousel.getWidth()); k++) {
            int x = IoUtil.getScreenX(control);
            // Widget 16 when the item is off to the left, 18 when it is off to the right.
            Screens.tap(IoUtil.findWidget(shop, x < 0 ? 16 : 18));
            // Waits up to 3 s for the slide to finish and the item's x to change before judging
            // again.
            for (int i = 0; i < 60 && (ItemContainer.autoScrolling || IoUtil.getScreenX(control) == x); i++) {
                Thread.sleep(50);
            }
        }
        Screens.tap(control);
    }

    private static boolean flag(Object shop, String name) throws Exception {
        return ((Boolean) Screens.field(shop, name)).booleanValue();
    }

    @Test
    public void gridStartsUnlockedLevelsOnly() throws Exception {
        // Three levels unlocked; the medal record holds one character per level.
        Screens.setRecord("challange", "3");
        Screens.setRecord("medaltype", "3210");
        MainGameCanvas canvas = Screens.mainMenu();
        ItemContainer menu = ((MainMenuScreen) Screens.field(canvas, "mainMenuScreen")).menu;
        PagerView grid = canvas.levelGridScreen.list;
        assertEquals(3, PagerView.unlocked);
        assertEquals("3210", grid.medalTypes.toString());

        grid.selected = 0;                                               // the grid opens on its first page
        Screens.tap(IoUtil.findWidget(menu, 6));                        // Challenges
        Screens.waitFor(10);
        GameConfig.currentLevel = 0;
        tapLevel(grid, 4);                                               // locked: selected, nothing starts
        // The right soft key starts nothing on a locked cell: the state stays 10 and currentLevel
        // stays 0.
        Screens.press(ButtonName.SOFT2);
        assertEquals(10, canvas.getGameState());
        assertEquals(0, GameConfig.currentLevel);

        tapLevel(grid, 2);                                               // unlocked: the car shop, for level 3
        Screens.waitFor(22);
        // Cell 2 is the third level, so currentLevel is 2 counting from 0.
        assertEquals(2, GameConfig.currentLevel);
        canvas.setGameState(10);
        grid.selected = 0;
        Screens.press(ButtonName.DOWN);                                  // the screen is turned: DOWN is right
        Screens.press(ButtonName.SELECT);
        Screens.waitFor(22);
        // DOWN moved the selection from cell 0 to cell 1, so level index 1 is chosen.
        assertEquals(1, GameConfig.currentLevel);
        canvas.setGameState(10);
        Screens.press(ButtonName.SOFT1);                                 // back to the menu
        Screens.waitFor(2);
    }

    @Test
    public void carShopBuysUsesAndRefuses() throws Exception {
        Screens.setRecord("cars", "2000");
        // Makes the shop read the record just written instead of a value kept from an earlier
        // test.
        CarShop.findCarInUse();                                        // the shop reads its record again
        MainGameCanvas canvas = Screens.mainMenu();
        GameConfig.coins = 1500;
        canvas.setGameState(22);
        Screens.shown();
        CarShop shop = (CarShop) Screens.field(canvas, "carShop");
        ItemContainer menu = CarShop.getMenu(shop);

        tapItem(menu, 54);                                               // the jeep, 1000 coins
        // 1500 - 1000 = 500 coins left after the jeep.
        assertEquals(500, GameConfig.coins);
        assertEquals("1200", Screens.record("cars"));

        tapItem(menu, 66);                                               // 2000: not enough coins
        assertTrue(flag(shop, "dialogOpen"));
        assertEquals(500, GameConfig.coins);
        Screens.tap(IoUtil.findWidget((ItemContainer) Screens.field(shop, "dialog"), 4));   // OK
        for (int i = 0; i < 40 && flag(shop, "dialogOpen"); i++) {
            Thread.sleep(50);
        }
        assertFalse(flag(shop, "dialogOpen"));

        tapItem(menu, 19);                                               // the owned basic car: in use again
        assertEquals("2100", Screens.record("cars"));
        Screens.press(ButtonName.SOFT2);                                 // next: the gun shop; the coins are kept
        Screens.waitFor(23);
        Screens.shown();
        // The coins are saved under xpKey on leaving the car shop.
        assertEquals("500", Screens.record(MainGameCanvas.xpKey));
    }

    @Test
    public void gunShopBuysRefusesAndPlays() throws Exception {
        Screens.setRecord("guns", "2000");
        GunShop.findGunInUse();
        MainGameCanvas canvas = Screens.mainMenu();
        GameConfig.coins = 1000;
        GameConfig.currentLevel = 1;
        canvas.setGameState(23);
        Screens.shown();
        GunShop shop = (GunShop) Screens.field(canvas, "gunShop");
        ItemContainer menu = GunShop.getMenu(shop);

        tapItem(menu, 54);                                               // the rifle, 400 coins
        // 1000 - 400 = 600 after the rifle.
        assertEquals(600, GameConfig.coins);
        assertEquals("1200", Screens.record("guns"));

        tapItem(menu, 78);                                               // 2000: not enough coins
        assertTrue(flag(shop, "dialogOpen"));
        Screens.tap(IoUtil.findWidget((ItemContainer) Screens.field(shop, "dialog"), 4));
        for (int i = 0; i < 40 && flag(shop, "dialogOpen"); i++) {
            Thread.sleep(50);
        }
        assertFalse(flag(shop, "dialogOpen"));
        // A refused purchase leaves the record as it was.
        assertEquals("1200", Screens.record("guns"));

        Screens.press(ButtonName.SOFT2);                                 // play: level 2 loads
        Screens.waitFor(15);
        // Waits up to 10 s for the level to finish loading.
        for (int i = 0; i < 200 && canvas.getGameState() == 15; i++) {
            Thread.sleep(50);
        }
        assertEquals("600", Screens.record(MainGameCanvas.xpKey));

        // the rifle in use fires every 10 frames (the pistol every 12), the test painting the frames
        Screens.waitFor(3);
        Display display = ZombieRoadrashMidlet.getInstance().getDisplay();
        // Hides the canvas so the game thread stops painting and only the test's paint calls
        // advance frames.
        display.setCurrent(new Form(""));
        Thread.sleep(100);
        Graphics screen = Image.createImage(320, 240).getGraphics();
        canvas.paint(screen);                                            // hidden, the game paused: resume
        // A touch at device point (183, 120) on the turned 320 x 240 screen, where the resume
        // control is expected; the next paint must leave the game in state 3.
        canvas.pointerPressed(320 - 137, 120);
        canvas.pointerReleased(320 - 137, 120);
        canvas.paint(screen);
        assertEquals(3, canvas.getGameState());
        // Holding the fire key keeps the gun shooting on its own timer.
        canvas.keyPressed(Canvas.KEY_NUM5);
        int last = -1;
        for (int frame = 0, shots = 0; shots < 3; frame++) {
            canvas.paint(screen);
            // A frame where elapsedTime is 0 is counted as a shot. Shots at frames 0, 10 and 20
            // give gaps of 10, and the loop fails if three shots do not come within 40 frames.
            if (MemoryMonitor.elapsedTime == 0) {
                if (shots++ > 0) assertEquals("frames between shots", 10, frame - last);
                last = frame;
            }
            assertTrue("no shot", frame < 40);
        }
        canvas.keyReleased(Canvas.KEY_NUM5);
        // Shows the canvas again and returns to the main menu for the tests that follow.
        display.setCurrent(canvas);
        canvas.setGameState(14);
        Screens.waitFor(2);
    }
}
