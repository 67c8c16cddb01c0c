/*
 * Draws the in-game head-up display: a health bar, an arc speed gauge with the speed as digits in
 * its middle, and the coin count with a coin animation that can be played over it. The images and
 * the coin box rectangle are static, loaded once and lazily by getHudImages, so every instance
 * shares them. load builds the digit font and the animation, reloadBounds reads the three
 * rectangles, and paint draws from them, so call load and reloadBounds before paint. After release
 * the font is gone, so paint needs load to run again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HudGauge {

    /**
     * Shared by all instances and by getCoinBoxBounds; null until getHudImages first runs.
     */
    private static GameCanvas hudImages;
    private Font3 font;
    /**
     * Static so getCoinBoxBounds can serve it without an instance; each rectangle array holds x,
     * y, width, height, and a width of zero means it has not been read yet.
     */
    private static int[] coinBoxBounds = new int[4];
    private int[] healthBarBounds = new int[4];
    private int[] gaugeBounds = new int[4];
    private Animation coinAnimation;
    private boolean animating = false;

    /**
     * Divisor that maps speeds to degrees, fixed at construction: boostSpeed shifted by 14 and
     * divided by it gives about 265 degrees. With boostSpeed 100, 1638400 / 265 = 6182 and 1638400
     * / 6182 = 265. boostSpeed must be positive, or paint divides by zero.
     */
    private int scaleFactor = (GameConfig.boostSpeed << 14) / 265;

    public final void load() {
        getHudImages();
        font = new Font3(GameCanvas.loadResource("/fontnumber.GT"), "0123456789", true);

        try {
            // Copy of powers-effect animation 24; if it fails the exception is printed and
            // coinAnimation stays null.
            coinAnimation = GameLevel.getPowersEffect().getCopy(24);
            coinAnimation.reset();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static GameCanvas getHudImages() {
        if (hudImages == null) {
            hudImages = new GameCanvas();
            hudImages.load(GameCanvas.loadResource("/hud.GT"), true);
            // Only the coin box is read here, so getCoinBoxBounds works before any instance calls
            // reloadBounds.
            coinBoxBounds = hudImages.readBounds(2, coinBoxBounds, 0);
        }
        return hudImages;
    }

    public static int[] getCoinBoxBounds() {
        if (coinBoxBounds[2] == 0) {
            getHudImages();
        }
        return coinBoxBounds;
    }

    public final void release() {
        font = null;
    }

    public final void reloadBounds() {
        // Needs load first, because it dereferences coinAnimation and the shared images.
        coinAnimation.reset();
        coinBoxBounds = hudImages.readBounds(2, coinBoxBounds, 0);
        healthBarBounds = hudImages.readBounds(2, healthBarBounds, 1);
        gaugeBounds = hudImages.readBounds(2, gaugeBounds, 2);
    }

    public final void paint(Graphics g) {
        int healthWidth;
        // bar
        g.setColor(16711680);
        g.fillRect(this.healthBarBounds[0], this.healthBarBounds[1], this.healthBarBounds[2] - 1, this.healthBarBounds[3]);
        // Multiplying before dividing keeps precision: health 30 of 100 on a 60-pixel bar gives
        // 18, filled 17 wide over the red background.
        healthWidth = MemoryMonitor.getHealth() * this.healthBarBounds[2] / MemoryStats.getMaxHealth();
        g.setColor(65280);
        g.fillRect(this.healthBarBounds[0], this.healthBarBounds[1], healthWidth - 1, this.healthBarBounds[3]);

        // gauge
        int speedAngle = -(GameConfig.getFixedSpeed() / this.scaleFactor);
        // Arcs start at 220 degrees, and negative sweeps run clockwise; the boost, cruise and
        // dangerSpeed-1 bands are laid in that order, each later one painting over the earlier
        // where they overlap, and the needle arc of speedAngle, scaled by the same divisor, goes
        // on top.
        g.setColor(9523);
        g.fillArc(this.gaugeBounds[0], this.gaugeBounds[1], this.gaugeBounds[2], this.gaugeBounds[3],
                220, -((GameConfig.boostSpeed << 14) / this.scaleFactor));
        g.setColor(15872);
        g.fillArc(this.gaugeBounds[0], this.gaugeBounds[1], this.gaugeBounds[2], this.gaugeBounds[3],
                220, -((GameConfig.cruiseSpeed << 14) / this.scaleFactor));
        g.setColor(5898240);
        g.fillArc(this.gaugeBounds[0], this.gaugeBounds[1], this.gaugeBounds[2], this.gaugeBounds[3],
                220, -((GameConfig.dangerSpeed - 1 << 14) / this.scaleFactor));
        // The needle is red while its sweep is shorter than the dangerSpeed-1 band, green while
        // shorter than the cruise band, and cyan otherwise.
        if (speedAngle > -((GameConfig.dangerSpeed - 1 << 14) / this.scaleFactor)) {
            g.setColor(16711680);
        } else if (speedAngle > -((GameConfig.cruiseSpeed << 14) / this.scaleFactor)) {
            g.setColor(1173265);
        } else {
            g.setColor(65535);
        }
        g.fillArc(this.gaugeBounds[0], this.gaugeBounds[1], this.gaugeBounds[2], this.gaugeBounds[3], 220, speedAngle);
        // Drawn after the arcs so the gauge image lies over them.
        hudImages.drawFrame(g, 2, 0, 0, 0);
        if (MainGameCanvas.getInstance().getGameState() == 20) {
            // In game state 20 the gauge reads 0; text is centred, so a gauge at x 10 and 60 wide
            // with text 14 wide puts it at 10 + 30 - 7 = 33.
            this.font.drawString(g, "0", this.gaugeBounds[0] + (this.gaugeBounds[2] >> 1)
                            - (this.font.stringWidth("0") >> 1),
                    this.gaugeBounds[1] + (this.gaugeBounds[3] >> 1)
                            - (this.font.getHeight() >> 1), 0);
        } else {
            this.font.drawString(g, (GameConfig.getFixedSpeed() >> 11) + "",
                    this.gaugeBounds[0] + (this.gaugeBounds[2] >> 1)
                            - (this.font.stringWidth((GameConfig.getFixedSpeed() >> 11) + "") >> 1),
                    this.gaugeBounds[1] + (this.gaugeBounds[3] >> 1)
                            - (this.font.getHeight() >> 1), 0);
        }
        GameConfig.textFont.setColor(1);
        // The coin count is centred in the coin box the same way as the gauge digits.
        GameConfig.textFont.drawString(g, GameConfig.coins + "",
                this.coinBoxBounds[0] + (this.coinBoxBounds[2] >> 1)
                        - (GameConfig.textFont.stringWidth(GameConfig.coins + "") >> 1),
                this.coinBoxBounds[1] + (this.coinBoxBounds[3] >> 1)
                        - (GameConfig.textFont.getHeight() >> 1), 0);
        if (this.animating) {
            // Plays one frame per paint at the coin box centre; once finished it is rewound and
            // stops until startAnimation runs again.
            this.coinAnimation.drawAndAdvance(g, this.coinBoxBounds[0] + (this.coinBoxBounds[2] >> 1),
                    this.coinBoxBounds[1] + (this.coinBoxBounds[3] >> 1), false);
            if (this.coinAnimation.isFinished()) {
                this.coinAnimation.reset();
                this.animating = false;
            }
        }
    }

    public final void startAnimation(boolean bool) {
        animating = true;
    }
}
