/*
 * Loads /labels.txt on the first get and returns the line at an index. The get is synchronized, so
 * two threads cannot both load.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The program's texts by index, one line each in the resource /labels.txt, read once.
 */
public final class LabelTable {
    private static String[] labels;

    public static synchronized String get(int index) {
        if (labels == null) labels = load();
        return labels[index];
    }

    private static String[] load() {
        Vector lines = new Vector();
        try {
            InputStream in = LabelTable.class.getResourceAsStream("/labels.txt");
            StringBuffer line = new StringBuffer();
            int c;
            // Each byte becomes one char, and '\r' is skipped, so CRLF and LF files give the same
            // lines. Text after the last '\n' is not added.
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            in.close();
        } catch (IOException e) {
            // A read failure becomes an unchecked exception, so get declares no IOException.
            throw new RuntimeException("labels.txt: " + e.getMessage());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
