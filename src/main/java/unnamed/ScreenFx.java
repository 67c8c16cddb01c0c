/*
 * Shows a banner across the middle of the screen with an icon and wrapped text; it slides in from
 * the right, pauses, then slides off to the left. show sizes and places the box and sets game
 * state 17. paint both draws the banner and advances it each frame, and hide sets the state back
 * to 3 once the banner is off the screen. The icon is either a sprite frame (mode 1) or an image
 * drawn over the power-up icon (mode 0).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScreenFx {

    private int x;
    private int y;
    private boolean visible;
    private int direction;
    private int icon;
    private ImageLoader image;
    private GameCanvas sprite;
    private int iconWidth;
    private int iconHeight;
    private String text;
    private Font3 font;

    /**
     * padding and slideSpeed are static, so every instance shares the values the latest
     * constructor scaled from the screen width.
     */
    private static int padding=10;
    private int boxHeight;
    private int textWidth;
    private static int slideSpeed=60;

    /**
     * tick counts the frames the banner has paused; sliding is true while it moves.
     */
    private int tick;
    private boolean sliding;
    private int mode = 0; // 0- image icon, 1- sprite icon

    public ScreenFx(Font3 f) {
        font = f;
        padding = GameConfig.scaleByWidth(5);
        slideSpeed = GameConfig.scaleByWidth(40);
    }

    public final void show(Object objIcon, int icon, String text, int dir, int duration) {
        MainGameCanvas.getInstance().setGameState(17);
        this.tick = 0;
        this.sliding = true;
        visible = true;
        // the popup always slides in from the right
        direction = 1;
        this.icon = icon;

        // A null objIcon fails both instanceof tests, so the previous icon, mode and icon size are
        // kept.
        if(objIcon instanceof GameCanvas) {
            this.sprite = (GameCanvas)objIcon;
            mode = 1;
            if(sprite != null) {
                iconWidth = sprite.getFrameWidth(this.icon);
                iconHeight = sprite.getFrameHeight(this.icon);
            }
        } else if(objIcon instanceof ImageLoader) {
            this.image = (ImageLoader)objIcon;
            mode = 0;
            if(image != null) {
                iconWidth = image.getImage().getWidth();
                iconHeight = image.getImage().getHeight();
            }
        }

        if(direction == 0) {
            x = -GameConfig.screenWidth;
        } else if(direction == 1) {
            x = GameConfig.screenWidth;
        }
        this.text = text;
        // The text may take the screen width minus the icon and four paddings, or its own width
        // when that is smaller.
        textWidth = GameConfig.screenWidth - (iconWidth + (padding << 2));

        if(font.stringWidth(text) < textWidth) textWidth = font.stringWidth(text);

        // Each wrapped line takes 1.5 font heights; for example, 2 lines of a 10-pixel font with
        // padding 5 give 2*15+5 = 35.
        boxHeight  = (font.wrapText(this.text, textWidth, -1).length * (font.getHeight() + (font.getHeight() >> 1))) + padding;
        // Only a sprite icon makes the box grow to fit the icon.
        if(mode == 1 && boxHeight < iconHeight + padding)
        {
            boxHeight = iconHeight + padding;
        }

        // Centres the box, plus one padding, vertically on the screen.
        y = (GameConfig.screenHeight >> 1) - ((boxHeight + padding) >> 1);
    }

    private void hide() {
        visible = false;
        sliding = false;
        tick = 0;
        MainGameCanvas.getInstance().setGameState(3);
    }

    public final void reset(){
        visible = false;
        sliding = false;
        tick = 0;
        mode = 0;
    }

    public final void paint(Graphics g) {
        if(!visible) return;

        g.setColor(0x14558C);
        g.fillRect(0, y, GameConfig.screenWidth, boxHeight);

        g.setColor(0);
        g.drawRect(-1, y, GameConfig.screenWidth + 1, boxHeight);

        if(mode == 0) {
            // Mode 0 draws the given image on top of the power-up icon, with both placed by the
            // power-up icon's height.
            g.drawImage(GameConfig.powerupIcon.getImage(), x + padding, y + ((boxHeight + padding)>>1) - (GameConfig.powerupIcon.getImage().getHeight()>>1), 0);
            g.drawImage(this.image.getImage(), x + padding, y + ((boxHeight + padding)>>1) - (GameConfig.powerupIcon.getImage().getHeight()>>1), 0);
        }
        else if(mode == 1)
            sprite.drawFrame(g, this.icon, x+(iconWidth>>1)+padding, y+iconHeight+(padding>>1), 0);

        font.setColor(0);
        font.drawText(g, this.text, x+iconWidth+(padding<<1), y, textWidth, boxHeight, 65);

        // Once the banner reaches the centre it is held there while tick counts from 1 to 6; at 6
        // sliding turns on again.
        if(!sliding && tick>=0) {
            x = (GameConfig.screenWidth >> 1) - ((textWidth+iconWidth+padding) >> 1);
            tick++;
            if(tick>5){
                sliding = true;
            }
        } else {
            if(direction == 1) {
                // On the way in tick is still 0, so the banner stops at the centre. After the
                // pause tick is non-zero, so it keeps moving left until it is fully past the left
                // edge, where hide ends it.
                if(x > (GameConfig.screenWidth >> 1) - ((textWidth+iconWidth+padding) >> 1) || tick!=0) {
                    x -= slideSpeed;
                    if(x <= -(GameConfig.screenWidth + ((textWidth+iconWidth+padding) >> 1)))
                        this.hide();
                }
                else{
                    sliding = false;
                }
            } else if(direction == 0) {
                if(x < (GameConfig.screenWidth >> 1) - ((textWidth+iconWidth+padding) >> 1) || tick!=0) {
                    x += slideSpeed;
                    if(x >= GameConfig.screenWidth + ((textWidth+iconWidth+padding) >> 1))
                        this.hide();
                }
                else{
                    sliding = false;
                }
            }
        }
    }
}
