/*
 * Runs a timed sweep from the player's car. The constructor shows a banner and prepares effect 5
 * from the list. Each update grows a rectangle upward from the car and deals full-health damage to
 * every living, non-special damageable marker in the display list that it overlaps. This continues
 * until transmitterDuration ticks have passed, after which isFinished turns true. paint draws the
 * effect near the car with the car's rotation, and it only advances in game state 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HudBadge implements Drawable {
   private boolean done = false;
   private Animation effect;
   private int tick;
   private int centerX;
   private int baseY;
   private int waveWidth;
   private int waveHeight;
   private final int stepX;
   private final int stepY;

   public HudBadge(ItemList list) {
      GameLevel.getInstance().getBanner().show(GameConfig.waveIcon, -1, GameConfig.transmitterName, 0, 1);

      try {
         this.effect = list.getCopy(5);
         this.effect.reset();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // the front grows from the car up to the top of the screen in 16 steps, and to half its width in 11
      this.stepY = GameLevel.getInstance().getPlayer().getY() / 16;
      this.stepX = (GameConfig.screenWidth >> 1) / 11;
   }

   public final void paint(Graphics graphics) {
      this.effect.drawAndAdvanceOnce(graphics,
            GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1),
            GameLevel.getInstance().getPlayer().getY() + (GameLevel.getInstance().getPlayer().getHeight() >> 2)
                  + (GameLevel.getInstance().getPlayer().getHeight() >> 3),
            false, CarDrivingState.getCarRotation(), 0, 0, 0);
   }

   public final void update() {
      // The check runs before the increment, so the sweep lasts transmitterDuration + 1 ticks
      // before done is set.
      if(this.tick > GameConfig.transmitterDuration) {
         this.tick = 0;
         this.effect.reset();
         this.done = true;
         return;
      }

      this.tick++;
      // The rectangle is centred on the car's middle, with its bottom edge at the car's y.
      // Example: car y 160 gives stepY 10, so after 16 ticks the rectangle is 160 tall and reaches
      // y 0.
      this.centerX = GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1);
      this.baseY = GameLevel.getInstance().getPlayer().getY();
      this.waveWidth += this.stepX;
      this.waveHeight += this.stepY;
      // Each time the effect animation ends, the rectangle restarts from zero size, so the sweep
      // repeats in step with the animation.
      if(this.effect.isFinished()) {
         this.effect.reset();
         this.waveWidth = 0;
         this.waveHeight = 0;
      }

      // Each display-list element is tested with Collision.intersects against the rectangle, using
      // its position plus offset and its element's size.
      for(int i = SceneManager.getInstance().getDisplayList().size() - 1; i >= 0; i--) {
         Element entity;
         DamageableEntity target;
         if((entity = (Element)SceneManager.getInstance().getDisplayList().elementAt(i)).getElement() instanceof Marker
               && entity.getElement() instanceof DamageableEntity
               && !((target = (DamageableEntity)entity.getElement()) instanceof SpecialActor) && !target.isDead()
               && Collision.intersects(entity.getX() + entity.getOffsetX(), entity.getY() + entity.getOffsetY(),
                     entity.getElement().getWidth(), entity.getElement().getHeight(),
                     this.centerX - (this.waveWidth >> 1), this.baseY - this.waveHeight, this.waveWidth, this.waveHeight)) {
            target.takeDamage(target.getHealth());
         }
      }
   }

   public final boolean isFinished() {
      return this.done;
   }
}
