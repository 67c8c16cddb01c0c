package unnamed;

/** Receives a screen's soft keys: 0 = left, 1 = right. */
public interface Listener2 {
    /**
     * Called with 0 for the left soft key, 1 for the right.
     */
    void onSoftKey(int softKey);
}
