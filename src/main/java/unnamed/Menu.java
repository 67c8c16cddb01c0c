/*
 * Scrolls a block of wrapped text upward by one pixel on each paint. Once the last line has gone
 * past, the text starts again from just below the box. Keys move it one line at a time, and a drag
 * moves it by how far the pointer travelled. All scrolling goes through setScroll, which keeps the
 * offset between -height and the full text height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A box of centred text lines that scrolls up by itself and by keys or dragging (the credits). */
public final class Menu {
    private final String[] lines;
    private final Font3 font;
    private final int width;
    private final int height;
    private final int lineHeight;
    private final int color;
    private int scroll;
    private int lastY;

    public Menu(String text, Font3 font, int width, int height, int gap, int color) {
        this.font = font;
        this.width = width;
        this.height = height;
        this.color = color;
        // Rows are spaced by the font height plus half the gap; for example, a font of 12 with a
        // gap of 6 gives rows 15 apart.
        this.lineHeight = font.getHeight() + (gap >> 1);
        this.lines = font.wrapText(text, width - 4, -1);
        // Starting at -height puts the first line just below the bottom of the box, so the text
        // scrolls in from below.
        this.scroll = -height;
    }

    private void setScroll(int value) {
        int content = lines.length * lineHeight;
        // Past the end the text restarts from below instead of stopping, so it loops; scrolling
        // above the start is held at -height.
        if (value > content) {
            value = -height;
        } else if (value < -height) {
            value = -height;
        }
        scroll = value;
    }

    public final void paint(Graphics g, int x, int y) {
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.clipRect(x, y, width, height);
        font.setColor(color);
        for (int i = 0; i < lines.length; i++) {
            int lineY = y + i * lineHeight - scroll;
            // Only lines that are at least partly inside the box are drawn.
            if (lineY + lineHeight >= y && lineY < y + height) {
                font.drawString(g, lines[i].trim(), x + (width >> 1), lineY, Graphics.HCENTER);
            }
        }
        // The caller's clip is put back here, because clipRect can only narrow the clip.
        g.setClip(clipX, clipY, clipW, clipH);
        setScroll(scroll + 1);
    }

    public final void onScroll(int action) {
        if (Collision.isUpPressed(0, action)) {
            setScroll(scroll - lineHeight);
        } else if (Collision.isDownPressed(0, action)) {
            setScroll(scroll + lineHeight);
        }
    }

    public final void onPointerPressed(int x, int y) {
        lastY = y;
    }

    public final void onPointerDragged(int x, int y) {
        // Dragging down (y growing) lowers the scroll, so the text follows the pointer.
        setScroll(scroll - (y - lastY));
        lastY = y;
    }
}
