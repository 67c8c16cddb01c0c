package unnamed;

/** Scratch point shared by the shapes while drawing. */
public final class Point {
    public int x, y;

    /**
     * Any drawing may overwrite the shared point, so read it right after setting it.
     */
    public final void set(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
