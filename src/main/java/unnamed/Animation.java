/*
 * Holds a list of layer sets decoded from a stream and plays them as numbered frames. reset walks
 * every sprite group of every layer and takes the largest group id as the frame count. The draw
 * methods paint every layer at a frame index, and advance then steps the index: it wraps to zero
 * when looping, or stays at the frame count, which is what isFinished tests. readFrom does not
 * compute the frame count, so reset (or copy, which calls it) must run before playback.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Animation implements Playable {
    private Vector layers = new Vector();
    private int index;
    private int frameCount;
    private Control owner;

    /**
     * Each layer set is duplicated through its own copy, while the owner is shared by reference.
     * reset runs last so the copy starts at frame 0 with a frame count computed from the copied
     * layers.
     */
    public final Animation copy() {
        Animation result = new Animation();
        for (int i = 0; i < layers.size(); i++) {
            result.layers.addElement(((LayerSet) layers.elementAt(i)).copy());
        }
        result.reset();
        result.owner = owner;
        return result;
    }

    public final boolean isFinished() {
        if (index >= frameCount) {
            return true;
        }
        return false;
    }

    /**
     * Paints the given frame instead of the current index and leaves the index untouched, so it
     * can show any frame without affecting playback.
     */
    public final void drawLayers(Graphics graphics, int x, int y, int rotation, int w, int h, int d, int frame) {
        for (int i = 0; i < layers.size(); i++) {
            ((LayerSet) layers.elementAt(i)).paintRegion(graphics, x, y, frame, true, rotation, 0, 0, 0, this);
        }
    }

    public final int getFrameCount() {
        return frameCount;
    }

    public final void drawAndAdvance(Graphics graphics, int x, int y, boolean loop) {
        for (int i = 0; i < layers.size(); i++) {
            ((LayerSet) layers.elementAt(i)).paint(graphics, x, y, index, true, this);
        }
        advance(loop);
    }

    /**
     * Example with frameCount 3: frames 0, 1 and 2 are painted, then the index reaches 3; looping
     * sends it back to 0, otherwise it stays at 3 and isFinished returns true.
     */
    private void advance(boolean loop) {
        index++;
        if (index >= frameCount) {
            if (loop) {
                index = 0;
                return;
            }
            index = frameCount;
        }
    }

    public final void drawAndAdvanceOnce(Graphics graphics, int x, int y, boolean loop, int rotation, int w, int h, int d) {
        for (int i = 0; i < layers.size(); i++) {
            ((LayerSet) layers.elementAt(i)).paintRegion(graphics, x, y, index, true, rotation, 0, 0, 0, this);
        }
        // The frame is painted every call, but the index only steps while the game state is 3, so
        // in other states the same frame is shown again.
        if (MainGameCanvas.getInstance().getGameState() == 3) {
            advance(loop);
        }
    }

    /**
     * The frame count is the highest group id, not the number of groups; with no layers, or no id
     * above 0, it stays 0 and isFinished is true at once.
     */
    public final void reset() {
        index = 0;
        int max = 0;
        for (int i = 0; i < layers.size(); i++) {
            Vector spriteGroups = ((LayerSet) layers.elementAt(i)).getGroups();
            for (int j = 0; j < spriteGroups.size(); j++) {
                SpriteGroup group;
                if ((group = (SpriteGroup) spriteGroups.elementAt(j)).getId() > max) {
                    max = group.getId();
                }
            }
        }
        frameCount = max;
    }

    public final Vector getLayers() {
        return layers;
    }

    /**
     * Replaces the whole layer list and closes the stream; the frame count keeps its old value
     * until reset runs.
     */
    public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
		layers = (Vector) Deserializer.read(stream, ObjectFactory.getInstance());
		stream.close();
        return null;
    }
}
