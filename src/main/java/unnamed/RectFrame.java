/*
 * Border that draws a rectangular outline of one color, thickness pixels deep, as nested one-pixel
 * rectangles. The style chooses between Draw.frame and plain Graphics.drawRect. Its fields are
 * persisted after the superclass fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class RectFrame extends Border
{
	
	private int color;
	private boolean filled;

	public RectFrame(int color, int style)
	{
		super(3, 3, 3, 3);
		this.color = color;
		// Any nonzero style selects the Draw.frame path.
		this.filled = style != 0;
	}

	public final void drawFrame(int x, int y, int width, int height, Graphics graphics)
	{
		int w2 = width - 1;
		int h2 = height - 1;
		// After the outer rectangle, thickness - 1 inner ones follow. For example, thickness 3 on
		// 10x10 gives sizes 9, then 5 at offset 2, then 7 at offset 1.
		int brd = thickness - 1;
		int col = color;
		if(filled)
		{
				Draw.frame(col, x, y, w2, h2, graphics);
				for(; brd > 0; brd--)
				{
						Draw.frame(col, x + brd, y + brd, w2 - (brd << 1), h2 - (brd << 1), graphics);
				}
		}
		else
		{
				graphics.setColor(col);
				graphics.drawRect(x, y, w2, h2);
				for(; brd > 0; brd--)
				{
						graphics.drawRect(x + brd, y + brd, w2 - (brd << 1), h2 - (brd << 1));
				}
		}
	}


	public final void reset()
	{
	}

	public RectFrame()
	{
	}

	public final void read(DataInputStream stream) throws IOException
	{
		// Superclass fields come first, mirroring write.
		super.read(stream);
		color = stream.readInt();
		filled = stream.readBoolean();
	}

	public final void write(DataOutputStream stream) throws IOException
	{
		super.write(stream);
		stream.writeInt(color);
		stream.writeBoolean(filled);
	}

}
