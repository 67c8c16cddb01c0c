/*
 * Runs the end-of-level menu screen. load registers button images, copies the banner animation and
 * loads the menu layout. It also hides an item on the late levels and attaches a MenuListener.
 * initStars, which reads the menu built by load, writes the coin count and builds three star
 * indicators from the medal count. paint draws the menu and the banner, and once the banner
 * finishes it draws the stars and switches on the next one in turn. Input goes straight to the
 * menu, and release frees the menu references and clears the whole image cache.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MainMenu {
    // Menu container
    private ItemContainer menu;
    
    // Banner height and position
    int bannerHeight;
    int bannerY;
    
    // Animation for menu effects
    private Animation banner;
    
    // Collection of stars
    private Vector stars;
    
    public MainMenu() {
        stars = new Vector();
    }
    
    public final void initStars() {
        MenuText coinsLabel = (MenuText) IoUtil.findWidget(this.menu, 8);
        // Widget 8 shows the coin count, turned into text by appending it to a buffer.
        coinsLabel.setText(new StringBuffer().append(GameConfig.coins).append("").toString());
        
        IoUtil.refresh(menu);
        
        stars.removeAllElements();
        
        // Get star dimensions
        Rectangle starRect = (Rectangle) DrawUtils.findEntry( GameLevel.getPowersEffect(), 2583 );
        // The star size comes from the vertical extent of entry 2583 in the powers effect.
        int starSize = starRect.getExtentY();
        
        // Calculate starting position for stars
        int x = (GameConfig.screenWidth >> 1) - (starSize << 1);
        
        // Create indicators for each level
        for (int i = 0; i < 3; i++) {
            Indicator star = new Indicator(this, x);
            x += starSize << 1;
            
            StringBuffer buffer = new StringBuffer().append("");
            MainGameCanvas.getInstance();
            // The medal value is parsed from its text form. Stars whose index is below it are
            // marked earned, so a medal of 2 earns stars 0 and 1.
            if (i < Integer.parseInt(buffer.append(PagerView.getMedal()).toString())) {
                star.setEarned(true);
            }
            
            // Only the first star starts active, and paint switches on the later ones.
            if (i == 0) {
                star.setActive(true);
            }
            
            stars.addElement(star);
        }
    }
    
    public final void load() {
        // Load button images
        ImageCache.getInstance().put(0, GameConfig.textFont);
        ImageCache.getInstance().put(0, GameConfig.buttonImage.getImage());
        ImageCache.getInstance().put(1, GameConfig.buttonSelectedImage.getImage());
        ImageCache.getInstance().put(2, MainGameCanvas.getInstance().loadImage("i_home.png"));
        ImageCache.getInstance().put(3, MainGameCanvas.getInstance().loadImage("i_replay.png"));
        ImageCache.getInstance().put(4, MainGameCanvas.getInstance().loadImage("i_next1.png"));
        ImageCache.getInstance().put(5, GameConfig.coinImage.getImage());
        
        try {
            // Load banner animation
            banner = null;
            // Entry 19 is copied so this screen's playback of the banner is its own.
            banner = GameLevel.getPowersEffect().getCopy(19);
            banner.reset();
            
            // Get banner height
            Rectangle bannerRect = (Rectangle) DrawUtils.findEntry( GameLevel.getPowersEffect(), 2582 );
            bannerHeight = bannerRect.getExtentY();

            // Load menu container
            menu = IoUtil.loadMenu(GameCanvas.loadResource("/menuwin.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);

            // Get banner position
            ItemContainer container = (ItemContainer) IoUtil.findWidget(menu, 1);
            // The banner is drawn at the y of container 1, and paint centres it vertically using
            // the banner height.
            bannerY = container.getY();

            // Configure menu items based on game progress
            if (GameConfig.currentLevel >= 29) {
                Control item = IoUtil.findWidget(menu, 5);
                item.setVisible(false);
                
                container = (ItemContainer) IoUtil.findWidget(menu, 0);
                container.setFocusId(2);
                
                container = (ItemContainer) IoUtil.findWidget(menu, 2);
                container.setFocusId(3);
            }
            
            menu.setListener(new MenuListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void release() {
        menu.clearReferences();
        // Clearing the cache also drops the images put there by load, so load must run again
        // before this menu is shown.
        ImageCache.getInstance().clear();
    }
    
    public final void paint(Graphics g) {
        // Draw menu
        menu.paint(g);
        
        // Draw animated banner
        banner.drawAndAdvance(
            g, 
            GameConfig.screenWidth >> 1, 
            this.bannerY + (bannerHeight >> 1), 
            false
        );
        
        // Only draw stars when banner animation is finished
        if (banner.isFinished()) {
            for (int i = 0; i < stars.size(); i++) {
                Indicator item = (Indicator) stars.elementAt(i);
                item.paint(g);
                
                int shownFrames = item.getCount();
                
                StringBuffer buffer = new StringBuffer();
                MainGameCanvas.getInstance();
                // Once a star's count passes the medal value and the next star is still inactive,
                // the next star is switched on if the medal value is above i + 1. With a medal of
                // 3 this chains stars 0, 1 and 2. With a medal of 1 only star 0 ever becomes
                // active.
                if (shownFrames > Integer.parseInt(buffer.append(PagerView.getMedal()).append("").toString()) && 
                    i + 1 < stars.size() && 
                    !((Indicator)stars.elementAt(i+1)).isActive()) {
                    StringBuffer buffer1 = new StringBuffer();
                    MainGameCanvas.getInstance();
                    if (Integer.parseInt(buffer1.append(PagerView.getMedal()).append("").toString()) > i + 1) {
                        ((Indicator)stars.elementAt(i+1)).setActive(true);
                    }
                }
            }
        }
    }
    
    public final void pressAt(int x, int y) {
        menu.handlePointerReleased(x, y);
    }
    
    public final void releaseAt(int x, int y) {
        menu.handlePointerPressed(x, y);
    }
    
    public final void dragAt(int x, int y) {
        menu.handlePointerDragged(x, y);
    }
    
    public final void keyPressed(int keyCode, int action) {
        menu.handleKey(keyCode, action);
    }
}
