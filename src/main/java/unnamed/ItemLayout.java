/*
 * Lays out, paints and navigates the children of an ItemGroup, either as one vertical stack or as
 * a grid of columns, and animates a horizontal scroll offset. layoutContent must run before the
 * other methods, because it is the only place in this class that sets container. It also stores
 * the focus index and item, the row and column sizes and the content size, which paintContent,
 * handleKey and findNextItem then read. applyAttributes chooses the layout mode and column count,
 * and handleKey turns arrow game actions into calls to findNextItem. readState and writeState save
 * and restore the non-transient fields in one fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ItemLayout extends Component {

    /**
     * NORMAL stacks the children vertically. EQUAL_WIDTH gives every column the widest child's
     * width when flag 2048 is clear. COLUMN_COUNT fits each column to its widest child.
     * COLUMN_EXPLICIT keeps the SizeSpecs parsed from the attributes.
     */
    private static final int LAYOUT_NORMAL = 0;
    private static final int LAYOUT_EQUAL_WIDTH = 1;
    private static final int LAYOUT_COLUMN_COUNT = 2;
    private static final int LAYOUT_COLUMN_EXPLICIT = 3;

    /**
     * Index of the focused child in the container's item array, or -1. layoutContent reloads it
     * from the group, and findNextItem moves from it.
     */
    protected int focusIndex = -1;

    private int layoutMode = LAYOUT_NORMAL;

    protected transient ItemGroup container;

    protected transient Item2 focusedItem;

    /**
     * Whether focus runs past one end of the items to the other. layoutContent clears it when any
     * ancestor group has more than one column.
     */
    protected boolean wrapFocus = true;

    protected boolean isCyclic;

    protected boolean isScrollable = true;

    /**
     * layoutContent sets this to 3 when any child has a non-zero focusMode, and to 0 otherwise.
     */
    protected int focusState;

    private boolean fillSlots;

    /**
     * Whether handleKey acts on LEFT and RIGHT; only the grid layout sets it.
     */
    private boolean horizontalNav = true;

    private boolean needsLayout;

    /**
     * Whether handleKey acts on UP and DOWN; the grid sets it only when there is more than one
     * row.
     */
    private boolean verticalNav = true;

    private boolean dragEnabled = true;

    private boolean dirtyFlag;

    /**
     * animate interpolates scrollPos from startPos to targetPos over animDuration, measuring time
     * from scrollStart.
     */
    private int startPos;

    private int targetPos;

    private long scrollStart;

    private long animDuration = 300;

    private int anchor;

    /**
     * Horizontal offset added to every child's x in paintContent.
     */
    private int scrollPos;

    private int columns;

    private int rowCount;

    /**
     * Available width from the previous layout; if the width differs, every child is measured
     * again.
     */
    private int lastWidth;

    private int[] rowSizes;

    /**
     * One SizeSpec per grid column. Each grid layout rebuilds these, except in explicit mode when
     * specs are already present.
     */
    private SizeSpec[] columnSizes;

    private int direction;

    /**
     * The percentage of flingSpeed that animate removes on each call.
     */
    private int friction;

    private int flingSpeed;

    private long lastTime;

    protected ItemLayout() {
    }

    /**
     * Measures and places every child of the group and sets contentWidth and contentHeight. The
     * single-column branch returns early; everything after it is the grid layout.
     */
    protected final void layoutContent(Item2 item, int minWidth, int availWidth, int availHeight) {
        ItemGroup group = (ItemGroup) item;

        this.horizontalSpacing = item.horizontalSpacing;
        verticalSpacing = item.verticalSpacing;
        focusIndex = group.getFocusIndex();
        focusedItem = group.getFocusedItem();
        int widthChanged = availWidth != lastWidth ? 1 : 0;
        lastWidth = availWidth;
        wrapFocus = group.wrapsFocus;

        // Any ancestor ItemGroup with more than one column turns wrapping off, whatever the
        // group's own setting is.
        Item2 ancestor = group.parent;
        while (wrapFocus && ancestor != null) {
            if ((ancestor instanceof ItemGroup) && ((ItemGroup) ancestor).getColumnCount() > 1) {
                wrapFocus = false;
                break;
            }
            ancestor = ancestor.parent;
        }

        container = group;
        Item2[] children = group.getItems();
        int childCount = children.length;
        int anyFillsHeight = 0;

        // If even one child fills height, every child is later marked invalid and measured afresh,
        // so heights padded by an earlier pass are not reused.
        for (int i = 0; i < children.length; i++) {
            Item2 c2 = children[i];
            if (c2.fillsHeight()) {
                anyFillsHeight = 1;
                break;
            }
        }

        int fillingCount = 0;
        Item2 lastFilling = null;
        int lastFillingIndex = 0;
        int idx;

        // The single-column stack is used in normal mode, or when there is at most one child or at
        // most one column.
        if (layoutMode == LAYOUT_NORMAL || childCount <= 1 || columns <= 1) {
            horizontalNav = false;
            verticalNav = true;
            // With layout flag 1024 set, the focused child is left out of the width maximum here
            // and measured separately below.
            int fixedFocusState = (container.layoutFlags & 1024) == 1024 ? 1 : 0;
            int heightSum = 0;
            int anyFocusable = 0;

            int maxChildWidth = 0;
            for (idx = 0; idx < children.length; idx++) {
                Item2 child2 = children[idx];

                if (anyFillsHeight != 0) {
                    child2.setLayoutValid(false);
                }

                int childWidth = child2.width;
                if (widthChanged != 0 || !child2.layoutValid) {
                    childWidth = child2.measure(minWidth, availWidth, availHeight);
                }

                int childHeight = child2.height;
                if (child2.fillsHeight()) {
                    fillingCount++;
                    lastFilling = child2;
                    lastFillingIndex = idx;
                }

                if (child2.focusMode != 0) {
                    anyFocusable = 1;
                }

                if (fixedFocusState != 0 && idx == focusIndex) {
                    childWidth = 0;
                }

                if (childWidth > maxChildWidth) {
                    maxChildWidth = childWidth;
                }

                // An expanded child starts at x 0. Other children are centered, right aligned or
                // left aligned within availWidth.
                child2.y = heightSum;
                if (!child2.expanded) {
                    if (child2.centered) {
                        child2.x = (availWidth - childWidth) / 2;
                    } else if (child2.rightAligned) {
                        child2.x = availWidth - childWidth;
                    } else {
                        child2.x = 0;
                    }
                } else {
                    child2.x = 0;
                }

                // Spacing follows only children of non-zero height. For example, heights 20, 0 and
                // 30 with spacing 4 give y values 0, 24 and 24, and heightSum 58.
                heightSum += childHeight + (childHeight != 0 ? verticalSpacing : 0);
            }

            int totalHeight;
            if (anyFocusable != 0) {
                focusState = 3;
                // The natural width of an expanded focused child comes from measuring it
                // unexpanded at availWidth. It is then laid out again, expanded, at the final
                // width, which is at least the group's widthSpec.
                if (fixedFocusState != 0 && focusedItem != null) {
                    Item2 fi = focusedItem;
                    fi.setLayoutValid(false);
                    boolean focusExpand = fi.expanded;
                    int focusWidth;
                    if (focusExpand) {
                        fi.expanded = false;
                        focusWidth = fi.measure(availWidth, availWidth, availHeight);
                        fi.setLayoutValid(false);
                        fi.expanded = true;
                    } else {
                        focusWidth = fi.width;
                    }

                    if (focusWidth > maxChildWidth) {
                        maxChildWidth = focusWidth;
                    }

                    if (group.widthSpec != null && maxChildWidth < group.widthSpec.resolve(minWidth)) {
                        maxChildWidth = group.widthSpec.resolve(minWidth);
                    }

                    if (focusExpand) {
                        fi.relayout(maxChildWidth, maxChildWidth, availHeight);
                    }
                }
            } else {
                focusState = 0;
            }

            // spread the remaining height over the items that fill height
            if (fillingCount > 0 && heightSum < availHeight) {
                int extra = availHeight - heightSum;
                int per;
                int yOffset;
                int i;

                // A single filler takes all the extra height, and every later sibling shifts down
                // by that amount. With several fillers, each gets extra / fillingCount and later
                // children shift by the running total. For example, 25 extra pixels over two
                // fillers give 12 each and leave 1 pixel unused, although totalHeight is still
                // availHeight.
                if (fillingCount == 1) {
                    lastFilling.setHeight(lastFilling.height + extra);
                    i = lastFillingIndex + 1;
                    while (i < children.length) {
                        Item2 c2 = children[i];
                        c2.y += extra;
                        i++;
                    }
                } else {
                    per = extra / fillingCount;
                    i = 0;
                    yOffset = 0;
                    while (i < children.length) {
                        Item2 c2 = children[i];
                        c2.y += yOffset;
                        if (c2.fillsHeight()) {
                            c2.setHeight(c2.height + per);
                            yOffset += per;
                        }
                        i++;
                    }
                }

                totalHeight = availHeight;
            } else {
                totalHeight = heightSum;
            }

            contentHeight = totalHeight;
            contentWidth = maxChildWidth;
            // fillSlots widens each narrower child to the common width by a temporary expanded
            // relayout. contentWidth is already stored, so the widthSpec-based width, net of
            // borders, margins and padding, changes only the children.
            if (fillSlots) {
                if (group.widthSpec != null && group.widthSpec.resolve(minWidth) > maxChildWidth) {
                    maxChildWidth = group.widthSpec.resolve(minWidth) - (group.getBorderLeft() + group.getBorderRight()
                            + group.marginLeft + group.marginRight + group.paddingLeft + group.paddingRight);
                }

                int i = 0;
                while (i < childCount) {
                    Item2 c2 = children[i];
                    if (!c2.expanded && c2.width < maxChildWidth) {
                        c2.expanded = true;
                        c2.relayout(maxChildWidth, maxChildWidth, availHeight);
                        c2.expanded = false;
                    }
                    i++;
                }
            }
            return;
        }

        horizontalNav = true;

        // Auto-fit starts every column at the full exclusive width so children measure at their
        // natural size; the columns are narrowed afterwards.
        boolean autoFit = layoutMode == LAYOUT_COLUMN_COUNT;

        // This is the width left for columns after the gaps between them. For example, availWidth
        // 240 with 3 columns and spacing 6 gives 228, or 76 per column when not auto-fitting.
        int availExclusive = availWidth - (columns - 1) * (horizontalSpacing);
        if (layoutMode != LAYOUT_COLUMN_EXPLICIT || columnSizes == null) {
            int slotPx = autoFit ? availExclusive : availExclusive / columns;
            columnSizes = new SizeSpec[columns];
            for (int i = 0; i < columns; i++) {
                columnSizes[i] = new SizeSpec(slotPx, false);
            }
        }

        // The row count rounds up: 7 children in 3 columns give 3 rows.
        rowCount = childCount / columns;
        if (childCount % columns != 0) {
            rowCount++;
        }

        rowSizes = new int[rowCount];

        int curX = 0;
        int slot = 0;
        int rowStart = 0;
        int rowIndex = 0;
        int rowHeight = 0;
        int[] colWidths = autoFit ? new int[columns] : null;
        int widest = 0;
        int heightSum = 0;
        int anyFocusable = 0;

        for (int i2 = 0; i2 < childCount; i2++) {
            Item2 child3 = children[i2];

            SizeSpec slotSpec;
            // A missing column spec is filled with an even share, availWidth / columns.
            if ((slotSpec = columnSizes[slot]) == null) {
                slotSpec = new SizeSpec(availWidth / columns);
                columnSizes[slot] = slotSpec;
            }

            int slotWidth = slotSpec.resolve(availWidth);
            int childWidth = child3.width;
            // A child is measured again when the width changed, when it is wider than its slot, or
            // when its layout is invalid.
            if (widthChanged != 0 || childWidth > slotWidth || !child3.layoutValid) {
                childWidth = child3.measure(slotWidth, slotWidth, availHeight);
            }

            int childH = child3.height;
            if (child3.focusMode != 0) {
                anyFocusable = 1;
            }

            if (childH > rowHeight) {
                rowHeight = childH;
            }

            if (autoFit && childWidth > colWidths[slot]) {
                colWidths[slot] = childWidth;
            }

            if (childWidth > widest) {
                widest = childWidth;
            }

            // slot now counts the columns placed so far in this row, so the sum below covers
            // columns 0 to slot - 1 and gives the next column's left edge.
            slot++;
            child3.x = curX;
            if (childWidth < slotWidth) {
                if (child3.centered) {
                    child3.x += (slotWidth - childWidth) / 2;
                } else if (child3.rightAligned) {
                    child3.x += slotWidth - childWidth;
                }
            }

            child3.y = heightSum;

            if (slot != columns && i2 != childCount - 1) {
                // column offsets are summed in hundredths of a pixel and rounded
                int nextX = 0;
                for (int k2 = 0; k2 < slot; k2++) {
                    SizeSpec ss = columnSizes[k2];
                    nextX += ss.resolve(availWidth * 100) + horizontalSpacing;
                }
                curX = nextX / 100;
                // For example, 7650 hundredths give 76, and the remainder of 50 adds 1, giving 77.
                if (nextX % 100 >= 50) {
                    curX++;
                }
            } else {
                // When the layout is expanded (flag 2048), a right-aligned child that ends a row
                // is pinned at availWidth - childWidth + 1.
                if (child3.rightAligned && isExpanded()) {
                    child3.x = availWidth - childWidth + 1;
                }

                slot = 0;
                curX = 0;
                rowSizes[rowIndex] = rowHeight;
                heightSum += rowHeight + (rowHeight != 0 ? verticalSpacing : 0);
                rowIndex++;
                // Once the row height is known, a shorter child moves down by (rowHeight - height)
                // >> 1 when vertically centered, or by the whole difference when bottom aligned.
                if (rowHeight != 0) {
                    int m = rowStart;
                    while (m <= i2) {
                        Item2 rowChild = children[m];
                        if (rowChild.height < rowHeight) {
                            if (rowChild.isVerticallyCentered()) {
                                rowChild.y += rowHeight - rowChild.height >> 1;
                            } else if (rowChild.isBottomAligned()) {
                                rowChild.y += rowHeight - rowChild.height;
                            }
                        }
                        m++;
                    }
                }
                rowHeight = 0;
                rowStart = i2 + 1;
            }
        }

        if (anyFocusable != 0) {
            focusState = 3;
        } else {
            focusState = 0;
        }

        if (slot != 0) {
            rowSizes[rowIndex] = rowHeight;
            heightSum += rowHeight;
        }

        // In auto-fit, a column whose widest child is at most minCol keeps that width. If all
        // measured widths together fit availExclusive, every column simply takes its widest
        // child's width.
        if (autoFit) {
            int minCol = availExclusive / columns;
            int fixed = 0;
            int flexWidth = columns;
            int fittedTotal = 0;
            for (int i4 = 0; i4 < colWidths.length; i4++) {
                int measured = colWidths[i4];
                if (measured <= minCol) {
                    flexWidth--;
                    fixed += measured;
                }
                fittedTotal += measured;
            }

            if (fittedTotal <= availExclusive) {
                for (int i4 = 0; i4 < columns; i4++) {
                    columnSizes[i4] = new SizeSpec(colWidths[i4], false);
                }
            } else {
                // wide columns share the width left over by the narrow ones
                flexWidth = (availExclusive - fixed) / flexWidth;
                int[] dynW = new int[columns];
                heightSum = 0;
                int col = 0;
                int row = 0;
                int rowH2 = 0;
                int start2 = 0;

                // Children of wide columns that exceed the share are measured again at the share,
                // so row heights and y positions are rebuilt from zero. Vertical alignment here
                // reads layoutFlags bits 0x30 and 0x20 directly.
                for (int i5 = 0; i5 < childCount; i5++) {
                    Item2 it2 = children[i5];
                    int childW = it2.width;
                    int childH2 = it2.height;
                    int measured;
                    if ((measured = colWidths[col]) <= minCol) {
                        dynW[col] = measured;
                    } else {
                        if (childW > flexWidth) {
                            childW = it2.measure(flexWidth, flexWidth, availHeight);
                            childH2 = it2.height;
                        }
                        if (childW > dynW[col]) {
                            dynW[col] = childW;
                        }
                    }
                    col++;
                    if (childH2 > rowH2) {
                        rowH2 = childH2;
                    }
                    it2.y = heightSum;
                    if (col != columns && i5 != childCount - 1) {
                        continue;
                    }
                    col = 0;
                    rowSizes[row] = rowH2;
                    heightSum += rowH2 + (rowH2 != 0 ? verticalSpacing : 0);
                    int m2 = start2;
                    while (m2 <= i5) {
                        Item2 it3 = children[m2];
                        if (it3.height < rowH2) {
                            if ((it3.layoutFlags & 0x30) == 48) {
                                it3.y += rowH2 - it3.height >> 1;
                            } else if ((it3.layoutFlags & 0x20) == 32) {
                                it3.y += rowH2 - it3.height;
                            }
                        }
                        m2++;
                    }
                    rowH2 = 0;
                    row++;
                    start2 = i5 + 1;
                }

                for (int i4 = 0; i4 < columns; i4++) {
                    columnSizes[i4] = new SizeSpec(dynW[i4], false);
                }
            }
        } else if (layoutMode == LAYOUT_EQUAL_WIDTH && !isExpanded()) {
            for (int i3 = 0; i3 < columnSizes.length; i3++) {
                columnSizes[i3] = new SizeSpec(widest, false);
            }
        }

        // The final pass places each child at its column's left edge from the resolved widths,
        // centering or right aligning it inside a wider column.
        int xCur = 0;
        int column = 0;
        for (int i6 = 0; i6 < childCount; i6++) {
            Item2 cr = children[i6];
            int colW = columnSizes[column].resolve(availWidth);
            cr.x = xCur;
            if (cr.width < colW) {
                if (cr.centered) {
                    cr.x += (colW - cr.width) / 2;
                } else if (cr.rightAligned) {
                    cr.x += colW - cr.width;
                }
            }
            xCur += colW + horizontalSpacing;
            column++;
            if (column == columns) {
                column = 0;
                xCur = 0;
            }
        }

        // Content width is all columns plus the gaps between them; the loop adds one gap too many,
        // which is taken off afterwards.
        int totalColW = 0;
        for (int i7 = 0; i7 < columnSizes.length; i7++) {
            SizeSpec ss2 = columnSizes[i7];
            totalColW += ss2.resolve(availWidth) + horizontalSpacing;
        }

        totalColW -= horizontalSpacing;
        verticalNav = rowCount > 1;
        contentWidth = totalColW;
        contentHeight = heightSum;
    }

    /**
     * Expanded means bit 2048 of the inherited flags is set.
     */
    private boolean isExpanded() {
        return (flags & 2048) == 2048;
    }

    /**
     * Paints every child shifted by scrollPos and skips those outside the clip.
     */
    protected final void paintContent(int tx, int ty, int cx, int cy, Graphics g) {
        Item2[] items = container.getItems();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int basePx = tx + scrollPos;

        for (int i = 0; i < items.length; i++) {
            if (i != focusIndex) {
                Item2 c = items[i];
                int x = basePx + c.x;
                paintItem(c, i, x, ty + c.y, x, x + c.width, clipX, clipY, clipW, clipH, g);
            }
        }

        // the focused item is painted last so it stays on top
        if (focusedItem != null) {
            Item2 c = focusedItem;
            int x = basePx + c.x;
            paintItem(c, focusIndex, x, ty + c.y, x, x + c.width, clipX, clipY, clipW, clipH, g);
        }
    }

    private void paintItem(Item2 item, int index, int tx, int ty, int cx, int cw, int clipX, int clipY, int clipW, int clipH, Graphics g) {
        // Because && binds tighter than ||, the focused index is painted whatever the clip. Any
        // other item needs a vertical overlap, by its paint height or by its overflow band when
        // overflowX is not -9999, and also a horizontal overlap.
        if (index == focusIndex || ((ty < clipY + clipH && ty + item.getPaintHeight() > clipY) ||
                (item.overflowX != -9999 && (ty + item.overflowY < clipY + clipH) && (ty + item.overflowY + item.overflowHeight > clipY)))
                && (tx < clipX + clipW) && (tx + item.width > clipX)) {
            item.paint(tx, ty, cx, cw, g);
        }
    }

    /**
     * Moves focus forward (dir true) or backward from focusIndex and returns the newly focused
     * item, or null when focus stays. steps jumps ahead before the one-by-one search: in a
     * 3-column grid, DOWN from index 1 passes 2, pos becomes 3, and the search lands on 4 if that
     * item is focusable.
     */
    private Item2 findNextItem(boolean dir, int steps, Item2[] items, boolean wrap, int dirCode) {
        // Without wrapping, a forward move stops on the last grid row or, in a stack, on the last
        // item.
        if (!wrap && dir && steps != 0) {
            if (layoutMode != LAYOUT_NORMAL && container.getItemCount() > 1) {
                if (focusIndex / columns == rowCount - 1) {
                    return null;
                }
            } else if (focusIndex == container.getItemCount() - 1) {
                return null;
            }
        }

        if (items.length == 0) {
            return null;
        }

        int pos = focusIndex + steps;

        if (steps != 0) {
            if (dir) {
                // Forward positions are reduced modulo the item count. A backward position below
                // zero counts from the end when wrap is on, so -1 among 5 items becomes 4.
                pos %= items.length;
                if (pos >= items.length) {
                    if (!wrap) {
                        return null;
                    }
                    pos -= items.length;
                }
            } else {
                if (pos < 0) {
                    if (!wrap) {
                        return null;
                    }
                    pos = items.length + pos;
                }
            }
        }

        // For UP and DOWN, wrapping is allowed only once the container is scrolled to the matching
        // end, so a key press scrolls first and wraps later.
        if (wrap && (dirCode == Canvas.UP || dirCode == Canvas.DOWN)) {
            if (dir) {
                wrap = container.getScrollOffset() + container.height <= container.getScrollHeight() + 1;
            } else {
                wrap = container.getScrollOffset() == 0;
            }
        }

        // The search steps one item at a time until it finds a non-zero focusMode. It wraps at
        // most once, so the loop ends even when no item is focusable.
        Item2 result = null;
        while (true) {
            if (dir) {
                pos++;
                if (pos >= items.length) {
                    if (!wrap) {
                        return null;
                    }
                    wrap = false;
                    pos = 0;
                }
            } else {
                pos--;
                if (pos < 0) {
                    if (!wrap) {
                        return null;
                    }
                    wrap = false;
                    pos = items.length - 1;
                }
            }

            result = items[pos];
            if (result.focusMode != 0) {
                break;
            }
        }

        if (result == null || result.focusMode == 0 || result == focusedItem) {
            return null;
        }

        Frame f = container.getFrame();
        Item2 fi = focusedItem;
        // A forward move that wrapped to an item above the focused one scrolls the container back
        // to the top.
        if (dir && fi != null && result.y < fi.y) {
            container.scrollTo(0, true);
        }

        // If the frame is showing this container and the forward target's top, plus the frame
        // offset, lies below the visible height, null is returned and focus stays put.
        if (f != null && fi != null) {
            if (f.activeContainer == container && dir && pos > focusIndex
                    && result.y - fi.y + (fi.y + container.getFrameOffset()) > f.visibleHeight) {
                return null;
            }
        }

        // The direction code passed on is DOWN for forward, 0 for the same index and UP for
        // backward, as the game actions handled in handleKey.
        int dc;
        if (focusIndex < pos) {
            dc = Canvas.DOWN;
        } else if (focusIndex == pos) {
            dc = 0;
        } else {
            dc = Canvas.UP;
        }

        container.focusItem(pos, result, dc, true);
        return result;
    }

    /**
     * Attribute 4 sets the column count and auto-fit mode. Attribute 5 then picks equal widths for
     * "equal" and keeps auto-fit for "normal". Any other value is read as a comma-separated
     * SizeSpec per column, falling back to auto-fit when the count does not match the columns.
     * Attribute 309 sets fillSlots.
     */
    protected final void applyAttributes(Attributes attrs) {
        super.applyAttributes(attrs);

        Integer val;
        if ((val = attrs.getInteger(4)) != null) {
            columns = val;
            layoutMode = LAYOUT_COLUMN_COUNT;

            String modeStr = attrs.getString(5);
            if (modeStr != null) {
                if ("equal".equals(modeStr)) {
                    layoutMode = LAYOUT_EQUAL_WIDTH;
                } else if (!"normal".equals(modeStr)) {
                    String[] parts = StringUtil.split(modeStr, ',');
                    if (parts.length != columns) {
                        layoutMode = LAYOUT_COLUMN_COUNT;
                    } else {
                        layoutMode = LAYOUT_COLUMN_EXPLICIT;
                        columnSizes = new SizeSpec[columns];

                        for (int i = 0; i < parts.length; i++) {
                            String part = parts[i];
                            columnSizes[i] = new SizeSpec(part);
                        }

                        layoutMode = LAYOUT_COLUMN_EXPLICIT;
                    }

                }
            }
        }

        Boolean fillVal;
        if ((fillVal = attrs.getBoolean(309)) != null) {
            fillSlots = fillVal.booleanValue();
        }
    }

    /**
     * Marks the layout as needing to run again, then passes the invalidation up.
     */
    public final void invalidate() {
        needsLayout = true;
        super.invalidate();
    }

    /**
     * Maps RIGHT and DOWN to forward moves and LEFT and UP to backward ones, as far as
     * horizontalNav and verticalNav allow. Returns true only when focus actually moved.
     */
    public final boolean handleKey(int keyCode, int gameAction) {
        Item2 next = null;
        Item2[] items = container.getItems();

        // Key presses that arrive on the numeric keys 6, 8, 4 or 2 are ignored here and left for
        // other handling.
        boolean forward = (horizontalNav && gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6)
                || (verticalNav && gameAction == Canvas.DOWN && keyCode != Canvas.KEY_NUM8);

        if (forward) {
            // In a grid, DOWN skips columns - 1 items and the search adds one more, landing one
            // row below; UP mirrors this.
            if (gameAction == Canvas.DOWN && layoutMode != LAYOUT_NORMAL) {
                next = findNextItem(true, columns - 1, items, wrapFocus, gameAction);
            } else {
                boolean w = wrapFocus;
                // When there is no vertical navigation, left and right moves always wrap.
                if (horizontalNav && gameAction == Canvas.RIGHT && !verticalNav) {
                    w = true;
                }
                next = findNextItem(true, 0, items, w, gameAction);
            }
        } else if ((horizontalNav && gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4)
                || (verticalNav && gameAction == Canvas.UP && keyCode != Canvas.KEY_NUM2)) {
            if (gameAction == Canvas.UP && layoutMode != LAYOUT_NORMAL) {
                next = findNextItem(false, -(columns - 1), items, wrapFocus, gameAction);
            } else {
                boolean w = wrapFocus;
                if (horizontalNav && gameAction == Canvas.LEFT && !verticalNav) {
                    w = true;
                }
                next = findNextItem(false, 0, items, w, gameAction);
            }
        }

        if (next != null) {
            return true;
        }

        return false;
    }

    /**
     * Advances the scroll animation and any fling, widening bounds to the container's area plus
     * the scrollbar width so that area is repainted.
     */
    public final void animate(long now, Bounds bounds) {
        super.animate(now, bounds);

        if (targetPos != scrollPos) {
            long t = now - scrollStart;
            scrollPos = Interpolator.interpolate(startPos, targetPos, t, animDuration, 5);
            Frame f = container.getFrame();
            bounds.include(container.getAbsoluteX(), container.getAbsoluteY(), container.width + f.getScrollbarWidth(), container.height + 1);
        }

        if (flingSpeed != 0) {
            // For example, speed 1000 with friction 10 becomes 900, and a dt of 50 then moves 900
            // * 50 / 1000 = 45 pixels.
            int decay = flingSpeed * (100 - friction) / 100;
            if (decay <= 0) {
                decay = 0;
            }

            flingSpeed = decay;
            long dt = now - lastTime;
            // A gap over 1000 is counted as 50, so a long pause between calls does not cause one
            // large jump.
            if (dt > 1000L) {
                dt = 50L;
            }

            lastTime = now;
            int dx = (int) (decay * dt / 1000L);
            // Once a step rounds to zero pixels, the fling stops.
            if (dx == 0) {
                flingSpeed = 0;
            }

            int newScroll = scrollPos;
            int newTarget = targetPos;
            int w = contentWidth;
            // Any direction other than 2 scrolls the content left, with the target stopping where
            // the content's right edge meets viewportWidth. Direction 2 scrolls right, stopping at
            // 0.
            if (direction != 2) {
                newScroll -= dx;
                newTarget = newScroll;
                if (newTarget + w < viewportWidth) {
                    newTarget = viewportWidth - w;
                    flingSpeed = 0;
                }
            } else {
                newScroll += dx;
                newTarget = newScroll;
                if (newTarget > 0) {
                    newTarget = 0;
                    flingSpeed = 0;
                }
            }

            scrollPos = newScroll;
            targetPos = newTarget;
            Frame f = container.getFrame();
            bounds.include(container.getAbsoluteX(), container.getAbsoluteY(), f.getScrollbarWidth() + w, container.height + 1);
        }
    }

    /**
     * Records the new focus before asking the item to take it, and returns the item's focus
     * result.
     */
    public final Attributes setFocusedItem(int index, Item2 item, int keyCode, Attributes attrs) {
        focusIndex = index;
        focusedItem = item;
        return item.focus(attrs, keyCode);
    }

    /**
     * An item's own preferred size is used when its preferred width is positive; otherwise the
     * group's itemWidth and itemHeight apply.
     */
    protected final int measureItem(Item2 item) {
        ItemGroup group = container;
        if (item.preferredWidth > 0) {
            return item.measure(item.preferredWidth, item.preferredWidth, item.preferredHeight);
        } else {
            return item.measure(group.itemWidth, group.itemWidth, group.itemHeight);
        }
    }

    /**
     * Reads the fields in exactly the order writeState writes them, and each array is preceded by
     * a presence flag and a length. container and focusedItem are transient and are not read;
     * layoutContent sets them.
     */
    public final void readState(DataInputStream dis) throws IOException {
        super.readState(dis);
        wrapFocus = dis.readBoolean();
        isScrollable = dis.readBoolean();
        dragEnabled = dis.readBoolean();
        focusState = dis.readInt();
        layoutMode = dis.readInt();

        if (dis.readBoolean()) {
            int len = dis.readInt();
            columnSizes = new SizeSpec[len];

            for (int i = 0; i < len; i++) {
                columnSizes[i] = (SizeSpec) Serializer.read(dis);
            }
        }

        isCyclic = dis.readBoolean();
        focusIndex = dis.readInt();
        fillSlots = dis.readBoolean();
        horizontalNav = dis.readBoolean();
        verticalNav = dis.readBoolean();
        lastTime = dis.readLong();
        lastWidth = dis.readInt();
        columns = dis.readInt();
        rowCount = dis.readInt();
        needsLayout = dis.readBoolean();

        if (dis.readBoolean()) {
            int len = dis.readInt();
            rowSizes = new int[len];

            for (int i = 0; i < len; i++) {
                rowSizes[i] = dis.readInt();
            }
        }

        dirtyFlag = dis.readBoolean();
        friction = dis.readInt();
        direction = dis.readInt();
        animDuration = dis.readLong();
        flingSpeed = dis.readInt();
        scrollStart = dis.readLong();
        startPos = dis.readInt();
        targetPos = dis.readInt();
        scrollPos = dis.readInt();
        anchor = dis.readInt();
    }

    /**
     * Any field added here must go at the same place in readState, or every later field is read
     * out of step.
     */
    public final void writeState(DataOutputStream dos) throws IOException {
        super.writeState(dos);
        dos.writeBoolean(wrapFocus);
        dos.writeBoolean(isScrollable);
        dos.writeBoolean(dragEnabled);
        dos.writeInt(focusState);
        dos.writeInt(layoutMode);
        if (columnSizes != null) {
            dos.writeBoolean(true);
            int len = columnSizes.length;
            dos.writeInt(len);

            for (int i = 0; i < len; i++) {
                Serializer.write(columnSizes[i], dos);
            }
        } else {
            dos.writeBoolean(false);
        }

        dos.writeBoolean(isCyclic);
        dos.writeInt(focusIndex);
        dos.writeBoolean(fillSlots);
        dos.writeBoolean(horizontalNav);
        dos.writeBoolean(verticalNav);
        dos.writeLong(lastTime);
        dos.writeInt(lastWidth);
        dos.writeInt(columns);
        dos.writeInt(rowCount);
        dos.writeBoolean(needsLayout);
        if (rowSizes != null) {
            dos.writeBoolean(true);
            int len = rowSizes.length;
            dos.writeInt(len);

            for (int i = 0; i < len; i++) {
                dos.writeInt(rowSizes[i]);
            }
        } else {
            dos.writeBoolean(false);
        }

        dos.writeBoolean(dirtyFlag);
        dos.writeInt(friction);
        dos.writeInt(direction);
        dos.writeLong(animDuration);
        dos.writeInt(flingSpeed);
        dos.writeLong(scrollStart);
        dos.writeInt(startPos);
        dos.writeInt(targetPos);
        dos.writeInt(scrollPos);
        dos.writeInt(anchor);
    }
}
