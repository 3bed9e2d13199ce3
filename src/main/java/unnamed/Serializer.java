/*
 * Writes a presence flag, then the class name, then the object's own fields; read reverses this
 * and makes the object with a no-argument constructor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a Persistable with its class name, and makes it again from them.
 */
public final class Serializer
{
	public static void write(Object object, DataOutputStream stream) throws IOException
	{
		stream.writeBoolean(object != null);
		if(object != null)
		{
			stream.writeUTF(object.getClass().getName());
			((Persistable) object).write(stream);
		}
	}

	public static Object read(DataInputStream stream) throws IOException
	{
		if(!stream.readBoolean())
		{
			return null;
		}
		String name = stream.readUTF();
		Persistable object;
		try
		{
			object = (Persistable) Class.forName(name).newInstance();
		}
		catch(Exception e)
		{
			// Any failure to load, instantiate or cast the class comes out as an IOException.
			throw new IOException("cannot make " + name);
		}
		object.read(stream);
		return object;
	}
}
