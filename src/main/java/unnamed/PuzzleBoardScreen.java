/*
 * Builds a two-tab screen that moves up to 16 matching inventory items onto a 4x4 grid, ranks
 * their combined value against a threshold table and sends the chosen pieces to the server in one
 * packet. Each tick, update rebuilds pieceCount, bundleTotal and level from slots, and draw and
 * submitGrid read those values, so they trail slot changes by one tick. Items leave the player's
 * inventory when refillGrid places them in slots, and onDetached puts them back at the index held
 * in their linkCount. onChildEvent routes the ids sent by the buttons, the list, the cell panels
 * and the confirmation dialog.
 */
package unnamed;

import java.util.Vector;

public class PuzzleBoardScreen extends TileBoardScreen
{
    public Item heldPiece;
    /**
     * cells[0] is a single 30-pixel cell that shows heldPiece, and cells[1] is a 4x4 grid of
     * 32-pixel cells, so its 16 cells line up with the 16 entries of slots.
     */
    public Panel[] cells;
    public Item[] slots = new Item[16];
    public ListBox header;
    public SelectionList mode4;
    public MenuButton[] panels = new MenuButton[2];
    /**
     * Sum of intTables[11][typeId] over the occupied slots, rebuilt by update and compared against
     * entries of that same table to pick level.
     */
    public long bundleTotal = 0L;
    /**
     * Highest index in intTables[11] whose value bundleTotal strictly exceeds; -1 when a positive
     * total exceeds none of them, and 0 when the slots are empty.
     */
    public int level = 0;
    public int pieceCount = 0;
    /**
     * Set to 50 by submitGrid at the last level and lowered by one in each update; while it is
     * nonzero the max-level text blinks.
     */
    public int timer = 0;
    /**
     * Drawn centred on cells[0] and dropped once isDead reports true.
     */
    public Creature effect;
    
    public PuzzleBoardScreen(final GameContext context) {
        super(context, new String[] { GameTextStrings.titles[0] });
        (this.cells = new Panel[2])[0] = new Panel((byte)1, 193, 49, 30, 30, 30, 1, 1);
        this.cells[1] = new Panel((byte)1, 14, 49, 128, 128, 32, 4, 4);
        // onChildEvent handles the ids these two buttons send: 0 for the first and 2002
        // (refillGrid) for the second.
        final Button3 button = this.createEvent(this.width - 70, this.height - 33, GameTextStrings.backLabel, this, 0, -8);
        this.layers[0].addElement(button);
        final Button3 button2 = this.createEvent(109, this.height - 33, GameTextStrings.restartLabel, this, 2002, -8);
        this.layers[0].addElement(button2);
        final Message list = new Message(2000, GameTextStrings.itemListTitle);
        int listLen = list.labels.length;
        final GameDataManager gameDataManager = GameDataManager.getInstance();
        int listHeight;
        // On screens 240 pixels high or less, the list shows three fewer entries than the message
        // has labels.
        if (gameDataManager.screenHeight <= 240) {
            listHeight = 3;
        }
        else {
            listHeight = 0;
        }
        listLen -= listHeight;
        this.header = this.createVoice(14, this.height - 32, 90, listLen, list, this, 1);
        // Restores the index that send saved under settings byte 7, and refillGrid uses this index
        // as the highest allowed item tier.
        this.header.model.selectedIndex = Settings.getInstance().getByte(7);
        this.addToLayer(this.header, 0);
        // Both toggle buttons share one SelectionList, so its extent (0 or 1) is the mode that
        // refillGrid, submitGrid and draw read.
        final SelectionList mode4 = new SelectionList(0, 1);
        this.mode4 = mode4;
        this.panels[0] = this.createTrack(149, 87, GameTextStrings.toggleLabelA, this, mode4);
        this.panels[1] = this.createTrack(149, 107, GameTextStrings.toggleLabelB, this, this.mode4);
        this.addToLayer(this.panels[0], 0);
        this.addToLayer(this.panels[1], 0);
        // One-shot flag: clearing it means only this construction fills the grid on its own.
        if (MainMenuScreen.startedModeB) {
            MainMenuScreen.startedModeB = false;
            this.refillGrid();
        }
    }
    
