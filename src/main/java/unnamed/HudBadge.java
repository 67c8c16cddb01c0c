package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HudBadge implements Drawable {
   private boolean done = false;
   private Animation effect;
   private int tick;
   private int centerX;
   private int baseY;
   private int dx;
   private int dy;
   private final int stepX;
   private final int stepY;

   public HudBadge(ItemList list) {
      GameLevel.getInstance().getParticles().show(GameConfig.waveIcon, -1, GameConfig.transmitterName, 0, 1);

      try {
         this.effect = list.getItemValue(5);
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
      if(this.tick > GameConfig.transmitterDuration) {
         this.tick = 0;
         this.effect.reset();
         this.done = true;
         return;
      }

      this.tick++;
      this.centerX = GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1);
      this.baseY = GameLevel.getInstance().getPlayer().getY();
      this.dx += this.stepX;
      this.dy += this.stepY;
      if(this.effect.isFinished()) {
         this.effect.reset();
         this.dx = 0;
         this.dy = 0;
      }

      for(int i = SceneManager.getInstance().getDisplayList().size() - 1; i >= 0; i--) {
         Element entity;
         DamageableEntity target;
         if((entity = (Element)SceneManager.getInstance().getDisplayList().elementAt(i)).getElement() instanceof Marker
               && entity.getElement() instanceof DamageableEntity
               && !((target = (DamageableEntity)entity.getElement()) instanceof SpecialActor) && !target.isDead()
               && Collision.intersects(entity.getX() + entity.getOffsetX(), entity.getY() + entity.getOffsetY(),
                     entity.getElement().getWidth(), entity.getElement().getHeight(),
                     this.centerX - (this.dx >> 1), this.baseY - this.dy, this.dx, this.dy)) {
            target.takeDamage(target.getHealth());
         }
      }
   }

   public final boolean isFinished() {
      return this.done;
   }
}
