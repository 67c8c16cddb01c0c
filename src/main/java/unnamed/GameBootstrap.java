package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Start-up of the game's library, called by the canvas before its thread starts: the device's soft keys and
 * select key, whose codes differ between devices. init() sets the common codes, attach(canvas) asks the canvas
 * for the names of the negative key codes and takes the ones the device calls soft keys and select.
 */
final class GameBootstrap {
    static void init() {
        Collision.leftSoftKey = -6;
        Collision.rightSoftKey = -7;
        Collision.selectKey = -5;
    }

    static void attach(Canvas canvas) {
        // Scans codes -1 down to -30. A later match overwrites an earlier one, and init's defaults
        // stay when nothing matches.
        for (int code = -1; code >= -30; code--) {
            String name;
            try {
                // getKeyName throws for codes the device does not use; those are skipped.
                name = canvas.getKeyName(code).toUpperCase();
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (name.startsWith("SOFT")) {
                // A SOFT name ending in 1 or naming LEFT is the left key.
                if (name.endsWith("1") || name.indexOf("LEFT") >= 0) {
                    Collision.leftSoftKey = code;
                } else if (name.endsWith("2") || name.indexOf("RIGHT") >= 0) {
                    Collision.rightSoftKey = code;
                }
            } else if (name.equals("SELECT")) {
                Collision.selectKey = code;
            }
        }
    }
}
