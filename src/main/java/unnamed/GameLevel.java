package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameLevel extends BaseScreen implements Listener2 {

    private static GameLevel instance;
    private ActionMap actionMap;
    private CarDrivingState player;

    private CrashEffect hud2;

    private static int distanceTravelled;
    public GameCanvas zombieAllDirection, zombieDog, zombieBonnetHanger, gunMan, zombieBat, zombieCarThrower,
            zombieDraggerLady;
    public GameCanvas zombieBig, effectSprite;
    private GameCanvas carSprite, cutterSprite;
    private ItemList effectDisplay;

    private boolean levelEnded = false;
    private Vector actors;
    private Vector pendingEffects;
    private Vector floatingTexts;
    private HudPanel hud;
    private LevelController levelController;
    private ScreenSwitcher screenSwitcher;
    private HudGauge playerController;
    private static GameCanvas overlaySprite;

    public int stepIndex = -1;
    private static ItemList powersEffect;
    private ScreenFx screenFx;
    private PopupMessage messageBox;

    public GameLevel(Object object, Object object1) {
        super(null, object1);
        setListener(this);
        instance = this;
        actionMap = new ActionMap();
        screenFx = new ScreenFx(GameConfig.textFont);
        messageBox = new PopupMessage(GameConfig.textFont);
    }

    public static GameLevel getInstance() {
        return instance;
    }

    // Loads the level resources one step per call; returns true once everything is loaded.
    public final boolean loadStep() {
        stepIndex++;
        switch (stepIndex) {
            case 0:
                GameConfig.blood1Image.load();
                GameConfig.blood2Image.load();
                GameConfig.box1Image.load();
                GameConfig.box2Image.load();
                GameConfig.bush2Image.load();
                GameConfig.bush3Image.load();
                GameConfig.damagedCar3Image.load();
                GameConfig.damagedCar4Image.load();
                GameConfig.damagedCar5Image.load();
                GameConfig.divider1Image.load();
                GameConfig.divider2Image.load();
                GameConfig.divider4Image.load();
                GameConfig.dividerLineImage.load();
                GameConfig.dhigara1Image.load();
                GameConfig.dhigaraLineImage.load();
                GameConfig.drumLineImage.load();
                GameConfig.khaddaImage.load();
                GameConfig.khadda1Image.load();
                GameConfig.log2Image.load();
                GameConfig.log3Image.load();
                GameConfig.log4Image.load();
                GameConfig.petrolPumpImage.load();
                GameConfig.pota1Image.load();
                GameConfig.skull8Image.load();
                GameConfig.smtree1Image.load();
                GameConfig.stone1Image.load();
                GameConfig.stone2Image.load();
                GameConfig.stone3Image.load();
                GameConfig.stone5Image.load();
                GameConfig.stone6Image.load();
                GameConfig.stone8Image.load();
                GameConfig.tree1Image.load();
                GameConfig.tree2Image.load();
                GameConfig.tree3Image.load();
                GameConfig.tree4Image.load();
                GameConfig.tree5Image.load();
                GameConfig.turningRoadImage.load();
                GameConfig.crackImage.load();
                GameConfig.zebraCrossingImage.load();
                GameConfig.policeImage.load();
                GameConfig.tankImage.load();
                GameConfig.powerupIcon.load();
                GameConfig.electricShockIcon.load();
                GameConfig.clusterBombIcon.load();
                GameConfig.cutterIcon.load();
                GameConfig.carRocketIcon.load();
                GameConfig.nosIcon.load();
                GameConfig.repairIcon.load();
                GameConfig.shieldIcon.load();
                GameConfig.waveIcon.load();
                GameConfig.endImage.load();
                screenSwitcher = new ScreenSwitcher();
                break;
            case 1:
                playerController = new HudGauge();
                playerController.load();
                this.carSprite = new GameCanvas();
                this.carSprite.load(GameCanvas.loadResource("/zombi_car_cot.GT"), true);
                break;
            case 2:
                this.cutterSprite = new GameCanvas();
                this.cutterSprite.load(GameCanvas.loadResource("/cutter.GT"), true);
                loadPowersEffect();
                break;
            case 3:
                hud2 = new CrashEffect();
                this.hud2.load(this.carSprite);
                hud = new HudPanel();
                hud.init();
                break;
            case 4:
                if (player == null) {
                    player = new CarDrivingState();
                }
                this.player.loadCar();
                zombieAllDirection = new GameCanvas();
                this.zombieAllDirection.load(GameCanvas.loadResource("/zombi_all_direction.GT"), true);
                break;
            case 5:
                zombieDog = new GameCanvas();
                this.zombieDog.load(GameCanvas.loadResource("/zombi_dog.GT"), true);
                zombieBonnetHanger = new GameCanvas();
                this.zombieBonnetHanger.load(GameCanvas.loadResource("/zombi_bonet_and_hanger.GT"), true);
                break;
            case 6:
                gunMan = new GameCanvas();
                this.gunMan.load(GameCanvas.loadResource("/gun_man.GT"), true);
                effectSprite = new GameCanvas();
                this.effectSprite.load(GameCanvas.loadResource("/effect.GT"), true);
                break;
            case 7:
                this.zombieBat = new GameCanvas();
                this.zombieBat.load(GameCanvas.loadResource("/zombi_bat.GT"), true);
                zombieCarThrower = new GameCanvas();
                this.zombieCarThrower.load(GameCanvas.loadResource("/zombi_carthrower.GT"), true);
                break;
            case 8:
                zombieDraggerLady = new GameCanvas();
                this.zombieDraggerLady.load(GameCanvas.loadResource("/zombi_dragger_and_lady.GT"), true);
                zombieBig = new GameCanvas();
                this.zombieBig.load(GameCanvas.loadResource("/zombi_big.GT"), true);
                break;
            case 9:
                actors = new Vector();
                pendingEffects = new Vector();
                floatingTexts = new Vector();
                break;
            case 10:
                ImageLoader roadBackground = GameConfig.roadBg0Image;
                if (GameConfig.currentLevel % 4 == 0) {
                    roadBackground = GameConfig.roadBg0Image;
                } else if (GameConfig.currentLevel % 4 == 1) {
                    roadBackground = GameConfig.roadBg1Image;
                } else if (GameConfig.currentLevel % 4 == 2) {
                    roadBackground = GameConfig.roadBg2Image;
                } else if (GameConfig.currentLevel % 4 == 3) {
                    roadBackground = GameConfig.roadBg3Image;
                }
                levelController = LevelController.create(new LayerSpec[]{
                        new LayerSpec(new ImageSource(roadBackground, null))});
                levelController.load();
                try {
                    SceneManager.getInstance().setListener(this);
                } catch (Exception ex) {
                    Exception exception1 = ex;
                    ex.printStackTrace();
                }
                stepIndex = -1;
                return true;
            default:
                break;
        }
        return false;
    }

    private static void loadPowersEffect() {
        try {
            if (powersEffect == null) {
                powersEffect = AnimationLoader.load(GameCanvas.loadResource("/powers_effect.effect"));
            }
        } catch (Exception ex) {
            Exception exception1 = ex;
            ex.printStackTrace();
        }
    }

    public final void unloadLevel() {

        try {
            if (overlaySprite != null) {
                overlaySprite.release();
            }
            screenSwitcher = null;
            playerController.release();
            effectSprite.release();
            zombieDog.release();
            zombieCarThrower.release();
            zombieBat.release();
            cutterSprite.release();
            if (levelController != null) {
                levelController.release();
            }
            zombieBonnetHanger.release();
            gunMan.release();
            carSprite.release();
            zombieAllDirection.release();
            player.unloadCar();
            zombieDraggerLady.release();
            zombieBig.release();
            GameConfig.endImage.release();
            ImageCache.getInstance().clear();
            SceneManager.getInstance().getElements().removeAllElements();
            if (hud != null) {
                hud.release();
            }
            hud = null;
            actors = null;
            pendingEffects = null;
            GameConfig.blood1Image.release();
            GameConfig.blood2Image.release();
            GameConfig.box1Image.release();
            GameConfig.box2Image.release();
            GameConfig.bush2Image.release();
            GameConfig.bush3Image.release();
            GameConfig.damagedCar3Image.release();
            GameConfig.damagedCar4Image.release();
            GameConfig.damagedCar5Image.release();
            GameConfig.divider1Image.release();
            GameConfig.divider2Image.release();
            GameConfig.divider4Image.release();
            GameConfig.dividerLineImage.release();
            GameConfig.dhigara1Image.release();
            GameConfig.dhigaraLineImage.release();
            GameConfig.drumLineImage.release();
            GameConfig.khaddaImage.release();
            GameConfig.khadda1Image.release();
            GameConfig.log2Image.release();
            GameConfig.log3Image.release();
            GameConfig.log4Image.release();
            GameConfig.petrolPumpImage.release();
            GameConfig.pota1Image.release();
            GameConfig.skull8Image.release();
            GameConfig.smtree1Image.release();
            GameConfig.stone1Image.release();
            GameConfig.stone2Image.release();
            GameConfig.stone3Image.release();
            GameConfig.stone5Image.release();
            GameConfig.stone6Image.release();
            GameConfig.stone8Image.release();
            GameConfig.tree1Image.release();
            GameConfig.tree2Image.release();
            GameConfig.tree3Image.release();
            GameConfig.tree4Image.release();
            GameConfig.tree5Image.release();
            GameConfig.turningRoadImage.release();
            GameConfig.crackImage.release();
            GameConfig.zebraCrossingImage.release();
            GameConfig.policeImage.release();
            GameConfig.tankImage.release();
            GameConfig.powerupIcon.release();
            GameConfig.electricShockIcon.release();
            GameConfig.clusterBombIcon.release();
            GameConfig.cutterIcon.release();
            GameConfig.carRocketIcon.release();
            GameConfig.nosIcon.release();
            GameConfig.repairIcon.release();
            GameConfig.shieldIcon.release();
            GameConfig.waveIcon.release();
        } catch (Exception ex) {
        }
        System.gc();
    }

    public final void startLevel() {
        distanceTravelled = 0;
        GameConfig.setFixedSpeed((GameConfig.dangerSpeed - 2) << 14);
        levelEnded = false;
        player.init();
        screenFx.reset();
        playerController.reloadBounds();
        levelController.reset();
        pendingEffects.removeAllElements();
        actors.removeAllElements();
        hud.reset();
        hud2.reset();
        screenSwitcher.reset();
        try {
            SceneManager.getInstance().load(GameConfig.currentLevel, GameLevel.class.getResourceAsStream("/zombilevel.rd"));
            if (GameConfig.currentLevel != 0) {
                return;
            }
            CrashEffect.counter = 2;
            if (MainGameCanvas.isTouched()) {
                messageBox.show(90, (String) LanguageMenu.langText.elementAt(15), GameConfig.popupMargin,
                        GameConfig.screenHeight - (GameConfig.screenHeight >> 2), 2);
            } else {
                messageBox.show(90, (String) LanguageMenu.langText.elementAt(14), GameConfig.popupMargin,
                        GameConfig.screenHeight - (GameConfig.screenHeight >> 2), 2);
            }
        } catch (Exception ex) {
            Exception exception1 = ex;
            ex.printStackTrace();
        }
    }

    // Resets the level one step per call; returns true once the reset is complete.
    public final boolean resumeStep() {
        stepIndex++;
        switch (stepIndex) {
            case 0:
                distanceTravelled = 0;
                screenFx.reset();
                break;
            case 1:
                GameConfig.setFixedSpeed((GameConfig.dangerSpeed - 2) << 14);
                break;
            case 2:
                levelEnded = false;
                break;
            case 3:
                player.init();
                break;
            case 4:
                playerController.reloadBounds();
                break;
            case 5:
                levelController.reset();
                break;
            case 6:
                pendingEffects.removeAllElements();
                break;
            case 7:
                actors.removeAllElements();
                break;
            case 8:
                hud.reset();
                break;
            case 9:
                hud2.reset();
                break;
            case 10:
                screenSwitcher.reset();
                try {
                    SceneManager.getInstance().load(GameConfig.currentLevel,
                            GameLevel.class.getResourceAsStream("/zombilevel.rd"));
                } catch (Exception ex) {
                    Exception exception1 = ex;
                    ex.printStackTrace();
                }
                break;
            case 11:
                if (GameConfig.currentLevel == 0) {
                    CrashEffect.counter = 2;
                    if (MainGameCanvas.isTouched()) {
                        messageBox.show(90, (String) LanguageMenu.langText.elementAt(15), GameConfig.popupMargin,
                                GameConfig.screenHeight - (GameConfig.screenHeight >> 2), 2);
                    } else {
                        messageBox.show(90, (String) LanguageMenu.langText.elementAt(14), GameConfig.popupMargin,
                                GameConfig.screenHeight - (GameConfig.screenHeight >> 2), 2);
                    }
                }
                break;
            default:
                break;
        }
        if (stepIndex == 14) {
            stepIndex = -1;
            return true;
        } else {
            return false;
        }
    }

    protected final void paint(Graphics graphics) {
        try {
            graphics.setColor(0xffffff);
            graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            graphics.setColor(0x000000);
            levelController.paint(graphics);
            SceneManager.getInstance().paintWorld(graphics);
            hud.paint(graphics);
            if (!GameConfig.airborne && !GameConfig.cutterActive) {
                player.paint(graphics);
            }
            for (int i = floatingTexts.size() - 1; i >= 0; i--) {
                ((AnimationPlayer) floatingTexts.elementAt(i)).draw(graphics);
            }
            SceneManager.getInstance().paintOverlay(graphics);
            for (int i = actors.size() - 1; i >= 0; i--) {
                ((Actor) actors.elementAt(i)).draw(graphics, actors, player);
            }
            for (int i = pendingEffects.size() - 1; i >= 0; i--) {
                ((Effect) pendingEffects.elementAt(i)).draw(graphics);
            }
            if (GameConfig.airborne) {
                player.paint(graphics);
            }
            screenSwitcher.paint(graphics);
            playerController.paint(graphics);
            hud.paintOverlay(graphics);
            hud2.paint(graphics);
            screenFx.paint(graphics);
            messageBox.paint(graphics);
            paintSoftKeys(graphics);

            return;
        } catch (Exception ex) {
            System.out.println("in game Engine Paint error==========");
            ex.printStackTrace();
        }
    }

    public final void update() {
        player.update();
        screenSwitcher.update();
        hud2.update(GameConfig.getSpeed());
        hud.update();
        if (MainGameCanvas.getInstance().getGameState() == 3) {
            if (!levelEnded) {
                levelController.tick(GameConfig.getForwardSpeed());
                if (MemoryMonitor.getHealth() < 0 || GameConfig.roadRight < player.getX() + player.getWidth()
                        || GameConfig.roadLeft > player.getX()) {
                    GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() - GameConfig.speedUnit / GameConfig.slowDownSteps);
                } else {
                    GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() + GameConfig.speedUnit / GameConfig.speedUpSteps);
                }
                distanceTravelled += GameConfig.getForwardSpeed();
                if (GameConfig.nitroActive || GameConfig.airborne) {
                    if (GameConfig.getSpeed() < GameConfig.boostSpeed) {
                        GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() + (GameConfig.speedUnit >> 1));
                    } else {
                        GameConfig.setFixedSpeed(GameConfig.boostSpeed << 14);
                    }
                } else if (GameConfig.getSpeed() < GameConfig.minSpeed) {
                    GameConfig.setFixedSpeed(GameConfig.minSpeed << 14);
                } else if (GameConfig.getSpeed() > GameConfig.cruiseSpeed) {
                    if (GameConfig.getSpeed() > GameConfig.cruiseSpeed + 1) {
                        GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() - (GameConfig.speedUnit >> 1));
                    } else {
                        GameConfig.setFixedSpeed(GameConfig.cruiseSpeed << 14);
                    }
                }
            }
        }
        for (int i = 0; i < pendingEffects.size(); i++) {
            ((Effect) pendingEffects.elementAt(i)).update();
            if (((Effect) pendingEffects.elementAt(i)).isFinished()) {
                pendingEffects.removeElementAt(i);
                i--;
            }
        }
        for (int i = 0; i < floatingTexts.size(); i++) {
            ((AnimationPlayer) floatingTexts.elementAt(i)).advance(GameConfig.getForwardSpeed());
            if (((AnimationPlayer) floatingTexts.elementAt(i)).isDone()) {
                floatingTexts.removeElementAt(i);
                i--;
            }
        }
        SceneManager.getInstance().update(0, distanceTravelled, GameConfig.screenWidth, GameConfig.screenHeight,
                player.getX(), player.getY(), player.getWidth(), player.getHeight());
    }

    protected final void onKeyPress(int x, int y) {
        player.onPointerPressed(x, y);
        hud.handleKey(x, y);
        messageBox.hoverAt(x, y);
    }

    protected final void handleRelease(int x, int y) {
        hud.clearSelection();
        player.onPointerDragged(x, y);
        messageBox.releaseAt(x, y);
    }

    public final void onPointerDragged(int xPos, int yPos) {
    }

    protected final void onPointerPressed(int x, int y) {
        HudPanel hudCopy = hud;
        int y2 = y;
        int x2 = x;
        HudPanel hudRef = hudCopy;
        // A touch on the shoot button fires; any other touch steers the car.
        boolean shootPressed = Collision.isInside(
                GameConfig.screenWidth - GameConfig.shootImage.getImage().getWidth()
                        - (GameConfig.shootImage.getImage().getWidth() >> 4),
                (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1),
                GameConfig.shootImage.getImage().getWidth(),
                GameConfig.shootImage.getImage().getHeight(),
                x2, y2);
        if (shootPressed) {
            hudRef.handleKey(53, 8);
        }
        if (!shootPressed) {
            player.onSteer(x);
        }
        messageBox.slide(x);
    }

    protected final void onPointerReleased(int x, int y) {
        hud.onRelease();
        player.onRelease();
        messageBox.pressAt(x, y);
    }

    public final void onSoftKey(int softKey) {
        if (softKey == 0) {
            if (MainGameCanvas.getInstance().getGameState() == 3) {
                MainGameCanvas.getInstance().setGameState(12);
            }
        } else if (softKey == 1) {
            if (MainGameCanvas.getInstance().getGameState() == 3) {
                MainGameCanvas.getInstance().setGameState(12);
            }
        }
    }

    public final void onLevelCompleted() {
        System.out.println(" level completed========================       ");
    }

    public final void handleSpriteCollision(Element element) {
        if (GameConfig.airborne) {
            return;
        }
        if (element.getElement() instanceof Marker) {
            switch (((Marker) element.getElement()).getType()) {
                case 22:
                    SceneManager.getInstance().getDisplayList().removeElement(element);
                    screenSwitcher.show(new ResultScreen(getPowersEffect(), true));
                    break;
                case 23:
                    SceneManager.getInstance().getDisplayList().removeElement(element);
                    screenSwitcher.show(new Battlefield(getPowersEffect()));
                    break;
                case 24:
                    SceneManager.getInstance().getDisplayList().removeElement(element);
                    screenSwitcher.show(new GameScreen(getPowersEffect()));
                    break;
                case 25:
                    SceneManager.getInstance().getDisplayList().removeElement(element);
                    screenSwitcher.show(new LoadingScreen(getPowersEffect()));
                    break;
                case 26:
                    SceneManager.getInstance().getDisplayList().removeElement(element);
                    screenSwitcher.show(new CountdownEffect(getPowersEffect()));
                    break;
                case 27:
                    SceneManager.getInstance().getDisplayList().removeElement(element);
                    screenSwitcher.show(new SplashScreen(getPowersEffect()));
                    break;
                case 28:
                    SceneManager.getInstance().getDisplayList().removeElement(element);
                    screenSwitcher.show(new HudBadge(getPowersEffect()));
                    break;
                case 29:
                    screenSwitcher.reset();
                    SceneManager.getInstance().getDisplayList().removeElement(element);
                    screenSwitcher.show(new IntroScreen(getPowersEffect()));
                    break;
                default:
                    break;
            }
        }
        if (element.getElement().getId() > 40 && element.getElement().getId() < 61) {
            GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() - GameConfig.hitSlowdown);
            MemoryMonitor.adjust(GameConfig.hitDamage);
            try {
                floatingTexts
                        .addElement(new AnimationPlayer(getPowersEffect().getItemValue(16),
                                element.getX() + element.getOffsetX() + (element.getElement().getWidth() >> 1),
                                element.getY() + element.getOffsetY() + (element.getElement().getHeight() >> 1)));
            } catch (Exception ex) {
                Exception exception1 = ex;
                ex.printStackTrace();
            }
            SceneManager.getInstance().getDisplayList().removeElement(element);
            return;
        }
        if (GameConfig.shieldActive || GameConfig.nitroActive) {
            return;
        }
        if (element.getElement() instanceof Marker) {
            switch (((Marker) element.getElement()).getType()) {
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                case 17:
                case 19:
                case 20:
                    GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() - GameConfig.hitSlowdown);
                    break;
                case 16:
                    if (element.getElement() instanceof BlockingControl
                            && ((BlockingControl) element.getElement()).isBlocking()) {
                        return;
                    }
                    GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() - GameConfig.hitSlowdown);
                    return;
                default:
                    return;

            }
        }
    }

    public final void handleEndOfLevel(Element element) {
        if (0 == element.getElement().getId()) {
            try {
                if (!levelEnded) {
                    System.out.println("------------------ END ---------------------");
                    screenSwitcher.show(new ResultScreen(getPowersEffect(), false));
                    distanceTravelled += GameConfig.endImage.getImage().getHeight();
                }
                levelEnded = true;
            } catch (Exception ex) {
                Exception exception1 = ex;
                ex.printStackTrace();
            }
        }
    }

    public final void addActor(Actor actor, SpecialActor actorSpecial) {
        if (actorSpecial.getCount() <= 1) {
            actor.setSpecialActor(actorSpecial);
            actors.addElement(actor);
            actorSpecial.setCount(actorSpecial.getCount() + 1);
        }
    }

    public static GameCanvas getOverlaySprite() {
        return overlaySprite;
    }

    public static void setOverlaySprite(GameCanvas sprite) {
        overlaySprite = sprite;
    }

    public final CarDrivingState getPlayer() {
        return player;
    }

    public final void addEffect(Effect effect) {
        pendingEffects.addElement(effect);
    }

    public final boolean isLevelEnded() {
        return levelEnded;
    }

    public final ItemList getEffectDisplay() {
        return effectDisplay;
    }

    public final void setEffectDisplay(ItemList itemList) {
        effectDisplay = itemList;
    }

    public static ItemList getPowersEffect() {
        if (powersEffect == null) {
            loadPowersEffect();
        }
        return powersEffect;
    }

    public final GameCanvas getCutterSprite() {
        return this.cutterSprite;
    }

    public final Vector getFloatingTexts() {
        return floatingTexts;
    }

    public final ScreenFx getParticles() {
        return screenFx;
    }

    public final void pause() {
        playerController.startAnimation(true);
        GameConfig.coins++;
    }

    /** The world is the screen in play (true), or only drawn behind another screen (false: no shoot button). */
    public final void setActive(boolean active) {
        if (hud != null) {
            hud.setVisible(active);
        }
    }
}
