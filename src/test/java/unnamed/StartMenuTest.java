package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.device.impl.ButtonName;

// From the language screen to the main menu, the credits and the exit count, on the real canvas.
public class StartMenuTest {

    // the language screen as the game shows it at first start (the game builds it once per run)
    private static void freshLanguageScreen(MainGameCanvas canvas) throws Exception {
        // LanguageMenu builds its screen only while this static flag is false, so it is cleared
        // before each new menu is made.
        Field built = LanguageMenu.class.getDeclaredField("initialized");
        built.setAccessible(true);
        // The null target works only because the field is static.
        built.setBoolean(null, false);
        canvas.languageMenu = new LanguageMenu();
        canvas.stepIndex = 1;                                            // the title screen loads again
        canvas.setGameState(24);
        Screens.shown();
    }

    @Test
    public void languageScreenLeadsToMainMenu() throws Exception {
        MainGameCanvas canvas = Screens.start();

        // a touch on the English flag: the title screen; the language's 46 strings are loaded once
        // (other flags would leave the shared game in that language for the tests that follow)
        freshLanguageScreen(canvas);
        // langText is static and keeps every string loaded so far, so the checks count from this
        // baseline.
        int strings = LanguageMenu.langText.size();
        ItemContainer flags = (ItemContainer) Screens.field(canvas.languageMenu, "menu");
        Screens.tap(IoUtil.findWidget(flags, 2));
        Screens.waitFor(16);
        assertEquals(0, canvas.languageMenu.getLangIndex());
        assertEquals(strings + 46, LanguageMenu.langText.size());
        Screens.waitLoaded();

        // by keys: the first flag (English) has the focus; select, wait for the loading bar, select again
        freshLanguageScreen(canvas);
        Screens.press(ButtonName.SELECT);
        Screens.waitFor(16);
        // The first English load stays in the list, so this second one brings it to baseline + 2 ×
        // 46 = baseline + 92.
        assertEquals(strings + 2 * 46, LanguageMenu.langText.size());
        Screens.waitLoaded();
        Screens.press(ButtonName.SELECT);
        Screens.waitFor(2);
    }

    // English only: the right soft key opens the credits, whose right soft key ("MENU") returns
    @Test
    public void creditsOpenAndReturnBySoftKey() throws Exception {
        Screens.mainMenu();
        // The credits check holds only for English, index 0.
        assertEquals(0, Screens.canvas.languageMenu.getLangIndex());
        Screens.press(ButtonName.SOFT2);
        Screens.waitFor(5);
        Screens.press(ButtonName.DOWN);                                  // scrolls, stays
        Screens.press(ButtonName.SOFT2);
        Screens.waitFor(2);
    }

    // the exit count comes from the "liked" record: after two exits the third shows the Like prompt
    @Test
    public void exitCountSurvivesInLikedRecord() throws Exception {
        MainGameCanvas canvas = Screens.mainMenu();
        Screens.setRecord("liked", "2");
        // Zeroed so that reading 2 afterwards can come only from the "liked" record set above.
        FacebookHelper.exitCount = 0;
        Screens.press(ButtonName.SOFT1);
        Screens.waitFor(19);
        assertEquals(2, FacebookHelper.exitCount);
        canvas.setGameState(14);
        Screens.waitFor(2);
    }
}
