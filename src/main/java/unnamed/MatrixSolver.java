/*
 * Turns a constant 22-row by 38-column table into shared Item objects and one Group per column,
 * then serves a caller that alternates between picking and narrowing. selectGroup draws random
 * groups whose two lists are balanced enough and remembers the winner in selected. It fills the
 * group's text and its items' labels through assignLabels and setItemLabel from LabelTable keys.
 * selectItem then draws from that remembered group, so it returns null until some selectGroup call
 * has succeeded. removeItems and pruneEmptyGroups shrink the live group list between rounds, and a
 * lowered threshold stays lowered for later calls on the same instance.
 */
package unnamed;

import java.util.Random;

/**
 * Picks groups from a fixed 22x38 matrix of items (rows) and groups (columns).
 *
 * Each group has an "on" set of items (cells of 1) and an "off" set (cells of 0); a cell of 2
 * puts the item in both sets.
 *
 * Selection draws random groups until one splits its items evenly enough to pass the threshold,
 * then assigns the group's and its items' labels. Items can be removed from all groups, and
 * groups with an empty set can be pruned. Each time no group qualifies, the threshold is lowered
 * by 5.
 */
public final class MatrixSolver {

    /**
     * Cell values per item (row) and group (column): 1 = "on", 0 = "off", 2 = both.
     */
    private final int[][] matrix = {
        {2,2,2,2,1,1,0,0,0,1,1,1,2,1,0,0,1,2,0,0,1,2,2,0,2,2,0,2,2,2,2,2,2,2,2,2,2,2,},
        {2,2,2,2,1,0,0,0,0,1,1,1,2,1,0,0,1,0,0,0,1,0,1,1,2,2,0,0,0,2,2,2,2,2,2,2,2,2,},
        {2,2,2,2,1,0,0,0,0,1,1,1,2,1,0,0,1,2,0,1,1,0,1,0,2,2,0,0,2,2,2,2,2,2,2,2,2,2,},
        {2,2,0,2,1,1,0,0,0,1,1,1,2,1,0,0,1,2,0,1,1,0,0,0,2,0,0,0,0,2,2,2,2,2,2,2,2,2,},
        {2,2,0,2,1,1,0,0,0,1,1,1,2,1,0,0,1,2,0,1,1,2,0,0,2,2,0,0,2,2,2,2,2,2,2,2,2,2,},
        {0,2,0,2,0,0,1,0,0,0,1,1,2,1,0,0,1,2,0,1,1,0,1,1,0,2,0,0,2,2,2,2,2,2,2,2,2,2,},
        {2,2,2,0,0,0,1,0,1,1,1,0,2,0,0,0,1,0,1,2,1,0,1,1,2,2,0,0,2,2,2,2,2,2,2,2,2,2,},
        {0,2,2,2,1,1,1,0,0,1,0,2,2,0,0,0,1,2,1,0,1,2,0,1,0,2,0,2,2,2,2,2,2,2,2,2,2,2,},
        {0,0,0,0,0,0,2,0,0,1,1,1,2,0,0,0,1,2,0,0,1,0,0,0,1,2,1,2,0,2,2,2,2,2,2,2,2,2,},
        {2,2,2,2,1,1,2,0,0,1,1,1,2,0,1,1,2,2,0,0,2,2,0,0,2,2,1,2,2,2,2,2,2,2,2,2,2,2,},
        {2,2,2,2,1,1,0,0,0,1,1,0,2,0,0,0,2,2,1,1,1,2,0,0,2,2,0,2,2,2,2,2,2,2,2,2,2,2,},
        {2,2,2,2,1,0,2,0,2,1,1,1,2,2,0,0,2,2,0,1,1,2,0,0,2,2,0,2,2,2,2,2,2,2,2,2,2,2,},
        {2,2,2,2,0,0,0,0,0,0,1,1,2,2,0,0,1,2,1,1,1,0,2,1,2,2,1,2,2,2,2,2,2,2,2,2,2,2,},
        {2,2,2,2,1,1,0,0,0,0,0,0,2,2,1,1,1,2,0,1,1,2,0,0,2,2,1,2,2,2,2,2,2,2,2,2,2,2,},
        {1,2,2,2,0,0,2,2,1,1,1,0,2,2,0,0,1,0,0,1,1,0,0,0,2,2,0,2,0,2,2,2,2,2,2,2,2,2,},
        {2,2,2,2,2,1,2,1,1,0,1,0,2,2,1,1,2,2,0,1,1,2,2,2,2,2,0,2,2,2,2,2,2,2,2,2,2,2,},
        {0,2,2,2,0,0,1,0,0,1,1,1,2,1,0,0,1,0,0,1,1,0,1,0,0,2,1,0,0,2,2,2,2,2,2,2,2,2,},
        {2,2,2,2,0,0,0,0,0,0,1,1,2,0,0,0,1,0,0,1,1,0,0,0,0,0,1,0,2,2,2,2,2,2,2,2,2,2,},
        {1,2,2,2,1,0,2,2,1,1,1,0,2,2,0,0,1,0,0,1,1,2,0,0,2,2,0,2,0,2,2,2,2,2,2,2,2,2,},
        {1,2,2,2,0,0,0,2,1,1,1,0,2,1,0,0,2,2,1,1,1,0,0,0,2,2,0,2,2,2,2,2,2,2,2,2,2,2,},
        {2,2,2,2,1,0,0,0,0,1,1,0,2,1,0,0,1,2,1,1,1,2,0,1,2,2,0,0,2,2,2,2,2,2,2,2,2,2,},
        {0,0,0,0,1,1,0,0,0,0,1,1,2,0,0,0,1,2,1,1,1,0,1,1,0,2,1,0,0,2,2,2,2,2,2,2,2,2,},
    };

