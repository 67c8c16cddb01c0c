package unnamed;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// Starts MicroEmulator's J2SE device in this JVM without a window, as org.microemu.app.Headless does:
// record stores in memory (--rms memory), the MIDlet's classes in the test's own class loader
// (--usesystemclassloader), the game's 320x240 screen. Once per JVM: every test shares the running game.
final class Emulator {
    private static boolean started;

    static synchronized MainGameCanvas start() {
        // The device is started at most once per JVM; the class lock keeps two tests from both
        // reading the flag as false.
        if (!started) {
            // Set before the device starts, so that AWT never tries to open a window.
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "320", "240",
                    "com.appon.zombieroadrash.ZombieRoadrashMidlet"});
            started = true;
        }
        return MainGameCanvas.getInstance();
    }

    // paints the canvas as the device would, into a new image of the screen's size
    static Image paint(MainGameCanvas canvas) {
        // createImage with a size gives a mutable image, and only a mutable image may hand out a
        // Graphics.
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        return image;
    }
}
