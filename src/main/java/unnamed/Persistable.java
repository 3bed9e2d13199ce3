package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object that writes its fields to a stream and reads them back in the same order.
 */
public interface Persistable
{
	/**
	 * Must read exactly the fields write wrote, in the same order.
	 */
	void read(DataInputStream stream) throws IOException;

	void write(DataOutputStream stream) throws IOException;
}
