package unnamed;

/**
 * Takes the action commands of the screen in place of its frame (ScreenCanvas.setCommandHandler).
 */
public interface CommandHandler
{
	/**
	 * The screen comes with the command, so one handler can serve several screens.
	 */
	void handle(ActionCommand command, Displayable2 screen);
}
