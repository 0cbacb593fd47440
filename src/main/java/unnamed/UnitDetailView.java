/*
 * Pop-up that shows one ItemEntry from the inbox window: level and stat lines, optional bonus
 * lines with an icon slot, and the description in a scrollable clipped list. The constructor sizes
 * the panel from the bonuses and then places the buttons relative to that size, so the size must
 * be set first. Button, list and icon events come back through onChildEvent; reply and send go to
 * the parent cast to InboxWindow, and delete asks for confirmation first. update drops the collect
 * button when the entry has no extras.
 */
package unnamed;

import java.util.Vector;

public class UnitDetailView extends PopupPanel {
    public ItemEntry unit;
    public Button3[] buttons;
    public ScrollBar[] layouts;
    public String[] names;
    public ScrollBar nameList;
    public ScrollBar iconBox;
    /** The inbox window the view belongs to (a pop-up has no RadialMenu group, Component2.parent). */
    public SchedulerBase parent;

    public UnitDetailView(int x, int y, int params, SchedulerBase parent, ItemEntry unit) {
        this.parent = parent;
        this.unit = unit;
        this.x = (short)x;
        this.y = (short)y;
        // A base of 15 gives 175 px when extras exist but no bonus is set; with attack and luck
        // set the extra height is 30, giving 190. Without extras the panel is 165 px.
        int height = 15;
        if (unit.hasExtras()) {
            // One 15px line per bonus that is set, but never less than one line
            int extraHeight = 0;
            if (unit.attackBonus > 0) {
                extraHeight += 15;
            }
            if (unit.defenseBonus > 0) {
                extraHeight += 15;
            }
            if (unit.speedBonus > 0) {
                extraHeight += 15;
            }
            if (unit.luckBonus > 0) {
                extraHeight += 15;
            }
            if (unit.durationLeft > 0L) {
                extraHeight += 15;
            }
            if (extraHeight >= 15) {
                height = extraHeight;
            }
            this.setSize(230, 160 + height);
        } else {
            this.setSize(230, 165);
        }
        this.buttons = new Button3[4];
        // Buttons are placed from the final size: at width 230 and height 190, primary (1000) sits
        // at (177, 164), close (1001) at (213, 3) and delete (1002) at (126, 164); collect (1003)
        // exists only with extras.
        this.buttons[0] = new Button3(this.width - 53, this.height - 26, GameTextStrings.primaryLabel, parent, 1000, 7);
        this.buttons[0].setSize(49, 22);
        this.buttons[1] = new Button3(this.width - 17, 3, "", parent, 1001, 52);
        this.buttons[2] = new Button3(this.width - 104, this.height - 26, GameTextStrings.DeleteLabel, parent, 1002, 7);
        this.buttons[2].setSize(49, 22);
        if (unit.hasExtras()) {
            this.buttons[3] = new Button3(8, 148, GameTextStrings.CollectLabel, parent, 1003, 7);
            this.buttons[3].setSize(41, 18);
        }
        this.layouts = this.createLayouts(this.buttons);
        // The description is wrapped to the panel width minus 18, and the list scrollbar gets one
        // row per wrapped line.
        this.names = TextDrawer.splitLines(TextDrawer.instance0, unit.description, this.width - 18);
        this.nameList = new ScrollBar((byte)1, 2, 40, this.width - 4, 84, 14, this.names.length);
        this.iconBox = new ScrollBar((byte)1, 54, 137, 28, 28, 28, 1);
    }

    /** UiRenderer.drawSpriteFixed, UiElement.beginClip/endClip and UiRenderer.resetAndMove, as this view calls them. */
    public void drawFrame(Graphics g, int x, int y, int width, int height, int fillSprite, int cornerSprite, int edgeSprite) {
        this.drawSpriteFixed(g, x, y, width, height, fillSprite, cornerSprite, edgeSprite);
    }

    public void drawList(Graphics g, ScrollBar list) {
        this.beginClip(g, list);
    }

    public void drawOverlay(Graphics g) {
        this.endClip(g);
    }

    public void drawHeader(Graphics g, int x, int y) {
        this.resetAndMove(g, x, y);
    }

    /**
     * Entries with extras are refused with a message. With keep true a confirm dialog is shown
     * with callback id 2002, which onChildEvent answers by calling this with false; false sends
     * the entry to the parent as a one-element list. Any exception is caught and dropped.
     */
    public void confirmAction(boolean keep) {
        try {
            if (this.unit.hasExtras()) {
                GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.notifyLabel, -65536);
                return;
            }
            if (keep) {
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.ConfirmDeleteMailText, 2002, this);
            } else {
                Vector<ItemEntry> units = new Vector<>();
                units.add(this.unit);
                ((InboxWindow) this.parent).sendIds(units);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void draw(Graphics g) {
        int originX = g.translateX;
        int originY = g.translateY;
        this.drawFrame(g, 0, 0, this.width, this.height, -11, 55, 56);
        TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.FromLabel, 50, 12, 1, -6488, -10275328);
        TextDrawer.drawWithOffset(TextDrawer.instance0, g, unit.levelValue, 55, 12, 0, -459530, -10275328);
        TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.statLabel, 50, 26, 1, -6488, -10275328);
        TextDrawer.drawWithOffset(TextDrawer.instance0, g, unit.statValue, 55, 26, 0, -22360, -10275328);
        if (this.unit.hasExtras()) {
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.bonusLabel, 8, 140, 0, -16711681, 0);
            // lineY starts one line above 140 and is incremented before each use, so the first set
            // bonus shares the header's row: with attack and luck set they land at 140 and 155,
            // matching the height counted in the constructor.
            int lineY = 140 - 15;
            if (this.unit.attackBonus > 0) {
                TextDrawer.drawWithOffset(TextDrawer.instance0, g, MiscUtils.formatNumber(this.unit.attackBonus), 90, lineY += 15, 0, -459530, 0);
                UiRenderer.drawLabelIcon(g, 90, lineY - 2, MiscUtils.formatNumber(this.unit.attackBonus), (byte) 0);
            }

