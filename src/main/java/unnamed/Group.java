package unnamed;

/**
 * One column of the solver's matrix: a question, with the items it answers "on" and "off".
 */
public final class Group {
    public final int index;
    public final ItemList ones;
    public final ItemList zeros;
    public String title;
    public String subtitle;
    public String note;
    public String caption;

    public Group(int index, ItemList ones, ItemList zeros) {
        // index, ones and zeros are fixed; the text fields are set later, if at all.
        this.index = index;
        this.ones = ones;
        this.zeros = zeros;
    }
}
