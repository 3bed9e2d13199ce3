package unnamed;

/**
 * The listeners EventThread ticks, packed from index 0; a null follows the last one.
 */
public final class ListenerArray {
    public Object[] entries = new Object[8];

    public synchronized void add(Object listener) {
        int count = 0;
        while (count < entries.length && entries[count] != null) count++;
        if (count == entries.length) {
            // A full array doubles: 8, 16, 32 and so on.
            Object[] grown = new Object[count * 2];
            System.arraycopy(entries, 0, grown, 0, count);
            entries = grown;
        }
        entries[count] = listener;
    }

    /** Removes the listener and shifts the rest down, so the array stays packed. */
    public synchronized void remove(Object listener) {
        for (int i = 0; i < entries.length && entries[i] != null; i++) {
            if (entries[i] == listener) {
                // Shifts the tail down one and clears the last slot. Only the first match goes, so
                // a listener added twice needs two removes.
                System.arraycopy(entries, i + 1, entries, i, entries.length - i - 1);
                entries[entries.length - 1] = null;
                return;
            }
        }
    }
}
