/*
 * Draws a base sprite at a fixed x just below the owning menu's banner, with a fill sprite over it
 * only while both active and earned are set. count tallies the frames in which the fill was drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class Indicator {
    private final MainMenu menu;
    private Animation baseSprite;
    private Animation fillSprite;
    private int x;
    private boolean active;
    private int count;
    private boolean earned;
    
    /**
     * Sprites are copies 20 and 21 of the shared powers effect; if copying throws, the trace is
     * printed and they stay null.
     */
    public Indicator(MainMenu menu, int x) {
        this.menu = menu;
        this.earned = false;
        this.x = x;
        try {
            this.fillSprite = GameLevel.getPowersEffect().getCopy(20);
            this.fillSprite.reset();
            this.baseSprite = GameLevel.getPowersEffect().getCopy(21);
            this.baseSprite.reset();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void paint(final Graphics g) {
        // bannerY plus bannerHeight is read from the menu on every paint, so the sprites follow
        // the banner's bottom edge when it moves.
        this.baseSprite.drawAndAdvance(g, this.x, this.menu.bannerY + this.menu.bannerHeight, false);
        if (this.active && this.earned) {
            this.fillSprite.drawAndAdvance(g, this.x, this.menu.bannerY + this.menu.bannerHeight, false);
            ++this.count;
        }
    }
    
    public final boolean isActive() {
        return this.active;
    }
    
    public final void setActive(final boolean active) {
        this.active = active;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final void setEarned(final boolean earned) {
        this.earned = earned;
    }
}
