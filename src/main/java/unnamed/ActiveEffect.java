/*
 * Holds one animation placed at a screen position, restarted when created, plus a flag to mark it
 * finished.
 */
package unnamed;

final class ActiveEffect
{
    int posX;
    int posY;
    Animation effect;
    boolean finished;
    
    public ActiveEffect(final EffectManager owner, final int posX, final int posY, final Animation effect) {
        super();
        this.posX = posX;
        this.posY = posY;
        this.effect = effect;
        this.effect.reset();
    }
}
