package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A full screen whose content is an ItemGroup, with its commands on a soft-key bar at the bottom.
 */
public abstract class Frame extends Component implements Component2
{
	private static final IndexRef BACKGROUND = new IndexRef(Display.COLOR_BACKGROUND, true);
	private static final IndexRef FOREGROUND = new IndexRef(Display.COLOR_FOREGROUND, true);
	private static final int SCROLLBAR_WIDTH = 3;

	public Attributes attributes;
	public ItemGroup content;
	public boolean attributesReady;
	/** The last command it handled. */
	public ActionCommand command;
	/** When it was last shown or got a key. */
	public long lastActive;
	/** The group that holds the focus. */
	public ItemGroup activeContainer;
	/** The height of the content area. */
	public int visibleHeight;
	/** Where its area starts on the screen, and its size. */
	int left;
	int top;
	int width;
	int height;
	private final Vector commands = new Vector();

	protected abstract ItemGroup createContent();

	/** The first command goes on the left soft key, the second on the right. */
	protected final void addCommand(ActionCommand command)
	{
		commands.addElement(command);
	}

	public void setAttributes(Attributes attributes)
	{
		this.attributes = attributes;
		// Set even when the attributes are null: it records that this setter was called.
		attributesReady = true;
	}

	public Attributes getAttributes()
	{
		return attributes;
	}

	/** Records the command; a subclass then acts on it. */
	public void handleCommand(ActionCommand command)
	{
		this.command = command;
	}

	public void update(long now, Bounds bounds)
	{
		if(content != null)
		{
			content.animate(now, bounds);
		}
	}

	/** Repaints that area of the screen. */
	public void paint(int x, int y, int w, int h)
	{
		ScreenCanvas.instance.repaint(x, y, w, h);
	}

	public int getScrollbarWidth()
	{
		// The scroll bar shows only when the content is taller than the area above the bar.
		return content != null && content.height > visibleHeight ? SCROLLBAR_WIDTH : 0;
	}

	public void onShow()
	{
		TaskQueue.current = this;
		lastActive = System.currentTimeMillis();
	}

	/** Lays the content out to the width and the height above the soft-key bar. */
	public void sizeChanged(int w, int h)
	{
		width = w;
		height = h;
		// The soft-key bar takes one default font line plus 2 pixels, and only when there are
		// commands.
		visibleHeight = h - (commands.size() > 0 ? barHeight() : 0);
		if(content == null)
		{
			content = createContent();
		}
		// Set on every layout; ItemGroup.getFrame and the absolute positions of items find the
		// frame through it.
		content.frame = this;
		content.measure(w, w, visibleHeight);
		// After each layout, focusable content that holds no focus passes it to its first
		// focusable child.
		if(content.getFocusedItem() == null && content.focusMode != 0)
		{
			content.focus(null, 0);
		}
	}

	public void paint(Graphics g)
	{
		// A frame painted before any sizeChanged lays itself out to the full screen first.
		if(width == 0)
		{
			sizeChanged(ScreenCanvas.screenWidth(), ScreenCanvas.screenHeight());
		}
		g.translate(left, top);
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.setColor(BACKGROUND.getValue());
		g.fillRect(0, 0, width, height);
		// The content is clipped to the area above the bar. The saved clip is then restored so the
		// bar can be drawn.
		g.clipRect(0, 0, width, visibleHeight);
		content.paint(0, content.getScrollOffset(), 0, width, g);
		g.setClip(clipX, clipY, clipW, clipH);
		g.setColor(FOREGROUND.getValue());
		if(getScrollbarWidth() != 0)
		{
			// Thumb position and length are the visible share of the content. Content 400 high,
			// visible 200 and offset -100 give a top of 50 and a length of 100.
			g.fillRect(width - SCROLLBAR_WIDTH, -content.getScrollOffset() * visibleHeight / content.height,
					SCROLLBAR_WIDTH, visibleHeight * visibleHeight / content.height);
		}
		if(commands.size() > 0)
		{
			g.drawLine(0, visibleHeight, width, visibleHeight);
			g.setFont(Font.getDefaultFont());
			g.drawString(((ActionCommand) commands.elementAt(0)).getLabel(), 2, height, Graphics.BOTTOM | Graphics.LEFT);
			if(commands.size() > 1)
			{
				g.drawString(((ActionCommand) commands.elementAt(1)).getLabel(), width - 2, height, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
		// Undoes the translate above, so the caller's origin is unchanged.
		g.translate(-left, -top);
	}

	/**
	 * Soft keys -6 and -7 give their command to the canvas; other keys move the focus, or scroll
	 * the content where the focus cannot move up or down.
	 */
	public void keyPressed(int keyCode)
	{
		lastActive = System.currentTimeMillis();
		if(keyCode == -6 || keyCode == -7)
		{
			// -6 gives index 0, the left soft key; -7 gives index 1, the right one.
			int index = -6 - keyCode;
			if(index < commands.size())
			{
				// The canvas dispatches the command, so a CommandHandler set on it can take it
				// instead of this frame.
				ScreenCanvas.instance.commandAction((ActionCommand) commands.elementAt(index), ScreenCanvas.instance);
			}
			return;
		}
		// A key that comes before any paint still needs a laid-out content.
		if(width == 0)
		{
			sizeChanged(ScreenCanvas.screenWidth(), ScreenCanvas.screenHeight());
		}
		int gameAction = ScreenCanvas.instance.getGameAction(keyCode);
		if(!content.handleKey(keyCode, gameAction) && (gameAction == Canvas.UP || gameAction == Canvas.DOWN))
		{
			// A quarter of the visible height. UP adds it because offsets run from 0 at the top
			// down to negative values.
			int step = visibleHeight / 4;
			content.scrollTo(content.getScrollOffset() + (gameAction == Canvas.UP ? step : -step), true);
		}
		ScreenCanvas.instance.repaint();
	}

	private static int barHeight()
	{
		// For example, a 16-pixel font gives a bar 18 pixels high.
		return Font.getDefaultFont().getHeight() + 2;
	}
}
