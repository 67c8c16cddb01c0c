/*
 * Builds and draws a chain of PathSegments along a PathLine, typically aimed at the target's
 * centre, and deals a fixed 40 damage to the target each time build runs. paint draws the segments
 * and a marker at the path's end, but only after build has produced segments. isDone reports when
 * the target has been killed.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PathPlanner {

    private static int damage = 40;
    private Animation marker;
    private DamageableEntity target;
    private PathLine path;
    private Vector segments;
    private static int spacing = 10;
    private static int jitter = 6;

    static int getJitter() {
        return jitter;
    }

    public PathPlanner(DamageableEntity target, Animation marker) {
        this.path = new PathLine();
        this.segments = new Vector();

        // Both statics are rescaled by screen height on each construction, so every instance uses
        // the values set by the latest one.
        jitter = GameConfig.scaleByHeight(6);
        spacing = GameConfig.scaleByHeight(10);

        this.target = target;
        this.marker = marker;
        this.marker.reset();
    }

    public final void setPath(int fromX, int fromY, int toX, int toY) {
        this.path.set(fromX, fromY, toX, toY);
    }

    public final void setPosition(int x, int y) {
        int targetX = this.target.getCenterX();
        int targetY = this.target.getCenterY();
        this.path.set(x, y, targetX, targetY);
    }

    public final void paint(Graphics g) {
        if (!this.segments.isEmpty()) {
            for (int i = this.segments.size() - 1; i >= 0; i--) {
                PathSegment segment = (PathSegment) this.segments.elementAt(i);
                segment.paint(g);
            }
            this.marker.drawAndAdvance(g, this.path.getEndX(), this.path.getEndY(), true);
        }
    }

    public final void build() {
        if (!this.segments.isEmpty()) {
            this.segments.removeAllElements();
        }
        // -1 marks "no start yet", so the first loop pass takes the path's current point; each
        // later segment starts where the previous one ended.
        int fromX = -1;
        int fromY = -1;
        while (!this.path.isFinished()) {
            if (fromX == -1 && fromY == -1) {
                fromX = this.path.getX();
                fromY = this.path.getY();
            }
            // Each step is a random length between spacing / 2 and spacing, for example 5 to 10
            // with spacing 10, which gives segments uneven lengths.
            this.path.step(Collision.random(spacing >> 1, spacing));
            PathSegment tail = new PathSegment(this, fromX, fromY, this.path.getX(), this.path.getY());
            this.segments.addElement(tail);
            fromX = tail.getEndX();
            fromY = tail.getEndY();
        }
        target.takeDamage(damage);
    }

    public final boolean isDone() {
        return this.target.isKilled();
    }
}
