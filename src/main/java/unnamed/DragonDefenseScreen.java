/*
 * Shows a high-score list stored under the key "dragondefense" by wrapping a HighScoreScreen.
 * Painting, key input and pointer input are all forwarded to it unchanged.
 */
package unnamed;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DragonDefenseScreen {
    private HighScoreScreen highScores;

    public DragonDefenseScreen(MainGameCanvas canvas, Font3 titleFont, Font3 buttonFont, ImageLoader loader) {
        // The list uses the device's plain medium system font, while the title and button fonts
        // come from the caller.
        Font3 listFont = new Font3(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        listFont.setColor(16777215);

        this.highScores = new HighScoreScreen(canvas, ZombieRoadrashMidlet.getInstance().getDisplay(),
            GameConfig.screenWidth, GameConfig.screenHeight, 
            listFont, titleFont, buttonFont, loader, "dragondefense");
        // Registers itself as the listener and then starts the list; start can run the list again
        // later.
        this.highScores.setListener(this);
        this.highScores.start();
    }

    public final void paint(Graphics g) {
        this.highScores.paint(g);
    }

    public final void handleKey(int keyAction, int keyCode) {
        this.highScores.handleKey(keyAction, keyCode);
    }

    public final void pointerPressed(int x, int y) {
        this.highScores.pointerPressed(x, y);
    }

    public final void pointerDragged(int x, int y) {
        this.highScores.pointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        this.highScores.pointerReleased(x, y);
    }

    public final void start() {
        // Switches the canvas to game state 2 before restarting the list.
        MainGameCanvas.getInstance().setGameState(2);
        this.highScores.start();
    }
}
