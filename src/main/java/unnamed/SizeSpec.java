/*
 * Holds a pixel or percentage size that resolve turns into pixels, and stores both fields as an
 * int followed by a boolean.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A size in pixels or in percent of the space available.
 */
public final class SizeSpec implements Persistable {

    private int value;

    private boolean percent;

    public SizeSpec() {
    }

    public SizeSpec(int value, boolean percent) {
        this.value = value;
        this.percent = percent;
    }

    public SizeSpec(int pixels) {
        this(pixels, false);
    }

    /** "40%" or "40", spaces trimmed. */
    public SizeSpec(String spec) {
        String s = spec.trim();
        percent = s.endsWith("%");
        if (percent) {
            // The trim after cutting off "%" lets "40 %" parse; a string that is not a number
            // throws NumberFormatException.
            s = s.substring(0, s.length() - 1).trim();
        }
        value = Integer.parseInt(s);
    }

    public int resolve(int available) {
        // Integer division truncates: 40% of 200 gives 80, and 33% of 10 gives 3.
        return percent ? available * value / 100 : value;
    }

    public void read(DataInputStream stream) throws IOException {
        value = stream.readInt();
        percent = stream.readBoolean();
    }

    public void write(DataOutputStream stream) throws IOException {
        stream.writeInt(value);
        stream.writeBoolean(percent);
    }
}
