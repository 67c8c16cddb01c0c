/*
 * Centres animation copy 28 from the powers effect on screen while speed is fixed at minSpeed
 * shifted left 14 bits. Once the animation finishes, it switches the game to state 3 and fixes
 * speed at dangerSpeed minus 2, with the same shift. prepare must run before show, paint or
 * update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LogoScreen {

    private Animation animation;
    private int timer=0;

    public final void prepare() {
        try
        {
            animation=GameLevel.getPowersEffect().getCopy(28);
            animation.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void show()
    {
        timer = 0;
        this.animation.reset();
        GameConfig.setFixedSpeed(GameConfig.minSpeed << 14);
    }

    public final void paint(Graphics g)
    {
        this.animation.drawAndAdvance(g, GameConfig.screenWidth>>1, GameConfig.screenHeight>>1, false);
    }


    public final void update()
    {
        if(animation.isFinished())
        {
            timer++;
            // Fires on the eighth update call after the animation has finished.
            if(timer > 7)
            {
                MainGameCanvas.getInstance().setGameState(3);
                GameConfig.setFixedSpeed((GameConfig.dangerSpeed - 2) << 14);
                timer = 0;
                CrashEffect.playTicks = 2;
            }

        }

    }
}
