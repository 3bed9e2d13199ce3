package unnamed;

/**
 * What the program asks of the phone's display: DisplayHandle implements it for a MIDlet.
 */
public interface DisplayHost
{
	void runLater(Runnable runnable);

	int getColor(int colorSpec);

	int colorCount();

	void setScreen(ScreenCanvas screenCanvas);

	void setDisplayable(Displayable2 displayable);
}
