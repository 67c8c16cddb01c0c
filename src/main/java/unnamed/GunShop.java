/*
 * Runs the gun shop screen. It builds a shop menu and a not-enough-coins dialog from menu
 * resources and paints them over a background along with the coin count. Key and pointer input go
 * to the dialog while it is open and to the shop otherwise. Gun ownership lives in a static status
 * string with one character per slot, persisted in the "guns" record; refreshSlots turns it into
 * button images, labels and focus. build comes before show or paint, and release runs on the way
 * out and also saves the coin total.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GunShop {
    private ItemContainer shopMenu;
    // One char per gun: '0' not bought, '1' bought, '2' in use
    private static StringBuffer gunsCode = new StringBuffer("2000");
    private Animation buyEffect;
    private Animation coinEffect;
    /**
     * While this is true, paint plays the coin and buy effects, and it clears the flag when the
     * buy effect ends.
     */
    boolean effectActive = false;
    /**
     * Screen centre of the in-use slot's control, set by refreshSlots; the buy effect plays there.
     */
    private int effectX;
    private int effectY;
    /**
     * Static, so shows are counted across every GunShop instance; only the first show scrolls the
     * slot strip.
     */
    private static int openCount;
    private ItemContainer dialog;
    /**
     * Set through setDialogOpen. While it is true, the dialog takes all input and is painted on
     * top.
     */
    private boolean dialogOpen = false;

    public GunShop() {
        byte[] data;
        // A saved "guns" record replaces the shared status string, so every new shop starts from
        // the stored state.
        if ((data = Collision.readRecord("guns")) != null) {
            gunsCode = new StringBuffer(new String(data));
        }

        try {
            // If a copy fails, the trace is only printed and the effect stays unset.
            this.buyEffect = GameLevel.getPowersEffect().getCopy(1);
            this.buyEffect.reset();
            this.coinEffect = GameLevel.getPowersEffect().getCopy(24);
            this.coinEffect.reset();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Reloads the saved status string, then returns the index of the first '2'. With "1020" it
     * returns 2; with no '2' at all it returns 0.
     */
    public static int findGunInUse() {
        byte[] data;
        if ((data = Collision.readRecord("guns")) != null) {
            gunsCode = new StringBuffer(new String(data));
        }

        for (int i = 0; i < gunsCode.length(); ++i) {
            if (gunsCode.charAt(i) == '2') {
                return i;
            }
        }

        return 0;
    }

    /**
     * Loads images and fills the image cache before each menu is loaded. Slots 0 and 1 are filled
     * for the dialog. Slots 0 to 15 are then refilled for the shop menu, which overwrites the
     * first two. A load failure is printed and leaves that menu unset.
     */
    public final void build() {
        GameConfig.menuBgImage.load();
        GameConfig.buyButtonImage.load();
        GameConfig.useButtonImage.load();
        GameConfig.usedButtonImage.load();
        HudGauge.getHudImages();
        ImageCache.getInstance().put(0, GameConfig.textFont);
        ImageCache.getInstance().put(0, GameConfig.buyButtonImage.getImage());
        ImageCache.getInstance().put(1, MainGameCanvas.getInstance().loadImage("buy_button_s.png"));

        try {
            // Both menus are loaded with 240 by 320 passed along with the current screen size.
            this.dialog = IoUtil.loadMenu(GameCanvas.loadResource("/notenoughcoin.menuex"), 240, 320,
                    GameConfig.screenWidth, GameConfig.screenHeight, false);
            ((MenuText) IoUtil.findWidget(this.dialog, 3)).setText(
                    (String) LanguageMenu.langText.elementAt(44));
            ((MenuText) IoUtil.findWidget(this.dialog, 4)).setText(
                    (String) LanguageMenu.langText.elementAt(45));
            // The key handler is given this shop so it can reach the menu and the dialog state.
            this.dialog.setListener(new GunShopKeyHandler(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        ImageCache.getInstance().put(0, GameConfig.textFont);
        ImageCache.getInstance().put(0, MainGameCanvas.getInstance().loadImage("gun3.png"));
        ImageCache.getInstance().put(1, GameConfig.lockImage.getImage());
        ImageCache.getInstance().put(2, MainGameCanvas.getInstance().loadImage("arrow_l.png"));
        ImageCache.getInstance().put(3, MainGameCanvas.getInstance().loadImage("arrow_l1.png"));
        ImageCache.getInstance().put(4, MainGameCanvas.getInstance().loadImage("arrow.png"));
        ImageCache.getInstance().put(5, MainGameCanvas.getInstance().loadImage("arrow1.png"));
        ImageCache.getInstance().put(6, GameConfig.buyButtonImage.getImage());
        ImageCache.getInstance().put(7, MainGameCanvas.getInstance().loadImage("buy_button_s.png"));
        ImageCache.getInstance().put(8, GameConfig.useButtonImage.getImage());
        ImageCache.getInstance().put(9, GameConfig.usedButtonImage.getImage());
        ImageCache.getInstance().put(10, MainGameCanvas.getInstance().loadImage("i_back.png"));
        ImageCache.getInstance().put(11, MainGameCanvas.getInstance().loadImage("i_play.png"));
        ImageCache.getInstance().put(12, MainGameCanvas.getInstance().loadImage("gun1.png"));
        ImageCache.getInstance().put(13, MainGameCanvas.getInstance().loadImage("gun2.png"));
        ImageCache.getInstance().put(14, MainGameCanvas.getInstance().loadImage("gun4.png"));
        ImageCache.getInstance().put(15, MainGameCanvas.getInstance().loadImage("platfrom.png"));

        try {
            this.shopMenu = IoUtil.loadMenu(GameCanvas.loadResource("/shopgunmenu.menuex"), 240, 320,
                    GameConfig.screenWidth, GameConfig.screenHeight, false);
            ((MenuText) IoUtil.findWidget(this.shopMenu, 15)).setText(
                    (String) LanguageMenu.langText.elementAt(43));
            ((MenuText) IoUtil.findWidget(this.shopMenu, 17)).setText(
                    (String) LanguageMenu.langText.elementAt(39));
            ((MenuText) IoUtil.findWidget(this.shopMenu, 55)).setText(
                    (String) LanguageMenu.langText.elementAt(40));
            ((MenuText) IoUtil.findWidget(this.shopMenu, 67)).setText(
                    (String) LanguageMenu.langText.elementAt(41));
            ((MenuText) IoUtil.findWidget(this.shopMenu, 79)).setText(
                    (String) LanguageMenu.langText.elementAt(42));
            MainGameCanvas.getInstance();
            this.shopMenu.setListener(new UpgradeKeyListener(this));
            ((ItemContainer) IoUtil.findWidget(this.shopMenu, 3)).setSelectionMode(true);
            IoUtil.refresh(this.shopMenu);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void release() {
        GameConfig.menuBgImage.release();
        GameConfig.buyButtonImage.release();
        GameConfig.useButtonImage.release();
        GameConfig.usedButtonImage.release();
        this.shopMenu.clearReferences();
        this.dialog.clearReferences();
        // The coin total is saved as decimal text under MainGameCanvas.xpKey before the cache is
        // cleared.
        Collision.writeRecord(MainGameCanvas.xpKey, (GameConfig.coins + "").getBytes());
        ImageCache.getInstance().clear();
    }

    /**
     * While the dialog is open only the dialog is refreshed, and the shop's state is left as it
     * is.
     */
    public final void show() {
        if (this.dialogOpen) {
            IoUtil.refresh(this.dialog);
        } else {
            // Prices go into the labels of slots 1 to 3 before refreshSlots runs. refreshSlots
            // swaps a label for status text only when that slot is bought or in use, so unbought
            // slots keep their price. Slot 0's label gets no price here.
            IoUtil.findWidget(this.shopMenu, 3);
            ((MenuText) IoUtil.findWidget(this.shopMenu, 54)).setText("400");
            ((MenuText) IoUtil.findWidget(this.shopMenu, 66)).setText("1500");
            ((MenuText) IoUtil.findWidget(this.shopMenu, 78)).setText("2000");
            this.refreshSlots();
            ((ItemContainer) IoUtil.findWidget(this.shopMenu, 14)).setY(
                    IoUtil.getScreenY((MenuText) IoUtil.findWidget(this.shopMenu, 17)));
            ((ItemContainer) IoUtil.findWidget(this.shopMenu, 14)).setVisible(true);
            IoUtil.findWidget(this.shopMenu, 16).setVisible(true);
            IoUtil.findWidget(this.shopMenu, 18).setVisible(true);
            // Cancels any running purchase effect and rewinds both effects.
            this.effectActive = false;
            this.buyEffect.reset();
            this.coinEffect.reset();
            IoUtil.refresh(this.shopMenu);
            // Only the very first show, counted across all shops, scrolls container 3 by its full
            // content width.
            if (openCount < 1) {
                ((ItemContainer) IoUtil.findWidget(this.shopMenu, 3)).setScrollX(
                        ((ItemContainer) IoUtil.findWidget(this.shopMenu, 3)).getContentWidth());
            }

            ++openCount;
        }
    }

    public final void paint(Graphics graphics) {
        // Recomputed every frame so container 14 stays vertically centred on the middle of text
        // 17. Text at y 100, font height 20 and container height 40 give an offset of 110 and a y
        // of 90.
        int offset = (IoUtil.getScreenY((MenuText) IoUtil.findWidget(this.shopMenu, 17))
                + (GameConfig.textFont.getHeight() >> 1));
        ((ItemContainer) IoUtil.findWidget(this.shopMenu, 14)).setY(
                offset - (((ItemContainer) IoUtil.findWidget(this.shopMenu, 14)).getHeight() >> 1));
        graphics.drawImage(GameConfig.menuBgImage.getImage(), 0, 0, 0);
        HudGauge.getHudImages().drawFrame(graphics, 0, 0, 0, 0);
        GameConfig.textFont.setColor(1);
        // The coin count is centred in the coin box. A box at (10, 5) sized 60x20, with text 24
        // wide and a font 12 high, draws the count at (28, 9).
        GameConfig.textFont.drawString(graphics,
                GameConfig.coins + "",
                HudGauge.getCoinBoxBounds()[0]
                        + (HudGauge.getCoinBoxBounds()[2] >> 1)
                        - (GameConfig.textFont.stringWidth(GameConfig.coins + "") >> 1),
                HudGauge.getCoinBoxBounds()[1]
                        + (HudGauge.getCoinBoxBounds()[3] >> 1)
                        - (GameConfig.textFont.getHeight() >> 1),
                0);
        this.shopMenu.paint(graphics);
        if (this.effectActive) {
            this.coinEffect.drawAndAdvance(graphics,
                    HudGauge.getCoinBoxBounds()[0] + (HudGauge.getCoinBoxBounds()[2] >> 1),
                    HudGauge.getCoinBoxBounds()[1] + (HudGauge.getCoinBoxBounds()[3] >> 1), false);
            this.buyEffect.drawAndAdvance(graphics, this.effectX, this.effectY, false);
            // Only the end of the buy effect stops the pair; the coin effect is rewound with it
            // however far it has got.
            if (this.buyEffect.isFinished()) {
                this.coinEffect.reset();
                this.effectActive = false;
                this.buyEffect.reset();
            }
        }

        // The dialog is painted last so it covers the shop.
        if (this.dialogOpen) {
            this.dialog.paint(graphics);
        }
    }

    public final void keyPressed(int keyCode, int action) {
        if (this.dialogOpen) {
            this.dialog.handleKey(keyCode, action);
        } else if (Collision.isLeftSoftKey(keyCode)) {
            MainGameCanvas.getInstance().setGameState(22);
            this.release();
        } else if (Collision.isRightSoftKey(keyCode)) {
            MainGameCanvas.getInstance().setGameState(15);
            this.release();
        } else {
            this.shopMenu.handleKey(keyCode, action);
        }
    }

    /**
     * While the dialog is open it takes pointer input in place of the shop menu.
     */
    public final void pointerReleased(int x, int y) {
        if (this.dialogOpen) {
            this.dialog.handlePointerPressed(x, y);
        } else {
            this.shopMenu.handlePointerPressed(x, y);
        }

    }

    public final void pointerDragged(int x, int y) {
        if (this.dialogOpen) {
            this.dialog.handlePointerDragged(x, y);
        } else {
            this.shopMenu.handlePointerDragged(x, y);
        }

    }

    public final void pointerPressed(int x, int y) {
        if (this.dialogOpen) {
            this.dialog.handlePointerReleased(x, y);
        } else {
            this.shopMenu.handlePointerReleased(x, y);
        }

    }

    /**
     * Marks the chosen slot '2' and demotes any other '2' to '1', so exactly one gun is in use,
     * then refreshes the buttons and saves. From "2100" with index 1, the insert gives "21200" and
     * the delete gives "2200"; demoting slot 0 then leaves "1200". selectedIndex must lie inside
     * the string.
     */
    public final void selectGun(int selectedIndex, char statusByte) {
        // Inserting after the slot and then deleting the slot replaces its character in place and
        // keeps the length the same.
        gunsCode.insert(selectedIndex + 1, '2');
        gunsCode.deleteCharAt(selectedIndex);

        for (int i = 0; i < gunsCode.length(); ++i) {
            if (selectedIndex != i && gunsCode.charAt(i) == '2') {
                gunsCode.insert(i + 1, '1');
                gunsCode.deleteCharAt(i);
            }
        }

        this.refreshSlots();
        Collision.writeRecord("guns", gunsCode.toString().getBytes());
    }

    /**
     * Throws if slot lies outside the status string.
     */
    public static char gunAt(int slot) {
        return gunsCode.charAt(slot);
    }

    /**
     * Maps each slot's status character to its widgets. '0', or any other character, gives the buy
     * image, keeps the label text and sets focus true. '1' gives the use image, language text 25
     * and focus false. '2' gives the used image and text 26, then sets focus true, shows the
     * select icon and moves the effect position there. Only the first four characters have
     * widgets.
     */
    private void refreshSlots() {
        for (int i = 0; i < gunsCode.length(); ++i) {
            char statusByte = gunsCode.charAt(i);
            Image buttonImage;
            switch (statusByte) {
                case '0':
                    buttonImage = GameConfig.buyButtonImage.getImage();
                    break;
                case '1':
                    buttonImage = GameConfig.useButtonImage.getImage();
                    break;
                case '2':
                    buttonImage = GameConfig.usedButtonImage.getImage();
                    break;
                default:
                    buttonImage = GameConfig.buyButtonImage.getImage();
            }

            String statusLabel;
            switch (statusByte) {
                case '0':
                    statusLabel = null;
                    break;
                case '1':
                    statusLabel = (String) LanguageMenu.langText.elementAt(25);
                    break;
                case '2':
                    statusLabel = (String) LanguageMenu.langText.elementAt(26);
                    break;
                default:
                    statusLabel = null;
            }

            boolean focusEnabled;
            switch (statusByte) {
                case '0':
                    focusEnabled = true;
                    break;
                case '1':
                    focusEnabled = false;
                    break;
                case '2':
                    focusEnabled = false;
                    break;
                default:
                    focusEnabled = true;
            }

            boolean usedFocus;
            switch (statusByte) {
                case '0':
                    usedFocus = false;
                    break;
                case '1':
                    usedFocus = false;
                    break;
                case '2':
                    usedFocus = true;
                    break;
                default:
                    usedFocus = false;
            }

            switch (i) {
                case 0:
                    Control control0;
                    (control0 = IoUtil.findWidget(this.shopMenu, 7))
                            .setFocused(focusEnabled);
                    // For the in-use slot, the effect target moves to the control's screen centre;
                    // if several slots hold '2', the last one wins.
                    if (usedFocus) {
                        control0.setFocused(usedFocus);
                        control0.setImage(GameConfig.selectIconImage.getImage());
                        this.effectX = IoUtil.getScreenX(control0) + (control0.getWidth() >> 1);
                        this.effectY = IoUtil.getScreenY(control0) + (control0.getHeight() >> 1);
                    }

                    MenuText label0 = (MenuText) IoUtil.findWidget(this.shopMenu, 19);
                    // A null label, which comes from '0' or an unknown character, keeps the
                    // existing text, such as a price set by show.
                    if (statusLabel != null) {
                        label0.setText(statusLabel);
                    }

                    label0.setImage(buttonImage);
                    break;
                case 1:
                    Control control1;
                    (control1 = IoUtil.findWidget(this.shopMenu, 46))
                            .setFocused(focusEnabled);
                    if (usedFocus) {
                        control1.setFocused(usedFocus);
                        control1.setImage(GameConfig.selectIconImage.getImage());
                        this.effectX = IoUtil.getScreenX(control1) + (control1.getWidth() >> 1);
                        this.effectY = IoUtil.getScreenY(control1) + (control1.getHeight() >> 1);
                    }

                    MenuText label1 = (MenuText) IoUtil.findWidget(this.shopMenu, 54);
                    if (statusLabel != null) {
                        label1.setText(statusLabel);
                    }

                    label1.setImage(buttonImage);
                    break;
                case 2:
                    Control control2;
                    (control2 = IoUtil.findWidget(this.shopMenu, 58))
                            .setFocused(focusEnabled);
                    if (usedFocus) {
                        control2.setFocused(usedFocus);
                        control2.setImage(GameConfig.selectIconImage.getImage());
                        this.effectX = IoUtil.getScreenX(control2) + (control2.getWidth() >> 1);
                        this.effectY = IoUtil.getScreenY(control2) + (control2.getHeight() >> 1);
                    }

                    MenuText label2 = (MenuText) IoUtil.findWidget(this.shopMenu, 66);
                    if (statusLabel != null) {
                        label2.setText(statusLabel);
                    }

                    label2.setImage(buttonImage);
                    break;
                case 3:
                    Control control3;
                    (control3 = IoUtil.findWidget(this.shopMenu, 70))
                            .setFocused(focusEnabled);
                    if (usedFocus) {
                        control3.setFocused(usedFocus);
                        control3.setImage(GameConfig.selectIconImage.getImage());
                        this.effectX = IoUtil.getScreenX(control3) + (control3.getWidth() >> 1);
                        this.effectY = IoUtil.getScreenY(control3) + (control3.getHeight() >> 1);
                    }

                    MenuText label3 = (MenuText) IoUtil.findWidget(this.shopMenu, 78);
                    if (statusLabel != null) {
                        label3.setText(statusLabel);
                    }

                    label3.setImage(buttonImage);
            }
        }

    }

    /**
     * Static accessors let the key listener classes read the menu and toggle the dialog.
     */
    static ItemContainer getMenu(GunShop shop) {
        return shop.shopMenu;
    }

    /**
     * Returns the value it stores so callers can use it inline.
     */
    static boolean setDialogOpen(GunShop shop, boolean open) {
        shop.dialogOpen = open;
        return open;
    }
}
