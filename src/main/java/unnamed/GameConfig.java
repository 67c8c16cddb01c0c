/*
 * Holds the game's shared settings as mutable statics: screen size, road and car bounds, image
 * loaders, power-up names, prices, durations and fixed-point speeds. applyScale must run once the
 * screen size is known: it swaps width and height, derives the percentage scales scaleX and
 * scaleY, rescales positions and resets tuning values. rescaleUnits then applies scaleY to the
 * speeds, and loadStrings replaces the English names with entries from LanguageMenu.langText.
 * Speeds are stored with 14 fractional bits and read back shifted right by 14.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class GameConfig {
    public static boolean debugMode = false;
    public static boolean hidden;
    /**
     * screenWidth and screenHeight must be set before applyScale, which exchanges them.
     */
    public static int coins, screenHeight;
    public static int screenWidth;
    
    /**
     * Defaults for a 240-wide layout; applyScale rescales the first four from these same literals
     * but scales popupMargin from its current value.
     */
    public static int carMinX = 20, carMaxX = 220, roadLeft = 35, roadRight = 205, popupMargin = 50;

    /**
     * Two groups of three traffic car slots, each entry null until assigned.
     */
    public static TrafficCar[] trafficCarsA = new TrafficCar[3];
    public static TrafficCar[] trafficCarsB = new TrafficCar[3];

    /**
     * Every loader in this class is constructed during class initialization with a resource name
     * and a mode byte, so the first use of GameConfig creates all of them.
     */
    public static final ImageLoader facebookLikeImage = new ImageLoader("APPON_Facbook_like", (byte) 0);
    public static final ImageLoader cancelImage = new ImageLoader("cancel", (byte) 0);
    public static final ImageLoader likeImage = new ImageLoader("Fb_like", (byte) 0);
    public static final ImageLoader cancelSelectionImage = new ImageLoader("cancel_slection", (byte) 0);
    public static ImageLoader endImage = new ImageLoader("end", (byte) 0);

    public static ImageLoader roadBg0Image = new ImageLoader("roadbg_0", (byte) 0);
    public static ImageLoader roadBg1Image = new ImageLoader("roadbg_1", (byte) 0);
    public static ImageLoader roadBg2Image = new ImageLoader("roadbg_2", (byte) 0);
    public static ImageLoader roadBg3Image = new ImageLoader("roadbg_3", (byte) 0);

    public static int zombieHealth = 100;
    public static int allyDuration = 200;

    public static int currentLevel = 0;
    public static int speedUpSteps = 50;
    public static int slowDownSteps = 30;
    public static int minSpeed = 4;
    public static int cruiseSpeed = 14;
    public static int boostSpeed = 25;
    /**
     * With cruiseSpeed 14 this is (14 << 14) / 14 = 16384, which is 1.0 in the 14-fractional-bit
     * format.
     */
    public static int speedUnit = (cruiseSpeed << 14) / cruiseSpeed;
    /**
     * With minSpeed 4 this starts at 9, before any rescaling.
     */
    public static int dangerSpeed = minSpeed + 5;

    /**
     * (9 - 2) << 14 = 114688, which getSpeed reports as 7; the forward speed starts equal to it.
     */
    private static int fixedSpeed = (dangerSpeed - 2) << 14;
    private static int fixedForwardSpeed = fixedSpeed;

    public static int minX = -10;
    public static int minY = -5;
    public static int hitDamage = -30;

    public static boolean shieldActive = false;
    public static boolean nitroActive = false;
    public static boolean jetCarActive = false;
    public static boolean airborne = false;
    public static boolean cutterActive = false;

    public static Image logoImage;
    public static ImageLoader splash1Image = new ImageLoader("splash1", (byte) 0);
    public static ImageLoader splash2Image = new ImageLoader("splash2", (byte) 0);

    public static ImageLoader pauseArrowImage = new ImageLoader("pausearrow", (byte) 0);
    public static ImageLoader pauseIconImage = new ImageLoader("i_pause", (byte) 0);
    public static ImageLoader levelBoxImage = new ImageLoader("levelbox", (byte) 0);
    public static ImageLoader selectionImage = new ImageLoader("selection", (byte) 0);

    public static ImageLoader arrowImage = new ImageLoader("arrow_01", (byte) 0);
    public static ImageLoader shootImage = new ImageLoader("shoot", (byte) 0);
    public static ImageLoader shootPistolImage = new ImageLoader("shoot_p", (byte) 0);
    public static ImageLoader shootLoadImage = new ImageLoader("shoot_load", (byte) 0);
    public static ImageLoader shootRifleImage = new ImageLoader("shoot_rifile", (byte) 0);
    public static ImageLoader shootSmgImage = new ImageLoader("shoot_smg", (byte) 0);
    public static ImageLoader shootShotgunImage = new ImageLoader("shoot_shotgun", (byte) 0);
    public static ImageLoader shootRocketImage = new ImageLoader("shoot_rocket", (byte) 0);
    public static ImageLoader menuBgImage = new ImageLoader("menu_bg", (byte) 3);
    public static ImageLoader bloodImage = new ImageLoader("blood", (byte) 3);
    public static ImageLoader buttonImage = new ImageLoader("button_s", (byte) 0);
    public static ImageLoader buttonSelectedImage = new ImageLoader("button_s_s", (byte) 0);
    public static ImageLoader lockClosedImage = new ImageLoader("lock_cl", (byte) 0);
    public static ImageLoader[] starImages = {new ImageLoader("c_star_0", (byte) 0), new ImageLoader("c_star_1", (byte) 0)};

    static {
        new ImageLoader("star", (byte) 0);
    }

    public static ImageLoader coinImage = new ImageLoader("coin_g", (byte) 0);
    public static ImageLoader selectIconImage = new ImageLoader("selecticon", (byte) 0);
    public static ImageLoader lockImage = new ImageLoader("lock", (byte) 0);
    public static ImageLoader selectedDotImage = new ImageLoader("selecteddot", (byte) 0);
    public static ImageLoader unselectedDotImage = new ImageLoader("unselecteddot", (byte) 0);

    public static int gunIndex;

    //Images on the road
    public static ImageLoader blood1Image = new ImageLoader("blood1", (byte) 0);
    public static ImageLoader blood2Image = new ImageLoader("blood2", (byte) 0);
    public static ImageLoader box1Image = new ImageLoader("box_1", (byte) 0);
    public static ImageLoader box2Image = new ImageLoader("box_2", (byte) 0);
    public static ImageLoader bush2Image = new ImageLoader("bush_2", (byte) 0);
    public static ImageLoader bush3Image = new ImageLoader("bush_3", (byte) 0);
    public static ImageLoader damagedCar3Image = new ImageLoader("damagecar_3", (byte) 0);
    public static ImageLoader damagedCar4Image = new ImageLoader("damagecar_4", (byte) 0);
    public static ImageLoader damagedCar5Image = new ImageLoader("damagecar_5", (byte) 0);
    public static ImageLoader divider1Image = new ImageLoader("devider_1", (byte) 0);
    public static ImageLoader divider2Image = new ImageLoader("devider_2", (byte) 0);
    public static ImageLoader divider4Image = new ImageLoader("devider_4", (byte) 0);
    public static ImageLoader dividerLineImage = new ImageLoader("devider_line", (byte) 0);
    public static ImageLoader dhigara1Image = new ImageLoader("dhigara_1", (byte) 0);
    public static ImageLoader dhigaraLineImage = new ImageLoader("dhigara_line", (byte) 0);
    public static ImageLoader drumLineImage = new ImageLoader("drum_line", (byte) 0);
    public static ImageLoader khaddaImage = new ImageLoader("khadda", (byte) 0);
    public static ImageLoader khadda1Image = new ImageLoader("khadda_1", (byte) 0);
    public static ImageLoader log2Image = new ImageLoader("log_2", (byte) 0);
    public static ImageLoader log3Image = new ImageLoader("log_3", (byte) 0);
    public static ImageLoader log4Image = new ImageLoader("log_4", (byte) 0);
    public static ImageLoader petrolPumpImage = new ImageLoader("petrol_pump", (byte) 0);
    public static ImageLoader pota1Image = new ImageLoader("pota_1", (byte) 0);
    public static ImageLoader skull8Image = new ImageLoader("skull_8", (byte) 0);
    public static ImageLoader smtree1Image = new ImageLoader("smtree_1", (byte) 0);
    public static ImageLoader stone1Image = new ImageLoader("stone_1", (byte) 0);
    public static ImageLoader stone2Image = new ImageLoader("stone_2", (byte) 0);
    public static ImageLoader stone3Image = new ImageLoader("stone_3", (byte) 0);
    public static ImageLoader stone5Image = new ImageLoader("stone_5", (byte) 0);
    public static ImageLoader stone6Image = new ImageLoader("stone_6", (byte) 0);
    public static ImageLoader stone8Image = new ImageLoader("stone_8", (byte) 0);
    public static ImageLoader tree1Image = new ImageLoader("tree_1", (byte) 0);
    public static ImageLoader tree2Image = new ImageLoader("tree_2", (byte) 0);
    public static ImageLoader tree3Image = new ImageLoader("tree_3", (byte) 0);
    public static ImageLoader tree4Image = new ImageLoader("tree_4", (byte) 0);
    public static ImageLoader tree5Image = new ImageLoader("tree_5", (byte) 0);
    public static ImageLoader turningRoadImage = new ImageLoader("turning_road", (byte) 0);
    public static ImageLoader crackImage = new ImageLoader("crack", (byte) 0);
    public static ImageLoader zebraCrossingImage = new ImageLoader("zebra-crosing", (byte) 0);
    public static ImageLoader policeImage = new ImageLoader("police", (byte) 0);
    public static ImageLoader tankImage = new ImageLoader("tank", (byte) 0);

    public static ImageLoader clusterBombIcon = new ImageLoader("p_clusterbomb_icon", (byte) 0);
    public static ImageLoader cutterIcon = new ImageLoader("p_cutter_icon", (byte) 0);
    public static ImageLoader electricShockIcon = new ImageLoader("p_eshock_icon", (byte) 0);
    public static ImageLoader nosIcon = new ImageLoader("p_nos_icon", (byte) 0);
    public static ImageLoader repairIcon = new ImageLoader("p_repair_icon", (byte) 0);
    public static ImageLoader shieldIcon = new ImageLoader("p_shield_icon", (byte) 0);
    public static ImageLoader waveIcon = new ImageLoader("p_wave_icon", (byte) 0);
    public static ImageLoader carRocketIcon = new ImageLoader("p_car-rocket_icon", (byte) 0);
    public static ImageLoader powerupIcon = new ImageLoader("powerup_icon", (byte) 0);

    public static ImageLoader buyButtonImage = new ImageLoader("buy_button", (byte) 0);
    public static ImageLoader useButtonImage= new ImageLoader("use_button", (byte) 0);
    public static ImageLoader usedButtonImage = new ImageLoader("used_button", (byte) 0);

        /**
         * English defaults, replaced by loadStrings once the language text is available.
         */
        public static String clusterBombName = "Cluster Bomb";
        public static String cutterName = "Cutter";
        public static String electricShockName = "Electric Shock";
        public static String nitroName = "Nitro";
        public static String repairName = "Repair";
        public static String shieldPowerName = "Shield Power";
        public static String transmitterName = "Transmitter";
        public static String jetCarName = "JetCar";
    public static String alliesDescription = "Allies: Helps you to Obliterate zombies";

    public static int priceA = 20;
    public static int cutterDuration = 300;
    public static int electricShockDuration = 300;
    public static int nitroDuration = 100;
    public static int priceE = 100;
    public static int shieldDuration = 300;
    public static int transmitterDuration = 300;
    public static int jetCarDuration = 20;
    public static int priceI = 20;
    public static int priceJ = 20;

    public static Font3 titleFont;
    public static Font3 textFont;

    public static boolean flagBK = false;

    public static void applyScale() {
        // Both Collision flags are switched on together.
        Collision.rotated = Collision.alternateControls = true;
        // The condition is constant true, so width and height are exchanged on every call; a
        // second call would swap them back.
        if(true != false) {
            int previousWidth = screenWidth;
            screenWidth = screenHeight;
            screenHeight = previousWidth;
        }

        // scaleX is the percentage by which the width differs from 240: a 360-wide screen gives
        // (360 - 240) * 100 / 240 = 50, a 180-wide one gives -25, and integer division makes 250
        // give 4.
        int widthRatio = screenWidth;
        widthRatio -= 240;
        widthRatio *= 100;
        widthRatio /= 240;
        scaleX = widthRatio;
        // Same calculation for height against 320: a 480-high screen gives 50.
        int heightRatio = screenHeight;
        heightRatio -= 320;
        heightRatio *= 100;
        heightRatio /= 320;
        scaleY = heightRatio;

        // Each applyScale call refreshes the gun index from GunShop.
        gunIndex = GunShop.findGunInUse();

        // Recomputed from literal base values, so repeated calls give the same results;
        // popupMargin is scaled from its current value and so compounds on each call.
        carMinX = Collision.scale(20, scaleX);
        carMaxX = Collision.scale(220, scaleX);
        roadLeft = Collision.scale(35, scaleX);
        roadRight = Collision.scale(205, scaleX);
        popupMargin = Collision.scale(popupMargin, scaleX);

        // Scale graphic layer
        SceneManager.setScalePercent(scaleX);

        MemoryStats.setReloadFrames(-1);
        MemoryStats.setMaxHealth(-1);

        // These overwrite the field initializers with fixed values; cutterDuration, for example,
        // goes from 300 to 150.
        zombieHealth =100;
        allyDuration =200;

        minX = -20;
        minY = -10;
        hitDamage = -50;

        priceA=20;
        cutterDuration=150;
        electricShockDuration=150;
        nitroDuration=150;
        priceE=150;
        shieldDuration=150;
        transmitterDuration=150;
    }

    /**
     * Both helpers pass the value and the matching percentage to Collision.scale; until applyScale
     * runs, scaleX and scaleY are 0.
     */
    public static int scaleByHeight(int value) {
        return Collision.scale(value, scaleY);
    }

    public static int scaleByWidth(int value) {
        return Collision.scale(value, scaleX);
    }

    /**
     * Drops the 14 fractional bits: 114688 >> 14 = 7, and 122880 also gives 7.
     */
    public static int getSpeed() {
        return fixedSpeed >> 14;
    }

    /**
     * Takes a value already in 14-fractional-bit form and sets both speed and forward speed;
     * setFixedForwardSpeed changes only the forward one.
     */
    public static void setFixedSpeed(int value) {
        fixedSpeed = value;
        fixedForwardSpeed = value;
    }

    public static int getFixedSpeed() {
        return fixedSpeed;
    }

    public static int getForwardSpeed() {
        return fixedForwardSpeed >> 14;
    }

    public static void setFixedForwardSpeed(int value) {
        fixedForwardSpeed = value;
    }

    /**
     * Relies on scaleY from applyScale. speedUnit is computed first, while cruiseSpeed still holds
     * its unscaled value, so it becomes the scaled-to-unscaled ratio in 14-fractional-bit form;
     * moving it after the cruiseSpeed line would change the divisor.
     */
    public static void rescaleUnits() {
        speedUnit = (Collision.scale(cruiseSpeed, scaleY) << 14) / cruiseSpeed;

        // Each speed is scaled in place, so a second call scales values that are already scaled.
        minSpeed = Collision.scale(minSpeed, scaleY);
        cruiseSpeed = Collision.scale(cruiseSpeed, scaleY);
        boostSpeed = Collision.scale(boostSpeed, scaleY);

        // Uses the already rescaled minSpeed, so the order of these lines matters.
        dangerSpeed = minSpeed + Collision.scale(5, scaleY);
        fixedSpeed = (dangerSpeed - Collision.scale(2, scaleY)) << 14;
        fixedForwardSpeed = fixedSpeed;
        // hitSlowdown follows speedUnit only here; outside this method it keeps the startup value.
        hitSlowdown = speedUnit;
    }

    /**
     * Static initializers run in source order and speedUnit is assigned earlier, so this starts at
     * 16384 rather than 0.
     */
    public static int hitSlowdown = speedUnit;
    /**
     * Percentage scales set by applyScale; both stay 0 until then.
     */
    public static int scaleX;
    public static int scaleY;

    /**
     * Reads nine consecutive entries starting at index 5: the eight names take indices 5 to 12,
     * and the pre-increment on the last line moves to 13 for the allies text. langText must hold
     * at least 14 entries, or elementAt throws.
     */
    public static void loadStrings() {
        int i = 5;
        clusterBombName = (String) LanguageMenu.langText.elementAt(i); ++i;
        cutterName = (String) LanguageMenu.langText.elementAt(i); ++i;
        electricShockName = (String) LanguageMenu.langText.elementAt(i); ++i;
        nitroName = (String) LanguageMenu.langText.elementAt(i); ++i;
        repairName = (String) LanguageMenu.langText.elementAt(i); ++i;
        shieldPowerName = (String) LanguageMenu.langText.elementAt(i); ++i;
        transmitterName = (String) LanguageMenu.langText.elementAt(i); ++i;
        jetCarName = (String) LanguageMenu.langText.elementAt(i);
        alliesDescription = (String) LanguageMenu.langText.elementAt(++i);
    }
}
