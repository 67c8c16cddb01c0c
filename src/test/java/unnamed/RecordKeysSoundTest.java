package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.device.impl.ButtonName;

// The record store, the emulator's soft keys, the sound switch (Collision, SoundManager).
public class RecordKeysSoundTest {

    @Test
    public void recordIsWrittenReadBackAndReplaced() {
        // A record never written reads as null.
        assertNull(Collision.readRecord("d2-never-written"));
        Screens.setRecord("d2-record", "1200");
        // The second write replaces the first, so only "7" is left.
        Screens.setRecord("d2-record", "7");
        assertEquals("7", Screens.record("d2-record"));
    }

    // the emulator's own soft buttons move between the screens as their labels say
    @Test
    public void emulatorSoftKeysAreRecognised() throws Exception {
        MainGameCanvas canvas = Screens.mainMenu();
        canvas.setGameState(22);                                        // car shop: right = next
        // The key code the emulator produced for SOFT2 must count as the right soft key.
        assertTrue(Collision.isRightSoftKey(Screens.press(ButtonName.SOFT2)));
        Screens.waitFor(23);
        assertTrue(Collision.isLeftSoftKey(Screens.press(ButtonName.SOFT1)));   // gun shop: left = back
        Screens.waitFor(22);
        Screens.press(ButtonName.SOFT1);                                 // car shop: left = home
        Screens.waitFor(2);
    }

    // switched off in the main menu, the sound stays off when music is asked for again, until switched on
    @Test
    public void soundSwitchIsKept() throws Exception {
        MainGameCanvas canvas = Screens.mainMenu();
        SoundManager sound = SoundManager.getInstance();
        // Starts with the sound on, in case an earlier test left it muted.
        if (sound.isMuted()) {
            sound.toggle();
        }
        ItemContainer menu = ((MainMenuScreen) Screens.field(canvas, "mainMenuScreen")).menu;
        // Widget 7 of the main menu is the sound switch.
        Screens.tap(IoUtil.findWidget(menu, 7));
        assertTrue(sound.isMuted());
        canvas.setGameState(10);
        canvas.setGameState(2);                                         // plays the menu music again
        Screens.shown();
        // A direct request for music must not end the mute.
        sound.play(3);
        assertTrue(sound.isMuted());
        Screens.tap(IoUtil.findWidget(menu, 7));
        assertFalse(sound.isMuted());
    }
}
