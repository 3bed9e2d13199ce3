package unnamed;

/**
 * Receives the events that Registry fires.
 */
public interface EventSink {
    /**
     * "focus" is one such name, fired by Item2.focus with the item as target.
     */
    void onEvent(String eventName, Object target);
}
