package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text renderer: a bitmap font read from a ".GT" sheet whose frame i is the glyph of character i
 * of the charset, or a wrapper of a system font.
 */
public final class Font3 {
    private GameCanvas glyphs;
    private String charset;
    private Font font;
    private int color;
    private int alignment;
    /**
     * -1 means characters outside the charset advance by the width of frame 0.
     */
    private int charWidth = -1;
    private int[] combiningChars = new int[0];

    public Font3(byte[] data, String charset, boolean register) {
        glyphs = new GameCanvas();
        glyphs.load(data, register);
        this.charset = charset;
    }

    public Font3(Font font) {
        this.font = font;
    }

    /** Colour of a system font (0xRRGGBB); bitmap fonts have one colour. */
    public final void setColor(int color) {
        this.color = color;
    }

    /** Horizontal placement in drawText when its anchor has none: 0 left, 1 centre, 2 right. */
    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** Advance of characters the charset lacks (the space). */
    public final void setCharWidth(int width) {
        charWidth = width;
    }

    /** Characters drawn over the previous one (no advance), e.g. Thai marks. */
    public final void setCombiningChars(int[] chars) {
        combiningChars = chars;
    }

    public final int getHeight() {
        if (font != null) {
            return font.getHeight();
        }
        // Every line is as tall as frame 0 of the glyph sheet.
        return glyphs.getFrameHeight(0);
    }

    public final int getCharWidth(char c) {
        if (font != null) {
            return font.charWidth(c);
        }
        // Combining characters are tested before the charset, so they advance 0 even when the
        // charset has a glyph for them. System fonts ignore this list.
        for (int i = 0; i < combiningChars.length; i++) {
            if (combiningChars[i] == c) {
                return 0;
            }
        }
        int glyph = charset.indexOf(c);
        if (glyph < 0) {
            return charWidth < 0 ? glyphs.getFrameWidth(0) : charWidth;
        }
        return glyphs.getFrameWidth(glyph);
    }

    public final int stringWidth(String s) {
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            width += getCharWidth(s.charAt(i));
        }
        return width;
    }

    /** Draws one line; anchor as Graphics (LEFT/HCENTER/RIGHT, TOP/VCENTER/BOTTOM), 0 = TOP|LEFT. */
    public final void drawString(Graphics g, String s, int x, int y, int anchor) {
        // HCENTER wins over RIGHT, and BASELINE is treated like BOTTOM.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(s) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(s);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= getHeight() >> 1;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= getHeight();
        }
        if (font != null) {
            g.setFont(font);
            g.setColor(color);
            // x and y are already adjusted for the anchor, so the system font is always drawn TOP
            // | LEFT.
            g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int glyph = charset.indexOf(c);
            // A character missing from the charset draws nothing but still advances.
            if (glyph >= 0) {
                glyphs.drawFrame(g, glyph, x, y, 0);
            }
            x += getCharWidth(c);
        }
    }

    /**
     * Draws s wrapped to width w, lines 1.5 font heights apart; with h > 0 and VCENTER or BASELINE
     * in the anchor the block is centred in height h.
     */
    public final void drawText(Graphics g, String s, int x, int y, int w, int h, int anchor) {
        String[] lines = wrapText(s, w, -1);
        int step = getHeight() + (getHeight() >> 1);
        if (h > 0 && (anchor & (Graphics.VCENTER | Graphics.BASELINE)) != 0) {
            // h 100, two lines, height 12: (100 - 36 + 6) >> 1 = 35 px down.
            y += (h - lines.length * step + (getHeight() >> 1)) >> 1;
        }
        int align = alignment;
        if ((anchor & Graphics.LEFT) != 0) {
            align = 0;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            align = 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            align = 2;
        }
        for (int i = 0; i < lines.length; i++) {
            // The align value times half the free width: with w 100 and a 60 px line, centre adds
            // 20 and right adds 40.
            int lineX = x + ((w - stringWidth(lines[i])) * align >> 1);
            drawString(g, lines[i], lineX, y + i * step, 0);
        }
    }

    /** Splits s into lines no wider than w, at spaces and '\n'; maxLines > 0 keeps that many. */
    public final String[] wrapText(String s, int w, int maxLines) {
        Vector lines = new Vector();
        int start = 0;
        int lastSpace = -1;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A newline always breaks, even when the line is short.
            if (c == '\n') {
                lines.addElement(s.substring(start, i));
                start = i + 1;
                lastSpace = -1;
            } else if (c == ' ') {
                lastSpace = i;
            } else if (lastSpace >= 0 && stringWidth(s.substring(start, i + 1)) > w) {
                // The breaking space belongs to neither line.
                lines.addElement(s.substring(start, lastSpace));
                start = lastSpace + 1;
                lastSpace = -1;
            }
        }
        // The rest is always added, so an empty string gives one empty line.
        lines.addElement(s.substring(start));
        // With maxLines > 0, lines beyond it are dropped without any mark.
        int n = maxLines > 0 ? Math.min(maxLines, lines.size()) : lines.size();
        String[] result = new String[n];
        for (int i = 0; i < n; i++) {
            result[i] = (String) lines.elementAt(i);
        }
        return result;
    }
}
