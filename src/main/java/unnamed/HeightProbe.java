package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A full-screen canvas that is never shown: its getHeight gives the screen height before a
 * ScreenCanvas exists.
 */
class HeightProbe extends Canvas
{
	HeightProbe()
	{
		// Full-screen mode, so getHeight gives the whole screen's height.
		setFullScreenMode(true);
	}

	protected void paint(Graphics graphics)
	{
	}
}
