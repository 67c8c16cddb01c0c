/*
 * Runs an electric shock power-up. Construction shows its banner and copies effect 13 from the
 * item list. Each paint draws the shock animation rotated with the car and centred on the player,
 * then draws the lightning. Each update, until electricShockDuration is passed, adds a bolt from
 * the player to every living enemy that is not a SpecialActor and lies in a box around the player.
 * After that, update resets the animation, clears the timer and sets finished; the lightning
 * effect is updated on every call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScreen implements Drawable
{
    private Animation animation;
    private int timer;
    private int sourceX;
    private int sourceY;
    private int halfWidth;
    private int halfHeight;
    private ItemList itemList;
    private boolean finished = false;
    private LightningEffect lightning;

    public GameScreen(ItemList itemList)
    {
        GameLevel.getInstance().getBanner().show(GameConfig.electricShockIcon, -1, GameConfig.electricShockName, 0, 1);

        try
        {
            this.itemList = itemList;
            this.animation = this.itemList.getCopy(13);
            this.animation.reset();
            // The search box is half the screen in each direction, e.g. 120x160 on a 240x320
            // screen.
            this.halfWidth = GameConfig.screenWidth >> 1;
            this.halfHeight = GameConfig.screenHeight >> 1;
            this.lightning = new LightningEffect(itemList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void paint(Graphics g)
    {
        this.animation.drawAndAdvanceOnce(g, GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1), GameLevel.getInstance().getPlayer().getY() + (GameLevel.getInstance().getPlayer().getHeight() >> 1), true, CarDrivingState.getCarRotation(), 0, 0, 0);
        this.lightning.paint(g);
    }

    public final void update()
    {
        // Bolts are added while timer is 0 up to the duration: a duration of 3 gives four bolt
        // ticks, and the fifth call finishes.
        if (this.timer > GameConfig.electricShockDuration)
        {
            this.timer = 0;
            this.animation.reset();
            this.finished = true;
        }
        else
        {
            ++this.timer;
            // Bolts start at the player's horizontal centre on its top edge.
            this.sourceX = GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1);
            this.sourceY = GameLevel.getInstance().getPlayer().getY();
            // The display list is walked from its last element back to the first.
            int index = SceneManager.getInstance().getDisplayList().size() - 1;

            for (Element element = null; index >= 0; --index)
            {
                element = (Element)SceneManager.getInstance().getDisplayList().elementAt(index);

                boolean isEntity = element.getElement() instanceof Entity;

                if (isEntity)
                {

                    boolean isDamageable = element.getElement() instanceof DamageableEntity;

                    if (isDamageable)
                    {

                        DamageableEntity target;

                        // SpecialActor targets and already dead targets get no bolt.
                        if (!((target = (DamageableEntity)element.getElement()) instanceof SpecialActor) && !target.isDead())
                        {

                            // The box is centred on the bolt source: source (100,200) with a
                            // 120x160 box covers x 40 to 160 and y 120 to 280.
                            boolean collides = Collision.intersects(element.getX() + element.getOffsetX(), element.getY() + element.getOffsetY(), element.getElement().getWidth(), element.getElement().getHeight(), this.sourceX - (this.halfWidth >> 1), this.sourceY - (this.halfHeight >> 1), this.halfWidth, this.halfHeight);

                            if (collides)
                            {
                                // Each bolt ends at the target's left edge on its bottom edge.
                                this.lightning.addBolt(this.sourceX, this.sourceY, element.getX() + element.getOffsetX(), element.getY() + element.getOffsetY() + target.getHeight(), target, this.itemList);
                            }
                        }
                    }
                }
            }
        }

        this.lightning.update();
    }

    public final boolean isFinished()
    {
        return this.finished;
    }
}
