package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Items laid out, painted and navigated by an ItemLayout: a list, or a grid under attribute 4.
 */
public final class ItemGroup extends Item2 {

    final ItemLayout layout = new ItemLayout();

    private final Vector items = new Vector();

    private int focusIndex = -1;

    private Item2 focusedItem;

    /** What the focused child had before its focus call. */
    private Attributes unfocused;

    private int scrollOffset;

    /** The frame, on the group that is a frame's content. */
    Frame frame;

    /** What a focused child takes; null leaves its own. */
    public Attributes focusAttributes;

    public boolean wrapsFocus = true;

    public int itemWidth;

    public int itemHeight;

    public ItemGroup() {
        super(null);
    }

    /** Adds a child; a group with a focusable child is focusable. */
    public void add(Item2 item) {
        items.addElement(item);
        item.parent = this;
        // A group becomes focusable with its first focusable child.
        if (item.focusMode != 0) {
            focusMode = 1;
        }
    }

    public Item2[] getItems() {
        // A copy: changing the array leaves the group unchanged.
        Item2[] result = new Item2[items.size()];
        items.copyInto(result);
        return result;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getColumnCount() {
        // Attribute 4 is the column count; without it there is one column.
        Integer columns = attributes != null ? attributes.getInteger(4) : null;
        return columns != null ? columns.intValue() : 1;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public Item2 getFocusedItem() {
        return focusedItem;
    }

    public Frame getFrame() {
        Item2 top = this;
        while (top.parent != null) {
            top = top.parent;
        }
        // The topmost parent must be an ItemGroup, or the cast throws.
        return ((ItemGroup) top).frame;
    }

    /** 0 at the top, negative when scrolled down. */
    public int getScrollOffset() {
        return scrollOffset;
    }

    public void scrollTo(int offset, boolean smooth) {
        // Offsets run from 0 down to the shown height less the content height. Content 500 high in
        // 200 allows 0 to -300; content that fits allows only 0.
        int min = Math.min(0, getScrollHeight() - height);
        scrollOffset = Math.max(min, Math.min(0, offset));
        repaint();
    }

    /** The height the group is shown in. */
    public int getScrollHeight() {
        Frame f = getFrame();
        return f != null ? f.visibleHeight : height;
    }

    /** Its y in the frame's content area, scroll offset included. */
    public int getFrameOffset() {
        Frame f = getFrame();
        return getAbsoluteY() - (f != null ? f.top : 0);
    }

    public int getAbsoluteX() {
        // Only the top group adds the frame's position; inner groups reach it through their
        // parents.
        return parent == null && frame != null ? frame.left + x : super.getAbsoluteX();
    }

    public int getAbsoluteY() {
        // The scroll offset is added here, so the group and every child below it move with it.
        return (parent == null && frame != null ? frame.top + y : super.getAbsoluteY()) + scrollOffset;
    }

    public void focusItem(int index, Item2 item, int direction, boolean smooth) {
        if (focusedItem != null) {
            // The item losing the focus gets back the attributes it had before, and is measured
            // again.
            focusedItem.attributes = unfocused;
            focusedItem.layoutValid = false;
        }
        focusIndex = index;
        focusedItem = item;
        // Keeps what the layout returns, to give back to this item when the focus moves on.
        unfocused = layout.setFocusedItem(index, item, direction, focusAttributes);
        Frame f = getFrame();
        if (f != null) {
            f.activeContainer = this;
            // the attributes given and given back may change sizes: the item and its groups are measured again
            for (Item2 p = item; p != null; p = p.parent) {
                p.layoutValid = false;
            }
            // The whole content is measured again from the top, at the frame's size.
            f.content.measure(f.width, f.width, f.visibleHeight);
        }
        // the item is scrolled into the group that scrolls: the frame's content
        ItemGroup top = this;
        // Adds y up to the top group, without scroll offsets, to get the item's place in the
        // content. Every parent must be an ItemGroup.
        int itemY = item.y;
        while (top.parent != null) {
            itemY += top.y;
            top = (ItemGroup) top.parent;
        }
        int offset = top.scrollOffset;
        // Scrolls as little as needed. An item above the view aligns to the top, one below it to
        // the bottom. An item at 300, 20 high, in a 200-pixel view gives offset -120.
        if (itemY + offset < 0) {
            offset = -itemY;
        } else if (itemY + item.height + offset > top.getScrollHeight()) {
            offset = top.getScrollHeight() - itemY - item.height;
        }
        top.scrollTo(offset, smooth);
    }

    /** Takes the focus, and gives it to its first focusable child. */
    public Attributes focus(Attributes focusAttributes, int direction) {
        Attributes had = super.focus(focusAttributes, direction);
        // Stops at the first focusable child; a group that already holds a focus keeps it.
        for (int i = 0; focusedItem == null && i < items.size(); i++) {
            Item2 item = (Item2) items.elementAt(i);
            if (item.focusMode != 0) {
                focusItem(i, item, direction, false);
            }
        }
        return had;
    }

    public int measure(int minWidth, int availWidth, int availHeight) {
        layout.viewportWidth = availWidth;
        layout.flags = layoutFlags;
        layout.layoutContent(this, minWidth, availWidth, availHeight);
        // Expanded groups take the available width; otherwise they take the layout's content
        // width.
        width = expanded ? availWidth : layout.contentWidth;
        height = layout.contentHeight;
        layoutValid = true;
        return width;
    }

    public void paint(int x, int y, int leftEdge, int rightEdge, Graphics g) {
        super.paint(x, y, leftEdge, rightEdge, g);
        layout.paintContent(x, y, leftEdge, rightEdge, g);
    }

    /** A focused child group gets the key first. */
    public boolean handleKey(int keyCode, int gameAction) {
        // The innermost focused group tries first; false passes the key out to the enclosing
        // layout.
        if (focusedItem instanceof ItemGroup && ((ItemGroup) focusedItem).handleKey(keyCode, gameAction)) {
            return true;
        }
        return layout.handleKey(keyCode, gameAction);
    }

    public void animate(long now, Bounds bounds) {
        layout.animate(now, bounds);
    }

    public void setAttributes(Attributes attributes) {
        super.setAttributes(attributes);
        layout.applyAttributes(attributes);
    }

    private void repaint() {
        // Before the canvas exists there is nothing to repaint.
        if (ScreenCanvas.instance != null) {
            ScreenCanvas.instance.repaint();
        }
    }
}
