package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen change: forward, the new screen slides in over the old one from the right; backward,
 * the old one slides out to the right and uncovers the new one.
 */
public final class TransitionScreen extends Component implements Listener
{
	private static final long DURATION = 300L;

	/** The screen it leads to. */
	public Displayable2 screen;
	/** The screen it takes over from. */
	public Component host;
	public boolean transitionDone;
	private ScreenCanvas canvas;
	private int width;
	private int height;
	private boolean forward;
	private long startTime;
	private int offset;

	public void start(Attributes attributes, ScreenCanvas canvas, int w, int h, Displayable2 previous, Displayable2 screen, boolean useEffect)
	{
		this.canvas = canvas;
		this.screen = screen;
		this.width = w;
		this.height = h;
		forward = useEffect;
		host = previous instanceof Component ? (Component) previous : null;
		// Forward starts the new screen a full width to the right; backward starts the old one at
		// 0.
		offset = forward ? w : 0;
		startTime = System.currentTimeMillis();
		// With no Component to take over from, or an empty area, it is done from the start and
		// update never switches screens.
		transitionDone = host == null || w == 0 || h == 0;
	}

	public void onShow()
	{
		if(EventThread.listeners == null)
		{
			EventThread.listeners = new ListenerArray();
		}
		EventThread.listeners.add(this);
	}

	public void update(long now, Bounds bounds)
	{
		long t = now - startTime;
		// The offset goes from width to 0 forward, from 0 to width backward, over 300 ms; the
		// whole area is dirtied each tick.
		offset = Interpolator.interpolate(forward ? width : 0, forward ? 0 : width, t, DURATION, 0);
		bounds.include(0, 0, width, height);
		// transitionDone keeps a later tick, or a show that already ended it, from switching a
		// second time.
		if(t >= DURATION && !transitionDone)
		{
			end();
			canvas.showScreenWithTransition(screen, false, null);
		}
	}

	public void end()
	{
		if(EventThread.listeners != null)
		{
			EventThread.listeners.remove(this);
		}
		transitionDone = true;
	}

	public void paint(Graphics g)
	{
		// Forward paints the new screen over the old one; backward paints the old one over the
		// new.
		Component under = forward ? host : (Component) screen;
		Component over = forward ? (Component) screen : host;
		under.paint(g);
		g.translate(offset, 0);
		over.paint(g);
		g.translate(-offset, 0);
	}
}
