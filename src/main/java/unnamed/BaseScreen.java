package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen with two soft keys (a String label, an ImageLoader or null). The canvas calls the
 * public entries; soft keys go to the listener, everything else to the subclass's hooks.
 */
public abstract class BaseScreen {
    protected static int softKeyMargin = 2;
    protected static int softKeyPadding = 4;
    protected Object leftSoftKey;
    protected Object rightSoftKey;
    protected boolean leftVisible = true;
    protected boolean rightVisible = true;
    protected boolean softKeyHighlight;
    protected int selectedSoftKey;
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
        return GameConfig.bannerB.getHeight() + softKeyMargin;
    }

    protected abstract void paint(Graphics g);

    protected abstract void onKeyPress(int keyCode, int action);

    protected abstract void onPointerPressed(int x, int y);

    protected abstract void onPointerDragged(int x, int y);

    protected abstract void onPointerReleased(int x, int y);

    public final void handleKey(int keyCode, int action) {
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
        if (listener != null && softKey >= 0) {
            listener.onSoftKey(softKey);
        } else {
            onPointerPressed(x, y);
        }
    }

    public final void pointerDragged(int x, int y) {
        onPointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        onPointerReleased(x, y);
    }

    /** Draws the text soft keys in the bottom corners. */
    protected final void drawSoftKeys(Graphics g) {
        Font3 font = GameConfig.bannerB;
        int y = GameConfig.screenHeight - font.getHeight() - softKeyMargin;
        if (leftVisible && leftSoftKey instanceof String) {
            font.drawString(g, (String) leftSoftKey, softKeyMargin, y, 0);
        }
        if (rightVisible && rightSoftKey instanceof String) {
            font.drawString(g, (String) rightSoftKey, GameConfig.screenOrientation - softKeyMargin, y, Graphics.RIGHT);
        }
    }

    /** 0 or 1 when (x, y) touches a text soft key, else -1. */
    private int softKeyAt(int x, int y) {
        Font3 font = GameConfig.bannerB;
        if (y < GameConfig.screenHeight - (font.getHeight() << 1)) {
            return -1;
        }
        if (leftVisible && leftSoftKey instanceof String && x < font.stringWidth((String) leftSoftKey) + softKeyPadding * 2) {
            return 0;
        }
        if (rightVisible && rightSoftKey instanceof String && x > GameConfig.screenOrientation - font.stringWidth((String) rightSoftKey) - softKeyPadding * 2) {
            return 1;
        }
        return -1;
    }
}
