/*
 * Steps through one animation of a GameCanvas sheet. Each draw paints the current frame and then
 * advances the index. isFinished reports when the index has passed the last frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Plays one animation of a sprite sheet, one frame per draw. */
public final class FrameAnimation {
    private GameCanvas sheet;
    private int animationId;
    private int index;

    public FrameAnimation(GameCanvas sheet, int animationId) {
        this.sheet = sheet;
        this.animationId = animationId;
    }

    public final void draw(Graphics g, int x, int y, int flags, boolean loop) {
        int length = sheet.getAnimationLength(animationId);
        sheet.drawAnimationFrame(g, animationId, Math.min(index, length - 1), x, y, flags);
        if (++index >= length) {
            // Without loop, the index stays at length, so min keeps redrawing the last frame and
            // isFinished stays true. For example, length 3 draws 0, 1, 2, 2.
            index = loop ? 0 : length;
        }
    }

    public final boolean isFinished() {
        return index >= sheet.getAnimationLength(animationId);
    }

    public final void reset() {
        index = 0;
    }

    public final int getAnimationId() {
        return animationId;
    }
}
