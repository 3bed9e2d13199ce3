/*
 * Shows one question of a guessing game and turns the answer into the next step. newGame makes a
 * fresh MatrixSolver and asks selectGroup for the first group. Each answer prunes the solver's
 * items and groups, then selectGroup chooses again, and a null group leads to a GuessDialog
 * instead of another question. One solver is passed on to every frame of a game, so each answer
 * changes what later frames see.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * One question of the game: the group's texts, and "Yes" and "No" side by side; FIRE answers.
 */
final class QuestionFrame extends Frame
{
	private final MIDlet midlet;
	private final MatrixSolver solver;
	private final Group group;
	private ItemGroup answers;

	QuestionFrame(MIDlet midlet, MatrixSolver solver, Group group)
	{
		this.midlet = midlet;
		this.solver = solver;
		this.group = group;
		addCommand(new ActionCommand("Exit", Command.EXIT, 1));
	}

	static void newGame(MIDlet midlet)
	{
		MatrixSolver solver = new MatrixSolver();
		next(midlet, solver, solver.selectGroup());
	}

	/** The question for the group or, at null, the guess. */
	private static void next(MIDlet midlet, MatrixSolver solver, Group group)
	{
		ScreenCanvas.instance.showScreen(group != null ? new QuestionFrame(midlet, solver, group) : new GuessDialog(midlet, solver));
	}

	protected ItemGroup createContent()
	{
		ItemGroup list = new ItemGroup();
		list.setLayoutFlags(0x800);
		list.verticalSpacing = 2;
		list.add(new Item2(group.title));
		list.add(new Item2(group.subtitle));
		list.add(new Item2(group.note));
		list.add(new Item2(group.caption));
		answers = new ItemGroup();
		answers.add(answer("Yes"));
		answers.add(answer("No"));
		Attributes layout = new Attributes();
		// Keys 4 and 5 are the ones LayoutTest's columns helper sets: two columns, here split
		// 50%/50%, so "Yes" and "No" share one row.
		layout.set(4, new Integer(2));
		layout.set(5, "50%,50%");
		layout.set(309, Boolean.TRUE);
		answers.setAttributes(layout);
		Attributes focused = new Attributes();
		focused.set(Attributes.BORDER, new RectFrame(0, 0));
		focused.set(Attributes.BACKGROUND, new IndexRef(Display.COLOR_HIGHLIGHTED_BACKGROUND, true));
		focused.set(Attributes.COLOR, new IndexRef(Display.COLOR_HIGHLIGHTED_FOREGROUND, true));
		// On focus, TEXT_OFFSET runs from 12 down to 0 over 250 ms with no delay.
		focused.setInterpolators(new Interpolator[] {new Interpolator("focus", Attributes.TEXT_OFFSET, 12, 0, 0L, 250L, 0)});
		answers.focusAttributes = focused;
		list.add(answers);
		return list;
	}

	private static Item2 answer(String text)
	{
		Item2 item = new Item2(text);
		item.focusMode = 1;
		item.setLayoutFlags(0x800);
		item.paddingLeft = 4;
		item.paddingRight = 4;
		return item;
	}

	public void keyPressed(int keyCode)
	{
		// FIRE answers only while one of the two answers holds focus; any other key, or FIRE
		// elsewhere, goes to Frame's own handling.
		if(ScreenCanvas.instance.getGameAction(keyCode) == Canvas.FIRE && answers.getFocusedItem() != null)
		{
			// Index 0 is "Yes", the first answer added.
			answer(answers.getFocusIndex() == 0);
		}
		else
		{
			super.keyPressed(keyCode);
		}
	}

	/** Keeps the items of the answered set, drops the question and goes on. */
	void answer(boolean yes)
	{
		// Only items that are solely in the other set are dropped; an item in both sets survives.
		// With ones {A, B}, zeros {B, C} and "Yes", dropped is {C}.
		ItemList kept = yes ? group.ones : group.zeros;
		ItemList other = yes ? group.zeros : group.ones;
		ItemList dropped = new ItemList();
		for(int i = 0; i < other.size(); i++)
		{
			if(!kept.contains(other.elementAt(i)))
			{
				dropped.addElement(other.elementAt(i));
			}
		}
		// Items go first, then the question's group, then any groups the removals left empty, so
		// selectGroup sees the pruned state.
		solver.removeItems(dropped);
		solver.removeGroup(group);
		solver.pruneEmptyGroups();
		next(midlet, solver, solver.selectGroup());
	}

	public void handleCommand(ActionCommand command)
	{
		super.handleCommand(command);
		if(command.getCommandType() == Command.EXIT)
		{
			midlet.notifyDestroyed();
		}
	}
}
