/*
 * Checks, in the running host, how ItemGroup places items as a list or in columns, how focus moves
 * with keys, how a key that moves no focus scrolls, how key codes map to game actions, and how
 * frames, backgrounds and a question's answers are painted. Every expected size is computed from
 * the default font.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;

public class LayoutTest {

    /**
     * Thirty unfocusable lines, so DOWN has nothing to focus.
     */
    static class Tall extends Frame {
        protected ItemGroup createContent() {
            return group(null, 30, 0, "line");
        }
    }

    private Font font;

    @Before
    public void setUp() throws Exception {
        Host.start();
        font = Font.getDefaultFont();
    }

    /** A group of n items (the first `focusable` of them focusable) under optional attributes. */
    static ItemGroup group(Attributes a, int n, int focusable, String text) {
        ItemGroup g = new ItemGroup();
        for (int i = 0; i < n; i++) {
            Item2 item = new Item2(text + i);
            item.focusMode = i < focusable ? 1 : 0;
            g.add(item);
        }
        if (a != null) {
            g.setAttributes(a);
        }
        return g;
    }

    /**
     * Key 4 set to 2 gives a two-column grid; key 5, when given, holds the column widths as text.
     */
    static Attributes columns(String widths) {
        Attributes a = new Attributes();
        a.set(4, new Integer(2));
        if (widths != null) {
            a.set(5, widths);
        }
        return a;
    }

    private void assertBox(Item2 item, int x, int y, int w) {
        assertEquals(x, item.x);
        assertEquals(y, item.y);
        assertEquals(w, item.width);
        assertEquals(font.getHeight(), item.height);
    }

    @Test
    public void listAndGridLayout() {
        int h = font.getHeight();
        ItemGroup list = group(null, 3, 0, "item ");
        list.getItems()[1].text = "the widest";
        list.verticalSpacing = 2;
        list.measure(176, 176, 220);
        // Row 1 starts one line plus the spacing 2 down. The group's height of 3 × (h + 2) counts
        // the spacing after the last row too, and its width is that of the widest text.
        assertBox(list.getItems()[1], 0, h + 2, font.stringWidth("the widest"));
        assertBox(list.getItems()[2], 0, 2 * (h + 2), font.stringWidth("item 2"));
        assertEquals(font.stringWidth("the widest"), list.width);
        assertEquals(3 * (h + 2), list.height);

        ItemGroup grid = group(columns(null), 3, 0, "");
        grid.getItems()[0].text = "wide one";
        grid.horizontalSpacing = 4;
        grid.measure(176, 176, 220);
        int w0 = font.stringWidth("wide one");
        // Item 1 sits to the right of the wide first-column text plus spacing 4. Item 2 opens the
        // second row at y = h, since no vertical spacing is set.
        assertBox(grid.getItems()[1], w0 + 4, 0, font.stringWidth("1"));
        assertBox(grid.getItems()[2], 0, h, font.stringWidth("2"));
        assertEquals(w0 + 4 + font.stringWidth("1"), grid.width);
        assertEquals(2 * h, grid.height);
    }

    @Test
    public void columnWidthsAndFillSlots() {
        ItemGroup grid = group(columns("40%,60%"), 4, 0, "x");
        grid.horizontalSpacing = 2;
        grid.measure(200, 200, 220);
        // Column 0 takes 40% of 200, which is 80, so item 3 in column 1 starts at 80 + spacing 2 =
        // 82.
        assertEquals(82, grid.getItems()[3].x);

        grid = group(columns("equal"), 2, 0, "x");
        grid.getItems()[1].text = "wider";
        grid.measure(176, 176, 220);
        // "equal" gives both columns the widest item's width, so column 1 starts where the width
        // of "wider" ends.
        assertEquals(font.stringWidth("wider"), grid.getItems()[1].x);

        Attributes fill = new Attributes();
        fill.set(309, Boolean.TRUE);
        ItemGroup list = group(fill, 2, 0, "x");
        list.getItems()[1].text = "wider";
        list.measure(176, 176, 220);
        // With key 309 set, item 0 takes the list's widest width, yet its expanded flag stays
        // false.
        assertEquals(font.stringWidth("wider"), list.getItems()[0].width);
        assertFalse(list.getItems()[0].expanded);
    }

    @Test
    public void focusMovesWrapsAndStops() {
        ItemGroup list = group(null, 3, 3, "");
        list.measure(176, 176, 220);
        list.focus(null, 0);
        // DOWN, code −2 with game action 6, moves focus to 1, then 2, and wraps back to 0.
        for (int i = 1; i <= 3; i++) {
            assertTrue(list.handleKey(-2, 6));
            assertEquals(i % 3, list.getFocusIndex());
        }

        ItemGroup grid = group(columns(null), 4, 4, "");
        grid.measure(176, 176, 220);
        grid.focus(null, 0);
        // RIGHT moves focus from 0 to 1. DOWN then goes to 3 below it and, at the bottom, wraps to
        // 1 in the same column.
        assertTrue(grid.handleKey(-4, 5));
        assertEquals(1, grid.getFocusIndex());
        assertTrue(grid.handleKey(-2, 6));
        assertEquals(3, grid.getFocusIndex());
        assertTrue(grid.handleKey(-2, 6));
        assertEquals(1, grid.getFocusIndex());

        // a list inside a 2-column group does not wrap: DOWN at its end is left unhandled,
        // LEFT goes on to the neighbouring column
        ItemGroup inner = group(null, 2, 2, "");
        ItemGroup outer = group(columns(null), 1, 1, "");
        outer.add(inner);
        outer.measure(176, 176, 220);
        outer.focusItem(1, inner, 0, false);
        assertTrue(outer.handleKey(-2, 6));
        assertEquals(1, inner.getFocusIndex());
        assertFalse(outer.handleKey(-2, 6));
        assertEquals(1, inner.getFocusIndex());
        // LEFT, game action 2, moves focus to item 0 in the left column.
        assertTrue(outer.handleKey(-3, 2));
        assertEquals(0, outer.getFocusIndex());
    }

    @Test
    public void keyThatCannotMoveFocusScrolls() throws Exception {
        ScreenCanvas canvas = Host.settle();
        Tall tall = new Tall();
        canvas.showScreen(tall);
        Host.settle();
        // Nothing in Tall can take focus, so this key has to go to scrolling.
        canvas.keyPressed(-2);
        assertTrue(tall.content.getScrollOffset() < 0);
    }

    /** The game action of keyCode on a device whose button `name` sends it. */
    private static int mapped(String name, int keyCode) {
        Vector buttons = DeviceFactory.getDevice().getButtons();
        // The test button goes in front of the device's buttons so it is matched before them, and
        // the finally removes it even when getGameAction throws.
        J2SEButton b = new J2SEButton(20002, name, null, keyCode, null, null, null, false);
        buttons.insertElementAt(b, 0);
        try {
            return ScreenCanvas.instance.getGameAction(keyCode);
        } finally {
            buttons.removeElement(b);
        }
    }

    @Test
    public void gameActionRemapping() {
        ScreenCanvas canvas = ScreenCanvas.instance;
        // Plain codes −1 and −2 give UP (1) and DOWN (6).
        assertEquals(1, canvas.getGameAction(-1));
        assertEquals(6, canvas.getGameAction(-2));
        // FIRE (8) comes for −5 even under the KEY_NUM0 name, and for 53 under SELECT. The other
        // codes give no action (0), whatever button sends them.
        assertEquals(8, mapped("KEY_NUM0", -5));
        assertEquals(8, mapped("SELECT", 53));
        assertEquals(0, mapped("SELECT", 35));
        assertEquals(0, mapped("SELECT", 42));
        assertEquals(0, mapped("UP", 114));
        assertEquals(0, mapped("DOWN", 118));
        assertEquals(0, mapped("LEFT", 100));
        assertEquals(0, mapped("RIGHT", 103));
    }

    private static int rgb(Image image, int x, int y) {
        int[] px = new int[1];
        image.getRGB(px, 0, 1, x, y, 1, 1);
        // The mask drops alpha so pixels compare as plain RGB.
        return px[0] & 0xFFFFFF;
    }

    @Test
    public void paintFrameAndBackground() {
        Image image = Image.createImage(20, 20);
        new RectFrame(0xFF0000, 0).drawFrame(2, 2, 12, 12, image.getGraphics());
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 20; x++) {
                // ring is the distance inward from the nearest edge of the 12-pixel box spanning
                // 2..13. Distances 0 to 2 must be red, and all else the blank image's white. At
                // (3, 5) ring is min(1, 10, 3, 8) = 1, so red; at (6, 6) it is 4, so white.
                int ring = Math.min(Math.min(x - 2, 13 - x), Math.min(y - 2, 13 - y));
                assertEquals(x + "," + y, ring >= 0 && ring < 3 ? 0xFF0000 : 0xFFFFFF, rgb(image, x, y));
            }
        }

        Attributes a = new Attributes();
        a.set(Attributes.BACKGROUND, new IndexRef(0x00FF00, false));
        a.set(Attributes.BORDER, new RectFrame(0, 0));
        // the focused item takes the group's focus attributes
        ItemGroup list = group(null, 2, 0, "");
        Item2 item = list.getItems()[1];
        item.focusMode = 1;
        item.paddingLeft = 4;
        list.focusAttributes = a;
        // Item 1, the only focusable item, takes the focus attributes: a black border and a green
        // background.
        list.focus(null, 0);
        list.measure(40, 40, 40);
        image = Image.createImage(40, 40);
        Graphics g = image.getGraphics();
        list.paint(0, 0, 0, 40, g);
        int top = font.getHeight();
        // The item's top-left edge must be black, inside the border green, and below it white.
        assertEquals(0, rgb(image, 0, top));
        assertEquals(0x00FF00, rgb(image, 5, top + 8));
        assertEquals(0xFFFFFF, rgb(image, 5, top + 20));

        // a question's answers: after a focus move, "No" is measured with its border, "Yes"
        // without, and the focused text stands inside the ring
        MatrixSolver solver = new MatrixSolver();
        QuestionFrame frame = new QuestionFrame(null, solver, solver.selectGroup());
        frame.sizeChanged(176, 220);
        frame.keyPressed(-4);
        ItemGroup answers = (ItemGroup) frame.content.getFocusedItem();
        Item2 yes = answers.getItems()[0];
        Item2 no = answers.getFocusedItem();
        // The focused answer is measured with its border, 3 pixels on each side, which adds 6 to
        // the line height.
        assertEquals(font.getHeight() + 6, no.height);
        assertEquals(font.getHeight(), yes.height);
        image = Image.createImage(176, 220);
        frame.paint(image.getGraphics());
        // The highlighted foreground colour is the focused text's ink, searched for only inside
        // the 3-pixel ring.
        int ink = new IndexRef(Display.COLOR_HIGHLIGHTED_FOREGROUND, true).getValue() & 0xFFFFFF;
        int first = -1;
        int last = -1;
        for (int y = no.getAbsoluteY(); y < no.getAbsoluteY() + no.height; y++) {
            for (int x = no.getAbsoluteX() + 3; x < no.getAbsoluteX() + no.width - 3; x++) {
                if (rgb(image, x, y) == ink) {
                    first = first < 0 ? y : first;
                    last = y;
                }
            }
        }
        // The text's first and last inked rows must both lie inside the ring.
        assertTrue(first >= no.getAbsoluteY() + 3);
        assertTrue(last < no.getAbsoluteY() + no.height - 3);
    }
}
