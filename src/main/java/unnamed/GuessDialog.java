package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;

/**
 * The end of a game: the solver's guess, over the last question. "Again" starts a new game,
 * "Back" closes it.
 */
final class GuessDialog extends DialogFrame
{
	private final MIDlet midlet;
	/** The guessed item. */
	final Item guess;

	GuessDialog(MIDlet midlet, MatrixSolver solver)
	{
		this.midlet = midlet;
		// The guess is chosen once, when the dialog is made.
		guess = solver.selectItem();
		addCommand(new ActionCommand("Again", Command.SCREEN, 1));
		addCommand(new ActionCommand("Back", Command.BACK, 1));
	}

	protected ItemGroup createContent()
	{
		ItemGroup list = new ItemGroup();
		// 0x800 expands the list to the full width; 3 centres the text.
		list.setLayoutFlags(0x800);
		Item2 text = new Item2(guess.label);
		text.setLayoutFlags(3);
		list.add(text);
		return list;
	}

	public void handleCommand(ActionCommand command)
	{
		super.handleCommand(command);
		// Every command that is not BACK starts a new game.
		if(command.getCommandType() == Command.BACK)
		{
			close();
		}
		else
		{
			QuestionFrame.newGame(midlet);
		}
	}
}
