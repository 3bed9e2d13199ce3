package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Drawing helpers.
 */
public final class Draw
{
	/** The one-pixel outline that drawRect(x, y, width, height) covers, in the given colour. */
	public static void frame(int color, int x, int y, int width, int height, Graphics graphics)
	{
		// The colour stays set on the Graphics after the call.
		graphics.setColor(color);
		graphics.drawRect(x, y, width, height);
	}
}
