/*
 * Shows a popup grid of 35 animated icons taken from InlineTag.entries inside a scrolling panel. A
 * child event with a valid selection starts a 4-tick cooldown, and further events are ignored
 * until it ends. When update counts the cooldown down to zero, the listener receives mapId and the
 * selected entry's pattern, and then the menu unregisters itself.
 */
package unnamed;

import java.util.Vector;

public class InventoryMenu extends PopupPanel {
    public int mapId;
    public int cooldown;
    public int spacing = 20;
    public int slotCount = 35;
    public Panel panel;

    public InventoryMenu(int x, int y, int mapId, SchedulerBase callback) {
        this.mapId = mapId;
        listener = callback;
        this.x = (short) x;
        this.y = (short) y;
        setSize(100, 80);
        // With 35 slots, ceilDiv(35, 5) gives 7.
        this.panel = new Panel((byte) 1, 0, 0, width, height, spacing, MiscUtils.ceilDiv(slotCount, 5), 5);
    }

    @Override
    public void draw(Graphics g) {
        drawSprite(g, -6, -6, width + 12, height + 12, -11, 84, 5, 1, 1);
        beginClip(g, panel);
        int offsetX = 0;
        int offsetY = 0;

        for (int slotId = 0; slotId < slotCount; slotId++) {
            if (panel.isPositionVisible(offsetX)) {
                // The selected slot is drawn one pixel further along both offsets than the others.
                if (slotId == panel.selectedIndex) {
                    SpriteRenderer.drawAnimated(g, InlineTag.entries[slotId].frame, 0, offsetY + 2 + 1, offsetX + 2 + 1, 0);
                } else {
                    SpriteRenderer.drawAnimated(g, InlineTag.entries[slotId].frame, 0, offsetY + 2, offsetX + 2, 0);
                }
            }

            // With width 100, offsetY takes 0, 20, 40, 60 and 80; the next step gives 100 > 80, so
            // offsetX moves 20 and offsetY restarts. Each column therefore holds 5 slots, and 35
            // slots fill 7 columns.
            offsetY += 20;
            if (offsetY > width - 20) {
                offsetX += 20;
                offsetY = 0;
            }
        }

        endClip(g);
    }

    @Override
    public void update() {
        panel.clampScroll();
        if (cooldown > 0) {
            cooldown--;
            if (cooldown == 0) {
                // The selected index is read only when the countdown ends, after the earlier
                // bounds check in onChildEvent.
                listener.process(mapId, InlineTag.entries[panel.selectedIndex].pattern, this);
                listener.unregister(this);
            }
        }
    }

    @Override
    public void onChildEvent(Event event, int index, int array) {
        if (cooldown > 0) {
            return;
        }
        // The cooldown starts only for an index from 0 to 34, so a missing or out-of-range
        // selection does nothing.
        if (panel.selectedIndex >= 0 && panel.selectedIndex < slotCount) {
            cooldown = 4;
        }
    }

    @Override
    public Vector getChildren() {
        Vector menuItems = new Vector();
        menuItems.addElement(new Event(-1002, panel.x, panel.y, panel.x + panel.width, panel.y + panel.height, panel, this));
        return menuItems;
    }
}
