package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

// Playing a level as a user does: MainGameCanvas loads it (state 15, its run loop), then the test paints the frames as
// the device would (MainGameCanvas.paint: the rotated 240 x 320 screen; the world moves in states 20 and 3) and sends
// keys and touches in device coordinates. The canvas is hidden meanwhile, so that only the test paints it.
public class PlayTest {
    private static final int TREE = 1, PAIR = 32, BOX = 41, ZOMBIE = 10, HANGER = 18, CUTTER = 23;
    private static MainGameCanvas canvas;
    private static Graphics screen;
    private static boolean loaded;

    @BeforeClass
    public static void reachTheMenu() throws Exception {
        canvas = Emulator.start();
        // Waits up to 200 x 50 ms = 10 s for the logos.
        for (int i = 0; i < 200 && canvas.getGameState() < 2; i++) Thread.sleep(50);          // the logos
        for (int i = 0; i < 200 && (canvas.getGameState() == 24 || canvas.getGameState() == 16); i++) {
            canvas.keyPressed(-5);                                     // language, then "press a key"
            canvas.keyReleased(-5);
            Thread.sleep(50);
        }
        if (canvas.getGameState() != 2) {                             // left elsewhere by other tests: home
            canvas.setGameState(14);
            for (int i = 0; i < 200 && canvas.getGameState() != 2; i++) Thread.sleep(20);
        }
        // Showing a Form hides the canvas, so only the test paints it. The sleep gives the display
        // time to switch.
        ZombieRoadrashMidlet.getInstance().getDisplay().setCurrent(new Form(""));
        Thread.sleep(100);
        // The off-screen image is in device orientation, 320 wide by 240 high.
        screen = Image.createImage(320, 240).getGraphics();
    }

    @AfterClass
    public static void goHome() throws Exception {
        canvas.setGameState(14);
        for (int i = 0; i < 200 && canvas.getGameState() != 2; i++) Thread.sleep(20);
        // Puts the canvas back on the display for any later tests.
        ZombieRoadrashMidlet.getInstance().getDisplay().setCurrent(canvas);
    }

    // ---- playing ----

    // loads level n as the gun shop's play does; returns the loading bar's steps seen
    private static Vector load(int n) throws Exception {
        GameConfig.currentLevel = n;
        canvas.setGameState(15);
        // This lets tests that only need the level model skip loading if some earlier test already
        // loaded a level.
        loaded = true;
        Vector bar = new Vector();
        // The canvas is hidden, so these paints drive the loading. The bar's steps are kept in the
        // order first seen, with no repeats. The wait is capped at 400 frames.
        for (int i = 0; i < 400 && canvas.getGameState() == 15; i++) {
            canvas.paint(screen);
            Integer step = new Integer(canvas.stepIndex);
            if (!bar.contains(step)) bar.addElement(step);
            Thread.sleep(5);
        }
        return bar;
    }

    // paints frames until the game is in state (at most max frames); returns how many
    private static int playUntil(int state, int max) {
        int i = 0;
        for (; i < max && canvas.getGameState() != state; i++) canvas.paint(screen);
        // This fails the test when the state was not reached within max frames.
        assertEquals("state after " + i + " frames", state, canvas.getGameState());
        return i;
    }

    private static void play(int frames) {
        for (int i = 0; i < frames; i++) canvas.paint(screen);
    }