    @Override
    public void draw(final Graphics graphics) {
        try {
            // At layer 0 or below, a dialog frame titled BagLabel is drawn in place of the
            // parent's view.
            if (this.currentLayer() <= 0) {
                this.drawDialog(graphics, x, y, this.width, this.height, GameTextStrings.BagLabel, (byte)2, false);
            }
            else {
                super.draw(graphics);
            }
            // Only tab 0 shows the held piece, the progress text and the grid.
            if (tabIndex != 0) {
                return;
            }
            TextDrawer.drawAt(TextDrawer.instance0, graphics, GameTextStrings.headerText, 14, 38, 0, -16711681, -16777216);
            UiRenderer.drawLabeledSlot(graphics, this.cells[0].x, this.cells[0].y, this.heldPiece, this.cells[0].selectedIndex >= 0, GameTextStrings.boardLabel);
            SpriteRenderer.drawAnimated(graphics, 95, 0, 158 - GameDataManager.getInstance().screenWidthMode / 3 % 3, 54, 20);
            if (this.bundleTotal > 0L && this.pieceCount > 1) {
                if (this.level + 1 >= GameDataManager.getInstance().intTables[11].length) {
                    // Blinks while timer counts down: the text shows when timer is 0 or timer % 10
                    // is 6 to 9, so 48 shows and 44 hides.
                    if (this.timer == 0 || this.timer % 10 > 5) {
                        TextDrawer.drawAt(TextDrawer.instance0, graphics, GameTextStrings.maxLevelText, 149, 137, 0, -2560, -16777216);
                    }
                }
                else {
                    // level + 2 shows the next index, level + 1, as a one-based number. For the
                    // percentage, a total of 150 against a next threshold of 600 gives 150 * 100 /
                    // 600 = 25, and multiplying as long before the integer division keeps the
                    // fraction.
                    TextDrawer.drawAt(TextDrawer.instance0, graphics, GameTextStrings.nextLevelLabel + " " + (this.level + 2), 149, 137, 0, -2560, -16777216);
                    TextDrawer.drawAt(TextDrawer.instance0, graphics, GameTextStrings.bundleLabel + " " + this.bundleTotal * 100L / GameDataManager.getInstance().intTables[11][this.level + 1] + "%", 149, 153, 0, -2560, -16777216);
                    // The cost comes from intTables[12] at the same next index and is labelled by
                    // the selected mode.
                    TextDrawer.drawAt(TextDrawer.instance0, graphics, ((this.mode4.extent == 0) ? GameTextStrings.modeOneLabel : GameTextStrings.modeTwoLabel) + " " + MiscUtils.formatNumber(GameDataManager.getInstance().intTables[12][this.level + 1]), 149, 169, 0, -2560, -16777216);
                }
            }
            this.beginClip(graphics, this.cells[1]);
            for (int i = 0; i < this.cells[1].rows; ++i) {
                for (int j = 0; j < this.cells[1].columns; ++j) {
                    // i * columns + j walks slots row by row, and the highlight test uses i * rows
                    // + j, which gives the same index because rows and columns are both 4.
                    if (j % 2 == 0) {
                        UiRenderer.drawLabeledSlot(graphics, j * this.cells[1].cellSize, i * this.cells[1].cellSize, this.slots[i * this.cells[1].columns + j], i * this.cells[1].rows + j == this.cells[1].selectedIndex, "");
                    }
                    else if (j % 2 == 1) {
                        UiRenderer.drawLabeledSlot(graphics, j * this.cells[1].cellSize, i * this.cells[1].cellSize, this.slots[i * this.cells[1].columns + j], i * this.cells[1].rows + j == this.cells[1].selectedIndex, "");
                    }
                    else {
                        UiRenderer.drawSlot(graphics, j * this.cells[1].cellSize, i * this.cells[1].cellSize, this.slots[i * this.cells[1].columns + j], i * this.cells[1].rows + j == this.cells[1].selectedIndex);
                    }
                }
            }
            this.endClip(graphics);
            if (this.effect != null) {
                // Centre of the held-piece cell: 193 + 30 / 2 = 208 across and 49 + 15 = 64 down.
                this.effect.drawChildren(graphics, this.cells[0].x + this.cells[0].cellSize / 2, this.cells[0].y + this.cells[0].cellSize / 2);
            }
        }
        catch (Exception ex) {
        }
    }
    
