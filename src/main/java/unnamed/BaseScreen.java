/*
 * Holds a screen's two soft keys and routes input. Key presses and pointer presses that land on a
 * visible soft key go to the listener as index 0 (left) or 1 (right), and everything else goes to
 * the subclass's abstract hooks. paintSoftKeys draws the keys and softKeyAt hit-tests the same
 * rectangles, so moving a drawn key means changing both. Image soft keys are shown and respond
 * only while MainGameCanvas is in game state 3, and String keys appear as font labels near the
 * bottom corners.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full screen with two soft keys (a String label, an ImageLoader or null). The canvas calls the
 * public entries; soft keys go to the listener, everything else to the subclass's hooks.
 */
public abstract class BaseScreen {
    /**
     * Shared by all screens: the gap between an image soft key and the screen edges, also added to
     * the font height by getPadTop.
     */
    protected static int softKeyMargin = 2;
    /**
     * Extra width, doubled, by which the label hit zones in softKeyAt reach past the text; also
     * added to the highlight box's height.
     */
    protected static int softKeyPadding = 4;
    protected Object leftSoftKey;
    protected Object rightSoftKey;
    protected boolean leftVisible = true;
    protected boolean rightVisible = true;
    protected boolean softKeyHighlight;
    /**
     * 1 highlights the left label and 2 the right, unlike the 0/1 indices given to the listener.
     */
    protected int selectedSoftKey;
    /**
     * With no listener set, soft-key presses fall through to the subclass hooks like any other
     * input.
     */
    private Listener2 listener;

    public BaseScreen(Object leftSoftKey, Object rightSoftKey) {
        this.leftSoftKey = leftSoftKey;
        this.rightSoftKey = rightSoftKey;
    }

    public final void setListener(Listener2 listener) {
        this.listener = listener;
    }

    /** Height kept free for the soft-key labels. */
    public final int getPadTop() {
        return GameConfig.textFont.getHeight() + softKeyMargin;
    }

    protected abstract void paint(Graphics g);

    protected abstract void onKeyPress(int keyCode, int action);

    protected abstract void onPointerPressed(int x, int y);

    protected abstract void onPointerDragged(int x, int y);

    protected abstract void onPointerReleased(int x, int y);

    public final void handleKey(int keyCode, int action) {
        // Soft-key codes are checked first, so onKeyPress never receives them while a listener is
        // set.
        if (listener != null && Collision.isLeftSoftKey(keyCode)) {
            listener.onSoftKey(0);
        } else if (listener != null && Collision.isRightSoftKey(keyCode)) {
            listener.onSoftKey(1);
        } else {
            onKeyPress(keyCode, action);
        }
    }

    public final void pointerPressed(int x, int y) {
        int softKey = softKeyAt(x, y);
        // softKey is -1 off the keys; 0 or 1 matches the index handleKey reports.
        if (listener != null && softKey >= 0) {
            listener.onSoftKey(softKey);
        } else {
            onPointerPressed(x, y);
        }
    }

    public final void pointerDragged(int x, int y) {
        // Drags and releases always go to the subclass, even when the press landed on a soft key.
        onPointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        onPointerReleased(x, y);
    }

