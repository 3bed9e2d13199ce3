package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the first question of a new game on ScreenCanvas.
 */
public final class AppMidlet extends MIDlet
{
	private boolean started;

	protected void startApp()
	{
		ScreenCanvas.getInstance(this);
		// startApp is called again after each pause; only the first call starts a new game.
		if(!started)
		{
			started = true;
			QuestionFrame.newGame(this);
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}
}
