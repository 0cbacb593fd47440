/*
 * Runs a two-tab bag panel. Its first tab holds a chosen item, a storage grid and a preview slot.
 * Each update() call rebuilds the preview in equipped[1] from equipped[0] by cloning it and
 * rewriting its part codes. draw() paints both slots, the grid and tier-based amount lines.
 * getChildren() exposes the three panels as events 1001 to 1003, and onChildEvent opens an item
 * window for whichever one fires. Event 0 sends the chosen item and storage links in one packet,
 * or shows a message when there is nothing to send. Detaching puts the chosen and stored items
 * back into the local player's arrays.
 */
package unnamed;

import java.util.Vector;

public class FormationScreen extends GameBoardPanel {
    /**
     * Effect drawn over the third panel until it finishes.
     */
    public Creature overlay;

    /**
     * Records which panel the last item event came from: 1, 2 or 3 for events 1001, 1002 and 1003.
     */
    public int mode2;
    /**
     * While true, update() leaves equipped[1] as it is. Any nonzero state passed to
     * selectTab clears it.
     */
    public boolean rebuildPending;

    /**
     * [0] = chosen item, [1] = preview derived from it in update().
     */
    public Item[] equipped = new Item[2];
    /**
     * Storage grid, 6 slots.
     */
    public Item[] storage = new Item[6];
    /**
     * Counts down once per update() call. The charm line shows while it is positive and the count
     * modulo 14 is above 2, so in each 14-count cycle the text is hidden for 3 counts and shown
     * for 11.
     */
    public int blinkTimer;
    /**
     * [0] = slot for equipped[0], [1] = grid for storage, [2] = slot for equipped[1].
     */
    public Panel[] tabs = new Panel[3];

    /**
     * The two strings become the tab names. Three panels sit in a row at y 49: one cell at x 124
     * for the chosen item, the grid at x 14 and one cell at x 204 for the preview.
     */
    public FormationScreen( GameContext context) {
        super(context, new String[]{GameTextStrings.EQUIPPED_TAB, GameTextStrings.STORAGE_TAB});
        blinkTimer = 0;
        tabs[0] = new Panel((byte) 1, 124, 49, 30, 30, 30, 1, 1);
        tabs[1] = new Panel((byte) 1, 14, 49, 64, 6 * 16, 32, 3, 2);
        tabs[2] = new Panel((byte) 1, 204, 49, 30, 30, 30, 1, 1);
        // The button lands 70 pixels in from the right edge and 33 up from the bottom, on the
        // first layer.
        Button3 button = createEvent(this.width - 35 * 2, this.height - 16 * 2 - 1, GameTextStrings.BACK_LABEL, this, 0, -8);
        layers[0].addElement(button);
    }