    /** Number of rows in the matrix (= number of items). */
    private final int rowCount;
    /** Number of columns in the matrix (= number of groups). */
    private final int columnCount;

    /** Current set of active groups (columns). */
    private final GroupList groups;
    /** All items (rows), built once in the constructor. */
    private final ItemList items;
    /** Currently selected group (set by {@link #selectGroup()}). */
    private Group selected;
    /**
     * Selection threshold: a group qualifies only if its smaller set makes up more than this
     * percentage of its items.
     */
    private int threshold = 34;

    /**
     * matrix can be read here because Java runs instance field initialisers before the constructor
     * body.
     */
    public MatrixSolver() {
        // The column count is read from the first row only, so every row must have at least as
        // many cells as row 0, or the group loop below indexes past a row's end.
        rowCount = matrix.length;
        columnCount = matrix[0].length;
        groups = new GroupList();
        items = new ItemList();

        // Build one Item per row
        for (int i = 0; i < rowCount; i++) {
            // Each row index gets one Item, and the group loop below adds these same objects from
            // items rather than new ones, so an item listed by several groups is one object shared
            // by all of them.
            Item item = new Item(i);
            items.addElement(item);
        }
        // Build one Group per column, with "on" + "off" Item subsets derived from the matrix
        for (int i = 0; i < columnCount; i++) {
            ItemList onSet = new ItemList();
            ItemList offSet = new ItemList();
            // Every row lands in at least one list; for column 0, row 0 holds 2 and goes into
            // both, row 5 holds 0 and goes only into offSet, and row 14 holds 1 and goes only into
            // onSet.
            for (int row = 0; row < rowCount; row++) {
                if (matrix[row][i] == 1) {
                    onSet.addElement(items.elementAt(row));
                } else if (matrix[row][i] == 0) {
                    offSet.addElement(items.elementAt(row));
                } else {
                    // Any value other than 0 or 1 lands here, not just 2, and such a cell counts
                    // in both lists, adding two to the total that selectGroup divides by.
                    onSet.addElement(items.elementAt(row));
                    offSet.addElement(items.elementAt(row));
                }
            }
            Group group = new Group(i, onSet, offSet);
            groups.addElement(group);
        }
    }

