package unnamed;

import javax.microedition.lcdui.Graphics;

final class Indicator {
    private final MainMenu menu;
    private Animation activeSprite;
    private Animation idleSprite;
    private int x;
    private boolean active;
    private int count;
    private boolean triggered;
    
    public Indicator(MainMenu menu, int x) {
        this.menu = menu;
        this.triggered = false;
        this.x = x;
        try {
            this.idleSprite = GameLevel.getPowersEffect().getItemValue(20);
            this.idleSprite.reset();
            this.activeSprite = GameLevel.getPowersEffect().getItemValue(21);
            this.activeSprite.reset();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void paint(final Graphics g) {
        this.activeSprite.drawAndAdvance(g, this.x, this.menu.bannerY + this.menu.bannerHeight, false);
        if (this.active && this.triggered) {
            this.idleSprite.drawAndAdvance(g, this.x, this.menu.bannerY + this.menu.bannerHeight, false);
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
    
    public final void setTriggered(final boolean triggered) {
        this.triggered = triggered;
    }
}
