/*
 * Checks each pickup's effect by building a level in memory and playing it frame by frame. Each
 * test places items with place, then startItems encodes them as a level stream for SceneManager,
 * and meet or pickUp plays until the pickup's banner (state 17) has come and gone. After that,
 * find and zombie look items up in the display list. The level loads once for the class, and
 * restart resets it and the item list before each test. The canvas is hidden, so only play paints
 * and updates the level. Most tests end by checking that every effect flag has cleared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

// The power-ups (level types 22-29) and the ally (21), picked up through the real GameLevel path: a level of our own
// (the level file's format, read by SceneManager.load) puts the pickup in the car's way and zombies where the effect
// should reach them but the car does not; the test then plays frames as MainGameCanvas does (paint; update in state 3).
public class PowerUpTest {
    /**
     * Type ids used both as element definitions in startItems and as item types in place; find
     * matches ZOMBIE as a Marker type, while the cutter test matches BOX as an element id.
     */
    private static final int ZOMBIE = 10, BOX = 41;
    /**
     * Shared by every test: set once in loadLevel, so each test must leave the level in a state
     * that restart can reset.
     */
    private static MainGameCanvas canvas;
    private static GameLevel world;
    private static Graphics g;
    /**
     * Frame indices at which play saw the state turn into 17; meet clears it. Only its size is
     * read, and with play(1) each index is 0.
     */
    private static Vector banners = new Vector();
    /**
     * Rows of {type, x, level y} for the current test, written out by startItems; a fresh list
     * comes with each restart.
     */
    private Vector items;

    @BeforeClass
    public static void loadLevel() throws Exception {
        canvas = Emulator.start();
        // Waits up to 400 x 50 ms for the game to have a level object and to be past the logo
        // (state above 1) and the language and title screens.
        for (int i = 0; i < 400 && (GameLevel.getInstance() == null || canvas.getGameState() <= 1
                || canvas.getGameState() == 16 || canvas.getGameState() == 24); i++) {
            if (canvas.getGameState() == 16 || canvas.getGameState() == 24) { // the language, then "press a key"
                canvas.keyPressed(-5);
                canvas.keyReleased(-5);
            }
            Thread.sleep(50);
        }
        GameConfig.currentLevel = 1;                                        // level 2: no tutorial
        // State 15 loads the level chosen by currentLevel; the next loop waits up to 10 s for it
        // to leave that state.
        canvas.setGameState(15);
        for (int i = 0; i < 200 && canvas.getGameState() == 15; i++) Thread.sleep(50);
        world = GameLevel.getInstance();
        // An off-screen 240 x 320 surface, the design screen's size, for play to paint into.
        g = Image.createImage(240, 320).getGraphics();
        // the test plays the frames itself: the canvas is not shown, so the game thread does not paint (nor update)
        ZombieRoadrashMidlet.getInstance().getDisplay().setCurrent(new Form(""));
        // Gives the display time to switch away from the canvas before any test plays frames.
        Thread.sleep(100);
    }

    @AfterClass
    public static void leaveToMainMenu() throws Exception {
        // Shows the canvas again so the game thread resumes and can carry out state 14.
        ZombieRoadrashMidlet.getInstance().getDisplay().setCurrent(canvas);
        canvas.setGameState(14);                                      // as "home" does: unload, then the main menu
        for (int i = 0; i < 100 && canvas.getGameState() != 2; i++) Thread.sleep(50);
    }

    @Before
    public void restart() {
        // Resets the level before each test, which also has to clear any effect still running (the
        // shield test depends on it).
        world.startLevel();
        // Play only updates the level in state 3, so each test starts there.
        canvas.setGameState(3);
        items = new Vector();
    }

    // ---- the level: the file format of /zombilevel.rd (see SceneManager.load, SceneElement, Element) ----

    // an item at screen (x, y) when the level starts (design pixels, y counted from the screen's top)
    private void place(int type, int x, int y) {
        // Stored y counts up from the screen's bottom (320 - y), so farther ahead means larger: y
        // = 40 gives 280.
        items.addElement(new int[] {type, x, 320 - y});
    }

    private void startItems() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] custom = {ZOMBIE, 21, 22, 23, 24, 25, 26, 27, 28, 29};
        out.write(0);                                                  // no item linking
        // The number of element definitions: the ten in custom plus the box, 11, in two
        // little-endian bytes.
        le(out, custom.length + 1, 2);
        for (int i = 0; i < custom.length; i++) {
            out.write(custom[i]);
            // Each definition is its type byte, its id in two bytes, two zero two-byte values,
            // then bytes 1 and 0; the box below has one byte more.
            le(out, custom[i], 2); le(out, 0, 2); le(out, 0, 2); out.write(1); out.write(0);
        }
        out.write(2);                                                  // a breakable box (box_1)
        le(out, BOX, 2); le(out, 0, 2); le(out, 0, 2); out.write(1); out.write(1); out.write(0);
        // The placements go into their own buffer because their byte length has to be written
        // before them.
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        // The placement count comes first in the block.
        le(block, items.size(), 2);
        for (int i = 0; i < items.size(); i++) {                      // in the order met: nearest first
            for (int j = i + 1; j < items.size(); j++) {
                // A selection sort done during writing: each pass swaps the smallest remaining
                // level y into position i, so the records go out in ascending y.
                if (((int[]) items.elementAt(j))[2] < ((int[]) items.elementAt(i))[2]) {
                    Object t = items.elementAt(i);
                    items.setElementAt(items.elementAt(j), i);
                    items.setElementAt(t, j);
                }
            }
            int[] it = (int[]) items.elementAt(i);
            // Each record is type, x, y, a 1-based sequence number and a trailing zero byte.
            le(block, it[0], 2); le(block, it[1], 2); le(block, it[2], 2); le(block, i + 1, 2); block.write(0);
        }
        // One block follows, preceded by its size in four bytes.
        le(out, 1, 2);
        le(out, block.size(), 4);
        out.write(block.toByteArray());
        // Loads into slot 0 from memory, replacing the level file's items with the ones placed by
        // this test.
        SceneManager.getInstance().load(0, new ByteArrayInputStream(out.toByteArray()));
    }

    private static void le(ByteArrayOutputStream out, int v, int n) {
        // Writes the n lowest bytes, least significant first; write keeps the low 8 bits, so v =
        // 300, n = 2 gives 44 then 1.
        for (int i = 0; i < n; i++) out.write(v >> (8 * i));
    }

    // plays n frames as MainGameCanvas does; notes the banners (state 17) seen
    private static void play(int n) {
        for (int i = 0; i < n; i++) {
            // The state is read before the frame so that a switch into 17 during this frame can be
            // detected below.
            int state = canvas.getGameState();
            world.paint(g);
            if (state == 3) {
                // No update in other states: during a banner (17) the frame is only painted.
                world.update();
            }
            if (state != 17 && canvas.getGameState() == 17) {
                banners.addElement(new Integer(i));
            }
        }
    }

    private static Element find(int type) {
        Vector list = SceneManager.getInstance().getDisplayList();
        for (int i = 0; i < list.size(); i++) {
            Element e = (Element) list.elementAt(i);
            // Returns the first match or null; callers use null both to wait for an item to appear
            // and to check it was removed.
            if (e.getElement() instanceof Marker && ((Marker) e.getElement()).getType() == type) {
                return e;
            }
        }
        return null;
    }

    // the zombie, once it has come into play
    private static DamageableEntity zombie() {
        // Items only enter the display list as the road reaches them, so this plays up to 60
        // frames for the zombie.
        for (int i = 0; i < 60 && find(ZOMBIE) == null; i++) play(1);
        assertNotNull("zombie not in play", find(ZOMBIE));
        return (DamageableEntity) find(ZOMBIE).getElement();
    }

    private static int carX() {
        // The car's horizontal centre: for x = 100 and width 30, 100 + 15 = 115.
        return world.getPlayer().getX() + (world.getPlayer().getWidth() >> 1);
    }

    private static int carTop() {
        return world.getPlayer().getY();
    }

    // the pickup just above the car's middle; returns once its effect has started (its banner shown and gone)
    private void pickUp(int type) throws Exception {
        // Left edge 12 px left of the car's centre, 40 px above its top, so the car drives
        // straight into it.
        place(type, carX() - 12, carTop() - 40);
        meet(1);
        assertEquals("pickup removed from the road", null, find(type));
    }

    // starts the level and plays until n banners have been shown and gone
    private void meet(int n) throws Exception {
        startItems();
        banners.removeAllElements();
        // Plays up to 150 frames until n banners have started and the last one has ended (state no
        // longer 17).
        for (int i = 0; i < 150 && (banners.size() < n || canvas.getGameState() == 17); i++) play(1);
        assertEquals("banners", n, banners.size());
        assertEquals(3, canvas.getGameState());
    }

    private static void assertCarAsBefore() {
        // Every effect flag off means each effect started in the test has fully run out.
        assertFalse(GameConfig.shieldActive || GameConfig.nitroActive || GameConfig.jetCarActive || GameConfig.airborne || GameConfig.cutterActive);
        assertEquals(3, canvas.getGameState());
    }

    @Test
    public void clusterBombMissilesKillAZombieAheadOffTheCarsLine() throws Exception {
        // 50 px right of the car's centre and near the screen's top, so the car itself does not
        // reach it in the frames played.
        place(ZOMBIE, carX() + 50, 40);
        pickUp(22);
        DamageableEntity z = zombie();
        for (int i = 0; i < 40 && !z.isDead(); i++) play(1);
        assertTrue("missiles missed the zombie", z.isDead());
        assertCarAsBefore();
    }

    @Test
    public void cutterBladesAtTheCarsSidesKillAZombieAndBreakABox() throws Exception {
        CarPoint[] blade = world.getPlayer().getBodyPoints();
        place(ZOMBIE, blade[0].getX() - 26, carTop() - 120);          // overlaps the left blade, not the car
        place(BOX, blade[1].getX() + 2, carTop() - 120);              // overlaps the right blade, not the car
        pickUp(23);
        assertTrue(GameConfig.cutterActive);
        DamageableEntity z = zombie();
        play(30);
        assertTrue("the cutter missed the zombie", z.isDead());
        Vector list = SceneManager.getInstance().getDisplayList();
        for (int i = 0; i < list.size(); i++) {
            assertFalse("box not broken", ((Element) list.elementAt(i)).getElement().getId() == BOX);
        }
        // Two frames past the cutter's duration so that it has switched itself off.
        play(GameConfig.cutterDuration + 2);
        assertCarAsBefore();
    }

    @Test
    public void electricShockStrikesANearbyZombie() throws Exception {
        place(ZOMBIE, carX() + 30, carTop() - 160);
        pickUp(24);
        DamageableEntity z = zombie();
        for (int i = 0; i < 40 && !z.isDead(); i++) play(1);
        assertTrue("no bolt killed the zombie", z.isDead());
        play(GameConfig.electricShockDuration + 2);
        assertCarAsBefore();
    }

    @Test
    public void nitroBoostsTheSpeedAndRunsThroughZombies() throws Exception {
        // Straight ahead but 400 px up, reached only after the boost has begun.
        place(ZOMBIE, carX() - 12, carTop() - 400);
        pickUp(25);
        assertTrue(GameConfig.nitroActive);
        DamageableEntity z = zombie();
        int top = 0;
        // Tracks the highest speed over 60 frames; it must equal boostSpeed exactly.
        for (int i = 0; i < 60; i++) { play(1); top = Math.max(top, GameConfig.getSpeed()); }
        assertEquals("boost speed", GameConfig.boostSpeed, top);
        assertTrue("the zombie in the way was not run down", z.isDead());
        assertEquals("hitting the zombie slowed the car", GameConfig.boostSpeed, GameConfig.getSpeed());
        // Sixty frames beyond the nitro's duration give the speed time to fall back to
        // cruiseSpeed.
        play(GameConfig.nitroDuration + 60);
        assertCarAsBefore();
        assertEquals("back to cruising speed", GameConfig.cruiseSpeed, GameConfig.getSpeed());
    }

    @Test
    public void repairRestoresUpToFortyPercentOfHealthAndNeverMore() throws Exception {
        int total = MemoryStats.getMaxHealth();
        MemoryMonitor.adjust(-total / 2);
        pickUp(26);
        play(60);
        // With total = 1000: half is taken (500 left), repair adds 1000 * 40 / 100 = 400, giving
        // 900.
        assertEquals(total / 2 + total * 40 / 100, MemoryMonitor.getHealth());

        restart();
        MemoryMonitor.adjust(-5);
        // Only 5 below the maximum, so the 400 added would overshoot; health must stop at total.
        pickUp(26);
        play(60);
        assertEquals(total, MemoryMonitor.getHealth());
        assertCarAsBefore();
    }

    @Test
    public void shieldKillsZombiesInsideItAndTheCarIsNotSlowed() throws Exception {
        place(ZOMBIE, carX() + 20, carTop() - 200);                   // inside the shield, beside the car
        pickUp(27);
        assertTrue(GameConfig.shieldActive);
        DamageableEntity z = zombie();
        for (int i = 0; i < 60 && !z.isDead(); i++) play(1);
        assertTrue("the shield did not kill the zombie", z.isDead());
        play(GameConfig.shieldDuration + 2);
        assertCarAsBefore();

        restart();
        pickUp(27);
        // startLevel while the shield is still on has to clear its flag too.
        restart();                                                     // while the shield is on
        assertCarAsBefore();
    }

    @Test
    public void waveFrontKillsAZombieBeforeItNearsTheCar() throws Exception {
        place(ZOMBIE, carX() + 20, carTop() - 300);
        pickUp(28);
        DamageableEntity z = zombie();
        Element e = find(ZOMBIE);
        for (int i = 0; i < 60 && !z.isDead(); i++) play(1);
        assertTrue("the wave did not kill the zombie", z.isDead());
        assertTrue("killed only at the car: " + (e.getY() + e.getOffsetY()),
                e.getY() + e.getOffsetY() + z.getHeight() < carTop() - 40);
        play(GameConfig.transmitterDuration + 2);
        assertCarAsBefore();
    }

    @Test
    public void jetCarCancelsTheCutterFliesOverAZombieAndLands() throws Exception {
        // The cutter is nearest, so it is picked up first; the jet car comes next and must end the
        // cutter.
        place(23, carX() - 12, carTop() - 40);
        place(29, carX() - 12, carTop() - 120);
        place(ZOMBIE, carX() - 12, carTop() - 300);                  // comes under the car while it flies
        meet(2);
        assertTrue(GameConfig.jetCarActive);
        assertFalse("the cancelled cutter's flag stayed on", GameConfig.cutterActive);
        DamageableEntity z = zombie();
        int flying = 0;
        // Plays until the car has been airborne and has landed again, at most 200 frames, counting
        // the frames in the air.
        for (int i = 0; i < 200 && (flying == 0 || GameConfig.airborne); i++) {
            play(1);
            if (GameConfig.airborne) flying++;
        }
        assertTrue("flight too short: " + flying + " frames", flying >= GameConfig.jetCarDuration);
        assertFalse("the flying car hit the zombie", z.isDead());
        // Gone from the display list without dying: the car passed over it.
        assertEquals("the zombie is not past the car", null, find(ZOMBIE));
        assertCarAsBefore();
    }

    @Test
    public void allyJumpsOnTheCarAndShootsZombiesUntilHisTimeIsUpButIsRemovedIfRunOver() throws Exception {
        place(21, carX() + 40, carTop() - 60);                        // beside the car's path
        place(ZOMBIE, carX() + 60, carTop() - 420);
        meet(1);                                                       // his banner: he jumps
        Element ally = find(21);
        play(30);
        // After 30 frames the ally's x must be within 4 px of the car's centre.
        assertTrue("not on the car: " + (ally.getX() + ally.getOffsetX()) + " car " + carX(),
                Math.abs(ally.getX() + ally.getOffsetX() - carX()) < 4);
        DamageableEntity z = zombie();
        for (int i = 0; i < 80 && !z.isDead(); i++) play(1);
        assertTrue("the ally did not shoot the zombie", z.isDead());
        // Waits up to the ally's duration plus 60 frames for him to leave.
        for (int i = 0; i < GameConfig.allyDuration + 60 && find(21) != null; i++) play(1);
        assertEquals("still on the car after his time", null, find(21));

        restart();
        // cruiseSpeed shifted left 14 bits (times 16384) holds the car at cruising speed for the
        // run-over case.
        GameConfig.setFixedSpeed(GameConfig.cruiseSpeed << 14);          // at cruising speed
        place(21, carX() - 12, carTop() - 100);                       // in the car's way
        startItems();
        banners.removeAllElements();
        for (int i = 0; i < 20 && (ally = find(21)) == null; i++) play(1);
        // Plays up to 40 frames until the ally is no longer drawn.
        for (int i = 0; i < 40 && ally.getElement().isDrawable(); i++) play(1);
        assertFalse("run-over ally still on the road", ally.getElement().isDrawable());
        assertEquals("run-over ally showed his banner", 0, banners.size());
    }
}
