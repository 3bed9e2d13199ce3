package unnamed;

/**
 * The dirty area of one tick. Empty it holds the sentinels EventThread resets it to; the maximum
 * values are inclusive.
 */
public final class Bounds {
    public boolean dirty;
    public int minX = Integer.MAX_VALUE;
    public int minY = Integer.MAX_VALUE;
    public int maxX = Integer.MIN_VALUE;
    public int maxY = Integer.MIN_VALUE;

    /**
     * Only widens the area; it never shrinks it.
     */
    public void include(int x, int y, int width, int height) {
        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        // Inclusive: x 10 with width 5 gives maxX 14.
        maxX = Math.max(maxX, x + width - 1);
        maxY = Math.max(maxY, y + height - 1);
        dirty = true;
    }
}
