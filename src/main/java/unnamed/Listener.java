package unnamed;

/**
 * Callback for menu change events. Implementations switch on the event type and the source widget
 * id.
 */
public interface Listener {
    /**
     * Performed when the event occurs.
     * @param event event
     */
    void onEvent(ChangeEvent event);
}
