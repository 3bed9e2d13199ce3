package unnamed;

/**
 * One row of the solver's matrix: a thing that can be guessed.
 */
public final class Item {
    public final int code;
    public String label;

    public Item(int code) {
        // code is fixed; the label is set afterwards.
        this.code = code;
    }
}
