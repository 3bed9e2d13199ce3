package unnamed;

import org.microemu.app.Headless;

/**
 * Starts AppMidlet once in MicroEmulator, headless and with the system class loader, so that the
 * tests see the program's statics; and waits for a screen change to finish.
 */
final class Host {

    /** The screen the MIDlet showed first. */
    static Displayable2 firstScreen;

    static synchronized ScreenCanvas start() throws InterruptedException {
        // Only the first call starts the emulator; later calls find the static instance set.
        if (ScreenCanvas.instance == null) {
            Headless.main(new String[] {"--appclassloader", "system", "unnamed.AppMidlet"});
        }
        // Up to 5 s (250 × 20 ms) for the canvas to be shown.
        for (int i = 0; i < 250 && (ScreenCanvas.instance == null || !ScreenCanvas.instance.isShown()); i++) {
            Thread.sleep(20);
        }
        // Recorded once, from the first call.
        if (firstScreen == null) {
            firstScreen = settle().getCurrentScreen();
        }
        return settle();
    }

    /** Waits until no transition is running. */
    static ScreenCanvas settle() throws InterruptedException {
        // Also up to 5 s; it returns even if a transition is still running by then.
        for (int i = 0; i < 250 && ScreenCanvas.instance.getCurrentScreen() instanceof TransitionScreen; i++) {
            Thread.sleep(20);
        }
        return ScreenCanvas.instance;
    }
}
