package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MainMenu {
    // Menu container
    private ItemContainer menu;
    
    // Menu height and position
    int menuHeight;
    int menuY;
    
    // Animation for menu effects
    private Animation cursor;
    
    // Collection of buttons
    private Vector buttons;
    
    public MainMenu() {
        buttons = new Vector();
    }
    
    public final void initButtons() {
        MenuText costLabel = (MenuText) IoUtil.findWidget(this.menu, 8);
        costLabel.setText(new StringBuffer().append(GameConfig.coins).append("").toString());
        
        IoUtil.refresh(menu);
        
        buttons.removeAllElements();
        
        // Get button dimensions
        Rectangle buttonRect = (Rectangle) DrawUtils.findEntry( GameLevel.getPowersEffect(), 2583 );
        int buttonHeight = buttonRect.getExtentY();
        
        // Calculate starting position for buttons
        int x = (GameConfig.screenWidth >> 1) - (buttonHeight << 1);
        
        // Create indicators for each level
        for (int i = 0; i < 3; i++) {
            Indicator btn = new Indicator(this, x);
            x += buttonHeight << 1;
            
            StringBuffer buffer = new StringBuffer().append("");
            MainGameCanvas.getInstance();
            if (i < Integer.parseInt(buffer.append(PagerView.getBatteryLevel()).toString())) {
                btn.setTriggered(true);
            }
            
            if (i == 0) {
                btn.setActive(true);
            }
            
            buttons.addElement(btn);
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
            // Load cursor animation
            cursor = null;
            cursor = GameLevel.getPowersEffect().getItemValue(19);
            cursor.reset();
            
            // Get menu height
            Rectangle level = (Rectangle) DrawUtils.findEntry( GameLevel.getPowersEffect(), 2582 );
            menuHeight = level.getExtentY();

            // Load menu container
            menu = IoUtil.loadMenu(GameCanvas.loadResource("/menuwin.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);

            // Get menu position
            ItemContainer container = (ItemContainer) IoUtil.findWidget(menu, 1);
            menuY = container.getY();

            // Configure menu items based on game progress
            if (GameConfig.currentLevel >= 29) {
                Control item = (Control) IoUtil.findWidget(menu, 5);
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
        ImageCache.getInstance().clear();
    }
    
    public final void paint(Graphics g) {
        // Draw menu
        menu.paint(g);
        
        // Draw animated cursor
        cursor.drawAndAdvance(
            g, 
            GameConfig.screenWidth >> 1, 
            this.menuY + (menuHeight >> 1), 
            false
        );
        
        // Only draw buttons when cursor animation is finished
        if (cursor.isFinished()) {
            for (int i = 0; i < buttons.size(); i++) {
                Indicator item = (Indicator) buttons.elementAt(i);
                item.paint(g);
                
                int bid = item.getCount();
                
                StringBuffer buffer = new StringBuffer();
                MainGameCanvas.getInstance();
                if (bid > Integer.parseInt(buffer.append(PagerView.getBatteryLevel()).append("").toString()) && 
                    i + 1 < buttons.size() && 
                    !((Indicator)buttons.elementAt(i+1)).isActive()) {
                    StringBuffer buffer1 = new StringBuffer();
                    MainGameCanvas.getInstance();
                    if (Integer.parseInt(buffer1.append(PagerView.getBatteryLevel()).append("").toString()) > i + 1) {
                        ((Indicator)buttons.elementAt(i+1)).setActive(true);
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
    
    public final void dragAt(int id, int i) {
        menu.handlePointerDragged(id, i);
    }
    
    public final void hoverAt(int id, int i) {
        menu.handleKey(id, i);
    }
}
