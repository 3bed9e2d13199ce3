/*
 * Checks ScreenCanvas screen changes. It covers which TransitionScreen runs forward and backward
 * and what it paints, how a show cuts a running transition short under a dialog, where soft-key
 * commands go, how screen size is read and changed, and how the canvas works with the LCDUI
 * Display. Painting is observed by drawing the current screen into a private probe Graphics; only
 * paints on the probe append frame names to LOG.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ScreenTest implements CommandHandler {

    /**
     * Frames append here only when painted on probe, so the canvas's own repaints never reach the
     * log.
     */
    static final StringBuffer LOG = new StringBuffer();
    static Graphics probe;
    ActionCommand handled;
    Displayable2 handledOn;

    /**
     * Records the last command and the screen it came from, for the soft-key test.
     */
    public void handle(ActionCommand command, Displayable2 screen) {
        handled = command;
        handledOn = screen;
    }

    /**
     * A frame with a name, `commands` screen commands named name0, name1 and so on, and a count of
     * onHide calls.
     */
    static class F extends Frame {
        final String name;
        int hides;

        F(String name, int commands) {
            this.name = name;
            for (int i = 0; i < commands; i++) {
                addCommand(new ActionCommand(name + i, Command.SCREEN, 1));
            }
        }

        protected ItemGroup createContent() {
            ItemGroup g = new ItemGroup();
            g.add(new Item2(name));
            return g;
        }

        public void onHide() {
            hides++;
        }

        public void paint(Graphics g) {
            super.paint(g);
            if (g == probe) {
                LOG.append(name);
            }
        }
    }

    static class D extends DialogFrame {
        int hides;

        protected ItemGroup createContent() {
            return new ItemGroup();
        }

        public void onHide() {
            hides++;
        }

        public void paint(Graphics g) {
            super.paint(g);
            if (g == probe) {
                LOG.append('d');
            }
        }
    }

    /**
     * A plain LCDUI Form passed to the canvas as a screen, to check that it is handed to the
     * Display.
     */
    static class FormScreen extends Form implements Displayable2 {
        FormScreen() {
            super("form");
        }

        public void sizeChanged(int w, int h) {
        }
    }

    static ScreenCanvas show(Displayable2 s) throws Exception {
        Host.start().showScreen(s);
        return Host.settle();
    }

    /** The names of the frames painted by the current screen, bottom first. */
    static String painted() {
        // The probe is made once, at the test screen's 176 × 220.
        if (probe == null) {
            probe = Image.createImage(176, 220).getGraphics();
        }
        LOG.setLength(0);
        ((Component) ScreenCanvas.instance.getCurrentScreen()).paint(probe);
        return LOG.toString();
    }

    @Test
    public void transitionsForwardAndBackward() throws Exception {
        F a = new F("a", 0);
        F b = new F("b", 0);
        ScreenCanvas canvas = show(a);
        // forward: the new frame's own transition, the new frame slides in on top
        canvas.showScreen(b);
        TransitionScreen t = (TransitionScreen) canvas.getCurrentScreen();
        // The transition is the one stored under 62 in the incoming frame's attributes; a is the
        // host it leaves.
        assertSame(b.attributes.get(62), t);
        assertSame(a, t.host);
        // "ab" means a was painted first and b over it.
        assertEquals("ab", painted());
        Host.settle();
        assertSame(b, canvas.getCurrentScreen());
        assertSame(b, TaskQueue.current);
        assertTrue(a.hides > 0);
        // backward after BACK: the old frame's transition, the old frame on top
        b.handleCommand(new ActionCommand("Back", Command.BACK, 1));
        canvas.showScreen(a);
        t = (TransitionScreen) canvas.getCurrentScreen();
        // Going back still uses b's transition, with b now the host on top, so the order stays
        // "ab".
        assertSame(b.attributes.get(62), t);
        assertSame(b, t.host);
        assertEquals("ab", painted());
        Host.settle();
        assertSame(a, canvas.getCurrentScreen());
        assertSame(a, TaskQueue.current);
        assertTrue(b.hides > 0);
    }

    @Test
    public void dialogOverCutShortTransition() throws Exception {
        F a = new F("a", 0);
        F b = new F("b", 0);
        D d = new D();
        ScreenCanvas canvas = show(a);
        canvas.showScreen(b);
        TransitionScreen t = (TransitionScreen) canvas.getCurrentScreen();
        // a show during a transition ends it at once; the dialog lies over its target
        canvas.showScreen(d);
        // The running transition is finished and its old screen hidden. The dialog's parent is b,
        // the frame the transition was going to.
        assertTrue(t.transitionDone);
        assertTrue(a.hides > 0);
        assertSame(b, d.parent);
        assertSame(d, canvas.getCurrentScreen());
        assertSame(d, TaskQueue.current);
        // 350 ms outlasts the 300 ms transition, so no leftover transition replaces the dialog.
        Thread.sleep(350);
        assertSame(d, canvas.getCurrentScreen());
        // closing plays the dialog's transition backwards, the dialog on top
        d.close();
        assertSame(d.attributes.get(62), canvas.getCurrentScreen());
        // Going backward, the dialog is the host and is painted last, on top.
        assertTrue(painted().endsWith("d"));
        assertSame(b, Host.settle().getCurrentScreen());
        show(a);
        show(d);
        assertSame("parent kept from the first show", b, d.parent);
    }

    @Test
    public void softKeysReachHandlerOrFrame() throws Exception {
        F f = new F("f", 1);
        F g = new F("g", 2);
        ScreenCanvas canvas = show(f);
        canvas.setCommandHandler(this);
        // f has one command, so the right soft key −7 finds none; −6 sends f0 to the handler
        // rather than to the frame.
        canvas.keyPressed(-7);
        assertNull("no second command", handled);
        canvas.keyPressed(-6);
        assertEquals("f0", handled.getLabel());
        assertSame(f, handledOn);
        assertNull(f.command);
        // a show drops the handler: the frame gets its command
        handled = null;
        show(g);
        // −7 reaches the second command, g1.
        canvas.keyPressed(-7);
        assertNull(handled);
        assertEquals("g1", g.command.getLabel());
    }

    @Test
    public void screenSize() throws Exception {
        ScreenCanvas canvas = Host.start();
        // With no canvas, the sizes come from full-screen probe canvases; the finally puts the
        // canvas back for later tests.
        ScreenCanvas.instance = null;
        try {
            assertEquals(176, ScreenCanvas.screenWidth());
            assertEquals(220, ScreenCanvas.screenHeight());
        } finally {
            ScreenCanvas.instance = canvas;
        }
        assertEquals(176, ScreenCanvas.screenWidth());
        assertEquals(220, ScreenCanvas.screenHeight());
        F f = new F("f", 1);
        show(f);
        try {
            // After a resize the frame takes the new size, part of its height is not visible
            // content, and screenHeight follows the canvas. The finally restores 176 × 220.
            canvas.sizeChanged(120, 100);
            assertEquals(120, f.width);
            assertEquals(100, f.height);
            assertTrue(f.visibleHeight < 100);
            assertEquals(100, ScreenCanvas.screenHeight());
        } finally {
            canvas.sizeChanged(176, 220);
        }
    }

    @Test
    public void displayAdapter() throws Exception {
        ScreenCanvas canvas = Host.start();
        DisplayHandle handle = (DisplayHandle) canvas.navigator;
        Display display = handle.display;
        int bg = display.getColor(Display.COLOR_BACKGROUND);
        // The Display returns a real colour, not the index constant, and IndexRef with true
        // resolves the index the same way.
        assertTrue(bg != Display.COLOR_BACKGROUND);
        assertEquals(bg, new IndexRef(Display.COLOR_BACKGROUND, true).getValue());
        assertEquals(display.numColors(), canvas.getColorCount());
        final Thread[] ran = new Thread[1];
        // The runnable must run, and on a thread other than the test's.
        handle.runLater(new Runnable() {
            public void run() {
                ran[0] = Thread.currentThread();
            }
        });
        FormScreen form = new FormScreen();
        show(form);
        assertSame(form, canvas.getCurrentScreen());
        // A Form reaches the Display itself, and the loop waits up to 2 s for that.
        for (int i = 0; i < 100 && display.getCurrent() != form; i++) {
            Thread.sleep(20);
        }
        assertSame(form, display.getCurrent());
        F f = new F("f", 0);
        canvas.showScreen(f);
        // Showing a frame afterwards must bring the canvas back onto the display.
        for (int i = 0; i < 100 && (!canvas.isShown() || ran[0] == null); i++) {
            Thread.sleep(20);
        }
        assertTrue(canvas.isShown());
        assertNotNull(ran[0]);
        assertNotSame(Thread.currentThread(), ran[0]);
        assertSame(f, canvas.getCurrentScreen());
        assertSame(f, TaskQueue.current);

        // a transition shown while another screen has the display is registered once to be
        // ticked, from showNotify
        display.setCurrent(new Form("other"));
        // Waits until another Form has taken the display from the canvas.
        for (int i = 0; i < 100 && canvas.isShown(); i++) {
            Thread.sleep(20);
        }
        canvas.showScreen(new F("g", 0));
        Object t = canvas.getCurrentScreen();
        int most = 0;
        // For up to 1 s while the transition lasts, this samples every 5 ms how often the
        // transition appears among the ticked listeners; the most seen must be 1.
        for (int i = 0; i < 200 && canvas.getCurrentScreen() == t; i++) {
            Object[] ticked = EventThread.listeners.entries;
            int n = 0;
            for (int k = 0; k < ticked.length; k++) {
                n += ticked[k] == t ? 1 : 0;
            }
            most = Math.max(most, n);
            Thread.sleep(5);
        }
        assertEquals(1, most);
    }
}
