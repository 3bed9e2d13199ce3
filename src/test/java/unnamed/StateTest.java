/*
 * Round-trips Serializer persistables and ItemLayout state through byte streams. Each test runs
 * after Host.start. Persistables are compared by observable behaviour: value, rendered pixels or
 * resolved size. Layout tests capture a group's layout state, load it into a fresh ItemLayout, and
 * check that layout, key handling and a scroll animation spliced into the stream behave like the
 * original.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class StateTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Writes with Serializer.write and reads back, so asserts compare the original with a freshly
     * read object.
     */
    private static Object copy(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Serializer.write(o, new DataOutputStream(bytes));
        return Serializer.read(in(bytes.toByteArray()));
    }

    private static DataInputStream in(byte[] b) {
        return new DataInputStream(new ByteArrayInputStream(b));
    }

    private static byte[] state(ItemLayout layout) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        layout.writeState(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /** scrollPos: the last int but one of the state. */
    private static int scrollPos(ItemLayout layout) throws Exception {
        // Reading 8 bytes before the end lands on scrollPos, since only the anchor int follows it.
        byte[] b = state(layout);
        DataInputStream d = in(b);
        d.skipBytes(b.length - 8);
        return d.readInt();
    }

    /**
     * Draws the border at inset 1 into a 12 by 12 image and returns all 144 pixels, so two borders
     * match only if they render identically.
     */
    private static int[] pixels(Border border) {
        Image image = Image.createImage(12, 12);
        border.drawFrame(1, 1, 10, 10, image.getGraphics());
        int[] px = new int[144];
        image.getRGB(px, 0, 12, 0, 0, 12, 12);
        return px;
    }

    @Test
    public void persistablesRoundTrip() throws Exception {
        IndexRef ref = new IndexRef(1, true);
        assertEquals(ref.getValue(), ((IndexRef) copy(ref)).getValue());
        Border frame = new RectFrame(0, 0);
        assertArrayEquals(pixels(frame), pixels((Border) copy(frame)));
        // "40%" of 200 resolves to 80, while a plain 25 resolves to 25 whatever the base.
        assertEquals(80, ((SizeSpec) copy(new SizeSpec("40%"))).resolve(200));
        assertEquals(25, ((SizeSpec) copy(new SizeSpec(25))).resolve(200));
        assertNull(copy(null));
    }

    /**
     * Builds a measured group of four items with focusMode 1 under attributes 4 and 5, focused at
     * the start.
     */
    private static ItemGroup grid() {
        Attributes a = new Attributes();
        a.set(4, new Integer(2));
        a.set(5, "30%,70%");
        ItemGroup group = new ItemGroup();
        group.setAttributes(a);
        for (int i = 0; i < 4; i++) {
            Item2 item = new Item2("" + i);
            item.focusMode = 1;
            group.add(item);
        }
        group.measure(200, 200, 220);
        group.focus(null, 0);
        return group;
    }

    @Test
    public void layoutStateRoundTrip() throws Exception {
        ItemGroup group = grid();
        // Records item 3's position and snapshots the layout before the key press, so the restored
        // state predates the focus move.
        Item2 moved = group.getItems()[3];
        int x = moved.x;
        ItemLayout restored = new ItemLayout();
        restored.readState(in(state(group.layout)));
        assertTrue(group.handleKey(-2, 6));
        int focus = group.getFocusIndex();

        // Resets item 3's x and the focus, so matching values after layoutContent must come from
        // the restored state.
        moved.x = 0;
        group.focusItem(0, group.getItems()[0], 0, false);
        restored.layoutContent(group, 200, 200, 220);
        assertEquals(x, moved.x);
        assertEquals(group.layout.contentWidth, restored.contentWidth);
        assertEquals(group.layout.contentHeight, restored.contentHeight);
        // The restored layout must handle the same key and land on the focus index the original
        // reached.
        assertTrue(restored.handleKey(-2, 6));
        assertEquals(focus, group.getFocusIndex());
    }

    @Test
    public void restoredScrollPlaysInAnimate() throws Exception {
        ItemGroup group = grid();
        group.frame = new Frame() {
            protected ItemGroup createContent() {
                return null;
            }
        };
        // the stream's tail: scrollStart, startPos, targetPos, scrollPos, anchor
        byte[] b = state(group.layout);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Keeps all but the 24-byte tail, then writes scrollStart 1000, startPos 0, targetPos -50,
        // and one zero long that fills both scrollPos and anchor.
        out.write(b, 0, b.length - 24);
        out.writeLong(1000L);
        out.writeInt(0);
        out.writeInt(-50);
        out.writeLong(0L);
        ItemLayout restored = new ItemLayout();
        restored.readState(in(bytes.toByteArray()));
        restored.layoutContent(group, 200, 200, 220);

        Bounds bounds = new Bounds();
        // 150 ms after scrollStart the scroll is partway between 0 and -50, and the bounds are
        // marked dirty.
        restored.animate(1150L, bounds);
        assertTrue(bounds.dirty);
        int scroll = scrollPos(restored);
        assertTrue(scroll < 0 && scroll > -50);
        restored.animate(1300L, bounds);
        assertEquals(-50, scrollPos(restored));
        bounds = new Bounds();
        // With a fresh Bounds and the target already reached, animate marks nothing dirty.
        restored.animate(1350L, bounds);
        assertFalse(bounds.dirty);
    }
}
