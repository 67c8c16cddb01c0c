/*
 * Moves a sprite along a PathLine, slowly at first and then at full speed, and ends once it leaves
 * the top, left or right of the screen. On each update it deals each live, overlapping damageable
 * marker (other than a SpecialActor) damage equal to its health. Each overlapping breakable
 * BoxElement is removed from the display list, and a break animation is queued at its centre.
 * Callers call update and paint each frame and drop the mover once isDone is true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Mover {
    private int x;
    private int y;
    private int tick;
    private final int speed;
    private Animation sprite;
    private PathLine path;
    private int width;
    private int height;
    private boolean done;
    private int angle;
    
    public Mover(final int x, final int y, int angle1, final int speed, final PathLine path, final int angle) {
        this.done = false;
        // Converts the given angle for drawing: 90 becomes 360 - 0 = 360, and 0 becomes 450.
        this.angle = 360 - (angle - 90);
        this.speed = speed;
        this.path = path;
        this.x = x;
        this.y = y;
        try {
            (this.sprite = GameLevel.getPowersEffect().getCopy(0)).reset();
            final Rectangle r;
            // The hitbox size comes from shape 1687 of the powers effect; if lookup throws, width
            // and height stay 0.
            this.width = (r = (Rectangle)DrawUtils.findEntry(GameLevel.getPowersEffect(), 1687)).getExtentX();
            this.height = r.getExtentY();
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void paint(final Graphics g) {
        this.sprite.drawAndAdvanceOnce(g, this.x, this.y, false, this.angle, 0, 0, 0);
    }
    
    public final void update() {
        ++this.tick;
        // For the first 8 ticks the step is speed / 8, so a speed of 16 moves 2 per tick; after
        // that it moves the full 16.
        if (this.tick > 8) {
            this.path.step(this.speed);
        }
        else {
            this.path.step(this.speed >> 3);
        }
        this.x = this.path.getX();
        this.y = this.path.getY();
        // Only the top, left and right edges are tested; a path going below the screen keeps
        // running.
        if (this.y < 0 || this.x < 0 || this.x > GameConfig.screenWidth) {
            this.done = true;
            return;
        }
        // Walks the display list from the end, so removing the current element never shifts an
        // element that is still to be visited.
        for (int i = SceneManager.getInstance().getDisplayList().size() - 1; i >= 0; --i) {
            final Element e;
            if ((e = (Element)SceneManager.getInstance().getDisplayList().elementAt(i)).getElement() instanceof Marker) {
                if (!(e.getElement() instanceof DamageableEntity)) {
                    continue;
                }
                final DamageableEntity d;
                if ((d = (DamageableEntity)e.getElement()) instanceof SpecialActor || d.isDead()) {
                    continue;
                }
                if (!Collision.intersects(e.getX() + e.getOffsetX(), e.getY() + e.getOffsetY(), e.getElement().getWidth(), e.getElement().getHeight(), this.x, this.y, this.width, this.height)) {
                    continue;
                }
                // Dealing damage equal to the current health brings it to zero in one hit.
                d.takeDamage(d.getHealth());
            }
            else {
                if (!(e.getElement() instanceof BoxElement)) {
                    continue;
                }
                final BoxElement b;
                if (!(b = (BoxElement)e.getElement()).breakable) {
                    continue;
                }
                if (!Collision.intersects(e.getX() + e.getOffsetX(), e.getY() + e.getOffsetY(), e.getElement().getWidth(), e.getElement().getHeight(), this.x, this.y, this.width, this.height)) {
                    continue;
                }
                try {
                    GameLevel.getInstance().getBreakEffects().addElement(new AnimationPlayer(GameLevel.getPowersEffect().getCopy(16), e.getX() + e.getOffsetX() + (e.getElement().getWidth() >> 1), e.getY() + e.getOffsetY() + (e.getElement().getHeight() >> 1)));
                }
                catch (final Exception ex2) {
                    ex2.printStackTrace();
                }
                SceneManager.getInstance().getDisplayList().removeElement(e);
            }
        }
    }
    
    public final boolean isDone() {
        return this.done;
    }
}
