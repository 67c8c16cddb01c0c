/*
 * Runs a timed effect drawn over the player. Construction shows a banner, takes animation copy 10
 * from the given list and sets GameConfig.jetCarActive. update counts ticks, and once the count
 * passes GameConfig.jetCarDuration it resets the animation, clears the flag and reports finished.
 * paint draws the animation centred on the player, but only while GameConfig.airborne holds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IntroScreen implements Drawable {

    private boolean finished = false;
    private Animation animation;
    private int counter;

    public IntroScreen(ItemList itemList) {
        GameLevel.getInstance().getBanner().show(GameConfig.carRocketIcon, -1, GameConfig.jetCarName,0, 1);
        try {
            animation= itemList.getCopy(10);
            animation.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        GameConfig.jetCarActive = true;
    }

    public final void paint(Graphics g) {
        if (GameConfig.airborne) {
            animation.drawAndAdvanceOnce(g, GameLevel.getInstance().getPlayer().getX()+(GameLevel.getInstance().getPlayer().getWidth()>>1),
                                            GameLevel.getInstance().getPlayer().getY()+(GameLevel.getInstance().getPlayer().getHeight()>>1),
                                            true,
                                            0,
                                            0,
                                            0,
                                            0);
        }
    }

    public final void update() {
        // The comparison is strict, so with a duration of 3 the counter climbs from 0 to 4 over
        // four calls, and the fifth call sees 4 > 3 and finishes.
        if (counter > GameConfig.jetCarDuration) {
            counter = 0;
            animation.reset();
            finished = true;
            
            GameConfig.jetCarActive = false;
        }
        else {
            counter++;
        }
    }

    public final boolean isFinished() {
        return finished;
    }

}
