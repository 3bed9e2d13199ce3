package unnamed;

/**
 * Background thread that drives animated transitions on screen.
 *
 * While the current {@link Frame} has been active within the last 180 seconds, it ticks the
 * frame and every {@link Listener} about every 50ms with {@code update(now, bounds)}. The
 * affected area is collected in a {@link Bounds} struct, which is painted on the frame and
 * flushed via {@code serviceRepaints()}. Otherwise it polls once per second.
 */
public final class EventThread extends Thread implements EventSink {

    /** Pending/active {@link Binding} listeners. {@code null} until the first {@code onEvent}. */
    static ListenerArray listeners;

    public EventThread() {
        // Registers this thread as an event sink, so onEvent can be called from other threads
        // while run is looping.
        Registry.instance().register(null, this);
    }

    /**
     * The update loop. Each active iteration ticks the frame and listeners, repaints the dirty
     * area and sleeps for the rest of the 50ms tick (at least 10ms). When idle it sleeps 1000ms,
     * and after 20 idle iterations waits on the screen canvas monitor.
     */
    public final void run() {
        // Holds the sleep length for the next iteration: 50 at the start, the remainder of the
        // tick when active, and 1000 when idle. Integer.MIN_VALUE marks a tick that overran.
        long sleepTime = 50L;
        Bounds bounds = new Bounds();
        int idleCount = 0;
        while (true) {
            try {
                Frame frame = TaskQueue.current;
                if (frame != null) {
                    long now = System.currentTimeMillis();
                    long idled = now - frame.lastActive;
                    if (idled < 180000L) {
                        // Tick the current frame
                        frame.update(now, bounds);
                        // Tick every registered listener
                        if (listeners != null) {
                            Object[] list = listeners.entries;
                            for (int i = 0; i < list.length; i++) {
                                Listener listener = (Listener) list[i];
                                // A null entry ends the list, so entries must stay packed from
                                // index 0.
                                if (listener == null) break;
                                listener.update(now, bounds);
                            }
                        }
                        // If anything painted into the dirty rect, flush it
                        if (bounds.dirty) {
                            // An axis that was never widened still holds its sentinels, and falls
                            // back to origin 0 and size 1.
                            int x = bounds.minX == Integer.MAX_VALUE ? 0 : bounds.minX;
                            int y = bounds.minY == Integer.MAX_VALUE ? 0 : bounds.minY;
                            int width = bounds.maxX == Integer.MIN_VALUE ? 0 : bounds.maxX - bounds.minX;
                            // The max values are inclusive, so minX 10 and maxX 19 give a width of
                            // 10.
                            width++;
                            int height = bounds.maxY == Integer.MIN_VALUE ? 0 : bounds.maxY - bounds.minY;
                            height++;
                            frame.paint(x, y, width, height);
                            // The bounds are reset to empty sentinels so the next tick's updates
                            // can only widen them.
                            bounds.minX = Integer.MAX_VALUE;
                            bounds.minY = Integer.MAX_VALUE;
                            bounds.maxX = Integer.MIN_VALUE;
                            bounds.maxY = Integer.MIN_VALUE;
                            bounds.dirty = false;
                            ScreenCanvas.instance.serviceRepaints();
                        }
                        // Sleep for the rest of the 50ms tick
                        long busyTime = System.currentTimeMillis() - now;
                        // Even an overrunning tick sleeps 10ms so the thread still gives up the
                        // CPU.
                        if (busyTime >= 50L) sleepTime = Integer.MIN_VALUE;
                        else                 sleepTime = 50L - busyTime;
                    } else {
                        // Idle for 180 seconds or more. Drop the polling rate down to once per second.
                        if (sleepTime != 1000L) {
                            sleepTime = 1000L;
                            idleCount = 0;
                        } else {
                            idleCount++;
                            if (idleCount > 20) {
                                idleCount = 0;
                                ScreenCanvas canvas = ScreenCanvas.instance;
                                if (canvas != null) {
                                    // After more than 20 idle passes, roughly 20 seconds, the
                                    // thread blocks until something calls notify on the canvas.
                                    // keyWaiting is set while holding the lock so the notifier can
                                    // tell a waiter is present.
                                    synchronized (canvas) {
                                        canvas.keyWaiting = true;
                                        canvas.wait();
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    sleepTime = 1000L;
                    Thread.sleep(1000L);
                    continue;
                }
                if (sleepTime == Integer.MIN_VALUE) Thread.sleep(10L);
                else Thread.sleep(sleepTime);
            } catch (InterruptedException ex) {
                // swallow
            } catch (Exception ex) {
                // swallow
            }
        }
    }

    /**
     * Receive an "event" targeted at a {@link Component2}. For each {@link Interpolator} in the
     * component's {@link Attributes} whose name matches {@code eventName}: if its delay is 0,
     * apply it at once (start state if its period is 0, else end state); strip the name if its
     * repeat is {@code -2}; and register a new {@link Binding} listener unless both its period
     * and delay are 0.
     *
     * Any existing binding for the same component + interpolator id is completed via
     * {@link Binding#fire(boolean, long)} first.
     */
    public final void onEvent(String eventName, Object target) {
        if (target instanceof Component2) {
            Component2 component = (Component2) target;
            Attributes attrs = component.getAttributes();
            Interpolator[] interps = attrs != null ? attrs.getInterpolators() : null;
            if (interps != null) {
                for (int i = 0; i < interps.length; i++) {
                    Interpolator interp = interps[i];
                    if (interp.name.equals(eventName)) {
                        // A zero delay applies the interpolator at once, using the start state
                        // when the period is also 0 and the end state otherwise.
                        if (interp.delay == 0L) {
                            if (interp.period == 0L) interp.setStart(attrs);
                            else                     interp.setEnd(attrs);
                        }
                        // A repeat of -2 means one shot: clearing the name stops later events from
                        // matching it.
                        if (interp.repeat == -2) interp.name = "";
                        if (listeners == null) listeners = new ListenerArray();
                        Object[] list = listeners.entries;
                        int i1 = 0;
                        Object obj = null;
                        // Any binding already running for this component and interpolator id is
                        // finished first, so two bindings never animate the same property at the
                        // same time.
                        while (i1 < list.length && (obj = list[i1]) != null) {
                            if (obj instanceof Binding) {
                                Binding running = (Binding) obj;
                                if (running.owner == component
                                    && running.interpolator.id == interp.id) {
                                    running.fire(true, 0L);
                                }
                            }
                            i1++;
                        }
                        Binding binding = new Binding(interp, component);
                        // A binding with no period and no delay has already been applied above, so
                        // it is not registered.
                        if (interp.period != 0L || interp.delay != 0L) {
                            listeners.add(binding);
                        }
                    }
                }
            }
        }
    }
}
