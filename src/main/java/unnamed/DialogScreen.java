/*
 * Shows a full-screen black dialog with a centred title and a text block held by a Menu, which
 * receives key and pointer input. The right soft key sets game state 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DialogScreen extends BaseScreen implements Listener2 {
   private int scrollY;
   private int viewHeight;
   private Menu menu;
   private String title;

   public DialogScreen(Font3 font, String label, String rightLabel, String title, String content) {
      super(null, rightLabel);
      GameConfig.pauseArrowImage.load();
      this.title = title;
      // The text area is the screen height minus the top pad and a 25-pixel title band. The arrow
      // image is loaded only to read its height and is released right after.
      this.menu = new Menu(content, font, GameConfig.screenWidth, GameConfig.screenHeight - (0 + this.getPadTop()) - 25, GameConfig.pauseArrowImage.getImage().getHeight(), 0);
      this.setListener(this);
      GameConfig.pauseArrowImage.release();
   }

   /**
    * paint sets scrollY to 0 each frame, so the text always starts at y 25 and the title at the
    * top. Anchor 17 is HCENTER | TOP, which centres the title on x.
    */
   protected final void paint(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
      this.getPadTop();
      this.viewHeight = 0;
      this.scrollY = 0;
      this.menu.paint(graphics, 0, this.scrollY + 25);
      GameConfig.titleFont.setColor(0);
      GameConfig.titleFont.drawString(graphics, this.title, GameConfig.screenWidth >> 1, this.scrollY, 17);
      this.paintSoftKeys(graphics);
   }

   protected final void onKeyPress(int keyCode, int action) {
      this.menu.onScroll(action);
   }

   protected final void onPointerDragged(int x, int y) {
      this.menu.onPointerDragged(x, y);
   }

   protected final void onPointerPressed(int x, int y) {
      this.menu.onPointerPressed(x, y);
   }

   protected final void onPointerReleased(int x, int y) {
   }

   /**
    * Soft key 0 does nothing; key 1 sets game state 2 and releases the arrow image; other keys are
    * ignored.
    */
   public final void onSoftKey(int softKey) {
      switch(softKey) {
      case 0:
         return;
      case 1:
         MainGameCanvas.getInstance().setGameState(2);
         GameConfig.pauseArrowImage.release();
         break;
      default:
         break;
      }
   }
}
