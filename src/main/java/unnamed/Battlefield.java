package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Battlefield implements Drawable {
    private boolean finished = false;
    private int timer;
    private FrameAnimation leftSpawner;
    private FrameAnimation rightSpawner;
    private int areaWidth;
    private int areaHeight;
    private Vector leftShots = new Vector();
    private Vector rightShots = new Vector();
    private ItemList factory;

    public Battlefield(ItemList factory) {
        GameLevel.getInstance().getParticles().show(GameConfig.cutterIcon, -1, GameConfig.cutterName, 0, 1);
        this.factory = factory;
        this.leftSpawner = new FrameAnimation(GameLevel.getInstance().getCutterSprite(), 0);
        this.rightSpawner = new FrameAnimation(GameLevel.getInstance().getCutterSprite(), 0);
        this.areaWidth = GameLevel.getInstance().getCutterSprite().getFrameWidth(0);
        this.areaHeight = GameLevel.getInstance().getCutterSprite().getFrameHeight(0);
        GameConfig.cutterActive = true;
    }

    public final void paint(Graphics graphics) {
        this.leftSpawner.draw(graphics, GameLevel.getInstance().getPlayer().getSpawnPoints()[0].getX() + (this.areaWidth >> 3), GameLevel.getInstance().getPlayer().getSpawnPoints()[0].getY() + (this.areaHeight >> 3), 0, true);
        this.rightSpawner.draw(graphics, GameLevel.getInstance().getPlayer().getSpawnPoints()[1].getX() - (this.areaWidth >> 3), GameLevel.getInstance().getPlayer().getSpawnPoints()[1].getY() + (this.areaHeight >> 3), 0, true);

        for (int i = 0; i < this.leftShots.size(); ++i) {
            ((Animation) this.leftShots.elementAt(i)).drawAndAdvance(graphics, GameLevel.getInstance().getPlayer().getSpawnPoints()[0].getX() + (this.areaWidth >> 3), GameLevel.getInstance().getPlayer().getSpawnPoints()[0].getY() + (this.areaHeight >> 3), false);
            if (((Animation) this.leftShots.elementAt(i)).isFinished()) {
                this.leftShots.removeElementAt(i);
                --i;
            }
        }

        for (int i = 0; i < this.rightShots.size(); ++i) {
            ((Animation) this.rightShots.elementAt(i)).drawAndAdvance(graphics, GameLevel.getInstance().getPlayer().getSpawnPoints()[1].getX() - (this.areaWidth >> 3), GameLevel.getInstance().getPlayer().getSpawnPoints()[1].getY() + (this.areaHeight >> 3), false);
            if (((Animation) this.rightShots.elementAt(i)).isFinished()) {
                this.rightShots.removeElementAt(i);
                --i;
            }
        }

        GameLevel.getInstance().getPlayer().paint(graphics);
    }

    public final void update() {
        if (this.timer > GameConfig.cutterDuration) {
            this.timer = 0;
            this.leftSpawner = null;
            this.rightSpawner = null;
            this.finished = true;
            GameConfig.cutterActive = false;
        } else {
            ++this.timer;

            for (int i = SceneManager.getInstance().getDisplayList().size() - 1; i >= 0; --i) {
                Element element;
                SceneElement box;
                if ((element = (Element) SceneManager.getInstance().getDisplayList().elementAt(i)).getElement() instanceof BoxElement && (box = element.getElement()).enabled) {
                    if (Collision.intersects(
                            element.getX() + element.getOffsetX(),
                            element.getY() + element.getOffsetY(),
                            element.getElement().getWidth(),
                            element.getElement().getHeight(),
                            GameLevel.getInstance().getPlayer().getSpawnPoints()[0].getX() - (this.areaWidth >> 1),
                            GameLevel.getInstance().getPlayer().getSpawnPoints()[0].getY() - (this.areaHeight >> 1),
                            this.areaWidth,
                            this.areaHeight) ||
                            Collision.intersects(
                                    element.getX() + element.getOffsetX(),
                                    element.getY() + element.getOffsetY(),
                                    element.getElement().getWidth(),
                                    element.getElement().getHeight(),
                                    GameLevel.getInstance().getPlayer().getSpawnPoints()[1].getX() - (this.areaWidth >> 1),
                                    GameLevel.getInstance().getPlayer().getSpawnPoints()[1].getY() - (this.areaHeight >> 1),
                                    this.areaWidth,
                                    this.areaHeight)) {
                        try {
                            GameLevel.getInstance().getFloatingTexts().addElement(
                                    new AnimationPlayer(
                                            GameLevel.getPowersEffect().getItemValue(16),
                                            element.getX() + element.getOffsetX() + (element.getElement().getWidth() >> 1),
                                            element.getY() + element.getOffsetY() + (element.getElement().getHeight() >> 1)));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        SceneManager.getInstance().getDisplayList().removeElement(element);
                    }
                }

                DamageableEntity damageable;
                if (element.getElement() instanceof Marker && element.getElement() instanceof DamageableEntity &&
                        !((damageable = (DamageableEntity) element.getElement()) instanceof SpecialActor) &&
                        !damageable.isDead()) {
                    if (Collision.intersects(
                            element.getX() + element.getOffsetX(),
                            element.getY() + element.getOffsetY(),
                            element.getElement().getWidth(),
                            element.getElement().getHeight(),
                            GameLevel.getInstance().getPlayer().getSpawnPoints()[0].getX() - (this.areaWidth >> 1),
                            GameLevel.getInstance().getPlayer().getSpawnPoints()[0].getY() - (this.areaHeight >> 1),
                            this.areaWidth,
                            this.areaHeight)) {
                        damageable.takeDamage(damageable.getHealth());

                        try {
                            Animation animation;
                            (animation = this.factory.getItemValue(4)).reset();
                            this.leftShots.addElement(animation);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    if (Collision.intersects(
                            element.getX() + element.getOffsetX(),
                            element.getY() + element.getOffsetY(),
                            element.getElement().getWidth(),
                            element.getElement().getHeight(),
                            GameLevel.getInstance().getPlayer().getSpawnPoints()[1].getX() - (this.areaWidth >> 1),
                            GameLevel.getInstance().getPlayer().getSpawnPoints()[1].getY() - (this.areaHeight >> 1),
                            this.areaWidth,
                            this.areaHeight)) {
                        damageable.takeDamage(damageable.getHealth());

                        try {
                            Animation animation;
                            (animation = this.factory.getItemValue(4)).reset();
                            this.rightShots.addElement(animation);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