    private static void key(int code) {
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    // touches the 240 x 320 game screen at (x, y): the device shows it turned a quarter to the right
    private static void touch(int x, int y) {
        // The device shows the game screen turned a quarter, so game (x, y) becomes device (320 -
        // y, x). For example, the shoot button at (213, 160) is sent as (160, 213).
        canvas.pointerPressed(320 - y, x);
    }

    private static void lift(int x, int y) {
        canvas.pointerReleased(320 - y, x);
    }

    private static CarDrivingState car() {
        return GameLevel.getInstance().getPlayer();
    }

    private static int carMiddle() {
        return car().getX() + (car().getWidth() >> 1);
    }

    // ---- a road of our own, in the level file's format (see /work/gen/level/gen.py) ----

    // the file: a scenery tree (id 1, image tree_1), a tree-and-bush pair (group id 32), a box (41, breakable),
    // the zombies 10 and 18 and the cutter (23), then the given blocks; item = {type, x, y up the road}
    private static byte[] file(int[][][] blocks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] custom = {ZOMBIE, HANGER, CUTTER};
        out.write(0);                                                  // no item linking
        le(out, 4 + custom.length, 2);
        type(out, 0, TREE, 0); out.write(10);
        type(out, 0, 4, 0); out.write(13);
        type(out, 4, PAIR, 0); out.write(0); le(out, 2, 2); item(out, TREE, 0, 0, 1); item(out, 4, 40, 30, 2);
        type(out, 2, BOX, 1); out.write(0);
        // The zombies and the cutter use their id as their kind and have no extra byte after the
        // record, unlike the types above.
        for (int i = 0; i < custom.length; i++) type(out, custom[i], custom[i], 1);
        le(out, blocks.length, 2);
        byte[][] data = new byte[blocks.length][];
        for (int b = 0; b < blocks.length; b++) {
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            le(block, blocks[b].length, 2);
            // Item ids within a block start at 1.
            for (int i = 0; i < blocks[b].length; i++) item(block, blocks[b][i][0], blocks[b][i][1], blocks[b][i][2], i + 1);
            data[b] = block.toByteArray();
            // Every block's length comes before any block's data, so each block is built in its
            // own buffer first. A block of n items takes 2 + 9n bytes.
            le(out, data[b].length, 4);
        }
        for (int b = 0; b < blocks.length; b++) out.write(data[b], 0, data[b].length);
        return out.toByteArray();
    }

    // kind, id, size 0 x 0 (the image's), whether the car meets it (and, for a box, breakable)
    private static void type(ByteArrayOutputStream out, int kind, int id, int solid) {
        // Each type record is 9 bytes. The last byte is 1 only for kind 2.
        out.write(kind); le(out, id, 2); le(out, 0, 2); le(out, 0, 2); out.write(solid); out.write(kind == 2 ? 1 : 0);
    }

    private static void item(ByteArrayOutputStream out, int type, int x, int y, int id) {
        le(out, type, 2); le(out, x, 2); le(out, y, 2); le(out, id, 2); out.write(0);
    }

    private static void le(ByteArrayOutputStream out, int v, int n) {
        // Little-endian, low byte first. write(int) keeps only the low 8 bits, so 300 in 2 bytes
        // gives 0x2C, 0x01. Negative values come out in two's complement, and values past the byte
        // count wrap.
        for (int i = 0; i < n; i++) out.write(v >> (8 * i));
    }

    // the road of the level that has just started, y counted from the screen's top (negative: further on)
    private static void road(int[][] items) throws Exception {
        for (int i = 0; i < items.length; i++) {                      // in the order met: nearest first
            for (int j = i + 1; j < items.length; j++) {
                // This is a selection sort on y, largest first. A larger y is nearer the car at
                // the bottom, so the blocks list items in the order the car meets them.
                if (items[j][2] > items[i][2]) {
                    int[] t = items[i];
                    items[i] = items[j];
                    items[j] = t;
                }
            }
            // The item at i is final once every later one has been compared, so it can be
            // converted here. On-screen 40 becomes 280 up the road, and -400 becomes 720. The
            // caller's arrays are overwritten.
            items[i][2] = 320 - items[i][2];
        }
        SceneManager.getInstance().load(0, new ByteArrayInputStream(file(new int[][][] {items})));
    }

