package unnamed;

/** One player per animation of a sprite sheet, each keeping its own position. */
public final class AnimationSet {
    /**
     * One player per sheet animation, so each one keeps its own frame position.
     */
    private FrameAnimation[] animations;

    public AnimationSet(GameCanvas sheet) {
        animations = new FrameAnimation[sheet.getAnimationCount()];
        for (int i = 0; i < animations.length; i++) {
            animations[i] = new FrameAnimation(sheet, i);
        }
    }

    /**
     * i must be below the sheet's animation count.
     */
    public final FrameAnimation getAnimation(int i) {
        return animations[i];
    }
}
