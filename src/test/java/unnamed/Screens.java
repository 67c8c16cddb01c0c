package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

// Drives the shared game as a user does: the emulator's own buttons, touches on the device screen
// (MainGameCanvas turns them into the rotated design coordinates), and waits for the state reached.
final class Screens {
    /**
     * The one canvas shared by every test class, set by start.
     */
    static MainGameCanvas canvas;

    // the running game, shown and past its logo
    static MainGameCanvas start() throws Exception {
        canvas = Emulator.start();
        Display display = ZombieRoadrashMidlet.getInstance().getDisplay();
        if (display.getCurrent() != canvas) {
            display.setCurrent(canvas);
        }
        // Up to 15 s for a state past the logo with the canvas shown.
        for (int i = 0; i < 300 && (canvas.getGameState() < 2 || !canvas.isShown()); i++) {
            Thread.sleep(50);
        }
        return canvas;
    }

    // the main menu, reached the way the game returns to it (state 14 reloads the progress records)
    static MainGameCanvas mainMenu() throws Exception {
        start();
        // An empty langText means no language has been chosen yet.
        if (LanguageMenu.langText.isEmpty()) {            // nobody chose a language yet: English, the first flag
            canvas.setGameState(24);
            press(ButtonName.SELECT);
            waitFor(16);
            waitLoaded();
        }
        canvas.setGameState(14);
        waitFor(2);
        shown();
        return canvas;
    }

    // the title screen has finished loading ("press to continue")
    static void waitLoaded() throws InterruptedException {
        // A stepIndex of 0 means the title screen has finished loading; the wait lasts up to 15 s.
        for (int i = 0; i < 300 && canvas.stepIndex != 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, canvas.stepIndex);
    }

    static void waitFor(int state) throws InterruptedException {
        for (int i = 0; i < 300 && canvas.getGameState() != state; i++) {
            Thread.sleep(50);
        }
        assertEquals(state, canvas.getGameState());
    }

    // the screen's menu has been drawn and has finished its opening moves: it takes touches and keys now
    static void shown() throws Exception {
        // A static field, read with the class as owner. After 10 s this returns without failing.
        for (int i = 0; i < 200 && !((Boolean) field(ItemContainer.class, "initialized")).booleanValue(); i++) {
            Thread.sleep(50);
        }
    }

    // presses and releases one of the emulator's buttons, as a click on it or its keyboard key does
    static int press(ButtonName name) throws InterruptedException {
        Vector buttons = DeviceFactory.getDevice().getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            J2SEButton button = (J2SEButton) buttons.elementAt(i);
            if (button.getFunctionalName() == name) {
                J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
                input.buttonPressed(button, '\0');
                input.buttonReleased(button, '\0');
                // Gives the game thread time to handle the key.
                Thread.sleep(150);
                // The key code, so callers can check how the game classifies it.
                return button.getKeyCode();
            }
        }
        throw new IllegalArgumentException("no button " + name);
    }

    // a touch at (x, y) of the game's design screen (240 x 320, turned on the device)
    static void tap(int x, int y) throws InterruptedException {
        // Turned by a quarter: design (40, 300) becomes device (screenHeight - 300, 40).
        int deviceX = Collision.rotated ? GameConfig.screenHeight - y : x;
        int deviceY = Collision.rotated ? x : y;
        canvas.pointerPressed(deviceX, deviceY);
        canvas.pointerReleased(deviceX, deviceY);
        Thread.sleep(150);
    }

    static void tap(Control c) throws InterruptedException {
        tap(IoUtil.getScreenX(c) + c.getWidth() / 2, IoUtil.getScreenY(c) + c.getHeight() / 2);
    }

    // a private field of the game (the canvas keeps its screens private)
    static Object field(Object owner, String name) throws Exception {
        // A Class owner means a static field, read with a null instance.
        Field f = (owner instanceof Class ? (Class) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    // records live in the emulator's (in-memory) record store: the emulator must run first
    static void setRecord(String name, String value) {
        // The record store exists only once the emulator runs.
        Emulator.start();
        Collision.writeRecord(name, value.getBytes());
    }

    static String record(String name) {
        Emulator.start();
        byte[] data = Collision.readRecord(name);
        return data == null ? null : new String(data);
    }
}
