/*
 * Heals the car over ten update ticks while an effect animation plays centred on the player. The
 * constructor shows a banner and sizes the per-tick heal, update applies it, and paint draws only
 * in game state 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CountdownEffect implements Drawable {

    private Animation effectPlayer;
    private boolean finished = false;
    private int tickCount, stepAmount;

    public CountdownEffect(ItemList itemList) {

        GameLevel.getInstance().getBanner().show(GameConfig.repairIcon, -1, GameConfig.repairName, 0, 1);
        try {
            effectPlayer = itemList.getCopy(8);
            effectPlayer.reset();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Each tick heals a tenth of 40% of max health, or a tenth of the missing health rounded
        // up if that is smaller. Max 200 gives 200*40/100/10 = 8. With 30 missing, 80 > 30, so the
        // step is (30+9)/10 = 3.
        stepAmount = (((MemoryStats.getMaxHealth() * 40) / 100) / 10);
        if (((stepAmount * 10)) > (MemoryStats.getMaxHealth() - MemoryMonitor.getHealth())) {
            stepAmount = ((MemoryStats.getMaxHealth() - MemoryMonitor.getHealth() + 9) / 10);
        }
    }

    public final void paint(Graphics graphics) {
        if (MainGameCanvas.getInstance().getGameState() == 3) {
            effectPlayer.drawAndAdvanceOnce(graphics,
                    GameLevel.getInstance().getPlayer().getX() + ((GameLevel.getInstance().getPlayer().getWidth() >> 1)),
                    GameLevel.getInstance().getPlayer().getY() + ((GameLevel.getInstance().getPlayer().getHeight() >> 1)), false,
                    CarDrivingState.getCarRotation(), 0, 0,
                    0);
        }
    }

    public final void update() {
        if ((effectPlayer.isFinished() && (MemoryMonitor.getHealth() >= MemoryStats.getMaxHealth()))) {
            // Subtracting the current health and adding the maximum leaves it at exactly the
            // maximum, dropping any overshoot from the rounded-up step.
            MemoryMonitor.adjust(-MemoryMonitor.getHealth());
            MemoryMonitor.adjust(MemoryStats.getMaxHealth());
            finished = true;
            effectPlayer.reset();
        } else {
            // Otherwise the effect ends once the animation is over and ten ticks have run, full
            // health or not.
            if (effectPlayer.isFinished() && (tickCount >= 10)) {
                finished = true;
                effectPlayer.reset();
            } else {
                tickCount++;
                if (tickCount <= 10 && MemoryMonitor.getHealth() < MemoryStats.getMaxHealth()) {
                    MemoryMonitor.adjust(stepAmount);
                }
            }
        }
    }

    public final boolean isFinished() {
        return finished;
    }

}
