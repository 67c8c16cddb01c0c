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
      GameLevel.getInstance().getHud2().show(GameConfig.transmitterIcon, -1, GameConfig.transmitterName, 0, 1);

      try {
         this.effect = list.getItemValue(5);
         this.effect.reset();
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.stepY = GameLevel.getInstance().getPlayer().getHeight() / 16;
      this.stepX = (GameConfig.screenWidth >> 1) / 11;
   }

   public final void draw(Graphics graphics) {
      this.effect.drawAndAdvanceOnce(graphics,
            GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1),
            GameLevel.getInstance().getPlayer().getHeight() + (GameLevel.getInstance().getPlayer().getCellHeight() >> 2)
                  + (GameLevel.getInstance().getPlayer().getCellHeight() >> 3),
            false, GameStats.getScore(), 0, 0, 0);
   }

   public final void update() {
      if(this.tick > GameConfig.badgeTicks) {
         this.tick = 0;
         this.effect.reset();
         this.done = true;
         return;
      }

      this.tick++;
      this.centerX = GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1);
      this.baseY = GameLevel.getInstance().getPlayer().getHeight();
      this.dx += this.stepX;
      this.dy += this.stepY;
      if(this.effect.isFinished()) {
         this.effect.reset();
         this.dx = 0;
         this.dy = 0;
      }

      for(int i = SceneManager.getInstance().getElements().size() - 1; i >= 0; i--) {
         Entity entity;
         DamageableEntity target;
         if((entity = (Entity)SceneManager.getInstance().getElements().elementAt(i)).getDrawable() instanceof Marker
               && entity.getDrawable() instanceof DamageableEntity
               && !((target = (DamageableEntity)entity.getDrawable()) instanceof SpecialActor) && !target.isDead()
               && Collision.intersects(entity.getX() + entity.getOffsetX(), entity.getY() + entity.getOffsetY(),
                     entity.getDrawable().getBoundsWidth(), entity.getDrawable().getBoundsHeight(),
                     this.centerX - (this.dx >> 1), this.baseY - this.dy, this.dx, this.dy)) {
            target.takeDamage(target.getHealth());
         }
      }
   }

   public final boolean isDone() {
      return this.done;
   }
}
