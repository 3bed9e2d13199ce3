/*
 * Holds the four side widths of an item's frame and saves or loads them as five ints. Subclasses
 * do the drawing in drawFrame, which Item2.paint calls with the item's box inside its margins.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A border drawn around an item, with the width of each side.
 */
public abstract class Border implements Persistable
{
	public int left;
	public int right;
	public int top;
	public int bottom;
	/** How many one-pixel rings are drawn: the widest side. */
	public int thickness;

	public Border()
	{
	}

	public Border(int left, int right, int top, int bottom)
	{
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		// Sides 1, 2, 3, 0 give a thickness of 3.
		thickness = Math.max(Math.max(left, right), Math.max(top, bottom));
	}

	public abstract void drawFrame(int x, int y, int width, int height, Graphics graphics);

	public void read(DataInputStream stream) throws IOException
	{
		// Reads in exactly the order write uses. Thickness is taken as stored, not recomputed from
		// the sides.
		left = stream.readInt();
		right = stream.readInt();
		top = stream.readInt();
		bottom = stream.readInt();
		thickness = stream.readInt();
	}

	public void write(DataOutputStream stream) throws IOException
	{
		stream.writeInt(left);
		stream.writeInt(right);
		stream.writeInt(top);
		stream.writeInt(bottom);
		stream.writeInt(thickness);
	}
}
