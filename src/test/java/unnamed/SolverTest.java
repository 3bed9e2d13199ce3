/*
 * Tests MatrixSolver's question game: selectGroup offers a Group whose items split into zeros and
 * ones, removeItems and pruneEmptyGroups narrow the candidates, and selectItem makes the final
 * guess once no group qualifies. The solver's private threshold and group list are read by
 * reflection, so the tests can check its balance rule and drive it into a spent state. A full game
 * is played by answering each group for one chosen item until selectGroup returns null.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class SolverTest {

    /**
     * Looks the field up on MatrixSolver itself, so o must be a MatrixSolver instance.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = MatrixSolver.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void selectGroupQualifiesAndLabels() throws Exception {
        MatrixSolver s = new MatrixSolver();
        Group g = null;
        // column 0 always qualifies, so this ends once it is drawn
        for (int i = 0; i < 38 && (g == null || g.index != 0); i++) {
            if (g != null) {
                // Drops each drawn group before the next draw, so successive draws move through
                // the qualifying groups; the 38-draw cap stops the loop if column 0 never turns
                // up.
                s.removeGroup(g);
            }
            g = s.selectGroup();
            // Integer percentage of zeros, e.g. 30 zeros and 70 ones give 30; min(30, 70) = 30
            // must exceed the threshold, so both sides must pass it.
            int split = 100 * g.zeros.size() / (g.zeros.size() + g.ones.size());
            assertTrue(Math.min(split, 100 - split) > ((Integer) field(s, "threshold")).intValue());
        }
        assertEquals(0, g.index);
        assertEquals(LabelTable.get(169), g.title);
        assertEquals(LabelTable.get(7), g.subtitle);
        assertEquals(LabelTable.get(8), g.note);
        assertEquals(LabelTable.get(9), g.caption);
        assertEquals("label 169", g.title);
        // Picks the ones item with code 1 (the last one if several); if none is found, the next
        // line throws.
        Item row1 = null;
        for (int i = 0; i < g.ones.size(); i++) {
            if (g.ones.get(i).code == 1) {
                row1 = g.ones.get(i);
            }
        }
        assertEquals(LabelTable.get(218), row1.label);

        // with only column 20 (4 of 100) left, a game relaxes the threshold to 4 and ends; the
        // next game starts again at 34
        MatrixSolver spent = new MatrixSolver();
        GroupList groups = (GroupList) field(spent, "groups");
        while (groups.size() > 1) {
            // Removes the first group unless it is column 20, in which case the second goes, so
            // column 20 is the one left.
            spent.removeGroup(groups.get(groups.get(0).index == 20 ? 1 : 0));
        }
        // Null marks the end of a game.
        assertNull(spent.selectGroup());
        assertNotNull(new MatrixSolver().selectGroup());
    }

    @Test
    public void removeItemsAndPrune() throws Exception {
        MatrixSolver s = new MatrixSolver();
        GroupList groups = (GroupList) field(s, "groups");
        // Copies the removed items first, since removeItems empties g.zeros itself, as the next
        // assert checks.
        Group g = groups.get(0);
        ItemList gone = new ItemList();
        gone.addAll(g.zeros);
        s.removeItems(g.zeros); // its own list: removeItems must copy it first
        assertEquals(0, g.zeros.size());
        int kept = 0;
        int noOnes = 0;
        for (int i = 0; i < groups.size(); i++) {
            Group h = groups.get(i);
            for (int j = 0; j < gone.size(); j++) {
                assertFalse(h.ones.contains(gone.get(j)) || h.zeros.contains(gone.get(j)));
            }
            // Counts groups that keep both sides against groups left with zeros only; both kinds
            // must exist so pruning has something to drop and something to keep.
            kept += h.ones.size() > 0 && h.zeros.size() > 0 ? 1 : 0;
            noOnes += h.ones.size() == 0 && h.zeros.size() > 0 ? 1 : 0;
        }
        assertTrue(noOnes > 0 && kept > 0);
        s.pruneEmptyGroups();
        // Pruning must remove exactly the groups that lack a side.
        assertEquals(kept, groups.size());
        for (int i = 0; i < groups.size(); i++) {
            assertTrue(groups.get(i).ones.size() > 0 && groups.get(i).zeros.size() > 0);
        }
    }

    @Test
    public void gameEndsWithGuess() throws Exception {
        MatrixSolver s = new MatrixSolver();
        Group g = s.selectGroup();
        // The item the simulated player has in mind is the first zero of the first group.
        Item target = g.zeros.get(0);
        ItemList removed = new ItemList();
        ItemList kept = null;
        for (int n = 0; g != null; n++) {
            assertTrue(n < 38);
            // answer as the player thinking of target
            kept = g.ones.contains(target) ? g.ones : g.zeros;
            ItemList other = kept == g.ones ? g.zeros : g.ones;
            ItemList dropped = new ItemList();
            // Items on the other side that also sit in the kept list stay, so only items
            // contradicting the answer are dropped.
            for (int i = 0; i < other.size(); i++) {
                if (!kept.contains(other.get(i))) {
                    dropped.addElement(other.get(i));
                }
            }
            removed.addAll(dropped);
            s.removeItems(dropped);
            // Removes the answered group, then prunes groups the removal left one-sided, before
            // the next draw.
            s.removeGroup(g);
            s.pruneEmptyGroups();
            g = s.selectGroup();
        }
        Item guess = s.selectItem();
        // The target must never be eliminated, and the guess must be a surviving item from the
        // last answered side.
        assertFalse(removed.contains(target));
        assertFalse(removed.contains(guess));
        assertTrue(kept.contains(guess));
        assertNotNull(guess.label);
    }
}
