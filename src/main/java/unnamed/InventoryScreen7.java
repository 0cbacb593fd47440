/*
 * Runs a trade panel that holds one main item and up to six pool items taken from the local
 * player, and shows a preview item derived from the main one. While tabIndex is 0 and needsRefresh
 * is false, update rebuilds the preview in slots[1] each tick by cloning slots[0] and rewriting
 * its parts list. getChildren registers the three panels under event codes 1001 to 1003, which
 * onChildEvent turns into item windows, while event 0 sends a packet naming the main item and the
 * pool items. onDetached puts every held item back into the player's arrays.
 */
package unnamed;

import java.util.Vector;

/**
 * Trade screen with one main item, a pool of up to six extras and a preview slot built from them,
 * all shown while tabIndex is 0.
 */
public class InventoryScreen7 extends GameBoardPanel {

    /**
     * Panel 1 is the pool grid whose cells index pool as columns * row + column, so its columns
     * times rows must not exceed the six pool entries; panels 0 and 2 show the main and preview
     * items.
     */
    public InventoryScreen7(GameContext gameContext) {
        super(gameContext, new String[]{GameTextStrings.TabTitle, GameTextStrings.EquipLabel});
        this.slots = new Item[2];
        this.pool = new Item[6];
        this.cooldown = 0;
        this.panels = new Panel[3];
        this.panels[0] = new Panel((byte) 1, 124, 49, 30, 30, 30, 1, 1);
        this.panels[1] = new Panel((byte) 1, 14, 49, 64, 96, 32, 3, 2);
        this.panels[2] = new Panel((byte) 1, 204, 49, 30, 30, 30, 1, 1);
        Button3 b = this.createEvent(this.width - 70, this.height - 33, GameTextStrings.PetLabel, this, 0, -8);
        this.layers[0].addElement(b);
    }

