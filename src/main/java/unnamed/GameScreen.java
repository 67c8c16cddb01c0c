package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScreen implements Drawable
{
    private Animation animation;
    private int timer;
    private int targetX;
    private int targetY;
    private int halfWidth;
    private int halfHeight;
    private ItemList itemList;
    private boolean finished = false;
    private LightningEffect helper;

    public GameScreen(ItemList itemList)
    {
        GameLevel.getInstance().getParticles().show(GameConfig.electricShockIcon, -1, GameConfig.electricShockName, 0, 1);

        try
        {
            this.itemList = itemList;
            this.animation = this.itemList.getItemValue(13);
            this.animation.reset();
            this.halfWidth = GameConfig.screenWidth >> 1;
            this.halfHeight = GameConfig.screenHeight >> 1;
            this.helper = new LightningEffect(itemList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void paint(Graphics g)
    {
        this.animation.drawAndAdvanceOnce(g, GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1), GameLevel.getInstance().getPlayer().getY() + (GameLevel.getInstance().getPlayer().getHeight() >> 1), true, CarDrivingState.getCarRotation(), 0, 0, 0);
        this.helper.paint(g);
    }

    public final void update()
    {
        if (this.timer > GameConfig.electricShockDuration)
        {
            this.timer = 0;
            this.animation.reset();
            this.finished = true;
        }
        else
        {
            ++this.timer;
            this.targetX = GameLevel.getInstance().getPlayer().getX() + (GameLevel.getInstance().getPlayer().getWidth() >> 1);
            this.targetY = GameLevel.getInstance().getPlayer().getY();
            GameScreen gameScreen = this;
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

                        DamageableEntity element1;

                        if (!((element1 = (DamageableEntity)element.getElement()) instanceof SpecialActor) && !element1.isDead())
                        {

                            boolean collides = Collision.intersects(element.getX() + element.getOffsetX(), element.getY() + element.getOffsetY(), element.getElement().getWidth(), element.getElement().getHeight(), gameScreen.targetX - (gameScreen.halfWidth >> 1), gameScreen.targetY - (gameScreen.halfHeight >> 1), gameScreen.halfWidth, gameScreen.halfHeight);

                            if (collides)
                            {
                                gameScreen.helper.addBolt(gameScreen.targetX, gameScreen.targetY, element.getX() + element.getOffsetX(), element.getY() + element.getOffsetY() + element1.getHeight(), element1, gameScreen.itemList);
                            }
                        }
                    }
                }
            }
        }

        this.helper.update();
    }

    public final boolean isFinished()
    {
        return this.finished;
    }
}
