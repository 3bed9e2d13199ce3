package unnamed;

/**
 * Moves the attribute under id from a start to an end value when the named event fires.
 */
public final class Interpolator {
    /** The event that starts it. */
    public String name;
    /** The attribute key it animates. */
    public int id;
    public long delay;
    public long period;
    /** -2 one shot, -1 for ever, n >= 0 that many more runs. */
    public int repeat;
    public int start;
    public int end;

    public Interpolator(String name, int id, int start, int end, long delay, long period, int repeat) {
        this.name = name;
        this.id = id;
        this.start = start;
        this.end = end;
        this.delay = delay;
        this.period = period;
        this.repeat = repeat;
    }

    public void setStart(Attributes attributes) {
        attributes.set(id, new Integer(start));
    }

    public void setEnd(Attributes attributes) {
        attributes.set(id, new Integer(end));
    }

    /** The value at time t of duration; mode 5 eases out, any other mode is linear. */
    public static int interpolate(int start, int end, long t, long duration, int mode) {
        // Outside 0 to duration the value is held at start or end.
        if (t <= 0L) return start;
        if (t >= duration) return end;
        if (mode == 5) {
            // Eases out: 0 to 100 over 10 at t 5 gives 100 * 5 * 15 / 100 = 75. The product is
            // computed in long.
            return start + (int) ((end - start) * t * (2 * duration - t) / (duration * duration));
        }
        // Linear: the same numbers give 50.
        return start + (int) ((end - start) * t / duration);
    }
}