    private static Element find(int id, int nth) {
        Vector list = SceneManager.getInstance().getDisplayList();
        for (int i = 0; i < list.size(); i++) {
            Element e = (Element) list.elementAt(i);
            // nth is counted down only on a match, because && skips the decrement otherwise. The
            // result is null when there are fewer than nth + 1 matches.
            if (e.getElement().getId() == id && nth-- == 0) return e;
        }
        return null;
    }

    // ---- the level model ----

    @Test
    public void aLevelBlockPlacesItsObjectsWhereTheyAreDrawn() throws Exception {
        if (!loaded) load(1);
        int[][] other = {{BOX, 100, 400}};
        int[][] mine = {{TREE, 4, 300}, {ZOMBIE, 60, 340}, {ZOMBIE, 150, 340}, {CUTTER, 100, 360}, {PAIR, 180, 380}};
        SceneManager scene = SceneManager.getInstance();
        scene.load(1, new ByteArrayInputStream(file(new int[][][] {other, mine})));
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        for (int distance = 0; distance <= 100; distance += 10) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            scene.paintWorld(g);
            scene.paintOverlay(g);
            // Each frame is painted before the update, so the last paint shows distance 90. The
            // tree, 300 up the road, is then at y 90 + 320 - 300 = 110.
            scene.update(0, distance, 240, 320, 0, 0, 0, 0);
        }
        assertEquals("objects of block 1 only", 5, scene.getDisplayList().size());
        assertNull(find(BOX, 0));
        Element tree = find(TREE, 0), zombie = find(ZOMBIE, 0), other2 = find(ZOMBIE, 1), cutter = find(CUTTER, 0);
        Element pair = find(PAIR, 0);
        assertTrue(tree.getElement() instanceof SpriteElement);
        assertTrue(zombie.getElement() instanceof PanelComponent);
        assertNotSame("each zombie is its own", zombie.getElement(), other2.getElement());
        assertTrue(cutter.getElement() instanceof AnimatedIcon);
        assertEquals(CUTTER, ((Marker) cutter.getElement()).getType());
        assertTrue(pair.getElement() instanceof GroupElement);
        // placed: x as in the file, y = the distance driven + 320 - its y up the road
        assertEquals(4, tree.getX() + tree.getOffsetX());
        assertEquals(90 + 320 - 300, tree.getY() + tree.getOffsetY());
        assertEquals(180, pair.getX() + pair.getOffsetX());
        // drawn there: the tree's middle pixel on the screen is the tree image's middle pixel
        Image treeImage = GameConfig.tree1Image.getImage();
        int w = treeImage.getWidth(), h = treeImage.getHeight();
        assertEquals(pixel(treeImage, w >> 1, h >> 1), pixel(image, 4 + (w >> 1), 110 + (h >> 1)));
        // the pair's bush stands 40 right of and 30 above its tree
        Image bush = GameConfig.bush2Image.getImage();
        int pairY = pair.getY() + pair.getOffsetY();
        assertEquals(pixel(bush, 2, 2), pixel(image, 180 + 40 + 2, pairY - 30 + 2));
    }

    // ---- the car and its gun in play ----

    @Test
    public void theCarSteersByKeysAndTouchAndItsBulletsKillAZombieAhead() throws Exception {
        load(1);
        playUntil(3, 200);
        int coins = GameConfig.coins;
        road(new int[][] {{ZOMBIE, carMiddle() - 12, -400}, {ZOMBIE, carMiddle() - 12, 40}});
        canvas.keyPressed(Canvas.KEY_NUM5);
        shootAtTheZombie();
        canvas.keyReleased(Canvas.KEY_NUM5);
        assertEquals("a coin for the kill", coins + 1, GameConfig.coins);
        // the shoot button (right edge, middle)
        touch(213, 160);
        shootAtTheZombie();
        lift(213, 160);
        assertEquals(coins + 2, GameConfig.coins);

        // the screen is turned: 2 / up steer left, 8 / down steer right; or a touch on that half of the road
        int[][] left = {{Canvas.KEY_NUM2}, {canvas.getKeyCode(Canvas.UP)}, {40, 60}};
        int[][] right = {{Canvas.KEY_NUM8}, {canvas.getKeyCode(Canvas.DOWN)}, {200, 60}};
        for (int i = 0; i < left.length; i++) {
            int x = car().getX();
            hold(left[i], 8);
            assertTrue("left " + i, car().getX() < x);
            x = car().getX();
            hold(right[i], 8);
            assertTrue("right " + i, car().getX() > x);
        }
    }

    // plays until the next zombie on the road falls; it must fall before it reaches the car
    private static void shootAtTheZombie() {
        Element zombie = null;
        for (int i = 0; i < 100 && zombie == null; i++) {
            play(1);
            for (int j = 0; find(ZOMBIE, j) != null; j++) {
                // This keeps the last living zombie in the display list.
                if (!((DamageableEntity) find(ZOMBIE, j).getElement()).isDead()) zombie = find(ZOMBIE, j);
            }
        }
        assertNotNull("a zombie comes", zombie);
        for (int i = 0; i < 60 && !((DamageableEntity) zombie.getElement()).isDead(); i++) play(1);
        assertTrue("zombie shot", ((DamageableEntity) zombie.getElement()).isDead());
        // The zombie's bottom edge must still be above the car's top.
        assertTrue("shot ahead of the car", zombie.getY() + zombie.getOffsetY() + zombie.getElement().getHeight() < car().getY());
    }

    // a key ({code}) or a touch ({x, y}) held for some frames; then the car straightens up
    private static void hold(int[] input, int frames) {
        if (input.length == 1) canvas.keyPressed(input[0]); else touch(input[0], input[1]);
        play(frames);
        if (input.length == 1) canvas.keyReleased(input[0]); else lift(input[0], input[1]);
        // Waits for the straight-ahead angle of 90, so the next hold starts from a level heading.
        for (int i = 0; i < 40 && CarDrivingState.getSteerAngle() != 90; i++) play(1);
    }

    // ---- a level from start to the win, and to the loss ----

    @Test
    public void levelOneFromLoadingThroughTheTutorialToTheWin() throws Exception {
        // A new player with one medal slot, so the win should write "2" and the stars followed by
        // a "0".
        PagerView.unlocked = 1;                                        // a new player
        canvas.levelGridScreen.list.medalTypes = new StringBuffer("0");
        Vector bar = load(0);
        assertTrue("loading bar " + bar, bar.size() > 5);
        // the tutorial (state 17): steer left, steer right, fire; each hint waits for its own input
        int[] wanted = {Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM5};
        for (int i = 0; i < wanted.length; i++) {
            assertEquals("hint " + i, 17, canvas.getGameState());
            // Presses one of the other inputs first: 8 for hint 0, 5 for hint 1, 2 for hint 2.
            key(wanted[(i + 1) % 3]);
            play(3);
            assertEquals("hint " + i + " waits", 17, canvas.getGameState());
            canvas.keyPressed(wanted[i]);
            // The right input leaves the hint at once, before any frame is painted.
            assertEquals(3, canvas.getGameState());
            play(4);
            canvas.keyReleased(wanted[i]);
        }
        play(10);
        assertEquals(3, canvas.getGameState());

        // the end marker comes, the car drives off the top, then the level-complete screen
        for (int i = 0; i < 3000 && !GameLevel.getInstance().isLevelEnded(); i++) play(1);
        assertTrue(GameLevel.getInstance().isLevelEnded());
        // When the level ends the car is still on the screen. Its offset turns negative only once
        // it has driven off.
        assertTrue(car().getY() > 0);
        playUntil(9, 400);
        assertTrue("car gone", car().getOffset() < 0);
        assertEquals("level 2 unlocked", "2", record("challange"));
        assertEquals("stars, and a place for level 2's", stars() + "0", record("medaltype"));
        assertEquals("coins", "" + GameConfig.coins, record("xp"));
    }

    @Test
    public void aSlowCarIsCaughtByTheZombieTruckThenRetry() throws Exception {
        load(1);
        assertEquals("countdown", 20, canvas.getGameState());
        assertTrue(playUntil(3, 200) > 10);
        // a touch held on the left half: the car leaves the road and slows down to the minimum
        touch(30, 100);
        for (int i = 0; i < 400 && GameConfig.getSpeed() > GameConfig.minSpeed; i++) play(1);
        assertEquals(GameConfig.minSpeed, GameConfig.getSpeed());
        assertTrue(car().getX() < GameConfig.roadLeft);
        playUntil(6, 400);
        lift(30, 100);
        assertEquals("level saved", "1", record("Continuelevel"));
        assertEquals("coins saved", "" + GameConfig.coins, record("xp"));
        // the game-over screen slides in; retry replays the level
        play(40);
        touch(80, 245);
        lift(80, 245);
        play(5);
        assertEquals(21, canvas.getGameState());
        // The retry state is left without the test painting, so the test only sleeps while it
        // waits.
        for (int i = 0; i < 400 && canvas.getGameState() == 21; i++) Thread.sleep(5);
        assertEquals(20, canvas.getGameState());
        playUntil(3, 200);
        assertEquals(MemoryStats.getMaxHealth(), MemoryMonitor.getHealth());
    }

    @Test
    public void playPausesBySoftKeyOrWhenHiddenAndResumes() throws Exception {
        load(1);
        playUntil(3, 200);
        road(new int[][] {{TREE, 100, 100}});
        play(2);
        // The negative values are pressed as keys. 0 hides and shows the canvas, and 1 clicks the
        // pause icon.
        int[] pause = {-6, -7, 0, 1};
        for (int i = 0; i < pause.length; i++) {
            if (pause[i] < 0) {
                key(pause[i]);
            } else if (pause[i] == 0) {
                canvas.hideNotify();
                canvas.showNotify();
            } else {                                                  // a click on the pause icon, bottom right
                Image icon = GameConfig.pauseIconImage.getImage();
                // The icon's middle, with its edges 2 px in from the bottom right corner.
                touch(238 - icon.getWidth() / 2, 318 - icon.getHeight() / 2);
                lift(238 - icon.getWidth() / 2, 318 - icon.getHeight() / 2);
            }
            assertEquals(12, canvas.getGameState());
            // The tree's position is read one frame into the pause, then compared 10 frames later.
            play(1);
            Element tree = find(TREE, 0);
            int y = tree.getY() + tree.getOffsetY();
            play(10);
            assertEquals("road stands still", y, tree.getY() + tree.getOffsetY());
            touch(120, 137);                                          // resume
            lift(120, 137);
            play(2);
            assertEquals(3, canvas.getGameState());
        }
    }

    // ---- the rules they rest on ----

    @Test
    public void speedRisesByItselfToCruisingAndEachHitCostsAUnit() throws Exception {
        // Must run before load, so that the start speed can be checked before play.
        GameConfig.rescaleUnits();                                    // on this screen the scale is 1: the start speed
        assertEquals(GameConfig.dangerSpeed - 2, GameConfig.getSpeed());
        load(1);
        playUntil(3, 200);
        // The zombie is placed far ahead so that the car reaches cruising speed before the hit.
        road(new int[][] {{ZOMBIE, carMiddle() - 12, -6000}});
        assertEquals(GameConfig.dangerSpeed - 2, GameConfig.getSpeed());
        play(60);
        assertEquals(GameConfig.dangerSpeed - 1, GameConfig.getSpeed());
        int top = 0;
        for (int i = 0; i < 1000 && (find(ZOMBIE, 0) == null || !((DamageableEntity) find(ZOMBIE, 0).getElement()).isDead()); i++) {
            // The highest speed is tracked because the hit lowers it again before the loop ends.
            top = Math.max(top, GameConfig.getSpeed());
            play(1);
        }
        assertEquals("cruising", GameConfig.cruiseSpeed, top);
        assertEquals("hit", GameConfig.cruiseSpeed - 1, GameConfig.getSpeed());
    }

    @Test
    public void boxesAndHangingZombiesDamageTheCarRunOverZombiesDoNot() throws Exception {
        load(1);
        playUntil(3, 200);
        int health = MemoryMonitor.getHealth();
        int coins = GameConfig.coins;
        int y = car().getY() - 40;
        // The zombie is 40 above the car's top, the box 600 further up and the hanger 1200 beyond
        // that. The box is offset by 14 rather than 12 to stay centred in front of the car.
        road(new int[][] {{HANGER, carMiddle() - 12, y - 1200}, {BOX, carMiddle() - 14, y - 600}, {ZOMBIE, carMiddle() - 12, y}});
        for (int i = 0; i < 30 && (find(ZOMBIE, 0) == null || !((DamageableEntity) find(ZOMBIE, 0).getElement()).isDead()); i++) play(1);
        assertEquals("run over: no damage", health, MemoryMonitor.getHealth());
        assertEquals("but a coin", coins + 1, GameConfig.coins);

        for (int i = 0; i < 200 && find(BOX, 0) == null; i++) play(1);
        for (int i = 0; i < 100 && find(BOX, 0) != null; i++) play(1);
        assertNull("the box breaks", find(BOX, 0));
        // Health is expected to change by exactly hitDamage for the box.
        assertEquals(health + GameConfig.hitDamage, MemoryMonitor.getHealth());

        health = MemoryMonitor.getHealth();
        for (int i = 0; i < 300 && !car().blocked; i++) play(1);
        assertTrue("the zombie hangs on the bonnet", car().blocked);
        play(100);
        assertFalse(car().blocked);
        // A drain of more than 30 over the 100 frames counts as damage from the hanger.
        assertTrue("health drained", MemoryMonitor.getHealth() < health - 30);
    }

    @Test
    public void starsFollowTheHealthLeftEvenOnTheLastLevel() throws Exception {
        if (!loaded) load(1);
        GameConfig.currentLevel = 29;
        PagerView.unlocked = 30;
        canvas.levelGridScreen.list.medalTypes = new StringBuffer("000000000000000000000000000000");
        int total = MemoryStats.getMaxHealth();
        // Each pair sits on either side of a threshold: 80, 40 and 20 percent.
        int[] percent = {100, 80, 79, 40, 39, 20, 19, 0};
        char[] stars = {'3', '3', '2', '2', '1', '1', '0', '0'};
        for (int i = 0; i < percent.length; i++) {
            // adjust takes a change, so the difference from the current health sets the
            // percentage.
            MemoryMonitor.adjust(total * percent[i] / 100 - MemoryMonitor.getHealth());
            canvas.setGameState(9);
            // Character 29 is the slot of level 30. State 9 writes the record before setState
            // returns.
            assertEquals(percent[i] + "%", stars[i], record("medaltype").charAt(29));
            assertEquals("nothing past the last level", "30", "" + PagerView.unlocked);
        }
    }

    private static String record(String name) {
        byte[] data = Collision.readRecord(name);
        return data == null ? null : new String(data);
    }

    // the stars for the health left: 3 from 80 %, 2 from 40 %, 1 from 20 %
    private static char stars() {
        int percent = MemoryMonitor.getHealth() * 100 / MemoryStats.getMaxHealth();
        // The percentage is truncated by integer division, so 79.9 % counts as 79 and earns '2'.
        return percent >= 80 ? '3' : percent >= 40 ? '2' : percent >= 20 ? '1' : '0';
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops alpha so that only colours are compared.
        return rgb[0] & 0xFFFFFF;
    }
}
