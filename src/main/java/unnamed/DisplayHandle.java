/*
 * Wraps the MIDP Display obtained for a MIDlet, so the rest of the program reaches it through
 * DisplayHost methods: serial callbacks, colour queries and switching the current screen.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class DisplayHandle implements DisplayHost {

    public Display display;

    private DisplayHandle() {
    }

    public DisplayHandle(MIDlet midlet) {
        display = Display.getDisplay(midlet);
    }

    public void runLater(Runnable runnable) {
        display.callSerially(runnable);
    }

    public int getColor(int colorSpec) {
        return display.getColor(colorSpec);
    }

    public int colorCount() {
        return display.numColors();
    }

    public void setScreen(ScreenCanvas screenCanvas) {
        display.setCurrent(screenCanvas);
    }

    /**
     * The cast means any Displayable2 passed here must also be an lcdui Displayable, or a
     * ClassCastException is thrown.
     */
    public void setDisplayable(Displayable2 displayable) {
        display.setCurrent((Displayable) displayable);
    }

    public static DisplayHandle create(MIDlet midlet) {
        return new DisplayHandle(midlet);
    }
}
