/*
 * Runs the game as one full-screen canvas whose current screen is the integer gameState. A
 * background thread loops about every 66 ms, asks for a repaint and, in the loading states 1, 14,
 * 15, 16 and 21, moves stepIndex forward one step per pass, so heavy loading is spread over many
 * frames and the progress bars can follow it. paint draws the current state, through an off-screen
 * buffer turned 90 degrees when Collision.rotated is set, and then runs the per-frame logic such
 * as world updates. The key and pointer callbacks send input to whichever screen owns the current
 * state. setGameState does the entry work for a state (sounds, saved records, menu loading) before
 * it switches.
 */
package unnamed;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Singleton. The first call to getInstance builds it, and building it also starts the loop thread.
 */
public final class MainGameCanvas extends Canvas implements Runnable {
    private static MainGameCanvas instance;
    private GameLevel world;
    /**
     * Current screen state. The loop thread reads it in run, and the UI thread reads it in paint
     * and the input callbacks. Changes go through setGameState.
     */
    private int gameState = 0;
    private ItemContainer ingameMenu;
    public MenuScreen levelGridScreen;
    private DialogScreen creditsMenu;
    private Image backBuffer;
    /**
     * Start of the current splash wait. waitSplash sleeps until 1500 ms have passed since this
     * moment.
     */
    private long splashStartTime;
    /**
     * Record-store names under which the reached level and the coin count are saved when a level
     * ends, and read back while the logo shows.
     */
    public static String continueLevelKey = "Continuelevel";
    public static String xpKey = "xp";
    /**
     * Set by pointerPressed and never cleared, so isTouched reports whether any tap has happened
     * since start-up.
     */
    private static boolean touched = false;
    private DragonDefenseScreen leaderboardScreen;
    /**
     * Step counter shared by the multi-pass loaders in run, the progress bars in paint and the
     * state 16 input. In state 16 the value 0 means loading is finished and the game is waiting
     * for the player.
     */
    public int stepIndex = 0;
    /**
     * End time of the previous loop pass. At the end of each pass, frameTime becomes the time
     * since this value, and that time decides whether the next pass waits.
     */
    private long frameStartTime = 0;
    private long frameTime;
    private CarShop carShop;
    private GunShop gunShop;
    private MainMenuScreen mainMenuScreen;
    private MainMenu winScreen;
    private LoseSlideAnimation loseScreen;
    private LogoScreen countdownScreen;
    public LanguageMenu languageMenu;
    /**
     * Counts frames painted in state 16. It drives the blinking of the continue prompt.
     */
    private int frameCounter;

    /**
     * Private so that only getInstance builds the canvas. The loop thread starts before the
     * constructor returns; it first sees state 0, which run does not handle, so early passes only
     * repaint until paint loads the logo.
     */
    private MainGameCanvas() {
        setFullScreenMode(true);
        GameConfig.screenHeight = getHeight();
        GameConfig.screenWidth = getWidth();
        GameBootstrap.init();
        GameBootstrap.attach(this);
        new Thread(this).start();
    }

    public static MainGameCanvas getInstance() {
        if (instance == null) {
            instance = new MainGameCanvas();
        }
        return instance;
    }

