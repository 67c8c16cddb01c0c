/*
 * A shot that moves along a PathLine at a fixed speed, drawn with a powers-effect animation turned
 * to the car's rotation. Each update steps the path and ends the shot once it leaves the top, left
 * or right of the screen. Otherwise it tests its box against live damageable markers in the
 * scene's display list. isDone tells the owner when to drop it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Projectile {

    /**
     * Distance handed to path.step on each update.
     */
    private final int speed;
    private final int damage;

    private PathLine path;
    private Animation sprite;
    private int width;
    private int height;

    private int posX;
    private int posY;

    private boolean done = false;

    public Projectile(int x, int y, int elementIndex, int speed, PathLine path) {
        damage = 100;
        this.speed = speed;
        this.path = path;
        try {
            sprite = GameLevel.getPowersEffect().getCopy(17);
            sprite.reset();

            // Collision size from entry 2473 of the powers effect, used as a box centred on the
            // position; if the lookup fails, width and height stay 0.
            Rectangle bounds = (Rectangle) DrawUtils.findEntry(GameLevel.getPowersEffect(), 2473);
            width = bounds.getExtentX();
            height = bounds.getExtentY();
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
        path.step(speed);
        posX = path.getX();
        posY = path.getY();

        // Only the top, left and right edges end the shot here.
        if (posY < 0 || posX < 0 || posX > GameConfig.screenWidth) {
            done = true;
            return;
        }
        // Walks the display list from the end; the loop goes on after a hit, so every overlapping
        // target in the same update takes damage.
        for (int i = SceneManager.getInstance().getDisplayList().size() - 1; i >= 0; i--) {
            Element element = (Element) SceneManager.getInstance().getDisplayList().elementAt(i);
            if ((element.getElement() instanceof Marker) && ((element.getElement() instanceof DamageableEntity))) {
                DamageableEntity target = (DamageableEntity) element.getElement();
                if (!(target instanceof SpecialActor)) {
                    if (!target.isDead()) {

                        int otherX1 = element.getX() + element.getOffsetX();
                        int otherY1 = element.getY() + element.getOffsetY();

                        int otherWidth = element.getElement().getWidth();
                        int otherHeight = element.getElement().getHeight();

                        // The box is centred on the position: at 100, 50 with size 20 by 10 it
                        // spans from 90, 45.
                        int projectileX1 = posX - (width >> 1);
                        int projectileY1 = posY - (height >> 1);

                        if (Collision.intersects(otherX1, otherY1, otherWidth, otherHeight, projectileX1, projectileY1, width, height)) {
                            target.takeDamage(damage);
                            done = true;
                        }
                    }

                }
            }
        }

    }

    public final boolean isDone() {
        return done;
    }
}
