/*
 * Holds the bytes of the four tracks in memory after loadSounds and plays one at a time through a
 * new Player, closing the previous one first. current remembers the last track asked for even
 * while muted, so unmuting can resume it. Tracks 0 and 3 loop forever; the others play once.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Music: 0 menu, 1 level won, 2 level lost, 3 in game; one mute switch. Without audio the game stays silent. */
public final class SoundManager {
    private static final String[] FILES = { "/menu.wav", "/win.wav", "/lose.wav", "/ingame.wav" };
    private static SoundManager instance;
    private final byte[][] sounds = new byte[FILES.length][];
    private Player player;
    private int current = -1;
    private boolean muted;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public final void loadSounds() {
        for (int i = 0; i < FILES.length; i++) {
            try {
                // A missing or unreadable file leaves its slot null, and play then stays silent
                // for that track.
                sounds[i] = GameCanvas.loadResource(FILES[i]);
            } catch (Throwable t) {
                sounds[i] = null;
            }
        }
    }

    public final synchronized void play(int index) {
        stop();
        current = index;
        // current is set before this check, so a request made while muted is still remembered.
        if (muted || index < 0 || index >= sounds.length || sounds[index] == null) {
            return;
        }
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(sounds[index]), "audio/x-wav");
            player.realize();
            player.setLoopCount(index == 0 || index == 3 ? -1 : 1);
            player.start();
        } catch (Throwable t) {
            // Any failure to create, realize or start the player closes it and plays nothing.
            stop();
        }
    }

    public final synchronized void stop() {
        if (player != null) {
            try {
                player.close();
            } catch (Throwable t) {
            }
            player = null;
        }
    }

    /** Switches the sound off or on again; on again resumes the last music. */
    public final synchronized void toggle() {
        muted = !muted;
        if (muted) {
            stop();
        } else {
            play(current);
        }
    }

    public final boolean isMuted() {
        return muted;
    }
}