    @Override
    public void draw(final Graphics g) {
        if (this.currentLayer() <= 0) {
            this.drawDialog(g, this.x, this.y, this.width, this.height, GameTextStrings.BagLabel, (byte)2, false);
        }
        else {
            super.draw(g);
        }
        if (tabIndex == 0) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.StatusPrefix + GameDataManager.getInstance().itemTypes[565].text, 14, 38, 0, -16711681, -16777216);
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.ExtraLabel, 89, 94, 0, -16711681, -16777216);
            if (this.slots[0] != null) {
                // Rank and duration follow the tier's tens digit under integer division: tier 45
                // gives 4, so 400 and 15000000; tier 52 gives 500 and 20000000; tier 63 gives 700
                // and 40000000.
                int tab = 15000000;
                int num = this.slots[0].getType().tier / 10 * 100;
                if (this.slots[0].getType().tier / 10 == 5) {
                    tab = 20000000;
                }
                else if (this.slots[0].getType().tier / 10 == 6) {
                    tab = 40000000;
                    num = 700;
                }
                TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.RankPrefix, MiscUtils.formatNumber(num)) + GameDataManager.getInstance().itemTypes[565].text, 89, 109, 0, -16711681, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.DurationPrefix, MiscUtils.formatNumber(tab)), 89, 124, 0, -16711681, -16777216);
            }
            UiRenderer.drawNamedSlot(g, this.panels[0].x, this.panels[0].y, this.slots[0], this.panels[0].selectedIndex >= 0, GameTextStrings.EquipLabel);
            UiRenderer.drawNamedSlot(g, this.panels[2].x, this.panels[0].y, this.slots[1], this.panels[2].selectedIndex >= 0, GameTextStrings.ToolsLabel);
            // For a non-negative screenWidthMode the x position shifts left by 0, 1 or 2 as
            // screenWidthMode / 3 cycles modulo 3.
            SpriteRenderer.drawAnimated(g, 95, 0, 170 - GameDataManager.getInstance().screenWidthMode / 3 % 3, 54, 20);
            // Blinks while cooldown counts down: it is hidden when cooldown % 14 is 0, 1 or 2 and
            // shown for the other eleven ticks of each fourteen.
            if (this.cooldown > 0 && this.cooldown % 14 > 2) {
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.SpecialPrefix + GameDataManager.getInstance().actionEntries[159].name, 14, 154, 0, -2560, -16777216);
            }
            this.beginClip(g, this.panels[1]);
            int n = 0;
            // n counts cells in row-major order, so it matches the panel's selectedIndex in the
            // same way the pool index does.
            for (int i = 0; i < this.panels[1].rows; ++i) {
                for (int j = 0; j < this.panels[1].columns; ++j) {
                    UiRenderer.drawLabeledSlot(g, this.panels[1].cellSize * j, this.panels[1].cellSize * i, this.pool[this.panels[1].columns * i + j], n == this.panels[1].selectedIndex, GameTextStrings.GridLabels[j]);
                    ++n;
                }
            }
            this.endClip(g);
            if (this.overlay != null) {
                this.overlay.drawChildren(g, this.panels[2].x + this.panels[2].cellSize / 2, this.panels[2].y + this.panels[2].cellSize / 2);
            }
        }
    }
    
    @Override
    public void update() {
        super.update();
        if (tabIndex == 0) {
            if (!this.needsRefresh) {
                if (this.slots[0] != null) {
                    // Slot 1 holds a copy of slot 0 with the extra attributes added
                    this.slots[1] = this.slots[0].clone();
                    final byte level = this.slots[1].level;
                    this.slots[1].setLevelAndApply(0);
                    this.slots[1].flagged = true;
                    final ActionCode[] parseParts = this.slots[1].parseParts();
                    final Vector vector = new Vector<ActionCode>();
                    boolean b = false;
                    boolean b2 = false;
                    String[] array = null;
                    // The first two inserted parts depend on the type kind; the last three entries
                    // are the same for all three kinds.
                    if (this.slots[1].getType().kind == 8) {
                        final String s = "161,85,-1";
                        array = new String[] { s, "173,20,-1", "253,2000,-1", "159,0,-1" };
                    }
                    else if (this.slots[1].getType().kind == 2) {
                        final String s2 = "162,1,-1";
                        array = new String[] { s2, "173,20,-1", "253,2000,-1", "159,0,-1" };
                    }
                    else if (this.slots[1].getType().kind == 7) {
                        final String s3 = "167,70,-1";
                        array = new String[] { s3, "173,20,-1", "253,2000,-1", "159,0,-1" };
                    }
                    // Parts with id 148 are dropped. The first group 2 part is preceded by
                    // array[0] and array[1], inserted once because of b2. b allows a single
                    // insertion after the first qualifying part: a group 6 part when the tens
                    // digit of tier is 4, or a group 7 part, which gets array[2] from tier 50 and
                    // the default parts from tier 60.
                    for (int i = 0; i < parseParts.length; ++i) {
                        if (parseParts[i].getId() != 148) {
                            if (parseParts[i].getEntry().groupId == 2 && !b2) {
                                vector.add(new ActionCode(array[0]));
                                vector.add(new ActionCode(array[1]));
                                b2 = true;
                            }
                            vector.add(parseParts[i]);
                            if (!b) {
                                if (this.slots[1].getType().tier / 10 == 4 && parseParts[i].getEntry().groupId == 6) {
                                    vector.add(new ActionCode("42,20,-1"));
                                    b = true;
                                }
                                if (parseParts[i].getEntry().groupId == 7) {
                                    if (this.slots[1].getType().tier / 10 >= 5) {
                                        vector.add(new ActionCode(array[2]));
                                    }
                                    if (this.slots[1].getType().tier / 10 >= 6) {
                                        this.slots[1].addDefaultParts(vector);
                                    }
                                    b = true;
                                }
                            }
                        }
                    }
                    // array[3] is always the last part, after every copied and inserted one.
                    vector.add(new ActionCode(array[3]));
                    this.slots[1].partsText = Item.serializeList(vector);
                    this.slots[1].setLevelAndApply(level);
                }
                else {
                    this.slots[1] = null;
                }
            }
            // Panels are reset every tick on tab 0, whether or not the preview was rebuilt.
            for (int j = 0; j < this.panels.length; ++j) {
                this.panels[j].reset();
            }
        }
        else {
            this.resetTiles();
        }
        // The overlay is updated until it reports dead, then dropped so draw stops rendering it.
        if (this.overlay != null) {
            this.overlay.updateChildren();
            if (this.overlay.isDead()) {
                this.overlay = null;
            }
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }
    
    @Override
    public void onChildEvent(final Event event, final int n, final int n2) {
        // For event 0 on the active layer, held items go back to the player before the superclass
        // and the code below handle the event.
        if (tabIndex == this.currentLayer() && event.id == 0) {
            this.onDetached();
        }
        super.onChildEvent(event, n, n2);
        // Codes 1001 to 1003 come from getChildren, one per panel; mode7 records which one was
        // chosen and the matching item opens in a window stored in current. Other non-zero ids
        // return here.
        if (tabIndex == 0 && event.id != 0) {
            Item item = null;
            switch (event.id) {
                case 1001: {
                    this.mode7 = 1;
                    this.clearSelection(event.source, event.source.selectedIndex);
                    item = this.slots[0];
                    break;
                }
                case 1002: {
                    this.mode7 = 2;
                    this.clearSelection(event.source, event.source.selectedIndex);
                    item = this.pool[event.source.selectedIndex];
                    break;
                }
                case 1003: {
                    this.mode7 = 3;
                    this.clearSelection(event.source, event.source.selectedIndex);
                    item = this.slots[1];
                    break;
                }
                default: {
                    return;
                }
            }
            this.current = UiRenderer.createBoundedCellWindow(event, this, item);
        }
        if (tabIndex == 0) {
            switch (event.id) {
                case 0: {
                    // n3 counts filled pool entries; gaps are allowed, so the count is not the
                    // highest index.
                    int n3 = 0;
                    try {
                        for (int i = 0; i < this.pool.length; ++i) {
                            if (this.pool[i] != null) {
                                ++n3;
                            }
                        }
                        // Without a main item or with an empty pool, a message is shown and
                        // nothing is sent.
                        if (this.slots[0] == null || n3 == 0) {
                            GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.StatusPrefix + GameDataManager.getInstance().itemTypes[565].text, -65536);
                            break;
                        }
                        final NetPacket netPacket = new NetPacket((byte)  -35);
                        // The packet carries the main item's baseCost and linkCount, the pool
                        // count, then each pool item's linkCount in pool order, skipping empty
                        // entries; any exception while building or sending is ignored.
                        netPacket.writeByte2(this.slots[0].baseCost);
                        netPacket.writeShort3(this.slots[0].linkCount);
                        netPacket.writeByte2(n3);
                        for (int j = 0; j < this.pool.length; ++j) {
                            if (this.pool[j] != null) {
                                netPacket.writeShort3(this.pool[j].linkCount);
                            }
                        }
                        netPacket.sendIfConnected();
                    }
                    catch (final Exception ex) {
                    }
                    break;
                }
            }
        }
    }
    
    @Override
    public Vector getChildren() {
        final Vector menuItems = super.getChildren();
        if (tabIndex == 0) {
            for (int i = 0; i < this.panels.length; ++i) {
                // Codes 1001 to 1003 are decoded in onChildEvent.
                menuItems.addElement(this.panels[i].createItem(1001 + i, this));
            }
        }
        return menuItems;
    }
    
    public void clearSelection(final ScrollBar scrollBar, final int selectedIndex) {
        // Deselects all three panels, then reselects only the given one, so at most one panel
        // shows a selection.
        for (int i = 0; i < this.panels.length; ++i) {
            this.panels[i].selectedIndex = -1;
        }
        scrollBar.selectedIndex = selectedIndex;
    }
    
    @Override
    public void onDetached() {
        if (this.slots[0] != null) {
            // baseCost picks which of the player's slot arrays receives the main item, and
            // linkCount is its index there.
            Player.getLocalPlayer().getSlotArray(this.slots[0].baseCost)[this.slots[0].linkCount] = this.slots[0];
            this.slots[0] = null;
        }
        // Each pool item returns to inventory at its linkCount, and every entry is set to null, so
        // a second call changes nothing.
        for (int i = 0; i < this.pool.length; ++i) {
            if (this.pool[i] != null) {
                Player.getLocalPlayer().inventory[this.pool[i].linkCount] = this.pool[i];
                this.pool[i] = null;
            }
        }
    }
    
    @Override
    public void resetTiles() {
        // tiles has the inventory's full length but is filled from the front with eligible items
        // only, so inventory [A, null, B not eligible, C] gives tiles [A, C, null, null].
        this.tiles = new Item[Player.getLocalPlayer().inventory.length];
        int n = 0;
        for (int i = 0; i < Player.getLocalPlayer().inventory.length; ++i) {
            if (Player.getLocalPlayer().inventory[i] != null && Player.getLocalPlayer().inventory[i].isStarterEligible()) {
                this.tiles[n] = Player.getLocalPlayer().inventory[i];
                ++n;
            }
        }
    }
    
    @Override
    public void selectTab(final int n) {
        super.selectTab(n);
        // Leaving tab 0 clears needsRefresh, so update rebuilds the preview again when tab 0 is
        // shown.
        if (n != 0 && this.needsRefresh) {
            this.needsRefresh = false;
        }
    }
    
    /**
     * slots[0] is the main item the player placed and slots[1] is the preview built from it in
     * update.
     */
    public Item[] slots;
    public Item[] pool;
    public Creature overlay;
    public Panel[] panels;
    /**
     * While true, update keeps the current preview instead of rebuilding it.
     */
    public boolean needsRefresh;
    /**
     * Counted down by one per update until it reaches 0; draw blinks a notice while it is
     * positive.
     */
    public int cooldown;
    public int mode7;
}