    /**
     * Pick the next group and assign its labels. Returns {@code null} if no group qualifies and
     * the first group has at most one item left, or once the threshold has dropped to 4 or below.
     */
    public final Group selectGroup() {
        // A lowered threshold carries over to this solver's later calls, but to no
        // other MatrixSolver instance; it only moves down, 5 at a time, and from 34 it drops
        // through 29, 24, 19, 14, 9 and 4, so at most six relaxations happen before the loop
        // stops.
        while (threshold > 4) {
            // A new generator seeded from the clock is made on every relaxation pass, so passes or
            // calls within the same millisecond draw the same sequence of picks.
            Random rng = new Random(System.currentTimeMillis());
            // Candidates that fail are dropped from tested, the list returned by groups.copy(),
            // and not from groups.
            GroupList tested = groups.copy();
            Group found = null;
            // Draw random candidates, dropping each one that fails the threshold
            while (tested.size() > 0) {
                // The bound shrinks as failures are removed, so one pass tests each remaining
                // group at most once, in random order.
                int pick = rng.nextInt(tested.size());
                Group candidate = pick < tested.size() ? tested.get(pick) : null;
                // Items whose cell was 2 are counted in both lists, so total can exceed the number
                // of items left.
                int total = candidate.zeros.size() + candidate.ones.size();
                int share;
                // A group with both lists empty scores 100 and passes every threshold; calling
                // pruneEmptyGroups first removes such groups.
                if (total == 0) {
                    share = 100;
                } else {
                    // Integer division truncates: with 7 entries in zeros and 15 in ones, total is
                    // 22, split is 700 / 22 = 31 and share is min(31, 69) = 31, which fails at
                    // threshold 34 but passes once the threshold drops to 29.
                    int split = 100 * candidate.zeros.size() / total;
                    // Taking the smaller side makes the score symmetric, so 31 percent zeros and
                    // 31 percent ones score alike, and share never exceeds 50 except in the empty
                    // case.
                    share = Math.min(split, 100 - split);
                }
                // The comparison is strict, so a share equal to the threshold fails.
                if (share > threshold) { found = assignLabels(candidate); break; }
                tested.removeElement(candidate);
            }
            if (found != null) {
                selected = found; return found;
            } else if (groups.size() <= 0
                       || groups.get(0).ones.size() + groups.get(0).zeros.size() <= 1) {
                // When nothing qualified, the method gives up without lowering the threshold if
                // groups is empty or its first group holds one entry or none, where an item in
                // both lists counts twice; only otherwise does it relax by 5 and run another pass
                // in a new random order.
                return null;
            } else {
                threshold -= 5;
            }
        }
        // Reached once the threshold is 4 or below, and after that every later call comes straight
        // here and returns null without drawing.
        return null;
    }

    /** Pick a random item from the currently selected group. */
    public final Item selectItem() {
        // selected is set only by a successful selectGroup, and neither removeGroup nor
        // pruneEmptyGroups clears it, so this may draw from a group that is no longer in the live
        // list.
        if (selected == null) return null;
        Group group = selected;
        ItemList candidates = new ItemList();
        // ones are copied before zeros, and an item present in both lists appears twice, so with 3
        // ones and 2 zeros sharing one item, that item has a 2 in 5 chance of being drawn.
        for (int i = 0; i < group.ones.size(); i++) {
            candidates.addElement(group.ones.elementAt(i));
        }
        for (int i = 0; i < group.zeros.size(); i++) {
            candidates.addElement(group.zeros.elementAt(i));
        }
        // Once removeItems has emptied both lists of the selected group, there is nothing to draw
        // and null is returned.
        if (candidates.size() > 0) {
            Random rng = new Random(System.currentTimeMillis());
            return candidates.get(rng.nextInt(candidates.size()));
        } else {
            return null;
        }
    }

