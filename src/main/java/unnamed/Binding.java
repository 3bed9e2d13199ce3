package unnamed;

/**
 * Runs one interpolator on one owner's attributes, as a listener of EventThread.
 */
public final class Binding implements Listener {
    final Interpolator interpolator;
    final Component2 owner;
    private long startTime;
    private int runsLeft;
    private Bounds bounds;

    public Binding(Interpolator interpolator, Component2 owner) {
        this.interpolator = interpolator;
        this.owner = owner;
        // The interpolator's repeat count stays as it is; only runsLeft counts down.
        this.runsLeft = interpolator.repeat;
        startTime = System.currentTimeMillis();
    }

    public void update(long now, Bounds bounds) {
        this.bounds = bounds;
        // The time past the delay. It is negative while the delay runs, and then nothing changes.
        long elapsed = now - startTime - interpolator.delay;
        if (elapsed < 0L) return;
        Interpolator i = interpolator;
        Attributes attributes = owner.getAttributes();
        // An owner that gave its attributes back (its focus moved on) has nothing left to animate.
        if (attributes == null) {
            fire(true, now);
            return;
        }
        attributes.set(i.id, new Integer(Interpolator.interpolate(i.start, i.end, elapsed, i.period, 0)));
        include(bounds);
        // -1 restarts for ever and n > 0 restarts n more times. 0 and -2 end the run here.
        if (elapsed >= i.period) {
            if (runsLeft == -1 || runsLeft > 0) {
                if (runsLeft > 0) runsLeft--;
                // The next run starts again from the start value at this tick.
                startTime = now;
            } else {
                fire(false, now);
            }
        }
    }

    /** Finishes now: the end value set, removed from the listeners, its area to be repainted. */
    public void fire(boolean cancelled, long now) {
        Attributes attributes = owner.getAttributes();
        if (attributes != null) interpolator.setEnd(attributes);
        if (EventThread.listeners != null) EventThread.listeners.remove(this);
        // bounds is null only when it is fired before any update.
        if (bounds != null) include(bounds);
    }

    private void include(Bounds bounds) {
        if (owner instanceof Item2) {
            Item2 item = (Item2) owner;
            bounds.include(item.getAbsoluteX(), item.getAbsoluteY(), item.width, item.height);
        } else {
            bounds.include(0, 0, ScreenCanvas.screenWidth(), ScreenCanvas.screenHeight());
        }
    }
}
