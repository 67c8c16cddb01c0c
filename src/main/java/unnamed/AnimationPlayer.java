/*
 * Plays an animation once at a fixed x and a y that can be pushed down. It becomes done when the
 * animation runs out or when y moves past the bottom of the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimationPlayer {
   private Animation animation;
   private int x;
   private int y;
   private boolean finished = false;

   public AnimationPlayer(Animation animation, int x, int y) {
      this.animation = animation;
      this.x = x;
      this.y = y;
      this.animation.reset();
   }

   /**
    * Plays without looping. When it finishes, the animation is reset so the same instance can be
    * played again.
    */
   public final void draw(Graphics graphics) {
      this.animation.drawAndAdvance(graphics, this.x, this.y, false);
      if(this.animation.isFinished()) {
         this.finished = true;
         this.animation.reset();
      }

   }

   /**
    * Only a y strictly greater than the screen height marks the player as done.
    */
   public final void advance(int dy) {
      this.y += dy;
      if(this.y > GameConfig.screenHeight) {
         this.finished = true;
      }
   }

   public final boolean isDone() {
      return this.finished;
   }
}
