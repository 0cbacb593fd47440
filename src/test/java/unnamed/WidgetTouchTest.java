package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

/** Touches as GameContext hands them on: a button's hit test, and a list that scrolls and selects, and slides its items in. */
public class WidgetTouchTest {
    static class Screen extends GameContext {
        final Vector<Integer> reports = new Vector<>();
        ScrollBar list;
        Event tapped;

        @Override
        public void process(int code, Object data, UiElement source) {
            this.reports.add(code);
        }

        @Override
        public Vector getChildren() {
            Vector targets = new Vector();
            if (this.list != null) {
                targets.addElement(this.list.createItem(7, this));
            }
            return targets;
        }

        @Override
        public void onChildEvent(Event event, int x, int y) {
            this.tapped = event;
        }

        void tap(int x, int y) {
            this.onTouchDown(x, y);
            this.onRelease(x, y);
        }
    }

    @Test
    public void aButtonReportsOnlyTheTapsInsideIt() {
        Screen screen = new Screen();
        Button3 button = new Button3(20, 30, "", screen, 1001, 5);
        screen.register(button);

        screen.tap(25, 35);
        assertEquals("[1001]", screen.reports.toString());
        screen.tap(5, 5);
        screen.tap(20 + button.width + 1, 35);
        assertEquals(1, screen.reports.size());

        // pressed, then the finger slides off before it lifts
        screen.onTouchDown(25, 35);
        screen.onTouchDrag(200, 200);
        screen.onRelease(200, 200);
        assertEquals(1, screen.reports.size());

        button.setDisabled(true);
        screen.tap(25, 35);
        assertEquals(1, screen.reports.size());
    }

    @Test
    public void aListScrollsByDragAndSelectsByTap() {
        Screen screen = new Screen();
        // ten rows of 20 in a view 100 high, at y 100
        screen.list = new ScrollBar((byte) 1, 0, 100, 100, 100, 20, 10);
        ScrollBar list = screen.list;

        screen.onTouchDown(50, 150);
        screen.onTouchDrag(50, 110);
        screen.onRelease(50, 110);
        assertEquals(-1, list.selectedIndex);
        for (int i = 0; i < 40; i++) {
            list.clampScroll();
        }
        assertEquals(40, list.scrollPos);

        screen.tap(50, 130);
        assertEquals(3, list.selectedIndex);
        assertSame(list, screen.tapped.source);

        // a long drag stops at the last rows
        screen.onTouchDown(50, 190);
        screen.onTouchDrag(50, 101);
        screen.onRelease(50, 101);
        for (int i = 0; i < 40; i++) {
            list.clampScroll();
        }
        assertEquals(100, list.scrollPos);
        screen.tap(50, 195);
        assertEquals(9, list.selectedIndex);

        // a map grid whose picture fits its view has no cell to scroll to
        ScrollableGrid grid = new ScrollableGrid((byte) 2, 0, 0, 100, 100, 80, 60);
        grid.beginDrag(10, 10);
        assertEquals(0, grid.cellPosition);
    }

    @Test
    public void aListsEntryAnimationSlidesItsItemsIntoTheirPlaces() {
        // from the right, the item moves 2 pixels in the first frame
        EntryAnimation fromRight = new EntryAnimation(0, 0, 30, 2, (byte) 4, 1);
        fromRight.update();
        assertTrue(fromRight.running);
        assertEquals(28, ((Point3) fromRight.items.elementAt(0)).x);

        // a column too long for 100 frames ends with each item in its own row
        EntryAnimation column = new EntryAnimation(0, 0, 100, 16, (byte) 0, 40);
        for (int i = 0; i <= 100; i++) {
            column.update();
        }
        assertFalse(column.running);
        assertEquals(5 * 39, ((Point3) column.items.elementAt(39)).y);
    }
}
