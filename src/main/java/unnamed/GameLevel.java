/*
 * Runs one driving level. It loads its resources in small steps, resets its state, then each frame
 * advances speed, effects and the scene and draws them in a fixed layer order. The constructor
 * stores the object in a static field read through getInstance. loadStep must report completion
 * before startLevel, restartStep, update or paint run, because those use fields it creates.
 * loadStep and restartStep share one step counter, so one sequence must finish before the other
 * starts. Collision and item callbacks turn into speed, health and screen changes, largely through
 * static GameConfig values.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameLevel extends BaseScreen implements Listener2 {

    /**
     * Set by the constructor, so getInstance returns the most recently built level; null until one
     * is built.
     */
    private static GameLevel instance;
    private ActionMap actionMap;
    private CarDrivingState player;

    private CrashEffect zombieCar;

    /**
     * Static running sum of forward speed, passed to SceneManager.update as the scroll position;
     * startLevel and restartStep zero it.
     */
    private static int distanceTravelled;
    public GameCanvas zombieAllDirection, zombieDog, zombieBonnetHanger, gunMan, zombieBat, zombieCarThrower,
            zombieDraggerLady;
    public GameCanvas zombieBig, effectSprite;
    private GameCanvas zombieCarSprite, cutterSprite;
    private ItemList alliesEffect;

    private boolean levelEnded = false;
    /**
     * actors, effects and breakEffects are created in load step 9 and are null before that; paint
     * draws each of them from the last element to the first.
     */
    private Vector actors;
    private Vector effects;
    private Vector breakEffects;
    private HudPanel hud;
    private LevelController levelController;
    private ScreenSwitcher screenSwitcher;
    private HudGauge hudGauge;
    /**
     * Static, so it outlives a level; unloadLevel releases the sprite but keeps the reference.
     */
    private static GameCanvas playerCarSprite;

    /**
     * Public counter shared by loadStep and restartStep. -1 means no sequence is running, and each
     * sequence sets it back to -1 when it reports completion.
     */
    public int stepIndex = -1;
    /**
     * Loaded lazily and shared by all levels; stays null if loading fails, and the next
     * getPowersEffect call then tries again.
     */
    private static ItemList powersEffect;
    private ScreenFx banner;
    private PopupMessage messageBox;

    public GameLevel(Object leftKey, Object rightKey) {
        // The base screen receives null in place of leftKey; only the right key is passed on.
        super(null, rightKey);
        setListener(this);
        instance = this;
        actionMap = new ActionMap();
        // banner and messageBox are built here rather than in loadStep, so getBanner works before
        // loading has started.
        banner = new ScreenFx(GameConfig.textFont);
        messageBox = new PopupMessage(GameConfig.textFont);
    }

    public static GameLevel getInstance() {
        return instance;
    }

    // Loads the level resources one step per call; returns true once everything is loaded.
    public final boolean loadStep() {
        // Eleven calls cover steps 0 to 10: images and icons in step 0, sprite sheets roughly two
        // per call, the vectors in step 9 and the road in step 10. Only the eleventh call returns
        // true, after putting stepIndex back to -1 so a later call starts the sequence over.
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
                hudGauge = new HudGauge();
                hudGauge.load();
                this.zombieCarSprite = new GameCanvas();
                this.zombieCarSprite.load(GameCanvas.loadResource("/zombi_car_cot.GT"), true);
                break;
            case 2:
                this.cutterSprite = new GameCanvas();
                this.cutterSprite.load(GameCanvas.loadResource("/cutter.GT"), true);
                // Loaded here so that any pickup screen created later finds the shared effect set
                // already present.
                loadPowersEffect();
                break;
            case 3:
                // The crash effect is built from zombieCarSprite, so step 1 must have run before
                // this step.
                zombieCar = new CrashEffect();
                this.zombieCar.load(this.zombieCarSprite);
                hud = new HudPanel();
                hud.init();
                break;
            case 4:
                // player survives across loads; a second load reuses the same driving state and
                // only reloads its car.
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
                effects = new Vector();
                breakEffects = new Vector();
                break;
            case 10:
                ImageLoader roadBackground = GameConfig.roadBg0Image;
                // The level number picks one of four road backgrounds in turn. Level 6 gives 6 % 4
                // = 2, so roadBg2Image is used. A negative level matches no branch and keeps
                // roadBg0Image.
                if (GameConfig.currentLevel % 4 == 0) {
                    roadBackground = GameConfig.roadBg0Image;
                } else if (GameConfig.currentLevel % 4 == 1) {
                    roadBackground = GameConfig.roadBg1Image;
                } else if (GameConfig.currentLevel % 4 == 2) {
                    roadBackground = GameConfig.roadBg2Image;
                } else if (GameConfig.currentLevel % 4 == 3) {
                    roadBackground = GameConfig.roadBg3Image;
                }
                // The road is a single layer built from the chosen background image.
                levelController = LevelController.create(new LayerSpec[]{
                        new LayerSpec(new ImageSource(roadBackground, null))});
                levelController.load();
                try {
                    // Registers this object as the SceneManager listener; a failure is only
                    // printed, and loading still reports completion.
                    SceneManager.getInstance().setListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                stepIndex = -1;
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Loads the shared effect set only once; an exception is printed and leaves powersEffect null.
     */
    private static void loadPowersEffect() {
        try {
            if (powersEffect == null) {
                powersEffect = AnimationLoader.load(GameCanvas.loadResource("/powers_effect.effect"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void unloadLevel() {

        // All releases share one try block with an empty catch, so an exception from any release
        // skips every release after it. System.gc runs either way. hud, actors, effects and
        // screenSwitcher are nulled, so loadStep must run again before the next startLevel.
        try {
            if (playerCarSprite != null) {
                playerCarSprite.release();
            }
            screenSwitcher = null;
            hudGauge.release();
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
            zombieCarSprite.release();
            zombieAllDirection.release();
            player.unloadCar();
            zombieDraggerLady.release();
            zombieBig.release();
            GameConfig.endImage.release();
            ImageCache.getInstance().clear();
            // Empties the scene's element list so nothing from this level is left in the scene.
            SceneManager.getInstance().getElements().removeAllElements();
            if (hud != null) {
                hud.release();
            }
            hud = null;
            actors = null;
            effects = null;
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
        // Does in one call what restartStep spreads over several; its reset calls need every field
        // that loadStep creates.
        distanceTravelled = 0;
        // Start speed is two units below dangerSpeed, shifted left 14 bits to the scale
        // setFixedSpeed takes. With dangerSpeed 10 that is 8 << 14 = 131072.
        GameConfig.setFixedSpeed((GameConfig.dangerSpeed - 2) << 14);
        levelEnded = false;
        player.init();
        banner.reset();
        hudGauge.reloadBounds();
        levelController.reset();
        effects.removeAllElements();
        actors.removeAllElements();
        hud.reset();
        zombieCar.reset();
        screenSwitcher.reset();
        try {
            // Level data for every level comes from one resource, selected by the level index.
            SceneManager.getInstance().load(GameConfig.currentLevel, GameLevel.class.getResourceAsStream("/zombilevel.rd"));
            // Only level 0 goes on to set CrashEffect.playTicks to 2 and show a hint. A failed
            // level load jumps to the catch, so no hint is shown then.
            if (GameConfig.currentLevel != 0) {
                return;
            }
            CrashEffect.playTicks = 2;
            if (MainGameCanvas.isTouched()) {
                // The hint uses text 15 when MainGameCanvas.isTouched() is true and text 14
                // otherwise. It is placed at y = screenHeight - screenHeight/4, so a 320-pixel
                // screen gives 320 - 80 = 240.
                messageBox.show(90, (String) LanguageMenu.langText.elementAt(15), GameConfig.popupMargin,
                        GameConfig.screenHeight - (GameConfig.screenHeight >> 2), Canvas.LEFT);
            } else {
                messageBox.show(90, (String) LanguageMenu.langText.elementAt(14), GameConfig.popupMargin,
                        GameConfig.screenHeight - (GameConfig.screenHeight >> 2), Canvas.LEFT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Resets the level one step per call; returns true once the reset is complete.
    public final boolean restartStep() {
        // Runs the same resets as startLevel in the same order, one per call for steps 0 to 11.
        // Steps 12 and 13 do nothing, and the fifteenth call (stepIndex 14) returns true and sets
        // the counter back to -1. Because step 10 catches its own exception, the level-0 hint in
        // step 11 still runs after a failed level load.
        stepIndex++;
        switch (stepIndex) {
            case 0:
                distanceTravelled = 0;
                banner.reset();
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
                hudGauge.reloadBounds();
                break;
            case 5:
                levelController.reset();
                break;
            case 6:
                effects.removeAllElements();
                break;
            case 7:
                actors.removeAllElements();
                break;
            case 8:
                hud.reset();
                break;
            case 9:
                zombieCar.reset();
                break;
            case 10:
                screenSwitcher.reset();
                try {
                    SceneManager.getInstance().load(GameConfig.currentLevel,
                            GameLevel.class.getResourceAsStream("/zombilevel.rd"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 11:
                if (GameConfig.currentLevel == 0) {
                    CrashEffect.playTicks = 2;
                    if (MainGameCanvas.isTouched()) {
                        messageBox.show(90, (String) LanguageMenu.langText.elementAt(15), GameConfig.popupMargin,
                                GameConfig.screenHeight - (GameConfig.screenHeight >> 2), Canvas.LEFT);
                    } else {
                        messageBox.show(90, (String) LanguageMenu.langText.elementAt(14), GameConfig.popupMargin,
                                GameConfig.screenHeight - (GameConfig.screenHeight >> 2), Canvas.LEFT);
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
            // The white fill clears the previous frame before the road and scene are drawn over
            // it.
            graphics.setColor(0xffffff);
            graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            graphics.setColor(0x000000);
            levelController.paint(graphics);
            SceneManager.getInstance().paintWorld(graphics);
            hud.paint(graphics);
            // A grounded car is drawn under the break animations, overlay, actors and effects. An
            // airborne car is drawn after them, so it appears on top. A grounded car with the
            // cutter active is not drawn at all.
            if (!GameConfig.airborne && !GameConfig.cutterActive) {
                player.paint(graphics);
            }
            // Lists are walked from last to first, so the earliest-added entry is drawn last and
            // ends up on top.
            for (int i = breakEffects.size() - 1; i >= 0; i--) {
                ((AnimationPlayer) breakEffects.elementAt(i)).draw(graphics);
            }
            SceneManager.getInstance().paintOverlay(graphics);
            for (int i = actors.size() - 1; i >= 0; i--) {
                ((Actor) actors.elementAt(i)).draw(graphics, actors, player);
            }
            for (int i = effects.size() - 1; i >= 0; i--) {
                ((Effect) effects.elementAt(i)).draw(graphics);
            }
            if (GameConfig.airborne) {
                player.paint(graphics);
            }
            // Screen switcher, gauge, HUD overlay, crash effect, banner, popup and soft keys come
            // last, above the whole world.
            screenSwitcher.paint(graphics);
            hudGauge.paint(graphics);
            hud.paintOverlay(graphics);
            zombieCar.paint(graphics);
            banner.paint(graphics);
            messageBox.paint(graphics);
            paintSoftKeys(graphics);

            return;
        } catch (Exception ex) {
            System.out.println("in game Engine Paint error==========");
            ex.printStackTrace();
        }
    }

    public final void update() {
        // These four update every frame whatever the game state. Speed and distance change only in
        // game state 3 while the level has not ended.
        player.update();
        screenSwitcher.update();
        zombieCar.update(GameConfig.getSpeed());
        hud.update();
        if (MainGameCanvas.getInstance().getGameState() == 3) {
            if (!levelEnded) {
                levelController.tick(GameConfig.getForwardSpeed());
                // Negative health, or the car's box crossing either road edge, costs speedUnit /
                // slowDownSteps per frame; otherwise the car gains speedUnit / speedUpSteps. For
                // example, speedUnit 16384 with slowDownSteps 8 removes 2048 per frame.
                if (MemoryMonitor.getHealth() < 0 || GameConfig.roadRight < player.getX() + player.getWidth()
                        || GameConfig.roadLeft > player.getX()) {
                    GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() - GameConfig.speedUnit / GameConfig.slowDownSteps);
                } else {
                    GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() + GameConfig.speedUnit / GameConfig.speedUpSteps);
                }
                // onItemAdded also adds the end image's height to this sum once, when the level
                // ends.
                distanceTravelled += GameConfig.getForwardSpeed();
                // After the step above, speed is bounded. Nitro or airborne add half a unit per
                // frame up to boostSpeed, then pin it there. Otherwise speed below minSpeed is
                // raised to minSpeed at once. Speed more than one above cruiseSpeed drops half a
                // unit per frame, and speed exactly one above is snapped down. With cruiseSpeed
                // 12, a speed of 15 falls by half units until it reads 13 and is then set to 12.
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
        // Finished entries are removed in the same pass; i-- stops the element that slides into
        // the freed index from being skipped.
        for (int i = 0; i < effects.size(); i++) {
            ((Effect) effects.elementAt(i)).update();
            if (((Effect) effects.elementAt(i)).isFinished()) {
                effects.removeElementAt(i);
                i--;
            }
        }
        // Break animations are advanced by the forward speed rather than by one step per frame.
        for (int i = 0; i < breakEffects.size(); i++) {
            ((AnimationPlayer) breakEffects.elementAt(i)).advance(GameConfig.getForwardSpeed());
            if (((AnimationPlayer) breakEffects.elementAt(i)).isDone()) {
                breakEffects.removeElementAt(i);
                i--;
            }
        }
        // The scene is updated after speed and distance are settled, with the screen size and the
        // player's box.
        SceneManager.getInstance().update(0, distanceTravelled, GameConfig.screenWidth, GameConfig.screenHeight,
                player.getX(), player.getY(), player.getWidth(), player.getHeight());
    }

    protected final void onKeyPress(int keyCode, int action) {
        // Player, HUD and popup each receive every key press and release.
        player.onKeyPressed(keyCode, action);
        hud.handleKey(keyCode, action);
        messageBox.onKeyPress(keyCode, action);
    }

    protected final void onKeyRelease(int keyCode, int action) {
        hud.onKeyReleased();
        player.onKeyReleased(keyCode, action);
        messageBox.onKeyRelease(keyCode, action);
    }

    public final void onPointerDragged(int xPos, int yPos) {
    }

    protected final void onPointerPressed(int x, int y) {
        // A touch on the shoot button fires; any other touch steers the car.
        boolean shootPressed = Collision.isInside(
                GameConfig.screenWidth - GameConfig.shootImage.getImage().getWidth()
                        - (GameConfig.shootImage.getImage().getWidth() >> 4),
                (GameConfig.screenHeight >> 1) - (GameConfig.shootImage.getImage().getHeight() >> 1),
                GameConfig.shootImage.getImage().getWidth(),
                GameConfig.shootImage.getImage().getHeight(),
                x, y);
        // The shoot box touches the right edge less a sixteenth of its width and is centred
        // vertically. A 64-pixel image on a 240-wide screen spans x 172 to 235.
        if (shootPressed) {
            // A press inside the box follows the key path: the HUD gets KEY_NUM5 with FIRE, as
            // from a key press, and the car does not steer.
            hud.handleKey(Canvas.KEY_NUM5, Canvas.FIRE);
        }
        if (!shootPressed) {
            player.onSteer(x);
        }
        // The popup receives every press, shoot-button presses included.
        messageBox.onPointerPressed(x);
    }

    protected final void onPointerReleased(int x, int y) {
        hud.onRelease();
        player.onRelease();
        messageBox.onPointerReleased(x, y);
    }

    public final void onSoftKey(int softKey) {
        // Both soft keys behave alike: from game state 3 they switch to state 12, and in any other
        // state they are ignored.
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
        // While airborne nothing collides: pickups, smashed elements and slowdowns are all
        // skipped.
        if (GameConfig.airborne) {
            return;
        }
        // Marker types 22 to 29 each remove the element from the display list and hand the screen
        // switcher a screen built on the shared powers effect. Type 26 is the CountdownEffect
        // heal. Processing continues to the id check below.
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
                    // Type 29 is the only case that resets the switcher before showing its screen.
                    screenSwitcher.reset();
                    SceneManager.getInstance().getDisplayList().removeElement(element);
                    screenSwitcher.show(new IntroScreen(getPowersEffect()));
                    break;
                default:
                    break;
            }
        }
        // Elements with id 41 to 60 are smashed. Speed drops by hitSlowdown, MemoryMonitor is
        // adjusted by hitDamage, and a break animation from powers effect copy 16 is centred on
        // the element before the element is removed. This test comes before the shield and nitro
        // check, so it applies even when either is active.
        if (element.getElement().getId() > 40 && element.getElement().getId() < 61) {
            GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() - GameConfig.hitSlowdown);
            MemoryMonitor.adjust(GameConfig.hitDamage);
            try {
                breakEffects
                        .addElement(new AnimationPlayer(getPowersEffect().getCopy(16),
                                element.getX() + element.getOffsetX() + (element.getElement().getWidth() >> 1),
                                element.getY() + element.getOffsetY() + (element.getElement().getHeight() >> 1)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SceneManager.getInstance().getDisplayList().removeElement(element);
            return;
        }
        // Shield or nitro only spare the car the marker slowdowns below.
        if (GameConfig.shieldActive || GameConfig.nitroActive) {
            return;
        }
        if (element.getElement() instanceof Marker) {
            // The listed types cost hitSlowdown. Type 16 does so unless it is a BlockingControl
            // that reports blocking. Any other type costs nothing.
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

    public final void onItemAdded(Element element) {
        // Id 0 ends the level. The first time, the result screen is shown with false and the
        // distance jumps by the end image's height. levelEnded then stays true until startLevel or
        // restartStep, so repeats do nothing and update stops changing speed.
        if (0 == element.getElement().getId()) {
            try {
                if (!levelEnded) {
                    System.out.println("------------------ END ---------------------");
                    screenSwitcher.show(new ResultScreen(getPowersEffect(), false));
                    distanceTravelled += GameConfig.endImage.getImage().getHeight();
                }
                levelEnded = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void addActor(Actor actor, SpecialActor actorSpecial) {
        // Actors are admitted while the SpecialActor's count is 0 or 1, and each admission raises
        // the count. Starting from 0, that allows at most two per SpecialActor, since the count is
        // never lowered here.
        if (actorSpecial.getCount() <= 1) {
            actor.setSpecialActor(actorSpecial);
            actors.addElement(actor);
            actorSpecial.setCount(actorSpecial.getCount() + 1);
        }
    }

    public static GameCanvas getPlayerCarSprite() {
        return playerCarSprite;
    }

    public static void setPlayerCarSprite(GameCanvas sprite) {
        playerCarSprite = sprite;
    }

    public final CarDrivingState getPlayer() {
        return player;
    }

    public final void addEffect(Effect effect) {
        // Added effects are updated each frame and dropped once they report finished.
        effects.addElement(effect);
    }

    public final boolean isLevelEnded() {
        return levelEnded;
    }

    /**
     * Only stored and returned here; the level itself never reads it.
     */
    public final ItemList getAlliesEffect() {
        return alliesEffect;
    }

    public final void setAlliesEffect(ItemList itemList) {
        alliesEffect = itemList;
    }

    public static ItemList getPowersEffect() {
        // Loads on first use, so screens created before load step 2 still get the effect set;
        // returns null if loading failed.
        if (powersEffect == null) {
            loadPowersEffect();
        }
        return powersEffect;
    }

    public final GameCanvas getCutterSprite() {
        return this.cutterSprite;
    }

    public final Vector getBreakEffects() {
        // Returns the live list that update advances and prunes, not a copy.
        return breakEffects;
    }

    public final ScreenFx getBanner() {
        return banner;
    }

    public final void onZombieKilled() {
        // Each kill starts the gauge animation and adds one to the static GameConfig.coins total.
        hudGauge.startAnimation(true);
        GameConfig.coins++;
    }

    /** The world is the screen in play (true), or only drawn behind another screen (false: no shoot button). */
    public final void setActive(boolean active) {
        // hud is null before load step 3 and after unloadLevel, so the call is skipped then.
        if (hud != null) {
            hud.setVisible(active);
        }
    }
}
