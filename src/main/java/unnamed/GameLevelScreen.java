/*
 * Runs a two-sided exchange screen whose tab 0 draws two four-column tile boards. Side A is local:
 * the first action press locks it and sends its tiles and coins. Once both sides have offered,
 * update counts down, and a press inside the last second sends a confirm. Buttons 1001 and 1002
 * and board ids 5001 and 5002 route through onChildEvent, and onDetached returns each A tile to
 * the local inventory and sends a closing packet.
 */
package unnamed;

import java.util.Vector;

public class GameLevelScreen extends TileBoardScreen {
    /**
     * Progress per side: 0 before offering, 1 after the offer, and 2 once side A has confirmed;
     * side B is only compared against zero and against side A.
     */
    public int readyCountA = 0;
    public int readyCountB = 0;
    /**
     * Coins staged for each side; side A's can be handed back to the local player while
     * readyCountA is still 0.
     */
    public int pendingCoinsA = 0;
    public int pendingCoinsB = 0;
    public int tileSize = 32;
    /**
     * Cell contents by board index, row * 4 + column; a null slot draws empty and is skipped when
     * the offer is built.
     */
    public Item[] tilesA = new Item[12];
    public Item[] tilesB = new Item[12];
    public String playerName = "";
    /**
     * Countdown end in ms; reset to 5999 ms ahead when side A's offer leaves its count equal to
     * side B's.
     */
    public long deadline = MiscUtils.currentTime() + 6000L;
    public Button3 actionButton;
    public Button3 backButton;
    public Panel boardA;
    public Panel boardB;
    public int activeBoard;
    public Button3 toggleButton;

    public GameLevelScreen(GameContext context, String name) {
        super(context, new String[]{GameTextStrings.TitleText});
        this.playerName = name;

        // Both buttons raise events handled in onChildEvent: 1001 for the action, and 1002 for the
        // coin refund or, outside tab 0, for opening a GamePanel.
        this.actionButton = createEvent(width / 2 - 29, height - 31, GameTextStrings.ActionLabel, this, 1001, -8);
        this.backButton = createEvent(width - 70, height - 33, GameTextStrings.AddCoinsLabel, this, 1002, -8);

        // With tileSize 32, originY is 16 + 29 = 45, each board is 128 wide, and 3 rows make it 96
        // tall.
        int tileDim = this.tileSize;
        int originY = tileDim / 2 + 29;
        int boardDim = tileDim * 4;
        // 12 tiles over 4 columns gives 3 rows. rows * 4 must not exceed the tile array length, or
        // paint indexes past it; the board is as tall as its rows, so the coin box under it is no cell.
        int rows = MiscUtils.ceilDiv(tilesA.length, 4);
        this.boardA = new Panel((byte) 1, 7, originY, boardDim, tileDim * rows, tileDim, rows, 4);

        tileDim = this.tileSize;
        originY = tileDim / 2 + 29;
        boardDim = tileDim * 4;
        rows = MiscUtils.ceilDiv(tilesB.length, 4);
        // Board B starts five cells right of board A, at 32 * 5 + 7 = 167, leaving one empty cell
        // width between them.
        this.boardB = new Panel((byte) 1, tileDim * 5 + 7, originY, boardDim, tileDim * rows, tileDim, rows, 4);

        // The toggle shares id 1002 with the back button, so its presses take the same path in
        // onChildEvent.
        Button3 toggle = createEvent(112, 145, "", this, 1002, 288);
        this.toggleButton = toggle;
        this.layers[0].addElement(toggle);

        addToLayer(this.actionButton, 0);
        // The back button belongs to the level-index state, and selectTab re-enables it only
        // there.
        addToLayer(this.backButton, this.currentLayer());
        this.selectTab(0);
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);
        if (tabIndex != 0) return;