    /** Draws the soft keys in the bottom corners: a label, or in play (state 3) an image. */
    public final void paintSoftKeys(Graphics g)
    {
        Font3 font = GameConfig.textFont;
        g.setColor(0xffffff);

        font.setColor(0);

        if (leftVisible && leftSoftKey != null)
        {
            if (leftSoftKey instanceof ImageLoader)
            {


                // Outside game state 3 an image soft key is not drawn at all.
                if(MainGameCanvas.getInstance().getGameState() == 3)
                {
                    ImageLoader front = (ImageLoader) leftSoftKey;
                    g.drawImage(front.getImage(), softKeyMargin, GameConfig.screenHeight - (softKeyMargin + front.getImage().getHeight()), 0);
                    if (softKeyHighlight)
                    {
                        g.drawImage(GameConfig.buttonSelectedImage.getImage(), softKeyMargin, GameConfig.screenHeight - (softKeyMargin + front.getImage().getHeight()), 0);
                    }
                    g.setColor(0xFFD300);
                }

            }
            else if (leftSoftKey instanceof String)
            {
                String label = (String) leftSoftKey;
                // The label's top sits 1.5 font heights above the screen bottom: with a 12-pixel
                // font, at screenHeight - 18.
                font.drawString(g, label, 2, GameConfig.screenHeight - (font.getHeight() + (font.getHeight() >> 1)), Graphics.TOP | Graphics.LEFT);
                if (softKeyHighlight && selectedSoftKey == 1)
                {
                    g.setColor(0xFFD300);
                    g.drawRect(softKeyPadding >> 8, GameConfig.screenHeight - (font.getHeight() + (font.getHeight() >> 1) + (softKeyPadding >> 1)), font.stringWidth(label) + (softKeyPadding >> 1), font.getHeight() + softKeyPadding);
                }
            }
        }

        if (rightVisible && rightSoftKey != null)
        {
            if (rightSoftKey instanceof ImageLoader)
            {
                if(MainGameCanvas.getInstance().getGameState() == 3)
                {
                    ImageLoader front = (ImageLoader) rightSoftKey;
                    // Right-aligned image: its left edge is screenWidth minus margin and width,
                    // e.g. 240 - (2 + 40) = 198.
                    g.drawImage(front.getImage(), GameConfig.screenWidth - (softKeyMargin + front.getImage().getWidth()), GameConfig.screenHeight - (softKeyMargin + front.getImage().getHeight()), 0);
                    if (softKeyHighlight)
                    {
                        g.drawImage(GameConfig.buttonSelectedImage.getImage(), GameConfig.screenWidth - (softKeyMargin + front.getImage().getWidth()), GameConfig.screenHeight - (softKeyMargin + front.getImage().getHeight()), 0);
                    }
                    g.setColor(0xFFD300);
                }

            }
            else if(rightSoftKey instanceof String)
            {
                if(!MainGameCanvas.isTouched())
                {
                    String label = (String) rightSoftKey;
                    // Anchor 24 is Graphics.RIGHT | TOP, so x is the label's right end, 2 pixels
                    // in from the edge with the default padding.
                    font.drawString(g, label, GameConfig.screenWidth - (softKeyPadding >> 1), GameConfig.screenHeight - (font.getHeight() + (font.getHeight() >> 1)), 24);
                    if (softKeyHighlight && selectedSoftKey == 2)
                    {
                        g.setColor(0xFFD300);
                        g.drawRect(GameConfig.screenWidth - (font.stringWidth(label) + (softKeyPadding >> 1)), GameConfig.screenHeight - (font.getHeight() + (font.getHeight() >> 1) + (softKeyPadding >> 1)), font.stringWidth(label) + (softKeyPadding >> 4), font.getHeight() + softKeyPadding);
                    }
                }

            }
        }
    }

    /** 0 or 1 when (x, y) touches a soft key, as paintSoftKeys draws it, else -1. */
    private int softKeyAt(int x, int y) {
        // Image keys are tested first, with the same rectangles paintSoftKeys draws in state 3.
        for (int i = 0; i < 2; i++) {
            Object key = i == 0 ? leftSoftKey : rightSoftKey;
            if ((i == 0 ? leftVisible : rightVisible) && key instanceof ImageLoader
                    && MainGameCanvas.getInstance().getGameState() == 3) {
                Image image = ((ImageLoader) key).getImage();
                int left = i == 0 ? softKeyMargin : GameConfig.screenWidth - (softKeyMargin + image.getWidth());
                if (Collision.isInside(left, GameConfig.screenHeight - (softKeyMargin + image.getHeight()),
                        image.getWidth(), image.getHeight(), x, y)) {
                    return i;
                }
            }
        }
        Font3 font = GameConfig.textFont;
        // Label zones cover only the bottom two font heights: with a 12-pixel font, y from
        // screenHeight - 24 downward.
        if (y < GameConfig.screenHeight - (font.getHeight() << 1)) {
            return -1;
        }
        // The left label zone runs from x = 0 to the label width plus twice the padding, e.g. 30 +
        // 8 = 38 pixels.
        if (leftVisible && leftSoftKey instanceof String && x < font.stringWidth((String) leftSoftKey) + softKeyPadding * 2) {
            return 0;
        }
        // Left wins: where both zones overlap on a narrow screen, index 0 is returned.
        if (rightVisible && rightSoftKey instanceof String && x > GameConfig.screenWidth - font.stringWidth((String) rightSoftKey) - softKeyPadding * 2) {
            return 1;
        }
        return -1;
    }
}
