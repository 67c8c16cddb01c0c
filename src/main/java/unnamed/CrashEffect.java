package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CrashEffect {
   private int baseX;
   private int posY;
   private boolean moving = false;
   private int threshold;
   private int travelled;
   private int speed;
   private int target;
   private Animation effect;
   private ItemList effectFile;
   private FrameAnimation textFx;
   private GameCanvas canvas;
   private boolean flashing;
   public static int counter = 0;
   private int height;
   private int alpha = 0;
   private int flashTicks = 0;
   private int tick = 0;
   private int delta = 0;

   public CrashEffect() {
      this.speed = GameConfig.minSpeed;
   }

   public final void load(GameCanvas canvas) {
      this.canvas = canvas;
      this.textFx = new FrameAnimation(this.canvas, 0);

      try {
         this.effectFile = AnimationLoader.load(GameCanvas.loadResource("/zombi_car_cot.effect"));
         this.effect = this.effectFile.getItemValue(0);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void reset() {
      counter = 0;
      this.height = this.canvas.getFrameHeight(0);
      this.baseX = GameConfig.screenWidth >> 1;
      this.posY = GameConfig.screenHeight;
      this.moving = false;
      this.threshold = (GameConfig.screenHeight - GameLevel.getInstance().getPlayer().getY()) / (GameConfig.dangerSpeed - GameConfig.minSpeed);
      this.travelled = 0;
      this.target = GameConfig.dangerSpeed;
      this.alpha = 0;
      this.flashTicks = 0;
      this.flashing = false;
      this.effect.reset();
      this.textFx.reset();
   }

   public final void paint(Graphics graphics) {
      this.effect.drawAndAdvance(graphics, this.baseX, this.posY + (this.height >> 1) + (this.height >> 3), true);
      this.textFx.draw(graphics, this.baseX, this.posY + (this.height >> 1) + (this.height >> 3), 0, true);
      if(this.flashing) {
         GameConfig.textFont.setColor(0);
         GameConfig.textFont.drawString(graphics, (String)LanguageMenu.langText.elementAt(27), (GameConfig.screenWidth >> 1) - (GameConfig.textFont.stringWidth((String)LanguageMenu.langText.elementAt(27)) >> 1), GameConfig.screenHeight >> 1, 0);
      }

      if(this.posY < GameConfig.screenHeight) {
         if(this.alpha > 255) {
            this.alpha = 255;
         }

         graphics.setColor(this.alpha, 0, 0);
         if(this.tick % 2 == 0) {
            graphics.drawRect(4, 4, GameConfig.screenWidth - 8, GameConfig.screenHeight - 8);
            graphics.drawRect(5, 5, GameConfig.screenWidth - 10, GameConfig.screenHeight - 10);
            graphics.drawRect(6, 6, GameConfig.screenWidth - 12, GameConfig.screenHeight - 12);
            graphics.drawRect(7, 7, GameConfig.screenWidth - 14, GameConfig.screenHeight - 14);
            return;
         }
         graphics.drawRect(2, 2, GameConfig.screenWidth - 4, GameConfig.screenHeight - 4);
         graphics.drawRect(3, 3, GameConfig.screenWidth - 6, GameConfig.screenHeight - 6);
         graphics.drawRect(4, 4, GameConfig.screenWidth - 8, GameConfig.screenHeight - 8);
         graphics.drawRect(5, 5, GameConfig.screenWidth - 10, GameConfig.screenHeight - 10);
      }
   }

   public final void update(int level) {
      if(counter > 1) {
         ++counter;
      }

      ++this.tick;
      if(this.flashing) {
         ++this.flashTicks;
         if(this.posY < GameLevel.getInstance().getPlayer().getY() - (this.height >> 1)) {
            if(this.flashTicks > 10) {
               MainGameCanvas.getInstance().setGameState(6);
               return;
            }
         } else {
            this.posY += this.speed << 2;
         }
         return;
      }

      if(!GameConfig.airborne && !GameLevel.getInstance().isLevelEnded()) {
         if(!this.moving && level <= GameConfig.dangerSpeed && this.target != level || level == GameConfig.minSpeed) {
            if(this.target >= GameConfig.dangerSpeed) {
               this.target = GameConfig.dangerSpeed;
            }

            this.delta = level - Math.abs(this.target);
            if(level == GameConfig.minSpeed) {
               this.speed = -Math.abs(GameConfig.minSpeed);
               this.target = GameConfig.minSpeed;
               ++this.delta;
            } else if(this.target > level) {
               this.speed = -Math.abs(this.speed);
               --this.target;
               ++this.delta;
               this.travelled = 0;
            } else {
               this.speed = Math.abs(this.speed);
               ++this.target;
               --this.delta;
               this.travelled = 0;
            }

            this.moving = true;
         }

         if(this.moving) {
            this.posY += this.speed;
            this.travelled += this.speed;
            if(Math.abs(this.travelled) >= this.threshold && (level <= GameConfig.dangerSpeed || GameConfig.dangerSpeed <= level && this.posY >= GameConfig.screenHeight)) {
               this.moving = false;
               this.travelled = 0;
               this.alpha = 255 - (level - GameConfig.minSpeed) * 10;
               if(counter > 30 && this.target <= GameConfig.minSpeed + (GameConfig.speedUnit >> 14) && this.posY < GameLevel.getInstance().getPlayer().getY()) {
                  this.flashing = true;
                  this.flashTicks = 0;
               }
            }
         }
         return;
      }

      if(this.posY < GameConfig.screenHeight) {
         this.posY += level >> 1;
      }
   }
}
