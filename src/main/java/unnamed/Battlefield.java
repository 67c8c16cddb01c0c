/*
 * Runs a timed cutter power-up. Two blade sprites ride on the player's first two body points, and
 * each update tests both blade boxes against the scene's display list. Breakable boxes that a
 * blade touches are removed with a break effect. Live damageable markers that are not special
 * actors take damage equal to their health, and a hit animation is queued on the side that struck.
 * update counts ticks until the duration passes, then sets isFinished and lowers the global
 * cutterActive flag that the constructor raised.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Battlefield implements Drawable {
    private boolean finished = false;
    /**
     * Counts update ticks since the cutter started and goes back to 0 when it ends.
     */
    private int timer;
    private FrameAnimation leftBlade;
    private FrameAnimation rightBlade;
    /**
     * Size of frame 0 of the cutter sprite. One eighth of it sets the drawing offset, and the full
     * size, centred on a body point, is the hit box.
     */
    private int bladeWidth;
    private int bladeHeight;
    /**
     * Hit animations for each blade. paint draws each one at its blade's current anchor, so it
     * follows the player, and drops it once it has finished.
     */
    private Vector leftHits = new Vector();
    private Vector rightHits = new Vector();
    /**
     * Source of hit animations; each hit takes a fresh copy of entry 4 and rewinds it.
     */
    private ItemList effects;

    /**
     * Shows the cutter banner and builds one animation per blade from the shared cutter sprite. It
     * also raises GameConfig.cutterActive, which update lowers when time runs out.
     */
    public Battlefield(ItemList effects) {
        GameLevel.getInstance().getBanner().show(GameConfig.cutterIcon, -1, GameConfig.cutterName, 0, 1);
        this.effects = effects;
        this.leftBlade = new FrameAnimation(GameLevel.getInstance().getCutterSprite(), 0);
        this.rightBlade = new FrameAnimation(GameLevel.getInstance().getCutterSprite(), 0);
        // Only frame 0 is measured, so the blade size stays fixed for the cutter's whole life.
        this.bladeWidth = GameLevel.getInstance().getCutterSprite().getFrameWidth(0);
        this.bladeHeight = GameLevel.getInstance().getCutterSprite().getFrameHeight(0);
        GameConfig.cutterActive = true;
    }

    public final void paint(Graphics graphics) {
        // Blades are drawn one eighth of the frame size in from the body points: the left one is
        // shifted right and down, the right one left and down. With a 40x16 frame and body point 0
        // at (100, 60), the left blade is drawn at (105, 62).
        this.leftBlade.draw(graphics, GameLevel.getInstance().getPlayer().getBodyPoints()[0].getX() + (this.bladeWidth >> 3), GameLevel.getInstance().getPlayer().getBodyPoints()[0].getY() + (this.bladeHeight >> 3), 0, true);
        this.rightBlade.draw(graphics, GameLevel.getInstance().getPlayer().getBodyPoints()[1].getX() - (this.bladeWidth >> 3), GameLevel.getInstance().getPlayer().getBodyPoints()[1].getY() + (this.bladeHeight >> 3), 0, true);

        for (int i = 0; i < this.leftHits.size(); ++i) {
            ((Animation) this.leftHits.elementAt(i)).drawAndAdvance(graphics, GameLevel.getInstance().getPlayer().getBodyPoints()[0].getX() + (this.bladeWidth >> 3), GameLevel.getInstance().getPlayer().getBodyPoints()[0].getY() + (this.bladeHeight >> 3), false);
            if (((Animation) this.leftHits.elementAt(i)).isFinished()) {
                this.leftHits.removeElementAt(i);
                // Stepping back after removeElementAt stops the element that slid into slot i from
                // being skipped.
                --i;
            }
        }

        for (int i = 0; i < this.rightHits.size(); ++i) {
            ((Animation) this.rightHits.elementAt(i)).drawAndAdvance(graphics, GameLevel.getInstance().getPlayer().getBodyPoints()[1].getX() - (this.bladeWidth >> 3), GameLevel.getInstance().getPlayer().getBodyPoints()[1].getY() + (this.bladeHeight >> 3), false);
            if (((Animation) this.rightHits.elementAt(i)).isFinished()) {
                this.rightHits.removeElementAt(i);
                --i;
            }
        }

        // The player is painted last, so it sits over the blades and their hit effects.
        GameLevel.getInstance().getPlayer().paint(graphics);
    }

    public final void update() {
        // The check runs before the increment. With cutterDuration 3, the first four calls raise
        // timer to 4 and the fifth ends the cutter. Both blades are nulled here, so paint must not
        // run once isFinished is true.
        if (this.timer > GameConfig.cutterDuration) {
            this.timer = 0;
            this.leftBlade = null;
            this.rightBlade = null;
            this.finished = true;
            GameConfig.cutterActive = false;
        } else {
            ++this.timer;

            // Walks the display list backwards, so removing the current box does not shift the
            // entries still to be visited.
            for (int i = SceneManager.getInstance().getDisplayList().size() - 1; i >= 0; --i) {
                Element element;
                SceneElement box;
                // Only elements whose scene element is a BoxElement marked breakable are
                // considered for cutting.
                if ((element = (Element) SceneManager.getInstance().getDisplayList().elementAt(i)).getElement() instanceof BoxElement && (box = element.getElement()).breakable) {
                    // Each blade's hit box is its full frame centred on its body point. Body point
                    // (100, 60) with a 40x16 frame gives a 40x16 rectangle at (80, 52). Either
                    // blade touching the box is enough.
                    if (Collision.intersects(
                            element.getX() + element.getOffsetX(),
                            element.getY() + element.getOffsetY(),
                            element.getElement().getWidth(),
                            element.getElement().getHeight(),
                            GameLevel.getInstance().getPlayer().getBodyPoints()[0].getX() - (this.bladeWidth >> 1),
                            GameLevel.getInstance().getPlayer().getBodyPoints()[0].getY() - (this.bladeHeight >> 1),
                            this.bladeWidth,
                            this.bladeHeight) ||
                            Collision.intersects(
                                    element.getX() + element.getOffsetX(),
                                    element.getY() + element.getOffsetY(),
                                    element.getElement().getWidth(),
                                    element.getElement().getHeight(),
                                    GameLevel.getInstance().getPlayer().getBodyPoints()[1].getX() - (this.bladeWidth >> 1),
                                    GameLevel.getInstance().getPlayer().getBodyPoints()[1].getY() - (this.bladeHeight >> 1),
                                    this.bladeWidth,
                                    this.bladeHeight)) {
                        try {
                            // The break effect is centred on the box: its position plus half its
                            // width and half its height.
                            GameLevel.getInstance().getBreakEffects().addElement(
                                    new AnimationPlayer(
                                            GameLevel.getPowersEffect().getCopy(16),
                                            element.getX() + element.getOffsetX() + (element.getElement().getWidth() >> 1),
                                            element.getY() + element.getOffsetY() + (element.getElement().getHeight() >> 1)));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        SceneManager.getInstance().getDisplayList().removeElement(element);
                    }
                }

                DamageableEntity damageable;
                // Special actors, and entities that already report isDead, are left alone.
                if (element.getElement() instanceof Marker && element.getElement() instanceof DamageableEntity &&
                        !((damageable = (DamageableEntity) element.getElement()) instanceof SpecialActor) &&
                        !damageable.isDead()) {
                    if (Collision.intersects(
                            element.getX() + element.getOffsetX(),
                            element.getY() + element.getOffsetY(),
                            element.getElement().getWidth(),
                            element.getElement().getHeight(),
                            GameLevel.getInstance().getPlayer().getBodyPoints()[0].getX() - (this.bladeWidth >> 1),
                            GameLevel.getInstance().getPlayer().getBodyPoints()[0].getY() - (this.bladeHeight >> 1),
                            this.bladeWidth,
                            this.bladeHeight)) {
                        // Deals damage equal to the current health. Each blade is tested on its
                        // own, so a target under both blades is hit twice in one tick and gets a
                        // hit animation on each side.
                        damageable.takeDamage(damageable.getHealth());

                        // A failed copy only prints its trace; the damage has already been
                        // applied.
                        try {
                            Animation animation;
                            (animation = this.effects.getCopy(4)).reset();
                            this.leftHits.addElement(animation);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    if (Collision.intersects(
                            element.getX() + element.getOffsetX(),
                            element.getY() + element.getOffsetY(),
                            element.getElement().getWidth(),
                            element.getElement().getHeight(),
                            GameLevel.getInstance().getPlayer().getBodyPoints()[1].getX() - (this.bladeWidth >> 1),
                            GameLevel.getInstance().getPlayer().getBodyPoints()[1].getY() - (this.bladeHeight >> 1),
                            this.bladeWidth,
                            this.bladeHeight)) {
                        damageable.takeDamage(damageable.getHealth());

                        try {
                            Animation animation;
                            (animation = this.effects.getCopy(4)).reset();
                            this.rightHits.addElement(animation);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
