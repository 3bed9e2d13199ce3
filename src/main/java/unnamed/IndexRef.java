/*
 * Holds an integer that is either returned as stored or, when indirect, resolved through the
 * shared canvas's navigator by getColor. toString and equals both work on the resolved value, not
 * the stored one. read and write persist the two fields in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IndexRef implements Persistable
{
	private int value;
	private boolean indirect;
	transient Integer boxedValue;


	/**
	 * An index that is used as is or, when indirect, resolved by the canvas' navigator.
	 */
	public IndexRef(int value, boolean indirect)
	{
		this.value = value;
		this.indirect = indirect;
	}

	public final int getValue()
	{
		ScreenCanvas canvas;
		if(!indirect)
		{
			return value;
		}
		// -1 is passed through unresolved even when indirect, so it needs no canvas.
		if(value == -1)
		{
			return -1;
		}
			// TaskQueue.canvas is only set by ScreenCanvas.getInstance, so resolving before that
			// throws.
			if((canvas = TaskQueue.canvas) == null)
			{
					throw new IllegalStateException();
			}
			return canvas.navigator.getColor(value);
	}

	public final String toString()
	{
		try
		{
			return Integer.toHexString(getValue());
		}
		catch(IllegalStateException ouch)
		{
			// Falls back to the default text when no canvas exists yet.
			return super.toString();
		}
	}

	public final boolean equals(Object o)
	{
		// Two refs with different stored values can be equal if they resolve to the same value.
		if(o instanceof IndexRef)
		{
			if(getValue() == ((IndexRef) o).getValue())
			{
				return true;
			}
			return false;
		}
		return false;
	}

	public IndexRef()
	{
	}

	public final void read(DataInputStream stream) throws IOException
	{
		// Field order must match write.
		value = stream.readInt();
		indirect = stream.readBoolean();
	}

	public final void write(DataOutputStream stream) throws IOException
	{
		stream.writeInt(value);
		stream.writeBoolean(indirect);
	}

}
