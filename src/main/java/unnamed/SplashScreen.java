/*
 * Runs a timed shield effect around the player. Construction shows the shield banner, takes
 * animation copy 2, reads the shield area's width and height from powers-effect entry 2627 and
 * sets GameConfig.shieldActive. paint recomputes the area's top-left so that it is centred on the
 * player and draws the animation rotated with the car. update tests overlaps against that
 * position, so it uses the one from the most recent paint. Each update until shieldDuration is
 * exceeded damages every overlapping living damageable entity; after that the flag clears and
 * isFinished reports true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen implements Drawable {

    private boolean finished = false;
    private Animation animation;
    private int timer;
    
    private int width;
    private int height;
    
    private int posX;
    private int posY;

    public SplashScreen(ItemList itemList) {
        GameLevel.getInstance().getBanner().show(GameConfig.shieldIcon, -1, GameConfig.shieldPowerName,0, 1);
        
        try {
            animation= itemList.getCopy(2);
            animation.reset();
            
            Rectangle shieldArea;
            shieldArea = (Rectangle) DrawUtils.findEntry(GameLevel.getPowersEffect(), 2627);
            
            width=shieldArea.getExtentX();
            height=shieldArea.getExtentY();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        GameConfig.shieldActive = true;
   }

    public final void paint(Graphics g) {
        // Centring example: a player at x 100 with width 20 and a shield width of 40 give 100 + 10
        // - 20 = 90.
        posX = GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1) - (width>>1);
        posY = GameLevel.getInstance().getPlayer().getY() + (GameLevel.getInstance().getPlayer().getHeight() >> 1) - (height>>1);
        
        animation.drawAndAdvanceOnce(g, GameLevel.getInstance().getPlayer().getX()+(GameLevel.getInstance().getPlayer().getWidth()>>1), GameLevel.getInstance().getPlayer().getY()+(GameLevel.getInstance().getPlayer().getHeight()>>1), true, CarDrivingState.getCarRotation(), 0, 0, 0);
    }

    public final void update() {
        // The comparison is strict, so the shield lasts shieldDuration + 1 counting calls before
        // the finishing call.
        if (timer > GameConfig.shieldDuration) {
            timer = 0;
            animation.reset();
            finished = true;
            GameConfig.shieldActive = false;
        }
        else {
            timer++;
            
            // Damage every living entity that overlaps the splash area
            for(int i = SceneManager.getInstance().getDisplayList().size()-1; i >= 0; i--) {
                // Only elements whose element is both a Marker and a DamageableEntity are
                // considered.
                Element enemy = ((Element)SceneManager.getInstance().getDisplayList().elementAt(i));
                
                if(enemy.getElement() instanceof Marker) {
                    if(enemy.getElement() instanceof DamageableEntity) {
                        DamageableEntity dEnemy = ((DamageableEntity)enemy.getElement());
                        // SpecialActor entities are skipped, and dead ones are not hit again.
                        if(!(dEnemy instanceof SpecialActor)) {
                            // The damage passed equals the entity's current health, and the test
                            // uses the element's position plus its offset against the shield
                            // rectangle.
                            if(!dEnemy.isDead() && Collision.intersects( (enemy.getX()+enemy.getOffsetX()), (enemy.getY()+enemy.getOffsetY()),
                                                                enemy.getElement().getWidth(), enemy.getElement().getHeight(),
                                                                posX, posY, width, height
                                                              ))
                                dEnemy.takeDamage(dEnemy.getHealth());
                        }
                    }
                }
            }
        }
    }

    public final boolean isFinished() {
        return finished;
    }

}
