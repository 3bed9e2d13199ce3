/*
 * Checks that Host.start returns a shown ScreenCanvas 176 pixels wide and sets Host.firstScreen to
 * a QuestionFrame.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsFirstQuestion() throws Exception {
        ScreenCanvas canvas = Host.start();
        assertTrue(canvas.isShown());
        assertTrue(Host.firstScreen instanceof QuestionFrame);
        assertEquals(176, canvas.getWidth());
    }
}
