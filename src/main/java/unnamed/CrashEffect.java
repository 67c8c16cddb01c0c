/*
 * Draws an effect animation and a frame animation together as one figure that rises from and sinks
 * to the bottom of the screen, driven by the car speed passed to update. load must run before
 * reset, which reads the canvas and effect that load creates; after that, update and paint run
 * each tick. Each move covers a fixed distance and shifts the target speed one step toward the
 * car's speed. While the figure is on screen, a flashing red border is drawn. If it ends a move
 * above the player at low speed, it is marked caught, shows a text line, and later switches the
 * game to state 6.
 */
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
   private FrameAnimation truckAnimation;
   private GameCanvas canvas;
   private boolean caught;
   /**
    * Static and shared. update only increments it once it is above 1, so a value of 0 or 1 stays
    * unchanged.
    */
   public static int playTicks = 0;
   private int height;
   private int borderRed = 0;
   private int caughtTicks = 0;
   private int tick = 0;
   private int delta = 0;

   public CrashEffect() {
      this.speed = GameConfig.minSpeed;
   }

   public final void load(GameCanvas canvas) {
      this.canvas = canvas;
      this.truckAnimation = new FrameAnimation(this.canvas, 0);

      try {
         // A load failure is only printed, which leaves the effect fields unset.
         this.effectFile = AnimationLoader.load(GameCanvas.loadResource("/zombi_car_cot.effect"));
         this.effect = this.effectFile.getCopy(0);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void reset() {
      playTicks = 0;
      this.height = this.canvas.getFrameHeight(0);
      this.baseX = GameConfig.screenWidth >> 1;
      this.posY = GameConfig.screenHeight;
      this.moving = false;
      // Distance covered per one-step speed change. Example: screen height 320, player y 200,
      // dangerSpeed 8, minSpeed 2 gives 120 / 6 = 20 pixels.
      this.threshold = (GameConfig.screenHeight - GameLevel.getInstance().getPlayer().getY()) / (GameConfig.dangerSpeed - GameConfig.minSpeed);
      this.travelled = 0;
      this.target = GameConfig.dangerSpeed;
      this.borderRed = 0;
      this.caughtTicks = 0;
      this.caught = false;
      this.effect.reset();
      this.truckAnimation.reset();
   }

   public final void paint(Graphics graphics) {
      // Both animations are drawn 5/8 of a frame height below posY; for a height of 40, that is 20
      // + 5 = 25 pixels.
      this.effect.drawAndAdvance(graphics, this.baseX, this.posY + (this.height >> 1) + (this.height >> 3), true);
      this.truckAnimation.draw(graphics, this.baseX, this.posY + (this.height >> 1) + (this.height >> 3), 0, true);
      if(this.caught) {
         GameConfig.textFont.setColor(0);
         GameConfig.textFont.drawString(graphics, (String)LanguageMenu.langText.elementAt(27), (GameConfig.screenWidth >> 1) - (GameConfig.textFont.stringWidth((String)LanguageMenu.langText.elementAt(27)) >> 1), GameConfig.screenHeight >> 1, 0);
      }

      // The border shows only while the figure is above the bottom edge. Even ticks draw four
      // one-pixel rectangles inset 4 to 7, and odd ticks inset 2 to 5, so the border pulses.
      if(this.posY < GameConfig.screenHeight) {
         if(this.borderRed > 255) {
            this.borderRed = 255;
         }

         graphics.setColor(this.borderRed, 0, 0);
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

   public final void update(int carSpeed) {
      if(playTicks > 1) {
         ++playTicks;
      }

      ++this.tick;
      // Once caught, the figure moves four times its speed per tick until it is more than half a
      // frame above the player's y. Then, after more than 10 caught ticks, the game state becomes
      // 6.
      if(this.caught) {
         ++this.caughtTicks;
         if(this.posY < GameLevel.getInstance().getPlayer().getY() - (this.height >> 1)) {
            if(this.caughtTicks > 10) {
               MainGameCanvas.getInstance().setGameState(6);
               return;
            }
         } else {
            this.posY += this.speed << 2;
         }
         return;
      }

      // Movement only runs while the car is on the ground and the level is running; otherwise the
      // figure sinks by half the car speed until it leaves the bottom.
      if(!GameConfig.airborne && !GameLevel.getInstance().isLevelEnded()) {
         // A move starts when none is running, the car is at or below danger speed, and the target
         // differs from it. At minimum speed a move is restarted on every tick.
         if(!this.moving && carSpeed <= GameConfig.dangerSpeed && this.target != carSpeed || carSpeed == GameConfig.minSpeed) {
            if(this.target >= GameConfig.dangerSpeed) {
               this.target = GameConfig.dangerSpeed;
            }

            this.delta = carSpeed - Math.abs(this.target);
            if(carSpeed == GameConfig.minSpeed) {
               // A negative speed lowers posY, so the figure rises. At minimum car speed it always
               // rises, with the target pinned at minSpeed.
               this.speed = -Math.abs(GameConfig.minSpeed);
               this.target = GameConfig.minSpeed;
               ++this.delta;
            } else if(this.target > carSpeed) {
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
            // A move ends after threshold pixels. When the car is above danger speed it also has
            // to reach the bottom of the screen first.
            if(Math.abs(this.travelled) >= this.threshold && (carSpeed <= GameConfig.dangerSpeed || GameConfig.dangerSpeed <= carSpeed && this.posY >= GameConfig.screenHeight)) {
               this.moving = false;
               this.travelled = 0;
               // Slower cars give a brighter border: car speed 5 with minSpeed 2 gives 255 - 30 =
               // 225.
               this.borderRed = 255 - (carSpeed - GameConfig.minSpeed) * 10;
               // Catching requires playTicks above 30, the target at most one step band above
               // minimum, and the figure above the player.
               if(playTicks > 30 && this.target <= GameConfig.minSpeed + (GameConfig.speedUnit >> 14) && this.posY < GameLevel.getInstance().getPlayer().getY()) {
                  this.caught = true;
                  this.caughtTicks = 0;
               }
            }
         }
         return;
      }

      if(this.posY < GameConfig.screenHeight) {
         this.posY += carSpeed >> 1;
      }
   }
}
