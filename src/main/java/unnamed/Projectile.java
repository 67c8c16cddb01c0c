package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Projectile {

    private final int slot;
    private final int damage;

    private PathLine tracker;
    private Animation sprite;
    private int width;
    private int height;

    private int posX;
    private int posY;

    private boolean hit = false;

    public Projectile(int x, int y, int elementIndex, int slot, PathLine tracker) {
        damage = 100;
        this.slot = slot;
        this.tracker = tracker;
        try {
            sprite = GameLevel.getPowersEffect().getItemValue(17);
            sprite.reset();

            Rectangle cursor = (Rectangle) DrawUtils.findEntry(GameLevel.getPowersEffect(), 2473);
            width = cursor.getExtentX();
            height = cursor.getExtentY();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        posX = x;
        posY = y;
    }

    public final void paint(Graphics g) {
        sprite.drawAndAdvanceOnce(g, posX, posY, true, CarDrivingState.getCarRotation(), 0, 0, 0);
    }

    public final void update() {
        tracker.step(slot);
        posX = tracker.getX();
        posY = tracker.getY();

        if (posY < 0 || posX < 0 || posX > GameConfig.screenWidth) {
            hit = true;
            return;
        }
        for (int i = SceneManager.getInstance().getDisplayList().size() - 1; i >= 0; i--) {
            Element element = (Element) SceneManager.getInstance().getDisplayList().elementAt(i);
            if ((element.getElement() instanceof Marker) && ((element.getElement() instanceof DamageableEntity))) {
                DamageableEntity player = (DamageableEntity) element.getElement();
                if (!(player instanceof SpecialActor)) {
                    if (!player.isDead()) {

                        int otherX1 = element.getX() + element.getOffsetX();
                        int otherY1 = element.getY() + element.getOffsetY();

                        int otherX2 = element.getElement().getWidth();
                        int otherY2 = element.getElement().getHeight();

                        int projectileX1 = posX - (width >> 1);
                        int projectileY1 = posY - (height >> 1);
                        int projectileWidth = width;
                        int projectileHeight = height;

                        if (Collision.intersects(otherX1, otherY1, otherX2, otherY2, projectileX1, projectileY1, projectileWidth, projectileHeight)) {
                            player.takeDamage(damage);
                            hit = true;
                        }
                    }

                }
            }
        }

    }

    public final boolean isHit() {
        return hit;
    }
}
