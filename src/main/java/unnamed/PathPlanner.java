package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PathPlanner {

    private static int delay = 40;
    private Animation marker;
    private DamageableEntity world;
    private PathLine pathFinder;
    private Vector sprites;
    private static int spacing = 10;
    private static int cellSize = 6;

    static int getCellSize() {
        return cellSize;
    }

    public PathPlanner(DamageableEntity world, Animation marker) {
        this.pathFinder = new PathLine();
        this.sprites = new Vector();

        cellSize = GameConfig.scaleByHeight(6);
        spacing = GameConfig.scaleByHeight(10);

        this.world = world;
        this.marker = marker;
        this.marker.reset();
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.pathFinder.set(x, y, width, height);
    }

    public final void setPosition(int x, int y) {
        int targetX = this.world.getCenterX();
        int targetY = this.world.getCenterY();
        this.pathFinder.set(x, y, targetX, targetY);
    }

    public final void paint(Graphics g) {
        if (!this.sprites.isEmpty()) {
            for (int i = this.sprites.size() - 1; i >= 0; i--) {
                PathSegment currentSprite = (PathSegment) this.sprites.elementAt(i);
                currentSprite.paint(g);
            }
            this.marker.drawAndAdvance(g, this.pathFinder.getEndX(), this.pathFinder.getEndY(), true);
        }
    }

    public final void build() {
        if (!this.sprites.isEmpty()) {
            this.sprites.removeAllElements();
        }
        int n = -1;
        int n2 = -1;
        while (!this.pathFinder.isFinished()) {
            if (n == -1 && n2 == -1) {
                n = this.pathFinder.getX();
                n2 = this.pathFinder.getY();
            }
            this.pathFinder.step(Collision.random(spacing >> 1, spacing));
            PathSegment tail = new PathSegment(this, n, n2, this.pathFinder.getX(), this.pathFinder.getY());
            this.sprites.addElement(tail);
            n = tail.getEndX();
            n2 = tail.getEndY();
        }
        world.takeDamage(delay);
    }

    public final boolean isDone() {
        return this.world.isKilled();
    }
}
