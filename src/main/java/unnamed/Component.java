/*
 * Base for screens: its show, hide, paint, size, key and animation handlers do nothing until a
 * subclass overrides them. Six layout ints (spacing, content size, viewport width, flags) are
 * saved and restored through writeState and readState.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * The base of what ScreenCanvas shows and of ItemLayout: empty handlers for a subclass to fill.
 */
public abstract class Component implements Displayable2
{
	public int horizontalSpacing;
	public int verticalSpacing;
	public int contentWidth;
	public int contentHeight;
	public int viewportWidth;
	public int flags;

	public void onShow()
	{
	}

	public void onHide()
	{
	}

	public void onHideNotify()
	{
	}

	public void paint(Graphics graphics)
	{
	}

	public void sizeChanged(int width, int height)
	{
	}

	public void keyPressed(int keyCode)
	{
	}

	public void keyRepeated(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
	}

	protected void applyAttributes(Attributes attributes)
	{
	}

	public void invalidate()
	{
	}

	public void animate(long now, Bounds bounds)
	{
	}

	public void readState(DataInputStream stream) throws IOException
	{
		// Reads the six ints in the order writeState writes them; changing one method without the
		// other shifts every later field.
		horizontalSpacing = stream.readInt();
		verticalSpacing = stream.readInt();
		contentWidth = stream.readInt();
		contentHeight = stream.readInt();
		viewportWidth = stream.readInt();
		flags = stream.readInt();
	}

	public void writeState(DataOutputStream stream) throws IOException
	{
		stream.writeInt(horizontalSpacing);
		stream.writeInt(verticalSpacing);
		stream.writeInt(contentWidth);
		stream.writeInt(contentHeight);
		stream.writeInt(viewportWidth);
		stream.writeInt(flags);
	}
}
