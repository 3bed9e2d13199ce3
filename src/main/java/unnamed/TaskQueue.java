package unnamed;

/**
 * What the program's parts share: the canvas, the frame on screen and the animation thread.
 */
public final class TaskQueue
{
	public static ScreenCanvas canvas;
	/** The frame on screen. */
	public static Frame current;
	public static EventThread eventThread;

	/** One-time set-up; each showNotify calls it. */
	public static void init()
	{
		// Guarded because each showNotify calls it and the list must last across re-shows.
		if(EventThread.listeners == null)
		{
			EventThread.listeners = new ListenerArray();
		}
	}

	/** The attributes a frame gets at its first show: a screen transition under 62. */
	public static Attributes createAttributes(Frame frame)
	{
		// A new TransitionScreen for each frame, so frames never share transition state.
		Attributes attributes = new Attributes();
		attributes.set(62, new TransitionScreen());
		return attributes;
	}
}