    /** Remove a set of items from every group's on/off lists. */
    public final void removeItems(ItemList removed) {
        // removed is copied first so that passing one of the groups' own lists, such as a group's
        // zeros, still removes every listed item instead of skipping entries as that list shrinks
        // inside the loop.
        ItemList copy = new ItemList();
        for (int i = 0; i < removed.size(); i++) {
            copy.addElement(removed.elementAt(i));
        }
        // Groups emptied here stay in groups; calling pruneEmptyGroups afterwards drops them
        // before the next selectGroup.
        for (int i = 0; i < groups.size(); i++) {
            Group group = groups.get(i);
            for (int j = 0; j < copy.size(); j++) {
                Item item = copy.get(j);
                group.zeros.removeElement(item);
                group.ones.removeElement(item);
            }
        }
    }

    /** Remove groups whose on list or off list is empty. */
    public final void pruneEmptyGroups() {
        // Removals are gathered first and applied afterwards so the index loop over groups is not
        // shifted by elements vanishing while it runs.
        GroupRemovals removals = new GroupRemovals();
        for (int i = 0; i < groups.size(); i++) {
            Group group = groups.get(i);
            boolean remove = false;
            // A group goes as soon as either list is empty, since its share in selectGroup would
            // then be 0, which can never beat a threshold above 4.
            if (group.zeros.size() == 0) remove = true;
            else if (group.ones.size() == 0) remove = true;
            if (remove) removals.addElement(groups.elementAt(i));
        }
        for (int i = 0; i < removals.size(); i++) {
            groups.removeElement(removals.elementAt(i));
        }
    }

    /**
     * Only the live list changes; the group object and any labels already written to it and its
     * items stay as they were.
     */
    public final void removeGroup(Group group) { groups.removeElement(group); }