    /**
     * b sets whether a mode mismatch asks for confirmation first; the dialog answers with event
     * 2001, which calls this method again with false.
     */
    public void submitGrid(final boolean b) {
        try {
            // Uses pieceCount from the last update, so fewer than two placed pieces shows an error
            // and sends nothing.
            if (this.pieceCount < 2) {
                GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.errorMessage, -65536);
                return;
            }
            // Already at the last threshold: nothing is sent, and the 50-tick blink of the
            // max-level text starts.
            if (this.level + 1 >= GameDataManager.getInstance().intTables[11].length) {
                this.timer = 50;
                return;
            }
            // Ask for confirmation if any slot item does not match the selected mode
            boolean b2 = false;
            // Finding a mismatch breaks out past the b2 = false reset. Mode 0 treats flagged items
            // as mismatches and mode 1 treats unflagged ones, so b2 ends true only when a mismatch
            // was found.
            scan: {
                int n = 0;
                if (this.mode4.extent == 0) {
                    for (n = 0; n < this.slots.length; ++n) {
                        if (this.slots[n] != null && this.slots[n].flagged) {
                            b2 = true;
                            break scan;
                        }
                    }
                }
                else {
                    while (n < this.slots.length) {
                        if (this.slots[n] != null && !this.slots[n].flagged) {
                            b2 = true;
                            break scan;
                        }
                        ++n;
                    }
                }
                b2 = false;
            }
            if (b && b2) {
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.confirmText, 2001, this);
                return;
            }
            // Packet 108 holds the mode as a boolean, the piece count as a byte, then each
            // occupied slot's linkCount as a short in slot order. The count is taken again here so
            // that it matches the number of shorts written.
            final NetPacket netPacket = new NetPacket((byte)108);
            netPacket.writeBoolean2(this.mode4.extent != 0);
            int n2 = 0;
            for (int n = 0; n < this.slots.length; ++n) {
                if (this.slots[n] != null) {
                    ++n2;
                }
            }
            netPacket.writeByte2(n2);
            for (int n = 0; n < this.slots.length; ++n) {
                if (this.slots[n] != null) {
                    netPacket.writeShort3(this.slots[n].linkCount);
                }
            }
            netPacket.sendIfConnected();
        }
        catch (Exception ex) {
        }
    }
    
    @Override
    public void update() {
        try {
            super.update();
            if (tabIndex == 0) {
                this.pieceCount = 0;
                this.level = 0;
                this.bundleTotal = 0L;
                for (int i = 0; i < this.slots.length; ++i) {
                    if (this.slots[i] != null) {
                        ++this.pieceCount;
                        this.bundleTotal += GameDataManager.getInstance().intTables[11][this.slots[i].typeId];
                    }
                }
                if (this.bundleTotal > 0L) {
                    // Scans down from the last index. With table values 0, 100, 300 and 600 and a
                    // total of 150, it stops at index 1 (150 > 100 but not > 300), and draw then
                    // shows 150 * 100 / 300 = 50%. A total equal to a threshold does not reach
                    // that level.
                    this.level = GameDataManager.getInstance().intTables[11].length - 1;
                    while (this.level >= 0) {
                        if (this.bundleTotal > GameDataManager.getInstance().intTables[11][this.level]) {
                            break;
                        }
                        --this.level;
                    }
                }
                for (int j = 0; j < this.cells.length; ++j) {
                    this.cells[j].reset();
                }
            }
            else {
                // On the other tab, the tile list is rebuilt from the inventory every tick.
                this.resetTiles();
            }
            if (this.effect != null) {
                this.effect.updateChildren();
                if (this.effect.isDead()) {
                    this.effect = null;
                }
            }
            if (this.timer > 0) {
                --this.timer;
            }
        }
        catch (Exception ex) {
        }
    }
    
    public void refillGrid() {
        // A held piece goes back to the tile selection before the grid is refilled.
        if (this.heldPiece != null) {
            this.setSelected(this.heldPiece.linkCount);
        }
        this.heldPiece = null;
        final int level = this.header.model.selectedIndex;
        final boolean b = this.mode4.extent != 0;
        int n2 = 0;
        // Takes inventory items in order whose flag matches the mode, whose type passes
        // isTypeTwentyOne and whose tier is at most the list index. n2 counts each match even when
        // no empty slot is left, and the scan stops after 16 matches. Existing slot contents stay,
        // and new items fill the first empty slots.
        for (int i = 0; i < Player.getLocalPlayer().inventory.length && n2 < 16; ++i) {
            if (Player.getLocalPlayer().inventory[i] != null && Player.getLocalPlayer().inventory[i].flagged == b && Player.getLocalPlayer().inventory[i].isTypeTwentyOne() && Player.getLocalPlayer().inventory[i].getType().tier <= level) {
                final Item item = Player.getLocalPlayer().inventory[i];
                try {
                    for (int n = 0; n < this.slots.length; ++n) {
                        if (this.slots[n] == null) {
                            this.slots[n] = item;
                            // The inventory entry is cleared through linkCount, the same index
                            // onDetached uses to put the item back.
                            Player.getLocalPlayer().inventory[item.linkCount] = null;
                            break;
                        }
                    }
                }
                catch (Exception ex) {
                }
                ++n2;
            }
        }
        // Recomputes the totals at once so draw and submitGrid see the new pieces.
        this.update();
    }
    
    @Override
    public void onChildEvent(final Event event, final int n, final int n2) {
        // Event 0 on the current layer returns all slot items to the inventory before the parent
        // handles the event.
        if (tabIndex == this.currentLayer() && event.id == 0) {
            this.onDetached();
        }
        super.onChildEvent(event, n, n2);
        if (tabIndex == 0) {
            switch (event.id) {
                case 0: {
                    this.submitGrid(true);
                    break;
                }
                case 2001: {
                    this.submitGrid(false);
                    break;
                }
                // 1001 comes from the held-piece cell; if it is empty, the screen switches to tab
                // 1 and warns so that a piece is picked there.
                case 1001: {
                    this.clearSelection(event.source, event.source.selectedIndex);
                    this.current = UiRenderer.createBoundedCellWindow(event, this, this.heldPiece);
                    if (this.heldPiece == null) {
                        this.selectTab(1);
                        GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.warningText, -459530);
                        break;
                    }
                    break;
                }
                // 1002 comes from the grid, whose selectedIndex indexes slots directly.
                case 1002: {
                    this.clearSelection(event.source, event.source.selectedIndex);
                    this.current = UiRenderer.createBoundedCellWindow(event, this, this.slots[event.source.selectedIndex]);
                    break;
                }
                case 2002: {
                    this.refillGrid();
                    break;
                }
            }
        }
    }
    
    @Override
    public Vector getChildren() {
        final Vector menuItems = super.getChildren();
        if (tabIndex == 0) {
            for (int i = 0; i < this.cells.length; ++i) {
                // Ids 1001 + i make cells[0] send 1001 and cells[1] send 1002.
                menuItems.addElement(this.cells[i].createItem(1001 + i, this));
            }
        }
        return menuItems;
    }
    
    @Override
    public void send(final int n, final Object o, final UiElement callback) {
        // 2000 is the list's id, and the value saved here is what the constructor reads back.
        if (n == 2000) {
            Settings.getInstance().setByte(7, this.header.model.selectedIndex);
        }
    }
    
    public void clearSelection(final ScrollBar scrollBar, final int selectedIndex) {
        // All panels are deselected, then the source's index is restored, so only one panel is
        // highlighted.
        for (int i = 0; i < this.cells.length; ++i) {
            this.cells[i].selectedIndex = -1;
        }
        scrollBar.selectedIndex = selectedIndex;
    }
    
    @Override
    public void onDetached() {
        // Totals are not recomputed here; they refresh on the next update.
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i] != null) {
                Player.getLocalPlayer().inventory[this.slots[i].linkCount] = this.slots[i];
                this.slots[i] = null;
            }
        }
    }
    
    @Override
    public void resetTiles() {
        // Sized to the whole inventory, with matching items packed at the front and the remaining
        // entries left null.
        this.tiles = new Item[Player.getLocalPlayer().inventory.length];
        int n = 0;
        for (int i = 0; i < Player.getLocalPlayer().inventory.length; ++i) {
            if (Player.getLocalPlayer().inventory[i] != null && Player.getLocalPlayer().inventory[i].isTypeTwentyOne()) {
                this.tiles[n++] = Player.getLocalPlayer().inventory[i];
            }
        }
    }
    
    @Override
    public void selectTab(final int n) {
        super.selectTab(n);
        // Moving to tab 1 puts the held piece back in the tile selection by its linkCount.
        if (n == 1 && this.heldPiece != null) {
            this.setSelected(this.heldPiece.linkCount);
            this.heldPiece = null;
        }
    }
}