        int row, col;
        beginClip(g, boardA);
        for (row = 0; row < boardA.rows; row++) {
            for (col = 0; col < boardA.columns; col++) {
                // Row-major index; with 4 columns, row 2 column 3 gives 11, the last of the 12
                // tiles.
                int ci = boardA.columns * row + col;
                UiRenderer.drawSlot(g, col * boardA.cellSize, row * boardA.cellSize, tilesA[ci], ci == boardA.selectedIndex);
                // Once a side has offered, every one of its cells gets the same overlay, inset 2
                // px and 25 px square.
                if (readyCountA > 0) {
                    PixmapHelper.drawTileScaled(g, -13, 0, col * boardA.cellSize + 2, row * boardA.cellSize + 2, 25, 25);
                }
            }
        }
        endClip(g);

        beginClip(g, boardB);
        for (row = 0; row < boardB.rows; row++) {
            for (col = 0; col < boardB.columns; col++) {
                int ci = boardB.columns * row + col;
                UiRenderer.drawSlot(g, col * boardB.cellSize, row * boardB.cellSize, tilesB[ci], ci == boardB.selectedIndex);
                if (readyCountB > 0) {
                    PixmapHelper.drawTileScaled(g, -13, 0, col * boardB.cellSize + 2, row * boardB.cellSize + 2, 25, 25);
                }
            }
        }
        endClip(g);

        resetAndMove(g, x + 4, y + 29);

        // Three marker slots per side, 30 px apart; the overlay sprite goes on slot h when the
        // side's ready count is at least h, e.g. count 1 marks slots 0 and 1.
        for (int h = 0; h < 3; h++) {
            int xOff = h * 30;
            SpriteRenderer.drawAnimated(g, 10, 0, xOff + 27, getContentHeight() + 29 - 64, 6);
            SpriteRenderer.drawAnimated(g, 10, 0, xOff + 188, getContentHeight() + 29 - 64, 6);
            if (readyCountA >= h) {
                SpriteRenderer.drawAnimated(g, 11, 0, xOff + 31, getContentHeight() + 29 - 64, 6);
            }
            if (readyCountB >= h) {
                SpriteRenderer.drawAnimated(g, 11, 0, xOff + 192, getContentHeight() + 29 - 64, 6);
            }
        }

