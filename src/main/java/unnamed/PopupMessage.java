package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PopupMessage {
    // Frame animation
    private Animation frameSprite;
    private Animation shadowSprite;
    
    // Visibility flag
    private boolean visible = false;
    
    // Icon ID for the message
    private int iconId;
    
    // Text message
    private String text;
    
    // Font used
    private Font3 font;
    
    // Size parameters
    private int height;
    private static int padding = 6;
    
    // Position
    private int x, y, top;
    
    // Side and state
    private int side = 5;
    
    public PopupMessage(Font3 f) {
        font = f;
        padding = GameConfig.scaleByHeight(padding);
    }
    
    public final void show(int iconID, String msg, int centerX, int centerY, int side) {
        if (GameConfig.currentLevel != 0) return;

        x = centerX;
        y = centerY;
        this.side = side;
        iconId = iconID;
        
        MainGameCanvas.getInstance().setGameState(17);
        
        top = (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1);
        if (this.side == 8) {
            top = GameConfig.screenHeight >> 2;
        }
        
        visible = true;
        
        try {
            frameSprite = GameLevel.getPowersEffect().getItemValue(25);
            frameSprite.reset();
            shadowSprite = GameLevel.getPowersEffect().getItemValue(26);
            shadowSprite.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        text = msg;
        String[] lines = font.wrapText(text, GameConfig.screenWidth, -1);
        height = lines.length * (font.getHeight() + (font.getHeight() >> 1)) + padding;
    }
    
    public final void paint(Graphics g) {
        if (GameConfig.currentLevel != 0) return;
        if (!visible) return;
        
        g.setColor(0x14558C);
        g.fillRect(0, top, GameConfig.screenWidth, height);
        g.setColor(0);
        g.drawRect(-1, top, GameConfig.screenWidth + 1, height);
        
        shadowSprite.drawAndAdvance(g, x, y, true);
        frameSprite.drawAndAdvanceOnce(g, x, y, true, iconId, 0, 0, 0);
        
        font.setAlignment(0);
        font.drawText(g, text, 0, top, GameConfig.screenWidth, height, 65);
    }
    
    public final void slide(int pos) {
        if (GameConfig.currentLevel != 0) return;
        
        if (MainGameCanvas.getInstance().getGameState() == 17 && visible) {
            if ((side == 5 && pos > GameConfig.screenWidth >> 1) || 
                (side == 2 && pos < GameConfig.screenWidth >> 1)) {
                MainGameCanvas.getInstance().setGameState(3);
            }
        }
    }
    
    public final void pressAt(int x, int y) {
        if (GameConfig.currentLevel != 0 || !visible) return;
        
        if (GameConfig.currentLevel == 0) {
            if ((side == 5 && x > GameConfig.screenWidth >> 1) || 
                (side == 2 && x < GameConfig.screenWidth >> 1)) {
                
                visible = false;
                
                if (side == 2) {
                    show(270, (String) LanguageMenu.langText.elementAt(17), 
                         GameConfig.screenWidth - GameConfig.popupMargin, 
                         GameConfig.screenHeight - (GameConfig.screenHeight >> 2), 5);
                } else if (side == 5) {
                    show(315, (String) LanguageMenu.langText.elementAt(19),
                         GameConfig.screenWidth - (GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4)) + (GameConfig.shootImage.getImage().getWidth() >> 1), 
                         (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), 8);
                }
            } else if (side == 8) {
                if (Collision.isInside(
                    GameConfig.screenWidth - (GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4)),
                    (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1),
                    GameConfig.shootImage.getImage().getWidth(),
                    GameConfig.shootImage.getImage().getHeight(),
                    x, y)) {
                    visible = false;
                    MainGameCanvas.getInstance().setGameState(3);
                }
            }
        }
    }
    
    public final void hoverAt(int x, int y) {
        if (GameConfig.currentLevel != 0) return;
        
        if (MainGameCanvas.getInstance().getGameState() == 17) {
            if (visible && (
                (side == 5 && Collision.isRightZone(x, y)) ||
                (side == 2 && Collision.isLeftZone(x, y)) ||
                (side == 8 && Collision.isSelectKey(x, y)))) {
                MainGameCanvas.getInstance().setGameState(3);
            }
        }
    }
    
    public final void releaseAt(int x, int y) {
        if (GameConfig.currentLevel != 0 || !visible) return;
        
        if ((side == 5 && Collision.isRightZone(x, y)) ||
            (side == 2 && Collision.isLeftZone(x, y)) ||
            (side == 8 && Collision.isSelectKey(x, y))) {
            
            visible = false;
            
            if (side == 2) {
                if (!MainGameCanvas.isTouched()) {
                    show(270, (String) LanguageMenu.langText.elementAt(16), 
                         GameConfig.screenWidth - GameConfig.popupMargin, 
                         GameConfig.screenHeight - (GameConfig.screenHeight >> 2), 5);
                } else {
                    show(270, (String) LanguageMenu.langText.elementAt(17), 
                         GameConfig.screenWidth - GameConfig.popupMargin, 
                         GameConfig.screenHeight - (GameConfig.screenHeight >> 2), 5);
                }
            } else if (side == 5) {
                if (!MainGameCanvas.isTouched()) {
                    show(315, (String) LanguageMenu.langText.elementAt(18),
                         GameConfig.screenWidth - (GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4)) + (GameConfig.shootImage.getImage().getWidth() >> 1), 
                         (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), 8);
                } else {
                    show(315, (String) LanguageMenu.langText.elementAt(19),
                         GameConfig.screenWidth - (GameConfig.shootImage.getImage().getWidth() + (GameConfig.shootImage.getImage().getWidth() >> 4)) + (GameConfig.shootImage.getImage().getWidth() >> 1), 
                         (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1), 8);
                }
            }
        }
    }
}