            if (this.unit.defenseBonus > 0) {
                TextDrawer.drawWithOffset(TextDrawer.instance0, g, MiscUtils.formatNumber(this.unit.defenseBonus), 90, lineY += 15, 0, -459530, 0);
                UiRenderer.drawLabelIcon(g, 90, lineY - 2, MiscUtils.formatNumber(this.unit.defenseBonus), (byte) 1);
            }
            if (this.unit.speedBonus > 0) {
                TextDrawer.drawWithOffset(TextDrawer.instance0, g, MiscUtils.formatNumber(this.unit.speedBonus), 90, lineY += 15, 0, -459530, 0);
                UiRenderer.drawLabelIcon(g, 90, lineY - 2, MiscUtils.formatNumber(this.unit.speedBonus), (byte) 2);
            }
            if (this.unit.luckBonus > 0) {
                TextDrawer.drawWithOffset(TextDrawer.instance0, g, MiscUtils.formatNumber(this.unit.luckBonus), 90, lineY += 15, 0, -459530, 0);
                UiRenderer.drawLabelIcon(g, 90, lineY - 2, MiscUtils.formatNumber(this.unit.luckBonus), (byte) 3);
            }
            if (this.unit.durationLeft > 0L) {
                TextDrawer.drawWithOffset(TextDrawer.instance0, g, MiscUtils.formatLongNumber(this.unit.durationLeft), 90, lineY += 15, 0, -459530, 0);
                UiRenderer.drawLabelIcon(g, 90, lineY - 2, MiscUtils.formatLongNumber(this.unit.durationLeft), (byte) 6);
            }
            // The item icon is drawn at the icon box position only when extras exist.
            UiRenderer.drawSlotBare(g, this.iconBox.x, this.iconBox.y, this.unit.itemId, false);
        }
        g.setColor(-1586279);
        this.drawFrame(g, 2, this.nameList.y - 5, this.width - 4, this.nameList.height + 10, 3, 55, 56);
        g.restore();
        // Description lines are drawn between beginClip and endClip, only for indexes the list
        // reports visible, at i times the row size plus 7.
        this.drawList(g, this.nameList);
        int i = 0;
        while (i < this.names.length) {
            if (this.nameList.isIndexVisible(i)) {
                TextDrawer.drawWithOffset(TextDrawer.instance0, g, this.names[i], 10, i * this.nameList.itemSize + 7, 0, -459530, 0);
            }
            ++i;
        }
        this.drawOverlay(g);
        // Restores the saved origin before the buttons are drawn with it.
        this.drawHeader(g, originX, originY);
        this.drawChildren(g, this.buttons, originX, originY);
    }

    @Override
    public void onChildEvent(Event event, int scrollOffset, int sourceId) {
        boolean discard;
        switch (event.id) {
            // Every button case unregisters the pop-up first; primary then asks the inbox window
            // to reply to this entry.
            case 1000: {
                this.parent.unregister(this);
                ((InboxWindow) this.parent).replyTo(this.unit);
                break;
            }
            case 1001: {
                this.parent.unregister(this);
                break;
            }
            // Delete goes through confirmAction(true), which shows the confirm dialog rather than
            // sending.
            case 1002: {
                this.parent.unregister(this);
                discard = true;
                confirmAction(discard);
                break;
            }
            // Collect sends a packet of type 95 with the entry's server id when connected, only if
            // the entry still has extras; exceptions are ignored.
            case 1003: {
                this.parent.unregister(this);
                ItemEntry unit = this.unit;
                try {
                     if (unit.hasExtras()) {
                         NetPacket writer = new NetPacket((byte) 95);
                         writer.writeShort3(unit.serverId);
                         writer.sendIfConnected();
                     }
                } catch (Exception ignored) {
                }
                break;
            }
            case 1011: {
                // Opens a slot window for the item at the click point, relative to the parent and
                // 68 px higher, as the parent's current view.
                this.parent.current = UiRenderer.createSlotWindow(this.parent, event.left - this.parent.x, event.top - this.parent.y - 68, 28, this.unit.itemId);
                break;
            }
            // Confirm callback: sends the entry instead of asking again.
            case 2002: {
                discard = false;
                confirmAction(discard);
                break;
            }
        }
    }

    @Override
    public void update() {
        this.nameList.clampScroll();
        this.iconBox.clampScroll();
        // Clearing the collect button each frame keeps it out of drawing and getChildren when the
        // entry has no extras.
        if (!this.unit.hasExtras()) {
            this.buttons[3] = null;
        }
        this.updateVisibility(this.buttons, this.layouts);
    }

    @Override
    public Vector getChildren() {
        Vector<Event> events = new Vector<>();
        int i = 0;
        // Hit areas are listed in order: each present button, the description list (1010), the
        // icon box (1011), then a full-panel 1500 area last.
        while (i < this.layouts.length) {
            if (this.layouts[i] != null && this.buttons[i] != null) {
                events.addElement(this.layouts[i].createItem(this.buttons[i].actionId, this));
            }
            ++i;
        }
        events.addElement(this.nameList.createItem(1010, this));
        events.addElement(this.iconBox.createItem(1011, this));
        events.addElement(new Event(1500, 0, 0, this.width, this.height, null, this));
        return events;
    }
}