        drawTiledBox(g, 3, 112, 125, 21, -13, 84, 5, 1, 1, false);
        UiRenderer.drawLabelIcon(g, 3, 122, "", (byte) 0);
        TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.formatNumber(pendingCoinsA), 30, 122, 20, -3089954, -16777216);
        drawTiledBox(g, 163, 112, 125, 21, -13, 84, 5, 1, 1, false);
        UiRenderer.drawLabelIcon(g, 163, 122, "", (byte) 0);
        TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.formatNumber(pendingCoinsB), 190, 122, 20, -3089954, -16777216);
        TextDrawer.drawAt(TextDrawer.instance0, g, Player.getLocalPlayer().name, (width - 8) / 4 - 5, 7, 2, -459530, -16777216);
        TextDrawer.drawAt(TextDrawer.instance0, g, playerName, (width - 8) * 3 / 4 - 10 + tileSize / 2, 7, 2, -459530, -16777216);
    }

    @Override
    public void update() {
        super.update();

        if (tabIndex == 0) {
            // After side A offers, the toggle and back buttons are removed each frame so the offer
            // cannot be changed.
            if (readyCountA > 0) {
                unregister(toggleButton);
                unregister(backButton);
            }
            boardA.refresh();
            boardB.refresh();
        }

        if (readyCountA > 0 && readyCountB > 0) {
            long now = MiscUtils.currentTime();
            // With 1 s or less left, the button shows the waiting label and takes the confirm.
            // Otherwise it shows whole seconds left, e.g. 5999 ms gives "5", and is locked.
            if (deadline <= now + 1000L) {
                actionButton.label = GameTextStrings.WaitingLabel;
                actionButton.disabled = false;
            } else {
                String timeStr = "" + (deadline - now) / 1000L;
                actionButton.label = MiscUtils.replaceHash(GameTextStrings.CountdownFormat, timeStr);
                actionButton.disabled = true;
            }
        } else if (readyCountA > 0) {
            // Side A is waiting on side B, so the button stays locked and keeps whatever label it
            // already shows.
            actionButton.disabled = true;
        }

        // The confirmed state keeps the button locked whatever the countdown says.
        if (readyCountA >= 2) {
            actionButton.disabled = true;
        }
    }

    public int getGameState() {
        return tabIndex;
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        super.onChildEvent(event, x, y);
        int state = tabIndex;

        if (state == 0) {
            switch (event.id) {
                case 1001:
                    try {
                        // First press: side A is marked as offered before the packet is built, so
                        // the flag stays set even if building or sending throws and the exception
                        // is dropped.
                        if (readyCountA == 0) {
                            readyCountA = 1;

                            // Collects only non-null tiles, so gaps between cells do not reach the
                            // packet.
                            Vector tileVec = new Vector();
                            for (int ti = 0; ti < tilesA.length; ti++) {
                                if (tilesA[ti] != null) {
                                    tileVec.add(tilesA[ti]);
                                }
                            }

                            // Packet 82 carries the coin count, then the tile count, then each
                            // tile's linkCount, the inventory slot that onDetached later returns
                            // the tile to.
                            NetPacket pkt = new NetPacket((byte) 82);
                            pkt.writeInt3(pendingCoinsA);
                            pkt.writeByte2(tileVec.size());
                            for (int ti = 0; ti < tileVec.size(); ti++) {
                                pkt.writeShort3(((Item) tileVec.elementAt(ti)).linkCount);
                            }
                            pkt.sendIfConnected();

                            // Side B had already offered, so both are now at 1 and the countdown
                            // starts, just under 6 s.
                            if (readyCountA == readyCountB) {
                                deadline = MiscUtils.currentTime() + 5999L;
                            }
                        } else if (readyCountA == 1 && readyCountB > 0 && deadline < (MiscUtils.currentTime() + 999L)) {
                            readyCountA = 2;
                            NetPacket pktSkip = new NetPacket((byte) 81);
                            pktSkip.sendIfConnected();
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 1002:
                    // Moves all staged coins into the local player's intelligence field and zeroes
                    // them, and only before the offer, so repeated presses add nothing more.
                    if (readyCountA == 0 && pendingCoinsA > 0) {
                        Player.getLocalPlayer().intelligence += pendingCoinsA;
                        pendingCoinsA = 0;
                    }
                    break;

                case 5001:
                    activeBoard = 1;
                    // Opens a window for the item in the board's selected cell and keeps it as
                    // current.
                    current = UiRenderer.createBoundedCellWindow(event, this, tilesA[event.source.selectedIndex]);
                    break;

                case 5002:
                    activeBoard = 2;
                    current = UiRenderer.createBoundedCellWindow(event, this, tilesB[event.source.selectedIndex]);
                    break;
            }
        } else if (state == this.currentLayer() && event.id == 1002) {
            // On the other tab, event 1002 opens a GamePanel over this screen.
            owner.pushScreen(new GamePanel(this.owner, this));
        }
    }

    @Override
    public Vector getChildren() {
        Vector items = super.getChildren();
        if (tabIndex == 0) {
            items.addElement(boardA.createItem(5001, this));
            items.addElement(boardB.createItem(5002, this));
        }
        return items;
    }

    @Override
    public void onDetached() {
        // Puts each A tile back into the local inventory slot named by its linkCount and clears
        // the cell, so a repeated call finds nothing left to return.
        for (int ti = 0; ti < tilesA.length; ti++) {
            if (tilesA[ti] != null) {
                (Player.getLocalPlayer().inventory)[tilesA[ti].linkCount] = tilesA[ti];
                tilesA[ti] = null;
            }
        }

        try {
            // Packet 83, with no data, follows; any failure while sending is dropped.
            NetPacket pkt = new NetPacket((byte) 83);
            pkt.sendIfConnected();
        } catch (Exception e) {
        }
    }

    @Override
    public void selectTab(int state) {
        super.selectTab(state);
        // The back button is removed first and re-registered only on the current layer before side
        // A offers, so every other tab leaves it off.
        unregister(backButton);
        if (state == this.currentLayer()) {
            if (readyCountA == 0) {
                register(backButton);
            }
            unregister(okButton);
            unregister(cancelButton);
        }
    }
}