    /**
     * Look up the title/subtitle/note/caption labels for a group by its column index from the
     * {@link LabelTable}, and label all of the group's items.
     */
    private Group assignLabels(Group group) {
        // All four values start empty and stay empty for an index outside 0 to 37, so such a group
        // has empty strings written over any earlier text.
        String name = "";
        String subtitle = "";
        String note = "";
        String caption = "";
        // In every branch the subtitle key is 3 times (title key minus 169) plus 7, and note and
        // caption take the next two keys; for index 4 the title key is 202, giving subtitle 3*33+7
        // = 106, note 107 and caption 108.
        if (group.index == 0) {
            name = LabelTable.get(169);
            subtitle = LabelTable.get(7);
            note = LabelTable.get(8);
            caption = LabelTable.get(9);
        } else if (group.index == 1) {
            name = LabelTable.get(180);
            subtitle = LabelTable.get(40);
            note = LabelTable.get(41);
            caption = LabelTable.get(42);
        } else if (group.index == 2) {
            name = LabelTable.get(191);
            subtitle = LabelTable.get(73);
            note = LabelTable.get(74);
            caption = LabelTable.get(75);
        } else if (group.index == 3) {
            name = LabelTable.get(201);
            subtitle = LabelTable.get(103);
            note = LabelTable.get(104);
            caption = LabelTable.get(105);
        } else if (group.index == 4) {
            name = LabelTable.get(202);
            subtitle = LabelTable.get(106);
            note = LabelTable.get(107);
            caption = LabelTable.get(108);
        } else if (group.index == 5) {
            name = LabelTable.get(203);
            subtitle = LabelTable.get(109);
            note = LabelTable.get(110);
            caption = LabelTable.get(111);
        } else if (group.index == 6) {
            name = LabelTable.get(204);
            subtitle = LabelTable.get(112);
            note = LabelTable.get(113);
            caption = LabelTable.get(114);
        } else if (group.index == 7) {
            name = LabelTable.get(205);
            subtitle = LabelTable.get(115);
            note = LabelTable.get(116);
            caption = LabelTable.get(117);
        } else if (group.index == 8) {
            name = LabelTable.get(206);
            subtitle = LabelTable.get(118);
            note = LabelTable.get(119);
            caption = LabelTable.get(120);
        } else if (group.index == 9) {
            // Title keys do not follow index order: 169 goes to index 0, 170 to 179 to indexes 9
            // to 18, 180 to index 1, 181 to 190 to indexes 19 to 28, 191 to index 2, 192 to 200 to
            // indexes 29 to 37, and 201 to 206 to indexes 3 to 8.
            name = LabelTable.get(170);
            subtitle = LabelTable.get(10);
            note = LabelTable.get(11);
            caption = LabelTable.get(12);
        } else if (group.index == 10) {
            name = LabelTable.get(171);
            subtitle = LabelTable.get(13);
            note = LabelTable.get(14);
            caption = LabelTable.get(15);
        } else if (group.index == 11) {
            name = LabelTable.get(172);
            subtitle = LabelTable.get(16);
            note = LabelTable.get(17);
            caption = LabelTable.get(18);
        } else if (group.index == 12) {
            name = LabelTable.get(173);
            subtitle = LabelTable.get(19);
            note = LabelTable.get(20);
            caption = LabelTable.get(21);
        } else if (group.index == 13) {
            name = LabelTable.get(174);
            subtitle = LabelTable.get(22);
            note = LabelTable.get(23);
            caption = LabelTable.get(24);
        } else if (group.index == 14) {
            name = LabelTable.get(175);
            subtitle = LabelTable.get(25);
            note = LabelTable.get(26);
            caption = LabelTable.get(27);
        } else if (group.index == 15) {
            name = LabelTable.get(176);
            subtitle = LabelTable.get(28);
            note = LabelTable.get(29);
            caption = LabelTable.get(30);
        } else if (group.index == 16) {
            name = LabelTable.get(177);
            subtitle = LabelTable.get(31);
            note = LabelTable.get(32);
            caption = LabelTable.get(33);
        } else if (group.index == 17) {
            name = LabelTable.get(178);
            subtitle = LabelTable.get(34);
            note = LabelTable.get(35);
            caption = LabelTable.get(36);
        } else if (group.index == 18) {
            name = LabelTable.get(179);
            subtitle = LabelTable.get(37);
            note = LabelTable.get(38);
            caption = LabelTable.get(39);
        } else if (group.index == 19) {
            name = LabelTable.get(181);
            subtitle = LabelTable.get(43);
            note = LabelTable.get(44);
            caption = LabelTable.get(45);
        } else if (group.index == 20) {
            name = LabelTable.get(182);
            subtitle = LabelTable.get(46);
            note = LabelTable.get(47);
            caption = LabelTable.get(48);
        } else if (group.index == 21) {
            name = LabelTable.get(183);
            subtitle = LabelTable.get(49);
            note = LabelTable.get(50);
            caption = LabelTable.get(51);
        } else if (group.index == 22) {
            name = LabelTable.get(184);
            subtitle = LabelTable.get(52);
            note = LabelTable.get(53);
            caption = LabelTable.get(54);
        } else if (group.index == 23) {
            name = LabelTable.get(185);
            subtitle = LabelTable.get(55);
            note = LabelTable.get(56);
            caption = LabelTable.get(57);
        } else if (group.index == 24) {
            name = LabelTable.get(186);
            subtitle = LabelTable.get(58);
            note = LabelTable.get(59);
            caption = LabelTable.get(60);
        } else if (group.index == 25) {
            name = LabelTable.get(187);
            subtitle = LabelTable.get(61);
            note = LabelTable.get(62);
            caption = LabelTable.get(63);
        } else if (group.index == 26) {
            name = LabelTable.get(188);
            subtitle = LabelTable.get(64);
            note = LabelTable.get(65);
            caption = LabelTable.get(66);
        } else if (group.index == 27) {
            name = LabelTable.get(189);
            subtitle = LabelTable.get(67);
            note = LabelTable.get(68);
            caption = LabelTable.get(69);
        } else if (group.index == 28) {
            name = LabelTable.get(190);
            subtitle = LabelTable.get(70);
            note = LabelTable.get(71);
            caption = LabelTable.get(72);
        } else if (group.index == 29) {
            name = LabelTable.get(192);
            subtitle = LabelTable.get(76);
            note = LabelTable.get(77);
            caption = LabelTable.get(78);
        } else if (group.index == 30) {
            name = LabelTable.get(193);
            subtitle = LabelTable.get(79);
            note = LabelTable.get(80);
            caption = LabelTable.get(81);
        } else if (group.index == 31) {
            name = LabelTable.get(194);
            subtitle = LabelTable.get(82);
            note = LabelTable.get(83);
            caption = LabelTable.get(84);
        } else if (group.index == 32) {
            name = LabelTable.get(195);
            subtitle = LabelTable.get(85);
            note = LabelTable.get(86);
            caption = LabelTable.get(87);
        } else if (group.index == 33) {
            name = LabelTable.get(196);
            subtitle = LabelTable.get(88);
            note = LabelTable.get(89);
            caption = LabelTable.get(90);
        } else if (group.index == 34) {
            name = LabelTable.get(197);
            subtitle = LabelTable.get(91);
            note = LabelTable.get(92);
            caption = LabelTable.get(93);
        } else if (group.index == 35) {
            name = LabelTable.get(198);
            subtitle = LabelTable.get(94);
            note = LabelTable.get(95);
            caption = LabelTable.get(96);
        } else if (group.index == 36) {
            name = LabelTable.get(199);
            subtitle = LabelTable.get(97);
            note = LabelTable.get(98);
            caption = LabelTable.get(99);
        } else if (group.index == 37) {
            name = LabelTable.get(200);
            subtitle = LabelTable.get(100);
            note = LabelTable.get(101);
            caption = LabelTable.get(102);
        }
        // These fields are overwritten every time the group is selected, so they always hold the
        // LabelTable values read on the latest selection.
        group.title = name;
        group.subtitle = subtitle;
        group.note = note;
        group.caption = caption;
        // An item listed in both lists is looked up twice with the same result, and items already
        // taken out of this group by removeItems are not relabeled.
        for (int i = 0; i < group.zeros.size(); i++) {
            setItemLabel(group.zeros.get(i));
        }
        for (int i = 0; i < group.ones.size(); i++) {
            setItemLabel(group.ones.get(i));
        }
        // Returning the argument lets selectGroup label the group and keep it as found in one
        // expression.
        return group;
    }

