package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A command of a Frame, shown on a soft key.
 */
public final class ActionCommand extends Command
{
	/**
	 * Label, type and priority go unchanged to the lcdui Command.
	 */
	public ActionCommand(String label, int commandType, int priority)
	{
		super(label, commandType, priority);
	}
}
