/*
 * Measures and paints one line of text inside margins, padding and an optional border, with the
 * border and colours read from its Attributes. It places itself through its parent chain. Focus
 * swaps in a group's focus attributes and hands back the previous ones, and setLayoutFlags turns
 * the MIDP layout bits into the booleans that measure and paint use.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An item of an ItemGroup; a plain one shows one line of text. Its colours, border and text
 * offset come from its attributes.
 */
public class Item2 implements Component2 {

    /**
     * The text colour used when the attributes hold no COLOR entry.
     */
    private static final IndexRef FOREGROUND = new IndexRef(Display.COLOR_FOREGROUND, true);

    public String text;
    public int x;
    public int y;
    public int width;
    public int height;
    public Item2 parent;
    public boolean layoutValid;
    /** 0: not focusable. */
    public int focusMode;
    /** MIDP Item layout bits. */
    public int layoutFlags;
    public boolean expanded;
    public boolean centered;
    public boolean rightAligned;
    public int horizontalSpacing;
    public int verticalSpacing;
    public int marginLeft;
    public int marginRight;
    public int paddingLeft;
    public int paddingRight;
    public SizeSpec widthSpec;
    public int preferredWidth;
    public int preferredHeight;
    /** -9999: no overflow area. */
    public int overflowX = -9999;
    public int overflowY;
    public int overflowHeight;
    /**
     * Package-visible so ItemGroup can put back an item's unfocused attributes directly.
     */
    Attributes attributes;

    public Item2(String text) {
        this.text = text;
    }

    /** Sets the layout bits and the booleans that follow them. */
    public final void setLayoutFlags(int flags) {
        // Flags 3 set centered only, 2 set rightAligned only, and 0x800 sets expanded; flags 1 set
        // none of the three.
        layoutFlags = flags;
        expanded = (flags & 0x800) != 0;
        centered = (flags & 3) == 3;
        rightAligned = (flags & 3) == 2;
    }

    public final boolean fillsHeight() {
        return (layoutFlags & 0x2000) != 0;
    }

    public final boolean isVerticallyCentered() {
        // Both bits 0x30 mean vertical centring, and 0x20 alone means bottom alignment.
        return (layoutFlags & 0x30) == 0x30;
    }

    public final boolean isBottomAligned() {
        return (layoutFlags & 0x30) == 0x20;
    }

    public final void setLayoutValid(boolean valid) {
        layoutValid = valid;
    }

    /** Sets width and height for the space given and returns the width. */
    public int measure(int minWidth, int availWidth, int availHeight) {
        // Text 40 px wide with padding 2 and 2, no margins and a border of 1 on each side measures
        // 46. An expanded item takes availWidth instead.
        Font font = Font.getDefaultFont();
        Border border = getBorder();
        int w = font.stringWidth(text) + paddingLeft + paddingRight + marginLeft + marginRight + getBorderLeft() + getBorderRight();
        width = expanded ? availWidth : w;
        height = font.getHeight() + (border != null ? border.top + border.bottom : 0);
        layoutValid = true;
        return width;
    }

    public final void relayout(int minWidth, int availWidth, int availHeight) {
        // Cleared first, then set again by measure once the new size is known.
        layoutValid = false;
        measure(minWidth, availWidth, availHeight);
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getPaintHeight() {
        return height;
    }

    public final int getBorderLeft() {
        Border border = getBorder();
        return border != null ? border.left : 0;
    }

    public final int getBorderRight() {
        Border border = getBorder();
        return border != null ? border.right : 0;
    }

    final Border getBorder() {
        return (Border) attribute(Attributes.BORDER);
    }

    /**
     * With no attributes set, every attribute reads as null, so paint falls back to no background,
     * no border and the default colour.
     */
    private Object attribute(int key) {
        return attributes != null ? attributes.get(key) : null;
    }

    /** Background, border, then the text in its colour at its offset. */
    public void paint(int x, int y, int leftEdge, int rightEdge, Graphics g) {
        // The margins are cut from the painted box, so the background and border stay inside them.
        int left = x + marginLeft;
        int w = width - marginLeft - marginRight;
        IndexRef background = (IndexRef) attribute(Attributes.BACKGROUND);
        if (background != null) {
            g.setColor(background.getValue());
            g.fillRect(left, y, w, height);
        }
        Border border = getBorder();
        if (border != null) {
            border.drawFrame(left, y, w, height, g);
        }
        if (text != null) {
            IndexRef color = (IndexRef) attribute(Attributes.COLOR);
            Integer offset = (Integer) attribute(Attributes.TEXT_OFFSET);
            g.setColor((color != null ? color : FOREGROUND).getValue());
            g.setFont(Font.getDefaultFont());
            // The text starts after the border's left side, the padding and any TEXT_OFFSET, and
            // below the border's top.
            g.drawString(text, left + getBorderLeft() + paddingLeft + (offset != null ? offset.intValue() : 0),
                    y + (border != null ? border.top : 0), Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Takes the focus attributes, if any, fires "focus" and returns the attributes it had. */
    public Attributes focus(Attributes focusAttributes, int direction) {
        // The previous attributes are returned so a caller can restore them when focus leaves. A
        // null argument keeps the current ones.
        Attributes had = attributes;
        if (focusAttributes != null) {
            attributes = focusAttributes;
        }
        // Fired after the swap, so whatever handles "focus" sees the focused attributes.
        Registry.instance().fire("focus", this);
        return had;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public int getAbsoluteX() {
        // Sums x up the parent chain; ItemGroup adds the frame's offset and its scroll position on
        // top.
        return parent != null ? parent.getAbsoluteX() + x : x;
    }

    public int getAbsoluteY() {
        return parent != null ? parent.getAbsoluteY() + y : y;
    }
}
