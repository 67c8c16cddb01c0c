/*
 * Posts scores to a local score server started as a python3 process, then drives HighScoreScreen
 * to fetch the ranking, submit a name through its TextBox and mark the player's own row. Each test
 * starts a new server, reads its port from the first line it prints, and points the JVM's HTTP
 * proxy properties at it so that the screen's requests reach it. After each test the properties
 * are cleared and the process is ended. Screen progress is read from private fields by reflection,
 * polling until the expected row appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.appon.zombieroadrash.ZombieRoadrashMidlet;

// The online leaderboard through the real HighScoreScreen, against the score-server stand-in
// (stubs/scoreserver), reached as the game reaches it: through the JVM's HTTP proxy setting.
public class HighScoreTest {
    private Process server;
    private String port;

    @Before
    public void startStandIn() throws Exception {
        // The server's error output is passed to the test's own, so its failures show up in the
        // test log.
        server = new ProcessBuilder("python3", new File("stubs/scoreserver/scoreserver.py").getPath(), "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // This blocks until the server prints its first line, which must announce the port it
        // listens on.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue("stand-in did not start: " + line, line != null && line.startsWith("listening on "));
        System.setProperty("http.proxyHost", "127.0.0.1");
        port = line.substring("listening on ".length());
        System.setProperty("http.proxyPort", port);
    }

    @After
    public void stopStandIn() {
        // Cleared so that later tests in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.destroy();
    }

    @Test
    public void postedScoreIsInTheNextRanking() throws Exception {
        MainGameCanvas canvas = Emulator.start();
        Display display = ZombieRoadrashMidlet.getInstance().getDisplay();
        Font3 font = new Font3(Font.getFont(0, 0, 0));
        // One device-font Font3 serves in all three font positions.
        HighScoreScreen screen = new HighScoreScreen(canvas, display, 240, 320, font, font, font,
                GameConfig.pauseArrowImage, "dragondefense");

        // the stand-in starts empty: other players post the first scores
        post("Rosa", 300);
        post("Zed", 500);
        post("Max", 100);
        // Starts the ranking request, which runs while waitForRows polls.
        screen.start();
        Vector rows = waitForRows(screen, "Zed");
        // Rows are expected in descending score order.
        assertEquals(3, rows.size());
        String[] names = {"Zed", "Rosa", "Max"};
        int[] scores = {500, 300, 100};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((Tag) rows.elementAt(i)).name);
            assertEquals(scores[i], ((Tag) rows.elementAt(i)).score);
        }

        // Submit (right half of the bottom line) asks for the name in a TextBox
        screen.pointerPressed(239, 319);
        // Waits up to 50 × 100 ms = 5 s for the name prompt to become current.
        for (int i = 0; i < 50 && !(display.getCurrent() instanceof TextBox); i++) Thread.sleep(100);
        TextBox box = (TextBox) display.getCurrent();
        box.setString("Tester");
        // The Submit command found on the box is passed straight to the screen, as a soft-key
        // press would pass it.
        screen.commandAction(command(box, "Submit"), box);

        rows = waitForRows(screen, "Tester");
        // The test expects the new row last in the ranking.
        Tag posted = (Tag) rows.elementAt(rows.size() - 1);
        assertEquals("Tester", posted.name);
        assertEquals(((Integer) field(screen, "userId")).longValue(), posted.userId);
        screen.paint(Image.createImage(240, 320).getGraphics());
        // paint fills ownRowScore, and a negative value means no row was marked as the player's.
        assertTrue("own row not highlighted", ((Integer) field(screen, "ownRowScore")).intValue() >= 0);
    }

    // a postscore request straight to the stand-in, as another player's game sends it
    private void post(String name, int score) throws Exception {
        URL url = new URL("http://127.0.0.1:" + port + "/PostScore.aspx?type=postscore&UserId=&UserName=" + name
                + "&Score=" + score + "&Additional=null&GameKey=dragondefense");
        // NO_PROXY sends this request straight to the server's port, bypassing the proxy
        // properties that the screen's requests use.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        assertEquals(200, connection.getResponseCode());
        // Closing the stream finishes reading the reply before the next post.
        connection.getInputStream().close();
    }

    // waits until the screen shows a ranking with a row named name
    private static Vector waitForRows(HighScoreScreen screen, String name) throws Exception {
        // Polls up to 100 times, 100 ms apart, for a total of 10 s.
        for (int i = 0; i < 100; i++) {
            Vector rows = (Vector) field(screen, "rows");
            // Rows are checked only once state reads 2, the state in which the screen shows a
            // ranking.
            if (((Integer) field(screen, "state")).intValue() == 2) {
                for (int r = 0; r < rows.size(); r++) {
                    if (name.equals(((Tag) rows.elementAt(r)).name)) return rows;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no row " + name + ", screen state " + field(screen, "state"));
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // the command with this label on a screen, as the device's soft-key menu lists it
    private static Command command(Displayable d, String label) throws Exception {
        // getCommands is not public on Displayable, so it is looked up and called through
        // reflection.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            if (label.equals(((Command) commands.elementAt(i)).getLabel())) return (Command) commands.elementAt(i);
        }
        throw new AssertionError("no command " + label);
    }
}
