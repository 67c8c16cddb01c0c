package unnamed;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DragonDefenseScreen {
    private HighScoreScreen game;

    public DragonDefenseScreen(MainGameCanvas canvas, Font3 font, Font3 font2, ImageLoader loader) {
        Font3 font3 = new Font3(Font.getFont(0, 0, 0));
        font3.setColor(16777215);

        this.game = new HighScoreScreen(canvas, ZombieRoadrashMidlet.getInstance().getDisplay(),
            GameConfig.screenWidth, GameConfig.screenHeight, 
            font3, font, font2, loader, "dragondefense");
        this.game.setListener(this);
        this.game.start();
    }

    public final void paint(Graphics g) {
        this.game.paint(g);
    }

    public final void handleKey(int keyAction, int keyCode) {
        this.game.handleKey(keyAction, keyCode);
    }

    public final void pointerPressed(int x, int y) {
        this.game.pointerPressed(x, y);
    }

    public final void pointerDragged(int x, int y) {
        this.game.pointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        this.game.pointerReleased(x, y);
    }

    public final void start() {
        MainGameCanvas.getInstance().setGameState(2);
        this.game.start();
    }
}