    /** Look up the label string for a single item using its code (0-21.) */
    private static void setItemLabel(Item item) {
        // Item codes map to keys 207 to 228 out of order: 0 to 207, 9 to 18 to keys 208 to 217, 1
        // to 218, 19 to 21 to keys 219 to 221, and 2 to 8 to keys 222 to 228, so code 12 gives key
        // 211; a code outside 0 to 21 leaves label unchanged.
        if (item.code == 0) item.label = LabelTable.get(207);
        else if (item.code == 1) item.label = LabelTable.get(218);
        else if (item.code == 2) item.label = LabelTable.get(222);
        else if (item.code == 3) item.label = LabelTable.get(223);
        else if (item.code == 4) item.label = LabelTable.get(224);
        else if (item.code == 5) item.label = LabelTable.get(225);
        else if (item.code == 6) item.label = LabelTable.get(226);
        else if (item.code == 7) item.label = LabelTable.get(227);
        else if (item.code == 8) item.label = LabelTable.get(228);
        else if (item.code == 9) item.label = LabelTable.get(208);
        else if (item.code == 10) item.label = LabelTable.get(209);
        else if (item.code == 11) item.label = LabelTable.get(210);
        else if (item.code == 12) item.label = LabelTable.get(211);
        else if (item.code == 13) item.label = LabelTable.get(212);
        else if (item.code == 14) item.label = LabelTable.get(213);
        else if (item.code == 15) item.label = LabelTable.get(214);
        else if (item.code == 16) item.label = LabelTable.get(215);
        else if (item.code == 17) item.label = LabelTable.get(216);
        else if (item.code == 18) item.label = LabelTable.get(217);
        else if (item.code == 19) item.label = LabelTable.get(219);
        else if (item.code == 20) item.label = LabelTable.get(220);
        else if (item.code == 21) item.label = LabelTable.get(221);
    }
}