    @Override
    public void draw(Graphics g) {
        // Above layer 0 the base class draws; on layer 0 a dialog frame with the bag title fills
        // this panel's bounds.
        if (currentLayer() > 0) {
            super.draw(g);
        } else {
            drawDialog(g, x, y, width, height, GameTextStrings.BagLabel, (byte) 2, false);
        }
        // Everything below is drawn on the first tab only.
        if (tabIndex == 0) {
            TextDrawer.drawAt(TextDrawer.instance0, g, new StringBuffer().append(GameTextStrings.GOLD_PREFIX).append(GameDataManager.getInstance().itemTypes[563].name).toString(), 14, 38, 0, -16711681, -16777216);
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.GOLD_LABEL, 89, 94, 0, -16711681, -16777216);
            if (equipped[0] != null) {
                // The amounts follow tier / 10, using integer division. Tier 47 gives 400 and
                // 25,000,000, and tier 52 gives 500 and 30,000,000. Tier 63 gives 700 instead of
                // 600, plus 40,000,000. Tier 70 gives 700 but falls back to 25,000,000, since only
                // 5 and 6 change that base.
                int defBase = 25000000;
                int atkBase = equipped[0].getType().tier / 10 * 100;
                if (equipped[0].getType().tier / 10 == 5) {
                    defBase = 30000000;
                } else if (equipped[0].getType().tier / 10 == 6) {
                    defBase = 40000000;
                    atkBase = 700;
                }
                String atkStr = MiscUtils.replaceHash(GameTextStrings.ATTACK_PREFIX, MiscUtils.formatNumber(atkBase));
                TextDrawer.drawAt(TextDrawer.instance0, g, new StringBuffer().append(atkStr).append(GameDataManager.getInstance().itemTypes[563].name).toString(), 89, 94 + 15, 0, -16711681, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.DEFENSE_PREFIX, MiscUtils.formatNumber(defBase)), 89, 94 + 15 * 2, 0, -16711681, -16777216);
            }
            UiRenderer.drawNamedSlot(g, tabs[0].x, tabs[0].y, equipped[0], tabs[0].selectedIndex >= 0, GameTextStrings.STORAGE_TAB);
            // The preview slot takes tabs[2].x with tabs[0].y; both panels are at y 49.
            UiRenderer.drawNamedSlot(g, tabs[2].x, tabs[0].y, equipped[1], tabs[2].selectedIndex >= 0, GameTextStrings.SLOT2_LABEL);
            SpriteRenderer.drawAnimated(g, 95, 0, 170 + -(GameDataManager.getInstance().screenWidthMode / 3 % 3), 54, 20);
            if (blinkTimer > 0 && blinkTimer % 14 > 2) {
                TextDrawer.drawAt(TextDrawer.instance0, g, new StringBuffer().append(GameTextStrings.CHARM_PREFIX).append(GameDataManager.getInstance().actionEntries[163].name).toString(), 14, 154, 0, -2560, -16777216);
            }
            beginClip(g, tabs[1]);
            int slotIdx = 0;
            // slotIdx counts cells in the same row-major order as the storage index row * columns
            // + col, so it lines up with the panel's selectedIndex. rows * columns must stay
            // within the six storage slots.
            for (int row = 0; row < tabs[1].rows; row++) {
                for (int col = 0; col < tabs[1].columns; col++) {
                    UiRenderer.drawLabeledSlot(g, col * tabs[1].cellSize, row * tabs[1].cellSize,
                            storage[row * tabs[1].columns + col], slotIdx == tabs[1].selectedIndex, GameTextStrings.SLOT_LABELS[col]);
                    slotIdx++;
                }
            }
            endClip(g);
            // The effect is centred on the preview cell, half a cell in from its corner.
            if (overlay != null) {
                overlay.drawChildren(g, tabs[2].x + tabs[2].cellSize / 2, tabs[2].y + tabs[2].cellSize / 2);
            }
        }
    }

    @Override
    public void update() {
        super.update();
        if (tabIndex == 0) {
            // With no rebuild pending, the preview is recreated on every call. A change to
            // equipped[0] appears on the next frame, and anything set on equipped[1] is
            // overwritten.
            if (!rebuildPending) {
                if (equipped[0] != null) {
                    equipped[1] = equipped[0].clone();
                    // Parts are rewritten with the clone at level 0. The saved level is then
                    // reapplied, so the preview ends at the chosen item's level.
                    byte savedLevel = equipped[1].level;
                    equipped[1].setLevelAndApply((byte) 0);
                    equipped[1].flagged = true;
                    ActionCode[] parts = equipped[1].parseParts();
                    Vector<ActionCode> newParts = new Vector<>();
                    String[] prefix = null;
                    // Each kind gets four codes. [0] and [1] go before the first group-2 part, [2]
                    // after the first group-7 part from tier 50 up, and [3] at the very end. Only
                    // kinds 6, 5 and 9 get a table.
                    if (equipped[1].getType().kind == 6) {
                        prefix = new String[]{"166,60,-1", "173,20,-1", "253,2000,-1", "163,0,-1"};
                    } else if (equipped[1].getType().kind == 5) {
                        prefix = new String[]{"174,2,-1", "173,20,-1", "253,2000,-1", "163,0,-1"};
                    } else if (equipped[1].getType().kind == 9) {
                        prefix = new String[]{"255,2,-1", "173,20,-1", "253,2000,-1", "163,0,-1"};
                    }
                    boolean addedHeader = false;
                    boolean addedExtra = false;
                    // Example: a kind-5, tier-52 item with parts A(group 1), B(group 2), C(group
                    // 7), D(group 2). It becomes A, 174,2,-1, 173,20,-1, B, C, 253,2000,-1, D,
                    // 163,0,-1. A part with id 148 is dropped.
                    for (int i = 0; i < parts.length; i++) {
                        if (parts[i].getId() != 148) {
                            if (parts[i].getEntry().groupId == 2 && !addedHeader) {
                                newParts.add(new ActionCode(prefix[0]));
                                newParts.add(new ActionCode(prefix[1]));
                                addedHeader = true;
                            }
                            newParts.add(parts[i]);
                            // addedExtra is shared by both insertions, so only the first matching
                            // part adds anything. At tiers 40 to 49, a group-6 part met before any
                            // group-7 part blocks the group-7 insertion.
                            if (!addedExtra) {
                                if (equipped[1].getType().tier / 10 == 4 && parts[i].getEntry().groupId == 6) {
                                    newParts.add(new ActionCode("42,20,-1"));
                                    addedExtra = true;
                                }
                                if (parts[i].getEntry().groupId == 7) {
                                    if (equipped[1].getType().tier / 10 >= 5) {
                                        newParts.add(new ActionCode(prefix[2]));
                                    }
                                    if (equipped[1].getType().tier / 10 >= 6) {
                                        // From tier 60 up, the item's default parts follow the
                                        // tier code directly.
                                        equipped[1].addDefaultParts(newParts);
                                    }
                                    addedExtra = true;
                                }
                            }
                        }
                    }
                    newParts.add(new ActionCode(prefix[3]));
                    // The rebuilt list becomes the clone's part text before its level is restored.
                    equipped[1].partsText = Item.serializeList(newParts);
                    equipped[1].setLevelAndApply(savedLevel);
                } else {
                    equipped[1] = null;
                }
            }
            for (int t = 0; t < tabs.length; t++) {
                tabs[t].clampScroll();
            }
        } else {
            // On any other tab the tiles are refilled from the inventory on every call.
            resetTiles();
        }
        if (overlay != null) {
            overlay.updateChildren();
            // Dropping a dead effect stops draw from painting it.
            if (overlay.isDead()) {
                overlay = null;
            }
        }
        // Stops at zero, so the blink only runs after something sets a positive count.
        if (blinkTimer > 0) {
            blinkTimer--;
        }
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        // Event 0, while the shown tab equals the current layer, hands the held items back to the
        // player through onDetached. This happens before the base class sees the event.
        if (tabIndex == currentLayer() && event.id == 0) {
            onDetached();
        }
        super.onChildEvent(event, x, y);
        if (tabIndex == 0) {
            Item selected = null;
            switch (event.id) {
                case 0: {
                    try {
                        int count = 0;
                        for (int i = 0; i < storage.length; i++) {
                            if (storage[i] != null) {
                                count++;
                            }
                        }
                        // Nothing is sent unless an item is chosen and at least one storage slot
                        // is filled; otherwise the message is shown.
                        if (equipped[0] == null || count == 0) {
                            GameDataManager.getInstance().gameContext.showMessage(new StringBuffer().append(GameTextStrings.GOLD_PREFIX).append(GameDataManager.getInstance().itemTypes[563].name).toString(), (int) 4294901760L);
                            break;
                        } else {
                            // Packet -35 holds the chosen item's baseCost and linkCount, the
                            // filled-slot count, then one linkCount per filled slot in slot order.
                            // Example: slots 1 and 4 filled give count 2, then two linkCounts.
                            NetPacket pkt = new NetPacket((byte) -35);
                            pkt.writeByte2(equipped[0].baseCost);
                            pkt.writeShort3(equipped[0].linkCount);
                            pkt.writeByte2(count);
                            for (int i = 0; i < storage.length; i++) {
                                if (storage[i] != null) {
                                    pkt.writeShort3(storage[i].linkCount);
                                }
                            }
                            pkt.sendIfConnected();
                            break;
                        }
                    } catch (Exception e) {
                        break;
                    }
                }
                // Events 1001 to 1003 come from the panel items built in getChildren. Each one
                // leaves only its own panel highlighted and picks the item to show.
                case 1001: {
                    mode2 = 1;
                    clearSelection(event.source, event.source.selectedIndex);
                    selected = equipped[0];
                    break;
                }
                case 1002: {
                    mode2 = 2;
                    clearSelection(event.source, event.source.selectedIndex);
                    // The grid panel's selected cell is used directly as the storage index.
                    selected = storage[event.source.selectedIndex];
                    break;
                }
                case 1003: {
                    mode2 = 3;
                    clearSelection(event.source, event.source.selectedIndex);
                    selected = equipped[1];
                    break;
                }
                // Any other id returns without opening a window.
                default:
                    return;
            }
            // Event 0 was handled above and opens no window.
            if (event.id != 0) {
                current = UiRenderer.createBoundedCellWindow(event, this, selected);
            }
        }
    }

    @Override
    public Vector getChildren() {
        Vector<Event> menu = super.getChildren();
        if (tabIndex == 0) {
            for (int i = 0; i < tabs.length; i++) {
                // Ids 1001, 1002 and 1003 pair with panel indices 0, 1 and 2 and with the cases in
                // onChildEvent.
                menu.addElement(tabs[i].createItem(i + 1001, this));
            }
        }
        return menu;
    }

    /**
     * Deselects all three panels and then reselects index on bar, so only one panel shows a
     * highlight.
     */
    public void clearSelection(ScrollBar bar, int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].selectedIndex = -1;
        }
        bar.selectedIndex = index;
    }

    @Override
    public void onDetached() {
        if (equipped[0] != null) {
            // baseCost picks which of the player's slot arrays takes the item, and linkCount picks
            // the index. Clearing the slot means the item is returned only once.
            Player.getLocalPlayer().getSlotArray(equipped[0].baseCost)[equipped[0].linkCount] = equipped[0];
            equipped[0] = null;
        }
        // Stored items go back into the inventory at their linkCount; equipped[1] is left as it
        // is.
        for (int i = 0; i < storage.length; i++) {
            if (storage[i] != null) {
                Player.getLocalPlayer().inventory[storage[i].linkCount] = storage[i];
                storage[i] = null;
            }
        }
    }

    @Override
    public void resetTiles() {
        // tiles is sized to the whole inventory and filled from the front with premium-bonus items
        // only. Example: a 20-slot inventory with such items at 3 and 9 sets tiles[0] and tiles[1]
        // and leaves 18 nulls.
        tiles = new Item[Player.getLocalPlayer().inventory.length];
        int count = 0;
        for (int i = 0; i < Player.getLocalPlayer().inventory.length; i++) {
            if (Player.getLocalPlayer().inventory[i] != null && Player.getLocalPlayer().inventory[i].isPremiumBonus()) {
                tiles[count] = Player.getLocalPlayer().inventory[i];
                count++;
            }
        }
    }

    @Override
    public void selectTab(int state) {
        super.selectTab(state);
        if (state != 0 && rebuildPending) {
            rebuildPending = false;
        }
    }
}
