/*
 * A Vector of Group columns with a typed get. The copy has its own membership, so adding or
 * removing in one list leaves the other as it was.
 */
package unnamed;

import java.util.Vector;

public final class GroupList extends Vector {
    public Group get(int index) {
        return (Group) elementAt(index);
    }

    /** A new list of the same groups. */
    public GroupList copy() {
        GroupList copy = new GroupList();
        for (int i = 0; i < size(); i++) {
            copy.addElement(elementAt(i));
        }
        return copy;
    }
}
