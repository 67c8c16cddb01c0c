/*
 * Shows the language selection menu and applies the chosen language. The first construction loads
 * the language names, places the flag font and the flag images in ImageCache, builds the menu from
 * its resource, labels its buttons and routes menu actions back through ActionRouter. Key, pointer
 * and paint calls are passed on to the menu. applyLanguage turns a button id into a language
 * index, loads that language's strings into the shared langText, installs the matching fonts and
 * sets game state 16.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LanguageMenu
{
    /**
     * Widget tree loaded from lang_selection.menuex; every input and paint call is delegated to
     * it.
     */
    private ItemContainer menu;
    
    /**
     * Index of the chosen language (0 to 3); applyLanguage also uses it as the section passed to
     * loadStrings.
     */
    private int langIndex;
    
    private Font3 flagFont;
    
    /**
     * Static loader created on the first construction and used by applyLanguage for each later
     * string load.
     */
    private static TextLoader langStrings;
    /**
     * Entries read from lang_all. Entries 0 to 2 serve as the character lists for the Spanish,
     * Thai and Russian fonts, entry 3 for the flag font, and entries 4 to 8 as button labels.
     */
    private Vector langNames;
    /**
     * Public shared list of game strings; applyLanguage reloads it for the chosen language.
     */
    public static Vector langText = new Vector();
    /**
     * Lets the setup below run only for the first instance; later instances get only an empty name
     * list.
     */
    private static boolean initialized;
    
    public final int getLangIndex() {
        return this.langIndex;
    }
    
    public LanguageMenu() {
        this.langNames = new Vector();
        if (LanguageMenu.initialized) {
            return;
        }
        (LanguageMenu.langStrings = new TextLoader()).loadStrings(this.langNames, "lang_all", 0);
        // The flag font sits in cache slot 3, between the flag images in slots 0 to 2, 4 and 5.
        this.flagFont = new Font3(GameCanvas.loadResource("/flagfont.GT"), this.getLangName(3), true);
        ImageCache.getInstance().put(3, this.flagFont);
        // loadImage returns null when an image fails to load, so the slot holds null.
        ImageCache.getInstance().put(0, loadImage("en.png"));
        ImageCache.getInstance().put(1, loadImage("spain.png"));
        ImageCache.getInstance().put(2, loadImage("thai.png"));
        ImageCache.getInstance().put(4, loadImage("ru.png"));
        ImageCache.getInstance().put(5, loadImage("spanish_american.png"));
        try {
            // The layout is given 240 by 320 together with the real screen size.
            this.menu = IoUtil.loadMenu(GameCanvas.loadResource("/lang_selection.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);
            ((MenuText)IoUtil.findWidget(this.menu, 4)).setText(this.getLangName(4));
            ((MenuText)IoUtil.findWidget(this.menu, 7)).setText(this.getLangName(5));
            ((MenuText)IoUtil.findWidget(this.menu, 10)).setText(this.getLangName(6));
            ((MenuText)IoUtil.findWidget(this.menu, 13)).setText(this.getLangName(7));
            ((MenuText)IoUtil.findWidget(this.menu, 19)).setText(this.getLangName(8));
            // Called after the five labels are set.
            IoUtil.refresh(this.menu);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.menu.setListener(new ActionRouter(this));
        LanguageMenu.initialized = true;
    }
    
    private String getLangName(final int index) {
        return (String)this.langNames.elementAt(index);
    }
    
    /**
     * Button 2 picks English, 5 or 17 Spanish, 8 Thai and 11 Russian; any other id changes
     * nothing. English fonts use the fixed character list written here, while the other languages
     * take theirs from langNames.
     */
    public final void applyLanguage(final int buttonId) {
        switch (buttonId) {
            case 2: {
                this.menu.clearReferences();
                this.langIndex = 0;
                System.out.println("in english===");
                LanguageMenu.langStrings.loadStrings(LanguageMenu.langText, "alllangtext", 0);
                GameConfig.titleFont = (GameConfig.textFont = new Font3(GameCanvas.loadResource("/softkeyfont.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>\u00e2\u20ac\u2122", true));
                MainGameCanvas.getInstance().setGameState(16);
                break;
            }
            case 17:
            case 5: {
                this.menu.clearReferences();
                this.langIndex = 1;
                LanguageMenu.langStrings.loadStrings(LanguageMenu.langText, "alllangtext", 1);
                GameConfig.titleFont = (GameConfig.textFont = new Font3(GameCanvas.loadResource("/softkeyfontspanish.GT"), this.getLangName(0), true));
                System.out.println("in spanish===");
                MainGameCanvas.getInstance().setGameState(16);
                break;
            }
            case 8: {
                this.menu.clearReferences();
                this.langIndex = 2;
                LanguageMenu.langStrings.loadStrings(LanguageMenu.langText, "alllangtext", 2);
                GameConfig.textFont = new Font3(GameCanvas.loadResource("/softkeyfontthai.GT"), this.getLangName(1), true);
                // The Thai font registers a list of combining character codes before titleFont is
                // pointed at the same font object.
                GameConfig.textFont.setCombiningChars(new int[] { 3636, 3660, 3657, 3637, 3656, 3635, 3655, 3640, 3639, 3633, 3641, 3638, 3659, 3658 });
                GameConfig.titleFont = GameConfig.textFont;
                System.out.println("in thai===");
                MainGameCanvas.getInstance().setGameState(16);
                break;
            }
            case 11: {
                this.menu.clearReferences();
                this.langIndex = 3;
                LanguageMenu.langStrings.loadStrings(LanguageMenu.langText, "alllangtext", 3);
                GameConfig.titleFont = (GameConfig.textFont = new Font3(GameCanvas.loadResource("/softkeyfontrussian.GT"), this.getLangName(2), true));
                System.out.println("in rushian===");
                MainGameCanvas.getInstance().setGameState(16);
                break;
            }
        }
    }
    
    /**
     * The pointer methods hand their coordinates to the menu's pointer handlers.
     */
    public final void dispatchPress(final int x, final int y) {
        this.menu.handlePointerReleased(x, y);
    }
    
    public final void dispatchRelease(final int x, final int y) {
        this.menu.handlePointerPressed(x, y);
    }
    
    public final void dispatchDrag(final int x, final int y) {
        this.menu.handlePointerDragged(x, y);
    }
    
    public final void handleKey(final int keyCode, final int action) {
        // The select key applies the item focused in widget 6 at once; all other keys go to the
        // menu for navigation.
        if (Collision.isSelectKey(keyCode)) {
            this.applyLanguage(((ItemContainer) IoUtil.findWidget(this.menu, 6)).getFocusedItem().getId());
        }
        else this.menu.handleKey(keyCode, action);
    }
    
    public final void paint(final Graphics graphics) {
        this.menu.paint(graphics);
    }
    
    private static Image loadImage(final String name) {
        Image image = null;
        try {
            // Names are resolved from the resource root; any exception is printed and null is
            // returned.
            image = Image.createImage("/" + name);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return image;
    }
    
    static {
        LanguageMenu.initialized = false;
    }
}
