/*
 * Runs the car shop screen from a persistent string that holds one state character per car.
 * showShop builds the shop menu and a "not enough coins" dialog and labels both from the language
 * table; refresh and updateSlots then restyle each car slot from that string. refresh, paint and
 * the input methods use the menu and dialog, so showShop must run first, and release ends the
 * screen by freeing images and saving the coin count. While the dialog is open, it takes all input
 * and refreshes and is painted over the shop. selectCar marks one car as in use, demotes the one
 * before it and saves the string under the "cars" record.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CarShop {
  private ItemContainer menu;
  private ItemContainer dialog;
  private boolean dialogOpen = false;
  
  // one state char per car: '0' for sale, '1' bought, '2' in use
  private static StringBuffer carCode = new StringBuffer("2000");
  private Animation buyEffect, coinEffect;
  /**
   * paint clears this and resets both effects once buyEffect finishes; showShop and refresh also
   * clear it.
   */
  boolean effectActive = false;
  /**
   * Centre of the in-use car's button, set by updateSlots, where paint draws buyEffect.
   */
  private int effectX;
  private int effectY;
  /**
   * Static, so it counts refresh calls across all CarShop instances; only the first call scrolls
   * the car list.
   */
  private static int openCount = 0;

  /**
   * Reloads the saved string, then returns the index of the first '2'. For example "0120" gives 2;
   * a string with no '2' gives 0, the same as car 0 in use.
   */
  public static int findCarInUse()
  {
      byte[] res = Collision.readRecord("cars");
      if (res != null) {
          carCode = new StringBuffer(new String(res));
      }
      for (int i = 0; i < carCode.length(); i++) {
          if (carCode.charAt(i) == '2') {
              return i;
          }
      }
      return 0;
  }

  /**
   * If either load throws, the trace is printed and that field keeps its earlier value, null on a
   * new shop.
   */
  public final void showShop() {
    effectActive = false;

    GameConfig.menuBgImage.load();
    GameConfig.buyButtonImage.load();
    GameConfig.useButtonImage.load();
    GameConfig.usedButtonImage.load();
    GameConfig.lockImage.load();
    GameConfig.selectIconImage.load();
    HudGauge.getHudImages();

    // images used by the "not enough coins" dialog
    ImageCache.getInstance().put(0, GameConfig.textFont);
    // Slots 0 and 1 hold these images while the dialog is loaded and are overwritten below, after
    // loadMenu returns, with the shop menu's images.
    ImageCache.getInstance().put(0, GameConfig.buyButtonImage.getImage());
    ImageCache.getInstance().put(1, MainGameCanvas.loadImage("buy_button_s.png"));

    try {
        // Passes the 240 by 320 layout size together with the real screen size.
        dialog = IoUtil.loadMenu(GameCanvas.loadResource("/notenoughcoin.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);
        ((MenuText)IoUtil.findWidget(dialog, 3)).setText((String)LanguageMenu.langText.elementAt(44));
        ((MenuText)IoUtil.findWidget(dialog, 4)).setText((String)LanguageMenu.langText.elementAt(45));
        dialog.setListener(new CommandHandler(this));
    } catch(Exception e) {
        e.printStackTrace();
    }

    // images used by the shop menu
    ImageCache.getInstance().put(0, GameConfig.textFont);
    ImageCache.getInstance().put(0, MainGameCanvas.loadImage("hummer.png"));
    ImageCache.getInstance().put(1, GameConfig.lockImage.getImage());
    ImageCache.getInstance().put(2, MainGameCanvas.loadImage("arrow_l.png"));
    ImageCache.getInstance().put(3, MainGameCanvas.loadImage("arrow_l1.png"));
    ImageCache.getInstance().put(4, MainGameCanvas.loadImage("arrow.png"));
    ImageCache.getInstance().put(5, MainGameCanvas.loadImage("arrow1.png"));
    ImageCache.getInstance().put(6, GameConfig.buyButtonImage.getImage());
    ImageCache.getInstance().put(7, MainGameCanvas.loadImage("buy_button_s.png"));
    ImageCache.getInstance().put(8, GameConfig.buttonImage.getImage());
    ImageCache.getInstance().put(9, GameConfig.buttonSelectedImage.getImage());
    ImageCache.getInstance().put(10, MainGameCanvas.loadImage("i_home.png"));
    ImageCache.getInstance().put(11, MainGameCanvas.loadImage("i_next.png"));
    ImageCache.getInstance().put(12, MainGameCanvas.loadImage("basiccar.png"));
    ImageCache.getInstance().put(13, MainGameCanvas.loadImage("jeep.png"));
    ImageCache.getInstance().put(14, MainGameCanvas.loadImage("truk.png"));

    try {
        menu = IoUtil.loadMenu(GameCanvas.loadResource("/shopcarmenu.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);
        
        ((MenuText)IoUtil.findWidget(menu, 15)).setText((String)LanguageMenu.langText.elementAt(34));

        ((MenuText)IoUtil.findWidget(menu, 8)).setText((String)LanguageMenu.langText.elementAt(31));
        ((MenuText)IoUtil.findWidget(menu, 48)).setText((String)LanguageMenu.langText.elementAt(31));
        ((MenuText)IoUtil.findWidget(menu, 60)).setText((String)LanguageMenu.langText.elementAt(31));
        ((MenuText)IoUtil.findWidget(menu, 72)).setText((String)LanguageMenu.langText.elementAt(31));
        ((MenuText)IoUtil.findWidget(menu, 10)).setText((String)LanguageMenu.langText.elementAt(32));
        ((MenuText)IoUtil.findWidget(menu, 50)).setText((String)LanguageMenu.langText.elementAt(32));
        ((MenuText)IoUtil.findWidget(menu, 62)).setText((String)LanguageMenu.langText.elementAt(32));
        ((MenuText)IoUtil.findWidget(menu, 74)).setText((String)LanguageMenu.langText.elementAt(32));
        ((MenuText)IoUtil.findWidget(menu, 12)).setText((String)LanguageMenu.langText.elementAt(33));
        ((MenuText)IoUtil.findWidget(menu, 52)).setText((String)LanguageMenu.langText.elementAt(33));
        ((MenuText)IoUtil.findWidget(menu, 64)).setText((String)LanguageMenu.langText.elementAt(33));
        ((MenuText)IoUtil.findWidget(menu, 76)).setText((String)LanguageMenu.langText.elementAt(33));

        ((MenuText)IoUtil.findWidget(menu, 17)).setText((String)LanguageMenu.langText.elementAt(35));
        ((MenuText)IoUtil.findWidget(menu, 55)).setText((String)LanguageMenu.langText.elementAt(36));
        ((MenuText)IoUtil.findWidget(menu, 67)).setText((String)LanguageMenu.langText.elementAt(37));
        ((MenuText)IoUtil.findWidget(menu, 79)).setText((String)LanguageMenu.langText.elementAt(38));

        MainGameCanvas.getInstance();
        // Shop menu input goes to an InputHandler bound to this shop; the dialog uses a
        // CommandHandler.
        menu.setListener(new InputHandler(this));
        ((ItemContainer)IoUtil.findWidget(menu, 3)).setSelectionMode(true);

        IoUtil.refresh(menu);
    } catch(Exception e) {
        e.printStackTrace();
    }
  }

  /**
   * Frees the images loaded in showShop, drops the widget references of both menus, saves
   * GameConfig.coins as decimal text under MainGameCanvas.xpKey and empties the image cache.
   * showShop must run again before the shop is shown.
   */
  public final void release() {
    GameConfig.menuBgImage.release();
    GameConfig.buyButtonImage.release();
    GameConfig.useButtonImage.release();
    GameConfig.usedButtonImage.release();
    GameConfig.lockImage.release();
    GameConfig.selectIconImage.release();

    menu.clearReferences();
    dialog.clearReferences();
    Collision.writeRecord(MainGameCanvas.xpKey, (GameConfig.coins + "").getBytes());

    ImageCache.getInstance().clear();
  }
  
  /**
   * Keeps the current string, or the default, when no "cars" record exists. The effects are copies
   * 1 and 24 of the shared powers effect; if copying throws, the trace is printed and an effect
   * can stay null.
   */
  public CarShop()
  {
      byte[] res = Collision.readRecord("cars");
      if (res != null) {
          carCode = new StringBuffer(new String(res));
      }

      try
      {
          buyEffect = GameLevel.getPowersEffect().getCopy(1);
          buyEffect.reset();
          coinEffect = GameLevel.getPowersEffect().getCopy(24);
          coinEffect.reset();
      } catch(Exception e) {
          e.printStackTrace();
      }
  }

  /**
   * While the dialog is open, only the dialog is refreshed and the shop widgets stay as they are.
   */
  public final void refresh() {
    if (dialogOpen) {IoUtil.refresh(dialog); return;}

    IoUtil.findWidget(menu, 3);

    // set price tags
    ((MenuText)IoUtil.findWidget(menu, 54)).setText("1000");
    ((MenuText)IoUtil.findWidget(menu, 66)).setText("2000");
    ((MenuText)IoUtil.findWidget(menu, 78)).setText("3000");

    // Runs after the price tags are set. For cars that are bought or in use, the status text
    // replaces the price on labels 54, 66 and 78; cars for sale keep their price.
    updateSlots();

    // Container 14 is aligned to the screen Y of label 17 and shown; paint re-centres it on every
    // frame.
    int labelY = IoUtil.getScreenY((MenuText)IoUtil.findWidget(menu, 17));
    ((ItemContainer) IoUtil.findWidget(menu, 14)).setY(labelY);
    ((ItemContainer) IoUtil.findWidget(menu, 14)).setVisible(true);

    IoUtil.findWidget(menu, 16).setVisible(true);
    IoUtil.findWidget(menu, 18).setVisible(true);

    effectActive = false;
    buyEffect.reset();
    buyEffect.reset();
    coinEffect.reset();
    
    IoUtil.refresh(menu);

    // Because openCount is static, only the first refresh since the program started scrolls
    // container 3 by its full content width.
    if (openCount < 1)
    {
        ((ItemContainer)IoUtil.findWidget(menu, 3)).setScrollX(((ItemContainer)IoUtil.findWidget(menu, 3)).getContentWidth());
    }
    openCount++;
  }

  /**
   * Centres container 14 on the middle of label 17's text line: label Y plus half the font height,
   * minus half the container height. For example, a label at 100, font height 16 and container
   * height 40 give 100 + 8 - 20 = 88.
   */
  public final void paint(Graphics graphics) {
    // centre the car list on the name label
    int labelY = IoUtil.getScreenY((MenuText)IoUtil.findWidget(menu, 17)) + (GameConfig.textFont.getHeight() >> 1);
    ((ItemContainer) IoUtil.findWidget(menu, 14)).setY(labelY - (((ItemContainer) IoUtil.findWidget(menu, 14)).getHeight() >> 1));

    // paint background image
    graphics.drawImage(GameConfig.menuBgImage.getImage(), 0, 0, 0);
    HudGauge.getHudImages().drawFrame(graphics, 0, 0, 0, 0);

    // value centred in the HUD box
    GameConfig.textFont.setColor(1);
    // Reads the coin box bounds as x, y, width, height and centres the text in them. For example,
    // x 10, width 60 and text width 20 give 10 + 30 - 10 = 30; Y is worked out the same way with
    // the font height.
    GameConfig.textFont.drawString(graphics, GameConfig.coins + "", HudGauge.getCoinBoxBounds()[0] + (HudGauge.getCoinBoxBounds()[2] >> 1) - (GameConfig.textFont.stringWidth(GameConfig.coins + "") >> 1), HudGauge.getCoinBoxBounds()[1] + (HudGauge.getCoinBoxBounds()[3] >> 1) - (GameConfig.textFont.getHeight() >> 1), 0);

    // paint menu
    menu.paint(graphics);

    // The coin effect plays at the middle of the coin box and buyEffect at the in-use button. When
    // buyEffect finishes, both are rewound and the flag drops, so the pair plays once per
    // activation.
    if (effectActive) {
      coinEffect.drawAndAdvance(graphics, HudGauge.getCoinBoxBounds()[0] + (HudGauge.getCoinBoxBounds()[2] >> 1), HudGauge.getCoinBoxBounds()[1] + (HudGauge.getCoinBoxBounds()[3] >> 1), false);
      buyEffect.drawAndAdvance(graphics, effectX, effectY, false);
      if (buyEffect.isFinished()) {
         effectActive = false;
         buyEffect.reset();
         coinEffect.reset();
      }
    }

    // Painted last, so the dialog covers the whole shop.
    if (dialogOpen)
        dialog.paint(graphics);
  }

  /**
   * The left soft key switches to state 14 and the right soft key to 23, and each frees the shop
   * through release. Other keys go to the menu.
   */
  public final void keyPressed(int keyCode, int action) {
    if (dialogOpen) { dialog.handleKey(keyCode, action);return; }

    if (Collision.isLeftSoftKey(keyCode))
    {
        MainGameCanvas.getInstance().setGameState(14);
        release();
        return;
    }
    else if (Collision.isRightSoftKey(keyCode))
    {
        MainGameCanvas.getInstance().setGameState(23);
        release();
        return;
    }
    menu.handleKey(keyCode, action);
  }

  /**
   * Routed to the dialog while it is open, otherwise to the menu; pointerDragged and
   * pointerPressed follow the same rule.
   */
  public final void pointerReleased(int x, int y) {
    if (dialogOpen) { dialog.handlePointerPressed(x, y);return; }

    menu.handlePointerPressed(x, y);
  }

  public final void pointerDragged(int x, int y) {
    if (dialogOpen) { dialog.handlePointerDragged(x, y);return; }

    menu.handlePointerDragged(x, y);
  }

  public final void pointerPressed(int x, int y) {
    if (dialogOpen) { dialog.handlePointerReleased(x, y);return; }

    menu.handlePointerReleased(x, y);
  }
  
  /**
   * The insert and delete together replace the character at car with '2'; then every other '2'
   * becomes '1'. For example, "1200" with car 0 becomes "12200", then "2200", then "2100". car
   * must be a valid index, or StringBuffer throws.
   */
  public final void selectCar(int car, char state)
  {
      carCode.insert(car + 1, '2');
      carCode.deleteCharAt(car);
      for (int i = 0; i < carCode.length(); i++) {
          if (car != i) {
              if (carCode.charAt(i) == '2') {
                carCode.insert(i + 1, '1');
                carCode.deleteCharAt(i);
              }
          }
      }

      updateSlots();

      // After the demotion only the chosen car holds '2', so its stats are loaded once before the
      // string is saved.
      for (int i = 0; i < carCode.length(); i++){

          char c = carCode.charAt(i);

          if (c == '2')
          {
                MemoryMonitor.setCarIndex(i);
                MemoryStats.loadCarStats(i);
          }
      }
      Collision.writeRecord("cars", carCode.toString().getBytes());
  }
  
  /**
   * Reads the shared string with no bounds check, so the index must be below its length.
   */
  public static char carAt(int car)
  {
      return carCode.charAt(car);
  }

  /**
   * For a '2' (in use), a slot gets the used image and text 26; for a '1' (bought), the use image
   * and text 25; for a '0' (for sale), the buy image and its label text is left as it is.
   */
  private void updateSlots() {
      for (int i = 0; i < carCode.length(); i++)
      {
          char state = carCode.charAt(i);

          Image buttonImage = (state == '2') ? GameConfig.usedButtonImage.getImage() : (state == '1') ? GameConfig.useButtonImage.getImage() : GameConfig.buyButtonImage.getImage();
          String statusLabel = state == '2' ? (String)LanguageMenu.langText.elementAt(26) : state == '1' ? (String)LanguageMenu.langText.elementAt(25) : null;
          // Taken with the second setFocused below, the net focus is true for '0' and '2' and
          // false for '1'.
          boolean focusEnabled = state == '2' ? false : state == '1' ? false : true;
          boolean usedFocus = state == '2';
          // Slots 0 to 3 use the button and label pairs 7/19, 46/54, 58/66 and 70/78; characters
          // past index 3 are ignored.
          switch (i) {
                case 0:
                  Control m1button = IoUtil.findWidget(menu, 7);
                  m1button.setFocused(focusEnabled);

                  // The in-use button shows the select icon, and its centre (screen X plus half
                  // its width, likewise for Y) becomes the point where buyEffect is drawn.
                  if (usedFocus)
                  {
                      m1button.setFocused(usedFocus);
                      m1button.setImage(GameConfig.selectIconImage.getImage());
                      effectX = IoUtil.getScreenX(m1button) + (m1button.getWidth() >> 1);
                      effectY = IoUtil.getScreenY(m1button) + (m1button.getHeight() >> 1);
                  }
                  
                  MenuText m1label = (MenuText)IoUtil.findWidget(menu, 19);
                  if (statusLabel != null)
                  m1label.setText(statusLabel);
                  m1label.setImage(buttonImage);
                break;
                case 1:
                  Control m2button = IoUtil.findWidget(menu, 46);
                  m2button.setFocused(focusEnabled);

                  if (usedFocus)
                  {
                      m2button.setFocused(usedFocus);
                      m2button.setImage(GameConfig.selectIconImage.getImage());
                      effectX = IoUtil.getScreenX(m2button) + (m2button.getWidth() >> 1);
                      effectY = IoUtil.getScreenY(m2button) + (m2button.getHeight() >> 1);
                  }

                  MenuText m2label = (MenuText)IoUtil.findWidget(menu, 54);
                  if (statusLabel != null)
                  m2label.setText(statusLabel);
                  m2label.setImage(buttonImage);
                break;
                case 2:
                  Control m3button = IoUtil.findWidget(menu, 58);
                  m3button.setFocused(focusEnabled);

                  if (usedFocus)
                  {
                      m3button.setFocused(usedFocus);
                      m3button.setImage(GameConfig.selectIconImage.getImage());
                      effectX = IoUtil.getScreenX(m3button) + (m3button.getWidth() >> 1);
                      effectY = IoUtil.getScreenY(m3button) + (m3button.getHeight() >> 1);
                  }

                  MenuText m3label = (MenuText)IoUtil.findWidget(menu, 66);
                  if (statusLabel != null)
                  m3label.setText(statusLabel);
                  m3label.setImage(buttonImage);
                break;
                case 3:
                  Control m4button = IoUtil.findWidget(menu, 70);
                  m4button.setFocused(focusEnabled);

                  if (usedFocus)
                  {
                      m4button.setFocused(usedFocus);
                      m4button.setImage(GameConfig.selectIconImage.getImage());
                      effectX = IoUtil.getScreenX(m4button) + (m4button.getWidth() >> 1);
                      effectY = IoUtil.getScreenY(m4button) + (m4button.getHeight() >> 1);
                  }

                  MenuText m4label = (MenuText)IoUtil.findWidget(menu, 78);
                  if (statusLabel != null)
                  m4label.setText(statusLabel);
                  m4label.setImage(buttonImage);
                break;
                default:
                break;
          }
      }
  }

  /**
   * Static accessors that give handler classes this shop's menu and dialog flag; setDialogOpen
   * returns the value it stored.
   */
  static ItemContainer getMenu(CarShop shop) {
      return shop.menu;
  }

  static boolean setDialogOpen(CarShop shop, boolean open) {
      shop.dialogOpen = open;
      return open;
  }
}