    /**
     * Game loop. Each pass waits, repaints, then does one step of the current loading state. An
     * Error thrown by a step is shown in an alert; any Exception is printed and the loop goes on,
     * so the same step runs again on the next pass.
     */
    public final void run() {
        while (true) {
            try {
                long startTime = System.currentTimeMillis();
                long elapsed = 0;
                // Busy-waits with yield until 66 ms have passed, or stops at once when the
                // previous pass took 33 ms or more. On the first pass frameStartTime is 0, so
                // frameTime is huge and the wait is skipped.
                while (true) {
                    elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed >= 66 || frameTime >= 33) {
                        break;
                    }
                    Thread.yield();
                }
                // frameTime holds this timestamp only until the end of the pass, where the
                // measured pass length replaces it.
                frameTime = System.currentTimeMillis();
                repaint();
                try {
                    switch (gameState) {
                        // Logo state. The logo stays on screen through two full 1500 ms waits,
                        // about 3 seconds, while paint reads the saved level and coins. Then the
                        // size is read again, scaling is applied, the splash images, menus and
                        // shops are built, and the state moves to 24.
                        case 1:
                            // The start time is reset just before each waitSplash call, so each
                            // call sleeps the full 1500 ms.
                            splashStartTime = System.currentTimeMillis();
                            waitSplash();
                            splashStartTime = System.currentTimeMillis();
                            waitSplash();
                            GameConfig.screenWidth = getWidth();
                            GameConfig.screenHeight = getHeight();
                            GameConfig.applyScale();
                            GameConfig.splash1Image.load();
                            GameConfig.splash2Image.load();
                            mainMenuScreen = new MainMenuScreen();
                            carShop = new CarShop();
                            gunShop = new GunShop();
                            winScreen = new MainMenu();
                            loseScreen = new LoseSlideAnimation();
                            countdownScreen = new LogoScreen();
                            languageMenu = new LanguageMenu();
                            // State 24 has no entry work in setGameState. stepIndex is left at 1,
                            // the first real step of the state 16 loader.
                            setGameState(24);
                            stepIndex = 1;
                            SoundManager.getInstance().loadSounds();
                            break;
                        // Return-to-menu loader. Step 0 unloads the level and step 1 reloads the
                        // saved progress. Steps 2 to 14 only count, so the bar in
                        // drawLoadingBackground grows. At 15 the game enters menu state 2 and
                        // stepIndex goes back to 0. Sound is stopped on every pass.
                        case 14:
                            SoundManager.getInstance().stop();
                            switch (stepIndex) {
                                case 0:
                                    world.unloadLevel();
                                    stepIndex++;
                                    break;
                                case 1:
                                    instance.loadProgress();
                                    stepIndex++;
                                    break;
                                default:
                                    if (stepIndex < 15) {
                                        stepIndex++;
                                        break;
                                    } else {
                                        instance.setGameState(2);
                                        stepIndex = 0;
                                        break;
                                    }
                            }
                            break;
                        // Level loader. Step 0 frees the menu screens. Steps 1 to 10 load the
                        // level in pieces, and step 11 starts it and sound 3. Steps 12 to 16 only
                        // count for the bar. At 17 it goes to the countdown state 20, or straight
                        // to state 3 for level 0.
                        case 15:
                            switch (stepIndex) {
                                case 0:
                                    SoundManager.getInstance().stop();
                                    instance.mainMenuScreen.release();
                                    PagerView.release();
                                    stepIndex++;
                                    break;
                                case 11:
                                    instance.world.startLevel();
                                    SoundManager.getInstance().play(3);
                                    stepIndex++;
                                    break;
                                default:
                                    // Calls world.loadStep once per pass. When it reports done,
                                    // the countdown screen is prepared and the loader jumps to 11.
                                    if (stepIndex == 1 || stepIndex == 2 || stepIndex == 3 || stepIndex == 4 || stepIndex == 5 || stepIndex == 6 || stepIndex == 7 || stepIndex == 8 || stepIndex == 9 || stepIndex == 10) {
                                        if (world.loadStep()) {
                                            countdownScreen.prepare();
                                            stepIndex = 11;
                                        } else {
                                            stepIndex++;
                                            // If loadStep is still not done at step 10, stepIndex
                                            // becomes 11 and is pushed back to 10. Step 10
                                            // therefore repeats until loadStep returns true, so
                                            // step 11 is never reached before the level is loaded.
                                            if (stepIndex > 10) {
                                                stepIndex = 10;
                                            }
                                        }
                                    } else if (stepIndex >= 17) {
                                        stepIndex = 0;
                                        // Resets the level's own step counter, so the next load or
                                        // restart starts from its beginning.
                                        world.stepIndex = -1;
                                        if (GameConfig.currentLevel != 0) {
                                            setGameState(20);
                                        } else {
                                            setGameState(3);
                                        }
                                    } else if (stepIndex != 0) {
                                        stepIndex++;
                                    }
                                    break;
                            }
                            break;
                        // Start-up loader. Step 0 is idle and waits for select or a tap. Steps 1
                        // to 5 load strings, screens and saved progress. Steps 6 to 15 only count
                        // for the bar. After 15, sound 0 starts and stepIndex returns to 0, which
                        // paint shows as the blinking prompt.
                        case 16:
                            switch (stepIndex) {
                                case 0:
                                    break;
                                case 1:
                                    splashStartTime = System.currentTimeMillis();
                                    GameConfig.logoImage = null;
                                    stepIndex++;
                                    break;
                                case 2:
                                    GameConfig.textFont.setCharWidth(GameConfig.textFont.getCharWidth('2'));
                                    stepIndex++;
                                    break;
                                case 3:
                                    GameConfig.loadStrings();
                                    stepIndex++;
                                    break;
                                case 4:
                                    // The level object is built once here. Every later state that
                                    // draws or updates world depends on this step.
                                    world = new GameLevel(null, GameConfig.pauseIconImage);
                                    levelGridScreen = new MenuScreen((String) LanguageMenu.langText
                                            .elementAt(20), (String) LanguageMenu.langText
                                            .elementAt(21), (String) LanguageMenu.langText
                                            .elementAt(22));
                                    // The credits dialog is built only when the language index is
                                    // 0. Otherwise creditsMenu stays as it was.
                                    if (languageMenu.getLangIndex() == 0) {
                                        creditsMenu = new DialogScreen(GameConfig.textFont, null,
                                                "MENU", "CREDITS",
                                                "Zombie Roadrash \n Version 1.0 ~ 2013 \nExample Games Inc.\n www.studio.example,\n MailID:- info@studio.example \n\n PROGRAMMER \n John Doe. \n\n ART DIRECTOR \n Jane Roe. \n\n ARTIST \n Sam Lee , Pat Kim and Lou Fox.\n \n QUALITY ASSUR \n Max Poe , Kit Ray. \n\n LEVEL DESIGNER\n Ann Bell. \n\n C.T.O. \n Tom Hart. \n\n EXECUTIVE GAME PRODUCER \n Eve Moss.");
                                    }
                                    stepIndex++;
                                    break;
                                case 5:
                                    // loadProgress uses levelGridScreen, which step 4 builds. That
                                    // order must be kept.
                                    leaderboardScreen = new DragonDefenseScreen(instance, GameConfig.titleFont, GameConfig.textFont, GameConfig.pauseArrowImage);
                                    instance.loadProgress();
                                    // splashStartTime was set at step 1, so this sleeps only for
                                    // whatever part of 1500 ms has not yet passed since then.
                                    waitSplash();
                                    stepIndex++;
                                    break;
                                case 6:
                                    stepIndex++;
                                    break;
                                case 7:
                                    stepIndex++;
                                    break;
                                default:
                                    if (stepIndex > 15) {
                                        SoundManager.getInstance().stop();
                                        SoundManager.getInstance().play(0);
                                        stepIndex = 0;
                                    } else {
                                        stepIndex++;
                                    }
                                    break;
                            }
                            break;
                        // Restart loader. It calls world.restartStep on each pass until it returns
                        // true, then restarts sound 3 and, for any level but 0, enters countdown
                        // state 20. Here stepIndex only counts passes, for the loading bar.
                        case 21:
                            stepIndex++;
                            if (world.restartStep()) {
                                stepIndex = 0;
                                SoundManager.getInstance().stop();
                                SoundManager.getInstance().play(3);
                                if (GameConfig.currentLevel != 0) {
                                    setGameState(20);
                                }
                            }
                            break;
                    }
                } catch (Error error) {
                    // The alert stays until dismissed. The two-argument setCurrent then returns
                    // the display to this canvas.
                    Alert alert = new Alert("Error", "Error while loading: " + error.getMessage(), null, AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);
                    Display.getDisplay(ZombieRoadrashMidlet.getInstance()).setCurrent(alert, this);
                }
                // Length of this whole pass, wait included, measured from the end of the previous
                // pass. The next pass compares it with 33 ms.
                frameTime = System.currentTimeMillis() - frameStartTime;
                frameStartTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sleeps only the rest of the 1500 ms. For example, if 400 ms have passed since
     * splashStartTime, it sleeps 1100 ms; if 1500 ms or more have passed, it returns at once. An
     * interrupt just ends the sleep early.
     */
    private void waitSplash() {
        if (System.currentTimeMillis() - splashStartTime < 1500) {
            try {
                Thread.sleep(1500 - (System.currentTimeMillis() - splashStartTime));
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Rebuilds the menu and level-grid state from records. The "challange" record holds the
     * unlocked level count as decimal text, and "medaltype" holds one medal character per level. A
     * missing record leaves the current value in place. parseInt throws if the record is not a
     * number.
     */
    private void loadProgress() {
        mainMenuScreen.init();
        MenuScreen menu = levelGridScreen;
        menu.list.reset();
        byte[] levelBytes;
        if ((levelBytes = Collision.readRecord("challange")) != null) {
            PagerView.unlocked = Integer.parseInt(new String(levelBytes));
        }
        if ((levelBytes = Collision.readRecord("medaltype")) != null) {
            menu.list.medalTypes = new StringBuffer(new String(levelBytes));
        } else {
            // With no saved medals, one '0' is appended, so the buffer gains a slot for the first
            // level.
            menu.list.medalTypes.append('0');
        }
    }

    /**
     * Draws the current state only. Its one side effect is world.setActive, which marks the level
     * active in the playing states 3, 17 and 20, and inactive when it is drawn under a menu or
     * overlay.
     */
    private void paintState(Graphics graphics) {
        switch (gameState) {
            case 1:
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                // Turned 90 degrees, the logo's width and height swap. So its height sets the
                // horizontal offset and its width the vertical offset to keep it centred.
                if (getHeight() < getWidth()) {
                    // landscape screen: draw the logo rotated
                    graphics.drawRegion(GameConfig.logoImage, 0, 0, GameConfig.logoImage.getWidth(),
                            GameConfig.logoImage.getHeight(), Sprite.TRANS_ROT90,
                            (GameConfig.screenWidth >> 1) - (GameConfig.logoImage.getHeight() >> 1),
                            (GameConfig.screenHeight >> 1) - (GameConfig.logoImage.getWidth() >> 1), 0);
                    return;
                }
                graphics.drawImage(GameConfig.logoImage, GameConfig.screenWidth >> 1, GameConfig.screenHeight >> 1,
                        Graphics.HCENTER | Graphics.VCENTER);
                return;
            case 2:
                mainMenuScreen.paint(graphics);
                return;
            case 3:
            case 17:
                world.setActive(true);
                world.paint(graphics);
                return;
            case 4:
                return;
            case 5:
                creditsMenu.paint(graphics);
                return;
            case 6:
                world.setActive(false);
                world.paint(graphics);
                loseScreen.paintSlide(graphics);
                return;
            case 7:
                leaderboardScreen.paint(graphics);
                return;
            case 8:
                world.setActive(false);
                world.paint(graphics);
                loseScreen.paintSlide(graphics);
                return;
            case 9:
                world.setActive(false);
                world.paint(graphics);
                winScreen.paint(graphics);
                return;
            case 10:
                levelGridScreen.paint(graphics);
                return;
            case 11:
                world.setActive(false);
                world.paint(graphics);
                return;
            case 12:
            case 13:
                world.setActive(false);
                world.paint(graphics);
                ingameMenu.paint(graphics);
                return;
            case 14:
                graphics.setColor(0x4F7929);
                graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                drawLoadingBackground(graphics);
                return;
            case 15:
            case 21:
                graphics.setColor(0x4F7929);
                graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                drawLoadingBackground(graphics);
                // The label and level number start four '2'-widths left of centre, two text lines
                // above the bar row. For example, on a 320-high screen with a 12-pixel font, y =
                // 320 - 20 - 24 = 276.
                GameConfig.textFont.drawString(graphics, (String) LanguageMenu.langText.elementAt(28) + " " + (GameConfig.currentLevel + 1), (GameConfig.screenWidth
                        >> 1) - (GameConfig.textFont.getCharWidth('2') << 2), (GameConfig.screenHeight - (GameConfig.screenHeight >> 4) - (GameConfig.textFont
                        .getHeight() << 1)), 0);
                return;
            case 16:
                // The two splash images are centred horizontally and stacked, the second placed
                // directly under the first.
                graphics.drawImage(GameConfig.splash1Image.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.splash1Image.getImage().getWidth()
                        >> 1), 0, 0);
                graphics.drawImage(GameConfig.splash2Image.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.splash2Image.getImage().getWidth()
                        >> 1), GameConfig.splash1Image.getImage().getHeight(), 0);
                GameConfig.titleFont.setColor(1);
                // The progress bar sits one title-font line above the bottom edge and is a quarter
                // of a line thick.
                int barY = GameConfig.screenHeight - GameConfig.titleFont.getHeight();
                int barHeight = GameConfig.titleFont.getHeight() >> 2;
                // blinking "press to continue" text once loading is done
                if (stepIndex == 0
                        && frameCounter % 10 < 7) {
                    // Reached only on frames where frameCounter % 10 is 0 to 6. The prompt shows
                    // on 7 of every 10 frames: frames 20 to 26 on, 27 to 29 off.
                    GameConfig.titleFont.setColor(0);
                    GameConfig.titleFont.drawText(graphics, (String) LanguageMenu.langText.elementAt(30), 0, GameConfig.screenHeight >> 1, GameConfig.screenWidth, GameConfig.titleFont.getHeight() << 1, Graphics.TOP
                            | Graphics.HCENTER);
                }
                if (stepIndex < 15 && stepIndex != 0) {
                    // The bar grows in fifteenths of the screen width. With a 240-wide screen,
                    // step 5 gives 5 * 240 / 15 = 80 pixels.
                    int barWidth = stepIndex * GameConfig.screenWidth / 15;
                    graphics.setColor(0xD4943A);
                    graphics.setColor(0xD4943A);
                    graphics.fillRect(0, barY, barWidth, barHeight);
                    return;
                }
                return;
            // State 18 draws nothing here. Its display is started from the second switch in paint.
            case 18:
            default:
                return;
            case 19:
                FacebookHelper.menu.paint(graphics);
                return;
            case 20:
                world.setActive(true);
                world.paint(graphics);
                countdownScreen.paint(graphics);
                return;
            case 22:
                carShop.paint(graphics);
                return;
            case 23:
                gunShop.paint(graphics);
                return;
            case 24:
                languageMenu.paint(graphics);
                return;
        }
    }

    /**
     * Shared backdrop for the loading states: a dark fill with darker horizontal lines on every
     * second row, a centred label, and a progress bar whose fill follows stepIndex in
     * seventeenths.
     */
    private void drawLoadingBackground(Graphics graphics) {
        graphics.setColor(0x222B35);
        graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        for (int y = 0; y < GameConfig.screenHeight; y += 2) {
            graphics.setColor(0x11151A);
            graphics.drawLine(0, y, GameConfig.screenWidth, y);
        }
        int x = GameConfig.screenWidth >> 1;
        GameConfig.textFont.setColor(0);
        GameConfig.textFont.drawString(graphics, (String) LanguageMenu.langText.elementAt(29),
                x - (GameConfig.textFont.stringWidth((String) LanguageMenu.langText.elementAt(29)) >> 1), GameConfig.screenHeight >> 1, 0);
        // The bar is half the screen wide, centred, and sits one sixteenth of the height above the
        // bottom. On a 240 by 320 screen it is 120 wide at x 60, y 300.
        int barWidth = GameConfig.screenWidth >> 1;
        int barX = (GameConfig.screenWidth >> 1) - (barWidth
                >> 1);
        int barY = GameConfig.screenHeight - (GameConfig.screenHeight >> 4);
        // A black frame one pixel larger on each side is drawn behind the fill once loading has
        // begun.
        if (stepIndex != 0) {
            graphics.setColor(0);
            graphics.fillRect(barX - 1, barY - 1, barWidth + 2, 5);
        }
        if (stepIndex < 17 && stepIndex != 0) {
            // For example, with a 120-pixel bar, step 10 gives 10 * 120 / 17 = 70 pixels. Step 17
            // and above draws no fill.
            int fillWidth = (stepIndex * barWidth) / 17;
            graphics.setColor(0xFF00);
            graphics.fillRect(barX, barY, fillWidth, 3);
        }
    }

    /**
     * Loads an image from the root of the application resources. Any failure is printed and null
     * is returned, so callers receive null rather than an exception.
     */
    public static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the state, then runs its per-frame logic. When rotated, everything is drawn into a
     * screen-sized buffer that is then drawn turned 90 degrees at the origin. Any exception is
     * printed and the frame is dropped.
     */
    protected final void paint(Graphics graphics) {
        try {
            if (Collision.rotated) {
                // The buffer is created once, on the first rotated paint, at the screen size known
                // then.
                if (backBuffer == null) {
                    backBuffer = Image.createImage(GameConfig.screenWidth, GameConfig.screenHeight);
                }
                paintState(backBuffer.getGraphics());
                graphics.drawRegion(backBuffer, 0, 0, backBuffer.getWidth(),
                        backBuffer.getHeight(), Sprite.TRANS_ROT90, 0, 0,
                        0);
            } else {
                paintState(graphics);
            }
            // Logic runs after drawing, on the UI thread, once per paint. Level updates in states
            // 3 and 20 therefore follow the repaint rate set by run.
            switch (gameState) {
                case 0:
                    // The logo is loaded only while it is still null. The state moves to 1 either
                    // way, so the loop thread begins its logo step.
                    if (GameConfig.logoImage == null) {
                        try {
                            GameConfig.logoImage = Image.createImage("/appOn-logo.png");
                            setGameState(1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            System.out.println("error in setGameState(Constant.SCREEN_LOGO) --------------- check ");
                            setGameState(1);
                        }
                    }
                    break;
                case 1:
                    // load saved level and xp from record store
                    byte coinBytes[];
                    byte levelBytes[];
                    // This runs on every paint while state 1 lasts, so the saved level and coins
                    // are read several times during the logo waits. A missing record keeps the
                    // current value.
                    coinBytes = Collision.readRecord(xpKey);
                    if ((levelBytes = Collision.readRecord(continueLevelKey)) != null) {
                        GameConfig.currentLevel = Integer.parseInt(new String(levelBytes));
                    }
                    if (coinBytes != null) {
                        GameConfig.coins
                                = Integer.parseInt(new String(coinBytes));
                    }
                    break;
                case 3:
                    world.update();
                    break;
                case 20:
                    countdownScreen.update();
                    world.update();
                    break;
                case 18:
                    FacebookHelper.showMenu();
                    break;
                case 16:
                    // Advanced only while painting state 16, so the blink rate follows the frame
                    // rate.
                    frameCounter++;
                    break;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns Integer.MAX_VALUE when the platform rejects the key code. That value matches no game
     * action constant, so handlers treat it as no action.
     */
    public final int getGameAction(int keyCode) {
        try {
            return super.getGameAction(keyCode);
        } catch (Exception ex) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Sends a key to the current screen. Screens drawn through the rotated buffer get the action
     * turned by rotateGameAction, so arrows match what the player sees. The level states, credits,
     * leaderboard and level grid receive the action unturned. Exceptions are printed and the key
     * is dropped.
     */
    protected final void keyPressed(int keyCode) {
        try {
            int action = 0;
            action = getGameAction(keyCode);
            switch (gameState) {
                case 2:
                    if (Collision.rotated) {
                        action = rotateGameAction(action);
                    }
                    mainMenuScreen.keyPressed(keyCode, action);
                    // the leaderboard screen receives menu keys as well
                    leaderboardScreen.pointerPressed(action, keyCode);
                    break;
                case 3:
                case 17:
                case 20:
                    world.handleKey(keyCode, action);
                    break;
                case 5:
                    creditsMenu.handleKey(keyCode, action);
                    break;
                case 19:
                    if (Collision.isLeftSoftKey(keyCode)) {
                        FacebookHelper.openFacebook();
                    } else if (Collision.isRightSoftKey(keyCode)) {
                        FacebookHelper.exitWithoutLike();
                    } else {
                        if (Collision.rotated) action = rotateGameAction(action);
                        FacebookHelper.menu.handleKey(keyCode, action);
                    }
                    break;
                case 6:
                    if (Collision.rotated) {
                        action = rotateGameAction(action);
                    }
                    loseScreen.onKeyPressed(keyCode, action);
                    break;
                case 7:
                    leaderboardScreen.handleKey(action, keyCode);
                    break;
                case 8:
                    if (Collision.rotated) {
                        action = rotateGameAction(action);
                    }
                    loseScreen.onKeyPressed(keyCode, action);
                    break;
                case 9:
                    if (Collision.rotated) {
                        action = rotateGameAction(action);
                    }
                    winScreen.keyPressed(keyCode, action);
                    break;
                case 10:
                    levelGridScreen.onKeyPress(keyCode, action);
                    break;
                case 12:
                case 13:
                    if (Collision.rotated) {
                        action = rotateGameAction(action);
                    }
                    ingameMenu.handleKey(keyCode, action);
                    break;
                case 16:
                    // Select is honoured only once loading has finished (stepIndex 0). The splash
                    // images are freed before the menu is shown.
                    if (Collision.isSelectKey(keyCode, action) && stepIndex == 0) {
                        GameConfig.splash1Image.release();
                        GameConfig.splash2Image.release();
                        mainMenuScreen.init();
                        setGameState(2);
                    }
                    break;
                case 22:
                    if (Collision.rotated) {
                        action = rotateGameAction(action);
                    }
                    carShop.keyPressed(keyCode, action);
                    break;
                case 23:
                    if (Collision.rotated) {
                        action = rotateGameAction(action);
                    }
                    gunShop.keyPressed(keyCode, action);
                    break;
                case 24:
                    if (Collision.rotated) {
                        action = rotateGameAction(action);
                    }
                    languageMenu.handleKey(keyCode, action);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the level states 3, 17 and 20 react to key releases.
     */
    protected final void keyReleased(int keyCode) {
        try {
            int action = 0;
            action = getGameAction(keyCode);
            switch (gameState) {
                case 3:
                case 17:
                case 20:
                    world.onKeyRelease(keyCode, action);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns arrow actions a quarter turn (UP to LEFT, LEFT to DOWN, DOWN to RIGHT, RIGHT to UP)
     * and maps the number-key codes 2, 4, 6, 8 the same way. Any other value, including
     * Integer.MAX_VALUE, comes back unchanged.
     */
    public static int rotateGameAction(int action) {
        switch (action) {
            case Canvas.UP:
                return Canvas.LEFT;
            case Canvas.LEFT:
                return Canvas.DOWN;
            case Canvas.RIGHT:
                return Canvas.UP;
            case Canvas.DOWN:
                return Canvas.RIGHT;
            case Canvas.KEY_NUM2:
                return Canvas.KEY_NUM4;
            case Canvas.KEY_NUM4:
                return Canvas.KEY_NUM8;
            case Canvas.KEY_NUM6:
                return Canvas.KEY_NUM2;
            case Canvas.KEY_NUM8:
                return Canvas.KEY_NUM6;
        }
        return action;
    }

    /**
     * Maps a tap to drawing coordinates, then sends it to the current screen. With rotation the
     * new x is the old y, and the new y is the screen height minus the old x. On a 320-high
     * screen, (10, 50) becomes (50, 310).
     */
    protected final void pointerPressed(int x, int y) {
        touched = true;
        if (Collision.rotated) {
            int i = x;
            x = y;
            y = GameConfig.screenHeight - i;
        }
        switch (gameState) {
            case 2:
                mainMenuScreen.pointerPressed(x, y);
                break;
            case 3:
            case 17:
            case 20:
                world.pointerPressed(x, y);
                break;
            case 5:
                creditsMenu.pointerPressed(x, y);
                break;
            case 19:
                FacebookHelper.menu.handlePointerReleased(x, y);
                break;
            case 6:
            case 8:
                loseScreen.onPointerPressed(x, y);
                break;
            case 7:
                leaderboardScreen.pointerPressed(x, y);
                break;
            case 9:
                winScreen.pressAt(x, y);
                break;
            case 10:
                levelGridScreen.onPointerPressed(x, y);
                break;
            case 12:
            case 13:
                ingameMenu.handlePointerReleased(x, y);
                break;
            case 16:
                // As with the select key, a tap leaves the splash only after loading has finished.
                if (stepIndex == 0) {
                    GameConfig.splash1Image.release();
                    GameConfig.splash2Image.release();
                    mainMenuScreen.init();
                    setGameState(2);
                }
                break;
            // In state 11 any tap resumes play in state 3 and starts sound 3.
            case 11:
                setGameState(3);
                SoundManager.getInstance().play(3);
                break;
            case 22:
                carShop.pointerPressed(x, y);
                break;
            case 23:
                gunShop.pointerPressed(x, y);
                break;
            case 24:
                languageMenu.dispatchPress(x, y);
                break;
        }
    }

    /**
     * Same coordinate mapping as pointerPressed. The level states receive no drag events, and
     * states without a case ignore the drag.
     */
    protected final void pointerDragged(final int x, final int y) {
        int touchX = x;
        int touchY = y;
        if (Collision.rotated) {
            touchX = y;
            touchY = GameConfig.screenHeight - x;
        }
        switch (gameState) {
            case 2:
                mainMenuScreen.pointerDragged(touchX, touchY);
                break;
            case 3:
            case 17:
            case 20:
                // the level ignores drag events
                break;
            case 5:
                creditsMenu.pointerDragged(touchX, touchY);
                break;
            case 19:
                FacebookHelper.menu.handlePointerDragged(touchX, touchY);
                break;
            case 6:
            case 8:
                loseScreen.onPointerDragged(touchX, touchY);
                break;
            case 7:
                leaderboardScreen.pointerDragged(touchX, touchY);
                break;
            case 9:
                winScreen.dragAt(touchX, touchY);
                break;
            case 10:
                levelGridScreen.onPointerDragged(touchX, touchY);
                break;
            case 12:
            case 13:
                ingameMenu.handlePointerDragged(touchX, touchY);
                break;
            case 22:
                carShop.pointerDragged(touchX, touchY);
                break;
            case 23:
                gunShop.pointerDragged(touchX, touchY);
                break;
            case 24:
                languageMenu.dispatchDrag(touchX, touchY);
                break;
        }
    }

    /**
     * Same coordinate mapping as pointerPressed. State 7 has no release case here, so the
     * leaderboard sees presses and drags only.
     */
    protected final void pointerReleased(final int x, final int y) {
        int touchX = x;
        int touchY = y;
        if (Collision.rotated) {
            touchX = y;
            touchY = GameConfig.screenHeight - x;
        }
        switch (gameState) {
            case 2:
                mainMenuScreen.pointerReleased(touchX, touchY);
                break;
            case 3:
            case 17:
            case 20:
                world.pointerReleased(touchX, touchY);
                break;
            case 5:
                creditsMenu.pointerReleased(touchX, touchY);
                break;
            case 19:
                FacebookHelper.menu.handlePointerPressed(touchX, touchY);
                break;
            case 6:
            case 8:
                loseScreen.onPointerReleased(touchX, touchY);
                break;
            case 9:
                winScreen.releaseAt(touchX, touchY);
                break;
            case 10:
                levelGridScreen.onPointerReleased(touchX, touchY);
                break;
            case 12:
            case 13:
                ingameMenu.handlePointerPressed(touchX, touchY);
                break;
            case 22:
                carShop.pointerReleased(touchX, touchY);
                break;
            case 23:
                gunShop.pointerReleased(touchX, touchY);
                break;
            case 24:
                languageMenu.dispatchRelease(touchX, touchY);
                break;
        }
    }

    /**
     * Does the entry work for the target state, then stores it. The entry work runs before the
     * assignment, so it can still read the previous state in gameState.
     */
    public final void setGameState(final int state) {
        switch (state) {
            case 2:
                try {
                    mainMenuScreen.reset();
                    SoundManager.getInstance().stop();
                    SoundManager.getInstance().play(0);
                    break;
                } catch (Exception e) {
                    System.out.println("error in game manu setGameState()");
                }
                break;
            // The state is stored before loading the lose screen. The level reached and the coins
            // are then saved, so a later start resumes from them.
            case 6:
            case 8:
                gameState = state;
                loseScreen.load();
                loseScreen.resetSlide();
                SoundManager.getInstance().stop();
                SoundManager.getInstance().play(2);
                Collision.writeRecord(continueLevelKey, (GameConfig.currentLevel + "").getBytes());
                Collision.writeRecord(xpKey, (GameConfig.coins + "").getBytes());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                // Updates progress only for levels below 30. The record of the level just won goes
                // into the medal string, and the next level may be unlocked.
                if (GameConfig.currentLevel < 30) {
                    MenuScreen menu = getInstance().levelGridScreen;
                    final int levelNumber = GameConfig.currentLevel + 1;
                    // Unlocks the next level only when the one just won was the last unlocked. For
                    // example, currentLevel 4 gives levelNumber 5; if unlocked is 5 it becomes 6
                    // and is saved. Replaying an earlier level changes nothing.
                    if (levelNumber == PagerView.unlocked && levelNumber < 30) {
                        PagerView.unlocked = levelNumber + 1;
                        Collision.writeRecord("challange", (PagerView.unlocked + "").getBytes());
                    }
                    if (levelNumber <= PagerView.unlocked) {
                        // Replaces the medal character at index levelNumber - 1. For "120" and
                        // level 3: the insert gives "12X0", the delete gives "12X", and since the
                        // length now equals 3, a '0' is appended, giving "12X0". This keeps one
                        // spare slot for the next level.
                        menu.list.medalTypes.insert(levelNumber - 1, PagerView.getMedal());
                        menu.list.medalTypes.deleteCharAt(levelNumber);
                        if (menu.list.medalTypes.length() == levelNumber) menu.list.medalTypes.append('0');
                        Collision.writeRecord("medaltype", menu.list.medalTypes.toString().getBytes());
                        // Selects the entry after the won level in the level grid, capped at index
                        // 29.
                        menu.list.selected = Math.min(levelNumber, 29);
                    }
                }
                // The win screen is loaded and the level and coins are saved on every win,
                // including levels 30 and above.
                winScreen.load();
                winScreen.initStars();
                Collision.writeRecord(continueLevelKey, (GameConfig.currentLevel + "").getBytes());
                Collision.writeRecord(xpKey, (GameConfig.coins + "").getBytes());
                SoundManager.getInstance().stop();
                SoundManager.getInstance().play(1);
                break;
            case 5:
                GameConfig.pauseArrowImage.load();
                break;
            case 10:
                levelGridScreen.list.layout();
                break;
            case 12:
            case 13:
                SoundManager.getInstance().stop();
                // Fills image cache slots 0 to 7 for the in-game menu. releaseIngameMenu clears
                // them again. loadImage may store null if a file is missing.
                ImageCache.getInstance().put(0, loadImage("play.png"));
                ImageCache.getInstance().put(1, loadImage("play_s.png"));
                ImageCache.getInstance().put(2, GameConfig.buttonImage.getImage());
                ImageCache.getInstance().put(3, GameConfig.buttonSelectedImage.getImage());
                ImageCache.getInstance().put(4, loadImage("i_replay.png"));
                ImageCache.getInstance().put(5, loadImage("i_sound.png"));
                ImageCache.getInstance().put(6, loadImage("i_sound_off.png"));
                ImageCache.getInstance().put(7, loadImage("i_home.png"));
                try {
                    // The menu layout is designed for 240 by 320 and scaled to the real screen
                    // size.
                    ingameMenu = IoUtil.loadMenu(GameCanvas.loadResource("/menuingame.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, false);
                    // Widget 4 is set to the current mute state, so the sound toggle starts
                    // matching it.
                    MenuComponent component = (MenuComponent) IoUtil.findWidget(ingameMenu, 4);
                    component.setToggled(SoundManager.getInstance().isMuted());
                    ingameMenu.setListener(new ShopEventListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                IoUtil.refresh(ingameMenu);
                break;
            case 19:
                break;
            case 17:
                // a restart of level 1 reaches play through the tutorial popup
                if (gameState == 21) {
                    SoundManager.getInstance().play(3);
                }
                break;
            case 15:
            case 21:
                // Restarts both step counters, so the run loop begins the level load or restart
                // from its first step.
                stepIndex = 0;
                world.stepIndex = -1;
                break;
            case 14:
                stepIndex = 0;
                break;
            case 7:
                SoundManager.getInstance().stop();
                break;
            case 23:
                gunShop.build();
                gunShop.show();
                break;
            case 20:
                countdownScreen.show();
                break;
            case 22:
                carShop.showShop();
                carShop.refresh();
                break;
        }
        // This is the final assignment for every state. States 6 and 8 have already stored the
        // same value earlier.
        gameState = state;
    }

    public final int getGameState() {
        return gameState;
    }

    /**
     * When the app is hidden, sound stops and play is paused. State 3 moves to menu state 12 and
     * state 11 moves to menu state 13. Other states are kept as they are.
     */
    protected final void hideNotify() {
        GameConfig.hidden = true;
        SoundManager.getInstance().stop();
        if (gameState == 3) {
            setGameState(12);
        } else if (gameState == 11) {
            setGameState(13);
        }
    }

    /**
     * On return, paused state 12 resumes sound 3 unless muted. Most other states restart sound 0.
     * The loading, language and prompt states 14, 15, 18, 19 and 24 stay silent.
     */
    protected final void showNotify() {
        GameConfig.hidden = false;
        if (gameState == 12) {
            if (!SoundManager.getInstance().isMuted()) {
                SoundManager.getInstance().play(3);
            }
        } else if (gameState != 15 && gameState != 14 && gameState != 19 && gameState != 18 && gameState != 24 && !SoundManager.getInstance().isMuted()) {
            SoundManager.getInstance().play(0);
        }
    }

    /**
     * Reads the saved count from the "liked" record. The prompt in state 18 is shown only when the
     * count is 0, 2, 4, 6 or 9; any other count exits through exitWithoutLike. A missing record
     * keeps the count already held.
     */
    public final void checkLiked() {
        SoundManager.getInstance().stop();
        byte[] likedBytes;
        if ((likedBytes = Collision.readRecord("liked")) != null) {
            FacebookHelper.exitCount = Integer.parseInt(new String(likedBytes));
        }
        if (FacebookHelper.exitCount != 0 && FacebookHelper.exitCount != 2
                && FacebookHelper.exitCount != 4 && FacebookHelper.exitCount != 6
                && FacebookHelper.exitCount != 9) {
            FacebookHelper.exitWithoutLike();
        } else {
            setGameState(18);
        }
    }

    /**
     * Undoes the setup done when entering states 12 and 13. It drops the menu's references and
     * empties the image cache slots filled there.
     */
    public final void releaseIngameMenu() {
        ingameMenu.clearReferences();
        ImageCache.getInstance().clear();
    }

    public static boolean isTouched() {
        return touched;
    }

    // gives the in-game menu listener access to the menu
    static ItemContainer getIngameMenu(MainGameCanvas canvas) {
        return canvas.ingameMenu;
    }

}
