package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class GameTest {

    /**
     * Reads a private field of QuestionFrame.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = QuestionFrame.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static Displayable2 press(int key) throws InterruptedException {
        ScreenCanvas.instance.keyPressed(key);
        return Host.settle().getCurrentScreen();
    }

    @Test
    public void playToGuessBackAndAgain() throws Exception {
        ScreenCanvas canvas = Host.start();
        QuestionFrame.newGame(null);
        Displayable2 screen = Host.settle().getCurrentScreen();
        QuestionFrame last = null;
        boolean yes = true;
        // At most 40 answers, alternating Yes (even n) and No.
        for (int n = 0; n < 40 && screen instanceof QuestionFrame; n++) {
            last = (QuestionFrame) screen;
            yes = n % 2 == 0;
            if (!yes) {
                // to "No", back and to "No" again, quicker than the focus animation
                canvas.keyPressed(-4);
                canvas.keyPressed(-3);
                canvas.keyPressed(-4);
            }
            // -5 is FIRE: it answers, and settle waits for the next screen.
            screen = press(-5);
            assertNotSame(last, screen);
            Group group = (Group) field(last, "group");
            // the answered set kept all the items still in the group
            assertTrue(yes ? group.ones.containsAll(group.zeros) : group.zeros.containsAll(group.ones));
        }
        GuessDialog dialog = (GuessDialog) screen;
        Group group = (Group) field(last, "group");
        // The guess comes from the set that the last answer kept.
        assertTrue((yes ? group.ones : group.zeros).contains(dialog.guess));
        // Back: a backward transition to the last question
        canvas.keyPressed(-7);
        assertTrue(canvas.getCurrentScreen() instanceof TransitionScreen);
        // The dialog's parent is the question it was shown over.
        assertSame(last, dialog.parent);
        assertSame(last, Host.settle().getCurrentScreen());
        // answering it again ends the game again; Again starts a new one
        GuessDialog again = (GuessDialog) press(-5);
        assertNotSame(dialog, again);
        // -6, the first soft key, chooses Again.
        screen = press(-6);
        assertTrue(screen instanceof QuestionFrame);
        assertNotSame(field(last, "solver"), field(screen, "solver"));
    }
}
