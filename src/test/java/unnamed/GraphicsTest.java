/*
 * Runs the graphics and data classes inside the running emulator. A hand-built sprite sheet and a
 * three-frame animation are drawn into white images and checked pixel by pixel. The shipped
 * language, font, sprite, effect, menu and level files are loaded and probed at the indices the
 * game code reaches. The leaderboard's XML parser is fed sample replies, and named images and word
 * wrapping are checked. Helpers build little-endian byte data, read single pixels and test whether
 * any pixel in a rectangle differs from white.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

// Sprite sheets, fonts, animations and images through the real classes, and the game's data files
// loaded as the screens load them.
public class GraphicsTest {
    /**
     * Plain 24-bit RGB values, because pixel() masks the alpha byte off before any comparison.
     */
    private static final int WHITE = 0xFFFFFF, RED = 0xFF0000, BLUE = 0x0000FF;
    // the English font's charset as LanguageMenu gives it
    private static final String ENGLISH =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>\u00e2\u20ac\u2122";

    @Before
    public void startGame() {
        // Emulator.start boots the device only on the first call in the JVM, so calling it before
        // each test just hands back the shared canvas. Image creation and resource loading then
        // have a device behind them.
        Emulator.start();
    }

    @Test
    public void sheetFrameAndFontStringAreDrawn() throws Exception {
        // a 3x2 image: modules 0 = the red 2x2 left part, 1 = the blue 1x2 column; frame 0 (origin at its
        // centre) = module 0 at (-2, -1) and module 1 mirrored at (0, -1)
        BufferedImage art = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        // Two rows with a scan length of 3, given left to right: columns 0 and 1 are opaque red
        // and column 2 is opaque blue, on both rows.
        art.setRGB(0, 0, 3, 2, new int[] {0xFFFF0000, 0xFFFF0000, 0xFF0000FF, 0xFFFF0000, 0xFFFF0000, 0xFF0000FF}, 0, 3);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(art, "png", png);
        // The sheet data begins with the PNG encoding of that image, prefixed by its byte length.
        Bytes gt = new Bytes().u8(255).u32(png.size()).raw(png.toByteArray());
        gt.u16(2).u16(0).u16(0).u16(2).u16(2).u16(2).u16(0).u16(1).u16(2);
        gt.u16(1).u16(3).u16(2).u8(2).u16(0).u16(-2).u16(-1).u8(0).u16(1).u16(0).u16(-1).u8(1);
        gt.u8(1).u16(-2).u16(-1).u16(3).u16(2).u8(1).u16(1).u16(0);
        gt.u16(1).u8(2).u16(0).u16(0);
        GameCanvas sheet = new GameCanvas();
        // Loaded with false, as the digit font is below; the shipped sheets in the data-file test
        // load with true.
        sheet.load(gt.toByteArray(), false);

        Image image = blank(8, 4);
        // Frame 0 is drawn with its origin at (3, 2). Module 0 at (-2, -1) covers x 1 to 2 and y 1
        // to 2, and module 1 at (0, -1) covers x 3 on the same rows. So x 0 and x 4 stay white.
        sheet.drawFrame(image.getGraphics(), 0, 3, 2, 0);
        assertRow(image, 1, new int[] {WHITE, RED, RED, BLUE, WHITE});
        assertRow(image, 2, new int[] {WHITE, RED, RED, BLUE, WHITE});
        // Row 0 lies above the frame, which starts at y 2 - 1 = 1.
        assertEquals(WHITE, pixel(image, 2, 0));
        // mirrored in x about the origin: the column comes to the left of it, the red part to its right
        image = blank(8, 4);
        // With flag 1 the one-wide column lands at 3 - 1 = 2 and the red part at 3 to 4, so row 1
        // reads white, white, blue, red, red, white.
        sheet.drawFrame(image.getGraphics(), 0, 3, 2, 1);
        assertRow(image, 1, new int[] {WHITE, WHITE, BLUE, RED, RED, WHITE});
        // x, y, width and height relative to the origin: the union of both modules, from (-2, -1),
        // 3 wide and 2 high.
        assertArrayEquals(new int[] {-2, -1, 3, 2}, sheet.readBounds(0, null, 0));
        assertArrayEquals(new int[] {1, 0}, sheet.getPoint(0, null, 0));

        Font3 font = new Font3(GameCanvas.loadResource("/fontnumber.GT"), "0123456789", false);
        image = blank(60, 30);
        font.drawString(image.getGraphics(), "11", 10, 5, Graphics.TOP | Graphics.LEFT);
        int width = font.stringWidth("11");
        // The width of "11" is exactly two glyph widths, so no spacing is added between
        // characters.
        assertEquals(2 * font.getCharWidth('1'), width);
        assertTrue(changed(image, 10, 5, width, font.getHeight()));
        assertFalse(changed(image, 0, 0, 10, 30));
        // This strip starts one pixel past the text's right edge and runs to the image edge: (10 +
        // width + 1) + (60 - 11 - width) = 60.
        assertFalse(changed(image, 10 + width + 1, 0, 60 - 11 - width, 30));
        assertFalse(changed(image, 0, 5 + font.getHeight(), 60, 25 - font.getHeight()));
    }

    @Test
    public void dataFilesLoadWithTheIdsTheCodeUses() throws Exception {
        Vector names = new Vector();
        // Layout of lang_all used below: entries 0 to 2 are the charsets of languages 1 to 3,
        // entry 3 is the flag font's charset, and entries 4 to 8 are language names.
        new TextLoader().loadStrings(names, "lang_all", 0);
        assertTrue("lang_all has " + names.size() + " strings", names.size() >= 9);
        String[] charsets = {ENGLISH, (String) names.elementAt(0), (String) names.elementAt(1), (String) names.elementAt(2)};
        for (int i = 4; i <= 8; i++) {
            // The language names are drawn with the flag font, so each name may use only entry 3's
            // characters.
            assertFits("language name " + i, (String) names.elementAt(i), (String) names.elementAt(3));
        }
        for (int lang = 0; lang < 4; lang++) {
            Vector text = new Vector();
            // Language lang's strings from alltext must be non-empty and drawable with that
            // language's charset, with English using the fixed ENGLISH set.
            new TextLoader().loadStrings(text, "alllangtext", lang);
            assertTrue("language " + lang + " has " + text.size() + " strings", text.size() >= 46);
            for (int i = 0; i < text.size(); i++) {
                String s = (String) text.elementAt(i);
                assertTrue("language " + lang + " string " + i + " is empty", s.length() > 0);
                assertFits("language " + lang + " string " + i, s, charsets[lang]);
            }
        }

        // Pairs of font file and charset, so the loop below steps by 2.
        String[] fonts = {"fontnumber", "0123456789", "flagfont", (String) names.elementAt(3),
                "softkeyfontspanish", charsets[1], "softkeyfontthai", charsets[2], "softkeyfontrussian", charsets[3],
                "softkeyfont", ENGLISH};
        for (int i = 0; i < fonts.length; i += 2) {
            Font3 font = new Font3(GameCanvas.loadResource("/" + fonts[i] + ".GT"), fonts[i + 1], false);
            for (int c = 0; c < fonts[i + 1].length(); c++) {        // a glyph the sheet lacks throws
                assertTrue(fonts[i] + " glyph " + c, font.getCharWidth(fonts[i + 1].charAt(c)) >= 0);
            }
            assertTrue(fonts[i], font.getHeight() > 0);
        }

        // sheet, frame, animation, point, rect the code reaches (the largest index of each)
        Object[] sheets = {
            "carherobasic", new int[] {20, 4, 6, -1}, "carherojeep", new int[] {20, 4, 6, -1},
            "carherohummer", new int[] {20, 4, 6, -1}, "carherotruk", new int[] {20, 4, 6, -1},
            "hud", new int[] {2, -1, -1, 2}, "gun_man", new int[] {8, 21, -1, -1}, "cutter", new int[] {0, 0, -1, -1},
            "effect", new int[] {0, 1, -1, -1}, "zombi_car_cot", new int[] {0, 0, -1, -1},
            "zombi_all_direction", new int[] {0, 1, -1, -1}, "zombi_dog", new int[] {0, 1, -1, -1},
            "zombi_bonet_and_hanger", new int[] {0, 1, -1, -1}, "zombi_bat", new int[] {0, 1, -1, -1},
            "zombi_carthrower", new int[] {0, 1, -1, -1}, "zombi_dragger_and_lady", new int[] {0, 1, -1, -1},
            "zombi_big", new int[] {0, 1, -1, -1}};
        for (int i = 0; i < sheets.length; i += 2) {
            int[] use = (int[]) sheets[i + 1];
            GameCanvas sheet = new GameCanvas();
            // Every shipped sheet is loaded with true, unlike the hand-built one.
            sheet.load(GameCanvas.loadResource("/" + sheets[i] + ".GT"), true);
            // Every frame from 0 up to the largest used must have a positive width and height.
            for (int f = 0; f <= use[0]; f++) {
                assertTrue(sheets[i] + " frame " + f, sheet.getFrameWidth(f) > 0 && sheet.getFrameHeight(f) > 0);
                if (use[2] >= 0) {
                    // The point at index use[2] is read from each frame with no assertion, so only
                    // an exception fails this step.
                    sheet.getPoint(f, null, use[2]);
                }
            }
            if (use[3] >= 0) {
                // readBounds returns x, y, width, height, so index 2 is the width of the rect on
                // the last frame used.
                assertTrue(sheets[i] + " rect", sheet.readBounds(use[0], null, use[3])[2] > 0);
            }
            // Strictly greater, because animation indices start at 0: a largest index of 21 needs
            // at least 22 animations.
            assertTrue(sheets[i] + " animations", sheet.getAnimationCount() > use[1]);
            sheet.drawFrame(blank(240, 320).getGraphics(), use[0], 120, 160, 0);
            // Each sheet is drawn at the centre of a 240x320 image and released before the next
            // one is loaded.
            sheet.release();
        }

        // Pairs of effect file and the smallest animation count the code needs.
        Object[] effects = {"powers_effect", new Integer(29), "allies_effect", new Integer(1),
                "zombi_car_cot", new Integer(1)};
        for (int i = 0; i < effects.length; i += 2) {
            ItemList library = AnimationLoader.load(GameCanvas.loadResource("/" + effects[i] + ".effect"));
            assertTrue(effects[i] + " animations", library.size() >= ((Integer) effects[i + 1]).intValue());
            for (int a = 0; a < library.size(); a++) {
                // Each animation is taken as a copy and drawn once without looping, so a broken
                // frame fails here.
                Animation animation = library.getCopy(a);
                assertTrue(effects[i] + " animation " + a, animation.getFrameCount() > 0);
                animation.drawAndAdvance(blank(240, 320).getGraphics(), 120, 160, false);
            }
            // Only powers_effect, the first pair, holds the shape ids that DrawUtils.findEntry
            // must resolve to Rectangle entries.
            if (i == 0) {
                int[] ids = {1687, 2473, 2582, 2583, 2627};
                for (int k = 0; k < ids.length; k++) {
                    assertTrue("shape " + ids[k], DrawUtils.findEntry(library, ids[k]) instanceof Rectangle);
                }
            }
        }

        // menus: the image slots and fonts its screen fills, then the ids its code and listener look up:
        // any control, MenuText, ItemContainer, MenuComponent
        Font3 softkeys = new Font3(GameCanvas.loadResource("/softkeyfont.GT"), ENGLISH, false);
        // The flag font uses lang_all's entry 3 as its charset. It goes into cache slot 3 and the
        // softkey font into slot 0 for every menu.
        Font3 flags = new Font3(GameCanvas.loadResource("/flagfont.GT"), (String) names.elementAt(3), false);
        // Six entries per menu: the file name, the image slots its screen fills, and then id lists
        // matched in order with the four classes in kinds.
        Object[] menus = {
            "menumain", upTo(9), new int[] {4, 6, 8, 9}, new int[0], new int[0], new int[] {7},
            "menuingame", upTo(7), new int[] {1, 3, 5}, new int[0], new int[0], new int[] {4},
            "menuwin", upTo(5), new int[] {3, 4, 5}, new int[] {8}, new int[] {0, 1, 2}, new int[0],
            "menulose", upTo(4), new int[] {2, 3}, new int[] {6}, new int[] {1}, new int[0],
            "facebook", upTo(3), new int[] {2, 3}, new int[0], new int[0], new int[0],
            "lang_selection", new int[] {0, 1, 2, 4, 5}, new int[] {2, 5, 8, 11, 17}, new int[] {4, 7, 10, 13, 19},
            new int[] {6}, new int[0],
            "shopcarmenu", upTo(14), new int[] {42, 43, 16, 18, 7, 46, 58, 70},
            new int[] {15, 8, 48, 60, 72, 10, 50, 62, 74, 12, 52, 64, 76, 17, 55, 67, 79, 19, 54, 66, 78},
            new int[] {3, 14}, new int[0],
            "shopgunmenu", upTo(15), new int[] {42, 43, 16, 18, 7, 46, 58, 70},
            new int[] {15, 17, 55, 67, 79, 19, 54, 66, 78}, new int[] {3, 14}, new int[0],
            "notenoughcoin", upTo(1), new int[] {4}, new int[] {3, 4}, new int[0], new int[0]};
        Class[] kinds = {Control.class, MenuText.class, ItemContainer.class, MenuComponent.class};
        Image slotImage = blank(16, 16);
        for (int i = 0; i < menus.length; i += 6) {
            ImageCache cache = ImageCache.getInstance();
            // Clearing the cache first means each menu sees only its own slots; every slot gets
            // the same 16x16 white image.
            cache.clear();
            int[] slots = (int[]) menus[i + 1];
            for (int s = 0; s < slots.length; s++) {
                cache.put(slots[s], slotImage);
            }
            cache.put(0, softkeys);
            cache.put(3, flags);
            // The design size is 240x320 and so is the screen, so positions come out unscaled.
            ItemContainer menu = IoUtil.loadMenu(GameCanvas.loadResource("/" + menus[i] + ".menuex"), 240, 320, 240, 320,
                    false);
            for (int k = 0; k < kinds.length; k++) {
                // kinds[0] is Control, so the first list accepts any control, but still not a
                // missing one, because isInstance(null) is false.
                int[] ids = (int[]) menus[i + 2 + k];
                for (int j = 0; j < ids.length; j++) {
                    Control control = IoUtil.findWidget(menu, ids[j]);
                    assertTrue(menus[i] + " control " + ids[j] + " is " + (control == null ? null : control.getClass())
                            + ", not " + kinds[k], kinds[k].isInstance(control));
                }
            }
            // Painting each loaded menu makes a missing slot image or font show up at draw time.
            menu.paint(blank(240, 320).getGraphics());
        }
        // Cleared so that later tests do not find these images and fonts in the shared cache.
        ImageCache.getInstance().clear();

        // the level file: 30 levels, each read by SceneManager.load; its blocks follow the type table and the
        // table of block sizes, so where each load stops gives the blocks, and the table sits just before them
        byte[] file = GameCanvas.loadResource("/zombilevel.rd");
        int[] end = new int[30];
        for (int n = 0; n < 30; n++) {
            ByteArrayInputStream in = new ByteArrayInputStream(file);
            // Each load reads from a new stream positioned at offset 0, so load itself must move
            // to level n. The bytes it has consumed, file.length - available(), mark where level
            // n's block ends.
            SceneManager.getInstance().load(n, in);
            end[n] = file.length - in.available();
        }
        // The last level's block must end exactly at the end of the file.
        assertEquals("30 levels", file.length, end[29]);
        // The table before the blocks is a u16 count followed by 30 u32 sizes, 2 + 4 * 30 = 122
        // bytes. So the search starts at 122 and tests the count at start - 122 and the first two
        // sizes at start - 120 and start - 116.
        int start = 2 + 4 * 30;
        while (start < end[0] && !(le(file, start - 122, 2) == 30 && le(file, start - 120, 4) == end[0] - start
                && le(file, start - 116, 4) == end[1] - end[0])) {
            // The first offset where the count is 30 and both sizes match end[0] - start and
            // end[1] - end[0] is taken as the start of level 0's block.
            start++;
        }
        for (int n = 0; n < 30; n++) {
            // Level 0 starts at the found offset and each later level at the previous level's end.
            // Its first u16 is the item count.
            int at = n == 0 ? start : end[n - 1], items = le(file, at, 2);
            // Each item is 9 bytes after the 2-byte count: 40 items make a block of 2 + 360 = 362
            // bytes.
            assertEquals("level " + n + " size", end[n], at + 2 + 9 * items);
            boolean finish = false;
            for (int i = 0; i < items; i++) {
                // An item's type is its first u16 and must be known to
                // SceneManager.findElementById.
                int type = le(file, at + 2 + 9 * i, 2);
                assertNotNull("level " + n + " item " + i + ": no type " + type,
                        SceneManager.getInstance().findElementById(type));
                // At least one item of type 0 must appear, the end marker the failure message
                // names.
                finish |= type == 0;
            }
            assertTrue("level " + n + " has its end marker", finish);
        }
    }

    /**
     * Builds a little-endian value of n bytes by shifting in from the highest byte down: bytes
     * 0x1E, 0x00 give 30. Four bytes with the top bit set come out negative.
     */
    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = (v << 8) | (b[at + i] & 0xFF);
        }
        return v;
    }

    /**
     * upTo(3) is {0, 1, 2, 3}, the full range of slots a menu fills.
     */
    private static int[] upTo(int last) {
        int[] values = new int[last + 1];
        for (int i = 0; i <= last; i++) {
            values[i] = i;
        }
        return values;
    }

    // the leaderboard replies as HighScoreScreen parses them; a hang fails on the timeout
    @Test(timeout = 10000)
    public void xmlRepliesParseAsTheLeaderboardReadsThem() throws Exception {
        // Only start tags followed by text carry it, so ranking and row appear bare while username
        // and score appear as name=text.
        String reply = "<ranking><row><username>Zed</username><score>500</score></row></ranking>";
        // Each event is followed by one space, including the last.
        String events = "ranking row username=Zed /username score=500 /score /row /ranking ";
        assertEquals(events, xmlEvents(reply));
        // from a stream whose available() counts only the part already arrived, as a network stream's does
        byte[] bytes = reply.getBytes("UTF-8");
        // The split at byte 20 falls inside the tag name username, which spans bytes 14 to 23, so
        // that name has to be read across both parts.
        assertEquals(events, xmlEvents(new SequenceInputStream(new ByteArrayInputStream(bytes, 0, 20),
                new ByteArrayInputStream(bytes, 20, bytes.length - 20))));
        // UTF-8 text, a UTF-8 byte order mark, a declaration and a doctype, line breaks around attributes
        assertEquals("username=Jos\u00e9 Mu\u00f1oz /username ", xmlEvents("\ufeff<username>Jos\u00e9 Mu\u00f1oz</username>"));
        // The declaration and the doctype produce no events.
        assertEquals("ranking /ranking ", xmlEvents("<?xml version=\"1.0\"?>\n<!DOCTYPE ranking>\n<ranking></ranking>"));
        // The attributes vanish from the output because XmlParser does not store them; only the
        // text after the tag is kept.
        assertEquals("row=Zed /row ", xmlEvents("<row\n    id=\"1\"\r\n    rank=\"2\">Zed</row>"));
        // a slash inside a tag or attribute name is an error, and so is a reply cut off inside a tag
        assertThrows(Exception.class, () -> xmlEvents("<a/b></a>"));
        assertThrows(Exception.class, () -> xmlEvents("<a b/c=\"1\"></a>"));
        assertThrows(Exception.class, () -> xmlEvents("<ranking><row"));
    }

    private static String xmlEvents(String document) throws Exception {
        // Encoding as UTF-8 hands the parser non-ASCII characters as multi-byte sequences, as a
        // server reply would send them.
        return xmlEvents(new ByteArrayInputStream(document.getBytes("UTF-8")));
    }

    // start tags as name=text (or name), end tags as /name
    private static String xmlEvents(InputStream in) {
        XmlParser parser = new XmlParser(in);
        StringBuffer events = new StringBuffer();
        // parse returns the same reused XmlEvent each time, so its fields are read before the next
        // call. The loop ends at type 1, the end of the document.
        for (XmlEvent event = parser.parse(); event.getType() != 1; event = parser.parse()) {
            // Type 0, the start of the document, adds nothing to the output.
            if (event.getType() != 0) {
                events.append(event.getType() == 3 ? "/" : "").append(event.getName());
                // A null text, which end tags always have, becomes a bare space.
                events.append(event.getText() == null ? " " : "=" + event.getText() + " ");
            }
        }
        return events.toString();
    }

    @Test
    public void animationPlaysItsFramesThenHoldsTheLastOrLoops() throws Exception {
        // one layer with frames 0, 1, 2: a red, a blue, a green 4x4 square at -2,-2
        Bytes effect = new Bytes().u8(0).object(2003).vector(1).object(2000).vector(1).object(2001).vector(3);
        int[] colours = {RED, BLUE, 0x00FF00};
        for (int f = 0; f < 3; f++) {
            effect.object(2002).u16(f).vector(1).object(2019);
            effect.u16(-2).u16(-2).u32(-1).u32(colours[f]).u8(1).u8(1).u8(1).u16(4).u16(4);
        }
        // The effect data holds one animation; getCopy(0) takes a copy of it.
        Animation animation = AnimationLoader.load(effect.toByteArray()).getCopy(0);
        for (int f = 0; f < 2; f++) {
            assertFalse(animation.isFinished());
            Image image = blank(8, 8);
            animation.drawAndAdvance(image.getGraphics(), 4, 4, false);
            // The square spans 2 to 5 around the origin (4, 4), so pixel (3, 3) lies inside every
            // frame.
            assertEquals("frame " + f, colours[f], pixel(image, 3, 3));
        }
        // After frames 0 and 1 have been drawn and advanced, the animation sits on its last frame
        // and already counts as finished.
        assertTrue(animation.isFinished());
        for (int i = 0; i < 2; i++) {
            Image image = blank(8, 8);
            animation.drawAndAdvance(image.getGraphics(), 4, 4, false);
            assertEquals("a finished animation holds its last frame", colours[2], pixel(image, 3, 3));
        }

        // With looping on after reset, the draws are expected to show red, blue, red, blue. The
        // wrap comes after frame 1 and isFinished stays false throughout.
        animation.reset();
        for (int f = 0; f < 4; f++) {
            Image image = blank(8, 8);
            animation.drawAndAdvance(image.getGraphics(), 4, 4, true);
            assertEquals("looping, draw " + f, colours[f % 2], pixel(image, 3, 3));
            assertFalse(animation.isFinished());
        }
    }

    @Test
    public void namedImagesAreForgottenOnReleaseAndScaledToTheGameScreen() throws Exception {
        ImageLoader coin = new ImageLoader("coin_g", (byte) 0);
        Image first = coin.getImage();
        assertNotNull(first);
        coin.release();
        // Release drops the image from ImageCache under its name.
        assertEquals(null, ImageCache.getInstance().get("coin_g"));
        coin.release();
        // A second release is tolerated, and getImage loads the image again.
        assertNotNull(coin.getImage());

        // full-screen backgrounds cover the screen the game draws: portrait, rotated onto the device
        // (the game turns its screen once the splash has waited)
        for (int i = 0; i < 200 && !(Collision.rotated && GameConfig.screenWidth < GameConfig.screenHeight); i++) {
            Thread.sleep(50);
        }
        assertTrue(Collision.rotated);
        ImageLoader background = new ImageLoader("menu_bg", (byte) 3);
        // Type 3 images come back scaled to exactly the game's screen size.
        assertEquals(GameConfig.screenWidth, background.getImage().getWidth());
        assertEquals(GameConfig.screenHeight, background.getImage().getHeight());
        background.release();
        // Both loaders are released, including the coin image reloaded above.
        coin.release();
    }

    @Test
    public void textIsMeasuredAndWrappedAtSpacesAndNewlines() {
        Font3 font = new Font3(GameCanvas.loadResource("/softkeyfont.GT"), ENGLISH, false);
        int a = font.getCharWidth('a');
        // A string is as wide as the sum of its glyph widths.
        assertEquals(3 * a + font.getCharWidth(' ') + font.getCharWidth('b'), font.stringWidth("aaa b"));
        font.setCombiningChars(new int[] {'b'});
        // A combining character adds no width, so 'b' drops out of the sum.
        assertEquals(3 * a + font.getCharWidth(' '), font.stringWidth("aaa b"));
        // An empty list restores normal widths before the wrap checks, which measure 'b'.
        font.setCombiningChars(new int[0]);

        // w fits "aa bb" exactly, which fixes where each wrap below falls.
        int w = font.stringWidth("aa bb");
        assertArrayEquals(new String[] {"aa bb", "cc"}, font.wrapText("aa bb cc", w, -1));
        // A newline always breaks the line, even when the next word would still fit.
        assertArrayEquals(new String[] {"aa", "bb cc"}, font.wrapText("aa\nbb cc", w, -1));
        // A word wider than w is kept whole on a line of its own.
        assertArrayEquals(new String[] {"aaaaaaaaa", "bb"}, font.wrapText("aaaaaaaaa bb", w, -1));
        // A line limit of 1 keeps only the first wrapped line; -1 means no limit.
        assertArrayEquals(new String[] {"aa bb"}, font.wrapText("aa bb cc", w, 1));

        // boxed text: wrapped to the box, each line centred in it, lines 1.5 heights apart
        Image image = blank(100, 60);
        font.drawText(image.getGraphics(), "aa bb cc", 10, 0, w, 60, Graphics.TOP | Graphics.HCENTER);
        // step is 1.5 line heights, for example h 10 gives 15. left is where the centred "cc"
        // starts: 10 + (w - cc) / 2.
        int h = font.getHeight(), step = h + h / 2, cc = font.stringWidth("cc"), left = 10 + (w - cc) / 2;
        assertTrue(changed(image, 10, 0, w, h));
        assertFalse(changed(image, 0, step, left, h));
        assertTrue(changed(image, left, step, cc, h));
        assertFalse(changed(image, left + cc + 2, step, 100, h));
        // The gap between the first line and the second must stay blank.
        assertFalse(changed(image, 0, h + 1, 100, step - h - 1));
    }

    private static void assertFits(String what, String s, String charset) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Space and newline pass without a glyph in the charset.
            assertTrue(what + ": no glyph for '" + c + "' (" + (int) c + ") in \"" + s + "\"",
                    c == ' ' || c == '\n' || charset.indexOf(c) >= 0);
        }
    }

    private static Image blank(int w, int h) {
        Image image = Image.createImage(w, h);
        Graphics g = image.getGraphics();
        g.setColor(WHITE);
        // Every check compares against white, so test images start fully white.
        g.fillRect(0, 0, w, h);
        return image;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB, and the alpha byte is dropped here.
        return rgb[0] & 0xFFFFFF;
    }

    private static void assertRow(Image image, int y, int[] expected) {
        for (int x = 0; x < expected.length; x++) {
            assertEquals("pixel " + x + "," + y, expected[x], pixel(image, x, y));
        }
    }

    private static boolean changed(Image image, int x, int y, int w, int h) {
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                // Points outside the image are skipped, so a rectangle may overrun the edges, as
                // the width 100 check above does.
                if (i >= 0 && j >= 0 && i < image.getWidth() && j < image.getHeight() && pixel(image, i, j) != WHITE) {
                    return true;
                }
            }
        }
        return false;
    }

    // little-endian writer for the test's .GT and .effect data (canon.md generic values)
    private static final class Bytes extends ByteArrayOutputStream {
        Bytes u8(int v) {
            // Only the low 8 bits of v are written.
            write(v);
            return this;
        }

        Bytes u16(int v) {
            // Low byte first: -2 is written as 0xFE, 0xFF.
            return u8(v & 0xFF).u8((v >> 8) & 0xFF);
        }

        Bytes u32(int v) {
            // The low half goes first, then the high half.
            return u16(v).u16(v >> 16);
        }

        Bytes raw(byte[] b) {
            write(b, 0, b.length);
            return this;
        }

        Bytes object(int classId) {
            // The object tag 4 and the class id, followed by the u16 values -1 and 0, matching the
            // object header MenuTest writes by hand.
            return u8(4).u16(classId).u16(-1).u16(0);
        }

        Bytes vector(int n) {
            // The vector tag 3 followed by a u16 element count.
            return u8(3).u16(n);
        }
    }
}
