/*
 * Singleton full-screen canvas that hosts Component screens and forwards paint, key, show, hide
 * and size events to its current item. showScreen picks transition attributes from the new or old
 * Frame. showScreenWithTransition then swaps the current item and screen, running the
 * TransitionScreen stored under attribute key 62 when one applies, and hands other displayables to
 * the navigator. getInstance must run before indirect IndexRefs resolve, since it publishes the
 * canvas to TaskQueue.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class ScreenCanvas extends Canvas implements CommandListener
{
	public static ScreenCanvas instance;
	/**
	 * May hold a running TransitionScreen instead of the target screen; getCurrentScreen reports
	 * it as is.
	 */
	private Displayable2 currentScreen;
	/**
	 * Receives paint and key events; null while a non-Component displayable is shown.
	 */
	protected Component currentItem;
	DisplayHost navigator;
	/**
	 * 0 means unknown; screenWidth and screenHeight fill these lazily, and sizeChanged overwrites
	 * them.
	 */
	private int cachedWidth;
	private int cachedHeight;
	private boolean transitionsEnabled;
	private CommandHandler commandHandler;
	protected int fullHeight;
	/**
	 * When set, the next keyPressed clears it and wakes threads waiting on this canvas's monitor.
	 */
	boolean keyWaiting;
	/**
	 * Set by showNotify and never cleared here; gates size forwarding in sizeChanged.
	 */
	private boolean shown;
	
	

	/**
	 * Use ScreenCanvas.getInstance instead.
	 */
	private ScreenCanvas(MIDlet midlet, DisplayHost navigator)
	{
		this.transitionsEnabled = true;
		this.navigator = navigator;
		// Read before full-screen mode is set; showNotify retries if this is 0.
		this.fullHeight = super.getHeight();
		super.setFullScreenMode(true);
	}

	/**
	 * Only the first call creates the canvas; later calls ignore midlet.
	 */
	public static ScreenCanvas getInstance(MIDlet midlet)
	{
		if(instance == null)
		{
			instance = new ScreenCanvas(midlet, DisplayHandle.create(midlet));
			TaskQueue.canvas = instance;
		}
		return instance;
	}

	public final int getColorCount()
	{
		return navigator.colorCount();
	}


	public final Displayable2 getCurrentScreen()
	{
		return currentScreen;
	}

	/**
	 * Shows the given screen; the transition is taken from the attributes
	 * of the new frame or, depending on the old frame's command, of the old one.
	 */
	public final void showScreen(Displayable2 screen)
	{
		Attributes attributes;
		boolean useEffect;
		attributes = null;
		useEffect = true;
		try
		{
			Frame n;
			TransitionScreen t;
			n = null;
			t = null;
			if(screen instanceof Frame)
			{
				n = (Frame) screen;
			}
			// The first show of a frame builds its content and attributes lazily.
			if(n != null && n.attributes == null)
			{
				n.content = n.createContent();
				n.setAttributes(TaskQueue.createAttributes(n));
			}
			if(n != null && n.attributes != null && n.attributesReady)
			{
				t = (TransitionScreen) (attributes = n.attributes).get(62);
			}
			Displayable2 old;
			// A running transition is unwrapped so the old frame's command and attributes are
			// inspected.
			if((old = currentScreen) != null && old instanceof TransitionScreen)
			{
				old = ((TransitionScreen) old).screen;
			}
			if(old != null && old instanceof Frame)
			{
				Frame oldFrame;
				ActionCommand command;
				// Leaving a frame by a BACK or CANCEL command suppresses the forward effect.
				if((command = (oldFrame = (Frame) old).command) != null
						&& (command.getCommandType() == Command.BACK || command.getCommandType() == Command.CANCEL))
				{
					useEffect = false;
				}
				// Uses the old frame's attributes when the new frame has no transition, when going
				// back, or when leaving a dialog, with the effect off. The exception is a new
				// transition with none on the old frame. For example, BACK from A to B runs A's
				// transition without effect.
				if((t == null || !useEffect || oldFrame instanceof DialogFrame)
						&& oldFrame.attributes != null && oldFrame.attributesReady)
				{
					TransitionScreen oldTransition = (TransitionScreen) oldFrame.attributes.get(62);
					if(t != null && oldTransition == null)
					{
						useEffect = true;
					}
					else
					{
						attributes = oldFrame.attributes;
						useEffect = false;
					}
				}
			}
		}
		catch(Exception ignored)
		{
		}
		// Any failure above leaves the defaults, and the screen is still shown.
		showScreenWithTransition(screen, useEffect, attributes);
	}

	/**
	 * Here the actual showscreen logic happens
	 */
	public final void showScreenWithTransition(Displayable2 screen, boolean useEffect, Attributes attributes)
	{
		// Reshowing the current screen only repaints.
		if(screen == currentScreen)
		{
			repaint();
			return;
		}
		if(screen != null)
		if(screen instanceof Component)
		{
			Component c;
			if(screen instanceof DialogFrame)
			if(currentScreen != screen)
			{
				DialogFrame d;
				// A dialog without a parent records the unwrapped previous screen.
				if((d = (DialogFrame) screen).parent == null)
				{
					Displayable2 previous;
					if((previous = instance.currentScreen) instanceof TransitionScreen)
					{
						previous = ((TransitionScreen) previous).screen;
					}
					d.parent = previous;
				}
			}
			c = (Component) screen;
			// A running transition is ended, its host hidden, and the new screen shown directly
			// without a new transition.
			if(currentItem instanceof TransitionScreen)
			{
				TransitionScreen running;
				(running = (TransitionScreen) currentItem).end();
				if(running.host != null)
				{
					running.host.onHide();
				}
			}
			else
			{
				if(transitionsEnabled)
				if(attributes != null)
				try
				{
					TransitionScreen t = (TransitionScreen) attributes.get(62);
					Displayable2 previous = currentScreen;
					Frame frame = null;
					if(screen instanceof Frame)
					{
						frame = (Frame) screen;
					}
					if(t != null)
					{
						int w = cachedWidth;
						int h = cachedHeight;
						if(w == 0)
						{
							w = screenWidth();
							h = screenHeight();
						}
						// currentScreen is the target while start runs, then replaced by the
						// transition.
						currentScreen = screen;
						t.start(attributes, this, w, h, previous, screen, useEffect);
						if(t.transitionDone)
						{
							currentItem = t;
							currentScreen = t;
							// currentItem is now t, so the recursive call ends it and shows the
							// screen directly.
							showScreenWithTransition(screen, false, null);
						}
						else
						{
							currentItem = t;
							currentScreen = t;
							// The target frame is notified now, while the transition is painted in
							// its place.
							if(frame != null)
							{
								frame.onShow();
							}
							if(previous instanceof Component)
							{
								((Component) previous).onHide();
							}
							if(isShown())
							{
								t.onShow();
							}
						}
						// A hidden canvas is asked to become visible, and showNotify then shows
						// the item.
						if(!isShown())
						{
							navigator.setScreen(this);
							return;
						}
						repaint();
						return;
					}
				}
				catch(Exception ignored)
				{
				}
			}
			// onShow and sizing wait for visibility; showNotify performs them later otherwise.
			if(isShown())
			{
				if(commandHandler != null)
				{
						commandHandler = null; /* release ref */
				}
				if(c != null)
				{
					c.onShow();
				}
				if(cachedWidth != 0)
				{
					screen.sizeChanged(cachedWidth, cachedHeight);
				}
			}
			Component oldItem = currentItem;
			currentItem = c;
			currentScreen = screen;
			if(oldItem != null)
			{
				// The old item is hidden only after the new one is installed.
				oldItem.onHide();
			}
			if(!isShown())
			{
				navigator.setScreen(this);
				return;
			}
			repaint();
			return;
		}
		// A non-Component displayable replaces the canvas via the navigator; null goes to the
		// navigator without changing state.
		if(screen != null)
		{
			if(currentItem != null)
			{
				currentItem.onHide();
				currentItem = null;
			}
			currentScreen = screen;
		}
		navigator.setDisplayable(screen);
		return;
	}

	public final int getGameAction(int keyCode)
	{
		// When the platform gives no action, -5 becomes FIRE. The checks below then clear specific
		// key codes even when the platform mapped them, e.g. 100 mapped to LEFT returns 0.
		int gameAction;
		// Key code -5 maps to FIRE when the platform gives none.
		if((gameAction = super.getGameAction(keyCode)) == 0)
		if(keyCode == -5)
		{
			gameAction = FIRE;
		}
		if(gameAction == FIRE)
		if(keyCode == KEY_POUND)
		{
			gameAction = 0;
		}
		else
		if(keyCode == KEY_STAR)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 97)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 106)
		{
			gameAction = 0;
		}
		if(gameAction == UP)
		if(keyCode == 114)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 112)
		{
			gameAction = 0;
		}
		if(gameAction == DOWN)
		if(keyCode == 118)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 121)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 122)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 99)
		{
			gameAction = 0;
		}
		if(gameAction == LEFT)
		if(keyCode == 100)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 108)
		{
			gameAction = 0;
		}
		if(gameAction == RIGHT)
		if(keyCode == 103)
		{
			gameAction = 0;
		}
		if(gameAction == GAME_A)
		if(keyCode == 104)
		{
			gameAction = 0;
		}
		if(gameAction == GAME_B)
		if(keyCode == 107)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 115)
		{
			gameAction = 0;
		}
		if(gameAction == GAME_C)
		if(keyCode == 100)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 113)
		{
			gameAction = 0;
		}
		if(gameAction == GAME_D)
		if(keyCode == 109)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 121)
		{
			gameAction = 0;
		}
		else
		if(keyCode == 122)
		{
			gameAction = 0;
		}
		return gameAction;
	}

	protected final void paint(Graphics graphics)
	{
		if(currentItem != null)
		{
			currentItem.paint(graphics);
		}
	}

	/**
	 * Installs a command handler that overrides default commands
	 */
	public final void setCommandHandler(CommandHandler handler)
	{
		commandHandler = handler;
		// The canvas stays the listener; commandAction routes ActionCommands to the handler.
		super.setCommandListener(this);
	}


	protected final void hideNotify()
	{
		if(currentItem != null)
		{
			currentItem.onHideNotify();
		}
	}

	protected final void showNotify()
	{
		shown = true;
		// The event thread is created once and started only after the item is shown and sized.
		TaskQueue.init();
		if(fullHeight == 0)
		{
			fullHeight = getHeight();
		}
		setFullScreenMode(true);
		boolean newThread = false;
		if(TaskQueue.eventThread == null)
		{
				TaskQueue.eventThread = new EventThread();
				newThread = true;
		}
		// Primes the cached size before forwarding it.
		screenWidth();
		screenHeight();
		if(currentItem != null)
		{
			currentItem.onShow();
			// Size is only forwarded once known.
			if(cachedWidth != 0) /* skip if not sized */
			{
				currentItem.sizeChanged(cachedWidth, cachedHeight);
			}
		}
		if(newThread)
		{
				TaskQueue.eventThread.start();
		}
	}

	protected final void keyPressed(int keyCode)
	{
		if(keyWaiting)
		{
				// Releases a thread blocked waiting for a key before the key is handled.
				keyWaiting = false;
				synchronized(this)
				{
						this.notifyAll();
				}
		}
		if(currentItem != null)
		{
			currentItem.keyPressed(keyCode);
		}
	}

	protected final void keyRepeated(int keyCode)
	{
		if(currentItem != null)
		{
			currentItem.keyRepeated(keyCode);
		}
	}

	protected final void keyReleased(int keyCode)
	{
		if(currentItem != null)
		{
			currentItem.keyReleased(keyCode);
		}
	}

	/**
	 * Stores the new size and passes it to the current item once shown
	 */
	public final void sizeChanged(int width, int height)
	{
		cachedWidth = width;
		cachedHeight = height;
		if(currentItem != null)
		if(shown)
		{
			currentItem.sizeChanged(width, height);
		}
		repaint(); /* schedules a paint event */
	}

	public static int screenHeight()
	{
		int h;
		if(instance != null)
		{
			h = instance.cachedHeight;
			if(h == 0)
			{
				h = instance.getHeight();
				instance.cachedHeight = h;
			}
		}
		else
		{
			// Before getInstance, a fresh probe canvas measures the height.
			h = new HeightProbe().getHeight();
		}
		return h;
	}

	public static int screenWidth()
	{
		int w;
		if(instance != null)
		{
			w = instance.cachedWidth;
			if(w == 0)
			{
				w = instance.getWidth();
				instance.cachedWidth = w;
			}
		}
		else
		{
			// Before getInstance, a fresh probe canvas measures the width.
			w = new WidthProbe().getWidth();
		}
		return w;
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		// Other command types are ignored; an installed handler takes precedence over the frame.
		if(command instanceof ActionCommand)
		{
			if(commandHandler != null)
			{
				commandHandler.handle((ActionCommand) command, currentScreen);
				return;
			}
			if(currentItem instanceof Frame)
			{
				((Frame) currentItem).handleCommand((ActionCommand) command);
			}
		}
	}


}
