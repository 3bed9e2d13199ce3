/*
 * Tests how focus starts interpolators as Binding entries in EventThread.listeners, how the
 * running EventThread animates them and repaints their area, how an idle frame stops being ticked
 * until a key arrives, and how ListenerArray keeps its entries packed. The listener list is shared
 * with the host's live EventThread, so the tests that make bindings remove them in finally blocks.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class EventsTest {

    /**
     * The attribute key every interpolator in these tests animates.
     */
    static final int K = Attributes.TEXT_OFFSET;

    /** One item as content; records the areas the EventThread repaints. */
    static class AreaFrame extends Frame {
        final Item2 item = new Item2("Events");
        final Vector areas = new Vector();

        protected ItemGroup createContent() {
            ItemGroup g = new ItemGroup();
            g.add(item);
            return g;
        }

        /**
         * Each repaint request is logged as "x,y,w,h" before normal painting, so a test can look
         * for one exact area.
         */
        public void paint(int x, int y, int w, int h) {
            areas.addElement(x + "," + y + "," + w + "," + h);
            super.paint(x, y, w, h);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    private static Item2 item(Interpolator ip) {
        Item2 item = new Item2("i");
        item.setAttributes(new Attributes());
        item.getAttributes().setInterpolators(new Interpolator[] {ip});
        return item;
    }

    private static Vector bindings(Component2 owner) {
        Vector v = new Vector();
        Object[] e = EventThread.listeners.entries;
        // Scanning stops at the first null, which relies on the array staying packed, as the last
        // test checks.
        for (int i = 0; i < e.length && e[i] != null; i++) {
            if (e[i] instanceof Binding && ((Binding) e[i]).owner == owner) {
                v.addElement(e[i]);
            }
        }
        return v;
    }

    private static void clear(Component2 owner) {
        Vector v = bindings(owner);
        for (int i = 0; i < v.size(); i++) {
            EventThread.listeners.remove(v.elementAt(i));
        }
    }

    @Test
    public void focusRegistersOneBindingAndRefocusFinishesIt() {
        // the long delay keeps the live EventThread from changing anything
        Item2 item = item(new Interpolator("focus", K, 10, 20, 100000L, 100L, 0));
        Attributes a = item.getAttributes();
        try {
            // With the 100000 ms delay, the first focus only registers a binding and leaves the
            // attribute unset.
            item.focus(null, 0);
            Vector first = bindings(item);
            assertEquals(1, first.size());
            assertNull(a.get(K));
            // A second focus ends the pending binding at once, writing its end value 20, and
            // registers a fresh one.
            item.focus(null, 0);
            Vector second = bindings(item);
            assertEquals(1, second.size());
            assertNotSame(first.elementAt(0), second.elementAt(0));
            assertEquals(new Integer(20), a.get(K));
        } finally {
            clear(item);
        }
    }

    @Test
    public void zeroDelayAndPeriodAppliesStartAndOneShotClearsName() {
        Item2 item = item(new Interpolator("focus", K, 5, 9, 0L, 0L, -2));
        Attributes a = item.getAttributes();
        try {
            // A delay and period of 0 apply the start value 5 at once and leave no binding behind.
            item.focus(null, 0);
            assertEquals(new Integer(5), a.get(K));
            assertEquals(0, bindings(item).size());
            a.set(K, new Integer(7));
            // The hand-set 7 survives this focus, so the interpolator does not run again on
            // "focus".
            item.focus(null, 0);
            assertEquals(new Integer(7), a.get(K));
        } finally {
            clear(item);
        }
    }

    @Test
    public void liveThreadAnimatesAndRepaintsExactItemArea() throws Exception {
        AreaFrame f = new AreaFrame();
        ScreenCanvas.instance.showScreen(f);
        Host.settle();
        Item2 item = f.item;
        Attributes a = new Attributes();
        a.setInterpolators(new Interpolator[] {new Interpolator("focus", K, 12, 0, 50L, 200L, 0)});
        try {
            f.areas.removeAllElements();
            item.focus(a, 0);
            // Polls for up to 300 × 10 ms, about 3 s, for the 50 ms delay plus the 200 ms run to
            // finish.
            for (int i = 0; i < 300 && bindings(item).size() > 0; i++) {
                Thread.sleep(10);
            }
            assertEquals(0, bindings(item).size());
            assertEquals(new Integer(0), a.get(K));
            // Bounds' inclusive maxima turned back into a width: exactly the item's area
            String want = item.getAbsoluteX() + "," + item.getAbsoluteY() + "," + item.width + "," + item.height;
            assertTrue(want + " in " + f.areas, f.areas.contains(want));
        } finally {
            clear(item);
        }
    }

    @Test
    public void idleFrameIsNotTickedUntilAKey() throws Exception {
        final int[] ticks = new int[1];
        AreaFrame f = new AreaFrame() {
            public void update(long now, Bounds bounds) {
                ticks[0]++;
            }
        };
        final ScreenCanvas canvas = ScreenCanvas.instance;
        canvas.showScreen(f);
        Host.settle();
        // Marks the frame inactive for 180 s. Within 1.1 s the thread stops ticking it, which the
        // unchanged count over the next 300 ms shows.
        f.lastActive = System.currentTimeMillis() - 180000L;
        Thread.sleep(1100);
        int idle = ticks[0];
        Thread.sleep(300);
        assertEquals(idle, ticks[0]);
        // a thread waiting for a key, as EventThread does after 20 idle seconds
        Thread waiter = new Thread() {
            public void run() {
                synchronized (canvas) {
                    canvas.keyWaiting = true;
                    try {
                        canvas.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        waiter.start();
        // Waits up to 1 s for the waiter to set keyWaiting, so the key is not pressed before the
        // thread waits.
        for (int i = 0; i < 100 && !canvas.keyWaiting; i++) {
            Thread.sleep(10);
        }
        // The key must wake the waiter, clear keyWaiting and restart the ticks within 150 × 20 ms.
        canvas.keyPressed(-2);
        waiter.join(1000);
        assertFalse(waiter.isAlive());
        assertFalse(canvas.keyWaiting);
        for (int i = 0; i < 150 && ticks[0] == idle; i++) {
            Thread.sleep(20);
        }
        assertTrue(ticks[0] > idle);
    }

    @Test
    public void bindingDelayRepeatAndPackedListeners() {
        // The long delay keeps the live EventThread, which updates with the real clock, from
        // reaching either binding's run.
        long d = 100000L;
        Item2 item = item(new Interpolator("x", K, 0, 100, d, 1000L, 1));
        Item2 ever = item(new Interpolator("x", K, 0, 100, d, 1000L, -1));
        long t0 = System.currentTimeMillis();
        Binding b = new Binding(item.getAttributes().getInterpolators()[0], item);
        Binding e = new Binding(ever.getAttributes().getInterpolators()[0], ever);
        // t0 is read before the bindings are made and t after them, so whatever start time they
        // took lies between the two.
        long t = System.currentTimeMillis() + d;
        EventThread.listeners.add(b);
        EventThread.listeners.add(e);
        try {
            Bounds bounds = new Bounds();
            // One millisecond before the delay ends, nothing is written and nothing is marked
            // dirty.
            b.update(t0 + d - 1, bounds);
            assertNull(item.getAttributes().get(K));
            assertFalse(bounds.dirty);
            // repeat 1: the first run ends and restarts at r, the delay again before it
            long r = t + 1000;
            b.update(r, bounds);
            b.update(r + d + 500, bounds);
            // Halfway through the 1000 ms second run: 0 + (100 − 0) × 500 / 1000 = 50.
            assertEquals(new Integer(50), item.getAttributes().get(K));
            assertEquals(1, bindings(item).size());
            b.update(r + d + 1000, bounds);
            // The end of the second run uses up repeat 1, so the binding unregisters.
            assertEquals(0, bindings(item).size());
            for (int i = 0; i < 3; i++, r += d + 1000) {
                e.update(r, bounds);
            }
            // Repeat −1 restarts forever: after three full delay-plus-run cycles it is still
            // registered.
            assertEquals(1, bindings(ever).size());
        } finally {
            clear(item);
            clear(ever);
        }
        Object[] o = new Object[9];
        ListenerArray l = new ListenerArray();
        for (int i = 0; i < 9; i++) {
            l.add(o[i] = new Object());
        }
        // Removing the fourth of nine entries shifts each later entry down one slot and leaves the
        // last slot null.
        l.remove(o[3]);
        assertSame(o[4], l.entries[3]);
        assertSame(o[8], l.entries[7]);
        assertNull(l.entries[8]);
    }
}
