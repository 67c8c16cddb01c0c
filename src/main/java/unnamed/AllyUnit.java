/*
 * Drives one ally gunner through its whole life: it walks toward a rectangle, jumps onto it, rides
 * there while its timer counts down, and shoots nearby enemies. It can also be run over or thrown
 * off, and it plays a leave animation when its time ends. collide runs once per update with the
 * rectangle (px, py, pw, ph) and the unit's scene element. It moves the element, ticks the timer,
 * steers the jump and picks, turns toward and damages targets. paint draws whichever state collide
 * left behind and stores drawX and drawY, which collide then uses for its range and overlap
 * checks. The two calls share state through the flags jumping, aboard, runOver and dead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AllyUnit extends GameEntity
{
    /**
     * Eight facing directions; paint turns a slot into an animation index, and slotForDirection
     * maps an angle onto a slot.
     */
    private int[] slots;
    
    /**
     * Animation set built on the gunMan sprite; paint takes index displaySlot*2 while firing and
     * displaySlot*2+1 while turning.
     */
    private AnimationSet animator;
    
    /**
     * Degrees covered by each slot: 360 / 8 = 45.
     */
    private int slotAngle;
    
    /**
     * Slot that points at the current target; it is recomputed each update while a target is held.
     */
    private int targetSlot;
    
    /**
     * Slot the gun faces now; each update moves it toward targetSlot through Collision.stepToward,
     * so the gun turns over several updates.
     */
    private int currentSlot;
    
    private int displaySlot;
    
    /**
     * Set by paint and read by collide for its range and player-overlap tests, so those tests use
     * the position from the last paint.
     */
    private int drawX;
    
    private int drawY;
    
    /**
     * Static, so all units share it: the static block sets 100, then every constructor rescales it
     * to the screen width.
     */
    private static int range;
    
    /**
     * 0 while turning toward the target, 1 while firing at it each update.
     */
    private int state;
    
    private boolean hasTarget;
    
    /**
     * Applied once when a target is picked and again on every update in state 1.
     */
    private int damage;
    
    private Element target;
    
    private GameCanvas gunMan;
    
    /**
     * Once set, collide returns null straight away and paint shows only the splash, then
     * deactivates the unit.
     */
    private boolean runOver;
    
    private FrameAnimation splashEffect;
    
    private FrameAnimation jumpEffect;
    
    private FrameAnimation landEffect;
    
    private FrameAnimation shadowEffect;
    
    private Animation leaveEffect;
    
    private boolean jumping;
    
    /**
     * True while riding the rectangle; only then does the timer tick and the element stay pinned
     * to the rectangle's centre.
     */
    private boolean aboard;
    
    /**
     * Null until the jump starts; it is re-aimed at the moving landing point on every flight step.
     */
    private PathLine trajectory;
    
    private static int jumpSpeed;
    
    /**
     * Set by paint once the leave animation ends; collide then skips movement and targeting.
     */
    private boolean dead;
    
    /**
     * Update count left aboard; a negative value makes paint play the leave animation and is
     * measured against GameConfig.allyDuration for the progress bar.
     */
    private int timer;
    
    private Animation spawnEffect;
    
    public AllyUnit(final int timer) {
        super();
        this.slots = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
        this.state = 0;
        this.hasTarget = false;
        this.damage = 20;
        this.runOver = false;
        this.jumping = false;
        this.aboard = false;
        this.dead = false;
        // Loading failures here and below are printed and not rethrown, so construction still
        // completes.
        try {
            (this.spawnEffect = GameLevel.getPowersEffect().getCopy(27)).reset();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.timer = timer;
        this.displaySlot = this.slots[0];
        this.gunMan = GameLevel.getInstance().gunMan;
        this.splashEffect = new FrameAnimation(GameLevel.getInstance().effectSprite, 1);
        this.shadowEffect = new FrameAnimation(this.gunMan, 17);
        // These statics are overwritten on every construction with values scaled to the screen.
        AllyUnit.jumpSpeed = GameConfig.scaleByHeight(15);
        AllyUnit.range = GameConfig.scaleByWidth(100);
        this.slotAngle = 360 / this.slots.length;
        this.animator = new AnimationSet(this.gunMan);
        try {
            // The allies effect set is loaded once, kept on GameLevel and reused by later units.
            if (GameLevel.getInstance().getAlliesEffect() == null) {
                GameLevel.getInstance().setAlliesEffect(AnimationLoader.load(GameCanvas.loadResource("/allies_effect.effect")));
            }
            (this.leaveEffect = GameLevel.getInstance().getAlliesEffect().getCopy(0)).reset();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Puts the unit aboard facing slot 1 with no target; the timer, trajectory and dead flag keep
     * their values.
     */
    public final void reset() {
        this.leaveEffect.reset();
        this.state = 0;
        this.currentSlot = 1;
        this.displaySlot = 1;
        this.hasTarget = false;
        this.splashEffect.reset();
        this.runOver = false;
        this.jumping = false;
        this.aboard = true;
    }
    
    public final void paint(final Graphics graphics, final int x, int y) {
        this.drawX = x;
        // drawY is taken half a frame below the y passed in; getHeight uses frame 8 of the gunMan
        // sprite.
        this.drawY = y + (this.getHeight() >> 1);
        // A negative timer means leaving: the shadow and leave animation are drawn until the
        // animation finishes, and the early return skips the progress bar.
        if (this.timer < 0) {
            if (this.leaveEffect.isFinished()) {
                this.dead = true;
            }
            else {
                this.shadowEffect.draw(graphics, this.drawX, this.drawY, 0, false);
                this.leaveEffect.drawAndAdvance(graphics, this.drawX, this.drawY, false);
            }
            return;
        }
        if (this.runOver) {
            this.splashEffect.draw(graphics, this.drawX, this.drawY, 0, false);
            if (this.splashEffect.isFinished()) {
                this.splashEffect.reset();
                this.runOver = true;
                this.setActive(false);
            }
        }
        else if (this.jumping) {
            if (this.jumpEffect != null) {
                this.jumpEffect.draw(graphics, this.drawX, this.drawY, 0, false);
            }
            else if (this.landEffect != null) {
                this.landEffect.draw(graphics, this.drawX, this.drawY, 0, false);
                if (this.landEffect.isFinished()) {
                    this.jumping = false;
                    this.aboard = true;
                }
            }
        }
        else {
            // The spawn effect sits a quarter of a frame lower than the body.
            this.spawnEffect.drawAndAdvance(graphics, this.drawX, this.drawY + (this.getHeight() >> 2), false);
            switch (this.state) {
                case 0: {
                    // For example, displaySlot 3 draws index 7 while turning and index 6 while
                    // firing.
                    this.animator.getAnimation((this.displaySlot << 1) + 1).draw(graphics, this.drawX, this.drawY, 0, true);
                    break;
                }
                case 1: {
                    this.animator.getAnimation(this.displaySlot << 1).draw(graphics, this.drawX, this.drawY, 0, true);
                    break;
                }
            }
        }
        Collision.drawProgressBar(graphics, this.drawX, this.drawY, this.getWidth(), this.getHeight() >> 1, this.timer, GameConfig.allyDuration);
    }
    
    public final int getHeight() {
        return GameLevel.getInstance().gunMan.getFrameHeight(8);
    }
    
    public final int getWidth() {
        return GameLevel.getInstance().gunMan.getFrameWidth(8);
    }
    
    // Maps the direction towards the given point onto one of the facing slots.
    private int slotForDirection(final int fromX, final int fromY, final int toX, final int toY) {
        int slot;
        // For an angle of 100: 100 - 23 = 77, and 77 / 45 = 1 gives slot 2. Angles below 23 give
        // slot 0, and any quotient of 7 or more is held at slot 7.
        if ((slot = Collision.angleBetween(fromX, fromY, toX, toY) - 23) < 0) {
            slot = 0;
        }
        else if (slot / this.slotAngle >= this.slots.length - 1) {
            slot = this.slots.length - 1;
        }
        else {
            slot = slot / this.slotAngle + 1;
        }
        return slot;
    }
    
    /**
     * Returns the element only when the unit is run over on the road or pushed past the car
     * bounds; in every other case it returns null.
     */
    public final Element collide(final int px, final int py, final int pw, final int ph, final Element element) {
        if (!element.isLocked() && element.getOffsetX() != 0) {
            // he moves across the road by himself: his screen x is kept in x, which is what the lines below read
            element.setX(element.getX() + element.getOffsetX());
            element.setOffsetX(0);
        }
        if (this.runOver) {
            return null; // run over (or fallen off): only his splash is left, he no longer jumps nor shoots
        }
        if (GameLevel.getInstance().isLevelEnded()) {
            // When the level ends, an aboard unit's timer is set to -1 so paint starts its leave
            // animation; all other updates stop.
            if (this.aboard) {
                this.timer = -1;
            }
            return null;
        }
        if (!this.dead) {
            if (this.aboard) {
                --this.timer;
                // While aboard, the element moves back by the forward speed and its x is pinned to
                // the rectangle's horizontal centre.
                element.setY(element.getY() - GameConfig.getForwardSpeed());
                element.setX(px + (pw >> 1));
            }
            else {
                if (this.jumping) {
                    element.setY(element.getY() - GameConfig.getForwardSpeed());
                }
                // The jump starts once, when no trajectory exists yet, the element's drawn y has
                // passed a quarter of the way down the rectangle, and the player is within range
                // horizontally. Animation 18 is used when the element is left of px, otherwise 20.
                // The landing point is (px + pw/2, py + ph/4).
                if (this.trajectory == null && element.getY() + element.getOffsetY() > py + (ph >> 2) && AllyUnit.range > Math.abs(GameLevel.getInstance().getPlayer().getX() - element.getX())) {
                    GameLevel.getInstance().getBanner().show(this.gunMan, 0, GameConfig.alliesDescription, 0, 1);
                    this.jumping = true;
                    if (element.getX() < px) {
                        this.jumpEffect = new FrameAnimation(this.gunMan, 18);
                    }
                    else {
                        this.jumpEffect = new FrameAnimation(this.gunMan, 20);
                    }
                    (this.trajectory = new PathLine()).set(element.getX(), element.getY() + element.getOffsetY(), px + (pw >> 1), py + (ph >> 2));
                }
                else if (this.trajectory == null) {
                    // Until the jump starts, the element moves by its own speed on each update.
                    element.setY(element.getY() + this.speed);
                }
                else if (this.jumpEffect != null) {
                    // In flight the element follows the trajectory, subtracting offsetY so that
                    // its drawn point lies on the line. When the line ends, the landing animation
                    // matching the jump side is chosen (19 after 18, otherwise 21), and jumpEffect
                    // is cleared so paint switches to it.
                    this.trajectory.step(AllyUnit.jumpSpeed);
                    element.setX(this.trajectory.getX());
                    element.setY(this.trajectory.getY() - element.getOffsetY());
                    if (this.trajectory.isFinished()) {
                        if (this.jumpEffect.getAnimationId() == 18) {
                            this.landEffect = new FrameAnimation(this.gunMan, 19);
                        }
                        else {
                            this.landEffect = new FrameAnimation(this.gunMan, 21);
                        }
                        this.jumpEffect = null;
                    }
                    else {
                        this.trajectory.set(element.getX(), element.getY() + element.getOffsetY(), px + (pw >> 1), py + (ph >> 2));
                    }
                }
            }
            // A unit aboard whose timer ran out skips targeting.
            if (!this.aboard || this.timer >= 0) {
                // The turn uses targetSlot from the previous update, because the switch below
                // recomputes it only after this step.
                this.currentSlot = Collision.stepToward(this.currentSlot, this.targetSlot, this.slots.length);
                if (!this.hasTarget) {
                    // Scans the display list from the end and takes the first live, non-special
                    // damageable entity within range of the drawn position. The first hit lands at
                    // once.
                    for (int i = SceneManager.getInstance().getDisplayList().size() - 1; i >= 0; --i) {
                        final Element candidate;
                        if ((candidate = (Element)SceneManager.getInstance().getDisplayList().elementAt(i)).getElement() instanceof GameEntity && !(candidate.getElement() instanceof AllyUnit) && candidate.getElement() instanceof DamageableEntity) {
                            final DamageableEntity target;
                            if (!((target = (DamageableEntity)candidate.getElement()) instanceof SpecialActor) && !target.isDead() && Collision.inRange(this.drawX, this.drawY, AllyUnit.range, candidate.getX() + candidate.getOffsetX(), candidate.getY() + candidate.getOffsetY())) {
                                target.takeDamage(this.damage);
                                this.target = candidate;
                                this.state = 0;
                                this.hasTarget = true;
                                break;
                            }
                        }
                    }
                }
                switch (this.state) {
                    case 0: {
                        if (this.hasTarget && this.target != null) {
                            final DamageableEntity damageableEntity = (DamageableEntity)this.target.getElement();
                            final int targetX = this.target.getX() + this.target.getOffsetX();
                            final int targetY = this.target.getY() + this.target.getOffsetY();
                            // A target that has died, turned invisible or left the range is
                            // dropped, and the scan above looks for a new one on the next update.
                            if (!damageableEntity.isDead() && this.target.isVisible() && Collision.inRange(this.drawX, this.drawY, AllyUnit.range, targetX, targetY)) {
                                this.targetSlot = this.slotForDirection(this.drawX, this.drawY, targetX, targetY);
                                this.displaySlot = this.currentSlot;
                                if (this.currentSlot == this.targetSlot) {
                                    // Firing starts only once the turning gun reaches the target's
                                    // slot.
                                    this.state = 1;
                                }
                                break;
                            }
                            this.hasTarget = false;
                            this.target = null;
                            this.state = 0;
                        }
                        break;
                    }
                    case 1: {
                        if (this.hasTarget && this.target != null) {
                            final DamageableEntity damageableEntity2 = (DamageableEntity)this.target.getElement();
                            final int targetX = this.target.getX() + this.target.getOffsetX();
                            final int targetY = this.target.getY() + this.target.getOffsetY();
                            if (!damageableEntity2.isDead() && this.target.isVisible() && Collision.inRange(this.drawX, this.drawY, AllyUnit.range, targetX, targetY)) {
                                this.targetSlot = this.slotForDirection(this.drawX, this.drawY, targetX, targetY);
                                this.displaySlot = this.currentSlot;
                                // Firing continues even if the target moves into another slot; the
                                // step above keeps turning the gun toward it.
                                damageableEntity2.takeDamage(this.damage);
                                break;
                            }
                            this.hasTarget = false;
                            this.target = null;
                            this.state = 0;
                        }
                        break;
                    }
                }
            }
        }
        // Overlap between the player's bounds and the unit's drawn rectangle.
        if (Collision.intersects(GameLevel.getInstance().getPlayer().getBounds()[0], GameLevel.getInstance().getPlayer().getBounds()[1], GameLevel.getInstance().getPlayer().getBounds()[2], GameLevel.getInstance().getPlayer().getBounds()[3], this.drawX, this.drawY, this.getWidth(), this.getHeight())) {
            // Touched while standing on the road: the unit is run over.
            if (!this.jumping && !this.aboard) {
                this.aboard = false;
                this.runOver = true;
                return element;
            }
            // Touched in mid-jump: the unit lands at once, snapped to the trajectory's end y with
            // the matching landing animation.
            if (!this.runOver && this.jumpEffect != null) {
                if (this.jumpEffect.getAnimationId() == 18) {
                    this.landEffect = new FrameAnimation(this.gunMan, 19);
                }
                else {
                    this.landEffect = new FrameAnimation(this.gunMan, 21);
                }
                element.setY(this.trajectory.getEndY() - element.getOffsetY());
                this.jumpEffect = null;
            }
            // An unlocked element whose x lies left of carMinX minus the unit's width, or at or
            // past carMaxX, falls off and is handled like one that was run over.
            if (!element.isLocked() && (element.getX() + this.getWidth() <= GameConfig.carMinX || element.getX() >= GameConfig.carMaxX)) {
                this.aboard = false;
                this.runOver = true;
                return element;
            }
        }
        return null;
    }
    
    static {
        // Defaults that hold until the first constructor rescales them.
        AllyUnit.range = 100;
        AllyUnit.jumpSpeed = 15;
    }
}
