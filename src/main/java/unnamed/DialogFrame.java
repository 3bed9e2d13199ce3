package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A frame shown in a box over the screen it was opened from.
 */
public abstract class DialogFrame extends Frame
{
	private static final int MARGIN = 12;

	/** The screen beneath; ScreenCanvas sets it on the first show. */
	public Displayable2 parent;

	public void sizeChanged(int w, int h)
	{
		// The box sits MARGIN pixels in from each edge. A 240-pixel-wide screen gives a box 216
		// wide at x 12.
		left = MARGIN;
		top = MARGIN;
		super.sizeChanged(w - 2 * MARGIN, h - 2 * MARGIN);
	}

	public void paint(Graphics g)
	{
		// In a transition the parent is already the other screen beneath.
		if(parent instanceof Component && ScreenCanvas.instance.currentItem == this)
		{
			((Component) parent).paint(g);
		}
		super.paint(g);
		// drawRect covers width + 1 pixels, so the outline lies one pixel outside the area on
		// every side, in colour 0.
		Draw.frame(0, left - 1, top - 1, width + 1, height + 1, g);
	}

	/** Shows the screen beneath again. */
	public void close()
	{
		ScreenCanvas.instance.showScreen(parent);
	}
}
