/*
 * Runs the game as a MIDlet: the constructor records the single instance for static access,
 * startApp shows MainGameCanvas's canvas on the display, and destroyApp only reports the end to
 * the platform.
 */
package com.appon.zombieroadrash;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainGameCanvas;

/** The application: shows the game's canvas. */
public final class ZombieRoadrashMidlet extends MIDlet {
    private static ZombieRoadrashMidlet instance;

    public ZombieRoadrashMidlet() {
        // getInstance returns null until the platform has constructed this object.
        instance = this;
    }

    public static ZombieRoadrashMidlet getInstance() {
        return instance;
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    protected void startApp() {
        getDisplay().setCurrent(MainGameCanvas.getInstance());
    }

    protected void pauseApp() {
    }

    /** Ends the application. */
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
