/*
 * A two-tab board panel: on tab 0, one item sits in an input slot and up to six more in a bag
 * grid, a result slot shows another item, and confirm sends a packet built from them. draw paints
 * the slots, costs and grid; update clears the result slot when unlocked with no input, and on
 * other tabs rebuilds the tile list instead. onChildEvent routes slot taps to a cell window and
 * builds the packet, while onDetached puts held items back into the local player's arrays. The hud
 * creature animates over the result slot until it dies, and cooldown counts down once per update.
 */
package unnamed;

import java.util.Vector;

public class BoardScreen
extends GameBoardPanel {
    /**
     * Records which panel last opened a cell window: 1 for the input slot, 2 for the bag grid, 3
     * for the result slot.
     */
    public int phase;
    /**
     * While true, update keeps equippedSlots[1] even when the input slot is empty; selectTab
     * clears it when switching to any tab but 0.
     */
    public boolean locked;
    /**
     * Index 0 is the input item and index 1 the result item; only index 0 is written to the packet
     * and returned by onDetached.
     */
    public Item[] equippedSlots;
    /**
     * Bag cells, indexed row-major as columns * row + column to match the grid drawn in panels[1].
     */
    public Item[] bagSlots;
    /**
     * Decremented once per update; while positive, draw blinks the owned-amount line.
     */
    public int cooldown;
    public Creature hud;
    /**
     * panels[0] is the input slot, panels[1] the bag grid and panels[2] the result slot;
     * getChildren exposes them as event ids 1001, 1002 and 1003.
     */
    public Panel[] panels;

    public BoardScreen(GameContext ctx) {
        super(ctx, new String[]{GameTextStrings.boardTitle, GameTextStrings.itemLabel});
        this.equippedSlots = new Item[2];
        this.bagSlots = new Item[6];
        this.cooldown = 0;
        this.panels = new Panel[3];
        this.panels[0] = new Panel((byte)1, 124, 49, 30, 30, 30, 1, 1);
        this.panels[1] = new Panel((byte)1, 14, 49, 64, 96, 32, 3, 2);
        this.panels[2] = new Panel((byte)1, 204, 49, 30, 30, 30, 1, 1);
        Button3 button = this.createEvent(this.width - 70, this.height - 33, GameTextStrings.confirmLabel, this, 0, -8);
        this.layers[0].addElement(button);
    }

    public void draw(Graphics g) {
        int n;
        // With no layer above 0 active, only the empty-board dialog is drawn instead of the base
        // drawing, but tab-0 content is still painted after it.
        if (this.currentLayer() <= 0) {
            drawDialog(g, this.x, this.y, this.width, this.height, GameTextStrings.emptyBoardText, (byte)2, false);
        } else {
            super.draw(g);
        }
        if (tabIndex == 0) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.hintText, 14, 38, 0, 0xFF00FFFF, 0xFF000000);
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.costTitle, 89, 94, 0, 0xFF00FFFF, 0xFF000000);
            if (this.equippedSlots[0] != null) {
                // Costs step up every ten tiers: for tier 25, 25 / 10 = 2, so n = 350 and fee =
                // 35,000,000; tiers 0 to 9 give 150 and 15,000,000.
                n = this.equippedSlots[0].getType().tier / 10 * 100 + 150;
                int fee = this.equippedSlots[0].getType().tier / 10 * 10000000 + 15000000;
                TextDrawer.drawAt(TextDrawer.instance0, g, String.valueOf(MiscUtils.replaceHash(GameTextStrings.costFormat, MiscUtils.formatNumber(n))) + GameTextStrings.costSuffix, 89, 109, 0, 0xFF00FFFF, 0xFF000000);
                TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.feeFormat, MiscUtils.formatNumber(fee)), 89, 124, 0, 0xFF00FFFF, 0xFF000000);
            }
            UiRenderer.drawNamedSlot(g, this.panels[0].x, this.panels[0].y, this.equippedSlots[0], this.panels[0].selectedIndex >= 0, GameTextStrings.itemLabel);
            UiRenderer.drawNamedSlot(g, this.panels[2].x, this.panels[0].y, this.equippedSlots[1], this.panels[2].selectedIndex >= 0, GameTextStrings.resultLabel);
            // For a non-negative mode, screenWidthMode / 3 % 3 shifts x left by 0, 1 or 2 pixels.
            SpriteRenderer.drawAnimated(g, 95, 0, 170 - GameDataManager.getInstance().screenWidthMode / 3 % 3, 54, 20);
            n = this.cooldown;
            // Blinks while cooldown runs: shown when n % 14 is 3 to 13, hidden when it is 0 to 2.
            if (n > 0 && n % 14 > 2) {
                TextDrawer.drawAt(TextDrawer.instance0, g, String.valueOf(GameTextStrings.ownedPrefix) + GameDataManager.getInstance().itemTypes[165].amount, 14, 154, 0, -2560, -16777216);
            }
            // Cells are drawn relative to the clip origin, so each position is just cellSize times
            // column and row; index counts row-major alongside so the selected cell is
            // highlighted.
            this.beginClip(g, this.panels[1]);
            int index = 0;
            int row = 0;
            while (row < this.panels[1].rows) {
                int column = 0;
                while (column < this.panels[1].columns) {
                    UiRenderer.drawLabeledSlot(g, this.panels[1].cellSize * column, this.panels[1].cellSize * row, this.bagSlots[this.panels[1].columns * row + column], index == this.panels[1].selectedIndex, "");
                    ++index;
                    ++column;
                }
                ++row;
            }
            this.endClip(g);
            if (this.hud != null) {
                // Centred on the result slot.
                this.hud.drawChildren(g, this.panels[2].x + this.panels[2].cellSize / 2, this.panels[2].y + this.panels[2].cellSize / 2);
            }
        }
    }

    public void update() {
        super.update();
        if (tabIndex == 0) {
            // Without the lock, emptying the input slot also empties the result slot.
            if (!this.locked && this.equippedSlots[0] == null) {
                this.equippedSlots[1] = null;
            }
            int index = 0;
            while (index < this.panels.length) {
                this.panels[index].clampScroll();
                ++index;
            }
        } else {
            // Off tab 0 the tile list is rebuilt from the current inventory on every update.
            this.resetTiles();
        }
        if (this.hud != null) {
            this.hud.updateChildren();
            // A dead hud is dropped so it is no longer drawn or updated.
            if (this.hud.isDead()) {
                this.hud = null;
            }
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }

    public void onChildEvent(Event event, int x, int y) {
        // An event with id 0 arriving while the active layer equals the tab index first returns
        // held items through onDetached, before the base class sees it.
        if (tabIndex == this.currentLayer() && event.id == 0) {
            this.onDetached();
        }
        super.onChildEvent(event, x, y);
        // The slot and confirm handling below applies only on tab 0.
        if (tabIndex != 0) {
            return;
        }
        switch (event.id) {
            case 1001: {
                this.phase = 1;
                // clearSelection deselects every panel, then reselects the source's index, so only
                // the tapped panel shows a highlight.
                this.clearSelection(event.source, event.source.selectedIndex);
                this.current = UiRenderer.createBoundedCellWindow(event, this, this.equippedSlots[0]);
                return;
            }
            case 1003: {
                this.phase = 3;
                this.clearSelection(event.source, event.source.selectedIndex);
                this.current = UiRenderer.createBoundedCellWindow(event, this, this.equippedSlots[1]);
                return;
            }
            case 1002: {
                this.phase = 2;
                this.clearSelection(event.source, event.source.selectedIndex);
                // The bag cell is picked by the source's selectedIndex, the same row-major index
                // used in draw.
                this.current = UiRenderer.createBoundedCellWindow(event, this, this.bagSlots[event.source.selectedIndex]);
                return;
            }
            case 0: {
                try {
                    int index = 0;
                    int count = 0;
                    // Counts occupied bag cells, since the packet carries this count before the
                    // entries.
                    while (index < this.bagSlots.length) {
                        if (this.bagSlots[index] != null) {
                            ++count;
                        }
                        ++index;
                    }
                    // With no input item or an empty bag, a hint message is shown and nothing is
                    // sent.
                    if (this.equippedSlots[0] == null || count == 0) {
                        GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.hintText, -65536);
                        return;
                    }
                    // Layout: input baseCost as a byte, input linkCount as a short, the bag count
                    // as a byte, then each occupied cell's linkCount in cell order; e.g. input 2/5
                    // with cells 0 and 3 holding 7 and 9 gives 2, 5, 2, 7, 9.
                    NetPacket pk = NetPacket.createWithByteD((byte)-17);
                    pk.writeByte2(this.equippedSlots[0].baseCost);
                    pk.writeShort3(this.equippedSlots[0].linkCount);
                    pk.writeByte2(count);
                    int slot = 0;
                    while (slot < this.bagSlots.length) {
                        if (this.bagSlots[slot] != null) {
                            pk.writeShort3(this.bagSlots[slot].linkCount);
                        }
                        ++slot;
                    }
                    pk.sendIfConnected();
                } catch (Exception exception) {
                }
            }
        }
    }

    public Vector getChildren() {
        Vector items = super.getChildren();
        if (tabIndex == 0) {
            int index = 0;
            while (index < this.panels.length) {
                // Ids are 1001 plus the panel index, which is how onChildEvent tells the three
                // panels apart.
                items.addElement(this.panels[index].createItem(1001 + index, this));
                ++index;
            }
        }
        return items;
    }

    public void clearSelection(ScrollBar bar, int sel) {
        int index = 0;
        while (index < this.panels.length) {
            this.panels[index].selectedIndex = -1;
            ++index;
        }
        bar.selectedIndex = sel;
    }

    /**
     * Each item goes back by its own fields: the input into the slot array chosen by baseCost at
     * index linkCount, bag items into inventory[linkCount]; those fields must still point at where
     * the item came from.
     */
    public void onDetached() {
        if (this.equippedSlots[0] != null) {
            Item[] itemData = Player.getLocalPlayer().getSlotArray(this.equippedSlots[0].baseCost);
            itemData[this.equippedSlots[0].linkCount] = this.equippedSlots[0];
            this.equippedSlots[0] = null;
        }
        int index = 0;
        while (index < this.bagSlots.length) {
            if (this.bagSlots[index] != null) {
                Player.getLocalPlayer().inventory[this.bagSlots[index].linkCount] = this.bagSlots[index];
                this.bagSlots[index] = null;
            }
            ++index;
        }
    }

    public void resetTiles() {
        // Sized to the whole inventory but packed from index 0 with only items whose
        // isPrivileged() is true; the remaining entries stay null.
        this.tiles = new Item[Player.getLocalPlayer().inventory.length];
        int index = 0;
        int filled = 0;
        while (index < Player.getLocalPlayer().inventory.length) {
            if (Player.getLocalPlayer().inventory[index] != null && Player.getLocalPlayer().inventory[index].isPrivileged()) {
                this.tiles[filled] = Player.getLocalPlayer().inventory[index];
                ++filled;
            }
            ++index;
        }
    }

    public void selectTab(int newPhase) {
        super.selectTab(newPhase);
        // Dropping the lock lets update clear the result slot again once the input is empty.
        if (newPhase != 0 && this.locked) {
            this.locked = false;
        }
    }
}
