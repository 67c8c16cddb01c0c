package unnamed;

/** A point on the player's car (wheels, blades, hook). */
public final class CarPoint {
    private int x, y;

    public CarPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }
}
