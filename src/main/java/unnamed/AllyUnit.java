package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AllyUnit extends GameEntity
{
    private int[] slots;
    
    private AnimationSet animator;
    
    private int slotAngle;
    
    private int targetSlot;
    
    private int currentSlot;
    
    private int displaySlot;
    
    private int drawX;
    
    private int drawY;
    
    private static int range;
    
    private int state;
    
    private boolean hasTarget;
    
    private int damage;
    
    private Element target;
    
    private GameCanvas resources;
    
    private boolean attacking;
    
    private FrameAnimation idleEffect;
    
    private FrameAnimation attackEffect;
    
    private FrameAnimation finishEffect;
    
    private FrameAnimation shadowEffect;
    
    private Animation mainEffect;
    
    private boolean releasing;
    
    private boolean returning;
    
    private PathLine trajectory;
    
    private static int turnSpeed;
    
    private boolean dead;
    
    private int timer;
    
    private Animation spawnEffect;
    
    public AllyUnit(final int timer) {
        super();
        this.slots = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
        this.state = 0;
        this.hasTarget = false;
        this.damage = 20;
        this.attacking = false;
        this.releasing = false;
        this.returning = false;
        this.dead = false;
        try {
            (this.spawnEffect = GameLevel.getPowersEffect().getItemValue(27)).reset();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.timer = timer;
        this.displaySlot = this.slots[0];
        this.resources = GameLevel.getInstance().gunMan;
        this.idleEffect = new FrameAnimation(GameLevel.getInstance().effectSprite, 1);
        this.shadowEffect = new FrameAnimation(this.resources, 17);
        AllyUnit.turnSpeed = GameConfig.scaleByHeight(15);
        AllyUnit.range = GameConfig.scaleByWidth(100);
        this.slotAngle = 360 / this.slots.length;
        this.animator = new AnimationSet(this.resources);
        try {
            if (GameLevel.getInstance().getEffectDisplay() == null) {
                GameLevel.getInstance().setEffectDisplay(AnimationLoader.load(GameCanvas.loadResource("/allies_effect.effect")));
            }
            (this.mainEffect = GameLevel.getInstance().getEffectDisplay().getItemValue(0)).reset();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public final void reset() {
        this.mainEffect.reset();
        this.state = 0;
        this.currentSlot = 1;
        this.displaySlot = 1;
        this.hasTarget = false;
        this.idleEffect.reset();
        this.attacking = false;
        this.releasing = false;
        this.returning = true;
    }
    
    public final void paint(final Graphics graphics, final int drawX, int n) {
        this.drawX = drawX;
        this.drawY = n + (this.getHeight() >> 1);
        if (this.timer < 0) {
            if (this.mainEffect.isFinished()) {
                this.dead = true;
            }
            else {
                this.shadowEffect.draw(graphics, this.drawX, this.drawY, 0, false);
                this.mainEffect.drawAndAdvance(graphics, this.drawX, this.drawY, false);
            }
            return;
        }
        if (this.attacking) {
            this.idleEffect.draw(graphics, this.drawX, this.drawY, 0, false);
            if (this.idleEffect.isFinished()) {
                this.idleEffect.reset();
                this.attacking = true;
                this.setActive(false);
            }
        }
        else if (this.releasing) {
            if (this.attackEffect != null) {
                this.attackEffect.draw(graphics, this.drawX, this.drawY, 0, false);
            }
            else if (this.finishEffect != null) {
                this.finishEffect.draw(graphics, this.drawX, this.drawY, 0, false);
                if (this.finishEffect.isFinished()) {
                    this.releasing = false;
                    this.returning = true;
                }
            }
        }
        else {
            this.spawnEffect.drawAndAdvance(graphics, this.drawX, this.drawY + (this.getHeight() >> 2), false);
            switch (this.state) {
                case 0: {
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
    private int slotForDirection(final int n, final int n2, final int n3, final int n4) {
        int n5;
        if ((n5 = Collision.angleBetween(n, n2, n3, n4) - 23) < 0) {
            n5 = 0;
        }
        else if (n5 / this.slotAngle >= this.slots.length - 1) {
            n5 = this.slots.length - 1;
        }
        else {
            n5 = n5 / this.slotAngle + 1;
        }
        return n5;
    }
    
    public final Element spawn(final int n, final int n2, final int n3, final int n4, final Element element) {
        if (!element.isLocked() && element.getOffsetX() != 0) {
            // he moves across the road by himself: his screen x is kept in x, which is what the lines below read
            element.setX(element.getX() + element.getOffsetX());
            element.setOffsetX(0);
        }
        if (this.attacking) {
            return null; // run over (or fallen off): only his splash is left, he no longer jumps nor shoots
        }
        if (GameLevel.getInstance().isLevelEnded()) {
            if (this.returning) {
                this.timer = -1;
            }
            return null;
        }
        if (!this.dead) {
            if (this.returning) {
                --this.timer;
                element.setY(element.getY() - GameConfig.getForwardSpeed());
                element.setX(n + (n3 >> 1));
            }
            else {
                if (this.releasing) {
                    element.setY(element.getY() - GameConfig.getForwardSpeed());
                }
                if (this.trajectory == null && element.getY() + element.getOffsetY() > n2 + (n4 >> 2) && AllyUnit.range > Math.abs(GameLevel.getInstance().getPlayer().getX() - element.getX())) {
                    GameLevel.getInstance().getParticles().show(this.resources, 0, GameConfig.alliesDescription, 0, 1);
                    this.releasing = true;
                    if (element.getX() < n) {
                        this.attackEffect = new FrameAnimation(this.resources, 18);
                    }
                    else {
                        this.attackEffect = new FrameAnimation(this.resources, 20);
                    }
                    (this.trajectory = new PathLine()).set(element.getX(), element.getY() + element.getOffsetY(), n + (n3 >> 1), n2 + (n4 >> 2));
                }
                else if (this.trajectory == null) {
                    element.setY(element.getY() + this.speed);
                }
                else if (this.attackEffect != null) {
                    this.trajectory.step(AllyUnit.turnSpeed);
                    element.setX(this.trajectory.getX());
                    element.setY(this.trajectory.getY() - element.getOffsetY());
                    if (this.trajectory.isFinished()) {
                        if (this.attackEffect.getAnimationId() == 18) {
                            this.finishEffect = new FrameAnimation(this.resources, 19);
                        }
                        else {
                            this.finishEffect = new FrameAnimation(this.resources, 21);
                        }
                        this.attackEffect = null;
                    }
                    else {
                        this.trajectory.set(element.getX(), element.getY() + element.getOffsetY(), n + (n3 >> 1), n2 + (n4 >> 2));
                    }
                }
            }
            // A returning unit whose timer ran out skips targeting.
            if (!this.returning || this.timer >= 0) {
                this.currentSlot = Collision.stepToward(this.currentSlot, this.targetSlot, this.slots.length);
                if (!this.hasTarget) {
                    for (int size = SceneManager.getInstance().getDisplayList().size() - 1; size >= 0; --size) {
                        final Element element2;
                        if ((element2 = (Element)SceneManager.getInstance().getDisplayList().elementAt(size)).getElement() instanceof GameEntity && !(element2.getElement() instanceof AllyUnit) && element2.getElement() instanceof DamageableEntity) {
                            final DamageableEntity target;
                            if (!((target = (DamageableEntity)element2.getElement()) instanceof SpecialActor) && !target.isDead() && Collision.inRange(this.drawX, this.drawY, AllyUnit.range, element2.getX() + element2.getOffsetX(), element2.getY() + element2.getOffsetY())) {
                                target.takeDamage(this.damage);
                                this.target = element2;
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
                            final int n5 = this.target.getX() + this.target.getOffsetX();
                            final int n6 = this.target.getY() + this.target.getOffsetY();
                            if (!damageableEntity.isDead() && this.target.isVisible() && Collision.inRange(this.drawX, this.drawY, AllyUnit.range, n5, n6)) {
                                this.targetSlot = this.slotForDirection(this.drawX, this.drawY, n5, n6);
                                this.displaySlot = this.currentSlot;
                                if (this.currentSlot == this.targetSlot) {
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
                            final int n7 = this.target.getX() + this.target.getOffsetX();
                            final int n8 = this.target.getY() + this.target.getOffsetY();
                            if (!damageableEntity2.isDead() && this.target.isVisible() && Collision.inRange(this.drawX, this.drawY, AllyUnit.range, n7, n8)) {
                                this.targetSlot = this.slotForDirection(this.drawX, this.drawY, n7, n8);
                                this.displaySlot = this.currentSlot;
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
        if (Collision.intersects(GameLevel.getInstance().getPlayer().getBounds()[0], GameLevel.getInstance().getPlayer().getBounds()[1], GameLevel.getInstance().getPlayer().getBounds()[2], GameLevel.getInstance().getPlayer().getBounds()[3], this.drawX, this.drawY, this.getWidth(), this.getHeight())) {
            if (!this.releasing && !this.returning) {
                this.returning = false;
                this.attacking = true;
                return element;
            }
            if (!this.attacking && this.attackEffect != null) {
                if (this.attackEffect.getAnimationId() == 18) {
                    this.finishEffect = new FrameAnimation(this.resources, 19);
                }
                else {
                    this.finishEffect = new FrameAnimation(this.resources, 21);
                }
                element.setY(this.trajectory.getEndY() - element.getOffsetY());
                this.attackEffect = null;
            }
            if (!element.isLocked() && (element.getX() + this.getWidth() <= GameConfig.carMinX || element.getX() >= GameConfig.carMaxX)) {
                this.returning = false;
                this.attacking = true;
                return element;
            }
        }
        return null;
    }
    
    static {
        AllyUnit.range = 100;
        AllyUnit.turnSpeed = 15;
    }
}
