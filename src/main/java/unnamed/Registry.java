/*
 * Keeps one process-wide Registry and calls each matching EventSink in registration order.
 */
package unnamed;

import java.util.Vector;

/**
 * Delivers named events to the sinks registered for that name, or for every event (null).
 */
public final class Registry {
    private static Registry instance;

    /**
     * Runs parallel to sinks: entry i names the event that sink i waits for, and null means any
     * event. Duplicates are kept, so a sink registered twice is called twice.
     */
    private final Vector names = new Vector();

    private final Vector sinks = new Vector();

    public static synchronized Registry instance() {
        if (instance == null) instance = new Registry();
        return instance;
    }

    public synchronized void register(String eventName, EventSink sink) {
        names.addElement(eventName);
        sinks.addElement(sink);
    }

    public void fire(String eventName, Object target) {
        for (int i = 0; i < sinks.size(); i++) {
            String name = (String) names.elementAt(i);
            if (name == null || name.equals(eventName)) {
                ((EventSink) sinks.elementAt(i)).onEvent(eventName, target);
            }
        }
    }
}
