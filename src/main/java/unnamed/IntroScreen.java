package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IntroScreen implements Drawable {

    private boolean finished = false;
    private Animation animation;
    private int counter;

    public IntroScreen(ItemList itemList) {
        GameLevel.getInstance().getParticles().show(GameConfig.jetCarIcon, -1, GameConfig.jetCarName,0, 1);
        try {
            animation= itemList.getItemValue(10);
            animation.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        GameConfig.introActive = true;
    }

    public final void paint(Graphics g) {
        if (GameConfig.introVisible) {
            animation.drawAndAdvanceOnce(g, GameLevel.getInstance().getViewport().getX()+(GameLevel.getInstance().getViewport().getWidth()>>1),
                                            GameLevel.getInstance().getViewport().getY()+(GameLevel.getInstance().getViewport().getHeight()>>1),
                                            true,
                                            0,
                                            0,
                                            0,
                                            0);
        }
    }

    public final void update() {
        if (counter > GameConfig.introDuration) {
            counter = 0;
            animation.reset();
            finished = true;
            
            GameConfig.introActive = false;
        }
        else {
            counter++;
        }
    }

    public final boolean isFinished() {
        return finished;
    }

}
