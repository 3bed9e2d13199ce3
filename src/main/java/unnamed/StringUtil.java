/*
 * Splits a string on one character, keeping empty pieces.
 */
package unnamed;

import java.util.Vector;

public final class StringUtil {

    /** The pieces between the separators; "a,,b" gives "a", "" and "b". */
    public static String[] split(String text, char separator) {
        Vector parts = new Vector();
        int from = 0;
        int at;
        while ((at = text.indexOf(separator, from)) >= 0) {
            parts.addElement(text.substring(from, at));
            from = at + 1;
        }
        // The remainder after the last separator is always added, so "" gives one empty piece and
        // "a," gives "a" and "".
        parts.addElement(text.substring(from));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
