package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

// The rules the screens rest on: a won level unlocks the next and saves its stars; Collision's geometry and angles.
public class ProgressTest {

    // the car's health as a share of its maximum: 80 % and more earn 3 stars, 40 % 2, 20 % 1
    private static void health(int percent) {
        // Adjusts by the difference, so health ends at the share asked for. For example, with a
        // maximum of 200, health 150 and 50 %, it adjusts by -50.
        MemoryMonitor.adjust(MemoryStats.getMaxHealth() * percent / 100 - MemoryMonitor.getHealth());
    }

    // the level-complete state, entered as the car does at the finish line (unseen: no level is loaded to draw)
    private static void win(MainGameCanvas canvas, int level, int percent) throws Exception {
        GameConfig.currentLevel = level;
        health(percent);
        canvas.setGameState(9);
    }

    @Test
    public void winsUnlockAndSaveStars() throws Exception {
        // "challange" holds the count of unlocked levels; "medaltype" holds one star digit per
        // level.
        Screens.setRecord("challange", "1");
        Screens.setRecord("medaltype", "0");
        MainGameCanvas canvas = Screens.mainMenu();
        Display display = ZombieRoadrashMidlet.getInstance().getDisplay();
        display.setCurrent(new Form(""));
        try {
            win(canvas, 0, 100);
            win(canvas, 1, 50);
            // From 1: winning level 0 makes it 2, and winning level 1 makes it 3.
            assertEquals("3", Screens.record("challange"));
            // 100 % gives level 0 three stars and 50 % gives level 1 two, and the newly unlocked
            // level 3 is added as 0.
            assertEquals("320", Screens.record("medaltype"));
            win(canvas, 0, 25);                                          // a replay unlocks nothing, adds no level
            assertEquals(3, PagerView.unlocked);
            // The first digit is masked, so only the untouched tail is checked.
            assertEquals("?20", "?" + Screens.record("medaltype").substring(1));

            // All 30 levels unlocked; winning level 29 must not make it 31.
            Screens.setRecord("challange", "30");                       // the last level keeps its stars too
            Screens.setRecord("medaltype", "000000000000000000000000000000");
            // State 14 reloads the progress records just written.
            canvas.setGameState(14);
            Screens.waitFor(2);
            win(canvas, 29, 90);
            assertEquals(30, PagerView.unlocked);
            assertEquals('3', Screens.record("medaltype").charAt(29));
            assertEquals(29, canvas.levelGridScreen.list.selected);             // the grid stays on a real level
        } finally {
            display.setCurrent(canvas);
        }
        // Reloads again, now that the canvas is shown, so the grid reads the saved stars.
        canvas.setGameState(14);                                        // the grid shows what was saved
        Screens.waitFor(2);
        assertEquals('3', canvas.levelGridScreen.list.medalTypes.charAt(29));
    }

    @Test
    public void anglesAndSines() {
        int[] degrees = { 0, 30, 90, 150, 180, 270, -90, 450 };
        // Sines scaled by 16384: sin 30 = 0.5 gives 8192. -90 and 450 wrap to 270 and 90.
        int[] sines = { 0, 8192, 16384, 8192, 0, -16384, -16384, 16384 };
        for (int i = 0; i < degrees.length; i++) {
            assertEquals("sin " + degrees[i], sines[i], Collision.sin(degrees[i]));
        }
        assertEquals(-16384, Collision.cos(180));
        // directions with y growing downwards: right 0, down 90, left 180, up 270
        assertEquals(0, Collision.angleBetween(5, 5, 15, 5));
        assertEquals(90, Collision.angleBetween(5, 5, 5, 15));
        assertEquals(180, Collision.angleBetween(5, 5, -5, 5));
        assertEquals(270, Collision.angleBetween(5, 5, 5, -5));
        // Up and left with y growing downwards lies between left (180) and up (270).
        assertEquals(225, Collision.angleBetween(0, 0, -7, -7));
        // one step the short way round a ring of 8
        assertEquals(1, Collision.stepToward(0, 3, 8));
        assertEquals(7, Collision.stepToward(0, 5, 8));
        assertEquals(0, Collision.stepToward(7, 0, 8));
    }

    @Test
    public void rectanglesAndScale() {
        // The top-left corner counts as inside.
        assertTrue(Collision.isInside(10, 20, 30, 40, 10, 20));
        assertFalse(Collision.isInside(10, 20, 30, 40, 40, 30));          // the right edge is outside
        assertTrue(Collision.intersects(0, 0, 10, 10, 9, 9, 10, 10));
        assertFalse(Collision.intersects(0, 0, 10, 10, 10, 0, 10, 10));   // touching is not overlapping
        // (3, 4) is 5 from (0, 0), so a range of 5 reaches it and 4 does not.
        assertTrue(Collision.inRange(0, 0, 5, 3, 4));
        assertFalse(Collision.inRange(0, 0, 4, 3, 4));
        // 20 raised by 25 % is 25; lowered by 25 % it is 15.
        assertEquals(25, Collision.scale(20, 25));
        assertEquals(15, Collision.scale(20, -25));
    }
}
