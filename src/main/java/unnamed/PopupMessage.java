/*
 * Runs a level-0 chain of hints, each a band of wrapped text with a rotated pointer sprite, that
 * waits for one game action: left, right or fire. show puts the game in state 17 and loads fresh
 * pointer animations. Pressing the awaited input, by touching one half of the screen or by key,
 * returns the game to state 3. Releasing it hides the hint and chains the next one, left to right
 * and right to fire. Fire is satisfied only by its key or by a touch release inside the shoot
 * image's on-screen rectangle, and every handler returns at once when the current level isn't 0.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PopupMessage {
    // Pointer animation and its shadow
    private Animation pointerSprite;
    private Animation pointerShadow;
    
    // Visibility flag
    private boolean visible = false;
    
    // Rotation of the pointer, in degrees
    private int angle;
    
    // Text message
    private String text;
    
    // Font used
    private Font3 font;
    
    // Size parameters
    private int height;
    /**
     * Shared by every instance; the constructor passes it through GameConfig.scaleByHeight.
     */
    private static int padding = 6;
    
    // Position
    private int x, y, top;
    
    // The game action the hint waits for: Canvas.LEFT, RIGHT or FIRE
    private int awaitedAction = Canvas.RIGHT;
    
    public PopupMessage(Font3 f) {
        font = f;
        padding = GameConfig.scaleByHeight(padding);
    }
    
    public final void show(int angle, String msg, int centerX, int centerY, int awaitedAction) {
        if (GameConfig.currentLevel != 0) return;

        x = centerX;
        y = centerY;
        this.awaitedAction = awaitedAction;
        this.angle = angle;
        
        MainGameCanvas.getInstance().setGameState(17);
        
        // The band's top normally lines up with the shoot image's top edge, at half the screen
        // height minus half the image height; a height of 320 and an image of 60 give 160 - 30 =
        // 130.
        top = (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1);
        // For the fire hint the band moves up to a quarter of the screen height, so it no longer
        // starts at the button's top.
        if (this.awaitedAction == Canvas.FIRE) {
            top = GameConfig.screenHeight >> 2;
        }
        
        visible = true;
        
        try {
            // Fresh copies are taken for each hint, so the pointer restarts every time; a failure
            // is only printed.
            pointerSprite = GameLevel.getPowersEffect().getCopy(25);
            pointerSprite.reset();
            pointerShadow = GameLevel.getPowersEffect().getCopy(26);
            pointerShadow.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        text = msg;
        String[] lines = font.wrapText(text, GameConfig.screenWidth, -1);
        // Each wrapped line counts as 1.5 font heights, plus padding: 3 lines of a 10-pixel font
        // with padding 6 give 3 * (10 + 5) + 6 = 51.
        height = lines.length * (font.getHeight() + (font.getHeight() >> 1)) + padding;
    }
    
    public final void paint(Graphics g) {
        if (GameConfig.currentLevel != 0) return;
        if (!visible) return;
        
        g.setColor(0x14558C);
        g.fillRect(0, top, GameConfig.screenWidth, height);
        g.setColor(0);
        // The border starts at x -1 and is one pixel wider than the screen, so its left and right
        // edges fall off-screen and only the top and bottom lines show.
        g.drawRect(-1, top, GameConfig.screenWidth + 1, height);
        
        // The shadow is drawn without the angle, beneath the pointer, which gets the hint's
        // rotation.
        pointerShadow.drawAndAdvance(g, x, y, true);
        pointerSprite.drawAndAdvanceOnce(g, x, y, true, angle, 0, 0, 0);
        
        font.setAlignment(0);
        font.drawText(g, text, 0, top, GameConfig.screenWidth, height, 65);
    }
    
    public final void onPointerPressed(int touchX) {
        if (GameConfig.currentLevel != 0) return;
        
        if (MainGameCanvas.getInstance().getGameState() == 17 && visible) {
            // Touch sides split at half the screen width, so with a width of 240 a touch at
            // exactly 120 matches neither side; a fire hint is never ended by a touch press.
            if ((awaitedAction == Canvas.RIGHT && touchX > GameConfig.screenWidth >> 1) || 
                (awaitedAction == Canvas.LEFT && touchX < GameConfig.screenWidth >> 1)) {
                MainGameCanvas.getInstance().setGameState(3);
            }
        }
    }
    
    public final void onPointerReleased(int x, int y) {
        if (GameConfig.currentLevel != 0 || !visible) return;
        
        if (GameConfig.currentLevel == 0) {
            if ((awaitedAction == Canvas.RIGHT && x > GameConfig.screenWidth >> 1) || 
                (awaitedAction == Canvas.LEFT && x < GameConfig.screenWidth >> 1)) {
                
                // Hidden before chaining; show sets visible again with the next hint's text and
                // position.
                visible = false;
                
                if (awaitedAction == Canvas.LEFT) {
                    // A completed left hint chains to the right hint near the lower-right corner,
                    // with the pointer at 270 degrees.
                    show(270, (String) LanguageMenu.langText.elementAt(17), 
                         GameConfig.screenWidth - GameConfig.popupMargin, 
                         GameConfig.screenHeight - (GameConfig.screenHeight >> 2), Canvas.RIGHT);
                } else if (awaitedAction == Canvas.RIGHT) {
                    // A completed right hint chains to the fire hint, with the pointer x at the
                    // shoot image's horizontal centre; its left edge is screen width minus image
                    // width minus width/16, so 240 and 48 give 240 - (48 + 3) + 24 = 213.
                    show(315, (String) LanguageMenu.langText.elementAt(19),
                         GameConfig.screenWidth - (GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4)) + (GameConfig.shootImage.getImage().getWidth() >> 1), 
                         (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), Canvas.FIRE);
                }
            } else if (awaitedAction == Canvas.FIRE) {
                // The rectangle is the same one the fire hint's pointer position is derived from,
                // so only a release on the shoot image ends it.
                if (Collision.isInside(
                    GameConfig.screenWidth - (GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4)),
                    (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1),
                    GameConfig.shootImage.getImage().getWidth(),
                    GameConfig.shootImage.getImage().getHeight(),
                    x, y)) {
                    visible = false;
                    // No further hint follows fire; the game simply returns to state 3.
                    MainGameCanvas.getInstance().setGameState(3);
                }
            }
        }
    }
    
    public final void onKeyPress(int keyCode, int action) {
        if (GameConfig.currentLevel != 0) return;
        
        if (MainGameCanvas.getInstance().getGameState() == 17) {
            // Unlike touch, a key press can also satisfy the fire hint, through the select key.
            if (visible && (
                (awaitedAction == Canvas.RIGHT && Collision.isRightZone(keyCode, action)) ||
                (awaitedAction == Canvas.LEFT && Collision.isLeftZone(keyCode, action)) ||
                (awaitedAction == Canvas.FIRE && Collision.isSelectKey(keyCode, action)))) {
                MainGameCanvas.getInstance().setGameState(3);
            }
        }
    }
    
    public final void onKeyRelease(int keyCode, int action) {
        if (GameConfig.currentLevel != 0 || !visible) return;
        
        if ((awaitedAction == Canvas.RIGHT && Collision.isRightZone(keyCode, action)) ||
            (awaitedAction == Canvas.LEFT && Collision.isLeftZone(keyCode, action)) ||
            (awaitedAction == Canvas.FIRE && Collision.isSelectKey(keyCode, action))) {
            
            visible = false;
            
            // A key release of fire hides the hint without chaining, since only the left and right
            // branches call show.
            if (awaitedAction == Canvas.LEFT) {
                // The wording depends on input: strings 16 and 18 are used when no touch has been
                // seen, and 17 and 19 otherwise, the same strings the touch path uses.
                if (!MainGameCanvas.isTouched()) {
                    show(270, (String) LanguageMenu.langText.elementAt(16), 
                         GameConfig.screenWidth - GameConfig.popupMargin, 
                         GameConfig.screenHeight - (GameConfig.screenHeight >> 2), Canvas.RIGHT);
                } else {
                    show(270, (String) LanguageMenu.langText.elementAt(17), 
                         GameConfig.screenWidth - GameConfig.popupMargin, 
                         GameConfig.screenHeight - (GameConfig.screenHeight >> 2), Canvas.RIGHT);
                }
            } else if (awaitedAction == Canvas.RIGHT) {
                if (!MainGameCanvas.isTouched()) {
                    show(315, (String) LanguageMenu.langText.elementAt(18),
                         GameConfig.screenWidth - (GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4)) + (GameConfig.shootImage.getImage().getWidth() >> 1), 
                         (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), Canvas.FIRE);
                } else {
                    show(315, (String) LanguageMenu.langText.elementAt(19),
                         GameConfig.screenWidth - (GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4)) + (GameConfig.shootImage.getImage().getWidth() >> 1), 
                         (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), Canvas.FIRE);
                }
            }
        }
    }
}
