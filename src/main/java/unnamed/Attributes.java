package unnamed;

import java.util.Hashtable;

/**
 * Values under int keys, and the interpolators that events start on them. Keys: 4 column count,
 * 5 column widths, 62 screen transition, 309 fill the column slots, and those below.
 */
public final class Attributes {

    /** Background colour, an IndexRef. */
    public static final int BACKGROUND = 400;
    /** Text colour, an IndexRef. */
    public static final int COLOR = 401;
    /** A Border drawn around the item. */
    public static final int BORDER = 402;
    /** Horizontal text offset in pixels, an Integer. */
    public static final int TEXT_OFFSET = 403;

    /**
     * Keys are boxed as Integer, so equal keys share one entry and set replaces the old value.
     */
    private final Hashtable values = new Hashtable();

    private Interpolator[] interpolators;

    public Object get(int key) {
        return values.get(new Integer(key));
    }

    /**
     * Null when the key is absent; a stored value of another type throws ClassCastException.
     */
    public Integer getInteger(int key) {
        return (Integer) get(key);
    }

    public String getString(int key) {
        return (String) get(key);
    }

    public Boolean getBoolean(int key) {
        return (Boolean) get(key);
    }

    public void set(int key, Object value) {
        values.put(new Integer(key), value);
    }

    public Interpolator[] getInterpolators() {
        return interpolators;
    }

    /**
     * The array is kept as given, not copied.
     */
    public void setInterpolators(Interpolator[] interpolators) {
        this.interpolators = interpolators;
    }
}
