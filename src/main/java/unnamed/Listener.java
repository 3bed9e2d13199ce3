package unnamed;

/**
 * Ticked by EventThread; it widens the bounds over what it changed on screen.
 */
public interface Listener {
    /**
     * now is in milliseconds; bounds collects the area this tick changed.
     */
    void update(long now, Bounds bounds);
}
