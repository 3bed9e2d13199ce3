/*
 * A Vector of Item rows whose get casts the element.
 */
package unnamed;

import java.util.Vector;

public final class ItemList extends Vector {
    public Item get(int index) {
        return (Item) elementAt(index);
    }
}
