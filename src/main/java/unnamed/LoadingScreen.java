/*
 * Runs a timed nitro effect around the player. The constructor shows the banner, takes a copy of
 * animation 3 and sets GameConfig.nitroActive. paint draws the effect centred on the player and
 * saves the player's position. update counts frames and wipes out entities that overlap that saved
 * position. Once the count passes GameConfig.nitroDuration, update clears the flag and isFinished
 * turns true. The collision test in update uses the position from the last paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen implements Drawable {
    // Effect animation
    private Animation sprite;
    
    // Position and counter
    private int carLeft, carTop;
    private int frameCounter;
    
    // Completion state
    private boolean completed = false;
    
    public LoadingScreen(ItemList list) {
        GameLevel.getInstance().getBanner().show(GameConfig.nosIcon, -1, GameConfig.nitroName, 0, 1);
        
        try {
            // A copy is taken so that resetting and advancing this effect leaves entry 3 in the
            // list untouched.
            sprite = list.getCopy(3);
            sprite.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        GameConfig.nitroActive = true;
    }
    
    public final void paint(Graphics g) {
        carLeft = GameLevel.getInstance().getPlayer().getX();
        carTop = GameLevel.getInstance().getPlayer().getY();
        
        sprite.drawAndAdvanceOnce(g, 
            GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1),
            GameLevel.getInstance().getPlayer().getY() + (GameLevel.getInstance().getPlayer().getHeight() >> 1),
            true, CarDrivingState.getCarRotation(), 0, 0, 0);
    }
    
    public final void update() {
        // The effect ends on the first update after the counter goes past nitroDuration. With a
        // duration of 100 that is the update that finds 101, unless hits have added to it.
        if (frameCounter > GameConfig.nitroDuration) {
            frameCounter = 0;
            sprite.reset();
            completed = true;
            GameConfig.nitroActive = false;
            return;
        }
        
        frameCounter++;
        
        // Damage every entity that overlaps the player
        int count = SceneManager.getInstance().getDisplayList().size();
        // The display list is walked from the back, read fresh on each step by index.
        for (int i = count - 1; i >= 0; i--) {
            Element elem = (Element) SceneManager.getInstance().getDisplayList().elementAt(i);
            
            // Only elements that are both a Marker and a DamageableEntity can be hit.
            if (!(elem.getElement() instanceof Marker) || 
                !(elem.getElement() instanceof DamageableEntity)) {
                continue;
            }
            
            // Special actors and dead entities are skipped
            DamageableEntity entity = (DamageableEntity) elem.getElement();
            if (entity instanceof SpecialActor || entity.isDead()) {
                continue;
            }
            
            // Check collision
            if (Collision.intersects(
                elem.getX() + elem.getOffsetX(), elem.getY() + elem.getOffsetY(),
                elem.getElement().getWidth(), elem.getElement().getHeight(),
                carLeft, carTop,
                GameLevel.getInstance().getPlayer().getWidth(),
                GameLevel.getInstance().getPlayer().getHeight()
            )) {
                // Collision detected
                entity.takeDamage(entity.getHealth());
                frameCounter += 10;
            }
        }
    }
    
    public final boolean isFinished() {
        return completed;
    }
}
